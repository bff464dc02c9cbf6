/*
 * Handles taps from the recommended outlets list. Event type 1 logs a native display click and
 * finds the fragment currently on the home fragment's stack by its tag. It then opens merchant
 * detail with the tapped outlet's id. Other event types are ignored.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;

class RecommendationOutletCallback implements IAdapterCallback {
    final HomeFragment homeFragment;
    final String unitId;

    RecommendationOutletCallback(HomeFragment homeFragment) {
        unitId = "";
        this.homeFragment = homeFragment;
    }

    @Override
    public void onAdapterEventFired(int type, int position) {
        if (type == 1) {

            CleverTapHelperUtility.getInstance().ctRaiseNativeDisplayClickedEvent(unitId);
            Log.d("LOG_UP: CT Event: ", "finalUnitId: " + unitId);

            Bundle args = new Bundle();

            String tagname = homeFragment.returnStackFragment();
            Fragment execFragment = homeFragment.mFrgmgr.findFragmentByTag(tagname);
            // The position indexes lstRecommendationOutlets. The id string must parse as an int,
            // or parseInt throws NumberFormatException.
            args.putInt("outletId", Integer.parseInt(homeFragment.lstRecommendationOutlets.get(position).getOutletId()));
            homeFragment.navToMerchantDetailFragment(execFragment, args);
        }
    }
}
