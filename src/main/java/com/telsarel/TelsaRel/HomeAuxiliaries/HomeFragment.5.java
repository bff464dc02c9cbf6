package com.telsarel.TelsaRel.HomeAuxiliaries;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiExtra;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;
import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener, CleverTapHelperUtility.INativeDisplayCallBack, CleverTapHelperUtility.InAppCallBack {


    private ArrayList<DModel_InterestPlaylist> lstInterestsPlaylist;
    private ArrayList<DModel_NearbyOutlets> lstNearbyOutlets;
    private ArrayList<DModel_Categories> lstCategories;
    private ArrayList<DModel_OfferUseAgain> lstOffersUseAgain;
    RecyclerView recyclerHome;

    ViewSkeletonScreen skeletonScreen;

    private RoundedCornerImageView imvSubscriptionBanner;

    private RecyclerView rcvCategories;
    private HomeCategoriesRecyAdapter adapterCategories;
    private TextView txvWhereUSave;

    private RelativeLayout rlUnLockOffers;
    private RelativeLayout rlPreHomeUnLockOffers;

    /**
     * Set by type in the banner loop of initializeHomeEssentialData.
     */
    private String strEligibleImageUri, strNonEligibleImageUri, strCardOnlyImageUri;

    /**
     * Fills the home screen from the static responses of both home web hits. Only the version and
     * banner block checks for null data. Every later step reads getData() of both responses
     * directly, so both must be loaded before this runs.
     */
    private void initializeHomeEssentialData() {

        if (null != Home_WebHit_Post_homeApiEssential.responseObject && null != Home_WebHit_Post_homeApiEssential.responseObject.getData()) {

            if (null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults() && null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion() && null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion() && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion().length() > 0) {
                // Only "1", in any case, turns force-update on. Any other value, including null,
                // turns it off. It is set before the version check so the dialog below gets this
                // call's value.
                if (null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getForcefullyUpdated() && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getForcefullyUpdated().equalsIgnoreCase("1")) {
                    AppConfig.getInstance().mUser.setForcefullyUpdateActive(true);

                } else {
                    AppConfig.getInstance().mUser.setForcefullyUpdateActive(false);


                }


                // Compared as a decimal, not part by part: "2.10" parses to 2.1, which is lower
                // than "2.9". A non-numeric version string throws NumberFormatException here.
                float f_updated_version = Float.parseFloat(Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion());


                // The dialog shows only for a strictly newer server version. An equal version
                // shows nothing.
                if (f_updated_version > AppConfig.getInstance().mUser.getmAppVersionName()) {
                    Log.d("AppUpdateVersion", "App Version: " + AppConfig.getInstance().mUser.getmAppVersionName());
                    Log.d("AppUpdateVersion", "Server Version: " + f_updated_version);

                    showAppUpdateDialogue(AppConfig.getInstance().mUser.isForcefullyUpdateActive());
                }

            }


            // Each banner type keeps the image of the last entry with that type, and unknown types
            // are skipped. The three URI fields are never cleared, so a type missing from this
            // response keeps its value from an earlier call.
            if (null != Home_WebHit_Post_homeApiEssential.responseObject.getData() && null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscriptionBanner() && Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscriptionBanner().size() > 0)
                for (int i = 0; i < Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscriptionBanner().size(); i++) {

                    if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscriptionBanner().get(i).getType().equalsIgnoreCase("eligible")) {
                        strEligibleImageUri = Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscriptionBanner().get(i).getImage();
                    } else if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscriptionBanner().get(i).getType().equalsIgnoreCase("not_eligible")) {
                        strNonEligibleImageUri = Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscriptionBanner().get(i).getImage();
                    } else if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscriptionBanner().get(i).getType().equalsIgnoreCase("card_only")) {
                        strCardOnlyImageUri = Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscriptionBanner().get(i).getImage();
                    }
                }


        }

        ((MainActivity) requireActivity()).updateGiftAlertBadge(Home_WebHit_Post_homeApiEssential.responseObject.getData().getUnreadGiftCount() > 0);


        // The count is kept in the AppConfig singleton, so it outlives this fragment.
        AppConfig.getInstance().sentGiftsCount = Home_WebHit_Post_homeApiEssential.responseObject.getData().getSentGiftsCount();


        txvWhereUSave.setVisibility(View.GONE);


        // Visibility depends on subscription and app id. With app id "1", subscribers see the
        // recycler and non-subscribers see the banner. With any other id the recycler stays
        // hidden, and unlock offers show only to non-subscribers. Unsubscribed with app id "1" is
        // the only case that does not hide the skeleton here.
        if (AppConfig.getInstance().mUser.isSubscribed()) {
            rlPreHomeUnLockOffers.setVisibility(View.GONE);

            imvSubscriptionBanner.setVisibility(View.GONE);
            rlUnLockOffers.setVisibility(View.GONE);
            skeletonScreen.hide();

            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                rlUnLockOffers.setVisibility(View.GONE);
                imvSubscriptionBanner.setVisibility(View.GONE);
                recyclerHome.setVisibility(View.VISIBLE);
                showTopBanner();
            } else {
                imvSubscriptionBanner.setVisibility(View.GONE);
                recyclerHome.setVisibility(View.GONE);
                rlUnLockOffers.setVisibility(View.GONE);
                skeletonScreen.hide();
            }
        } else {
            rlPreHomeUnLockOffers.setVisibility(View.VISIBLE);

            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                rlUnLockOffers.setVisibility(View.GONE);
                imvSubscriptionBanner.setVisibility(View.VISIBLE);
                recyclerHome.setVisibility(View.GONE);
                showTopBanner();
            } else {
                imvSubscriptionBanner.setVisibility(View.GONE);
                recyclerHome.setVisibility(View.GONE);
                rlUnLockOffers.setVisibility(View.VISIBLE);
                skeletonScreen.hide();
            }
        }

        //For Category list
        lstCategories.clear();
        // Categories come from the extra response, not the essential one. Each list is cleared
        // before refilling, so a repeated call replaces its rows instead of appending.
        if (null != Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories() && Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().size() > 0) {
            for (int nCategory = 0; nCategory < Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().size(); nCategory++) {
                String strCategoryNameForPHP;
                String strCategoryNameForUI;

                // For Arabic, a missing Arabic name falls back to the English name, which is split
                // on "&" instead.
                if (AppConfig.getInstance().mLanguage.equalsIgnoreCase("ar")) {
                    if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getName_ar() != null) {
                        strCategoryNameForPHP = Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getName_ar();

                        try {

                            String[] strMultipleWords = strCategoryNameForPHP.split(" و ");
                            // Only the first two parts survive: "A و B و C" shows as "A و \nB" and
                            // drops C. A name with no " و " has one part, so [1] throws and the
                            // catch falls back to the whole name.
                            strCategoryNameForUI = strMultipleWords[0] + " و \n" + strMultipleWords[1].trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                            strCategoryNameForUI = strCategoryNameForPHP;
                        }
                    } else {
                        strCategoryNameForPHP = Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getName();
                        try {


                            String[] strMultipleWords = strCategoryNameForPHP.split("&");
                            // "Food & Drink" splits to "Food " and " Drink" and becomes "Food &
                            // \nDrink". With no "&" there is one part, [1] throws, and the full
                            // name is kept.
                            strCategoryNameForUI = strMultipleWords[0] + "& \n" + strMultipleWords[1].trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                            strCategoryNameForUI = strCategoryNameForPHP;
                        }

                    }
                } else {
                    strCategoryNameForPHP = Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getName();
                    try {


                        String[] strMultipleWords = strCategoryNameForPHP.split("&");
                        strCategoryNameForUI = strMultipleWords[0] + "& \n" + strMultipleWords[1].trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                        strCategoryNameForUI = strCategoryNameForPHP;
                    }
                }

                // Both forms are kept: the one with a line break for display and the unsplit name.
                lstCategories.add(new DModel_Categories(Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getId(), strCategoryNameForUI, strCategoryNameForPHP, Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getImage(), Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getLogo()));
            }

            // A new adapter is built on every call. When there are no categories, none is set and
            // rcvCategories keeps whatever adapter it had.
            adapterCategories = new HomeCategoriesRecyAdapter(new IAdapterCallback() {
                @Override
                public void onAdapterEventFired(int nWhichEvent, int currentPosition) {


                    // Event 1 is the only one handled. The position indexes lstCategories as it is
                    // at click time.
                    if (nWhichEvent == 1) {
                        CleverTapHelperUtility.getInstance().ctSelectedCategory("" + lstCategories.get(currentPosition).getCategoryID());
                        // The sorting is stored in AppConfig before navToHomeDetailFragment is
                        // called.
                        AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting("2", "location", lstCategories.get(currentPosition).getCategoryID(), lstCategories.get(currentPosition).getCategoryNameorTitle(), 0, "", "", "", 0);

                        navToHomeDetailFragment();
                    }
                }
            }, getActivity(), lstCategories);

            rcvCategories.setAdapter(adapterCategories);
            rcvCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }


        //For Offers Use Again
        lstOffersUseAgain.clear();

        // The currency is looked up only when there are offers to show. App id "4" and "5" get
        // their own strings, and every other id, including "1", gets the Qatar riyal string.
        String strCurrency = "";

        if (null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain() && Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().size() > 0) {
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
                strCurrency = getResources().getString(R.string.txv_kuwait_denar);
            } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                strCurrency = getResources().getString(R.string.txv_oman_denar);
            } else {
                strCurrency = getResources().getString(R.string.txv_qatar_riyal);
            }

            for (int nOfferUseAgain = 0; nOfferUseAgain < Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().size(); nOfferUseAgain++) {

                // Saving is cut toward zero, not rounded: "12.75" gives 12, so strSaving reads as
                // the currency plus " 12". A null saving parses "00.00" and shows 0.
                int saving = (int) Float.parseFloat(Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getApproxSaving() != null ? String.valueOf(Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getApproxSaving()) : "00.00");
                String strSaving = strCurrency + " " + saving;
                String strPercentage = (Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getPercentage_saving() != null ? String.valueOf(Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getPercentage_saving()) : "00.00");
                // Percentage is cut the same way: "33.9" becomes "33".
                strPercentage = "" + (int) Float.parseFloat(strPercentage);

                boolean isFavorite = false;
                // Both flags are true only for "1", in any case. A null value throws here.
                if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getIsfavourite().equalsIgnoreCase("1")) {
                    isFavorite = true;
                }

                boolean isRedeeme = false;
                if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getIsRedeeme().equalsIgnoreCase("1")) {
                    isRedeeme = true;
                }


                lstOffersUseAgain.add(new DModel_OfferUseAgain(Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getImage(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getCategoryId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getCategoryName(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getCategoryLogo(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getOutletName(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getOutletAddress(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getOutletId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getOutletLogo(), strSaving, Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getTitle(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getDescription(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getValidFor(), isFavorite, isRedeeme, Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getEndDatetime(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).isCanSendGift(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getDiscountType(), strPercentage));


            }

        }
        //For Interests_Playlist
        lstInterestsPlaylist.clear();
        if (null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getUserInterestTags() && Home_WebHit_Post_homeApiEssential.responseObject.getData().getUserInterestTags().size() > 0) {
            for (int nPlaylist = 0; nPlaylist < Home_WebHit_Post_homeApiEssential.responseObject.getData().getUserInterestTags().size(); nPlaylist++) {
                lstInterestsPlaylist.add(new DModel_InterestPlaylist(Home_WebHit_Post_homeApiEssential.responseObject.getData().getUserInterestTags().get(nPlaylist).getId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getUserInterestTags().get(nPlaylist).getTitle(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getUserInterestTags().get(nPlaylist).getImage()));
            }
        }


        //For nearbyOutlets
        lstNearbyOutlets.clear();
        if (null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets() && Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().size() > 0) {
            for (int nNearbyOutlets = 0; nNearbyOutlets < Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().size(); nNearbyOutlets++) {
                // isParentAvail is true only when isMultipleChild is "1", in any case.
                boolean isParentAvail = Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getIsMultipleChild().equalsIgnoreCase("1");

                // Only the first linked category is read. Each outlet needs at least one linked
                // category and a non-null outlets_parents, or this line throws.
                lstNearbyOutlets.add(new DModel_NearbyOutlets(Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getName(), isParentAvail, Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getOffersCount(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getDistance(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getName(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getName_ar(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getImage(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getImage_v2(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getLogo(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getImage(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getOutlets_parents().getId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getOutlets_parents().getName()));
            }
        }


    }


}
