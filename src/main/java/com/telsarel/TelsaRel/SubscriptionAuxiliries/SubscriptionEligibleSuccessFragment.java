/*
 * Confirms an existing subscription. Creating the view marks the stored user as subscribed and
 * saves it, then shows two fixed text lines through SubscribeTextAdapter2, using the same layout
 * as SubscriptionEligibleFragment. The confirm button returns to the home screen through
 * MainActivity. Nav bar settings are applied on creation and on each unhide.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.ExpandableHeightGridView;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.util.ArrayList;
import java.util.List;

/** Shown when the operator's bundle already includes the subscription: the user is subscribed. */
public class SubscriptionEligibleSuccessFragment extends Fragment implements View.OnClickListener {
    INavBarUpdateListener navListener;

    private void updateNavBar() {
        try {
            navListener = (INavBarUpdateListener) getActivity();
            navListener.setNavBarTitle(getString(R.string.frg_subscription_success));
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
        // getActivity() is cast to MainActivity, so this fragment must be hosted by that activity
        // or the click throws ClassCastException.
        if (view.getId() == R.id.frg_subscription_eligible_success_btn_cnfrm) {
            ((MainActivity) getActivity()).navToHomeFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscription_eligible_success, container, false);
        updateNavBar();
        // This runs on every onCreateView, including when the view is recreated, so the flag is
        // set and saved each time. Nothing here clears it when the user leaves.
        AppConfig.getInstance().mUser.setSubscribed(true);
        AppConfig.getInstance().saveUserData();

        List<String> lstStrings = new ArrayList<>();
        // Both rows come from string resources, so they follow the app's locale rather than server
        // data.
        lstStrings.add(getString(R.string.subscription_eligible_success_subscribed));
        lstStrings.add(getString(R.string.subscription_eligible_success_enjoy));
        ExpandableHeightGridView grid = (ExpandableHeightGridView) rootView.findViewById(R.id.frg_subscription_eligible_success_lsv_2);
        grid.setExpanded(true);
        grid.setAdapter(new SubscribeTextAdapter2(getContext(), lstStrings, false));
        rootView.findViewById(R.id.frg_subscription_eligible_success_btn_cnfrm).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) updateNavBar();
    }
}
