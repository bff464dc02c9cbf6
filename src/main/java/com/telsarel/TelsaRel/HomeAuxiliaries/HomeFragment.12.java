package com.telsarel.TelsaRel.HomeAuxiliaries;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.ActivityOffers_Webhit_Get_getOfferDetail;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener, CleverTapHelperUtility.INativeDisplayCallBack, CleverTapHelperUtility.InAppCallBack {

    private LinearLayout llSocialsContainer, llHideSocials;
    private NestedScrollView svHomeCntnr, svPreHomeCntnr;
    private RelativeLayout rlHomeSearch;
    private ProgressDilogue progressDilogue;
    private boolean shouldDisplayUpdateDialogue;
    private DModel_OfferDetail dModel_offerDetail;
    private LinearLayout llSectionContainer, llChatButton;
    private ArrayList<DModel_Outlet> lstRecentViewedSection = new ArrayList<>();
    private LinearLayout llRecentViewedSection;
    private HomeRecentViewedAdapter adapterRecentSection;
    private LayoutInflater mInflater;
    private LinearLayout llNativeDisplay;
    private RecyclerView rcvCTNativeDisplay;
    private boolean canTrackNativeDisplayScroll;

    INavBarUpdateListener navBarListener;
    FragmentManager mFrgmgr;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        OurOnCreate(v);

        // App ids "4" and "5" are reset to "1" and country 1, then saved. The method continues
        // after navtoLogin, so the requests below run with app id "1".
        if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")||AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")){
            AppConfig.getInstance().mUser.setmAppId("1");
            AppConfig.getInstance().mSelectedCountry = 1;
            AppConfig.getInstance().saveUserData();
            AppConfig.getInstance().navtoLogin();
        }
        // A stored auth token goes straight to the home request. Without one, authorization needs
        // the FCM token, and with neither only a network error is shown.
        if (AppConfig.getInstance().mUser.getmAuthorizationToken().length() > 0) {

            requestHomeApiEssential(AppConfig.getInstance().mUser.getmAppId(), true, true);

        } else {
            String firebaseToken = AppConfig.getInstance().loadFCMToken();
            if (firebaseToken.length() > 0) {

                // The loader starts here; requestAuthorization is expected to stop it.
                progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                requestAuthorization(firebaseToken);

            } else {
                showAlertDialog(null, AppConfig.getInstance().getNetworkErrorMessage(), null, null, false, true, null);
            }
        }

        // This skips the CleverTap request when the stored eligibility-check date is today.
        if (!AppConfig.getInstance().isTodaysDateForCleverTap(AppConfig.getInstance().mUser.mlastEligibilityCheckDate)) {
            requestClevertapData();
        }

        checkDeeplinkingOrPushNTF();

        // An empty interest string sends the user to pick interests, tagged with the "Home" state.
        if(AppConfig.getInstance().mUser.getmUserInterest().length() == 0 ){
            Bundle args = new Bundle();
            args.putString("interestState","Home");
            navToInterestFragment(args);
        }

        // Each time the native display block scrolls into view, one viewed event is sent for its
        // first fully visible unit. The flag then blocks repeats until the block leaves view and
        // the flag resets. The flag is set even when no event could be sent.
        svHomeCntnr.getViewTreeObserver().addOnScrollChangedListener(() -> {
            Rect scrollBounds = new Rect();
            svHomeCntnr.getHitRect(scrollBounds);
            if (isViewVisible(llNativeDisplay) && rcvCTNativeDisplay != null){
                if (!canTrackNativeDisplayScroll){
                    if (AppConfig.getInstance().lstNativeDisplayUnits != null){
                        if ((LinearLayoutManager) rcvCTNativeDisplay.getLayoutManager() != null) {
                            int position = ((LinearLayoutManager) rcvCTNativeDisplay.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                            // findFirstCompletelyVisibleItemPosition returns -1 when no item is
                            // fully on screen.
                            if (position >= 0){
                                // The adapter position is used as an index into
                                // lstNativeDisplayUnits, so the list order must match the adapter
                                // order.
                                CleverTapHelperUtility.getInstance().ctRaiseNativeDisplayViewedEvent(AppConfig.getInstance().lstNativeDisplayUnits.get(position).getUnitID());
                            }
                        }
                    }
                    canTrackNativeDisplayScroll = true;
                }
            } else{
                canTrackNativeDisplayScroll = false;
            }
        });

        // The same flag also stops updateChatIcon from showing the button later.
        if(AppConfig.getInstance().ToHideChatButtonAndShowOnAppKill){
            llChatButton.setVisibility(View.GONE);
        }
        // Only the presence of a token is logged, never its value.
        Log.d("LOG_UP", "authorization: " + (AppConfig.getInstance().mUser.getmAuthorizationToken().length() > 0 ? "present" : "absent"));

        return v;
    }

    /**
     * Both builders read the shared AppConfig list, the same list the scroll listener indexes
     * into.
     */
    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> units) {
        prepareDisplayUnit(AppConfig.getInstance().lstNativeDisplayUnits);
        prepareRecommendationUnit(AppConfig.getInstance().lstNativeDisplayUnits);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // This runs when the fragment is shown again through show/hide, so the recent-viewed list
        // is reloaded each time.
        if (!hidden) {
            if (getActivity() != null && isAdded()) {
                AppConfig.getInstance().closeKeyboard(getActivity());
                AppConfig.getInstance().loadRecentViewed();
                lstRecentViewedSection = AppConfig.getInstance().loadRecentViewed();
                if (lstRecentViewedSection.size() > 0) {
                    if (adapterRecentSection != null) {
                        addRecentViewedOutlets(mInflater);
                        adapterRecentSection.notifyDataSetChanged();
                    } else {
                        // No adapter means the recent section was never built, so detaching and
                        // reattaching recreates the view to build it.
                        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
                    }
                } else {
                    // Dropping the adapter makes the next non-empty list take the detach/attach
                    // path.
                    adapterRecentSection = null;
                    if (llRecentViewedSection != null && llSectionContainer != null)
                        llSectionContainer.removeView(llRecentViewedSection);
                }
            }


            // A host that is not MainActivity, or a null navBarListener, lands in the catch. The
            // error is printed and the nav bar is left as it was.
            try {
                ((MainActivity) getActivity()).updateBadges();
                Log.d("navigateUponAppBanner", "navigateUponAppBanner: HomeFragment");
                navBarListener.setNavBarTitle(getResources().getString(R.string.frg_Home));
                navBarListener.setBackBtnVisibility(View.GONE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null && isAdded()) {

            // Home setup runs only while "HomeFragment" is the top tag of MainActivity's stack.
            if (((MainActivity) getActivity()).returnStackFragmentTag().equalsIgnoreCase("HomeFragment")) {

                if (AppConfig.getInstance().shouldShowSocialsOnHome) {
                    llSocialsContainer.setVisibility(View.VISIBLE);
                } else {
                    llSocialsContainer.setVisibility(View.GONE);
                }
                if (AppConfig.getInstance().shouldShowHideSocialsButton) {
                    llHideSocials.setVisibility(View.VISIBLE);
                } else {
                    llHideSocials.setVisibility(View.INVISIBLE);
                }
                // Sorting is rebuilt on each resume: female users get gender sort "1", everyone
                // else "0".
                AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting();
                if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) {
                    AppConfig.getInstance().mcategorySorting.setGenderSelectedSortType("1");
                } else {
                    AppConfig.getInstance().mcategorySorting.setGenderSelectedSortType("0");
                }
                // Every link of the response chain is null-checked, and an empty version string
                // skips the update check.
                if (Home_WebHit_Post_homeApiEssential.responseObject != null && Home_WebHit_Post_homeApiEssential.responseObject.getData() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion().length() > 0) {
                    // Only "1" turns on the forced update; null or any other value clears it.
                    if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getForcefullyUpdated() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getForcefullyUpdated().equalsIgnoreCase("1")) {
                        AppConfig.getInstance().mUser.setForcefullyUpdateActive(true);
                    } else {
                        AppConfig.getInstance().mUser.setForcefullyUpdateActive(false);
                    }
                    // Versions compare as decimal numbers: "2.5" is newer than 2.4, but "1.10"
                    // parses as 1.1, which is older than 1.9. A non-numeric string throws
                    // NumberFormatException out of onResume.
                    float versionFromServer = Float.parseFloat(Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion());
                    if (versionFromServer > AppConfig.getInstance().mUser.getmAppVersionName()) {
                        Log.d("AppUpdateVersion", "App Version: " + AppConfig.getInstance().mUser.getmAppVersionName());
                        Log.d("AppUpdateVersion", "Server Version: " + versionFromServer);
                        showAppUpdateDialogue(AppConfig.getInstance().mUser.isForcefullyUpdateActive());
                    }
                }
            }


        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The review flag takes precedence over the profile flag. Going to profile also suppresses
        // the update dialogue.
        if (AppConfig.getInstance().shouldNavToReview) {
            ((MainActivity) getContext()).navToMyReviewsFragment(this);
        } else if (AppConfig.getInstance().shouldNavToProfile) {
            navToProfileFragmentFromHome();
            shouldDisplayUpdateDialogue = false;
        }
    }

    public void requestOfferDetail(int offerId) {
        ActivityOffers_Webhit_Get_getOfferDetail webGetOfferDetail = new ActivityOffers_Webhit_Get_getOfferDetail();
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        webGetOfferDetail.getOfferDetail(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                // The loader is stopped on every callback path before any dialog or navigation.
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    // Only the first offer in the response is used. An empty list does nothing
                    // more, since the loader is already stopped.
                    if (ActivityOffers_Webhit_Get_getOfferDetail.responseObject != null && ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData() != null && ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().size() > 0) {

                        float dollorSaving = Float.parseFloat(ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getApprox_saving());
                        String approxSaving = "";
                        // The percentage is truncated, not rounded: "37.8" gives "37", and a null
                        // percentage gives "0".
                        approxSaving += (int)Float.parseFloat(ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getPercentage_saving() != null ? String.valueOf(ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getPercentage_saving()) : "00.00");

                        // Only the string "1" counts as favourite or redeemed.
                        boolean favorite = ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getIsfavourite().equalsIgnoreCase("1");

                        boolean isRedeemed;
                        if (ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getIsRedeeme().equalsIgnoreCase("1")) {
                            isRedeemed = true;
                        } else {
                            isRedeemed = false;
                        }

                        dModel_offerDetail = new DModel_OfferDetail(
                                offerId, 0, 0, "name", ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getApprox_saving(),
                                ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getTitle(),
                                ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getDescription(),
                                ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getCategory_ids(),
                                ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getName(),
                                ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getName(),
                                ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getMerchant_id(),
                                ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getLogo(),
                                ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getValid_for(),
                                favorite, isRedeemed,
                                ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getEnd_datetime(),
                                ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).isCanSendGift()
                                , ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getDiscount_type()
                                , approxSaving
                        );
                        navToOffersDetailFromHome(dModel_offerDetail);


                    }
                } else {
                    showAlertDialog(null, message, null, null, false, null);
                }
            }

        }, offerId);
    }

    public String returnStackFragment() {

        // With an empty back stack, count - 1 is -1, so "" is returned.
        int count = mFrgmgr.getBackStackEntryCount();
        if ((count - 1) >= 0) {
            return mFrgmgr.getBackStackEntryAt((count - 1)).getName();
        } else {
            return "";
        }
    }

    public void setPreHomeVisibility(boolean isPreHome) {
        // Here app ids "1" and "5" get the pre-home layout; other ids, and isPreHome false, get
        // the home layout.
        if (isPreHome) {

            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                svPreHomeCntnr.setVisibility(View.VISIBLE);
                svHomeCntnr.setVisibility(View.GONE);
                rlHomeSearch.setVisibility(View.GONE);
                AppConfig.getInstance().isPreHomeShowing = true;
            } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                svPreHomeCntnr.setVisibility(View.VISIBLE);
                svHomeCntnr.setVisibility(View.GONE);
                rlHomeSearch.setVisibility(View.GONE);
                AppConfig.getInstance().isPreHomeShowing = true;
            } else {
                svPreHomeCntnr.setVisibility(View.GONE);
                svHomeCntnr.setVisibility(View.VISIBLE);
                rlHomeSearch.setVisibility(View.GONE);
                AppConfig.getInstance().isPreHomeShowing = false;
            }
        } else {
            svPreHomeCntnr.setVisibility(View.GONE);
            svHomeCntnr.setVisibility(View.VISIBLE);
            rlHomeSearch.setVisibility(View.GONE);
            AppConfig.getInstance().isPreHomeShowing = false;

        }
        // The pre-home screen always ends up hidden, whatever was chosen above.
        svPreHomeCntnr.setVisibility(View.GONE);
        svHomeCntnr.setVisibility(View.VISIBLE);
        rlHomeSearch.setVisibility(View.GONE);
        AppConfig.getInstance().isPreHomeShowing = false;
    }

    public void updateChatIcon(boolean isVisible){
        // While the hide flag is set, the chat button stays gone whatever isVisible says.
        if(!AppConfig.getInstance().ToHideChatButtonAndShowOnAppKill) {
            llChatButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The flag picks between the local add and remove updates.
     */
    public void updateFlagsFav(int position, int offerId, String name, int merchantId, boolean isFavour){
        if(isFavour){
            updateAddedToFav(position,offerId,name,merchantId);
        }else{
            updateRemoveFromFav(position,offerId,name,merchantId);

        }
    }


    /**
     * This dispatches to the four-argument overloads; it does not call itself.
     */
    public void requestAddToFav(int position, int offerId, String name, int merchantId,boolean isFavour){
        if(isFavour){
            requestAddToFav(position,offerId,name,merchantId);
        }else{
            requestRemoveFromFav(position,offerId,name,merchantId);
        }
    }

}
