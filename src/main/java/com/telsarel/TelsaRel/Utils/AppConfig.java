/*
 * A lazily built singleton that every screen and web hit reads and writes directly through public
 * fields. Building it reads the saved user, Branch referral, language and social-banner settings
 * from one private SharedPreferences file. Static helpers reach the application context through
 * MyApplication, so nothing here works before the application object exists. Besides state, it
 * prices delivery menu items and promotions in the cart, computes promotion savings and maps order
 * statuses to localized labels. It also keeps the recently viewed outlet list and wraps analytics,
 * keyboard, dialog and fragment navigation helpers.
 */
package com.telsarel.TelsaRel.Utils;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.DModel_DOutletInfo;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DModel_Cart;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DModel_DOutletDetailInfo;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DModel_dummycreditcard;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_MenusPromotions;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_SubMenuMainMenu;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_SubMenuPromoBgf;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Badges;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_CategorySorting;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_DeepLinking;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Outlet;
import com.telsarel.TelsaRel.HomeAuxiliaries.SendGiftFragment;
import com.telsarel.TelsaRel.IntroActivity;
import com.telsarel.TelsaRel.MyApplication;
import com.telsarel.TelsaRel.ProfileAuxiliaries.DModel_profile;
import com.telsarel.TelsaRel.R;

import io.branch.referral.util.BranchEvent;

import java.io.InputStream;
import java.net.URL;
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

    /**
     * Every persisted value below lives in this one private preferences file; the KEY_ constants
     * name its entries.
     */
    private static final String PREFS = "app_config";
    private static final String KEY_USER = "user";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_LANGUAGE = "def_language";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_BRANCH_IO = "branch_io";

    /**
     * Created on the first getInstance call and then returned for the life of the process.
     */
    private static AppConfig ourInstance;

    public DModel_User mUser;
    public DModel_DeepLinking mDeepLinking = new DModel_DeepLinking();
    /**
     * Read once when the singleton is built. The "{}" default makes Gson return an object with
     * default field values rather than null when nothing was saved. saveBranchIOReferral writes it
     * back.
     */
    public DModel_BranchIO mBranchIO = new Gson().fromJson(prefs().getString(KEY_BRANCH_IO, "{}"), DModel_BranchIO.class);
    public ArrayList<DModel_DeliveryAddress> mDeliveryAddresses = new ArrayList<>();
    public DModel_DOutletDetailInfo mDOutletDetialInfo = new DModel_DOutletDetailInfo();

    public String mLanguage = "en";
    public boolean isAppLangArabic = false;
    public int mSelectedCountry = 1;

    /**
     * Flags one screen sets for the next to read; navtoLogin is the only method here that sets one
     * of them (isComingFromLogout).
     */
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

    /**
     * Fixed once in the constructor, unlike the getter methods, which build their strings on every
     * call; base_url and mURLPrefixImgUrl hold the same image base.
     */
    public String Config_BaseUrl;
    public String BASE_URL;
    public String BASEURL;
    public String base_url;
    public String mURLPrefixImgUrl;
    /**
     * A static initializer, so merely loading the class already reads the string resource through
     * the application context.
     */
    public static String SERVER_URL = serverBase() + "server/";
    public static String ERROR_CONNECTION_NOT_RESPONDING = "Server is not responding. Please try again.";

    /**
     * The first call runs the constructor and its preference reads; later calls return that same
     * object.
     */
    public static AppConfig getInstance() {
        if (ourInstance == null) {
            ourInstance = new AppConfig();
        }
        return ourInstance;
    }

    private AppConfig() {
        // With nothing saved, Gson builds a DModel_User with default fields from "{}", so mUser
        // starts out non-null.
        mUser = new Gson().fromJson(prefs().getString(KEY_USER, "{}"), DModel_User.class);
        Config_BaseUrl = serverBase() + "config/";
        BASE_URL = serverBase() + "base/";
        BASEURL = serverBase() + "delivery_base/";
        base_url = getBaseUrlImage();
        mURLPrefixImgUrl = getBaseUrlImage();
        // Sets mLanguage and isAppLangArabic from preferences, so both are ready before any screen
        // reads them.
        loadDefLanguage();
    }

    private static Context context() {
        return MyApplication.getInstance();
    }

    /**
     * Android caches SharedPreferences by name, so calling this on every access returns the same
     * in-memory store.
     */
    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Every URL is a plain concatenation: if server_base is B, getBaseUrlApiPortOman returns B +
     * "oman/", so B must end with its own separator.
     */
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

    /**
     * The endpoint is appended as given: getDeliveryURL("x") yields B + "delivery/x".
     */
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

    /**
     * The app id is written twice, inside the user JSON and under KEY_APP_ID, which loadAppID
     * reads. Changes to mUser persist only once this is called.
     */
    public void saveUserData() {
        prefs().edit().putString(KEY_USER, new Gson().toJson(mUser)).putString(KEY_APP_ID, mUser.getmAppId()).apply();
    }

    public String loadAppID() {
        // Returns "1" when no user has ever been saved.
        return prefs().getString(KEY_APP_ID, "1");
    }

    public String loadDefLanguage() {
        mLanguage = prefs().getString(KEY_LANGUAGE, "en");
        // Compared without case, so "AR" also switches the app to Arabic; any other value leaves
        // it off.
        isAppLangArabic = mLanguage.equalsIgnoreCase("ar");
        return mLanguage;
    }

    public void saveDefLanguage(String language) {
        // apply updates the in-memory preferences at once and writes the file later, so the reload
        // right after already sees the new language.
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
        // The app id is read before mUser is replaced, so the signed-out user keeps the same app
        // id and currency.
        String appId = mUser.getmAppId();
        mUser = new DModel_User();
        mUser.setmAppId(appId);
        // Saving the empty user means a restart also starts signed out.
        saveUserData();
        isComingFromLogout = true;
        Intent intent = new Intent(context(), IntroActivity.class);
        // NEW_TASK is required when starting from the application context, and CLEAR_TASK drops
        // the signed-in screens so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context().startActivity(intent);
    }

    public void closeKeyboard(Activity activity) {
        // With no focused view there is no window token to hide from, so nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void openKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles, so a keyboard that is already shown is hidden by this call.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public String currentDate() {
        // Locale.ENGLISH keeps Western digits in Arabic mode, so the isTodaysDateForCleverTap
        // comparisons stay stable across languages.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    public String currentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public String currentCurrency() {
        // A switch on a null app id throws. "4" gives KWD, "5" gives OMR, and anything else, "1"
        // included, gives QAR.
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
        // Acts only when the system scale differs. Setting scaledDensity equal to density makes sp
        // sizes match dp.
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
        // The passed context keeps its configuration; only the returned one carries the stable
        // density, so callers must use the result.
        return context.createConfigurationContext(configuration);
    }

    public void logFirebaseEvent(String eventName, Context context) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, new Bundle());
    }

    public void customLogFirebaseEvent(String key, String value, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        // The pair always goes under the fixed event name "Api_Error", whatever the key is.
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

    private static final String KEY_HELP_FAQS = "help_faqs";

    /** True when the device's GPS or network location is switched on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as disabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** True when the app may read the fine location. */
    public boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The last FAQ topics answer (JSON) as the help web hit received it. */
    public String loadHelpFAQs() {
        return prefs().getString(KEY_HELP_FAQS, "");
    }

    public void saveHelpFAQs(String helpFAQs) {
        prefs().edit().putString(KEY_HELP_FAQS, helpFAQs).apply();
    }

    private static final String KEY_CART = "delivery_cart";
    private static final String KEY_DELIVERY_ADDRESSES = "delivery_addresses";

    public DModel_Cart mCart = new DModel_Cart();
    public DModel_DOutletInfo mDOutletInfo = new DModel_DOutletInfo();
    public DModel_dummycreditcard dModel_dummycreditcard = new DModel_dummycreditcard();
    /** Metres: a saved address this close to the current location counts as being there. */
    public double defaultRadius = 200;
    public boolean isComingFromCheckOut = false;
    public boolean isShouldShowBackgroundLocationDialog = true;

    public void saveDeliveryAddresses() {
        // Serializes the whole list as it currently stands in memory.
        prefs().edit().putString(KEY_DELIVERY_ADDRESSES, new Gson().toJson(mDeliveryAddresses)).apply();
    }

    public void saveCart() {
        prefs().edit().putString(KEY_CART, new Gson().toJson(mCart)).apply();
    }

    public void loadCart() {
        // Null when no cart was ever saved, which yields a new empty cart instead of a Gson parse.
        String json = prefs().getString(KEY_CART, null);
        mCart = json == null ? new DModel_Cart()
                : new Gson().fromJson(json, DModel_Cart.class);
    }

    public void clearCart() {
        // Persisting right away means a restart also sees the empty cart.
        mCart = new DModel_Cart();
        saveCart();
    }

    /** The "message" of an error body; throws when the body is missing or has none. */
    private static String errorBodyMessage(byte[] body) throws Exception {
        // A null body, non-JSON text, a missing "message" key or a non-string value all throw,
        // which is why every caller below wraps it.
        return new Gson().fromJson(new String(body, "UTF-8"), JsonObject.class).get("message").getAsString();
    }

    public void parseErrorMessage_V2(IWebCallback callback, byte[] body) {
        try {
            callback.onWebResult(false, errorBodyMessage(body));
        } catch (Exception e) {
            callback.onWebException(e);
        }
    }

    /** Reports the error against the first page when page is the current index, else a later page. */
    public void parseErrorMessage_V2(IWebPaginationCallback callback, byte[] body, int page, int currIndex) {
        try {
            String message = errorBodyMessage(body);
            // With page 1 and currIndex 1 the error goes to onWebInitialResult; with page 3 it
            // goes to onWebSuccessiveResult(false, false, message).
            if (page == currIndex) callback.onWebInitialResult(false, message);
            else callback.onWebSuccessiveResult(false, false, message);
        } catch (Exception e) {
            if (page == currIndex) callback.onWebInitialException(e);
            else callback.onWebSuccessiveException(e);
        }
    }

    public void parseErrorMessage_V2(IWebIndexedCallback callback, byte[] body, int index) {
        try {
            // The index is handed back so the caller can tell which of its requests failed.
            callback.onWebResult(false, errorBodyMessage(body), index);
        } catch (Exception e) {
            callback.onWebException(e, index);
        }
    }

    /** A price with two decimals and the currency, the currency after the number in Arabic. */
    public String priceToCurrLang(double price) {
        // For app id "5" and price 3.5, this gives "OMR 3.50" in English and "3.50 OMR" in Arabic;
        // other ids use the localized riyal text.
        String currency = mUser.getmAppId().equals("4") || mUser.getmAppId().equals("5") ? currentCurrency()
                : Utility.getLocalizedContent(context(), R.string.txv_qatar_riyal);
        // Locale.ENGLISH forces a dot decimal and Western digits, whatever the app language.
        String amount = String.format(Locale.ENGLISH, "%.2f", price);
        return isAppLangArabic ? amount + " " + currency : currency + " " + amount;
    }

    public boolean checkBackgroundPermission(Context context) {
        // Below API 29 there is no separate background permission, so it is treated as granted.
        return Build.VERSION.SDK_INT < 29 || ContextCompat.checkSelfPermission(context,
                "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isBasePrice(String flag) {
        // Only "yes" in any case counts; null or any other text means the price is left out.
        return "yes".equalsIgnoreCase(flag);
    }

    /** Price of the options chosen in these sub-menus (only options that carry a price). */
    private static double chosenOptionsPrice(ArrayList<RModel_SubMenuPromoBgf.SubMenuItem> subMenus) {
        double price = 0;
        // Null sub-menu lists, or sub-menus without options, add nothing. For example, checked
        // "yes" options at 2 and 1.5 plus a checked "no" option at 4 give 3.5.
        if (subMenus == null) return price;
        for (RModel_SubMenuPromoBgf.SubMenuItem subMenu : subMenus) {
            if (subMenu.getSubMenuItems() == null) continue;
            for (RModel_SubMenuPromoBgf.SubMenuItemsItem option : subMenu.getSubMenuItems()) {
                if (option.isChecked() && isBasePrice(option.getIsBasePrice())) price += option.getPrice();
            }
        }
        return price;
    }

    /**
     * Unit price of a menu item: its own price when it carries one, plus the priced options checked
     * in its sub-menus (sub-menus of other items are left out).
     */
    public double calculateMainMenuItemPrice(RModel_MenusPromotions menus, int menuIndex, int itemIndex,
                                             RModel_SubMenuMainMenu subMenus) {
        // Both indexes must be in range, or the list lookup throws.
        RModel_MenusPromotions.MainMenuItemsItem item = menus.getData().getMenus().get(menuIndex).getMainMenuItems().get(itemIndex);
        // An item price of 10 with "yes", plus one checked "yes" option of its own at 2, gives 12;
        // with "no", the same item gives 2.
        double price = isBasePrice(item.getIsBasePrice()) ? item.getPrice() : 0;
        if (subMenus == null || subMenus.getData() == null) return price;
        for (RModel_SubMenuMainMenu.DataItem subMenu : subMenus.getData()) {
            if (subMenu.getMenuItemId() != item.getId() || subMenu.getSubMenuItems() == null) continue;
            for (RModel_SubMenuMainMenu.SubMenuItemsItem option : subMenu.getSubMenuItems()) {
                if (option.isChecked() && isBasePrice(option.getIsBasePrice())) price += option.getPrice();
            }
        }
        return price;
    }

    /** Unit price of a buy-x-get-y-free promotion: its price plus the priced options checked on its items. */
    public double calculatePromoBgfItemPrice(RModel_SubMenuPromoBgf promo) {
        // The promotion's price is always counted, without an is-base-price check.
        double price = promo.getData().getPromotion().getPrice();
        if (promo.getData().getItemsForPurchase() != null) {
            for (RModel_SubMenuPromoBgf.ItemsForPurchaseItem item : promo.getData().getItemsForPurchase()) {
                // Options under unchecked items are ignored even when the options themselves are
                // checked.
                if (item.isChecked()) price += chosenOptionsPrice(item.getSubMenu());
            }
        }
        if (promo.getData().getItemsForFree() != null) {
            for (RModel_SubMenuPromoBgf.ItemsForFreeItem item : promo.getData().getItemsForFree()) {
                if (item.isChecked()) price += chosenOptionsPrice(item.getSubMenu());
            }
        }
        return price;
    }

    /** Buy one get one free: the saving is what the chosen free items cost, options included. */
    public double getSavingsForPromoB1g1f(int cartIndex) {
        // cartIndex indexes the cart's promotion list and must be in range.
        RModel_SubMenuPromoBgf.Data promo = mCart.getLstPromoBgfItems().get(cartIndex);
        double saving = 0;
        if (promo.getItemsForFree() != null) {
            for (RModel_SubMenuPromoBgf.ItemsForFreeItem item : promo.getItemsForFree()) {
                if (item.isChecked()) saving += (isBasePrice(item.getIsBasePrice()) ? item.getPrice() : 0) + chosenOptionsPrice(item.getSubMenu());
            }
        }
        // A checked free item at 8 with "yes" and a priced option at 1 saves 9, which becomes 18
        // for a quantity of 2.
        return saving * promo.getPromotion().getCalculatedQuantity();
    }

    /** Base price zero: the free items' own price is saved, their options are paid. */
    public double getSavingsForPromoZBP(int cartIndex) {
        RModel_SubMenuPromoBgf.Data promo = mCart.getLstPromoBgfItems().get(cartIndex);
        double saving = 0;
        if (promo.getItemsForFree() != null) {
            for (RModel_SubMenuPromoBgf.ItemsForFreeItem item : promo.getItemsForFree()) {
                // The free item's price counts here regardless of its is-base-price flag, and its
                // options add nothing to the saving.
                if (item.isChecked()) saving += item.getPrice();
            }
        }
        return saving * promo.getPromotion().getCalculatedQuantity();
    }

    /** General with base price zero: what all chosen items cost on their own, less the promotion's price. */
    public double getSavingsForPromoGWBPZ(int cartIndex) {
        RModel_SubMenuPromoBgf.Data promo = mCart.getLstPromoBgfItems().get(cartIndex);
        double value = 0;
        if (promo.getItemsForPurchase() != null) {
            for (RModel_SubMenuPromoBgf.ItemsForPurchaseItem item : promo.getItemsForPurchase()) {
                if (item.isChecked()) value += (isBasePrice(item.getIsBasePrice()) ? item.getPrice() : 0) + chosenOptionsPrice(item.getSubMenu());
            }
        }
        if (promo.getItemsForFree() != null) {
            for (RModel_SubMenuPromoBgf.ItemsForFreeItem item : promo.getItemsForFree()) {
                if (item.isChecked()) value += (isBasePrice(item.getIsBasePrice()) ? item.getPrice() : 0) + chosenOptionsPrice(item.getSubMenu());
            }
        }
        // A value of 30 against a promotion price of 25 with quantity 2 saves 10. Math.max turns a
        // promotion dearer than its items into 0 rather than a negative saving.
        return Math.max(0, value - promo.getPromotion().getCalculatedPrice()) * promo.getPromotion().getCalculatedQuantity();
    }

    /** The options chosen for a menu item in the cart, as "a, b, c". */
    public String getMainMenuDescription(int cartIndex) {
        StringBuilder description = new StringBuilder();
        // The cart item's sub-menu list must not be null. Options are listed in sub-menu order,
        // then option order.
        for (RModel_SubMenuMainMenu.DataItem subMenu : mCart.getLstMainMenuItems().get(cartIndex).getLstSubMenuItems()) {
            if (subMenu.getSubMenuItems() == null) continue;
            for (RModel_SubMenuMainMenu.SubMenuItemsItem option : subMenu.getSubMenuItems()) {
                if (!option.isChecked()) continue;
                // The comma is added only between entries, so one option gives "a" and none gives
                // "".
                if (description.length() > 0) description.append(", ");
                // Uses the Arabic name in Arabic mode, otherwise the English name.
                description.append(isAppLangArabic ? option.getNameAr() : option.getName());
            }
        }
        return description.toString();
    }

    /** The items chosen for a promotion in the cart, bought ones first, as "a, b, c". */
    public String getPromotionDescription(int cartIndex) {
        RModel_SubMenuPromoBgf.Data promo = mCart.getLstPromoBgfItems().get(cartIndex);
        StringBuilder description = new StringBuilder();
        if (promo.getItemsForPurchase() != null) {
            for (RModel_SubMenuPromoBgf.ItemsForPurchaseItem item : promo.getItemsForPurchase()) {
                if (!item.isChecked()) continue;
                if (description.length() > 0) description.append(", ");
                // Bought items come first, then free ones, with the same comma rule as the menu
                // description.
                description.append(isAppLangArabic ? item.getNameAr() : item.getName());
            }
        }
        if (promo.getItemsForFree() != null) {
            for (RModel_SubMenuPromoBgf.ItemsForFreeItem item : promo.getItemsForFree()) {
                if (!item.isChecked()) continue;
                if (description.length() > 0) description.append(", ");
                description.append(isAppLangArabic ? item.getNameAr() : item.getName());
            }
        }
        return description.toString();
    }

    /** Label of a delivery order's status; an unknown or empty status means cancelled. */
    public String getDeliveryOrderStatusString(String status) {
        int resId;
        // A switch on a null status throws; only unknown non-null text reaches the default.
        switch (status) {
            // For example, "pending" shows as placed, "outlet_dispatched" as on the way and
            // "ready_for_pickup" as delivered.
            case "created": case "pending": case "outlet_assigned":
                resId = R.string.order_status_placed; break;
            case "outlet_own_accepted": case "outlet_preparing": case "outlet_telsarel_accepted":
                resId = R.string.order_status_preparing; break;
            case "outlet_dispatched":
                resId = R.string.order_status_on_the_way; break;
            case "completed": case "outlet_delivered": case "ready_for_pickup":
                resId = R.string.order_status_delivered; break;
            default:
                resId = R.string.order_status_cancelled; break;
        }
        return Utility.getLocalizedContent(context(), resId);
    }

    /** Label of a pick-up order's status; an unknown or empty status means placed. */
    public String getPickUpOrderStatusString(String status) {
        int resId;
        // Here "ready_for_pickup" and "outlet_dispatched" both show as ready for pick-up, unlike
        // the delivery mapping.
        switch (status) {
            case "outlet_own_accepted": case "outlet_preparing": case "outlet_telsarel_accepted":
                resId = R.string.order_status_preparing; break;
            case "outlet_dispatched": case "ready_for_pickup":
                resId = R.string.order_status_ready_for_pickup; break;
            case "completed": case "outlet_delivered":
                resId = R.string.order_status_picked_up; break;
            default:
                resId = R.string.order_status_placed; break;
        }
        return Utility.getLocalizedContent(context(), resId);
    }

    /** When a pick-up order can be collected: now once it is ready, else in about the given minutes. */
    public String getPickUpOrderTimeStatusString(String status, int estimatedMinutes) {
        switch (status) {
            case "outlet_dispatched": case "ready_for_pickup": case "completed": case "outlet_delivered":
                return Utility.getLocalizedContent(context(), R.string.order_pickup_ready_now);
            default:
                // The localized pattern receives the minutes through String.format, so it must
                // hold one integer placeholder.
                return String.format(Locale.ENGLISH, Utility.getLocalizedContent(context(), R.string.order_pickup_ready_in), estimatedMinutes);
        }
    }

    public boolean isQatarPremierUser = false;
    public String tempQatarOoredooNum = "";

    /** The product id every Qatar operator subscription request carries (a setting). */
    public String getProductId() {
        return context().getString(R.string.qatar_product_id);
    }

    /** What the profile dialogs collected, read back by the edit-profile screens. */
    public DModel_profile dModel_profile = new DModel_profile();

    public void ctPromptedForLocationServices() {
        // Forwards to the CleverTapHelperUtility singleton.
        CleverTapHelperUtility.getInstance().ctPromptedForLocationServices();
    }

    /** Set by a notification to open Help (or the account screen) once home shows; the screen clears it. */
    public boolean shouldNavToHelp = false;
    public boolean shouldNavToProfile = false;

    /** The chat bot endpoints and the id of the last session opened. */
    public String openSession = serverBase() + "chatbot/openSession";
    public String closeSession = serverBase() + "chatbot/closeSession";
    public String chatbotLog = serverBase() + "chatbot/chatbotLog";
    public String tempSessionId = "";

    /** No answer came from the server (status 0): the callback gets the result flag and the network error text. */
    public void sweetWebImeAlert(Context context, boolean isSucceeded, IWebCallback callback) {
        callback.onWebResult(isSucceeded, getNetworkErrorMessage());
    }

    private static final String KEY_RECENT_VIEWED = "recent_viewed";
    private static final String KEY_RECOMMENDATIONS = "recommendations_today";
    private static final String KEY_APP_BANNERS = "app_banners";
    private static final String KEY_SHOW_SOCIALS = "show_socials_on_home";
    private static final String KEY_SHOW_HIDE_SOCIALS = "show_hide_socials_button";
    /** The sort and filter that a listing hub opens with; set just before navigating to it. */
    public DModel_CategorySorting mcategorySorting = new DModel_CategorySorting();
    public DModel_Badges mUserBadges = new DModel_Badges();
    public ArrayList<DModel_Outlet> lstRecentViewed = new ArrayList<>();
    public ArrayList<CleverTapDisplayUnit> lstNativeDisplayUnits = new ArrayList<>();
    /** Where an "unlock offers" tap came from, for the subscription screens. */
    public String strUnlockOffersType = "";
    public String page_id = "";
    public int mFCMCounter = 0;
    public int sentGiftsCount = 0;
    public boolean isPreHomeShowing = false;
    public boolean ToHideChatButtonAndShowOnAppKill = false;
    /**
     * Both social-banner settings are read once when the singleton is built; the defaults are true
     * and false.
     */
    public boolean shouldShowSocialsOnHome = prefs().getBoolean(KEY_SHOW_SOCIALS, true);
    public boolean shouldShowHideSocialsButton = prefs().getBoolean(KEY_SHOW_HIDE_SOCIALS, false);
    public boolean shouldNavToReview = false;
    public boolean isComingFromNotification = false;
    public boolean isComingFromSavingsSummary = false;

    public ArrayList<DModel_Outlet> loadRecentViewed() {
        // The "[]" default gives an empty list when nothing is saved. The in-memory list is
        // refilled from storage, and the parsed list itself is returned as a separate object.
        ArrayList<DModel_Outlet> list = new Gson().fromJson(prefs().getString(KEY_RECENT_VIEWED, "[]"),
                new TypeToken<ArrayList<DModel_Outlet>>() {}.getType());
        lstRecentViewed.clear();
        lstRecentViewed.addAll(list);
        return list;
    }

    /** Puts the outlet first in the recently viewed list (once), keeping the latest ten. */
    public void updateRecentViewed(DModel_Outlet outlet) {
        // Reloading first means the edit works on what is stored, not on a possibly stale
        // in-memory list.
        loadRecentViewed();
        // Walking backwards lets removals not shift the indexes still to be visited, and every
        // copy with the same id is dropped.
        for (int i = lstRecentViewed.size() - 1; i >= 0; i--)
            if (lstRecentViewed.get(i).getId().equals(outlet.getId())) lstRecentViewed.remove(i);
        lstRecentViewed.add(0, outlet);
        while (lstRecentViewed.size() > 10) lstRecentViewed.remove(10);
        prefs().edit().putString(KEY_RECENT_VIEWED, new Gson().toJson(lstRecentViewed)).apply();
    }

    public void clearRecentViewed() {
        lstRecentViewed.clear();
        // Removing the key means the next load falls back to "[]" and gives an empty list.
        prefs().edit().remove(KEY_RECENT_VIEWED).apply();
    }

    /** True when the date (yyyy-MM-dd) is today; otherwise today is recorded as the new date. */
    public boolean isTodaysDateForCleverTap(String date) {
        // If the given date is yesterday, today is stored in the user, saved and false is
        // returned; a later call with today's date returns true.
        if (currentDate().equals(date)) return true;
        mUser.mlastEligibilityCheckDate = currentDate();
        saveUserData();
        return false;
    }

    public boolean isTodaysDateForCleverTapForRecomendation(String date) {
        if (currentDate().equals(date)) return true;
        // Works the same way as the check above, but records the date in the recommendation field.
        mUser.mlastEligibilityCheckDateForRecommendation = currentDate();
        saveUserData();
        return false;
    }

    /** Today's recommendations list (JSON), or null when none is saved. */
    public String getRecommendationForToday() {
        // Null, not "", tells the caller nothing was saved.
        return prefs().getString(KEY_RECOMMENDATIONS, null);
    }

    public void saveRecommendationForToday(String json) {
        prefs().edit().putString(KEY_RECOMMENDATIONS, json).apply();
    }

    public void clearRecommendationForToday() {
        prefs().edit().remove(KEY_RECOMMENDATIONS).apply();
    }

    /** The campaign banners already shown (JSON). */
    public String loadAppBannerList() {
        return prefs().getString(KEY_APP_BANNERS, "");
    }

    public void saveAppBannerList(String json) {
        prefs().edit().putString(KEY_APP_BANNERS, json).apply();
    }

    /** "Hide socials": the social banners stay off home from now on. */
    public void saveShowSocialsOnHomeSetting() {
        // One way only: no method here turns the banners back on.
        shouldShowSocialsOnHome = false;
        prefs().edit().putBoolean(KEY_SHOW_SOCIALS, shouldShowSocialsOnHome).apply();
    }

    /** Once the user has followed a social page, home offers to hide the banners. */
    public void saveShowHideSocialsButtonSetting() {
        shouldShowHideSocialsButton = true;
        prefs().edit().putBoolean(KEY_SHOW_HIDE_SOCIALS, shouldShowHideSocialsButton).apply();
    }

    public void saveFCMToken(String token) {
        prefs().edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    /** Downloads the picture at the URL; null when it can't be had. Call it off the main thread. */
    public Bitmap StringToBitMap(String url) {
        // try-with-resources closes the stream. Bad URLs, I/O failures and a call made on the main
        // thread all throw and are caught, giving null; undecodable data also decodes to null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Animates the view's height from one value to another (pixels) over the duration (ms). */
    public static void slideView(final View view, int currentHeight, int newHeight, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(currentHeight, newHeight).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view's layout params must already exist. requestLayout makes each frame's
                // height take effect.
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.start();
    }

    public boolean isComingFromDeleteAccountDialog = false;

    /** Tells the user that the gift limit (5 sent gifts) is reached. */
    public void showGiftsLimitReachedDialog(Context context, boolean isCancelable, CustomAlertConfirmationInterface listener) {
        CustomAlertDialog dialog = new CustomAlertDialog(context, null,
                context.getString(R.string.dlg_gifts_limit_msg), null, null, false, listener);
        dialog.show();
        // Applied after show, on the dialog that is already showing.
        dialog.setCancelable(isCancelable);
    }

    /** Asks whether to send the offer as a gift; the listener hears the choice. */
    public void showGiftConfirmationDialog(Context context, boolean isCancelable, CustomAlertConfirmationInterface listener) {
        CustomAlertDialog dialog = new CustomAlertDialog(context, null,
                context.getString(R.string.dlg_gift_confirm_msg), context.getString(R.string.dlg_offer_gift_offer),
                context.getString(R.string.btn_cancel), true, listener);
        dialog.show();
        dialog.setCancelable(isCancelable);
    }

    /**
     * Opens the send-gift screen for the offer over the screen that showed it. A page inside a hub
     * (isComingFromChildFragment) has its hub hidden instead of itself.
     */
    public void navToSendGiftFragment(Fragment currentFragment, boolean isComingFromChildFragment,
                                      DModel_OfferDetail offer) {
        // Falls back to the current fragment when it has no parent, even if
        // isComingFromChildFragment is set.
        Fragment host = isComingFromChildFragment && currentFragment.getParentFragment() != null
                ? currentFragment.getParentFragment() : currentFragment;
        Bundle bundle = new Bundle();
        // These argument keys must match the names the gift screen looks up.
        bundle.putInt("offer_id", offer.getOfferId());
        bundle.putString("merchant_name", offer.getStrMerchantName());
        bundle.putString("merchant_id", offer.getStrMerchntId());
        bundle.putString("offer_name", offer.getStrOfferName());
        bundle.putString("approx_saving", offer.getStrSaveApprox());
        bundle.putBoolean("canRedeem", offer.isCanRedeem());
        bundle.putBoolean("can_send_gift", offer.isCanSendGift());
        Fragment fragment = new SendGiftFragment();
        fragment.setArguments(bundle);
        // Using the host's parent manager adds the gift screen beside the host. Hiding rather than
        // replacing keeps the host's state, and popping the back stack entry undoes both the add
        // and the hide.
        FragmentTransaction ft = host.getParentFragmentManager().beginTransaction();
        ft.add(R.id.main_act_content_frame, fragment, "SendGiftFragment");
        ft.addToBackStack("SendGiftFragment");
        ft.hide(host);
        ft.commit();
    }

    public boolean isNonOoredooProtocolActive = false;
    public boolean isCommingFromOoredooPaymentFailure = false;
    public boolean isSpaceRequiredToShow = false;

    /** The card processor's publishable key: a setting, left without a key here. */
    public String getStripeToken() {
        return context().getString(R.string.stripe_publishable_key);
    }

    public void branchIOSubscriptionEvent(Context context, String packageName, String amount) {
        // Both custom properties are sent as strings with the "subscription" event.
        new BranchEvent("subscription").addCustomDataProperty("package_name", packageName)
                .addCustomDataProperty("amount", amount).logEvent(context);
    }
}
