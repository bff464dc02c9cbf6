/*
 * Builds the eligible screen from cached home data. The subscription text lines from the last
 * Home_WebHit_Post_homeApiEssential response are copied into a list and shown in an expanded grid
 * through SubscribeTextAdapter. The confirm button stacks SubscriptionQatarFragment over this one.
 * The nav bar is set through the hosting activity, cast to INavBarUpdateListener, when the view is
 * created and again each time the fragment is unhidden.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.ExpandableHeightGridView;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown when the eligibility check finds an operator customer who may subscribe on the operator's
 * bill: lists what a subscription gives and continues to the operator subscription screen.
 */
public class SubscriptionEligibleFragment extends Fragment implements View.OnClickListener {
    INavBarUpdateListener navListener;

    private void updateNavBar() {
        try {
            // If the activity is null or does not implement the interface, the exception is caught
            // and printed and the nav bar is left unchanged.
            navListener = (INavBarUpdateListener) getActivity();
            navListener.setNavBarTitle(getString(R.string.frg_subscribe));
            navListener.setBackBtnVisibility(View.VISIBLE);
            navListener.setEditBtnVisibility(View.GONE);
            navListener.setToolBarVisibility(View.VISIBLE);
            navListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.frg_subscription_eligible_success_btn_cnfrm) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Using add plus hide rather than replace keeps this fragment and its view alive.
            // Popping the back stack unhides it, and onHiddenChanged then restores the nav bar.
            ft.add(R.id.main_act_content_frame, new SubscriptionQatarFragment(), "SubscriptionQatarFragment");
            ft.addToBackStack("SubscriptionQatarFragment");
            ft.hide(this);
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscription_eligible_success, container, false);
        updateNavBar();
        List<String> lstStrings = new ArrayList<>();
        // When the cached response, its data or the text list is null, the list stays empty and
        // the grid shows no rows. Nothing here requests the home data.
        if (Home_WebHit_Post_homeApiEssential.responseObject != null && Home_WebHit_Post_homeApiEssential.responseObject.getData() != null
                && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1() != null) {
            for (int i = 0; i < Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1().size(); i++) {
                lstStrings.add(Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getSubscriptionText1().get(i).getText());
            }
        }
        ExpandableHeightGridView grid = (ExpandableHeightGridView) rootView.findViewById(R.id.frg_subscription_eligible_success_lsv_2);
        grid.setExpanded(true);
        grid.setAdapter(new SubscribeTextAdapter(getContext(), lstStrings));
        rootView.findViewById(R.id.frg_subscription_eligible_success_btn_cnfrm).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) updateNavBar();
    }
}
