/*
 * Carries out the Kuwait switch once the user agrees to lose the cart: it clears the cart, logs
 * the selection, closes the region popup and requests home data for app id "4".
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

class KuwaitRegionConfirmation implements CustomAlertConfirmationInterface {
    final KuwaitRegionClickListener outerListener;
    /**
     * Declining does nothing here, so the cart, region and popup are left as they were.
     */
    @Override
    public void callConfirmationDialogNegative() {

    }

    KuwaitRegionConfirmation(KuwaitRegionClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void callConfirmationDialogPositive() {
        // The cart is cleared before the new region's data is requested.
        AppConfig.getInstance().clearCart();

        CleverTapHelperUtility.getInstance().ctCountrySelection(outerListener.homeFragment.getString(R.string.region_kuwait));

        if (outerListener.homeFragment.mypopupWindow != null) {
            outerListener.homeFragment.mypopupWindow.dismiss();
        }

        outerListener.homeFragment.requestHomeApiEssential("4", true, true);
    }
}
