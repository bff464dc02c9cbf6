/*
 * Handles a tap on the Qatar option of the region popup, app id "1". Tapping the current region
 * only dismisses the popup. Otherwise a selecting event is logged and the unlock offers type is
 * set. A non-empty cart then goes through a confirmation dialog. An empty cart switches at once: a
 * selection event is logged, the popup is dismissed, sections are reset and home data is requested
 * for "1".
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.view.View;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;

class QatarRegionClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    QatarRegionClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View view) {

        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
            if (homeFragment.mypopupWindow != null) {
                homeFragment.mypopupWindow.dismiss();
            }
            return;
        }

        CleverTapHelperUtility.getInstance().ctSelectingCountry(homeFragment.getString(R.string.region_qatar));

        // This is set before the cart check, so it stays set even when the dialog is declined.
        AppConfig.getInstance().strUnlockOffersType = "card_only";

        if (AppConfig.getInstance().mCart.getCartSize() > 0) {
            homeFragment.showConfirmationDialog(homeFragment.getActivity().getResources().getString(R.string.dlg_cart_clear_title_for_country),
                    homeFragment.getActivity().getResources().getString(R.string.dlg_cart_clear_message),
                    homeFragment.getActivity().getResources().getString(R.string.btn_yes), homeFragment.getActivity().getResources().getString(R.string.btn_no), true,
                    new QatarRegionConfirmation(QatarRegionClickListener.this));
        } else {

            CleverTapHelperUtility.getInstance().ctCountrySelection(homeFragment.getString(R.string.region_qatar));

            if (homeFragment.mypopupWindow != null) {
                homeFragment.mypopupWindow.dismiss();
            }

            homeFragment.resetHomeSections();
            homeFragment.requestHomeApiEssential("1", true, true);
        }
    }
}
