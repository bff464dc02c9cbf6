/*
 * Success screen for a bundled subscription. onCreateView first sets up the host's nav bar through
 * INavBarUpdateListener, then binds the views and click handlers, logs a Firebase analytics event
 * and fills a grid with two fixed messages through SubscribeTextAdapter2 in its unselected style.
 * onHiddenChanged repeats the nav bar setup when the screen is shown again. The confirm button
 * needs a MainActivity host.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.ExpandableHeightGridView;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionBusinessSuccessFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; if the cast there fails it stays null, and the resulting exception
     * in onHiddenChanged is caught and printed.
     */
    INavBarUpdateListener navListener;
    private SubscribeTextAdapter2 subscribeTextAdapter;

    private Button btnConfirm;
    private LinearLayout llParentLayout;
    private ExpandableHeightGridView subscriptionGrid;
    private List lstStrings;

    /**
     * Also clears isSpaceRequiredToShow on the shared AppConfig singleton; the list it makes is
     * replaced in updateSubscriptionLists.
     */
    private void initialize(){
        lstStrings = new ArrayList<>();
        AppConfig.getInstance().isSpaceRequiredToShow = false;
    }

    private void logFireBaseEvent() {
        Bundle fireBaseEventBundle = new Bundle();
        // Needs AppConfig's mUser to be set; a null user throws here, and nothing in this method
        // catches it.
        fireBaseEventBundle.putString("user_id", AppConfig.getInstance().mUser.getmUserId());
        fireBaseEventBundle.putString("device_type", "Android");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("Successful_Bundled_Subscription", fireBaseEventBundle);
    }

    private void updateSubscriptionLists(){
        lstStrings = new ArrayList();
        lstStrings.add(getString(R.string.subscription_business_success_subscribed));
        lstStrings.add(getString(R.string.subscription_business_success_enjoy));
        // Passing false draws both messages in black with icons hidden.
        subscribeTextAdapter = new SubscribeTextAdapter2(getContext(), lstStrings,false);

        subscriptionGrid.setExpanded(true);
        subscriptionGrid.setAdapter(subscribeTextAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Casts the host to MainActivity, which throws if the fragment sits in another
            // activity.
            case R.id.frg_subscription_eligible_success_btn_cnfrm:
                ((MainActivity) getActivity()).navToHomeFragment();
                break;
            // Tapping the background closes the soft keyboard.
            case R.id.frg_subscription_eligible_success_ll_parentlayout:
                AppConfig.getInstance().closeKeyboard(getActivity());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscription_eligible_success, container, false);
        try {
            // The cast sits inside the try, so a host without INavBarUpdateListener still gets the
            // screen built.
            navListener = (INavBarUpdateListener) getActivity();
            navListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscription_success));
            navListener.setBackBtnVisibility(View.VISIBLE);
            navListener.setEditBtnVisibility(View.GONE);
            navListener.setToolBarVisibility(View.VISIBLE);
            navListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: updateSubscriptionLists uses subscriptionGrid, so it must run after the
        // findViewById calls below.
        initialize();
        llParentLayout = (LinearLayout)rootView.findViewById(R.id.frg_subscription_eligible_success_ll_parentlayout);
        subscriptionGrid = (ExpandableHeightGridView)rootView.findViewById(R.id.frg_subscription_eligible_success_lsv_2);
        btnConfirm = (Button)rootView.findViewById(R.id.frg_subscription_eligible_success_btn_cnfrm);

        llParentLayout.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Runs each time the view is created, so a recreated view logs the event again.
        logFireBaseEvent();
        updateSubscriptionLists();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on show; the bar is set again because another screen may have changed it while this
        // one was hidden.
        if (!hidden) {
            try {
                navListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_subscription_success));
                navListener.setBackBtnVisibility(View.VISIBLE);
                navListener.setEditBtnVisibility(View.GONE);
                navListener.setBottomTabsVisibility(View.GONE);
                navListener.setToolBarVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
