/*
 * Shows the detail screen for the category stored in AppConfig's sorting model. On view creation
 * it binds the toolbar, covers the section container with a skeleton placeholder, and then either
 * fetches detail data with the current coordinates or first offers a location-permission bottom
 * sheet. The fetch leaves its response in a static field of HomeDetail_WebHit_Post_homeApiDetails.
 * initializeHomeDetailData copies that response into local model lists, and populateHomeData turns
 * those lists into collection, nearby, new-brand and playlist sections. Permission grants, returns
 * from settings (request codes 93 and 94) and the runtime permission callback all lead to the same
 * location read and fetch. Each navigation method adds another fragment over this one and hides it
 * rather than replacing it.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsarel.TelsaRel.CommonFragments.MerchantDetailFragment;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.PopupAppBanner;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.CategoryHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.CategoryParentHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.NewBrandsPagerFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.SearchOffersFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.HomeDetail_WebHit_Post_homeApiDetails;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.LocationPermission_WebHit_Post_updatePermission;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.GPSTracker;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.IAdapterCallback2;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

/**
 * The host activity is expected to implement INavBarUpdateListener and to hold
 * main_act_content_frame, which every navigation method adds into. The click listener serves only
 * the toolbar's back and search controls.
 */
public class HomeDetailFragment extends Fragment implements View.OnClickListener {

    private TextView txvTitle;
    private RelativeLayout rlBack, rlHomeSearch;
    private RecyclerView rcvPopCategories, rcvUseAgainOffers, rcvNewBrands, rcvPlaylist;
    private LinearLayout llSectionContainer, llCollections, llNewBrands, llNearbyOutlets;
    /**
     * One inflated section per playlist, indexed like lstPlaylist. A slot stays null when that
     * playlist has no usable children.
     */
    private LinearLayout[] llPlaylist;
    private ProgressDilogue progressDilogue;
    private HomeDetailNearByRecyAdapter adapterUseAgainOffers;
    private HomeDetailCollectionsRecyAdapter adapterCollections;
    private HomeDetailPlaylistRecyAdapter adapterPlaylist;
    private HomeDetailNewBrandsRecyAdapter adapterNewBrands;
    private ArrayList<DModel_NewBrands> lstNearbyOutlets;
    private ArrayList<DModel_HomeDtlNewBrands> lstNewBrands;
    /**
     * Replaced with a new list for each playlist while parsing, so every DModel_Playlist keeps its
     * own children. After parsing, this field holds the last playlist's list.
     */
    private ArrayList<DModel_Playlist.Child> lstPlaylistChild;
    private ArrayList<DModel_Colletion> lstCollections;
    private ArrayList<DModel_Playlist> lstPlaylist;
    private LayoutInflater mInflater;
    INavBarUpdateListener navBarListener;
    /**
     * Snapshot of the category name and id from AppConfig's sorting model, taken in initialize.
     * Later sorting changes made by the tap handlers do not update it.
     */
    private String strCategoryName;
    private int strCategoryId;
    /**
     * Last reading taken from GPSTracker. A latitude of exactly 0.0 is treated as "no fix"
     * everywhere in this class.
     */
    private double lat, lng;
    CustomBottomSheetDialog bottomSheetDialog;
    /**
     * Code for the runtime permission request. The activity results for the settings screens use
     * 93 and 94 instead.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Covers llSectionContainer while a fetch is running. requestHomeApiDetail shows it and both
     * web callbacks hide it.
     */
    ViewSkeletonScreen skeletonScreen;

    /**
     * initialize and bindViews must run before the skeleton is bound, because Skeleton.bind needs
     * llSectionContainer from bindViews.
     */
    private void OurOnCreate(View v) {
        initialize();
        bindViews(v);
        skeletonScreen = Skeleton.bind(llSectionContainer)
                .load(R.layout.lay_skeleton_home_detail)
                .color(R.color.skeleton_grey)
                .angle(0)
                .duration(1000)
                .show();

        // If the host activity does not implement INavBarUpdateListener, the cast throws and is
        // caught here. navBarListener then stays null, and onHiddenChanged's own catch absorbs the
        // later failures.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getResources().getString(R.string.frg_Home));
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }
    /**
     * Handles the return from the two settings screens. 93 is the app-details screen opened after
     * a permanent denial. 94 is the location-source screen opened from the bottom sheet's positive
     * button.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app-details settings. A fetch starts only if the permission is now
        // granted; otherwise this branch does nothing.
        if (93 == requestCode )
        {
            final boolean ischeck=AppConfig.getInstance().checkPermission(getContext());
            if(ischeck)
            {
                // getLocation refreshes the tracker before the latitude and longitude getters are
                // read.
                GPSTracker.getInstance(getContext()).getLocation();
                lat = GPSTracker.getInstance(getContext()).getLatitude();
                lng = GPSTracker.getInstance(getContext()).getLongitude();
                // Reports status 1 (granted) to the server and sends the location to CleverTap,
                // before the fix is checked.
                requestSetLocationPermission(1);
                CleverTapHelperUtility.getInstance().ctGetLocations(getContext());

                // A zero latitude counts as no GPS fix, so the user gets the GPS alert instead of
                // a request with empty coordinates.
                if(lat != 0.0)
                {
                    requestHomeApiDetail(lat, lng, false);

                }
                else {
                    showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false,true, null);
                }
            }

        }
        else if (94 == requestCode) {
            if(AppConfig.getInstance().isLocationEnabled(getContext())){
                if(AppConfig.getInstance().checkPermission(getContext())) {
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    requestSetLocationPermission(1);
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());

                    if(lat != 0.0)
                    {
                        requestHomeApiDetail(lat, lng, false);

                    }
                    else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false,true, null);
                    }

                }
                else{
                    requestPermission();
                }

            }else
            {
                Log.d("onActivityResult", "onActivityResult: "+requestCode);
            }

        }

    }

    /**
     * Both location services and the permission must be present to fetch at once. Otherwise the
     * bottom sheet decides what happens next.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_detail, container, false);

        OurOnCreate(view);

        if ((AppConfig.getInstance().isLocationEnabled(getActivity())) && (AppConfig.getInstance().checkPermission(getActivity()))) {
            GPSTracker.getInstance(getContext()).getLocation();
            lat = GPSTracker.getInstance(getContext()).getLatitude();
            lng = GPSTracker.getInstance(getContext()).getLongitude();

            if (lat != 0.0) {
                requestHomeApiDetail(lat, lng, false);

            } else {
                showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
            }
        } else {
            // "Allow" either asks for the runtime permission when services are already on, or
            // opens the location settings under code 94 so onActivityResult can resume.
            showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void callConfirmationDialogPositive() {
                    if(AppConfig.getInstance().isLocationEnabled(getContext()))
                    {
                        requestPermission();
                    }else {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 94);
                    }

                }

                // "Not now" still loads the screen, using whatever lat and lng initialize read;
                // these may be 0.0 without a fix.
                @Override
                public void callConfirmationDialogNegative() {
                    requestHomeApiDetail(lat, lng, false);
                }
            });
        }
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.frg_home_detail_tool_bar_rl_search:
                navToSearchOffersFragment();
                break;
            case R.id.rg_home_detail_tool_bar_rl_back:
                // Pops only while the fragment is attached, because getFragmentManager depends on
                // the host.
                if (getActivity() != null && isAdded()) {
                    {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
                break;

        }
    }

    /**
     * Needs an attached activity, because the inflater service is taken from getActivity().
     */
    private void bindViews(View v) {
        rlHomeSearch = v.findViewById(R.id.frg_home_detail_tool_bar_rl_search);
        txvTitle = v.findViewById(R.id.frg_home_detail_tool_bar_txv_title);
        llSectionContainer = v.findViewById(R.id.frg_ll_section_container);
        rlBack = v.findViewById(R.id.rg_home_detail_tool_bar_rl_back);

        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sections are inflated with no parent, so each stays detached until an add method
        // attaches it. The getParent() == null checks there rely on this.
        llCollections = (LinearLayout) mInflater.inflate(R.layout.lay_homesection, null);

        llCollections = (LinearLayout) mInflater.inflate(R.layout.lay_homesection, null);

        llNewBrands = (LinearLayout) mInflater.inflate(R.layout.lay_homesection, null);

        llNearbyOutlets = (LinearLayout) mInflater.inflate(R.layout.lay_homesection, null);

        // The toolbar title is read straight from AppConfig, not from strCategoryName.
        txvTitle.setText(AppConfig.getInstance().mcategorySorting.getCategoryName());


        rlBack.setOnClickListener(this);
        rlHomeSearch.setOnClickListener(this);

    }

    /**
     * Location is read here whatever the permission state is, so lat and lng may be 0.0. The "Not
     * now" path sends these values.
     */
    private void initialize() {
        progressDilogue = new ProgressDilogue();
        lstNearbyOutlets = new ArrayList<>();
        lstCollections = new ArrayList<>();
        lstPlaylist = new ArrayList<>();
        lstPlaylistChild = new ArrayList<>();
        lstNewBrands = new ArrayList<>();
        GPSTracker.getInstance(getContext()).getLocation();
        lat = GPSTracker.getInstance(getContext()).getLatitude();
        lng = GPSTracker.getInstance(getContext()).getLongitude();
        strCategoryId = AppConfig.getInstance().mcategorySorting.getCategoryId();
        strCategoryName = AppConfig.getInstance().mcategorySorting.getCategoryName();
    }

    /**
     * Does nothing when the static response or its data is null, and the lists then keep their
     * previous contents. It reads the response field shared through
     * HomeDetail_WebHit_Post_homeApiDetails, so it must run after a successful fetch.
     */
    private void initializeHomeDetailData() {

        if (HomeDetail_WebHit_Post_homeApiDetails.responseObject != null) {
            if (HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData() != null) {
                String strCurrency = "";
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
                    strCurrency = getResources().getString(R.string.txv_kuwait_denar);
                } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                    strCurrency = getResources().getString(R.string.txv_oman_denar);
                } else {
                    strCurrency = getResources().getString(R.string.txv_qatar_riyal);
                }
                // Each list is cleared before it is refilled so that a second fetch does not
                // duplicate entries.
                lstCollections.clear();
                if (HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getCollection() != null && HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getCollection().size() > 0) {
                    for (int i = 0; i < HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getCollection().size(); i++) {
                        String title = "";
                        // The collection title follows the app language flag: Arabic name or
                        // default name.
                        if (AppConfig.getInstance().isAppLangArabic) {
                            title = HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getCollection().get(i).getName_ar();

                        } else {
                            title = HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getCollection().get(i).getName();

                        }
                        lstCollections.add(new DModel_Colletion(
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getCollection().get(i).getId(),
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getCollection().get(i).getImage(),
                                title));
                    }
                }

                lstNearbyOutlets.clear();
                if (HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby() != null && HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby().size() > 0) {
                    for (int i = 0; i < HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby().size(); i++) {

                        // The label joins name and address, for example name "A" and address "B"
                        // give "A - B".
                        String address = HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby().get(i).getName() + " - " + HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby().get(i).getAddress();
                        // The nearby outlets keep the response order one to one, with no
                        // filtering. addNearbyOutlets relies on this when it indexes the raw
                        // response by position.
                        lstNearbyOutlets.add(new DModel_NewBrands(

                                address,
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby().get(i).getId(),
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby().get(i).getParentsId(),
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby().get(i).getImage(),
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby().get(i).getLogo(),
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby().get(i).getType(),
                                false,
                                strCategoryId, "", "", ""));
                    }
                }

                lstNewBrands.clear();
                if (HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands() != null && HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().size() > 0) {
                    for (int i = 0; i < HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().size(); i++) {
                        // The label depends on the other-outlet count. "0" uses
                        // other_outlet_address; "1" gives "1 Location"; "3" gives "3 Locations".
                        // These words are fixed English and are not taken from string resources.
                        String strlocationCount = HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getOtherOutletCount().equalsIgnoreCase("0") ?
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getOther_outlet_address()
                                : HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getOtherOutletCount() + " " + (HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getOtherOutletCount().equals("1") ? "Location" : "Locations");

                        lstNewBrands.add(new DModel_HomeDtlNewBrands(
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getParentOutletName(),
                                strlocationCount,
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getOutletId(),
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getParentsId(),
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getOutletImage(),
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getCategoryName(),
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getIsMultipleChild(),
                                HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNewBrands().get(i).getOutletLogo()
                        ));
                    }
                }

                lstPlaylist.clear();
                if (HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist() != null && HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().size() > 0) {
                    for (int i = 0; i < HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().size(); i++) {
                        // A new list is created so the previous DModel_Playlist keeps the children
                        // it was given.
                        lstPlaylistChild = new ArrayList<>();
                        // at most 4 outlets per playlist
                        int rowCount = 4;

                        // Only the first four outlets are examined, and inactive ones among them
                        // are dropped. For example, active flags 1,0,1,1,1 yield three children,
                        // and the fifth outlet is never looked at.
                        if (HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().size() < 4) {
                            rowCount = HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().size();
                        }


                        for (int k = 0; k < rowCount; k++) {
                            // An outlet is active only when its flag equals "1"
                            // (case-insensitive).
                            if (HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getActive().equalsIgnoreCase("1")) {
                                String address = "";
                                int otherOutletCount = 0;

                                // A count of "0" keeps the address as it is. A count of "2" gives
                                // the address + " & 2 " + the more-locations string, with
                                // otherOutletCount set to 2. A count that is not a number makes
                                // parseInt throw NumberFormatException.
                                if (HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getOtherOutletCount().equalsIgnoreCase("0")) {
                                    address = HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getOther_outlet_address();
                                    otherOutletCount = 0;
                                } else {
                                    address = HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getOther_outlet_address() + " & " + HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getOtherOutletCount() + " " + getString(R.string.frg_home_detail_more_locations);
                                    otherOutletCount = Integer.parseInt(HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getOtherOutletCount());
                                }



                                // otherOutletCount decides the tap route in addPlaylist: greater
                                // than 0 opens the category hub, 0 opens merchant detail.
                                lstPlaylistChild.add(new DModel_Playlist.Child(
                                        HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getId(),
                                        HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getParentsId(),
                                        HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getPlaylistId(),
                                        HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getDisplay_name(),
                                        HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getOutlet().get(k).getImage(),
                                        address,
                                        otherOutletCount


                                ));
                            }

                        }

                        // The playlist title follows the same language rule as the collection
                        // titles.
                        String title = "";
                        if (AppConfig.getInstance().isAppLangArabic) {
                            title = HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getName_ar();
                        } else {
                            title = HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getName();
                        }
                        // Playlists whose child list is empty are still added. populateHomeData
                        // skips creating a view for them.
                        lstPlaylist.add(new DModel_Playlist(HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getPlaylist().get(i).getId(), title, lstPlaylistChild));
                    }
                }
            }
        }
    }

    /**
     * Status 1 logs the accepted event. Any other value logs the denied event, with the user id
     * and a fixed device type.
     */
    private void logFireBaseEvent(int status) {
        Bundle params_login = new Bundle();
        params_login.putString("user_id", AppConfig.getInstance().mUser.getmUserId());
        params_login.putString("device_type", "Android");
        /** LOG + ALLOWED / DENIED LOCATION PERMISSION **/
        if (status == 1) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("Location_Permission_Accepted", params_login);
        } else {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("Location_Permission_Denied", params_login);
        }
    }

    /**
     * The hub is added on top and this fragment is hidden rather than replaced, so its views and
     * lists survive. Popping the back stack shows it again through onHiddenChanged.
     */
    private void navToCategoryHubFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        // The enter and exit animations are mirrored for Arabic so the slide direction matches
        // right-to-left layout.
        if (AppConfig.getInstance().isAppLangArabic) {
            fTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {

            fTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fTransaction.add(R.id.main_act_content_frame, new CategoryHubFragment(), "CategoryHubFragment");
        fTransaction.addToBackStack("CategoryHubFragment");
        fTransaction.hide(this);
        fTransaction.commit();
    }

    /**
     * The parent hub reads the AppConfig sorting model, so callers must set mcategorySorting
     * before calling this.
     */
    private void navToCategoryParentHubFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        if (AppConfig.getInstance().isAppLangArabic) {
            fTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fTransaction.add(R.id.main_act_content_frame, new CategoryParentHubFragment(), "CategoryParentHubFragment");
        fTransaction.addToBackStack("CategoryParentHubFragment");
        fTransaction.hide(this);
        fTransaction.commit();
    }

    /**
     * The bundle carries "outletId" as an int. This is the only navigation method that checks
     * attachment first.
     */
    private void navToMerchantDetailFragment(Bundle bundle) {
        if (getActivity() != null && isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new MerchantDetailFragment();
            fragment.setArguments(bundle);
            fTransaction.add(R.id.main_act_content_frame, fragment, "OutletDetailFramgnet");
            fTransaction.addToBackStack("OutletDetailFramgnet");
            fTransaction.hide(this);
            fTransaction.commit();
        }
    }

    /**
     * Opens the new-brands pager with no arguments and no custom animations.
     */
    private void navToNewBrandsFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        fTransaction.add(R.id.main_act_content_frame, new NewBrandsPagerFragment(), "NewBrandsPagerFragment");
        fTransaction.addToBackStack("NewBrandsPagerFragment");
        fTransaction.hide(this);
        fTransaction.commit();
    }

    /**
     * Opened by the toolbar search control. Like the others, it hides this fragment instead of
     * replacing it.
     */
    private void navToSearchOffersFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        fTransaction.add(R.id.main_act_content_frame, new SearchOffersFragment(), "SearchOffersFragment");
        fTransaction.addToBackStack("SearchOffersFragment");
        fTransaction.hide(this);
        fTransaction.commit();
    }

    /**
     * The collections section has no visible title and swaps the standard view-all button for the
     * offers variant.
     */
    private void addCollections(LayoutInflater mInflater) {
        ((TextView) llCollections.findViewById(R.id.layhomsec_txv_ttl)).setVisibility(View.INVISIBLE);
        ((RelativeLayout) llCollections.findViewById(R.id.layhomsec_btn_viewall)).setVisibility(View.GONE);
        RelativeLayout btnViewALl = llCollections.findViewById(R.id.layhomsec_btn_viewall_offers);
        btnViewALl.setVisibility(View.VISIBLE);
        btnViewALl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleverTapHelperUtility.getInstance().ctClickedViewAllOffers();

                // Gender code: "1" when the user's gender equals "female" ignoring case, otherwise
                // "0".
                String strGendjje = "0";

                if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) {
                    strGendjje = "1";
                }
                AppConfig.getInstance().mcategorySorting.setGenderSelectedSortType(strGendjje);
                // Replaces the shared sorting with a location sort for the current category,
                // before the parent hub reads it.
                AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(strGendjje, "location", strCategoryId, strCategoryName, 0, "", "", "", 0);

                navToCategoryParentHubFragment();
            }
        });

        rcvPopCategories = llCollections.findViewById(R.id.layhomsec_rcv_item);
        adapterCollections = new HomeDetailCollectionsRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int itemViewId, int position) {
                // Only event id 1 is handled; any other id is ignored.
                if (itemViewId == 1) {
                    CleverTapHelperUtility.getInstance().ctSelectedSubcategory(lstCollections.get(position).getColletionName());

                    String strGendjje = "0";

                    if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) {
                        strGendjje = "1";
                    }
                    // Carries the tapped collection's name and its id converted to a string, so
                    // the parent hub is narrowed to that collection.
                    AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(strGendjje, "location", strCategoryId, lstCollections.get(position).getColletionName(),
                            0, "", lstCollections.get(position).getCollectionId() + "", "", 0);
                    navToCategoryParentHubFragment();
                }
            }
        }, getActivity(), lstCollections);
        rcvPopCategories.setAdapter(adapterCollections);
        rcvPopCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // An empty collection list hides only the list. The section itself is still attached, with
        // its offers button.
        if (lstCollections.size() == 0) {
            rcvPopCategories.setVisibility(View.GONE);
        }
        // Attached only once. On later fetches the same view is reused and its adapter is
        // replaced.
        if (llCollections.getParent() == null) {
            llSectionContainer.addView(llCollections);
        }
    }

    /**
     * The view-all button gets a listener but is then made invisible. Only item taps lead anywhere
     * from this section.
     */
    private void addNearbyOutlets(LayoutInflater mInflater) {
        String title = getContext().getString(R.string.frg_home_detail_nearby);
        ((TextView) llNearbyOutlets.findViewById(R.id.layhomsec_txv_ttl)).setText(title);
        RelativeLayout btnViewALl = llNearbyOutlets.findViewById(R.id.layhomsec_btn_viewall);
        btnViewALl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strGenge = "0";

                if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) {
                    strGenge = "1";
                }
                AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(strGenge, "location", strCategoryId,
                        AppConfig.getInstance().mcategorySorting.getCategoryName(),
                        0, "", "", "", 0);
                navToCategoryParentHubFragment();
            }
        });
        btnViewALl.setVisibility(View.INVISIBLE);
        rcvUseAgainOffers = llNearbyOutlets.findViewById(R.id.layhomsec_rcv_item);
        adapterUseAgainOffers = new HomeDetailNearByRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int itemViewId, int position) {
                if (itemViewId == 1) {
                    // The analytics name is read from the raw response at the same position. This
                    // is correct only because lstNearbyOutlets mirrors the response one to one.
                    CleverTapHelperUtility.getInstance().ctSelectedNearbyOutlet(HomeDetail_WebHit_Post_homeApiDetails.responseObject.getData().getNearby().get(position).getName());

                    Bundle bundle = new Bundle();
                    // The outlet id is stored as text. parseInt throws NumberFormatException if it
                    // is not numeric.
                    bundle.putInt("outletId", Integer.parseInt(lstNearbyOutlets.get(position).getOutlet_id()));
                    navToMerchantDetailFragment(bundle);
                }
            }
        }, getActivity(), lstNearbyOutlets);
        rcvUseAgainOffers.setAdapter(adapterUseAgainOffers);
        rcvUseAgainOffers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (llNearbyOutlets.getParent() == null) {
            llSectionContainer.addView(llNearbyOutlets);
        }
    }

    /**
     * The new-brands section opens the pager from its view-all button and routes item taps by
     * whether the brand has several child outlets.
     */
    private void addNewBrands(LayoutInflater mInflater) {
        String title = getContext().getResources().getString(R.string.frg_home_details_new_brands);
        ((TextView) llNewBrands.findViewById(R.id.layhomsec_txv_ttl)).setText(title);

        RelativeLayout btnViewALl = llNewBrands.findViewById(R.id.layhomsec_btn_viewall);
        btnViewALl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navToNewBrandsFragment();
            }
        });

        rcvNewBrands = llNewBrands.findViewById(R.id.layhomsec_rcv_item);
        adapterNewBrands = new HomeDetailNewBrandsRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int itemViewId, int position) {
                if (itemViewId == 1) {
                    CleverTapHelperUtility.getInstance().ctSelectedNewBrandsAndOutlet(lstNewBrands.get(position).getParent_outlet_name());

                    // A brand with several child outlets opens the category hub, sorted
                    // alphabetically and filtered by its parent id. A single outlet goes straight
                    // to merchant detail.
                    if(lstNewBrands.get(position).isMultipleChild()) {

                        String strGendjje = "0";
                        if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) {
                            strGendjje = "1";
                        }
                        AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(strGendjje, "alphabetically", strCategoryId,
                                lstNewBrands.get(position).getStrCategoryName(), 0,
                                lstNewBrands.get(position).getParents_id(), "", "", 0);

                        navToCategoryHubFragment();
                    }else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("outletId", Integer.parseInt(lstNewBrands.get(position).getOutlet_id()));
                        navToMerchantDetailFragment(bundle2);
                    }

                }
            }
        }, getActivity(), lstNewBrands);
        rcvNewBrands.setAdapter(adapterNewBrands);
        rcvNewBrands.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is turned off so this horizontal list does not take over the outer
        // scroll.
        rcvNewBrands.setNestedScrollingEnabled(false);
        if (llNewBrands.getParent() == null) {
            llSectionContainer.addView(llNewBrands);
        }
    }

    /**
     * Used for the playlist lists' side margins. Math.round rounds halves up, so 3 dp at density
     * 1.5 (4.5) gives 5 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // This scales by the logical display density. For example, 10 dp at
        // density 2 gives 20 px.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    /**
     * llPlaylist[i] must already be inflated; populateHomeData does this just before the call. The
     * index i is captured by both click handlers.
     */
    private void addPlaylist(LayoutInflater mInflater, final int i) {
        String title = lstPlaylist.get(i).getName();
        ((TextView) llPlaylist[i].findViewById(R.id.layhomsec_txv_ttl)).setText(title);
        final RelativeLayout btnViewALl = llPlaylist[i].findViewById(R.id.layhomsec_btn_viewall);
        // The tag stores the playlist index so the view-all handler can read it back.
        btnViewALl.setTag(i);
        btnViewALl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int p = Integer.parseInt(btnViewALl.getTag().toString());
                Log.d("addPlaylist", "onClick: " + p);
                // Playlist view-all always uses gender code "2" and the playlist id, with the
                // section's category name.
                AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(
                        "2"
                        , "location", strCategoryId, strCategoryName, 0, ""
                        , ""
                        , lstPlaylist.get(p).getId(), 0);

                navToCategoryParentHubFragment();
            }
        });
        rcvPlaylist = llPlaylist[i].findViewById(R.id.layhomsec_rcv_item);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Adds 10 dp side margins around the playlist grid.
        params.setMargins(dpToPx(10), dpToPx(0), dpToPx(10), dpToPx(0));
        rcvPlaylist.setLayoutParams(params);
        adapterPlaylist = new HomeDetailPlaylistRecyAdapter(new IAdapterCallback2() {

            @Override
            public void onAdapterEventFired(int action, int adapterID, int brexPos) {
                // Only action 1 is handled. The children count is looked up through the captured
                // i, while the merchant id is looked up through adapterID.
                if (action == 1) {
                    if (lstPlaylist.get(i).getLstChild().get(brexPos).getNoOfChilds() > 0) {
                        String strGendjje = "0";
                        if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) {
                            strGendjje = "1";
                        }
                        AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(strGendjje, "alphabetically", strCategoryId,
                                strCategoryName, 0,
                                lstPlaylist.get(i).getLstChild().get(brexPos).getParentId(), "", "", 0);

                        navToCategoryHubFragment();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("outletId", Integer.parseInt(lstPlaylist.get(adapterID).getLstChild().get(brexPos).getMerchintId()));
                        navToMerchantDetailFragment(bundle);
                    }
                }
            }
        }, getActivity(), i, lstPlaylist);
        rcvPlaylist.setAdapter(adapterPlaylist);
        // Outlets are laid out in a two-column staggered grid that scrolls vertically.
        rcvPlaylist.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rcvPlaylist.setNestedScrollingEnabled(false);
        if (llPlaylist[i].getParent() == null) {
            llSectionContainer.addView(llPlaylist[i]);
        }
    }

    /**
     * Collections are always added. Nearby and new brands are added only when non-empty and
     * otherwise detached. A section that reappears after removal goes to the end of the container,
     * because addView appends.
     */
    private void populateHomeData() {
        addCollections(mInflater);

        if (lstNearbyOutlets.size() > 0) {
            addNearbyOutlets(mInflater);
        } else {
            llSectionContainer.removeView(llNearbyOutlets);
        }

        if (lstNewBrands.size() > 0) {
            addNewBrands(mInflater);
        } else {
            llSectionContainer.removeView(llNewBrands);
        }
        // Every old playlist view is detached before the array is replaced with new views; without
        // this, sections from the previous fetch would remain on screen.
        if (llPlaylist != null) {
            for (LinearLayout llOld : llPlaylist) {
                if (llOld != null) {
                    llSectionContainer.removeView(llOld);
                }
            }
        }
        if (lstPlaylist.size() > 0) {
            llPlaylist = new LinearLayout[lstPlaylist.size()];
            for (int i = 0; i < lstPlaylist.size(); i++) {
                // Playlists with no children get no view, and their slot stays null.
                if (lstPlaylist.get(i).getLstChild().size() > 0) {
                    llPlaylist[i] = (LinearLayout) mInflater.inflate(R.layout.lay_homesection, null);
                    addPlaylist(mInflater, i);
                }
            }
        } else {
            if (llPlaylist != null) {
                if (llPlaylist.length > 0)
                    llSectionContainer.removeView(llPlaylist[0]);
            }

        }

    }


    /**
     * The lat and lng parameters shadow the fields. The request also sends strCategoryId, and the
     * response is left in the web-hit class's static field.
     */
    private void requestHomeApiDetail(double lat, double lng, boolean showProgress) {
        if (skeletonScreen != null) {
            skeletonScreen.show();
        }
        new HomeDetail_WebHit_Post_homeApiDetails().requestHomeDetail(getContext(),
                new IWebCallback() {
                    @Override
                    public void onWebResult(boolean result, String msg) {
                        skeletonScreen.hide();
                        // Parsing must come before populating, because the add methods read the
                        // lists that initializeHomeDetailData fills.
                        if (result) {
                            initializeHomeDetailData();
                            populateHomeData();

                        } else {
                            showAlertDialog(null, msg, null, null, false, true, null);
                        }
                    }

                    @Override
                    public void onWebException(Exception e) {
                        skeletonScreen.hide();

                        // On an exception the skeleton is hidden and a network message built from
                        // the exception is shown. The existing sections are left as they were.
                        showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()), null, null, false, true, null);
                    }
                },
                strCategoryId, lat, lng);
    }

    /**
     * Does nothing when the fragment is detached. The banner can be dismissed by the user.
     */
    private void showPopupAppBanner(String title, String message, CustomAlertConfirmationInterface confirmationInteface) {
        if (getActivity() != null) {
            PopupAppBanner popupAppBanner = new PopupAppBanner(getActivity(), title, message, confirmationInteface);
            popupAppBanner.show();
            popupAppBanner.setCancelable(true);
        }
    }

    /**
     * Skipped when detached. Cancelability is set after show, from isCancelDialog.
     */
    private void showAlertDialog(String title, String message, String positiveButtonText,
                                 String negativeButtonText, boolean isShowIcon, boolean isCancelDialog,
                                 CustomAlertConfirmationInterface confirmationInteface) {
        if (getActivity() != null) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, message,
                    positiveButtonText, negativeButtonText, isShowIcon, confirmationInteface);
            alertDialog.show();
            alertDialog.setCancelable(isCancelDialog);
        }
    }

    /**
     * Builds the location-permission bottom sheet with "allow" and "not now" labels. The given
     * interface receives the button choice.
     */
    private void showContextualAlertDialog(boolean isCancelDialog, CustomAlertConfirmationInterface confirmationInteface) {
        LayoutInflater inflater = getLayoutInflater();
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.location_permission_layout, null);
        bottomSheetDialog = new CustomBottomSheetDialog(getActivity(),
                getContext().getResources().getString(R.string.button_text_allow),
                getContext().getResources().getString(R.string.btn_not_now),
                true, confirmationInteface, layout);
        bottomSheetDialog.show();
        bottomSheetDialog.setCancelable(isCancelDialog);
    }

    /**
     * When this fragment becomes visible again after a pushed fragment is popped, the nav bar
     * state set in OurOnCreate is restored. The title is not set again here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                navBarListener.setBackBtnVisibility(View.GONE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 1 reports granted and 0 reports denied. LocationPermissionCallback ignores the outcome, so
     * the server update is fire-and-forget.
     */
    private void requestSetLocationPermission(int status) {
        new LocationPermission_WebHit_Post_updatePermission().setLocationPermission(
                getContext(),
                new LocationPermissionCallback()
                , status);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Granted: this follows the same path as the settings returns. Read the location,
                // report status 1, then fetch or show the GPS alert.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.d("aserwqer", "onRequestPermissionsResult: " + requestCode);
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    requestSetLocationPermission(1);
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());

                    if (lat != 0.0) {
                        requestHomeApiDetail(lat, lng, false);

                    } else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                    }


                } else {
                    // A non-empty denial while no rationale should be shown means the user chose
                    // "don't ask again". If the never-ask flag is not yet set, the app-details
                    // settings are opened and the result returns under code 93.
                    if (grantResults.length > 0 && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Log.d("aserwqer", "onRequestPermissionsResult----: " + requestCode);
                        if (!AppConfig.getInstance().mUser.isNeverAskActive) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:com.telsarel.TelsaRel"));
                            startActivityForResult(intent, 93);
                        } else {
                            AppConfig.getInstance().mUser.setNeverAskActive(true);
                        }
                    }

                    // Every denial, including a cancelled request with empty results, reports
                    // status 0 and still loads the screen with the current lat and lng.
                    requestSetLocationPermission(0);
                    requestHomeApiDetail(lat, lng, false);

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
