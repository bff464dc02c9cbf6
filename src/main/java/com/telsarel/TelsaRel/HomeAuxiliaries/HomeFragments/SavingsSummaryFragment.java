/*
 * Shows the user's savings summary: current-month and all-time offer counts and amounts, the
 * average, and a bar graph of previous months. onCreateView sets up the host's nav bar, then must
 * run init, bindViews and requestSavings in that order, since the request uses the loader from
 * init and the views from bindViews. Both web callbacks lead to showSavingsResult, which reads the
 * static Savings_Webhit_Get_viewSavings.responseObject, fills the labels and builds a
 * SavingsGraphRecyAdapter. The history button pushes ActivityHubFragment over this fragment and
 * hides it, and onHiddenChanged restores the nav bar when it is shown again.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.ActivityHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.Savings_Webhit_Get_viewSavings;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class SavingsSummaryFragment extends Fragment implements View.OnClickListener {

    private TextView txvMonthlyOffersUsedTxt, txvMonthlyOffersUsedVal, txvMonthlySavingsTxt, txvMonthlySavingsVal, txvMonthlySavingsVal2, txvAllOffersUsedVal, txvAllSavingsVal, txvAverageSavings, txvNoData;
    private RecyclerView rcvSavingsGraph;
    private Button btnViewRdmptionHistory;
    private SavingsGraphRecyAdapter savingsGraphRecyAdapter;
    INavBarUpdateListener navBarListener;
    RelativeLayout backButtonLayout;
    private ProgressDilogue progressDilogue;
    private RelativeLayout rlMainParent;
    /**
     * Currency label chosen in init from the user's app id and placed before every amount, both
     * here and in the graph.
     */
    private String currencyUnit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_savings_summary, null);

        try {
            // The host activity must implement INavBarUpdateListener; if it does not, the cast
            // throws, the exception is only logged, and navBarListener stays null.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle("");
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // init must come first because requestSavings starts the loader it creates, and bindViews
        // must come before the request because the request hides rlMainParent and txvNoData.
        init();
        bindViews(view);
        requestSavings();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // restore the nav bar state when the fragment is shown again
        if (!hidden) {

            // Repeats the onCreateView settings exactly; any exception, including one from a null
            // navBarListener, is only logged.
            try {
                navBarListener.setNavBarTitle("");
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void init(){
        progressDilogue = new ProgressDilogue();
        // App id "4" picks the Kuwaiti currency string, "5" the Omani one, and any other id the
        // Qatari one; mUser and its app id must be non-null here or this throws.
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4"))
            currencyUnit = getResources().getString(R.string.txv_kuwait_denar);
        else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
            currencyUnit = getResources().getString(R.string.txv_oman_denar);
        else
            currencyUnit = getResources().getString(R.string.txv_qatar_riyal);

    }

    private void bindViews(View mView){
        txvMonthlyOffersUsedTxt = mView.findViewById(R.id.frg_savings_txv_offers_used_month_txt);
        txvMonthlyOffersUsedVal = mView.findViewById(R.id.frg_savings_txv_offers_used_month_val);
        txvMonthlySavingsTxt = mView.findViewById(R.id.frg_savings_txv_savings_month_txt);
        txvMonthlySavingsVal = mView.findViewById(R.id.frg_savings_txv_savings_month_val);
        txvMonthlySavingsVal2 = mView.findViewById(R.id.frg_savings_txv_savings_month_val_2);
        txvAllOffersUsedVal = mView.findViewById(R.id.frg_savings_txv_offers_used_alltime_val);
        txvAllSavingsVal = mView.findViewById(R.id.frg_savings_txv_savings_alltime_val);
        txvAverageSavings = mView.findViewById(R.id.frg_savings_txv_average_savings);
        rcvSavingsGraph = mView.findViewById(R.id.frg_savings_rcv_savings_graph);
        btnViewRdmptionHistory = mView.findViewById(R.id.frg_savings_btn_view_offers_history);
        backButtonLayout = mView.findViewById(R.id.frg_saving_tool_bar_rl_back);
        btnViewRdmptionHistory.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);

        rlMainParent = mView.findViewById(R.id.main_parent);
        // Kept hidden until a successful result arrives; on failure txvNoData is shown in its
        // place.
        rlMainParent.setVisibility(View.GONE);
        txvNoData = mView.findViewById(R.id.frg_savings_txv_no_data);
    }

    /****************
     *
     * Fragment Navigation Methods
     *
     ****************/

    private void navToActivityHubFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // In Arabic the slide directions are mirrored, so the new screen enters from the left.
        if(AppConfig.getInstance().isAppLangArabic)
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        else
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        ActivityHubFragment fragment = new ActivityHubFragment();
        // The new fragment is added on top rather than replacing this one, and this one is only
        // hidden, so its views and loaded data stay in place; popping the back stack shows it
        // again and triggers onHiddenChanged(false).
        fragmentTransaction.add(R.id.main_act_content_frame, fragment, "ActivityHubFragment");
        fragmentTransaction.addToBackStack("ActivityHubFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /****************
     *
     * WEBSERVICE CALLS
     *
     ****************/

    private void requestSavings() {
        // Both the content and the no-data views stay hidden while the loader runs.
        rlMainParent.setVisibility(View.GONE);
        txvNoData.setVisibility(View.GONE);
        // The loader stays up until showSavingsResult stops it, and both callbacks below lead
        // there.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new Savings_Webhit_Get_viewSavings().requestViewSavings(getActivity(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String message) {
                showSavingsResult(status, message);
            }
            @Override
            public void onWebException(Exception ex) {
                // An exception is turned by AppConfig into a message and reported as a failed
                // result, so it goes through the same failure path as a false status.
                String exception = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showSavingsResult(false, exception);
            }
        });
    }

    private void showAlertDialog(String strTitle, String strMessage, String strLeftButtontxt, String strRightButtontxt, boolean isCancel, boolean bFinishOnConfirmation, CustomAlertConfirmationInterface userConfirmation){
        // Skipped when the fragment has no activity, for example when the response arrives after
        // the user has left.
        if(getActivity() != null){
            CustomAlertDialog alert = new CustomAlertDialog(getActivity(), strTitle, strMessage, strLeftButtontxt, strRightButtontxt, isCancel, userConfirmation);
            alert.show();
            // Cancelability comes from bFinishOnConfirmation; isCancel is only passed to the
            // dialog constructor.
            alert.setCancelable(bFinishOnConfirmation);
        }
    }

    /****************
     *
     * WEBSERVICE CALLBACKS
     *
     ****************/

    private void showSavingsResult(boolean status, String messageGlobal) {
        progressDilogue.stopiOSLoader();
        if(status) {
            rlMainParent.setVisibility(View.VISIBLE);
            // The data comes from the static responseObject, not from the callback arguments; on
            // success with a null response or null data, the main layout is shown but its labels
            // are left unfilled.
            if (Savings_Webhit_Get_viewSavings.responseObject != null && Savings_Webhit_Get_viewSavings.responseObject.getData() != null) {
                txvMonthlyOffersUsedVal.setText("" + Savings_Webhit_Get_viewSavings.responseObject.getData().getCurrentMonthOffersUsed());
                // The current-month offer count decides both captions, here and for the savings
                // text: a count of zero selects the no-offers and no-savings strings even if the
                // amount is non-zero.
                txvMonthlyOffersUsedTxt.setText(Savings_Webhit_Get_viewSavings.responseObject.getData().getCurrentMonthOffersUsed() > 0 ? getResources().getString(R.string.frg_savings_offers_used) : getResources().getString(R.string.frg_savings_no_offers_used));
                // The double is truncated first and %,d then groups the digits, so 12345.9 becomes
                // 12,345, with the separator taken from the default locale.
                txvMonthlySavingsVal.setText(currencyUnit + " " + String.format("%,d", (int) Savings_Webhit_Get_viewSavings.responseObject.getData().getCurrentMonthSavingAmount()));
                txvMonthlySavingsVal2.setText(currencyUnit + " " + String.format("%,d", (int) Savings_Webhit_Get_viewSavings.responseObject.getData().getCurrentMonthSavingAmount()));
                txvMonthlySavingsTxt.setText(Savings_Webhit_Get_viewSavings.responseObject.getData().getCurrentMonthOffersUsed() > 0 ? getResources().getString(R.string.frg_savings_worth_savings) : getResources().getString(R.string.frg_savings_no_savings));
                txvAllSavingsVal.setText(currencyUnit + " " + String.format("%,d", (int) Savings_Webhit_Get_viewSavings.responseObject.getData().getAllTimeSavingsAmount()));
                txvAllOffersUsedVal.setText(Savings_Webhit_Get_viewSavings.responseObject.getData().getAllTimeOffersUsed() + " " + getResources().getString(R.string.offers_saving));
                txvAverageSavings.setText(currencyUnit + " " + String.format("%,d", (int) Savings_Webhit_Get_viewSavings.responseObject.getData().getAverage()));
                // The adapter reverses the previous-months list inside the shared response and
                // scales each bar against the average, so a month at the average fills its bar.
                savingsGraphRecyAdapter = new SavingsGraphRecyAdapter(getActivity(), currencyUnit, Savings_Webhit_Get_viewSavings.responseObject.getData().getAverage(), Savings_Webhit_Get_viewSavings.responseObject.getData().getPreviousMonthsData());
                rcvSavingsGraph.setAdapter(savingsGraphRecyAdapter);
                // Six spans per row, so up to six months share a row and any further months wrap
                // below.
                rcvSavingsGraph.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
                rcvSavingsGraph.setNestedScrollingEnabled(false);
            }
        }
        else{
            // On failure the no-data text is shown along with an alert that carries only the
            // message, with no title or button labels.
            rlMainParent.setVisibility(View.GONE);
            txvNoData.setVisibility(View.VISIBLE);
            showAlertDialog(null, messageGlobal, null, null, false, true, null);
        }
    }


    /****************
     *
     * Button CLICK EVENTS
     *
     ****************/

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.frg_saving_tool_bar_rl_back:
                requireActivity().onBackPressed();
                break;
            case R.id.frg_savings_btn_view_offers_history:
                // The flag is set in the shared AppConfig before navigating, so it is already in
                // place when ActivityHubFragment is created.
                AppConfig.getInstance().isComingFromSavingsSummary = true;
                navToActivityHubFragment();
                break;
        }
    }
}
