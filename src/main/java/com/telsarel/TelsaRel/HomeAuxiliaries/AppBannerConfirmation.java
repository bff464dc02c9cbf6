/*
 * Answers the app banner popup's buttons: either button reports a banner event, "close" or
 * "click", and the positive button also navigates the home fragment to the banner's target.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

class AppBannerConfirmation implements CustomAlertConfirmationInterface {
    final AppBannerDelayedRunnable runnable;

    AppBannerConfirmation(AppBannerDelayedRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void callConfirmationDialogNegative() {
        CleverTapHelperUtility.getInstance().ctPopUpBanner("close");
    }

    @Override
    public void callConfirmationDialogPositive() {

        // The navigation, offer and outlet values come from the callback that scheduled this
        // popup, which is reached through the runnable.
        AppBannerPicassoCallback callback = runnable.appBannerCallback;
        callback.homeFragment.navigateUponAppBanner(callback.navigation, callback.offerId, callback.outletId);
        CleverTapHelperUtility.getInstance().ctPopUpBanner("click");

    }
}
