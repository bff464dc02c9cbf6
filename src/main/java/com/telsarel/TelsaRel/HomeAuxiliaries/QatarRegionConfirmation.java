/*
 * Completes the Qatar switch after the user accepts losing the cart: it clears the cart, logs the
 * selection, dismisses the region popup, resets home sections and requests home data for app id
 * "1".
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

class QatarRegionConfirmation implements CustomAlertConfirmationInterface {
    final QatarRegionClickListener outerListener;

    /**
     * Declining leaves the cart, region and popup as they were.
     */
    @Override
    public void callConfirmationDialogNegative() {
    }

    QatarRegionConfirmation(QatarRegionClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void callConfirmationDialogPositive() {
        AppConfig.getInstance().clearCart();

        CleverTapHelperUtility.getInstance().ctCountrySelection(outerListener.homeFragment.getString(R.string.region_qatar));

        if (outerListener.homeFragment.mypopupWindow != null) {
            outerListener.homeFragment.mypopupWindow.dismiss();
        }

        // The reset comes before the request, the same order as the listener's empty-cart path.
        outerListener.homeFragment.resetHomeSections();
        outerListener.homeFragment.requestHomeApiEssential("1", true, true);
    }
}
