/*
 * Reacts to the banner image finishing its load. It records the banner id as viewed and saves that
 * list, then stores today's date as the last banner date in the user data. Two seconds later it
 * posts the runnable that opens the popup. The constructor's fields pass unchanged from here to
 * the runnable and then to the confirmation, which navigates with them. A failed load reaches the
 * empty onError, so the banner is neither marked as viewed nor shown.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.os.Handler;
import android.util.Log;

import com.squareup.picasso.Callback;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class AppBannerPicassoCallback implements Callback {
    final HomeFragment homeFragment;
    final String bannerId;
    final String navigation;
    final String offerId;
    final String outletId;
    final String popupTitle;
    final String popupBody;

    AppBannerPicassoCallback(HomeFragment homeFragment, String bannerId, String navigation, String offerId, String outletId, String popupTitle, String popupBody) {
        this.homeFragment = homeFragment;
        this.bannerId = bannerId;
        this.navigation = navigation;
        this.offerId = offerId;
        this.outletId = outletId;
        this.popupTitle = popupTitle;
        this.popupBody = popupBody;
    }

    @Override
    public void onSuccess() {
        Log.d("ArrayListText", "packageName:" + AppConfig.getInstance().mUser.getmUserPackageType());
        Log.d("ArrayListText", "userType:" + AppConfig.getInstance().mUser.getmUserType());

        String _bannerId = bannerId;
        Log.d("ArrayListText", "_bannerId showAppBanner: " + _bannerId);

        String _navigation = navigation;
        Log.d("ArrayListText", "_navigation showAppBanner: " + _navigation);

        String _offerId = offerId;
        Log.d("ArrayListText", "_offerId showAppBanner: " + _offerId);

        String _outletId = outletId;
        Log.d("ArrayListText", "_outletId showAppBanner: " + _outletId);

        // The id is added before saveArrayList so that the saved list already holds this banner.
        homeFragment.lstViewedAppBanners.add(_bannerId);
        homeFragment.saveArrayList();

        try {
            Calendar cal = Calendar.getInstance();
            Date currentLocalTime = cal.getTime();
            // The pattern yields an eight-digit stamp, year then month then day. Any exception
            // here or while saving is printed and swallowed, so the popup is still scheduled.
            DateFormat date = new SimpleDateFormat("yyyyMMdd");
            String localTime = date.format(currentLocalTime);

            AppConfig.getInstance().mUser.setMlastAppBannerAddDate(localTime);
            AppConfig.getInstance().saveUserData();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Show the banner popup after a 2 second delay
        new Handler().postDelayed(new AppBannerDelayedRunnable(this), 2000);

    }

    @Override
    public void onError(Exception ee) {

    }

}
