/*
 * Handles a tap on the Kuwait option of the region popup, where Kuwait is app id "4". Tapping the
 * current region only closes the popup. Otherwise a selecting event is logged. A non-empty cart
 * leads to a confirmation dialog, and its positive button does the switch. An empty cart switches
 * at once: a selection event is logged, the popup is dismissed and home data is requested for "4".
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.view.View;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;

class KuwaitRegionClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    KuwaitRegionClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View view) {

        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
            if (homeFragment.mypopupWindow != null) {
                homeFragment.mypopupWindow.dismiss();
            }
            return;
        }

        CleverTapHelperUtility.getInstance().ctSelectingCountry(homeFragment.getString(R.string.region_kuwait));

        // Switching region with items in the cart needs the user's consent, because the
        // confirmation clears the cart.
        if (AppConfig.getInstance().mCart.getCartSize() > 0) {
            homeFragment.showConfirmationDialog(homeFragment.getActivity().getResources().getString(R.string.dlg_cart_clear_title_for_country),
                    homeFragment.getActivity().getResources().getString(R.string.dlg_cart_clear_message),
                    homeFragment.getActivity().getResources().getString(R.string.btn_yes), homeFragment.getActivity().getResources().getString(R.string.btn_no), true,
                    new KuwaitRegionConfirmation(KuwaitRegionClickListener.this));
        } else {

            CleverTapHelperUtility.getInstance().ctCountrySelection(homeFragment.getString(R.string.region_kuwait));

            if (homeFragment.mypopupWindow != null) {
                homeFragment.mypopupWindow.dismiss();
            }

            homeFragment.requestHomeApiEssential("4", true, true);
        }
    }
}
