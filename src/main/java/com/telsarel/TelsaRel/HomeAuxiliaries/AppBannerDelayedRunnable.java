/*
 * Opens the delayed banner popup using the callback's title and body, and wires its buttons to a
 * confirmation bound to this runnable.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

class AppBannerDelayedRunnable implements Runnable {
    final AppBannerPicassoCallback appBannerCallback;

    AppBannerDelayedRunnable(AppBannerPicassoCallback appBannerCallback) {
        this.appBannerCallback = appBannerCallback;
    }

    @Override
    public void run() {
        AppBannerPicassoCallback callback = appBannerCallback;
        // The fragment can be detached during the delay, so the popup is skipped unless the
        // fragment still has an activity and is added.
        if (callback.homeFragment.getActivity() != null && callback.homeFragment.isAdded()) {
            callback.homeFragment.showPopupAppBanner(callback.popupTitle, callback.popupBody, new AppBannerConfirmation(this));
        }
    }
}
