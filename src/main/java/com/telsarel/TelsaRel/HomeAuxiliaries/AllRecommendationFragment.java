/*
 * Shows today's recommended outlets as a vertical list parsed from a JSON string held by
 * AppConfig, and opens the merchant detail screen for a tapped outlet. onCreateView runs init,
 * then bindViews, then hides the host's bar elements, then prepareRecommendationUnit, which needs
 * the RecyclerView that bindViews found. RecommendationAdapter reports taps as an event type and a
 * list index. The index is looked up in lstRecommendation to get the outlet id, and the detail
 * screen is added on top while this fragment is hidden.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsarel.TelsaRel.CommonFragments.MerchantDetailFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.util.ArrayList;

public class AllRecommendationFragment extends Fragment implements View.OnClickListener {

    // Hooks
    private RecommendationAdapter recommendationAdapter;
    private RelativeLayout rlBackBtn;
    RecyclerView recyclerView;
    /**
     * Outlets behind the adapter. The list starts empty in init and is replaced as a whole by the
     * parsed JSON, so the adapter and the click handler are given the same list.
     */
    private ArrayList<DModel_RecommendationOutlets> lstRecommendation;

    //Variable Declarations
    INavBarUpdateListener navBarListener;

    //****************************** View Creation ****************************//
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View objView = inflater.inflate(R.layout.fragment_all_recomendation, container, false);
        init();
        bindViews(objView);

        try {
            // The host activity must implement INavBarUpdateListener. If it does not, the cast
            // throws, the catch logs it and navBarListener stays null.
            navBarListener = (INavBarUpdateListener) requireActivity();
            navBarListener.setNavBarTitle("");
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        prepareRecommendationUnit(AppConfig.getInstance().getRecommendationForToday());

        return objView;
    }
    /**********************************************************************************************/
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the detail fragment is popped and this one is shown again, so the title, back
        // button, edit button, tabs and toolbar are hidden again. With a null listener the first
        // call throws and is caught.
        if(!hidden){
            try {
                navBarListener.setNavBarTitle("");
                navBarListener.setBackBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**********************************************************************************************/
    private void init() {

        lstRecommendation = new ArrayList<>();
    }

    /**********************************************************************************************/
    private void bindViews(View objView) {

        TextView txvEmptyView = objView.findViewById(R.id.frg_recommendation_txv_nt_found);
        recyclerView=(RecyclerView)objView.findViewById(R.id.frg_recommendation_rcv);


        rlBackBtn = objView.findViewById(R.id.app_bar_rl_back);
        rlBackBtn.setOnClickListener(this);


    }

    /**********************************************************************************************/
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.app_bar_rl_back) {
            requireActivity().onBackPressed();
        }
    }

    private void navToMerchantDetailFragment(Bundle bundle) {
        // Navigation is skipped once the fragment is detached, because the transaction below needs
        // an attached fragment and its manager.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        FragmentTransaction transaction;
        transaction = getFragmentManager().beginTransaction();

        MerchantDetailFragment objFragment = new MerchantDetailFragment();
        objFragment.setArguments(bundle);
        // Uses add plus hide instead of replace, so this fragment and its list stay alive. The
        // back-stack entry lets Back undo both steps together.
        transaction.add(R.id.main_act_content_frame, objFragment, "OutletDetailFramgnet");
        transaction.addToBackStack("OutletDetailFramgnet");
        transaction.hide(this);
        transaction.commit();
    }
    /**********************************************************************************************/
    private void prepareRecommendationUnit(String responseObjectRecommendation) {
        // With no stored JSON, no adapter is set and the list stays blank.
        if (responseObjectRecommendation == null) {
            return;
        }

        Gson gson = new Gson();

        Log.d("LOG_UP: CT Event: ", "json: " + responseObjectRecommendation);
        // If parsing throws, the assignment never happens and lstRecommendation keeps the empty
        // list from init.
        try {
             lstRecommendation = gson.fromJson(responseObjectRecommendation, new TypeToken<ArrayList<DModel_RecommendationOutlets>>() {}.getType());

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        recommendationAdapter = new RecommendationAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int eventType, int eventData) {
                // event 1: an item was clicked
                if(eventType == 1) {
                    Bundle bundle=new Bundle();
                    // eventData is the tapped row's index. The outlet id is held as a string and
                    // parsed to an int here; for example, "57" becomes 57 under the key outletId.
                    // An id that is not numeric throws NumberFormatException at this point.
                    bundle.putInt("outletId",Integer.parseInt(lstRecommendation.get(eventData).getOutletId()));
                    navToMerchantDetailFragment(bundle);
                }
            }
        },getActivity(),lstRecommendation);

        recyclerView.setAdapter(recommendationAdapter);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }


    /**********************************************************************************************/
}
