package com.telsarel.TelsaRel.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DModel_DOutletDetailInfo;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_DeepLinking;
import com.telsarel.TelsaRel.IntroActivity;
import com.telsarel.TelsaRel.MyApplication;
import com.telsarel.TelsaRel.R;

import io.branch.referral.util.BranchEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide state: the signed-in user, the language, deep-link and Branch state, screen sizes and
 * flags between screens. The user, language, FCM token and Branch referral are kept in
 * SharedPreferences by the load and save methods. Every base URL builds on R.string.server_base.
 */
public class AppConfig {

    private static final String PREFS = "app_config";
    private static final String KEY_USER = "user";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_LANGUAGE = "def_language";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_BRANCH_IO = "branch_io";

    private static AppConfig ourInstance;

    public DModel_User mUser;
    public DModel_DeepLinking mDeepLinking = new DModel_DeepLinking();
    public DModel_BranchIO mBranchIO = new DModel_BranchIO();
    public ArrayList<DModel_DeliveryAddress> mDeliveryAddresses = new ArrayList<>();
    public DModel_DOutletDetailInfo mDOutletDetialInfo = new DModel_DOutletDetailInfo();

    public String mLanguage = "en";
    public boolean isAppLangArabic = false;
    public int mSelectedCountry = 1;

    public boolean isCommingFromSplash = false;
    public boolean isComingFromHome = false;
    public boolean isComingFromLogout = false;
    public boolean isComingFromSignUp = false;
    public boolean shouldSkipSplash = false;
    public boolean isSubscriptionExtend = false;

    public float deviceScreenWidth;
    public int itemWidthSquare;
    public int itemWidthRounded;
    public int marginToast = 0;

    public String Config_BaseUrl;
    public String BASE_URL;
    public String BASEURL;
    public String base_url;
    public String mURLPrefixImgUrl;
    public static String SERVER_URL = serverBase() + "server/";
    public static String ERROR_CONNECTION_NOT_RESPONDING = "Server is not responding. Please try again.";

    public static AppConfig getInstance() {
        if (ourInstance == null) {
            ourInstance = new AppConfig();
        }
        return ourInstance;
    }

    private AppConfig() {
        mUser = new Gson().fromJson(prefs().getString(KEY_USER, "{}"), DModel_User.class);
        Config_BaseUrl = serverBase() + "config/";
        BASE_URL = serverBase() + "base/";
        BASEURL = serverBase() + "delivery_base/";
        base_url = getBaseUrlImage();
        mURLPrefixImgUrl = getBaseUrlImage();
        loadDefLanguage();
    }

    private static Context context() {
        return MyApplication.getInstance();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String serverBase() {
        return context().getString(R.string.server_base);
    }

    public String getBaseUrl() {
        return serverBase() + "api/";
    }

    public String getBaseUrlApiMobileQatar() {
        return serverBase() + "mobile/";
    }

    public String getBaseUrlApiMobileQatar_V2() {
        return serverBase() + "mobile_v2/";
    }

    public String getBaseUrlApiPortKuwait() {
        return serverBase() + "kuwait/";
    }

    public String getBaseUrlApiPortOman() {
        return serverBase() + "oman/";
    }

    public String getBaseUrlApiForVistaPayment() {
        return serverBase() + "vista/";
    }

    public String getmCDNUrl() {
        return serverBase() + "cdn/";
    }

    public String getBaseWebUrl() {
        return serverBase() + "web/";
    }

    public String getDeliveryURL(String endpoint) {
        return serverBase() + "delivery/" + endpoint;
    }

    public static String getServiceUrl() {
        return serverBase() + "service/";
    }

    public String getBaseUrlApiSubscriptionQatar() {
        return serverBase() + "subscription/";
    }

    public String getBaseUrlApiSubscriptionAddPremierQatarV2() {
        return serverBase() + "premier/";
    }

    public String getServerNameStandard() {
        return serverBase() + "standard/";
    }

    public String getBaseUrlThumbs() {
        return serverBase() + "thumbs/";
    }

    public String getBaseUrlImage() {
        return serverBase() + "images/";
    }

    public String getNetworkErrorMessage() {
        return Utility.getLocalizedContent(context(), R.string.connection_not_available);
    }

    public String getNetworkExceptionMessage(String exceptionMessage) {
        return Utility.getLocalizedContent(context(), R.string.something_went_wrong);
    }

    public void saveUserData() {
        prefs().edit().putString(KEY_USER, new Gson().toJson(mUser)).putString(KEY_APP_ID, mUser.getmAppId()).apply();
    }

    public String loadAppID() {
        return prefs().getString(KEY_APP_ID, "1");
    }

    public String loadDefLanguage() {
        mLanguage = prefs().getString(KEY_LANGUAGE, "en");
        isAppLangArabic = mLanguage.equalsIgnoreCase("ar");
        return mLanguage;
    }

    public void saveDefLanguage(String language) {
        prefs().edit().putString(KEY_LANGUAGE, language).apply();
        loadDefLanguage();
    }

    public String loadFCMToken() {
        return prefs().getString(KEY_FCM_TOKEN, "");
    }

    public void saveBranchIOReferral() {
        prefs().edit().putString(KEY_BRANCH_IO, new Gson().toJson(mBranchIO)).apply();
    }

    /** Signs the user out and opens the intro on its start-up screen. */
    public void navtoLogin() {
        String appId = mUser.getmAppId();
        mUser = new DModel_User();
        mUser.setmAppId(appId);
        saveUserData();
        isComingFromLogout = true;
        Intent intent = new Intent(context(), IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context().startActivity(intent);
    }

    public void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void openKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    public String currentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public String currentCurrency() {
        switch (mUser.getmAppId()) {
            case "4":
                return "KWD";
            case "5":
                return "OMR";
            default:
                return "QAR";
        }
    }

    public boolean checkNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Text size follows the app, not the system's font scale. */
    public void regulateFontScale(Configuration configuration, Context context) {
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            context.getResources().updateConfiguration(configuration, metrics);
        }
    }

    /** Screen density follows the device's own, not the system's display-size setting. */
    public Context regulateDisplayScale(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        return context.createConfigurationContext(configuration);
    }

    public void logFirebaseEvent(String eventName, Context context) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, new Bundle());
    }

    public void customLogFirebaseEvent(String key, String value, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        FirebaseAnalytics.getInstance(context).logEvent("Api_Error", bundle);
    }

    public void logFireBaseWithUnSuucessfulEvent(String message, String eventName, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    public void branchIOCustomEvent(Context context, String eventName) {
        new BranchEvent(eventName).logEvent(context);
    }

    // ---- members for home, common and help web services and models (helper h3 adds here) ----


    // ---- members for delivery web services and models (helper h4 adds here) ----


    // ---- members for subscription, profile web services and qpay (helper h5 adds here) ----


    // ---- members for Utils widgets and dialogs (helper h6 adds here) ----

}
