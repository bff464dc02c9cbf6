package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Get_getNativeDisplay;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getAreas;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.MyFCMNotificationBundel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment implements
        View.OnClickListener, CleverTapHelperUtility.INativeDisplayCallBack, CleverTapHelperUtility.InAppCallBack {

    private ArrayList<DModel_BannerNative> lstBannerNative;
    private ArrayList<DModel_Categories> lstCategories;
    private ArrayList<DModel_OfferUseAgain> lstOffersUseAgain;
    private ArrayList<DModel_AreaLocationOutlets> lstAreaOutlets;
    private ArrayList<DModel_AreaLocationOutlets> lstLocationOutlets;
    private ArrayList<DModel_NearbyOutlets> lstNearbyOutlets;
    private ArrayList<DModel_PopupCat> lstPopCategories;
    private ArrayList<DModel_HomeApiOffers> lstSpecialOffers;
    private ArrayList<DModel_NewBrands> lstNewBrands;
    private ArrayList<DModel_InterestPlaylist> lstInterestsPlaylist;
    private ArrayList<DModel_FeaturedBrands> lstFeaturedBrands;
    private ArrayList<DModel_Outlet> lstRecentViewedSection;
    ArrayList<DModel_RecommendationOutlets> lstRecommendationOutlets;
    List lstViewedAppBanners;
    private DModel_OfferDetail dModel_offerDetail;
    private ProgressDilogue progressDilogue;
    private boolean shouldDisplayUpdateDialogue;
    private boolean isAppUpdateDialogueDisplaying;
    private String strHomeApiErroMsg;
    private boolean isHomeEssentailResponded, isHomeExtraResponded;
    int homeScrollState;
    boolean canTrackNativeDisplayScroll;
    int homeRetryCount;
    boolean isHomeRefreshing;
    private Fragment preFrg;
    private String strEligibleImageUri;
    private String strNonEligibleImageUri;
    private String strCardOnlyImageUri;
    FragmentManager mFrgmgr;

    /**
     * Handles at most one pending deep link per call, checked in this order: CleverTap push, home,
     * credit card, new offers, offer id, merchant id. Each branch empties its field and clears the
     * active flag before navigating, so a later call does not open the same target again.
     */
    private void checkDeeplinkingOrPushNTF() {
        if (AppConfig.getInstance().mDeepLinking.isDeepLinkingActive()) {

            Bundle bundle = new Bundle();

            if (AppConfig.getInstance().mDeepLinking.getCTPush().length() > 0) {
                // The push field is emptied before the in-app handler runs, so the handler sees
                // the link as already used while still reading the saved bundle map.
                AppConfig.getInstance().mDeepLinking.setCTPush("");
                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(false);
                onCTInAppClickListener(AppConfig.getInstance().mDeepLinking.getBundleMap());
            } else if (AppConfig.getInstance().mDeepLinking.getHome().length() > 0) {
                AppConfig.getInstance().mDeepLinking.setHome("");
                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(false);
            } else if (AppConfig.getInstance().mDeepLinking.getCreditcard().length() > 0) {
                AppConfig.getInstance().mDeepLinking.setCreditcard("");
                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(false);
                AppConfig.getInstance().isNonOoredooProtocolActive = false;
                navToCreditCardPackagesFragment(preFrg);
            } else if (AppConfig.getInstance().mDeepLinking.getNewoffers().length() > 0) {
                AppConfig.getInstance().mDeepLinking.setNewoffers("");
                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(false);
            } else if (AppConfig.getInstance().mDeepLinking.getOfferId().length() > 0) {
                // Offer and merchant ids arrive as strings and must be numeric, or
                // Integer.parseInt throws NumberFormatException.
                bundle.putInt("offerId", Integer.parseInt(AppConfig.getInstance().mDeepLinking.getOfferId()));
                Log.d("BRANCH_SDK", "onCreate: 2 " + AppConfig.getInstance().mDeepLinking.getOfferId());
                requestOfferDetail(Integer.parseInt(AppConfig.getInstance().mDeepLinking.getOfferId()));
                AppConfig.getInstance().mDeepLinking.setOfferId("");
                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(false);
            } else if (AppConfig.getInstance().mDeepLinking.getMerchantId().length() > 0) {
                Log.d("MerchnartID", "HomeFragment: " + AppConfig.getInstance().mDeepLinking.getMerchantId());
                bundle.putInt("outletId", Integer.parseInt(AppConfig.getInstance().mDeepLinking.getMerchantId()));
                AppConfig.getInstance().mDeepLinking.setMerchantId("");
                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(false);
                navToMerchantDetailFragment(preFrg, bundle);
            }
        } else {
            // Without an active deep link, push data comes from the fragment arguments. With no
            // arguments, nothing is opened.
            Bundle arguments = getArguments();
            if (arguments != null) {
                final String mPN_NTF_ID = arguments.getString("p_notification_id");
                final String mPN_NTF_ORDER_ID = arguments.getString("p_notification_order_id");
                final String mPN_NTF_TITLE = arguments.getString("p_notification_title");
                final String mPN_NTF_TYPE = arguments.getString("p_notification_type");
                final String mPN_NTF_MSG = arguments.getString("p_notification_msg");
                final String mPN_NTF_DATE = arguments.getString("p_notification_date");
                final String mPN_NTF_PAGEREDIRECTION = arguments.getString("p_notification_page_redirection");
                final String mPN_NTF_PAGEID = arguments.getString("p_notification_page_id");
                final String mPN_NTF_ISMULTIPLECHILD = arguments.getString("p_notification_is_multiple_child");

                Log.d("onMessageReceivedPUSH", "onHomeFragment" + mPN_NTF_PAGEID + " " + mPN_NTF_ISMULTIPLECHILD);
                //clearing the values
                MyFCMNotificationBundel.PUSH_NTF_ID = "";
                MyFCMNotificationBundel.PUSH_NTF_ORDER_ID = "";
                MyFCMNotificationBundel.PUSH_NTF_TITLE = "";
                MyFCMNotificationBundel.PUSH_NTF_TYPE = "";
                MyFCMNotificationBundel.PUSH_NTF_MSG = "";
                MyFCMNotificationBundel.PUSH_NTF_DATE = "";
                MyFCMNotificationBundel.PUSH_NTF_PAGEREDIRECTION = "";
                MyFCMNotificationBundel.PUSH_NTF_PAGEID = "";
                MyFCMNotificationBundel.PUSH_NTF_ISMULTIPLECHILD = "";

                // The notification type and page redirection must be non-null whenever arguments
                // exist, because equalsIgnoreCase is called on them directly.
                if (mPN_NTF_TYPE.equalsIgnoreCase("subscription__push")) {
                    AppConfig.getInstance().shouldNavToHelp = true;
                    navToProfileFragment(this);
                } else if (mPN_NTF_TYPE.equalsIgnoreCase("orders__push")) {
                    Bundle args = new Bundle();
                    args.putString("p_notification_order_id", mPN_NTF_ORDER_ID);
                    ((MainActivity) getActivity()).navToTrackOrderFragmentFromCreateOrder(Integer.parseInt(mPN_NTF_ORDER_ID), "delivery");
                } else if (mPN_NTF_TYPE.equalsIgnoreCase("app__rating")) {
                    navToRateApp();
                } else if (mPN_NTF_TYPE.equalsIgnoreCase("gift__sender__push") || mPN_NTF_PAGEREDIRECTION.equalsIgnoreCase("Gift - Sent")) {
                    navToGiftsFragment(this, true);
                } else if (mPN_NTF_TYPE.equalsIgnoreCase("gift__receiver__push") || mPN_NTF_PAGEREDIRECTION.equalsIgnoreCase("Gift - Received")) {
                    navToGiftsFragment(this, false);
                } else if (mPN_NTF_PAGEREDIRECTION.equalsIgnoreCase("Savings")) {
                    navToSavingsSummary(this);
                } else if (mPN_NTF_PAGEREDIRECTION.equalsIgnoreCase("BRAND") && mPN_NTF_PAGEID != null) {
                    Bundle mBundle = new Bundle();
                    // A value of "1" means the brand has several outlets, so the page id goes
                    // through shared AppConfig state to the category hub. Otherwise the page id is
                    // parsed as a single outlet id.
                    if (mPN_NTF_ISMULTIPLECHILD.equalsIgnoreCase("1")) {
                        //if notification child having the multiple outlet then we will redirect that outlet parent or category screen
                        AppConfig.getInstance().isComingFromNotification = true;
                        AppConfig.getInstance().page_id = mPN_NTF_PAGEID;
                        navToCategoryHubFragmentNotification(mBundle);
                    } else {
                        mBundle.putInt("outletId", Integer.parseInt(mPN_NTF_PAGEID));
                        navToMerchantDetailFragment(this, mBundle);
                    }
                } else if (mPN_NTF_PAGEREDIRECTION.equalsIgnoreCase("HOME")) {
                    // already on home, nothing to open
                } else {
                    // Any unmatched notification opens the notification screen, which gets the
                    // push fields as string arguments.
                    Bundle args = new Bundle();
                    args.putString("p_notification_id", mPN_NTF_ID);
                    args.putString("p_notification_title", mPN_NTF_TITLE);
                    args.putString("p_notification_msg", mPN_NTF_MSG);
                    args.putString("p_notification_date", mPN_NTF_DATE);
                    args.putString("p_notification_page_redirection", mPN_NTF_PAGEREDIRECTION);
                    args.putString("p_notification_page_id", mPN_NTF_PAGEID);
                    args.putString("p_notification_is_multiple_child", mPN_NTF_ISMULTIPLECHILD);
                    navToNotificationFragmentWithArguments(args);
                }
            }
        }
    }

    /**
     * Empties the section lists that are rebuilt from the home response. Banners, recommendations
     * and recently viewed entries are left as they are.
     */
    private void clearAllLists()
    {
        lstCategories.clear();
        lstOffersUseAgain.clear();
        lstNearbyOutlets.clear();
        lstAreaOutlets.clear();
        lstLocationOutlets.clear();
        lstPopCategories.clear();
        lstSpecialOffers.clear();
        lstNewBrands.clear();
        lstInterestsPlaylist.clear();
        lstFeaturedBrands.clear();
    }

    /**
     * Opens the link in any app that can browse it. If no installed app handles the URI,
     * startActivity throws ActivityNotFoundException.
     */
    private void followUsLink(String strLink) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(strLink));
        startActivity(intent);
    }

    /**
     * Returns the popular category name from CleverTap extras, or null when the key is missing or
     * maps to null.
     */
    private String getCTName(HashMap<String, String> customExtras) {
        Log.d("LOG_UP ", "customExtras: " + customExtras);
        if (customExtras.containsKey("popular_category_name") && customExtras.get("popular_category_name") != null && !equals(""))
            return customExtras.get("popular_category_name");
        else
            return null;
    }

    /**
     * Returns null when navigation_type is absent or null, and "" for an unrecognised value.
     * Callers can therefore tell "no type" apart from "unknown type". Known values are returned
     * unchanged.
     */
    private String getCTNavigationType(HashMap<String, String> customExtras) {
        if (customExtras.containsKey("navigation_type") && customExtras.get("navigation_type") != null && !equals("")) {
            switch (customExtras.get("navigation_type")) {
                case "merchant_screen":
                    return "merchant_screen";
                case "category_screen":
                    return "category_screen";
                case "brand_parent_screen":
                    return "brand_parent_screen";
                case "new_brands_screen":
                    return "new_brands_screen";
                case "subscription_page":
                    return "subscription_page";
                case "popular_category_screen":
                    return "popular_category_screen";
                case "offer_popup":
                    return "offer_popup";
                default:
                    return "";
            }
        } else {
            return null;
        }
    }

    /**
     * Width divided by height in float. For a 200 by 100 image this gives 2.0. With a height of 0,
     * float division gives Infinity, or NaN if the width is also 0. It does not throw.
     */
    private float getImageRatio(Drawable iSource) {
        float imgRatio = 0.0f;
        float mHeight = iSource.getIntrinsicHeight();
        imgRatio = iSource.getIntrinsicWidth() / mHeight;
        return imgRatio;
    }

    private int getNotificationIcon() {
        return R.drawable.icn_push_silhouette;
    }

    /**
     * Needs an attached activity, because getActivity() is used for the fragment manager.
     */
    private void initialize() {
        progressDilogue = new ProgressDilogue();
        lstViewedAppBanners = new ArrayList();
        lstCategories = new ArrayList<>();
        lstOffersUseAgain = new ArrayList<>();
        lstNearbyOutlets = new ArrayList<>();
        lstRecommendationOutlets = new ArrayList<>();
        lstAreaOutlets = new ArrayList<>();
        lstLocationOutlets = new ArrayList<>();
        lstRecentViewedSection = new ArrayList<>();
        lstPopCategories = new ArrayList<>();
        lstSpecialOffers = new ArrayList<>();
        lstNewBrands = new ArrayList<>();
        lstInterestsPlaylist = new ArrayList<>();
        lstFeaturedBrands = new ArrayList<>();
        lstBannerNative = new ArrayList<>();
        dModel_offerDetail = new DModel_OfferDetail();
        mFrgmgr = getActivity().getSupportFragmentManager();
        String stackFrgName = returnStackFragment();
        // findFragmentByTag returns null when no fragment carries that tag, so preFrg can be null.
        preFrg = mFrgmgr.findFragmentByTag(stackFrgName);
        strHomeApiErroMsg = "";
        isHomeEssentailResponded = false;
        shouldDisplayUpdateDialogue = true;
        isAppUpdateDialogueDisplaying = false;
        canTrackNativeDisplayScroll = false;
        // The retry counter starts at -1 rather than 0.
        homeRetryCount = -1;
        // These AppConfig values are shared across the app and are reset every time home
        // initializes.
        AppConfig.getInstance().isNonOoredooProtocolActive = false;
        isHomeRefreshing = false;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        homeScrollState = mScreenWidth;
        strEligibleImageUri = "";
        strNonEligibleImageUri = "";
        strCardOnlyImageUri = "";
        AppConfig.getInstance().strUnlockOffersType = "card_only";
        // Replaces the empty list created above with the saved recently viewed entries.
        lstRecentViewedSection = AppConfig.getInstance().loadRecentViewed();
    }

    /**
     * Rebuilds the area list from the last stored areas response. A null or empty response leaves
     * the previous list untouched.
     */
    private void initializeAreaData() {
        if (Home_Webhit_Get_getAreas.responseObject != null) {
            if (Home_Webhit_Get_getAreas.responseObject.getData() != null &&
                    Home_Webhit_Get_getAreas.responseObject.getData() != null &&
                    Home_Webhit_Get_getAreas.responseObject.getData().size() > 0) {

                // Clears first so that repeated calls do not duplicate areas.
                lstAreaOutlets.clear();
                for (int i = 0; i < Home_Webhit_Get_getAreas.responseObject.getData().size(); i++) {
                    lstAreaOutlets.add(new DModel_AreaLocationOutlets(
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getId(),
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getName(),Home_Webhit_Get_getAreas.responseObject.getData().get(i).getName_ar(),
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getImage()));
                }
            }
        }
    }

    /**
     * Rebuilds native display banners from the last stored response. A null or empty response
     * leaves the current banners and display unchanged.
     */
    private void initializeBannerData() {
        if (Home_WebHit_Get_getNativeDisplay.responseObject != null) {
            if (Home_WebHit_Get_getNativeDisplay.responseObject.getData() != null &&
                    Home_WebHit_Get_getNativeDisplay.responseObject.getData() != null &&
                    Home_WebHit_Get_getNativeDisplay.responseObject.getData().size() > 0) {

                lstBannerNative.clear();
                for (int i = 0; i < Home_WebHit_Get_getNativeDisplay.responseObject.getData().size(); i++) {
                    // Nested popular category, category and parent objects may be absent. Their
                    // names then fall back to "".
                    String popular_category_name = (Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getPopular_category()!=null) ?
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getPopular_category().getName():"";
                    String category_name = (Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getCategory()!=null) ?
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getCategory().getName():"";
                    String outlet_parents_name = (Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getOutlets_parent()!=null) ?
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getOutlets_parent().getName():"";
                    lstBannerNative.add(new DModel_BannerNative(
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getNative_display_category_id(),
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getParents_id(),
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getOutlet_id(),
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getOffer_id(),
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getCategory_id(),
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getPopular_category_id(),
                            popular_category_name,
                            category_name,
                            outlet_parents_name,
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getImage()));
                }
                // Runs only after at least one banner has been added.
                addBannerNativeDisplay();
            }
        }
    }
}
