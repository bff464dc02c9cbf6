package com.telsarel.TelsaRel.HomeAuxiliaries;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.displayunits.CTDisplayUnitType;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnitContent;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.OffersFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.SavingsSummaryFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.SearchOffersFragment;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.AccountFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionBusinessSuccessFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionDetailsFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionEligibleFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionEligibleSuccessFragment;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Home screen fragment. It fills the home sections, renders the CleverTap native display carousel
 * and routes CleverTap clicks and in-app banners to other screens. Each screen is added over the
 * current one and the current one is hidden.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        CleverTapHelperUtility.INativeDisplayCallBack,
        CleverTapHelperUtility.InAppCallBack {
    boolean canTrackNativeDisplayScroll;
    /**
     * The carousel scroll listener keeps the last position it reported as viewed here. A view
     * event is raised only when the visible position differs from this value.
     */
    int homeRetryCount;
    private CTNativeDisplayAdapter adapterCTNativeDisplay;
    private LinearLayout llAreaOutlets;
    private LinearLayout llFeaturedBrands;
    private LinearLayout llInterestPlaylist;
    private LinearLayout llLocationOutlets;
    private LinearLayout llNearbyOutlets;
    private LinearLayout llNewBrands;
    private LinearLayout llPopCategories;
    private LinearLayout llRecentViewedSection;
    private LinearLayout llSectionContainer;
    private LinearLayout llSpecialOffers;
    private LinearLayout llUseAgainOffers;
    private ArrayList<DModel_AreaLocationOutlets> lstAreaOutlets;
    private ArrayList<DModel_FeaturedBrands> lstFeaturedBrands;
    private ArrayList<DModel_InterestPlaylist> lstInterestsPlaylist;
    private ArrayList<DModel_AreaLocationOutlets> lstLocationOutlets;
    private ArrayList<DModel_NearbyOutlets> lstNearbyOutlets;
    private ArrayList<DModel_NewBrands> lstNewBrands;
    private ArrayList<DModel_OfferUseAgain> lstOffersUseAgain;
    private ArrayList<DModel_PopupCat> lstPopCategories;
    private ArrayList<DModel_Outlet> lstRecentViewedSection;
    ArrayList<DModel_RecommendationOutlets> lstRecommendationOutlets;
    private ArrayList<DModel_HomeApiOffers> lstSpecialOffers;
    /**
     * This fragment is hidden when a CleverTap click opens the merchant detail screen.
     */
    private Fragment preFrg;
    FragmentManager mFrgmgr;
    private LayoutInflater mInflater;
    private RelativeLayout rlPreHomeUnLockOffers;
    private ProgressDilogue progressDilogue;
    private RecyclerView rcvCTNativeDisplay;

//CLEVERTAP
    private void onCTNativeDisplayClickListener(HashMap<String,String> extras){
        // With no extras there is no navigation target, so the click does nothing.
        if(extras==null ||extras.isEmpty() || extras.size()<=0){
            return;
        }
        String navigationType=getCTNavigationType(extras);
        // The click is dropped when there is no navigation type or shouldPerformCTNavigation
        // rejects it.
        if(navigationType==null ||!shouldPerformCTNavigation(extras,navigationType)){
            return;
        }
        int idValue;
        Bundle args;
        String name;
        switch (navigationType) {
            case "popular_category_screen": {
                // Each id extra must be a decimal integer. Integer.parseInt throws
                // NumberFormatException for a missing or non-numeric value.
                idValue = Integer.parseInt(extras.get("popular_category_id"));
                name =  extras.get("popular_category_name");
                // The sort state goes into the shared AppConfig before navigating. A popular
                // category fills the fifth argument and leaves the category id at 0.
                AppConfig.getInstance().mcategorySorting =
                        new DModel_CategorySorting("2", "alphabetically", 0, name, idValue, "", "", "", 0);
                navToCategoryParentHubFragment();
            }
            break;

            case "category_screen": {
                idValue = Integer.parseInt(extras.get("category_id"));
                name =  extras.get("category_name");
                // A plain category fills the third argument and leaves the popular category id at
                // 0, which is the reverse of the popular case.
                AppConfig.getInstance().mcategorySorting =
                        new DModel_CategorySorting("2", "alphabetically", idValue, name, 0, "", "", "", 0);
                navToHomeDetailFragment();
            }
            break;
            case "brand_parent_screen": {
                idValue = Integer.parseInt(extras.get("brand_parent_id"));
                name =  extras.get("brand_parent_name");
                // This keeps the gender sort type already in mcategorySorting, so that object must
                // be set beforehand. The id is passed as text, so 42 becomes "42".
                AppConfig.getInstance().mcategorySorting =
                        new DModel_CategorySorting(AppConfig.getInstance().mcategorySorting.getGenderSelectedSortType(), "alphabetically", 0, name, 0, "" + idValue, "", "", 0);
                Bundle bundleCategoryHub = new Bundle();
                navToCategoryHubFragment(bundleCategoryHub);
            }
            break;
            case "merchant_screen": {
                idValue = Integer.parseInt(extras.get("merchant_id"));
                args = new Bundle();
                args.putInt("outletId", idValue);
                navToMerchantDetailFragment(preFrg, args);
            }
            break;
            case "offer_popup": {
                idValue = Integer.parseInt(extras.get("offer_id"));
                requestOfferDetail(idValue);
            }
            break;
            case "subscription_page": {
                // This reuses the unlock-offers view's own click handling instead of repeating it
                // here.
                rlPreHomeUnLockOffers.performClick();
            }
            break;
            case "new_brands_screen": {
                String tagFrag = returnStackFragment();
                Fragment fr = mFrgmgr.findFragmentByTag(tagFrag);
                navToNewBrandsFragment(fr);
            }
            break;
            default:break;
        }
    }
    /**
     * This follows the same routing as the native display click, except for "subscription_page".
     */
    private void onCTInAppClickListener(HashMap<String,String> extras){
        if(extras==null ||extras.isEmpty() || extras.size()<=0){
            return;
        }
        String navigationType=getCTNavigationType(extras);
        if(navigationType==null ||!shouldPerformCTNavigation(extras,navigationType)){
            return;
        }
        int idValue;
        Bundle args;
        String name;
        switch (navigationType) {
            case "popular_category_screen": {
                idValue = Integer.parseInt(extras.get("popular_category_id"));
                name =  extras.get("popular_category_name");
                AppConfig.getInstance().mcategorySorting =
                        new DModel_CategorySorting("2", "alphabetically", 0, name, idValue, "", "", "", 0);
                navToCategoryParentHubFragment();
            }
            break;

            case "category_screen": {
                idValue = Integer.parseInt(extras.get("category_id"));
                name =  extras.get("category_name");
                AppConfig.getInstance().mcategorySorting =
                        new DModel_CategorySorting("2", "alphabetically", idValue, name, 0, "", "", "", 0);
                navToHomeDetailFragment();
            }
            break;
            case "brand_parent_screen": {
                idValue = Integer.parseInt(extras.get("brand_parent_id"));
                name =  extras.get("brand_parent_name");
                AppConfig.getInstance().mcategorySorting =
                        new DModel_CategorySorting(AppConfig.getInstance().mcategorySorting.getGenderSelectedSortType(), "alphabetically", 0, name, 0, "" + idValue, "", "", 0);
                Bundle bundleCategoryHub = new Bundle();
                navToCategoryHubFragment(bundleCategoryHub);
            }
            break;
            case "merchant_screen": {
                idValue = Integer.parseInt(extras.get("merchant_id"));
                args = new Bundle();
                args.putInt("outletId", idValue);
                navToMerchantDetailFragment(preFrg, args);
            }
            break;
            case "offer_popup": {
                idValue = Integer.parseInt(extras.get("offer_id"));
                requestOfferDetail(idValue);
            }
            break;
            case "subscription_page": {
                // With the "default" unlock type, a loader is shown and eligibility is requested
                // with the user's phone number. Any other type hands the unlock to MainActivity.
                if(AppConfig.getInstance().strUnlockOffersType.equalsIgnoreCase("default"))
                {
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    requestQatarEligibility(AppConfig.getInstance().mUser.getmPhoneNumber());
                }else{
                    ((MainActivity)getActivity()).unlockOffersForQatar(this);
                }
            }
            break;
            case "new_brands_screen": {
                String tagFrag = returnStackFragment();
                Fragment fr = mFrgmgr.findFragmentByTag(tagFrag);
                navToNewBrandsFragment(fr);
            }
            break;
            default:break;
        }
    }

    // Adds each home section that has data and removes the empty ones from the container
    private void populateHomeData(boolean hidePreHome) {
        // Every section view starts inside llSectionContainer. A section with data is filled, and
        // a section without data is removed, so empty sections take no space.
        if (lstOffersUseAgain.size() > 0) {
            addUseAgainOffers(mInflater);
        } else {
            llSectionContainer.removeView(llUseAgainOffers);
        }
        Log.d("LOG_UP:", "lstRecommendationOutlets: " + lstRecommendationOutlets.size());
        // Recommendations and the native display are added whatever the list sizes.
        addRecommendationOutlets(mInflater);
        if (lstRecentViewedSection.size() > 0) {
            addRecentViewedOutlets(mInflater);
        } else {
            llSectionContainer.removeView(llRecentViewedSection);
        }
        if (lstInterestsPlaylist.size() > 0) {
            addInterestPlaylist(mInflater);
        } else {
            llSectionContainer.removeView(llInterestPlaylist);
        }
        if (lstNearbyOutlets.size() > 0) {
            addNearbyOutlets(mInflater);
        } else {
            llSectionContainer.removeView(llNearbyOutlets);
        }
        if (lstPopCategories.size() > 0) {
            addPopCategories(mInflater);
        } else {
            llSectionContainer.removeView(llPopCategories);
        }
        addNativeDisplay(mInflater);
        if (lstNewBrands.size() > 0) {
            addNewBrands(mInflater);
        } else {
            llSectionContainer.removeView(llNewBrands);
        }
        if (lstSpecialOffers.size() > 0) {
            addSpecialOffers(mInflater);
        } else {
            llSectionContainer.removeView(llSpecialOffers);
        }
        if (lstFeaturedBrands.size() > 0) {
            addFeaturedBrands(mInflater);
        } else {
            llSectionContainer.removeView(llFeaturedBrands);
        }
        if (lstAreaOutlets.size() > 0) {
            addAreaOutlets(mInflater);
        } else {
            llSectionContainer.removeView(llAreaOutlets);
        }
        if (lstLocationOutlets.size() > 0) {
            addLocationOutlets(mInflater);
        } else {
            llSectionContainer.removeView(llLocationOutlets);
        }
        // The pre-home view is shown only when hidePreHome is false.
        if (hidePreHome) {
            setPreHomeVisibility(false);
        } else {
            setPreHomeVisibility(true);
        }
    }

//CLEVERTAP
    private void prepareDisplayUnit(ArrayList<CleverTapDisplayUnit> extras){
        // A null list leaves the carousel adapter and listeners unchanged.
        if (extras != null) {

            final ArrayList<DModel_CTNativeDisplayUnitContent> contentItems = new ArrayList<>();
            for (int i = 0; i <extras.size(); i++) {
                // Every unit must carry a "navigation_type" extra, because equalsIgnoreCase is
                // called on the result.
                String type = (String) extras.get(i).getCustomExtras().get("navigation_type");
                // Units with navigation type "recommendations" never appear in this carousel.
                if(type.equalsIgnoreCase("recommendations")){
                    continue;
                }
                // Each content entry becomes its own carousel item, and all of them share the
                // unit's ID and extras. A unit with three contents gives three items, and clicking
                // any one reports the same unit.
                for(CleverTapDisplayUnitContent ctContent:extras.get(i).getContents()){
                    DModel_CTNativeDisplayUnitContent content= new DModel_CTNativeDisplayUnitContent(ctContent.getTitle(),ctContent.getMessage(),ctContent.getMedia(),extras.get(i).getUnitID(),extras.get(i).getCustomExtras(),extras.get(i).getType());
                    contentItems.add(content);
                }
            }
            adapterCTNativeDisplay = new CTNativeDisplayAdapter(CTDisplayUnitType.CAROUSEL, new IAdapterCallback() {
                @Override
                public void onAdapterEventFired(int eventType, int position) {
                    // Only event type 1, an item click, is handled. Other event types are ignored.
                    if(eventType==1){//ONITEMCLICK
                        // The clicked event is raised before navigation, then the click is tracked
                        // with the navigation type and name.
                        CleverTapHelperUtility.getInstance().ctRaiseNativeDisplayClickedEvent(contentItems.get(position).getUnitID());
                        onCTNativeDisplayClickListener(contentItems.get(position).getCustomExtras());
                        String navType=getCTNavigationType(contentItems.get(position).getCustomExtras());
                        String name= getCTName(contentItems.get(position).getCustomExtras());
                        CleverTapHelperUtility.getInstance().ctClickedNativeDisplay(navType,contentItems.get(position).getUnitID(),name );
                    }
                }
            },getContext(), contentItems);
            rcvCTNativeDisplay.setAdapter(adapterCTNativeDisplay);
            rcvCTNativeDisplay.setLayoutManager(
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
            // This listener is on the view tree observer, so it fires for any scroll in the tree,
            // not only the carousel. canTrackNativeDisplayScroll gates it, and the position check
            // below stops repeat events. For example, scrolling that gives positions 0, 1, 1, 2
            // reports 1 and 2 once each.
            rcvCTNativeDisplay.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if(canTrackNativeDisplayScroll){
                        LinearLayoutManager recomOutletsLM= (LinearLayoutManager) rcvCTNativeDisplay.getLayoutManager();
                        if(recomOutletsLM!=null) {
                            int position = recomOutletsLM.findFirstCompletelyVisibleItemPosition();
                            // findFirstCompletelyVisibleItemPosition returns -1 when no item is
                            // fully visible, so a partly visible carousel reports nothing.
                            if (position >= 0) {
                                if (homeRetryCount != position) {
                                    // The view event takes the unit ID at this position in
                                    // AppConfig's lstNativeDisplayUnits.
                                    Log.d("LOG_UP", "onRCVScrollChange: " + AppConfig.getInstance().lstNativeDisplayUnits.get(position).getUnitID());
                                    CleverTapHelperUtility.getInstance().ctRaiseNativeDisplayViewedEvent(AppConfig.getInstance().lstNativeDisplayUnits.get(position).getUnitID());
                                    homeRetryCount = position;
                                }
                            }
                        }
                    }


                }
            });
        }
    }

    final void navigateUponAppBanner(String navigationType,String offerVal, String outletVal) {
        String tagFrag = returnStackFragment();
        Log.e("navigateUponAppBanner", "navigateUponAppBanner tag: " + tagFrag);
        // The fragment tagged by returnStackFragment is the one hidden under the new screen.
        Fragment fr = (Fragment) mFrgmgr.findFragmentByTag(tagFrag);
        Bundle args = new Bundle();

        switch (navigationType) {
            case "offers": {
                try {
                    // For "offers" only the offer id is stored; no screen is opened.
                    args.putInt("offerId", Integer.parseInt(offerVal));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            break;
            case "outlets": {
                try {
                    // A non-numeric outlet value is logged and the merchant screen is not opened.
                    args.putInt("outletId", Integer.parseInt(outletVal));
                    navToMerchantDetailFragment(fr, args);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            break;
            case "ooredoo_cc": {
                // This flag is set before opening the credit card packages. It is false for
                // "ooredoo_cc" and true for "non_ooredoo_cc".
                AppConfig.getInstance().isNonOoredooProtocolActive=false;
                navToCreditCardPackagesFragment(fr);
            }
            break;
            case "non_ooredoo_cc": {
                AppConfig.getInstance().isNonOoredooProtocolActive=true;
                navToCreditCardPackagesFragment(fr);
            }
            break;
            case "favourites": {
                // Favourites opens the offers list in its saved-offers state with no category
                // filter.
                args.putString("offerListingState", "savedOffers");
                args.putString("popCatId", "");
                navToOffersFragment(fr, args);
            }
            break;
        }
    }

    /**
     * Screens are added on top instead of replacing the current one, so the hidden fragment keeps
     * its state. The back stack name matches the tag, so pressing back pops this entry and shows
     * the hidden fragment again.
     */
    private void navToOffersFragment(Fragment hiddenFragment, Bundle args) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgOfferPop = new OffersFragment();
        frgOfferPop.setArguments(args);
        // The tag is "FavouritesFragment" even though the class is OffersFragment, so lookups by
        // tag must use that name.
        ft.add(R.id.main_act_content_frame, frgOfferPop, "FavouritesFragment");
        ft.addToBackStack("FavouritesFragment");
        ft.hide(hiddenFragment);
        ft.commit();
    }

    private void navToProfileFragment(Fragment hiddenFragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgAccount = new AccountFragment();
        ft.add(R.id.main_act_content_frame, frgAccount, "AccountFragment");
        ft.addToBackStack("AccountFragment");
        ft.hide(hiddenFragment);
        ft.commit();
    }

    private void navToQatarEligibleFragment() {
        ((MainActivity) getActivity()).navToQatarEligibleFragment(this);
    }

    private void navToRateApp() {
        try {
            // The market URI opens the Play Store app. With NEW_DOCUMENT and MULTIPLE_TASK it runs
            // in a separate task, and NO_HISTORY drops it once the user leaves.
            Uri uri = Uri.parse("market://details?id=" + "com.telsarel.TelsaRel");
            Intent rateAppintent = new Intent(Intent.ACTION_VIEW, uri);
            rateAppintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(rateAppintent);
        } catch (ActivityNotFoundException e) {
            // Devices without a store app throw ActivityNotFoundException, so the same listing is
            // opened as a web URL instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.telsarel.TelsaRel")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navToSavingsSummary(Fragment hiddenFragment) {
        //for bottom navigation
        Objects.requireNonNull((MainActivity) getActivity()).switchBottomBar(3);

        // requireFragmentManager throws IllegalStateException when the fragment is not attached.
        FragmentTransaction ft = requireFragmentManager().beginTransaction();
        Fragment bottomFrg=new SavingsSummaryFragment();
        ft.add(R.id.main_act_content_frame, bottomFrg, "SavingsSummaryFragment");
        ft.addToBackStack("SavingsSummaryFragment");
        ft.hide(hiddenFragment);
        ft.commit();
    }

    private void navToSearchOffersFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // In Arabic the enter and exit animations are mirrored so screens slide in the
        // right-to-left direction.
        boolean isAppLocaleArabic = AppConfig.getInstance().isAppLangArabic;
        if (isAppLocaleArabic) {
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right,
                    R.anim.exit_to_left);

        } else {
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                    R.anim.exit_to_right);

        }
        Fragment frgOfferSearch = new SearchOffersFragment();
        ft.add(R.id.main_act_content_frame, frgOfferSearch, "SearchOffersFragment");
        ft.addToBackStack("SearchOffersFragment");
        // Unlike the helpers that take hiddenFragment, these transactions always hide the home
        // fragment itself.
        ft.hide(this);
        ft.commit();
    }

    private void navToSubscriptionBusinessSuccessFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment subcribeFrg = new SubscriptionBusinessSuccessFragment();
        ft.add(R.id.main_act_content_frame, subcribeFrg, "SubscriptionBusinessSuccessFragment");
        ft.addToBackStack("SubscriptionBusinessSuccessFragment");
        ft.hide(this);
        ft.commit();
    }

    private void navToSubscriptionDetailFragment(Fragment hiddenFragment, Bundle args) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgSubscribeDetail = new SubscriptionDetailsFragment();
        frgSubscribeDetail.setArguments(args);
        ft.add(R.id.main_act_content_frame, frgSubscribeDetail, "SubscriptionDetailsFragment");
        ft.addToBackStack("SubscriptionDetailsFragment");
        ft.hide(hiddenFragment);
        ft.commit();
    }

    private void navToSubscriptionEligibleFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgSubscribeEligible = new SubscriptionEligibleFragment();
        ft.add(R.id.main_act_content_frame, frgSubscribeEligible, "SubscriptionEligibleFragment");
        ft.addToBackStack("SubscriptionEligibleFragment");
        ft.hide(this);
        ft.commit();
    }

    private void navToSubscriptionEligibleSuccessFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment subcribeFrg = new SubscriptionEligibleSuccessFragment();
        ft.add(R.id.main_act_content_frame, subcribeFrg, "SubscriptionEligibleSuccessFragment");
        ft.addToBackStack("SubscriptionEligibleSuccessFragment");
        ft.hide(this);
        ft.commit();
    }

}
