package com.telsarel.TelsaRel.HomeAuxiliaries;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clevertap.android.sdk.d;
import com.dd.ShadowLayout;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the home screen. Each add* method fills a section layout that uses the shared ids
 * layhomsec_txv_ttl, layhomsec_btn_viewall and layhomsec_rcv_item, wires its list and click
 * handling, and appends it to llSectionContainer.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, CleverTapHelperUtility.INativeDisplayCallBack, CleverTapHelperUtility.InAppCallBack {

    ShadowLayout btnChatCross;
    ViewSkeletonScreen skeletonScreen;
    PopupWindow mypopupWindow;
    private TextView txvWhereUSave;
    private TextView txvSelectedCountry;
    private RelativeLayout rlHomeDelivery, rlHomeSearch, rlUnLockOffers, rlAccounts;
    private LinearLayout llSectionContainer;
    RecyclerView recyclerHome;
    private DModel_OfferDetail dModel_offerDetail;
    SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rlCountrySelector;
    private ArrayList<DModel_BannerNative> lstBannerNative;
    private BannerNativeDisplayAdapter adapterBannerNativeDisplay;
    private View pView;

    //new business models and adapters
    private ArrayList<DModel_HomeApiOffers> lstSpecialOffers;
    private ArrayList<DModel_InterestPlaylist> lstInterestsPlaylist;
    private ArrayList<DModel_FeaturedBrands> lstFeaturedBrands;
    private ArrayList<DModel_AreaLocationOutlets> lstAreaOutlets;
    private ArrayList<DModel_AreaLocationOutlets> lstLocationOutlets;
    private ArrayList<DModel_Categories> lstCategories;
    ArrayList<DModel_RecommendationOutlets> lstRecommendationOutlets;
    private ArrayList<DModel_Outlet> lstRecentViewedSection;
    private ArrayList<DModel_NewBrands> lstNewBrands;
    private ArrayList<DModel_OfferUseAgain> lstOffersUseAgain;
    private ArrayList<DModel_NearbyOutlets> lstNearbyOutlets;
    private ArrayList<DModel_PopupCat> lstPopCategories;
    private LayoutInflater mInflater;
    private HomeInterestPlaylistAdapter adapterInterestPlaylist;
    private HomeFeaturedBrandsRecyAdapter adapterFeaturedBrands;
    private HomeSpecialOffersRecyAdapter adapterSpecialOffers;
    private HomeAreaLocationOutletsAdapter adapterAreaLocationOutlets;
    private HomeCategoriesRecyAdapter adapterCategories;
    private HomeUseAgainRecyAdapter adapterUseAgainOffers;
    private HomeRecentViewedAdapter adapterRecentSection;
    private HomeRecomOutletsRecyAdapter adapterRecommendationOutlets;
    private HomeNewBrandsRecyAdapter adapterNewBrands;
    private HomeNearbyOutletsRecyAdapter adapterNearbyOutlets;
    private HomePopCategoriesRecyAdapter adapterPopCategories;
    private CTNativeDisplayAdapter adapterCTNativeDisplay;
    private ProgressDilogue progressDilogue;
    private NestedScrollView svHomeCntnr, svPreHomeCntnr;
    private LinearLayout llInterestPlaylist, llFeaturedBrands, llAreaOutlets, llLocationOutlets,
            llSpecialOffers, llUseAgainOffers, llRecentViewedSection, llPopCategories,
            llNewBrands, llNearbyOutlets, llPopCatRCVParent, llNativeDisplay, llQatar, llOman, llKuwiat,
            llRecommendationOutlets;
    private RecyclerView rcvInterestsPlaylist, rcvFeatured, rcvSpecialOffers,
            rcvAreaOutlets, rcvLocationOutlets, rcvUseAgainOffers, rcvRecentSection,
            rcvRecommendationOutlets, rcvNewBrands, rcvNearbyOutlets, rcvCategories,
            rcvPopCategories, rcvCTNativeDisplay;
    private Fragment preFrg;
    /************** New UI Areas  And Ctrls*********************/
    private RoundedCornerImageView imvPreHomeSave, imvSubscriptionBanner, imvDinning, imvDelivery, imvInsta, imvFacebook;
    private RelativeLayout rlPreHomeUnLockOffers, rlPreHomeDinning, rlPreHomeDelivery;
    private RelativeLayout rlChats;
    private ImageView imvDummyFrBannrView;
    private LinearLayout llSocialsContainer, llHideSocials;
    private boolean shouldDisplayUpdateDialogue, isAppUpdateDialogueDisplaying;
    private boolean isHomeEssentailResponded;
    private boolean isHomeExtraResponded;
    private String strHomeApiErroMsg;
    private RelativeLayout rlCTNativeSimple;
    private RelativeLayout rlCTNativeMessageIcon;
    private TextView txvCTNativeSimpleTitle;
    private TextView txvCTNativeSimpleMsg;
    private TextView txvCTNativeMessageIconUnitTitle;
    private TextView txvCTNativeMessageIconUnitMessage;
    private String strCardOnlyImageUri, strEligibleImageUri, strNonEligibleImageUri;
    int homeRetryCount;
    TextView txvGreeting;
    List lstViewedAppBanners;
    boolean isHomeRefreshing;
    boolean canTrackNativeDisplayScroll;

    LinearLayout llChatButton;
    ShadowLayout btnChatBot;
    int homeScrollState;
    INavBarUpdateListener navBarListener;
    FragmentManager mFrgmgr;

    /**
     * initialize() runs before bindViews(v), and both run before the skeleton and nav bar setup.
     */
    private void OurOnCreate(View v) {
        initialize();
        bindViews(v);

        // Binding reads svHomeCntnr, so that field must be set before this point.
        skeletonScreen = Skeleton.bind(svHomeCntnr)
                .load(R.layout.lay_skeleton_home)
                .color(R.color.skeleton_grey)
                .angle(0)
                .duration(1000)
                .show();
        // The skeleton stays bound but hidden. Later code can call show() on it without binding
        // again.
        skeletonScreen.hide();

        // The host activity must implement INavBarUpdateListener. If it does not, or the fragment
        // is detached, the cast or call throws, the stack trace is printed, and the nav bar keeps
        // its current state.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getResources().getString(R.string.frg_Home));
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void addAreaOutlets(LayoutInflater inflater) {
        // requireContext throws IllegalStateException when the fragment is detached. The other
        // sections use getContext(), which returns null in that case.
        String title = requireContext().getString(R.string.frg_home_offers_area);
        TextView txvSectionttl = llAreaOutlets.findViewById(R.id.layhomsec_txv_ttl);
        txvSectionttl.setText(title);

        RelativeLayout rlViewAll = llAreaOutlets.findViewById(R.id.layhomsec_btn_viewall);
        rlViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Nav to area fragment!
                navToAreaFragment();
            }
        });

        rcvAreaOutlets = llAreaOutlets.findViewById(R.id.layhomsec_rcv_item);
        adapterAreaLocationOutlets = new HomeAreaLocationOutletsAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int type, int position) {
                // Only event type 1 is handled. Any other type from the adapter is ignored.
                if (type == 1) {
                    // getId() must parse as an int, or the tap throws NumberFormatException. Here
                    // the id goes in the third argument, while the interest section passes 0 there
                    // and puts its id last.
                    AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(
                            "2",
                            "location",
                            Integer.parseInt(lstAreaOutlets.get(position).getId()),
                            lstAreaOutlets.get(position).getName(),
                            0, "", "", "", 0);

                    navToAreaHubFragment();
                }
            }
        }, getActivity(), lstAreaOutlets, false);

        rcvAreaOutlets.setAdapter(adapterAreaLocationOutlets);
        rcvAreaOutlets.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that is already attached. This check lets the method run again on refresh while the
        // section stays in the container exactly once.
        if (llAreaOutlets.getParent() == null)
            llSectionContainer.addView(llAreaOutlets);
    }

    private void addBannerNativeDisplay() {
        // click callback for the banner items
        adapterBannerNativeDisplay = new BannerNativeDisplayAdapter(new d(this, 12), getContext(), lstBannerNative);

        recyclerHome.setAdapter(adapterBannerNativeDisplay);
        recyclerHome.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (lstBannerNative != null && lstBannerNative.size() > 0) {
            // Inside this branch the list is non-empty, so this is true only for exactly one
            // banner. A single banner has its layout and scrolling suppressed, and two or more can
            // be scrolled. A null or empty list leaves the previous suppression state unchanged.
            boolean onSlide = lstBannerNative.size() <= 1 ? true : false;
            recyclerHome.suppressLayout(onSlide);

        }

    }

    private void addFeaturedBrands(LayoutInflater inflater) {
        String title = getContext().getResources().getString(R.string.frg_home_featured_brands);
        TextView txvSectionttl = llFeaturedBrands.findViewById(R.id.layhomsec_txv_ttl);
        txvSectionttl.setText(title);

        RelativeLayout rlViewAll = llFeaturedBrands.findViewById(R.id.layhomsec_btn_viewall);
        // INVISIBLE rather than GONE keeps the button's space, so this section's title row lines
        // up with sections that show "view all".
        rlViewAll.setVisibility(View.INVISIBLE);

        rcvFeatured = llFeaturedBrands.findViewById(R.id.layhomsec_rcv_item);

        adapterFeaturedBrands = new HomeFeaturedBrandsRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int type, int position) {
                if (type == 1) {
                    //CT Event: Tapped On featured brand
                    CleverTapHelperUtility.getInstance().ctClickedFeaturedBrand(lstFeaturedBrands.get(position).getParents_id(), lstFeaturedBrands.get(position).getParent_outlet_name());
                    //Nav to detail!
                    Bundle args = new Bundle();
                    // Multi-child brands go to the category hub with an empty Bundle. All of their
                    // data travels through AppConfig's mcategorySorting, so that field must be set
                    // before navigating.
                    if (lstFeaturedBrands.get(position).getIsMultipleChild()) {
                        String femaleKey = "";
                        // The match ignores case, so "Female" gives "1". Any other gender value
                        // gives "0".
                        if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) femaleKey = "1";
                        else femaleKey = "0";

                        AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(
                                femaleKey,
                                "location",
                                lstFeaturedBrands.get(position).getCategory_id(),
                                lstFeaturedBrands.get(position).getParent_outlet_name(),
                                0,
                                lstFeaturedBrands.get(position).getParents_id(),
                                "",
                                "", 0);
                        navToCategoryHubFragment(args);
                    } else {
                        //Simple Outlet Detail Nav
                        String tagOfBackstack = returnStackFragment();
                        // findFragmentByTag returns null when no fragment carries that tag, and
                        // that null is passed on as is.
                        Fragment frg = mFrgmgr.findFragmentByTag(tagOfBackstack);
                        // getOutlet_id() must hold a decimal integer, or parseInt throws
                        // NumberFormatException inside the click handler.
                        args.putInt("outletId", Integer.parseInt(lstFeaturedBrands.get(position).getOutlet_id()));
                        navToMerchantDetailFragment(frg, args);
                    }
                }
            }
        }, getActivity(), lstFeaturedBrands);
        rcvFeatured.setAdapter(adapterFeaturedBrands);
        rcvFeatured.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // This horizontal list sits inside a NestedScrollView. With nested scrolling off, vertical
        // drags scroll the page rather than being shared with this list.
        rcvFeatured.setNestedScrollingEnabled(false);
        if (llFeaturedBrands.getParent() == null) {
            llSectionContainer.addView(llFeaturedBrands);
        }
    }

    private void addInterestPlaylist(LayoutInflater inflater) {

        String title = getContext().getResources().getString(R.string.frg_home_interest_playlist);
        TextView txvSectionttl = llInterestPlaylist.findViewById(R.id.layhomsec_txv_ttl);
        txvSectionttl.setText(title);

        RelativeLayout rlViewAll = llInterestPlaylist.findViewById(R.id.layhomsec_btn_viewall);
        rlViewAll.setVisibility(View.INVISIBLE);

        rcvInterestsPlaylist = llInterestPlaylist.findViewById(R.id.layhomsec_rcv_item);

        adapterInterestPlaylist = new HomeInterestPlaylistAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int type, int position) {
                if (type == 1) {
                    //CT EVents: Tapped on Interest Playlist
                    CleverTapHelperUtility.getInstance().ctClickedInterestPlaylist(lstInterestsPlaylist.get(position).getInterestId(), lstInterestsPlaylist.get(position).getInterestTitle());
                    String sortKeyRetainer = "2";

                    // The interest id goes in the last argument and the category id stays 0. This
                    // is the reverse of the area and location sections.
                    AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(
                            sortKeyRetainer,
                            "alphabetically",
                            0,
                            lstInterestsPlaylist.get(position).getInterestTitle(),
                            0,
                            "", "", "",
                            lstInterestsPlaylist.get(position).getInterestId());

                    //to nav to intersts screen
                    navToCategoryParentHubFragment();

                }
            }
        }, getActivity(), lstInterestsPlaylist);
        rcvInterestsPlaylist.setAdapter(adapterInterestPlaylist);
        rcvInterestsPlaylist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        rcvInterestsPlaylist.setNestedScrollingEnabled(false);

        //To add the view on main view

        if (llInterestPlaylist.getParent() == null)
            llSectionContainer.addView(llInterestPlaylist);
    }

    private void addLocationOutlets(LayoutInflater inflater) {

        String title = getContext().getString(R.string.frg_home_offers_location);
        TextView txvSectionttl = llLocationOutlets.findViewById(R.id.layhomsec_txv_ttl);
        txvSectionttl.setText(title);

        RelativeLayout rlViewAll = llLocationOutlets.findViewById(R.id.layhomsec_btn_viewall);
        rlViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Nav to loc fragment!
                navToLocationFragment();
            }
        });

        rcvLocationOutlets = llLocationOutlets.findViewById(R.id.layhomsec_rcv_item);

        // The same adapter field is assigned here as in addAreaOutlets, so after both run it holds
        // the location adapter.
        adapterAreaLocationOutlets = new HomeAreaLocationOutletsAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int type, int position) {
                if (type == 1) {
                    AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(
                            "2",
                            "location",
                            Integer.parseInt(lstLocationOutlets.get(position).getId()),
                            lstLocationOutlets.get(position).getName(),
                            0, "", "", "", 0);

                    navToLocationHubFragment();

                }

            }
        }, getActivity(), lstLocationOutlets, false);
        rcvLocationOutlets.setAdapter(adapterAreaLocationOutlets);
        rcvLocationOutlets.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        if (llLocationOutlets.getParent() == null)
            llSectionContainer.addView(llLocationOutlets);
    }

    private void addNativeDisplay(LayoutInflater inflater) {
        // The section is added to the container even when hidden, so section order stays fixed.
        // Only an app id of "1" makes it visible.
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1"))
            llNativeDisplay.setVisibility(View.VISIBLE);
        else
            llNativeDisplay.setVisibility(View.GONE);

        rcvCTNativeDisplay = llNativeDisplay.findViewById(R.id.frg_home_rcv_clevertap_native_display);

        LinearLayout.LayoutParams LLparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Units come from the AppConfig singleton, not from lstBannerNative.
        prepareDisplayUnit(AppConfig.getInstance().lstNativeDisplayUnits);

        if (llNativeDisplay.getParent() == null)
            llSectionContainer.addView(llNativeDisplay);
    }

}
