package com.telsarel.TelsaRel.HomeAuxiliaries;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.CommonFragments.MerchantDetailFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.DHomeFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DeliveryFragment;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.AreaHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.AreaListingHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.CategoryHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.CategoryParentHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.LocationHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.LocationListingHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.NearbyOutletsPagerFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.NewBrandsPagerFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.GiftsFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.NotificationFragment;
import com.telsarel.TelsaRel.IntroAuxiliaries.OTPVerificationFragment;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.ClaimEligibiltyFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.CreditCardPackagesFragment;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Home screen. Each navigation adds the target on top in main_act_content_frame and hides the
 * caller, so the caller's state stays alive and a back press shows it again. The class also
 * receives native-display and in-app callbacks from CleverTapHelperUtility.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        CleverTapHelperUtility.INativeDisplayCallBack,
        CleverTapHelperUtility.InAppCallBack {

    private String strEligibleImageUri;
    private String strNonEligibleImageUri;
    private String strCardOnlyImageUri;
    private ProgressDilogue progressDilogue;
    private RoundedCornerImageView imvSubscriptionBanner;
    /**
     * The fragment hidden when a banner opens new brands or an outlet detail.
     */
    private Fragment preFrg;


    /**
     * Read by position in handleBannerNativeClick, so its order must match the banner positions
     * the caller passes.
     */
    private ArrayList<DModel_BannerNative> lstBannerNative;
    List lstViewedAppBanners;


    private void handleBannerNativeClick(int tabPos, final int pos) {
        // Only tab position 1 is handled. Any other tab value ignores the tap. The pos argument
        // must be a valid index into lstBannerNative.
        if (tabPos == 1) {

            // A null category id throws NullPointerException in this string switch. An id outside
            // "1" to "7" matches no case, so the tap does nothing.
            switch (lstBannerNative.get(pos).getNative_display_category_id()) {
                case "1":
                    // Qatar eligibility / unlock offers
                    if (AppConfig.getInstance().strUnlockOffersType.equalsIgnoreCase("default")) {
                        // The loader starts before the eligibility request and is not stopped in
                        // this method. progressDilogue must already be created.
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        // Needs a logged-in user in AppConfig, because the phone number is read
                        // from mUser.
                        requestQatarEligibility(AppConfig.getInstance().mUser.getmPhoneNumber());
                    } else {
                        ((MainActivity) getActivity()).unlockOffersForQatar(this);
                    }
                    break;
                case "2":
                    // categories listing
                    AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting("2", "location",
                            lstBannerNative.get(pos).getCategory_id(), lstBannerNative.get(pos).getCategory_name(), 0,
                            "", "", "", 0);
                    navToHomeDetailFragment();
                    break;
                case "3":
                    // new brands listing
                    AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting("2", "location", 0, "", 0,
                            "", "", "", 0);
                    // Hides preFrg rather than this fragment, so preFrg must already point at the
                    // fragment that is visible when the banner is tapped.
                    navToNewBrandsFragment(preFrg);
                    break;
                case "4":
                    // popular categories listing
                    AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting("2", "location", 0,
                            lstBannerNative.get(pos).getPopular_category_name(), lstBannerNative.get(pos).getPopular_category_id(), "", "", "", 0);
                    navToCategoryParentHubFragment();
                    break;
                case "5":
                    // outlets of one parent, sorted alphabetically
                    AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(AppConfig.getInstance().mcategorySorting.getGenderSelectedSortType(), "alphabetically", 0, lstBannerNative.get(pos).getOutlet_parent_name(), 0,
                            lstBannerNative.get(pos).getParent_id()+"", "", "", 0);
                    navToCategoryHubFragment(new Bundle());
                    break;
                case "6":
                    // outlet detail
                    Bundle bundle = new Bundle();
                    // The outlet id arrives as text and must be a plain integer; anything else
                    // makes parseInt throw NumberFormatException.
                    bundle.putInt("outletId", Integer.parseInt(lstBannerNative.get(pos).getOutlet_id()));
                    navToMerchantDetailFragment(preFrg, bundle);

                    break;
                case "7":
                    // offer detail through offer id.

                    requestOfferDetail(lstBannerNative.get(pos).getOffer_id());
                    break;
            }
        }


    }

    private void loadArrayList() {
        Gson gson = new Gson();

        String json = AppConfig.getInstance().loadAppBannerList();
        // Parsing into a raw List gives Gson's default element types: numbers come back as Double
        // and objects as maps. A null input gives a null list, which the check below handles.
        lstViewedAppBanners = gson.fromJson(json, List.class);
        if (lstViewedAppBanners != null && lstViewedAppBanners.size() > 0) {
            for (int i = 0; i < lstViewedAppBanners.size(); i++) {
                // Entries are only logged here; the list is not used further in this method.
                Log.d("ArrayListText", "showAppBanner1: " + lstViewedAppBanners.get(i));
            }

        } else {
            Log.d("ArrayListText", "showAppBanner0: " + json);
        }

    }

    private void loadDefaultBanner() {
        // The drawable is decoded at 1440x1040. The remote banner in loadImageIntoBanner is loaded
        // at its own size. The placeholder shows while loading and the error drawable shows on
        // failure.
        Picasso.get().load(R.drawable.default_eligible).resize(1440, 1040).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).into(imvSubscriptionBanner);
        // Every banner loader sets the click listener and bounds again, so the view stays
        // clickable whichever loader ran last.
        imvSubscriptionBanner.setOnClickListener(this);
        imvSubscriptionBanner.setAdjustViewBounds(true);
    }

    private void loadImageIntoBanner(String strEligibilityStatus) {
        String strEligibleImageUrlFinal;
        // A null status throws NullPointerException in the string switch.
        switch (strEligibilityStatus) {
            case "eligible":
                // The base is joined to the stored image path by plain concatenation, so a null
                // path turns into the text "null" in the URL.
                strEligibleImageUrlFinal = "https://cdn.example/" + strEligibleImageUri;
                break;
            case "not_eligible":
                strEligibleImageUrlFinal = "https://cdn.example/" + strNonEligibleImageUri;
                break;

            case "card_only":
                strEligibleImageUrlFinal = "https://cdn.example/" + strCardOnlyImageUri;
                break;
            default:
                // Any status other than the three known values falls back to the card-only image.
                strEligibleImageUrlFinal = "https://cdn.example/" + strCardOnlyImageUri;
                break;
        }
        Picasso.get().load(strEligibleImageUrlFinal).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).into(imvSubscriptionBanner);
        imvSubscriptionBanner.setOnClickListener(this);
        imvSubscriptionBanner.setAdjustViewBounds(true);
    }

    private void loadSuspendedBanner() {
        Picasso.get().load(R.drawable.suspended_banner).resize(1440, 1040).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).into(imvSubscriptionBanner);
        imvSubscriptionBanner.setOnClickListener(this);
        imvSubscriptionBanner.setAdjustViewBounds(true);
    }

    private void logFabricCustomEvent(String type, String category) {
        // Passes the event on to AppConfig's custom Firebase logger along with the current
        // context.
        AppConfig.getInstance().customLogFirebaseEvent(type, category, getContext());
    }

    private void logFireBaseEvent() {

        AppConfig.getInstance().logFirebaseEvent("Gain_Access", this.getContext());

    }

    private void navToAllRecommendationFragment(Fragment fragment) {

        // getFragmentManager gives null when the fragment is not attached, and beginTransaction
        // then throws NullPointerException. The requireFragmentManager calls used elsewhere throw
        // IllegalStateException instead.
        FragmentManager manager = getFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        // For Arabic the slide directions are mirrored. The four arguments are the enter, exit,
        // pop-enter and pop-exit animations.
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }

        AllRecommendationFragment allRecommendationFragment = new AllRecommendationFragment();
        // add plus hide, instead of replace, keeps the hidden fragment's views. The back-stack
        // entry below is what brings it back.
        transaction.add(R.id.main_act_content_frame, allRecommendationFragment, "AllRecommendationFragment");
        transaction.addToBackStack("AllRecommendationFragment");
        transaction.hide(fragment);
        // commit is asynchronous. Calling it after the activity has saved its state throws
        // IllegalStateException.
        transaction.commit();
    }

    private void navToAreaFragment() {
        FragmentManager manager = requireFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }

        AreaHubFragment fragment = new AreaHubFragment();
        transaction.add(R.id.main_act_content_frame, fragment, "AreaHubFragment");
        transaction.addToBackStack("AreaHubFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void navToAreaHubFragment() {
        FragmentManager manager = requireFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        AreaListingHubFragment fragment = new AreaListingHubFragment();
        transaction.add(R.id.main_act_content_frame, fragment, "AreaListingHubFragment");
        transaction.addToBackStack("AreaListingHubFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void navToCategoryHubFragment(Bundle bundle) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        final CategoryHubFragment fragment = new CategoryHubFragment();
        fragment.setArguments(bundle);
        transaction.add(R.id.main_act_content_frame, fragment, "CategoryHubFragment");
        transaction.addToBackStack("CategoryHubFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void navToCategoryHubFragmentNotification(Bundle bundle) {
        final CategoryHubFragment fragment = new CategoryHubFragment();
        fragment.setArguments(bundle);
        // Uses the activity's support manager and no animations. hide(this) assumes this fragment
        // belongs to that same manager.
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.main_act_content_frame, fragment, "CategoryHubFragment");
        transaction.addToBackStack("CategoryHubFragment");
        transaction.hide(this);
        transaction.commit();

    }

    private void navToCategoryParentHubFragment() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        CategoryParentHubFragment fragment = new CategoryParentHubFragment();
        transaction.add(R.id.main_act_content_frame, fragment, "CategoryParentHubFragment");
        transaction.addToBackStack("CategoryParentHubFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void navToClaimEligibiltyFragment() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        ClaimEligibiltyFragment claimEligibiltyFragment = new ClaimEligibiltyFragment();
        transaction.add(R.id.main_act_content_frame, claimEligibiltyFragment, "ClaimEligibiltyFragment");
        transaction.addToBackStack("ClaimEligibiltyFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void navToCreditCardPackagesFragment(Fragment fragment) {
        // This flag is always cleared before the packages screen opens.
        AppConfig.getInstance().isCommingFromOoredooPaymentFailure = false;
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final CreditCardPackagesFragment creditCardPackagesFragment = new CreditCardPackagesFragment();
        transaction.add(R.id.main_act_content_frame, creditCardPackagesFragment, "CreditCardPackagesFragment");
        transaction.addToBackStack("CreditCardPackagesFragment");
        transaction.hide(fragment);
        transaction.commit();
    }

    private void navToDeliveryFragment() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        DeliveryFragment deliveryFragment = new DeliveryFragment();
        transaction.add(R.id.main_act_content_frame, deliveryFragment, "DeliveryFragment");
        transaction.addToBackStack("DeliveryFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void navToGiftsFragment(Fragment fragment, boolean isComingFromSendGift) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComingFromSendGift", isComingFromSendGift);
        FragmentManager manager = getFragmentManager();
        // Switches the bottom bar before the transaction is built. Objects.requireNonNull throws
        // if the fragment has no activity.
        Objects.requireNonNull((MainActivity) getActivity()).switchBottomBar(2);
        FragmentTransaction transaction = manager.beginTransaction();
        final GiftsFragment frg = new GiftsFragment();
        frg.setArguments(bundle);
        transaction.add(R.id.main_act_content_frame, frg, "GiftsFragment");
        transaction.addToBackStack("GiftsFragment");
        transaction.hide(fragment);
        transaction.commit();
    }

    private void navToHomeDeliveryFragment() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        DHomeFragment dHomeFragment = new DHomeFragment();
        transaction.add(R.id.main_act_content_frame, dHomeFragment, "DHomeFragment");
        transaction.addToBackStack("DHomeFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void navToLocationFragment() {
        FragmentManager manager = requireFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        LocationHubFragment fragment = new LocationHubFragment();
        transaction.add(R.id.main_act_content_frame, fragment, "LocationHubFragment");
        transaction.addToBackStack("LocationHubFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void navToLocationHubFragment() {
        FragmentManager manager = requireFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        LocationListingHubFragment fragment = new LocationListingHubFragment();
        transaction.add(R.id.main_act_content_frame, fragment, "LocationListingHubFragment");
        transaction.addToBackStack("LocationListingHubFragment");
        transaction.hide(this);
        transaction.commit();
    }

    final void navToMerchantDetailFragment(Fragment fragment, Bundle bundle) {
        // The transaction is built only while attached to an activity; otherwise the call does
        // nothing.
        if (getActivity() != null && isAdded()) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            final MerchantDetailFragment frg = new MerchantDetailFragment();
            frg.setArguments(bundle);
            // The tag is spelled exactly like this. Any lookup by tag or back-stack name must use
            // the same string.
            transaction.add(R.id.main_act_content_frame, frg, "OutletDetailFramgnet");
            transaction.addToBackStack("OutletDetailFramgnet");
            transaction.hide(fragment);
            transaction.commit();
        }
    }

    private void navToNearbyOutletsFragment(Fragment fragment) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        NearbyOutletsPagerFragment nearbyOutletsPagerFragment = new NearbyOutletsPagerFragment();
        transaction.add(R.id.main_act_content_frame, nearbyOutletsPagerFragment, "NearbyOutletsPagerFragment");
        transaction.addToBackStack("NearbyOutletsPagerFragment");
        transaction.hide(fragment);
        transaction.commit();
    }

    private void navToNewBrandsFragment(Fragment fragment) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        NewBrandsPagerFragment newBrandsPagerFragment = new NewBrandsPagerFragment();
        transaction.add(R.id.main_act_content_frame, newBrandsPagerFragment, "NewBrandsPagerFragment");
        transaction.addToBackStack("NewBrandsPagerFragment");
        transaction.hide(fragment);
        transaction.commit();

    }

    private void navToNotificationFragmentWithArguments(Bundle bundle) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = new NotificationFragment();
        fragment.setArguments(bundle);
        // This tag differs from the class name, so lookups must use "NotificationsFragment".
        transaction.add(R.id.main_act_content_frame, fragment, "NotificationsFragment");
        transaction.addToBackStack("NotificationsFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void navToOTPVerificationFragment(Bundle bundle) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        OTPVerificationFragment fragment = new OTPVerificationFragment();
        fragment.setArguments(bundle);
        transaction.add(R.id.main_act_content_frame, fragment, "OTPVerificationFragment");
        transaction.addToBackStack("OTPVerificationFragment");
        transaction.hide(this);
        transaction.commit();
    }

}
