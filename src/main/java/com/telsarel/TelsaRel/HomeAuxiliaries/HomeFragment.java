/*
 * Builds and runs the app's home screen as an AndroidX Fragment. onCreateView binds the views and
 * then either loads home data straight away or gets authorization first. requestHomeApiEssential
 * clears the page and starts the area, location, banner, extra and essential requests. Whichever
 * of the two home responses arrives last turns the static web-hit response objects into section
 * lists, and populateHomeData attaches one section layout for each non-empty list. Section, banner
 * and CleverTap clicks store a sorting model in the AppConfig singleton or build a Bundle, then
 * add a new fragment over main_act_content_frame on the back stack and hide this one or the
 * current top fragment. One ProgressDilogue loader and several boolean flags are shared by the
 * asynchronous callbacks, so every loader start needs a matching stop and every flag needs its
 * reset.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clevertap.android.sdk.displayunits.CTDisplayUnitType;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnitContent;
import com.dd.ShadowLayout;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.CommonFragments.MerchantDetailFragment;
import com.telsarel.TelsaRel.CommonFragments.WebServices.OfferDetail_Webhit_POST_addFavouriteOffer;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.DHomeFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DeliveryFragment;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.Dialogs.PopupAppBanner;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.ActivityHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.AreaHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.AreaListingHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.CategoryHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.CategoryParentHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.LocationHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.LocationListingHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.NearbyOutletsPagerFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.NewBrandsPagerFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.HelpFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.GiftsFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.NotificationFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.OffersFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.SavingsSummaryFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.SearchOffersFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.ActivityOffers_Webhit_Get_getOfferDetail;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Get_getNativeDisplay;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_eligibilitychecker;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_getAuthorization;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiExtra;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_ClevertapData;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getAreas;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getLocations;
import com.telsarel.TelsaRel.IntroAuxiliaries.OTPVerificationFragment;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.ProfileAuxiliaries.AccountFragment;
import com.telsarel.TelsaRel.ProfileAuxiliaries.InterestFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.ClaimEligibiltyFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.CreditCardPackagesFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices.QatarSubscription_WebHit_CheckEligibility;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionBusinessSuccessFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionDetailsFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionEligibleFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionEligibleSuccessFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SignUp_WebHit_POST_validateBusinessUser;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionKuwait_Webhit_POST_Number;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.MyFCMNotificationBundel;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * This is the home screen. Each add* method fills a section layout that uses the shared ids
 * layhomsec_txv_ttl, layhomsec_btn_viewall and layhomsec_rcv_item, wires its list and click
 * handling, and appends it to llSectionContainer.
 *
 * Home screen fragment that fills llSectionContainer with one LinearLayout per section. Every
 * section layout reuses the same layhomsec_* ids, so each lookup has to go through that section's
 * own LinearLayout and not the fragment root.
 *
 * Home screen. Each navigation adds the target on top in main_act_content_frame and hides the
 * caller, so the caller's state stays alive and a back press shows it again. The class also
 * receives native-display and in-app callbacks from CleverTapHelperUtility.
 *
 * Home screen fragment. It fills the home sections, renders the CleverTap native display carousel
 * and routes CleverTap clicks and in-app banners to other screens. Each screen is added over the
 * current one and the current one is hidden.
 *
 * Home screen fragment. It handles its own clicks and receives CleverTap native display and in-app
 * callbacks. Navigation uses mFrgmgr, and most request paths share one progressDilogue loader.
 *
 * This is the home screen. It loads the essential and extra home data, shows banners and the
 * country picker, and receives native display and in-app callbacks.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, CleverTapHelperUtility.INativeDisplayCallBack, CleverTapHelperUtility.InAppCallBack, DisplayUnitListener, InAppNotificationButtonListener {

    /**
     * Floating close button next to the chat button. Its click in onClick hides llChatButton and
     * sets AppConfig.ToHideChatButtonAndShowOnAppKill, which onCreateView and updateChatIcon both
     * check so the button stays hidden afterwards.
     */
    ShadowLayout btnChatCross;
    /**
     * Placeholder layout drawn over svHomeCntnr while home data loads. requestHomeApiEssential
     * shows it. It is hidden by the error callbacks, by the subscription layout choice in
     * initializeHomeEssentialData and by the eligibility callbacks.
     */
    ViewSkeletonScreen skeletonScreen;
    /**
     * Country drop-down created by setPopUpWindow. updateCountry dismisses it only when it exists,
     * so it stays null until the drop-down has been opened once.
     */
    PopupWindow mypopupWindow;
    /**
     * Heading above the categories; initializeHomeEssentialData hides it on every home load.
     */
    private TextView txvWhereUSave;
    /**
     * Toolbar label for the chosen region. updateCountry writes it from a region string resource
     * picked by the app id.
     */
    private TextView txvSelectedCountry;
    /**
     * rlUnLockOffers is the in-page unlock button and rlHomeDelivery the delivery entry. Both are
     * registered with this fragment's onClick in bindViews, as is the search area.
     */
    private RelativeLayout rlHomeDelivery, rlHomeSearch, rlUnLockOffers, rlAccounts;
    /**
     * Holds the section layouts. requestHomeApiEssential empties it with removeAllViews and
     * populateHomeData adds the sections back, so the order of the add* calls there sets the
     * on-screen order after each reload.
     */
    private LinearLayout llSectionContainer;
    /**
     * Horizontal carousel of server banners. It is filled only for app id "1"; for other ids
     * requestHomeApiEssential and initializeHomeEssentialData hide it.
     */
    RecyclerView recyclerHome;
    /**
     * The offer model passed to the detail popup. Each tapped or fetched offer replaces it, so it
     * describes the last offer opened.
     */
    private DModel_OfferDetail dModel_offerDetail;
    /**
     * Pull-to-refresh wrapper. Its listener reloads the page through requestHomeApiEssential,
     * which turns the spinner off before any answer arrives.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Toolbar region area; setPopUpWindow anchors the country drop-down below it.
     */
    private RelativeLayout rlCountrySelector;
    /**
     * Banner items built by initializeBannerData. handleBannerNativeClick looks an item up by the
     * adapter position, so the adapter must show this list in the same order.
     */
    private ArrayList<DModel_BannerNative> lstBannerNative;
    private BannerNativeDisplayAdapter adapterBannerNativeDisplay;
    /**
     * Root view of the country drop-down, inflated in setPopUpWindow.
     */
    private View pView;

    //new business models and adapters
    private ArrayList<DModel_HomeApiOffers> lstSpecialOffers;
    /**
     * The section lists are created empty in initialize, emptied by clearAllLists at the start of
     * each reload and refilled by the initialize*Data methods. The add* methods build their
     * adapters from these lists, and click handlers look items up here by adapter position.
     */
    private ArrayList<DModel_InterestPlaylist> lstInterestsPlaylist;
    private ArrayList<DModel_FeaturedBrands> lstFeaturedBrands;
    private ArrayList<DModel_AreaLocationOutlets> lstAreaOutlets;
    private ArrayList<DModel_AreaLocationOutlets> lstLocationOutlets;
    private ArrayList<DModel_Categories> lstCategories;
    ArrayList<DModel_RecommendationOutlets> lstRecommendationOutlets;
    /**
     * initialize and onHiddenChanged replace this with the list returned by
     * AppConfig.loadRecentViewed; the empty list here only covers the time before that.
     */
    private ArrayList<DModel_Outlet> lstRecentViewedSection = new ArrayList<>();
    private ArrayList<DModel_NewBrands> lstNewBrands;
    private ArrayList<DModel_OfferUseAgain> lstOffersUseAgain;
    private ArrayList<DModel_NearbyOutlets> lstNearbyOutlets;
    private ArrayList<DModel_PopupCat> lstPopCategories;
    /**
     * System layout inflater fetched in bindViews. It inflates every section layout and is passed
     * on to the add* methods.
     */
    private LayoutInflater mInflater;
    /**
     * Adapters for the section lists. Each add* call builds a new adapter, so these fields point
     * to the latest build and are null before the first populateHomeData.
     */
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
    /**
     * Carousel adapter and items for CleverTap display units other than recommendations.
     * ctContentItems keeps the list that prepareDisplayUnit built, so the scroll listener in
     * onCreateView can turn a carousel position into a unit ID.
     */
    private CTNativeDisplayAdapter adapterCTNativeDisplay;
    private ArrayList<DModel_CTNativeDisplayUnitContent> ctContentItems;
    /**
     * The one loader dialog that most requests share. Every path that starts it must reach
     * stopiOSLoader in one of its callbacks, or the loader stays on screen.
     */
    private ProgressDilogue progressDilogue;
    /**
     * svHomeCntnr holds the sections and svPreHomeCntnr the pre-home choice screen;
     * setPreHomeVisibility switches between them.
     */
    private NestedScrollView svHomeCntnr, svPreHomeCntnr;
    /**
     * Each of these is a separate inflation of a section layout with a null parent, made once in
     * bindViews. Every add* method checks getParent() == null before addView, because adding a
     * view that already has a parent throws IllegalStateException.
     */
    private LinearLayout llInterestPlaylist, llFeaturedBrands, llAreaOutlets, llLocationOutlets,
            llSpecialOffers, llUseAgainOffers, llRecentViewedSection, llPopCategories,
            llNewBrands, llNearbyOutlets, llPopCatRCVParent, llNativeDisplay, llQatar, llOman, llKuwiat,
            llRecommendationOutlets;
    /**
     * The section RecyclerViews are found inside their own section layouts. rcvCategories and
     * recyclerHome come from the fragment root, and rcvCTNativeDisplay is found at the root in
     * bindViews and again inside llNativeDisplay by addNativeDisplay.
     */
    private RecyclerView rcvInterestsPlaylist, rcvFeatured, rcvSpecialOffers,
            rcvAreaOutlets, rcvLocationOutlets, rcvUseAgainOffers, rcvRecentSection,
            rcvRecommendationOutlets, rcvNewBrands, rcvNearbyOutlets, rcvCategories,
            rcvPopCategories, rcvCTNativeDisplay;
    /**
     * The fragment hidden when a banner opens new brands or an outlet detail.
     * This fragment is hidden when a CleverTap click opens the merchant detail screen.
     */
    private Fragment preFrg;
    /************** New UI Areas  And Ctrls*********************/
    private RoundedCornerImageView imvPreHomeSave, imvSubscriptionBanner, imvDinning, imvDelivery, imvInsta, imvFacebook;
    /**
     * Pre-home buttons for unlocking offers, dining and delivery. Their clicks go to onClick,
     * where dining reloads home and delivery opens DeliveryFragment.
     */
    private RelativeLayout rlPreHomeUnLockOffers, rlPreHomeDinning, rlPreHomeDelivery;
    private RelativeLayout rlChats;
    /**
     * Hidden image that showAppBanner uses only as a Picasso target. A successful load into it is
     * what marks a campaign banner as viewed.
     */
    private ImageView imvDummyFrBannrView;
    /**
     * Social banners and the button that hides them. bindViews sets both visibilities from
     * AppConfig flags, and onResume sets them again.
     */
    private LinearLayout llSocialsContainer, llHideSocials;
    /**
     * Gate for the update dialog. showAppUpdateDialogue runs only while this is true and sets it
     * false; proceedAfterAppUpdateDialogue sets it true again when the update is forced.
     */
    private boolean shouldDisplayUpdateDialogue = false;
    /**
     * True while the update dialog is on screen, so the version check in onResume cannot stack a
     * second dialog on top.
     */
    private boolean isAppUpdateDialogueDisplaying = false;
    /**
     * Set by onHomeEssentialResponded and onHomeExtraResponded. Only the callback that finds both
     * true builds the page, whichever answer comes last.
     */
    private boolean isHomeEssentailResponded = false;
    private boolean isHomeExtraResponded = false;
    /**
     * Text of the last error shown for a home request. A failure with the same text is not shown
     * again, so two requests failing with one message give a single dialog.
     */
    private String strHomeApiErroMsg;
    private RelativeLayout rlCTNativeSimple;
    private RelativeLayout rlCTNativeMessageIcon;
    private TextView txvCTNativeSimpleTitle;
    private TextView txvCTNativeSimpleMsg;
    private TextView txvCTNativeMessageIconUnitTitle;
    private TextView txvCTNativeMessageIconUnitMessage;
    /**
     * Subscription banner image paths for each eligibility type, taken from the essential
     * response. loadImageIntoBanner puts a fixed base URL in front of the one it picks.
     */
    private String strCardOnlyImageUri, strEligibleImageUri, strNonEligibleImageUri;
    /**
     * Set to -1 in initialize. The carousel scroll listener in prepareDisplayUnit stores here the
     * last position it reported as viewed. Starting at -1 lets position 0 be reported first, and
     * after that only a changed position is reported.
     */
    int homeRetryCount;
    TextView txvGreeting;
    /**
     * Raw list of campaign banner ids already shown. loadArrayList reads it and saveArrayList
     * stores it as JSON.
     */
    List lstViewedAppBanners;
    /**
     * addPopCategories uses this as the expanded state of the popular categories grid: true after
     * View all expands it, false after it collapses and after every rebuild.
     */
    boolean isHomeRefreshing;
    /**
     * True while llNativeDisplay is fully on screen. The onCreateView scroll listener sets it, and
     * the carousel listener reports item views only while it is true.
     */
    boolean canTrackNativeDisplayScroll;
    /**
     * Kept so prepareDisplayUnit can remove the old listener before adding a new one. Without
     * that, each rebuild would add another listener and every viewed event would be raised more
     * than once.
     */
    private ViewTreeObserver.OnScrollChangedListener ctNativeScrollListener;

    /**
     * llChatButton wraps the floating chat button; updateChatIcon and the close button set its
     * visibility.
     */
    LinearLayout llChatButton;
    ShadowLayout btnChatBot;
    /**
     * Set by initialize to the screen width in pixels. addPopCategories uses a third of it as the
     * height of one grid row, so the cells are close to square.
     */
    int homeScrollState;
    /**
     * The host activity cast to INavBarUpdateListener in OurOnCreate. It stays null if the
     * activity does not implement the interface, and the try blocks around its use absorb that.
     */
    INavBarUpdateListener navBarListener;
    /**
     * The activity's support fragment manager. Tag lookups go through it, and returnStackFragment
     * reads its top back-stack entry.
     */
    FragmentManager mFrgmgr;

    /**
     * Sets up state and views for onCreateView. initialize must run first because it creates the
     * lists, the loader and the fragment manager that the view setup and later requests use. The
     * skeleton can only be bound after bindViews has found svHomeCntnr.
     */
    private void OurOnCreate(View v) {
        initialize();
        bindViews(v);

        skeletonScreen = Skeleton.bind(svHomeCntnr)
                .load(R.layout.lay_skeleton_home)
                .color(R.color.skeleton_grey)
                .angle(0)
                .duration(1000)
                .show();
        // The skeleton is hidden right away and stays hidden until requestHomeApiEssential starts
        // a load and shows it.
        skeletonScreen.hide();

        // CleverTap hands its in-app button taps and its display units to this screen.
        CleverTapHelperUtility.getInstance().ctInAppListener(this);
        // These calls register this fragment with CleverTapHelperUtility. In-app button taps and
        // loaded display units then arrive later through onInAppButtonClick and
        // onDisplayUnitsLoaded.
        CleverTapHelperUtility.getInstance().ctAttachNativeDisplayListener(this);

        // The cast throws ClassCastException when the host does not implement
        // INavBarUpdateListener. The catch lets onCreateView continue without setting up the nav
        // bar.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            // Home shows no toolbar, back or edit button, but it does show the bottom tabs;
            // onHiddenChanged applies the same settings again when the screen comes back.
            navBarListener.setNavBarTitle(getResources().getString(R.string.frg_Home));
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fills the area section: its header, a View all button that opens AreaHubFragment, and a
     * horizontal list whose taps open AreaListingHubFragment. populateHomeData calls it, and so
     * does requestGetArea when the area answer arrives after the page was laid out.
     */
    private void addAreaOutlets(LayoutInflater inflater) {
        // requireContext throws IllegalStateException once the fragment is detached. A late area
        // answer could reach this point, so requestGetArea checks isAdded first.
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
        // Event type 1 is an item tap; this callback ignores the adapter's other event types.
        adapterAreaLocationOutlets = new HomeAreaLocationOutletsAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int type, int position) {
                if (type == 1) {
                    // The listing screen gets its filter from the AppConfig sorting model rather
                    // than from arguments, so the model must be set before navToAreaHubFragment.
                    // The area id is converted to a number, and parseInt throws
                    // NumberFormatException when the id is not numeric.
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

        // The section was inflated with a null parent. This check adds it only once, because
        // addView on a view that already has a parent throws IllegalStateException.
        if (llAreaOutlets.getParent() == null)
            llSectionContainer.addView(llAreaOutlets);
    }

    /**
     * Binds the server banner carousel to recyclerHome. initializeBannerData calls it after
     * filling lstBannerNative, and every click reaches handleBannerNativeClick with the adapter's
     * event type and position.
     */
    private void addBannerNativeDisplay() {
        // click callback for the banner items
        adapterBannerNativeDisplay = new BannerNativeDisplayAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int type, int position) {
                handleBannerNativeClick(type, position);
            }
        }, getContext(), lstBannerNative);

        recyclerHome.setAdapter(adapterBannerNativeDisplay);
        recyclerHome.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (lstBannerNative != null && lstBannerNative.size() > 0) {
            // With exactly one banner the carousel's layout is suppressed, so the single item
            // cannot be scrolled; with two or more it scrolls normally.
            boolean onSlide = lstBannerNative.size() <= 1 ? true : false;
            recyclerHome.suppressLayout(onSlide);

        }

    }

    /**
     * Fills the featured brands section. It has no View all: the button is set to INVISIBLE, so
     * the header keeps its space in the layout.
     */
    private void addFeaturedBrands(LayoutInflater inflater) {
        String title = getContext().getResources().getString(R.string.frg_home_featured_brands);
        TextView txvSectionttl = llFeaturedBrands.findViewById(R.id.layhomsec_txv_ttl);
        txvSectionttl.setText(title);

        RelativeLayout rlViewAll = llFeaturedBrands.findViewById(R.id.layhomsec_btn_viewall);
        rlViewAll.setVisibility(View.INVISIBLE);

        rcvFeatured = llFeaturedBrands.findViewById(R.id.layhomsec_rcv_item);

        adapterFeaturedBrands = new HomeFeaturedBrandsRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int type, int position) {
                // A brand with several child outlets opens the category hub for its parent; a
                // brand with a single outlet opens that outlet's detail screen.
                if (type == 1) {
                    //CT Event: Tapped On featured brand
                    CleverTapHelperUtility.getInstance().ctClickedFeaturedBrand(lstFeaturedBrands.get(position).getParents_id(), lstFeaturedBrands.get(position).getParent_outlet_name());
                    //Nav to detail!
                    Bundle args = new Bundle();
                    if (lstFeaturedBrands.get(position).getIsMultipleChild()) {
                        String femaleKey = "";
                        // The gender sort key is "1" for a female user and "0" otherwise, the same
                        // values onResume puts into the default sorting model.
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
                        Fragment frg = mFrgmgr.findFragmentByTag(tagOfBackstack);
                        args.putInt("outletId", Integer.parseInt(lstFeaturedBrands.get(position).getOutlet_id()));
                        navToMerchantDetailFragment(frg, args);
                    }
                }
            }
        }, getActivity(), lstFeaturedBrands);
        rcvFeatured.setAdapter(adapterFeaturedBrands);
        rcvFeatured.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is turned off so vertical drags over the list move the enclosing
        // NestedScrollView.
        rcvFeatured.setNestedScrollingEnabled(false);
        if (llFeaturedBrands.getParent() == null) {
            llSectionContainer.addView(llFeaturedBrands);
        }
    }

    /**
     * Fills the interests section from lstInterestsPlaylist. A tap records a CleverTap event,
     * stores an alphabetical sorting model with the interest id in its last argument, and opens
     * CategoryParentHubFragment.
     */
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

    /**
     * Fills the location section the same way addAreaOutlets fills the area section, with
     * LocationHubFragment behind View all and LocationListingHubFragment behind an item tap.
     */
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

        // This assigns the same adapterAreaLocationOutlets field that addAreaOutlets uses, so
        // after both sections are built the field holds whichever adapter was built last.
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

    /**
     * Adds the CleverTap carousel section. The section is added to the container for every app id
     * and only its visibility changes. requestGetArea and requestGetLocation rely on this: they
     * treat llNativeDisplay having a parent as the sign that the page has been laid out.
     */
    private void addNativeDisplay(LayoutInflater inflater) {
        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1"))
            llNativeDisplay.setVisibility(View.VISIBLE);
        else
            llNativeDisplay.setVisibility(View.GONE);

        // The carousel RecyclerView sits inside llNativeDisplay, so it is looked up there; this
        // replaces the lookup from the fragment root in bindViews.
        rcvCTNativeDisplay = llNativeDisplay.findViewById(R.id.frg_home_rcv_clevertap_native_display);

        LinearLayout.LayoutParams LLparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Uses the display units that onDisplayUnitsLoaded cached in AppConfig. When none have
        // arrived yet the list is null, prepareDisplayUnit does nothing, and the carousel is
        // filled once the units load.
        prepareDisplayUnit(AppConfig.getInstance().lstNativeDisplayUnits);

        if (llNativeDisplay.getParent() == null)
            llSectionContainer.addView(llNativeDisplay);
    }

    /*
     * Add Nearby Outlets
     * */
    private void addNearbyOutlets(final LayoutInflater inflater) {

        String strNearbyOutletsHeaderTtl = getContext().getString(R.string.frg_home_offers_nearby);
        ((TextView) llNearbyOutlets.findViewById(R.id.layhomsec_txv_ttl))
                .setText(strNearbyOutletsHeaderTtl);

        ((RelativeLayout) llNearbyOutlets.findViewById(R.id.layhomsec_btn_viewall))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        CleverTapHelperUtility.getInstance().ctViewAllNearbyOutlets();
                        String fragTag = returnStackFragment();
                        Fragment frgCurrent = mFrgmgr.findFragmentByTag(fragTag);

                        //setting search model to component view data to listing
                        AppConfig.getInstance().mcategorySorting =
                                new DModel_CategorySorting("2", "location", 0, "", 0, "", "", "", 0);
                        navToNearbyOutletsFragment(frgCurrent);

                    }
                });

        rcvNearbyOutlets = (RecyclerView) llNearbyOutlets.findViewById(R.id.layhomsec_rcv_item);
        adapterNearbyOutlets = new HomeNearbyOutletsRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int iEvent, int iPos) {
                // A parent with several outlets opens the category hub with the gender key, the
                // category id and the parent outlet id; any other outlet opens its detail screen
                // with the outlet id.
                if (iEvent == 1) {
                    CleverTapHelperUtility.getInstance().ctClickedANearbyOffer(lstNearbyOutlets.get(iPos).getId(), lstNearbyOutlets.get(iPos).getName());
                    Bundle bundle = new Bundle();
                    if (lstNearbyOutlets.get(iPos).getIsMultipleChild() ){
                        String gender = (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) ? "1" : "0";
                       // Here the category id is read as text and converted with parseInt, which
                       // throws NumberFormatException when it is not a number.
                       int  category_id= Integer.parseInt(lstNearbyOutlets.get(iPos).getCategory_id());
                        //setting search model to component view data to listing
                        AppConfig.getInstance().mcategorySorting =
                                new DModel_CategorySorting(gender, "location", category_id, lstNearbyOutlets.get(iPos).getParent_outlet_name(), 0, lstNearbyOutlets.get(iPos).getParent_outlet_id(), "", "", 0);
                        navToCategoryHubFragment(bundle);
                    }
                    else
                    {
                        String fragTag = returnStackFragment();
                        Fragment frgCurrent = mFrgmgr.findFragmentByTag(fragTag);

                        bundle.putInt("outletId", Integer.parseInt(lstNearbyOutlets.get(iPos).getId()));
                        navToMerchantDetailFragment(frgCurrent, bundle);
                    }
                }
            }
        }, getActivity(), lstNearbyOutlets);
        rcvNearbyOutlets.setAdapter(adapterNearbyOutlets);
        rcvNearbyOutlets.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Add to linearLayout
        if (llNearbyOutlets.getParent() == null) {
            llSectionContainer.addView(llNearbyOutlets);
        }
    }

    /*
     * Add New Brands
     * */
    private void addNewBrands(LayoutInflater inflater) {

        String strNearbyOutletsHeaderTtl = getContext().getResources().getString(R.string.frg_home_new_brands);
        ((TextView) llNewBrands.findViewById(R.id.layhomsec_txv_ttl))
                .setText(strNearbyOutletsHeaderTtl);

        ((RelativeLayout) llNewBrands.findViewById(R.id.layhomsec_btn_viewall))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CleverTapHelperUtility.getInstance().ctViewAllNewBrands();
                        String fragTag = returnStackFragment();
                        Fragment frgCurrent = mFrgmgr.findFragmentByTag(fragTag);

                        //setting search model to component view data to listing
                        AppConfig.getInstance().mcategorySorting =
                                new DModel_CategorySorting("2", "location", 0, "", 0, "", "", "", 0);

                        navToNewBrandsFragment(frgCurrent);

                    }
                });

        rcvNewBrands = (RecyclerView) llNewBrands.findViewById(R.id.layhomsec_rcv_item);
        adapterNewBrands = new HomeNewBrandsRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int iEvent, int iPos) {
                if (iEvent == 1) {
                    // The CleverTap event is raised before navigating, with the parent id and
                    // parent name, for both kinds of brand.
                    CleverTapHelperUtility.getInstance().ctClickedNewBrand(lstNewBrands.get(iPos).getParents_id(),lstNewBrands.get(iPos).getParent_outlet_name());
                    Bundle bundle = new Bundle();
                    if (lstNewBrands.get(iPos).getIsMultipleChild()){
                        //setting search model to component view data to listing
                        String gender = (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) ? "1" : "0";
                        AppConfig.getInstance().mcategorySorting =
                                new DModel_CategorySorting(gender, "location", lstNewBrands.get(iPos).getCategory_id(), lstNewBrands.get(iPos).getParent_outlet_name(), 0, lstNewBrands.get(iPos).getParents_id(), "", "", 0);
                        navToCategoryHubFragment(bundle);
                    }
                    else
                    {
                        String fragTag = returnStackFragment();
                        Fragment frgCurrent = mFrgmgr.findFragmentByTag(fragTag);

                        bundle.putInt("outletId", Integer.parseInt(lstNewBrands.get(iPos).getOutlet_id()));
                        navToMerchantDetailFragment(frgCurrent, bundle);
                    }
                }
            }
        }, getActivity(), lstNewBrands);
        rcvNewBrands.setAdapter(adapterNewBrands);
        rcvNewBrands.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rcvNewBrands.setNestedScrollingEnabled(false);
        // Add to linearLayout
        if (llNewBrands.getParent() == null) {
            llSectionContainer.addView(llNewBrands);
        }
    }

    /*
     * Add Popular Categories
     * */
    private void addPopCategories(LayoutInflater inflater) {

        String strNearbyOutletsHeaderTtl = getContext().getResources().getString(R.string.frg_home_pop_categries);
        ((TextView) llPopCategories.findViewById(R.id.layhomsec_txv_ttl))
                .setText(strNearbyOutletsHeaderTtl);

        ((RelativeLayout) llPopCategories.findViewById(R.id.layhomsec_btn_viewall))
                .setVisibility(View.INVISIBLE);

        // These views exist only in the popular categories layout, so they are looked up inside
        // llPopCategories. They are final so the click listener can use them.
        RelativeLayout btn_view_all = ((RelativeLayout) llPopCategories.findViewById(R.id.layhomsec_btn_viewall_popcat));
        final TextView txv_view_all = ((TextView) llPopCategories.findViewById(R.id.layhomsec_txv_viewall_popcat));
        final ImageView imv_arrow = ((ImageView) llPopCategories.findViewById(R.id.imv_arrow_down));
        llPopCatRCVParent = (LinearLayout) llPopCategories.findViewById(R.id.ll_rcv_parent);

        int itemWidth;

        rcvPopCategories = (RecyclerView) llPopCategories.findViewById(R.id.layhomsec_rcv_item);
        adapterPopCategories = new HomePopCategoriesRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int iEvent, int iPos) {
                if (iEvent == 1) {
                    CleverTapHelperUtility.getInstance().ctClickedPopularCategory(lstPopCategories.get(iPos).getCatId(),lstPopCategories.get(iPos).getCatTitle());
                    //setting search model to component view data to listing
                    AppConfig.getInstance().mcategorySorting =
                            new DModel_CategorySorting("2", "location", 0, lstPopCategories.get(iPos).getCatTitle(), lstPopCategories.get(iPos).getCatId(), "", "", "", 0);
                    navToCategoryParentHubFragment();
                }
            }
        }, getActivity(), lstPopCategories);
        rcvPopCategories.setAdapter(adapterPopCategories);

        // The collapsed height is one row for up to three items and two rows otherwise. Example:
        // on a 1080 px wide screen with five items, 1080 * 2 = 2160, and dividing by 3 gives 720,
        // two rows of 360.
        if (lstPopCategories.size() <= 3) {
            itemWidth = homeScrollState;
        } else {
            itemWidth = homeScrollState * 2;
        }

        itemWidth = itemWidth / 3;

        // The height is set on the grid's parent, which clips the RecyclerView to the rows that
        // fit.
        llPopCatRCVParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth));

        txv_view_all.setText(getResources().getString(R.string.btn_view_all));
        imv_arrow.setRotation(0);
        // Every rebuild starts collapsed, so the toggle state is reset along with the label and
        // the arrow.
        isHomeRefreshing = false;

        // The toggle appears only when there are more than six items, that is when two collapsed
        // rows cannot show them all.
        if (lstPopCategories.size() <= 6) {
            btn_view_all.setVisibility(View.GONE);
        } else
            btn_view_all.setVisibility(View.VISIBLE);

        btn_view_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // True means expanded, so this branch collapses the grid back to two rows.
                if (isHomeRefreshing){
                    int duration = 300; // Animation duration in ms

                    // slideView animates from the current height, read from the layout params. The
                    // params are then set to the target height, so the next toggle starts its
                    // animation from the correct height.
                    AppConfig.getInstance().slideView(llPopCatRCVParent, llPopCatRCVParent.getLayoutParams().height, (homeScrollState / 3) * 2, duration);
                    llPopCatRCVParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((homeScrollState / 3) * 2)));
                    txv_view_all.setText(getResources().getString(R.string.btn_view_all));
                    imv_arrow.setRotation(0);
                    isHomeRefreshing = false;
                } else {

                    int duration = 300; // Animation duration in ms

                    // Expanding uses as many rows as the item count needs, rounded up. Example:
                    // with eight items, 8 % 3 = 2 is above 0, so 8 / 3 + 1 = 3 rows; on a 1080 px
                    // screen that is 360 * 3 = 1080 px.
                    AppConfig.getInstance().slideView(llPopCatRCVParent, llPopCatRCVParent.getLayoutParams().height, (homeScrollState / 3) * ((lstPopCategories.size() % 3) > 0 ? (lstPopCategories.size() / 3) + 1 : (lstPopCategories.size() / 3)), duration);
                    llPopCatRCVParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((homeScrollState / 3) * ((lstPopCategories.size() % 3) > 0 ? (lstPopCategories.size() / 3) + 1 : (lstPopCategories.size() / 3)))));
                    txv_view_all.setText(getResources().getString(R.string.btn_view_less));
                    imv_arrow.setRotation(180);
                    isHomeRefreshing = true;
                    // Both CleverTap events fire only on expand; collapsing records nothing.
                    CleverTapHelperUtility.getInstance().ctViewAllPopularCategories();
                    CleverTapHelperUtility.getInstance().ctClickedViewAllPopularCategories();
                }
            }
        });

        // A staggered grid with three vertical spans places items in rows of three, which the row
        // arithmetic above depends on.
        rcvPopCategories.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        rcvPopCategories.setNestedScrollingEnabled(false);
        // Add to linearLayout
        if (llPopCategories.getParent() == null) {
            llSectionContainer.addView(llPopCategories);
        }
    }

    /*
     * Add Recently Viewed Outlets
     * */
    private void addRecentViewedOutlets(LayoutInflater inflater) {

        String strRecentViewedHeaderTtl = getContext().getString(R.string.frg_home_recent_viewed);
        ((TextView) llRecentViewedSection.findViewById(R.id.layhomsec_txv_ttl))
                .setText(strRecentViewedHeaderTtl);

        ((RelativeLayout) llRecentViewedSection.findViewById(R.id.layhomsec_btn_viewall))
                .setVisibility(View.INVISIBLE);

        rcvRecentSection = (RecyclerView) llRecentViewedSection.findViewById(R.id.layhomsec_rcv_item);
        adapterRecentSection = new HomeRecentViewedAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int iEvent, int iPos) {
                if (iEvent == 1) {
                    CleverTapHelperUtility.getInstance().ctClickedRecentlyViewedOutlet(lstRecentViewedSection.get(iPos).getId(),lstRecentViewedSection.get(iPos).getMerchantName());
                    Bundle bundle = new Bundle();
                    bundle.putInt("outletId", Integer.parseInt(lstRecentViewedSection.get(iPos).getId()));
                    // The outlet detail hides preFrg, the fragment that was at the top of the back
                    // stack when initialize ran.
                    navToMerchantDetailFragment(preFrg, bundle);
                }
            }
        }, getActivity(), AppConfig.getInstance().lstRecentViewed);
        rcvRecentSection.setAdapter(adapterRecentSection);
        rcvRecentSection.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Add to linearLayout
        if (llRecentViewedSection.getParent() == null) {
            llSectionContainer.addView(llRecentViewedSection);
        }
    }

    /**
     * prepareRecommendationUnit rebuilds the recommendations list, the section's visibility and
     * its adapter from the cached CleverTap units before the section is placed.
     */
    private void addRecommendationOutlets(LayoutInflater inflater) {
        prepareRecommendationUnit(AppConfig.getInstance().lstNativeDisplayUnits);
        // Add to linearLayout
        if (llRecommendationOutlets.getParent() == null) {
            llSectionContainer.addView(llRecommendationOutlets);
        } else {
            llSectionContainer.removeView(llRecommendationOutlets);
        }
        if (lstRecommendationOutlets.size()==0) {
            llSectionContainer.removeView(llInterestPlaylist);
        }
    }

    /*
     * Add Special Offers
     * */
    private void addSpecialOffers(LayoutInflater inflater) {
        String strSpecialOffersHeaderTitle = getContext().getResources().getString(R.string.frg_home_special_offer);
        ((TextView) llSpecialOffers.findViewById(R.id.layhomsec_txv_ttl))
                .setText(strSpecialOffersHeaderTitle);

        ((RelativeLayout) llSpecialOffers.findViewById(R.id.layhomsec_btn_viewall))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String fragTag = returnStackFragment();
                        Fragment frgCurrent = mFrgmgr.findFragmentByTag(fragTag);
                        Bundle bundle = new Bundle();
                        //Setting parameters
                        bundle.putString("offerListingState", "specialOffers");
                        bundle.putString("popCatId", "");
                        navToOffersFragment(frgCurrent, bundle);
                    }
                });

        rcvSpecialOffers = (RecyclerView) llSpecialOffers.findViewById(R.id.layhomsec_rcv_item);
        adapterSpecialOffers = new HomeSpecialOffersRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int iEvent, int iPos) {
                // Event 1 is a tap on the offer and event 2 a tap on its favourite control.
                switch (iEvent) {
                    case 1:
                        int iUrbanOfferId = Integer.parseInt(lstSpecialOffers.get(iPos).getOfferId());
                        String strSaving = lstSpecialOffers.get(iPos).getSaveApprox();

                        // The source name travels inside the model. The favourite callbacks
                        // compare it with "lstSpecialOffers" and "lstOffersUseAgain" to find the
                        // list and adapter to update, so it must match one of those strings
                        // exactly.
                        String offerDetailSource = "lstSpecialOffers";
                        // The model stores the list position iPos as its index, and
                        // updateAddedToFav and updateRemoveFromFav use it to reach the same row.
                        dModel_offerDetail = new DModel_OfferDetail(iUrbanOfferId, iPos, 0, offerDetailSource, strSaving, lstSpecialOffers.get(iPos).getOfferName(), lstSpecialOffers.get(iPos).getOfferDescription(), lstSpecialOffers.get(iPos).getCategoryId(), lstSpecialOffers.get(iPos).getMerchantName(), lstSpecialOffers.get(iPos).getMerchantAddress(), lstSpecialOffers.get(iPos).getMerchntId(), lstSpecialOffers.get(iPos).getMerchntlogo(), lstSpecialOffers.get(iPos).getDetailNExclusions(), lstSpecialOffers.get(iPos).isFavourite(), lstSpecialOffers.get(iPos).isCanRedeem(), lstSpecialOffers.get(iPos).getExpiryDate(), lstSpecialOffers.get(iPos).isCanSendGift(), lstSpecialOffers.get(iPos).getDiscountType(), lstSpecialOffers.get(iPos).getApproxSavingPercentage());
                        fetchOfferItems(dModel_offerDetail);
                        break;
                    case 2:
                        int typeFav = 0;
                        String fromFav = "lstSpecialOffers";
                        int urbanOfferId = Integer.parseInt(lstSpecialOffers.get(iPos).getOfferId());
                        // The requested state is the opposite of the current flag, so one control
                        // both adds and removes.
                        boolean newFavSatus = !lstSpecialOffers.get(iPos).isFavourite();

                        // In the public requestAddToFav the offer id in the fourth place is what
                        // the add or remove web call receives; the list name and the position
                        // decide which row is updated afterwards.
                        requestAddToFav(iPos, typeFav, fromFav, urbanOfferId, newFavSatus);
                        break;
                }
            }
        }, getActivity(), lstSpecialOffers);
        rcvSpecialOffers.setAdapter(adapterSpecialOffers);
        // Two columns fit the list, which initializeHomeExtraData caps at four offers, so the grid
        // has at most two rows.
        rcvSpecialOffers.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rcvSpecialOffers.setNestedScrollingEnabled(false);
        // Add to linearLayout
        if (llSpecialOffers.getParent() == null) {
            llSectionContainer.addView(llSpecialOffers);
        }
    }

    /**
     * Fills the use-again section. View all opens OffersFragment in its useAgainOffers state, a
     * tap opens the offer detail popup, and the favourite control toggles through requestAddToFav.
     */
    private void addUseAgainOffers(final LayoutInflater inflater) {

        String text_title = getContext().getString(R.string.frg_home_use_again);
        ((TextView) llUseAgainOffers.findViewById(R.id.layhomsec_txv_ttl)).setText(text_title);


        ((RelativeLayout) llUseAgainOffers.findViewById(R.id.layhomsec_btn_viewall)).setOnClickListener
                (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    CleverTapHelperUtility.getInstance().ctViewAllOffersUseAgain();
                    String stackFragment;
                    stackFragment = returnStackFragment();
                    Fragment f = mFrgmgr.findFragmentByTag(stackFragment);
                    Bundle bd = new Bundle();
                    bd.putString("offerListingState", "useAgainOffers");
                    bd.putString("popCatId", "");
                    navToOffersFragment(f, bd);
                }
            }
        });
        rcvUseAgainOffers = (RecyclerView) llUseAgainOffers.findViewById(R.id.layhomsec_rcv_item);

        adapterUseAgainOffers = new HomeUseAgainRecyAdapter(new IAdapterCallback() {

            @Override
            public void onAdapterEventFired(int eventType, int value) {
                switch (eventType) {
                    // item clicked
                    case 1:
                        // The CleverTap event takes the merchant id, the merchant name and the
                        // offer name of the tapped row.
                        CleverTapHelperUtility.getInstance().ctClickedOffersUseAgain
                                (lstOffersUseAgain.get(value).getMerchantId(),
                                        lstOffersUseAgain.get(value).getMerchantName(),
                                        lstOffersUseAgain.get(value).getOfferName());
                        dModel_offerDetail = new DModel_OfferDetail(
                                Integer.parseInt(lstOffersUseAgain.get(value).getOfferId()), value,
                                0, "lstOffersUseAgain", lstOffersUseAgain.get(value).getApproxSaving(),
                                lstOffersUseAgain.get(value).getOfferName(),
                                lstOffersUseAgain.get(value).getOfferFreeDescription(),
                                lstOffersUseAgain.get(value).getCategoryId(),
                                lstOffersUseAgain.get(value).getMerchantName(),
                                lstOffersUseAgain.get(value).getMerchantAddress(),
                                lstOffersUseAgain.get(value).getMerchantId(),
                                lstOffersUseAgain.get(value).getMerchantLogo(),
                                lstOffersUseAgain.get(value).getPersonsDetail(),
                                lstOffersUseAgain.get(value).isFavourite(),
                                lstOffersUseAgain.get(value).isCanRedeem(),
                                lstOffersUseAgain.get(value).getExpiryDate(),
                                lstOffersUseAgain.get(value).isCanSendGift(),
                                lstOffersUseAgain.get(value).getDiscountType(),
                                lstOffersUseAgain.get(value).getApproxSavingPercentage());
                        // After the popup opens, the recent list is reloaded. The recent section
                        // is rebuilt only if its adapter already exists; with a null adapter the
                        // section is left for a later rebuild.
                        openDetail(dModel_offerDetail);
                        //update recentView Section
                        AppConfig.getInstance().loadRecentViewed();
                        if (adapterRecentSection != null) {
                            addRecentViewedOutlets(inflater);
                            adapterRecentSection.notifyDataSetChanged();
                        }
                        break;

                    // favourite toggled
                    case 2:
                        // Same routing as the special offers toggle: list name
                        // "lstOffersUseAgain", the position, and the offer id in fourth place for
                        // the web call.
                        requestAddToFav(value, 0, "lstOffersUseAgain", Integer.parseInt(lstOffersUseAgain.get(value).getOfferId()), !lstOffersUseAgain.get(value).isFavourite());
                        break;
                }
            }
        }, getActivity(), lstOffersUseAgain);

        rcvUseAgainOffers.setAdapter(adapterUseAgainOffers);
        LinearLayoutManager linaerLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rcvUseAgainOffers.setLayoutManager(linaerLayout);
        if (llUseAgainOffers.getParent() == null)
            llSectionContainer.addView(llUseAgainOffers);
    }

    /**
     * Finds the fragment's views, sets click listeners and starting visibilities, sizes the social
     * banners, inflates each home section layout and writes the greeting for the time of day. It
     * runs after initialize.
     */
    private void bindViews(View v) {

        //ToolBar
        rlHomeSearch = (RelativeLayout) v.findViewById(R.id.frg_homold_tool_bar_rl_search);
        rlAccounts = (RelativeLayout) v.findViewById(R.id.frg_homold_tool_bar_rl_accounts);
        rlChats = (RelativeLayout) v.findViewById(R.id.frg_homold_tool_bar_rl_chat);
        rlCountrySelector = (RelativeLayout) v.findViewById(R.id.frg_homold_tool_bar_rl_app_region);
        svPreHomeCntnr = (NestedScrollView) v.findViewById(R.id.frg_home_scrollview_prehome_cntnr);
        rlPreHomeDelivery = (RelativeLayout) v.findViewById(R.id.frg_home_rl_prehome_for_delivery);
        rlPreHomeDinning = (RelativeLayout) v.findViewById(R.id.frg_home_rl_prehome_for_dinning);
        imvPreHomeSave = (RoundedCornerImageView) v.findViewById(R.id.frg_home_imv_prehome_save);
        imvDelivery = (RoundedCornerImageView) v.findViewById(R.id.frg_home_imv_prehome_for_dinning);
        imvDinning = (RoundedCornerImageView) v.findViewById(R.id.frg_home_imv_prehome_for_delivery);
        svHomeCntnr = (NestedScrollView) v.findViewById(R.id.frg_home_scrollview_cntnr);
        txvSelectedCountry = (TextView) v.findViewById(R.id.frg_homold_tool_bar_txv_region_name);
        txvWhereUSave = (TextView) v.findViewById(R.id.frg_home_txv_categories_ttl);
        rlCountrySelector.setOnClickListener(this);

        btnChatBot = (ShadowLayout) v.findViewById(R.id.frg_home_btn_chat_bot);
        llChatButton = (LinearLayout) v.findViewById(R.id.frg_home_ll_chat_bot);
        btnChatCross = (ShadowLayout) v.findViewById(R.id.frg_home_btn_chat_cross);
        imvDummyFrBannrView = (ImageView) v.findViewById(R.id.frg_homold_imv_dummy);
        rlPreHomeUnLockOffers = (RelativeLayout) v.findViewById(R.id.frg_home_btn_prehome_unlock_offers);
        rlUnLockOffers = (RelativeLayout) v.findViewById(R.id.frg_home_btn_unlock_offers);
        llSectionContainer = (LinearLayout) v.findViewById(R.id.frg_ll_section_container);
        rcvCategories = (RecyclerView) v.findViewById(R.id.frg_home_rcv_categories);
        rcvCTNativeDisplay = (RecyclerView) v.findViewById(R.id.frg_home_rcv_clevertap_native_display);
        recyclerHome = (RecyclerView) v.findViewById(R.id.frg_home_rcv_banner_display);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fra_home_swipe_refresh);
        txvGreeting = (TextView) v.findViewById(R.id.frg_home_txv_greeting);
        llSocialsContainer = (LinearLayout) v.findViewById(R.id.frg_home_ll_socials_container);
        // The socials visibility comes from an AppConfig flag; onResume applies it again, and the
        // hide button changes the stored setting through AppConfig.
        if(AppConfig.getInstance().shouldShowSocialsOnHome){
            llSocialsContainer.setVisibility(View.VISIBLE);
        }
        else{
            llSocialsContainer.setVisibility(View.GONE);
        }
        llHideSocials = (LinearLayout) v.findViewById(R.id.frg_home_ll_hide_socials);
        if(AppConfig.getInstance().shouldShowHideSocialsButton)
            llHideSocials.setVisibility(View.VISIBLE);
        else
            llHideSocials.setVisibility(View.INVISIBLE);

        llHideSocials.setOnClickListener(this);
        imvInsta = (RoundedCornerImageView) v.findViewById(R.id.frg_home_imv_insta);
        imvFacebook = (RoundedCornerImageView) v.findViewById(R.id.frg_home_imv_facebook);
        imvInsta.setOnClickListener(this);
        imvFacebook.setOnClickListener(this);
        // dpToPx turns the 12 dp corner radius into pixels for the current density; the four flags
        // round all four corners.
        imvInsta.setRadius(dpToPx(12), true, true, true, true);
        imvFacebook.setRadius(dpToPx(12), true, true, true, true);

        Drawable drawableInstaBanner = getResources().getDrawable(R.drawable.img_insta_banner);
        Drawable drawableFacebookBanner = getResources().getDrawable(R.drawable.img_facebook_banner);
        // banners take half the screen width, heights follow the image ratio
        int percentWidth = (int) (AppConfig.getInstance().deviceScreenWidth * 0.5f);
        int fbHeight = (int) ((float)percentWidth/getImageRatio(drawableFacebookBanner));
        int instaHeight = (int) ((float)percentWidth/getImageRatio(drawableInstaBanner));
        RelativeLayout.LayoutParams lpFb = new RelativeLayout.LayoutParams(percentWidth, fbHeight);
        RelativeLayout.LayoutParams lpInsta = new RelativeLayout.LayoutParams(percentWidth, instaHeight);
        imvFacebook.setLayoutParams(lpFb);
        imvInsta.setLayoutParams(lpInsta);

        rlHomeDelivery = (RelativeLayout) v.findViewById(R.id.frg_home_btn_delivery);
        imvSubscriptionBanner = (RoundedCornerImageView) v.findViewById(R.id.frg_home_imv_subscription_banner);
        // The banner starts with no click listener. loadDefaultBanner, loadImageIntoBanner and
        // loadSuspendedBanner attach onClick once an image has been chosen.
        imvSubscriptionBanner.setOnClickListener(null);
        imvSubscriptionBanner.setRadius(dpToPx(12), true, true, true, true);

        // Each section is a separate inflation of a shared layout with no parent, so each copy has
        // its own layhomsec ids and none is on screen until an add* method adds it.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llNewBrands         = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llUseAgainOffers    = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llRecentViewedSection  = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llNearbyOutlets     = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llRecommendationOutlets = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llAreaOutlets = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llLocationOutlets = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        // The native display and popular categories sections use their own layouts, because they
        // hold views that the plain section layout does not have.
        llNativeDisplay = (LinearLayout) mInflater.inflate(R.layout.lay_homesection_nativedisplay, null);
        llPopCategories = (LinearLayout)mInflater.inflate(R.layout.lay_homesection_popcat, null);
        llSpecialOffers = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llInterestPlaylist = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llFeaturedBrands = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);

        Log.d("mUserData", "onHomeFragment Token is: [redacted]");

        // Starts by asking for the pre-home view; setPreHomeVisibility still ends with the main
        // scroll view shown.
        setPreHomeVisibility(true);


        rlHomeSearch.setOnClickListener(this);
        rlPreHomeDinning.setOnClickListener(this);
        rlPreHomeDelivery.setOnClickListener(this);
        rlPreHomeUnLockOffers.setOnClickListener(this);
        rlUnLockOffers.setOnClickListener(this);
        rlHomeDelivery.setOnClickListener(this);
        btnChatBot.setOnClickListener(this);
        btnChatCross.setOnClickListener(this);
        rlChats.setOnClickListener(this);
        rlAccounts.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.thm_red));
        // A pull reloads with the current app id, asking for the country status update and for the
        // extra data too.
        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String tempArea = AppConfig.getInstance().mUser.getmAppId();
                requestHomeApiEssential(tempArea, true, true);
            }
        });

        // Hours 0 to 11 give the morning string, 12 to 17 the afternoon string and 18 to 23 the
        // evening string; at 17:59 it is afternoon and at 18:00 evening.
        String greeting = "";
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if(hour < 12) {
            greeting = getString(R.string.frg_home_morning);
        } else if(hour < 18) {
            greeting = getString(R.string.frg_home_afternoon);
        } else {
            greeting = getString(R.string.frg_home_eveninig);
        }
        // With a stored name the greeting reads "<greeting>, <name>!"; with an empty name it is
        // just "<greeting>!".
        if(AppConfig.getInstance().mUser.getmName().length()>0) {
            greeting = greeting + ", " + AppConfig.getInstance().mUser.getmName() + "!";
        } else {
            greeting += "!";
        }
        txvGreeting.setText(greeting);
    }

    /**
     * Handles at most one pending deep link or, when there is none, the push notification
     * arguments, and opens the screen they point to. Each deep-link field that is handled is
     * cleared together with the active flag, so a later call does not open it again.
     */
    private void checkDeeplinkingOrPushNTF() {
        // Deep links take priority over push arguments. The fields are checked in a fixed order
        // and only the first non-empty one is handled.
        if (AppConfig.getInstance().mDeepLinking.isDeepLinkingActive()) {

            Bundle bundle = new Bundle();

            // The push marker and the active flag are cleared before the handler runs, so a
            // navigation that recreates this fragment does not replay the same link.
            if (AppConfig.getInstance().mDeepLinking.getCTPush().length() > 0) {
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
                // Opens the credit card packages screen over preFrg after clearing an AppConfig
                // protocol flag.
                navToCreditCardPackagesFragment(preFrg);
            } else if (AppConfig.getInstance().mDeepLinking.getNewoffers().length() > 0) {
                AppConfig.getInstance().mDeepLinking.setNewoffers("");
                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(false);
            } else if (AppConfig.getInstance().mDeepLinking.getOfferId().length() > 0) {
                bundle.putInt("offerId", Integer.parseInt(AppConfig.getInstance().mDeepLinking.getOfferId()));
                Log.d("BRANCH_SDK", "onCreate: 2 " + AppConfig.getInstance().mDeepLinking.getOfferId());
                // The offer id is text and parseInt throws NumberFormatException when it is not a
                // number. The detail then arrives later through requestOfferDetail's callback.
                requestOfferDetail(Integer.parseInt(AppConfig.getInstance().mDeepLinking.getOfferId()));
                AppConfig.getInstance().mDeepLinking.setOfferId("");
                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(false);
            } else if (AppConfig.getInstance().mDeepLinking.getMerchantId().length() > 0) {
                Log.d("MerchnartID", "HomeFragment: " + AppConfig.getInstance().mDeepLinking.getMerchantId());
                bundle.putInt("outletId", Integer.parseInt(AppConfig.getInstance().mDeepLinking.getMerchantId()));
                AppConfig.getInstance().mDeepLinking.setMerchantId("");
                AppConfig.getInstance().mDeepLinking.setDeepLinkingActive(false);
                // The merchant id becomes the outletId argument of MerchantDetailFragment, which
                // opens over preFrg.
                navToMerchantDetailFragment(preFrg, bundle);
            }
        } else {
            // Without a deep link, the arguments this fragment was created with may hold the
            // fields of a tapped push notification.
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

                // The notification type is checked before the page redirection. For gifts, either
                // a matching type or a matching redirection label opens the gifts screen, with
                // true for sent gifts and false for received ones.
                if (mPN_NTF_TYPE.equalsIgnoreCase("subscription__push")) {
                    // Sets AppConfig.shouldNavToHelp before AccountFragment opens over this
                    // fragment.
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
                    // A brand with several outlets opens the category hub, which gets its parent
                    // through AppConfig.page_id and the notification flag rather than through the
                    // empty Bundle.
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
                    // Any other notification opens NotificationFragment with the same fields
                    // passed on as arguments.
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
     * Empties the section lists at the start of each reload. lstRecommendationOutlets,
     * lstRecentViewedSection and lstBannerNative are not cleared here.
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
     * Opens a social page in whatever app handles an ACTION_VIEW browsable link.
     */
    private void followUsLink(String strLink) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(strLink));
        startActivity(intent);
    }

    /**
     * Returns the popular_category_name extra for the CleverTap click event, or null when the key
     * is missing or maps to null.
     */
    private String getCTName(HashMap<String, String> customExtras) {
        Log.d("LOG_UP ", "customExtras: " + customExtras);
        if (customExtras.containsKey("popular_category_name") && customExtras.get("popular_category_name") != null && !equals(""))
            return customExtras.get("popular_category_name");
        else
            return null;
    }

    /**
     * Maps the navigation_type extra to a known screen name. A known value returns itself, an
     * unknown value returns "", and a missing or null key returns null, which both click handlers
     * treat as a reason to stop.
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
     * Width divided by height, from the drawable's intrinsic size; a 1200 by 400 drawable gives
     * 3.0. The height is held as a float, so the division keeps its fraction.
     */
    private float getImageRatio(Drawable iSource) {
        float imgRatio = 0.0f;
        float mHeight = iSource.getIntrinsicHeight();
        imgRatio = iSource.getIntrinsicWidth() / mHeight;
        return imgRatio;
    }

    /**
     * Small icon for the notifications built in sendNotification.
     */
    private int getNotificationIcon() {
        return R.drawable.icn_push_silhouette;
    }

    /**
     * Creates the fragment's lists and loader and resets its flags for a new view. It reads the
     * activity's fragment manager, so it must run after the fragment is attached, as it does when
     * called from onCreateView.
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
        // preFrg is the fragment tagged with the top back-stack name at this moment. It stays the
        // same for the life of this view, and it is null when the back stack is empty or no
        // fragment has that tag.
        String stackFrgName = returnStackFragment();
        preFrg = mFrgmgr.findFragmentByTag(stackFrgName);
        strHomeApiErroMsg = "";
        // A false flag makes requestHomeApiEssential send the essential request on the first load.
        isHomeEssentailResponded = false;
        // Allows the update dialog once for this view; showAppUpdateDialogue clears the flag after
        // showing it.
        shouldDisplayUpdateDialogue = true;
        isAppUpdateDialogueDisplaying = false;
        canTrackNativeDisplayScroll = false;
        // -1 means no carousel item has been reported yet, so position 0 counts as new.
        homeRetryCount = -1;
        AppConfig.getInstance().isNonOoredooProtocolActive = false;
        isHomeRefreshing = false;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        // Only the width is kept; popular category rows use a third of it.
        homeScrollState = mScreenWidth;
        strEligibleImageUri = "";
        strNonEligibleImageUri = "";
        strCardOnlyImageUri = "";
        // Each new view starts with unlock type card_only; the eligibility check replaces it
        // later.
        AppConfig.getInstance().strUnlockOffersType = "card_only";
        // The recent list comes from AppConfig and replaces the empty list created earlier in this
        // method.
        lstRecentViewedSection = AppConfig.getInstance().loadRecentViewed();
    }

    /**
     * Copies the static getAreas response into lstAreaOutlets. The list is cleared only when the
     * new data has items, so a null or empty answer leaves it as it was.
     */
    private void initializeAreaData() {
        if (Home_Webhit_Get_getAreas.responseObject != null) {
            if (Home_Webhit_Get_getAreas.responseObject.getData() != null &&
                    Home_Webhit_Get_getAreas.responseObject.getData() != null &&
                    Home_Webhit_Get_getAreas.responseObject.getData().size() > 0) {

                lstAreaOutlets.clear();
                // Each area keeps its id, name, Arabic name and image; the adapter decides which
                // name to show.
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
     * Copies the static getNativeDisplay response into lstBannerNative, using "" for any missing
     * nested name, and binds the carousel. When there is no data the carousel is not rebound.
     */
    private void initializeBannerData() {
        if (Home_WebHit_Get_getNativeDisplay.responseObject != null) {
            if (Home_WebHit_Get_getNativeDisplay.responseObject.getData() != null &&
                    Home_WebHit_Get_getNativeDisplay.responseObject.getData() != null &&
                    Home_WebHit_Get_getNativeDisplay.responseObject.getData().size() > 0) {

                lstBannerNative.clear();
                for (int i = 0; i < Home_WebHit_Get_getNativeDisplay.responseObject.getData().size(); i++) {
                    String popular_category_name = (Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getPopular_category()!=null) ?
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getPopular_category().getName():"";
                    String category_name = (Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getCategory()!=null) ?
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getCategory().getName():"";
                    String outlet_parents_name = (Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getOutlets_parent()!=null) ?
                            Home_WebHit_Get_getNativeDisplay.responseObject.getData().get(i).getOutlets_parent().getName():"";
                    // Each banner keeps the ids of every possible target (category, parent,
                    // outlet, offer, popular category), so handleBannerNativeClick can choose by
                    // category id at tap time.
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
                // The carousel is bound only after the list is complete, because
                // addBannerNativeDisplay decides from the list size whether to freeze scrolling.
                addBannerNativeDisplay();
            }
        }
    }

    /**
     * Turns the static essential response into update checks, subscription banner paths, banner
     * and button visibility, categories, use-again offers, interests and nearby outlets. It also
     * reads the categories from the extra response, so it runs only once both responses have
     * arrived.
     */
    private void initializeHomeEssentialData() {

        if (null != Home_WebHit_Post_homeApiEssential.responseObject && null != Home_WebHit_Post_homeApiEssential.responseObject.getData()) {

            // Only a non-empty version string is compared. The forced flag is set first from "1",
            // so the dialog knows whether to offer Not now.
            if (null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults() && null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion() && null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion() && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion().length() > 0) {
                if (null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getForcefullyUpdated() && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getForcefullyUpdated().equalsIgnoreCase("1")) {
                    AppConfig.getInstance().mUser.setForcefullyUpdateActive(true);

                } else {
                    AppConfig.getInstance().mUser.setForcefullyUpdateActive(false);


                }


                // The versions are compared as floats: a server value of "2.5" against an app
                // version of 2.4 shows the dialog, and an equal or lower value does not.
                // parseFloat throws NumberFormatException for text that is not a number.
                float f_updated_version = Float.parseFloat(Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion());


                if (f_updated_version > AppConfig.getInstance().mUser.getmAppVersionName()) {
                    Log.d("AppUpdateVersion", "App Version: " + AppConfig.getInstance().mUser.getmAppVersionName());
                    Log.d("AppUpdateVersion", "Server Version: " + f_updated_version);

                    showAppUpdateDialogue(AppConfig.getInstance().mUser.isForcefullyUpdateActive());
                }

            }


            // Each banner entry sets the path for its type. A later entry of the same type
            // overwrites an earlier one, and entries of unknown types are ignored.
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


        // The sent gift count is kept in AppConfig; the gift badge above is shown when the unread
        // count is above zero.
        AppConfig.getInstance().sentGiftsCount = Home_WebHit_Post_homeApiEssential.responseObject.getData().getSentGiftsCount();


        txvWhereUSave.setVisibility(View.GONE);


        // The subscribed state and the app id together decide the top of the page. For app id "1",
        // showTopBanner chooses between the subscription banner and the banner carousel. For other
        // ids no banner shows, and only a user who is not subscribed sees the unlock button.
        if (AppConfig.getInstance().mUser.isSubscribed()) {
            rlPreHomeUnLockOffers.setVisibility(View.GONE);

            imvSubscriptionBanner.setVisibility(View.GONE);
            rlUnLockOffers.setVisibility(View.GONE);
            // A subscribed user needs no eligibility answer, so the skeleton is hidden at once.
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
                // For a user on app id "1" who is not subscribed, the skeleton stays until the
                // eligibility callback started from showTopBanner hides it.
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
        // Categories come from the extra response. Each name is split onto two lines at its
        // joining word for display, and the unsplit name is stored next to it.
        if (null != Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories() && Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().size() > 0) {
            for (int nCategory = 0; nCategory < Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().size(); nCategory++) {
                String strCategoryNameForPHP;
                String strCategoryNameForUI;

                // In Arabic the Arabic name is split at " و " when it exists; without an Arabic
                // name the English name is used and split at "&".
                if (AppConfig.getInstance().mLanguage.equalsIgnoreCase("ar")) {
                    if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getName_ar() != null) {
                        strCategoryNameForPHP = Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getName_ar();

                        try {

                            String[] strMultipleWords = strCategoryNameForPHP.split(" و ");
                            // A name without the separator splits into one part, so reading index
                            // 1 throws ArrayIndexOutOfBoundsException and the catch keeps the name
                            // on one line. Example: "Food & Drinks" becomes "Food & ", a line
                            // break, then "Drinks".
                            strCategoryNameForUI = strMultipleWords[0] + " و \n" + strMultipleWords[1].trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                            strCategoryNameForUI = strCategoryNameForPHP;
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

                lstCategories.add(new DModel_Categories(Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getId(), strCategoryNameForUI, strCategoryNameForPHP, Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getImage(), Home_WebHit_Post_homeApiExtra.responseObject.getData().getCategories().get(nCategory).getLogo()));
            }

            // A category tap records a CleverTap event with its id, stores a location sorting
            // model for that category, and opens HomeDetailFragment.
            adapterCategories = new HomeCategoriesRecyAdapter(new IAdapterCallback() {
                @Override
                public void onAdapterEventFired(int nWhichEvent, int currentPosition) {


                    if (nWhichEvent == 1) {
                        CleverTapHelperUtility.getInstance().ctSelectedCategory("" + lstCategories.get(currentPosition).getCategoryID());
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

        String strCurrency = "";

        // The currency label follows the app id: "4" and "5" have their own strings, and any other
        // id uses the riyal string.
        if (null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain() && Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().size() > 0) {
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
                strCurrency = getResources().getString(R.string.txv_kuwait_denar);
            } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                strCurrency = getResources().getString(R.string.txv_oman_denar);
            } else {
                strCurrency = getResources().getString(R.string.txv_qatar_riyal);
            }

            for (int nOfferUseAgain = 0; nOfferUseAgain < Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().size(); nOfferUseAgain++) {

                // The saving is truncated to a whole number before the currency is put in front:
                // "12.75" becomes 12, and a null saving becomes 0.
                int saving = (int) Float.parseFloat(Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getApproxSaving() != null ? String.valueOf(Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getApproxSaving()) : "00.00");
                String strSaving = strCurrency + " " + saving;
                String strPercentage = (Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getPercentage_saving() != null ? String.valueOf(Home_WebHit_Post_homeApiEssential.responseObject.getData().getOfferUsedAgain().get(nOfferUseAgain).getPercentage_saving()) : "00.00");
                // The percentage is truncated the same way, so "33.9" is shown as "33".
                strPercentage = "" + (int) Float.parseFloat(strPercentage);

                boolean isFavorite = false;
                // Favourite and redeem flags arrive as "1" for true; any other value, "0"
                // included, means false.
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
                // Each interest keeps its id, title and image; the id is what the interest tap
                // puts into the sorting model.
                lstInterestsPlaylist.add(new DModel_InterestPlaylist(Home_WebHit_Post_homeApiEssential.responseObject.getData().getUserInterestTags().get(nPlaylist).getId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getUserInterestTags().get(nPlaylist).getTitle(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getUserInterestTags().get(nPlaylist).getImage()));
            }
        }


        //For nearbyOutlets
        lstNearbyOutlets.clear();
        if (null != Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets() && Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().size() > 0) {
            for (int nNearbyOutlets = 0; nNearbyOutlets < Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().size(); nNearbyOutlets++) {
                // Each nearby outlet must have at least one linked category and an outlets_parents
                // object, because the first category and the parent are read without checks.
                boolean isParentAvail = Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getIsMultipleChild().equalsIgnoreCase("1");

                lstNearbyOutlets.add(new DModel_NearbyOutlets(Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getName(), isParentAvail, Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getOffersCount(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getDistance(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getName(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getName_ar(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getImage(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getImage_v2(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getLinked_outlet_category().get(0).getLogo(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getImage(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getOutlets_parents().getId(), Home_WebHit_Post_homeApiEssential.responseObject.getData().getNearbyOutlets().get(nNearbyOutlets).getOutlets_parents().getName()));
            }
        }


    }

    /**
     * Turns the static extra response into the chat button state and the popular categories, new
     * brands, special offers and featured brands lists. Each list is cleared before it is filled,
     * except popular categories, which is cleared only when new data exists.
     */
    private void initializeHomeExtraData() {
        if (Home_WebHit_Post_homeApiExtra.responseObject != null && Home_WebHit_Post_homeApiExtra.responseObject.getData() != null) {
            String currency;
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
                currency = getResources().getString(R.string.txv_kuwait_denar);
            } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                currency = getResources().getString(R.string.txv_oman_denar);
            } else {
                currency = getResources().getString(R.string.txv_qatar_riyal);
            }
            // A chatbot value of "1" shows the toolbar chat entry and any other value hides it.
            // The floating chat button is hidden through updateChatIcon(false) in both cases.
            if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getChatbot() != null) {
                AppConfig.getInstance().mUser.setChatButtonVisible(Home_WebHit_Post_homeApiExtra.responseObject.getData().getChatbot().equalsIgnoreCase("1"));
                updateChatIcon(false);
                if (AppConfig.getInstance().mUser.isChatButtonVisible()) {
                    rlChats.setVisibility(View.VISIBLE);
                } else {
                    rlChats.setVisibility(View.INVISIBLE);
                }
            } else {
                AppConfig.getInstance().mUser.setChatButtonVisible(false);
                updateChatIcon(false);
            }
            //region POP UP CATEGORIES LIST
            if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories() != null && Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().size() > 0) {
                String categoryName = "";
                lstPopCategories.clear();
                for (int i = 0; i < Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().size(); i++) {
                    // In Arabic the Arabic name is used when present, otherwise the English one.
                    if (AppConfig.getInstance().mLanguage.equalsIgnoreCase("ar")) {
                        if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getName_ar() != null) {
                            categoryName = Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getName_ar();
                        } else {
                            categoryName = Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getName();
                        }
                    } else {
                        categoryName = Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getName();
                    }
                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getId();
                    lstPopCategories.add(new DModel_PopupCat(Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getId(), categoryName,
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getPopularCategories().get(i).getImage()));
                }
            }
            //endregion

            //region NEW BRANDS
            lstNewBrands.clear();
            if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands() != null && Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().size() > 0) {
                for (int i = 0; i < Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().size(); i++) {
                    // New brands keep the parent name, outlet and parent ids, images, the
                    // multiple-child flag and the category fields that the tap handler passes to
                    // the category hub.
                    lstNewBrands.add(new DModel_NewBrands(Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getParentOutletName(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getOutletId(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getParentsId(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getOutletImage(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getOutletLogo(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getOutletType(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).isMultipleChild(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getCategoryId(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getCategoryName(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getCategoryImage(),
                                    Home_WebHit_Post_homeApiExtra.responseObject.getData().getNewBrands().get(i).getCategoryLogo())
                    );
                }
            }
            //endregion

            //region SPECIAL OFFERS
            lstSpecialOffers.clear();
            if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers() != null && Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().size() > 0) {
                // At most four special offers are kept: seven offers give four, three give three.
                int size = (Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().size() >= 4) ? 4 : Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().size();
                for (int i = 0; i < size; i++) {
                    String approx = "00.00";
                    String percentage_saving = "00.00";
                    if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getApproxSaving() != null) {
                        approx = String.valueOf(Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getApproxSaving());
                    }
                    // The saving and percentage are truncated like the use-again offers, and the
                    // currency chosen above goes in front of the saving.
                    int approx_saving = (int) Float.parseFloat(approx);
                    if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getPercentage_saving() != null) {
                        percentage_saving = String.valueOf(Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getPercentage_saving());
                    }
                    int percent_offer = (int) Float.parseFloat(percentage_saving);
                    String percentage = percent_offer + "";
                    String priceSaving = currency + " " + approx_saving;
                    // Favourite and redeem flags are true only for "1".
                    boolean isFavourite = Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getIsfavourite().equalsIgnoreCase("1") ? true : false;
                    boolean isReedemed = Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getIsRedeeme().equalsIgnoreCase("1") ? true : false;
                    lstSpecialOffers.add(new DModel_HomeApiOffers(Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getId(),
                            priceSaving, Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getTitle(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getImage(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getCategoryId(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getOutletName(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getCategoryLogo(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getDescription(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getOutletName(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getOutletAddress(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getOutletId(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getOutletLogo(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getValidFor(),
                            isFavourite, isReedemed,
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getEndDatetime(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).isCanSendGift(), Home_WebHit_Post_homeApiExtra.responseObject.getData().getSpecailOffers().get(i).getDiscount_type(), percentage));
                }
            }
            //endregion

            //region FEATURED BRANDS
            lstFeaturedBrands.clear();
            if (Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured() != null && Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().size() > 0) {
                for (int i = 0; i < Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().size(); i++) {
                    // The first linked category is read only when the list is non-empty; otherwise
                    // the category id is -1 and its name, image and logo are "".
                    boolean hasLinkedCategory = Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category() != null && Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category().size() > 0;
                    // A parent whose check_multiple_child value is "yes" marks a brand that opens
                    // the category hub instead of a single outlet; outlets_parents must be
                    // present, since it is read without a check.
                    lstFeaturedBrands.add(new DModel_FeaturedBrands(
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getOutlets_parents().getName(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getId() + "",
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getParents_id() + "",
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getOutlet_logo(),
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getOutlet_logo(),
                            "",
                            Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getOutlets_parents().getCheckMultipleChild().equalsIgnoreCase("yes"),
                            (hasLinkedCategory) ? Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category().get(0).getId() : -1,
                            (hasLinkedCategory) ? Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category().get(0).getName() : "",
                            (hasLinkedCategory) ? Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category().get(0).getImage() : "",
                            (hasLinkedCategory) ? Home_WebHit_Post_homeApiExtra.responseObject.getData().getFeatured().get(i).getLinked_outlet_category().get(0).getLogo() : ""));
                }
            }
            //endregion
        }
    }

    /**
     * Copies the static getLocations response into lstLocationOutlets, clearing the list only when
     * the new data has items.
     */
    private void initializeLocationData() {
        if (Home_Webhit_Get_getLocations.responseObject != null && Home_Webhit_Get_getLocations.responseObject.getData() != null) {
            if (Home_Webhit_Get_getLocations.responseObject.getData() != null && Home_Webhit_Get_getLocations.responseObject.getData().size() > 0) {
                lstLocationOutlets.clear();
                for (int i = 0; i < Home_Webhit_Get_getLocations.responseObject.getData().size(); i++) {
                    lstLocationOutlets.add(new DModel_AreaLocationOutlets(
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getId(),
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getName(),
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getName_ar(),
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getImage()
                    ));
                }
            }
        }

    }

    /**
     * Returns true when lastDate, in yyyyMMdd form, equals today. Before comparing, it stores
     * today as the last banner date and saves user data, so after any call the stored date is
     * today.
     */
    private boolean isTodaysDate(String lastDate) {
        try {
            Date date = Calendar.getInstance().getTime();
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

            // Save today's date as the last banner date
            AppConfig.getInstance().mUser.setMlastAppBannerAddDate(dateFormat.format(date));
            AppConfig.getInstance().saveUserData();

            // An empty stored date gives false. A null one throws inside the try, and the catch
            // also gives false.
            return lastDate.length() > 0 && dateFormat.format(date).equals(lastDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * True when the view is fully visible vertically inside the home scroll view. Example: for a
     * 400 px tall section with only 300 px on screen, the visible rect is 300 high, less than 400,
     * so the result is false.
     */
    private boolean isViewVisible(View view) {

        Rect scrollBounds = new Rect();
        // getLocalVisibleRect overwrites the rect with the visible part of the view, so the hit
        // rect only serves as a starting value.
        svHomeCntnr.getHitRect(scrollBounds);

        return view.getLocalVisibleRect(scrollBounds) && (scrollBounds.height() >= view.getHeight());
    }


    /**
     * Routes a banner tap by the banner's native display category id, "1" to "7". Event types
     * other than 1 and unknown category ids do nothing.
     */
    private void handleBannerNativeClick(int tabPos, final int pos) {
        if (tabPos == 1) {

            switch (lstBannerNative.get(pos).getNative_display_category_id()) {
                case "1":
                    // Qatar eligibility / unlock offers
                    if (AppConfig.getInstance().strUnlockOffersType.equalsIgnoreCase("default")) {
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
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
                    // New brands opens over preFrg with a sorting model that has no filter.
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
                    // The outlet id is text, and parseInt throws NumberFormatException when it is
                    // not a number.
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

    /**
     * Reads the saved banner id list. Gson with List.class gives a list of JSON values, so ids
     * saved as strings come back as strings and the contains check in validateAppBanner still
     * matches. A null or empty JSON string gives null.
     */
    private void loadArrayList() {
        Gson gson = new Gson();

        String json = AppConfig.getInstance().loadAppBannerList();
        lstViewedAppBanners = gson.fromJson(json, List.class);
        if (lstViewedAppBanners != null && lstViewedAppBanners.size() > 0) {
            for (int i = 0; i < lstViewedAppBanners.size(); i++) {
                Log.d("ArrayListText", "showAppBanner1: " + lstViewedAppBanners.get(i));
            }

        } else {
            Log.d("ArrayListText", "showAppBanner0: " + json);
        }

    }

    /**
     * Shows the bundled default banner after a failed eligibility request and makes the banner
     * clickable, so the next tap can rerun the check.
     */
    private void loadDefaultBanner() {
        // The image is resized to 1440 by 1040 pixels, and the placeholder shows until the load
        // finishes or fails.
        Picasso.get().load(R.drawable.default_eligible).resize(1440, 1040).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).into(imvSubscriptionBanner);
        imvSubscriptionBanner.setOnClickListener(this);
        imvSubscriptionBanner.setAdjustViewBounds(true);
    }

    /**
     * Chooses the banner path for the eligibility status, falling back to card_only, and loads it
     * with a fixed base URL in front.
     */
    private void loadImageIntoBanner(String strEligibilityStatus) {
        String strEligibleImageUrlFinal;
        switch (strEligibilityStatus) {
            case "eligible":
                strEligibleImageUrlFinal = "https://cdn.example/" + strEligibleImageUri;
                break;
            case "not_eligible":
                strEligibleImageUrlFinal = "https://cdn.example/" + strNonEligibleImageUri;
                break;

            case "card_only":
                strEligibleImageUrlFinal = "https://cdn.example/" + strCardOnlyImageUri;
                break;
            default:
                strEligibleImageUrlFinal = "https://cdn.example/" + strCardOnlyImageUri;
                break;
        }
        Picasso.get().load(strEligibleImageUrlFinal).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).into(imvSubscriptionBanner);
        imvSubscriptionBanner.setOnClickListener(this);
        // Adjusting view bounds lets the image view follow the loaded image's aspect ratio.
        imvSubscriptionBanner.setAdjustViewBounds(true);
    }

    /**
     * Same as loadDefaultBanner, but with the suspended banner drawable.
     */
    private void loadSuspendedBanner() {
        Picasso.get().load(R.drawable.suspended_banner).resize(1440, 1040).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).into(imvSubscriptionBanner);
        imvSubscriptionBanner.setOnClickListener(this);
        imvSubscriptionBanner.setAdjustViewBounds(true);
    }

    /**
     * Passes a named failure and its message to AppConfig's Firebase logging.
     */
    private void logFabricCustomEvent(String type, String category) {
        AppConfig.getInstance().customLogFirebaseEvent(type, category, getContext());
    }

    /**
     * Logs the Gain_Access event each time an unlock button is tapped.
     */
    private void logFireBaseEvent() {

        AppConfig.getInstance().logFirebaseEvent("Gain_Access", this.getContext());

    }

    /**
     * Opens AllRecommendationFragment over the given fragment. Like the other navigations here, it
     * adds instead of replacing, hides the caller and puts the step on the back stack, so Back
     * pops it and shows the hidden fragment again.
     */
    private void navToAllRecommendationFragment(Fragment fragment) {

        FragmentManager manager = getFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        // For Arabic the slide directions are mirrored, and the new screen enters from the left.
        if (AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }

        AllRecommendationFragment allRecommendationFragment = new AllRecommendationFragment();
        // The tag and the back-stack name are the same string, which lets returnStackFragment and
        // findFragmentByTag find this fragment later.
        transaction.add(R.id.main_act_content_frame, allRecommendationFragment, "AllRecommendationFragment");
        transaction.addToBackStack("AllRecommendationFragment");
        transaction.hide(fragment);
        transaction.commit();
    }

    /**
     * Opens the full areas screen and hides this fragment. requireFragmentManager throws
     * IllegalStateException when the fragment is not attached.
     */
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

    /**
     * Opens the listing for the area whose filter was just stored in the sorting model.
     */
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

    /**
     * Opens CategoryHubFragment with the given arguments. Callers put the parent and category into
     * the AppConfig sorting model first and pass an empty Bundle.
     */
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

    /**
     * The notification variant uses the activity's fragment manager and no animation; the hub
     * finds its target through AppConfig.page_id and isComingFromNotification, which the caller
     * sets.
     */
    private void navToCategoryHubFragmentNotification(Bundle bundle) {
        final CategoryHubFragment fragment = new CategoryHubFragment();
        fragment.setArguments(bundle);
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.main_act_content_frame, fragment, "CategoryHubFragment");
        transaction.addToBackStack("CategoryHubFragment");
        transaction.hide(this);
        transaction.commit();

    }

    /**
     * Opens the popular category or interest listing described by the current sorting model.
     */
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

    /**
     * Opens the claim eligibility screen over this fragment, without animation.
     */
    private void navToClaimEligibiltyFragment() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        ClaimEligibiltyFragment claimEligibiltyFragment = new ClaimEligibiltyFragment();
        transaction.add(R.id.main_act_content_frame, claimEligibiltyFragment, "ClaimEligibiltyFragment");
        transaction.addToBackStack("ClaimEligibiltyFragment");
        transaction.hide(this);
        transaction.commit();
    }

    /**
     * Clears the payment failure flag in AppConfig before opening credit card packages over the
     * given fragment.
     */
    private void navToCreditCardPackagesFragment(Fragment fragment) {
        AppConfig.getInstance().isCommingFromOoredooPaymentFailure = false;
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final CreditCardPackagesFragment creditCardPackagesFragment = new CreditCardPackagesFragment();
        transaction.add(R.id.main_act_content_frame, creditCardPackagesFragment, "CreditCardPackagesFragment");
        transaction.addToBackStack("CreditCardPackagesFragment");
        transaction.hide(fragment);
        transaction.commit();
    }

    /**
     * Opens DeliveryFragment with the slide that depends on the language.
     */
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

    /**
     * Switches the bottom bar to tab 2 first, then opens GiftsFragment with the sent-or-received
     * flag. requireNonNull throws NullPointerException when the fragment has no activity.
     */
    private void navToGiftsFragment(Fragment fragment, boolean isComingFromSendGift) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComingFromSendGift", isComingFromSendGift);
        FragmentManager manager = getFragmentManager();
        Objects.requireNonNull((MainActivity) getActivity()).switchBottomBar(2);
        FragmentTransaction transaction = manager.beginTransaction();
        final GiftsFragment frg = new GiftsFragment();
        frg.setArguments(bundle);
        transaction.add(R.id.main_act_content_frame, frg, "GiftsFragment");
        transaction.addToBackStack("GiftsFragment");
        transaction.hide(fragment);
        transaction.commit();
    }

    /**
     * Opens the delivery home screen over this fragment, without animation.
     */
    private void navToHomeDeliveryFragment() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        DHomeFragment dHomeFragment = new DHomeFragment();
        transaction.add(R.id.main_act_content_frame, dHomeFragment, "DHomeFragment");
        transaction.addToBackStack("DHomeFragment");
        transaction.hide(this);
        transaction.commit();
    }

    /**
     * Opens the full locations screen.
     */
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

    /**
     * Opens the listing for the location stored in the sorting model.
     */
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

    /**
     * Opens the outlet detail over the given fragment, with the outletId from the bundle. It does
     * nothing once the fragment is detached, so a late callback does not reach the fragment
     * manager.
     */
    final void navToMerchantDetailFragment(Fragment fragment, Bundle bundle) {
        if (getActivity() != null && isAdded()) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            final MerchantDetailFragment frg = new MerchantDetailFragment();
            frg.setArguments(bundle);
            // Keep this tag spelling as it is: it is both the tag and the back-stack name that
            // returnStackFragment returns while the detail is on top.
            transaction.add(R.id.main_act_content_frame, frg, "OutletDetailFramgnet");
            transaction.addToBackStack("OutletDetailFramgnet");
            transaction.hide(fragment);
            transaction.commit();
        }
    }

    /**
     * Opens the nearby outlets pager over the given fragment.
     */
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

    /**
     * Opens the new brands pager over the given fragment.
     */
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

    /**
     * Opens NotificationFragment with the push fields as arguments.
     */
    private void navToNotificationFragmentWithArguments(Bundle bundle) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = new NotificationFragment();
        fragment.setArguments(bundle);
        transaction.add(R.id.main_act_content_frame, fragment, "NotificationsFragment");
        transaction.addToBackStack("NotificationsFragment");
        transaction.hide(this);
        transaction.commit();
    }

    /**
     * Opens OTP verification; the caller passes isOTPRequired and the phone number.
     */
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

//CLEVERTAP
    private void onCTNativeDisplayClickListener(HashMap<String,String> extras){
        if(extras==null ||extras.isEmpty() || extras.size()<=0){
            return;
        }
        String navigationType=getCTNavigationType(extras);
        // A null type means navigation_type is missing. A type whose required ids are missing or
        // empty is dropped too, so an incomplete unit leads nowhere instead of opening an empty
        // screen.
        if(navigationType==null ||!shouldPerformCTNavigation(extras,navigationType)){
            return;
        }
        int idValue;
        Bundle args;
        String name;
        switch (navigationType) {
            case "popular_category_screen": {
                // The ids are text in the extras, and parseInt throws NumberFormatException when
                // one is not a number.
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
                // The brand parent id goes into the sorting model as text, and the gender sort
                // type is kept from the current model.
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
                // The subscription type performs a click on the pre-home unlock button, which runs
                // the unlock case of onClick.
                rlPreHomeUnLockOffers.performClick();
            }
            break;
            case "new_brands_screen": {
                // New brands opens over the fragment at the top of the back stack.
                String tagFrag = returnStackFragment();
                Fragment fr = mFrgmgr.findFragmentByTag(tagFrag);
                navToNewBrandsFragment(fr);
            }
            break;
            default:break;
        }
    }
    /**
     * Handles CleverTap in-app button payloads and CleverTap pushes passed on from deep links. It
     * checks the extras the same way onCTNativeDisplayClickListener does and differs only for
     * subscription_page.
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
                // Here the subscription type goes straight to the eligibility path: a "default"
                // unlock type reruns the check with the loader, and any other type is handed to
                // the activity.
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
        // On a freshly emptied container the sections are added in the order of these calls. A
        // section whose list is empty is removed, so a reload that empties a list also drops its
        // section.
        if (lstOffersUseAgain.size() > 0) {
            addUseAgainOffers(mInflater);
        } else {
            llSectionContainer.removeView(llUseAgainOffers);
        }
        Log.d("LOG_UP:", "lstRecommendationOutlets: " + lstRecommendationOutlets.size());
        // Recommendations are always processed, because they come from CleverTap units rather than
        // a home list.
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
        // The native display section is always added; only its visibility depends on the app id.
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
        if (hidePreHome) {
            setPreHomeVisibility(false);
        } else {
            setPreHomeVisibility(true);
        }
    }

//CLEVERTAP
    private void prepareDisplayUnit(ArrayList<CleverTapDisplayUnit> extras){
        if (extras != null) {

            final ArrayList<DModel_CTNativeDisplayUnitContent> contentItems = new ArrayList<>();
            for (int i = 0; i <extras.size(); i++) {
                // Each unit must have navigation_type, because its value is used without a null
                // check.
                String type = (String) extras.get(i).getCustomExtras().get("navigation_type");
                if(type.equalsIgnoreCase("recommendations")){
                    continue;
                }
                for(CleverTapDisplayUnitContent ctContent:extras.get(i).getContents()){
                    DModel_CTNativeDisplayUnitContent content= new DModel_CTNativeDisplayUnitContent(ctContent.getTitle(),ctContent.getMessage(),ctContent.getMedia(),extras.get(i).getUnitID(),extras.get(i).getCustomExtras(),extras.get(i).getType());
                    contentItems.add(content);
                }
            }
            adapterCTNativeDisplay = new CTNativeDisplayAdapter(CTDisplayUnitType.CAROUSEL, new IAdapterCallback() {
                @Override
                public void onAdapterEventFired(int eventType, int position) {
                    // A tap raises the CleverTap clicked event, navigates using the unit's extras,
                    // then raises the home click event with the navigation type and the popular
                    // category name.
                    if(eventType==1){//ONITEMCLICK
                        CleverTapHelperUtility.getInstance().ctRaiseNativeDisplayClickedEvent(contentItems.get(position).getUnitID());
                        onCTNativeDisplayClickListener(contentItems.get(position).getCustomExtras());
                        String navType=getCTNavigationType(contentItems.get(position).getCustomExtras());
                        String name= getCTName(contentItems.get(position).getCustomExtras());
                        CleverTapHelperUtility.getInstance().ctClickedNativeDisplay(navType,contentItems.get(position).getUnitID(),name );
                    }
                }
            },getContext(), contentItems);
            rcvCTNativeDisplay.setAdapter(adapterCTNativeDisplay);
            // ctContentItems is replaced by the new list, so the onCreateView listener indexes the
            // carousel that is now on screen.
            ctContentItems = contentItems;
            rcvCTNativeDisplay.setLayoutManager(
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
            // The previous listener is removed first, so repeated builds from addNativeDisplay and
            // onDisplayUnitsLoaded do not pile up listeners on the same observer.
            if (ctNativeScrollListener != null)
                rcvCTNativeDisplay.getViewTreeObserver().removeOnScrollChangedListener(ctNativeScrollListener);
            // The ViewTreeObserver listener fires for any scroll in the window, so it first checks
            // the flag that is set while the section is fully visible.
            ctNativeScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if(canTrackNativeDisplayScroll){
                        LinearLayoutManager recomOutletsLM= (LinearLayoutManager) rcvCTNativeDisplay.getLayoutManager();
                        if(recomOutletsLM!=null) {
                            // Only a fully visible item counts; -1 means no item is fully visible
                            // and nothing is reported.
                            int position = recomOutletsLM.findFirstCompletelyVisibleItemPosition();
                            if (position >= 0) {
                                // A report happens only when the first fully visible position
                                // changes, so scrolling inside one item reports it once.
                                if (homeRetryCount != position) {
                                    // The view event takes the unit ID of the carousel item at
                                    // this position in contentItems.
                                    Log.d("LOG_UP", "onRCVScrollChange: " + contentItems.get(position).getUnitID());
                                    CleverTapHelperUtility.getInstance().ctRaiseNativeDisplayViewedEvent(contentItems.get(position).getUnitID());
                                    homeRetryCount = position;
                                }
                            }
                        }
                    }


                }
            };
            rcvCTNativeDisplay.getViewTreeObserver().addOnScrollChangedListener(ctNativeScrollListener);
        }
    }

    /**
     * Acts on an app banner's navigation type with its offer or outlet value, opening the target
     * over the fragment at the top of the back stack. Unknown types do nothing.
     */
    final void navigateUponAppBanner(String navigationType,String offerVal, String outletVal) {
        String tagFrag = returnStackFragment();
        Log.e("navigateUponAppBanner", "navigateUponAppBanner tag: " + tagFrag);
        Fragment fr = (Fragment) mFrgmgr.findFragmentByTag(tagFrag);
        Bundle args = new Bundle();

        switch (navigationType) {
            case "offers": {
                try {
                    args.putInt("offerId", Integer.parseInt(offerVal));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            break;
            case "outlets": {
                // A non-numeric outlet value is caught and printed, and no screen opens.
                try {
                    args.putInt("outletId", Integer.parseInt(outletVal));
                    navToMerchantDetailFragment(fr, args);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            break;
            // The two credit card types differ only in the AppConfig protocol flag they set before
            // CreditCardPackagesFragment opens.
            case "ooredoo_cc": {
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
                // Favourites opens OffersFragment in its savedOffers listing state.
                args.putString("offerListingState", "savedOffers");
                args.putString("popCatId", "");
                navToOffersFragment(fr, args);
            }
            break;
        }
    }

    /**
     * Every offers listing state opens with the tag FavouritesFragment, so that tag does not tell
     * the states apart.
     */
    private void navToOffersFragment(Fragment hiddenFragment, Bundle args) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgOfferPop = new OffersFragment();
        frgOfferPop.setArguments(args);
        ft.add(R.id.main_act_content_frame, frgOfferPop, "FavouritesFragment");
        ft.addToBackStack("FavouritesFragment");
        ft.hide(hiddenFragment);
        ft.commit();
    }

    /**
     * Opens AccountFragment over the given fragment, without animation.
     */
    private void navToProfileFragment(Fragment hiddenFragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgAccount = new AccountFragment();
        ft.add(R.id.main_act_content_frame, frgAccount, "AccountFragment");
        ft.addToBackStack("AccountFragment");
        ft.hide(hiddenFragment);
        ft.commit();
    }

    /**
     * Hands off to MainActivity, passing this fragment as the one to hide.
     */
    private void navToQatarEligibleFragment() {
        ((MainActivity) getActivity()).navToQatarEligibleFragment(this);
    }

    /**
     * Opens the app's store page through the market scheme. When no app handles it,
     * ActivityNotFoundException falls back to the web page. The flags open the store as a new
     * document task, and NO_HISTORY keeps it out of the history.
     */
    private void navToRateApp() {
        try {
            Uri uri = Uri.parse("market://details?id=" + "com.telsarel.TelsaRel");
            Intent rateAppintent = new Intent(Intent.ACTION_VIEW, uri);
            rateAppintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(rateAppintent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.telsarel.TelsaRel")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the bottom bar to tab 3 first, then opens SavingsSummaryFragment.
     */
    private void navToSavingsSummary(Fragment hiddenFragment) {
        //for bottom navigation
        Objects.requireNonNull((MainActivity) getActivity()).switchBottomBar(3);

        FragmentTransaction ft = requireFragmentManager().beginTransaction();
        Fragment bottomFrg=new SavingsSummaryFragment();
        ft.add(R.id.main_act_content_frame, bottomFrg, "SavingsSummaryFragment");
        ft.addToBackStack("SavingsSummaryFragment");
        ft.hide(hiddenFragment);
        ft.commit();
    }

    /**
     * Opens search with the slide that depends on the language.
     */
    private void navToSearchOffersFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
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
        ft.hide(this);
        ft.commit();
    }

    /**
     * Opens the business success screen over this fragment.
     */
    private void navToSubscriptionBusinessSuccessFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment subcribeFrg = new SubscriptionBusinessSuccessFragment();
        ft.add(R.id.main_act_content_frame, subcribeFrg, "SubscriptionBusinessSuccessFragment");
        ft.addToBackStack("SubscriptionBusinessSuccessFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * Opens subscription details over the given fragment, with the country flags in the arguments.
     */
    private void navToSubscriptionDetailFragment(Fragment hiddenFragment, Bundle args) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgSubscribeDetail = new SubscriptionDetailsFragment();
        frgSubscribeDetail.setArguments(args);
        ft.add(R.id.main_act_content_frame, frgSubscribeDetail, "SubscriptionDetailsFragment");
        ft.addToBackStack("SubscriptionDetailsFragment");
        ft.hide(hiddenFragment);
        ft.commit();
    }

    /**
     * Opens the subscription eligible screen over this fragment.
     */
    private void navToSubscriptionEligibleFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgSubscribeEligible = new SubscriptionEligibleFragment();
        ft.add(R.id.main_act_content_frame, frgSubscribeEligible, "SubscriptionEligibleFragment");
        ft.addToBackStack("SubscriptionEligibleFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * Opens the eligible success screen over this fragment.
     */
    private void navToSubscriptionEligibleSuccessFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment subcribeFrg = new SubscriptionEligibleSuccessFragment();
        ft.add(R.id.main_act_content_frame, subcribeFrg, "SubscriptionEligibleSuccessFragment");
        ft.addToBackStack("SubscriptionEligibleSuccessFragment");
        ft.hide(this);
        ft.commit();
    }


    /**
     * Fills the recommendations section from the CleverTap units. A unit whose navigation_type is
     * "recommendations" makes the section visible and supplies a JSON list of outlets. The title,
     * View all and adapter are set up whether or not such a unit was found.
     */
    private void prepareRecommendationUnit(ArrayList<CleverTapDisplayUnit> displayUnits) {
        if (displayUnits != null) {
            boolean hasRecommendationUnit = false;
            for (int i = 0; i < displayUnits.size(); i++) {
                CleverTapDisplayUnit unit = displayUnits.get(i);
                Map<String, String> customExtras = unit.getCustomExtras();
                // Every unit must have navigation_type, because equalsIgnoreCase is called on it
                // without a null check.
                String navigationType = customExtras.get("navigation_type");
                Log.d("LOG_UP: CT Event: ", "navTypeKeyValue: " + navigationType);
                // Every unit runs this check. A unit of any other type hides the section only
                // while no "recommendations" unit has been seen earlier in the list.
                if (navigationType.equalsIgnoreCase("recommendations")) {
                    hasRecommendationUnit = true;
                    llRecommendationOutlets.setVisibility(View.VISIBLE);
                    Log.d("LOG_UP: CT Event: ", " date " + AppConfig.getInstance().mUser.mlastEligibilityCheckDateForRecommendation);
                    String jsonRecommendationsList;
                    // When the stored check date is not today, the unit's list replaces the cached
                    // copy. On the same day the cached copy is used, with the unit's list as a
                    // fallback when nothing is cached.
                    if (!AppConfig.getInstance().isTodaysDateForCleverTapForRecomendation(AppConfig.getInstance().mUser.mlastEligibilityCheckDateForRecommendation)) {
                        jsonRecommendationsList = customExtras.get("recommendations_list");
                        AppConfig.getInstance().clearRecommendationForToday();
                        AppConfig.getInstance().saveRecommendationForToday(jsonRecommendationsList);
                        Log.d("LOG_UP: CT Event: ", " not Today json RecommendationsList: " + jsonRecommendationsList);
                    } else {
                        jsonRecommendationsList = AppConfig.getInstance().getRecommendationForToday();
                        Log.d("LOG_UP: CT Event: ", "Today json shared: " + jsonRecommendationsList);
                        if (jsonRecommendationsList == null) {
                            jsonRecommendationsList = customExtras.get("recommendations_list");
                            Log.d("LOG_UP: CT Event: ", "Today json RecommendationsList: " + jsonRecommendationsList);
                        }
                    }
                    Gson gson = new Gson();
                    try {
                        // A JSON parse failure is caught and keeps the previous list; the viewed
                        // event is raised only after a successful parse.
                        lstRecommendationOutlets = gson.fromJson(jsonRecommendationsList, new TypeToken<List<DModel_RecommendationOutlets>>() {
                        }.getType());
                        CleverTapHelperUtility.getInstance().ctRaiseNativeDisplayViewedEvent("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!hasRecommendationUnit) {
                    llRecommendationOutlets.setVisibility(View.GONE);
                }
            }
            String text = getContext().getString(R.string.frg_home_offers_recommendation);
            TextView tVLabel = llRecommendationOutlets.findViewById(R.id.layhomsec_txv_ttl);
            tVLabel.setText(text);
            RelativeLayout btnViewAll = llRecommendationOutlets.findViewById(R.id.layhomsec_btn_viewall);
            // View all opens AllRecommendationFragment over the fragment at the top of the back
            // stack.
            btnViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String frgTag = returnStackFragment();
                    Fragment currentfrag = mFrgmgr.findFragmentByTag(frgTag);
                    navToAllRecommendationFragment(currentfrag);
                }
            });

            // The list field may have been replaced by the parse above, so the adapter is built
            // after it.
            rcvRecommendationOutlets = llRecommendationOutlets.findViewById(R.id.layhomsec_rcv_item);
            adapterRecommendationOutlets = new HomeRecomOutletsRecyAdapter(new IFItemClick() {
                @Override
                public void cgItemClick(int position) {
                    DModel_RecommendationOutlets obj = lstRecommendationOutlets.get(position);
                    // Every value goes to OutletDetailFragment as a string. Numbers are converted
                    // with String.valueOf, and the saved amount and end date are fixed at "0" and
                    // "".
                    String outletId = String.valueOf(obj.outlet_id);
                    Bundle bundle = new Bundle();
                    bundle.putString("outletId", outletId);
                    bundle.putString("outletName", obj.outlet_title);
                    bundle.putString("categoryId", String.valueOf(obj.category_id));
                    bundle.putString("image", obj.outlet_image);
                    bundle.putString("outletDescription", obj.outlet_description);
                    bundle.putString("storeStaddress", obj.store_address);
                    bundle.putString("offerId", String.valueOf(obj.offer_id));
                    bundle.putString("offerName", obj.offer_name);
                    bundle.putString("offerImage", obj.offer_image);
                    bundle.putString("offerDescription", obj.offer_description);
                    bundle.putString("outletOpenTill", obj.outlet_open_till);
                    bundle.putString("fromWhere", "HomeFragment");
                    bundle.putString("openingHrs", obj.outlet_opening_hrs);
                    bundle.putString("claimProgressBar", String.valueOf(obj.claim_percent));
                    bundle.putString("actualPrice", obj.actual_pice);
                    bundle.putString("offerPrice", obj.offer_price);
                    bundle.putString("amountSaved", String.valueOf(0));
                    bundle.putString("offerEndDate", "");
                    bundle.putString("offerType", String.valueOf(obj.offer_type_id));

                    OutletDetailFragment outletDFrag = OutletDetailFragment.newInstance();
                    String frgTag = returnStackFragment();
                    Fragment fromfrg = mFrgmgr.findFragmentByTag(frgTag);
                    // The detail is given the current top fragment as its previous one, since this
                    // transaction does not hide any fragment itself.
                    outletDFrag.setPreviousFragment(fromfrg, true);
                    outletDFrag.setArguments(bundle);
                    FragmentTransaction transaction = mFrgmgr.beginTransaction();
                    transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
                    transaction.addToBackStack(OutletDetailFragment.FRG_TAG);
                    transaction.add(R.id.main_act_content_frame, outletDFrag, OutletDetailFragment.FRG_TAG);
                    // commitAllowingStateLoss commits even after the activity has saved its state,
                    // where commit would throw IllegalStateException; such a transaction can be
                    // lost when state is restored.
                    transaction.commitAllowingStateLoss();
                }
            }, getActivity(), lstRecommendationOutlets);
            rcvRecommendationOutlets.setAdapter(adapterRecommendationOutlets);
            rcvRecommendationOutlets.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            // Without any units the section stays hidden.
            llRecommendationOutlets.setVisibility(View.GONE);
        }
    }


    /**
     * Adds an offer to favourites. The web call receives isAddingtoFav, which the public
     * requestAddToFav fills with the offer id. On success, updateAddedToFav uses the position and
     * the list name passed in as exclusionId.
     */
    private void requestAddToFav(int position, int offerId, String exclusionId, int isAddingtoFav) {
        this.progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new OfferDetail_Webhit_POST_addFavouriteOffer().requestAddToFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String msg) {
                progressDilogue.stopiOSLoader();
                if (status) {
                    updateAddedToFav(position, offerId, exclusionId, isAddingtoFav);
                } else {
                    showAlertDialog(null, msg, null, null, false, null);
                }
            }

            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()), null, null, false, null);
            }

        }, isAddingtoFav);
    }

    private void requestAuthorization(final String phoneNumber) {
        // Gets authorization with the value passed in, then loads home without a country status
        // update. A failure stops the loader and shows the message.
        new Home_WebHit_Post_getAuthorization().requestGetAuthorization(getContext(), new IWebCallback() {
                    @Override
                    public void onWebException(Exception e) {
                        progressDilogue.stopiOSLoader();
                        showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage ()), null, null, false, null);
                    }

                    @Override
                    public void onWebResult(boolean success, String message) {
                        if (success) {
                            requestHomeApiEssential(AppConfig.getInstance().mUser.getmAppId(), false, true);
                        } else {
                            progressDilogue.stopiOSLoader();
                            showAlertDialog(null, message, null, null, false, null);
                        }
                    }

                }, phoneNumber
        );
    }

    /**
     * Requests server banners. A failure or an exception hides the carousel; success fills it
     * through initializeBannerData.
     */
    private void requestBannerNative() {
        new Home_WebHit_Get_getNativeDisplay().requestGetNativeDisplay(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception e) {
                recyclerHome.setVisibility(View.GONE);
            }

            @Override
            public void onWebResult(boolean success, String message) {
                if (success) {
                    initializeBannerData();
                } else {
                    recyclerHome.setVisibility(View.GONE);
                }
            }
        });
    }

    private void requestCheckEligibilityForCleverTap(String phone) {
        new Home_WebHit_Post_eligibilitychecker().checkEligibility(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String msg) {
                if (status) {
                    if (msg.equalsIgnoreCase("200")) {
                        Home_WebHit_Post_eligibilitychecker.responseObject.getData();
                    }
                } else if (!msg.equalsIgnoreCase("1") && !msg.equalsIgnoreCase("2") && !msg.equalsIgnoreCase("3")) {
                    msg.equalsIgnoreCase("4");
                }
            }

            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                logFabricCustomEvent("eligibilitychecker", e.getMessage());
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage ()), null, null, false, null);
            }
        }, phone);
    }

    /*==============================================================================================
                                            ++Annotations++
    -----------------------------------------------------------------------------------------------
            This method check the eligibility of the user and navigate to the next screen, according to the response.
    ----------------------------------------------------------------------------------------------
    ============================================================================================*/
    private void requestCheckEligibility(String mobileNumber) {
        // Routes the user by the checker's answer. For a "200" result with data, it checks premier
        // subscription, business user and premier user, in that order. For a failed result it
        // routes by the code in msg, and anything it does not recognise is shown as an alert.
        new Home_WebHit_Post_eligibilitychecker().checkEligibility(getContext(), new IWebCallback() {
                    @Override
                    public void onWebResult(boolean status, String msg) {
                        if (status) {
                            if (msg.equalsIgnoreCase("200")) {
                                if (Home_WebHit_Post_eligibilitychecker.responseObject.getData() != null) {
                                    if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getPremier_subscription().equalsIgnoreCase("1")) {
                                        progressDilogue.stopiOSLoader();
                                        navToSubscriptionEligibleSuccessFragment();
                                    } else if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getBusiness_user().equalsIgnoreCase("1")) {
                                        // The business path leaves the loader running;
                                        // requestvalidateBusinessUser stops it in its own
                                        // callbacks.
                                        requestvalidateBusinessUser(mobileNumber);
                                    } else if (Home_WebHit_Post_eligibilitychecker.responseObject.getData().getPremierUser().equalsIgnoreCase("1")) {
                                        progressDilogue.stopiOSLoader();
                                        Bundle bundle = new Bundle();
                                        // Premier users go to OTP verification with isOTPRequired
                                        // and the stored phone number.
                                        bundle.putBoolean("isOTPRequired", true);
                                        bundle.putString("premierUserPhone", AppConfig.getInstance().mUser.getmPhoneNumber());
                                        navToOTPVerificationFragment(bundle);
                                    } else {
                                        progressDilogue.stopiOSLoader();
                                        navToSubscriptionEligibleFragment();
                                    }
                                } else {
                                    progressDilogue.stopiOSLoader();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isQatarOoredooUser", false);
                                    bundle.putBoolean("isKuwaitOoredooUser", false);
                                    bundle.putBoolean("isOmanOoredooUser", true);
                                    navToSubscriptionDetailFragment(preFrg, bundle);
                                }
                            }
                        } else {
                            // "1" and "4" both open subscription details over preFrg, differing
                            // only in the country flag they set; "2" goes to business validation
                            // and "3" to claim eligibility.
                            if (msg.equalsIgnoreCase("1")) {
                                progressDilogue.stopiOSLoader();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isQatarOoredooUser", true);
                                bundle.putBoolean("isKuwaitOoredooUser", false);
                                bundle.putBoolean("isOmanOoredooUser", false);
                                navToSubscriptionDetailFragment(preFrg, bundle);
                            } else if (msg.equalsIgnoreCase("2")) {
                                requestvalidateBusinessUser(AppConfig.getInstance().mUser.getmPhoneNumber());
                            } else if (msg.equalsIgnoreCase("3")) {
                                progressDilogue.stopiOSLoader();
                                navToClaimEligibiltyFragment();
                            } else if (msg.equalsIgnoreCase("4")) {
                                progressDilogue.stopiOSLoader();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isQatarOoredooUser", false);
                                bundle.putBoolean("isKuwaitOoredooUser", false);
                                bundle.putBoolean("isOmanOoredooUser", false);
                                navToSubscriptionDetailFragment(preFrg, bundle);
                            } else {
                                progressDilogue.stopiOSLoader();
                                showAlertDialog(null, msg, null, null, false, null);
                            }
                        }
                    }

                    @Override
                    public void onWebException(Exception e) {
                        progressDilogue.stopiOSLoader();
                        // The failure is logged to Firebase before the alert appears.
                        logFabricCustomEvent("eligibilitychecker", e.getMessage());
                        showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage ()), null, null, false, null);
                    }
                }, mobileNumber

        );
    }

    /*==============================================================================================
                                            ++Annotations++
            This method check the Kuwait Eligibility.
    ----------------------------------------------------------------------------------------------
    ============================================================================================*/
    private void requestCheckKuwaitEligibility(String mobileNumber) {
        // Checks a number with the Kuwait web hit. On any result it opens subscription details
        // over preFrg, and the result only decides the Kuwait flag in the arguments.
        new SubscriptionKuwait_Webhit_POST_Number().varefyOoredooNumber(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String msg) {
                progressDilogue.stopiOSLoader();
                if (status) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isQatarOoredooUser", false);
                    bundle.putBoolean("isKuwaitOoredooUser", true);
                    bundle.putBoolean("isOmanOoredooUser", false);
                    Log.d("isKuwaitOoredooUser", "requestCheckKuwaitEligibility: true");
                    navToSubscriptionDetailFragment(preFrg, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isQatarOoredooUser", false);
                    bundle.putBoolean("isKuwaitOoredooUser", false);
                    bundle.putBoolean("isOmanOoredooUser", false);
                    Log.d("isKuwaitOoredooUser", "requestCheckKuwaitEligibility: false");
                    navToSubscriptionDetailFragment(preFrg, bundle);
                }
            }

            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage ()), null, null, false, null);
            }
        }, mobileNumber);
    }

    /*==============================================================================================
                                            ++Annotations++
            This is the end point which will let us know the status of all the clevertap records
            for that user. The CleverTap user profile is updated from that record.
    ============================================================================================*/
    private void requestClevertapData() {
        // The loader stays up until the answer. The CleverTap profile is updated only when the
        // response has a data block, its clevertapdata part and an eligibility checker block.
        this.progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new Home_Webhit_Get_ClevertapData().getClevertapData(new IWebCallback() {

            @Override
            public void onWebResult(boolean status, String msg) {
                progressDilogue.stopiOSLoader();
                if (status && Home_Webhit_Get_ClevertapData.responseObject.getData() != null
                        && Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata() != null) {

                    /*===================================================================
                                    ++Annotations++
                    -------------------------------------------------------------------
                            Passing the date in local string format.
                    -------------------------------------------------------------------
                    ====================================================================*/
                    String time = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getLastBundledPingDate();
                    // The ping date is rewritten from ISO form, with milliseconds and a literal Z,
                    // into "yyyy-MM-dd HH:mm:ss"; if parsing fails the original text is kept.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (time != null) {
                        try {
                            time = outputFormat.format(inputFormat.parse(time));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    String lastBundledPingDate = time;
                    String currentBundledStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentBundledStatus();
                    String currentPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentPaymentPlan();
                    String lastPaymentPlan = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getLastPaymentPlan();
                    String currentPayingStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getClevertapdata().getCurrentPayingStatus();

                    if (Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker() != null) {
                        final int checkEligiblilityStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getStatus();
                        String operatorType = "ooredoo";
                        String eligibilityStatus;

                        // A 200 checker status gives "bundled" when the checker returned data and
                        // "non_bundled" when it did not.
                        if (checkEligiblilityStatus == 200) {
                            if (Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getData() != null) {
                                eligibilityStatus = "bundled";
                            } else {
                                eligibilityStatus = "non_bundled";
                            }
                        } else {
                            int checkEligibilityStatusCode = Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getStatus();
                            eligibilityStatus = "";
                            // Any status other than 200 and 409 sends an empty operator type and
                            // an empty eligibility status.
                            if (checkEligibilityStatusCode != 409) {
                                operatorType = "";
                            } else {
                                // Map the checker's error message to a reason code first
                                if (Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getMessage() != null && Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getMessage().length() > 0) {
                                    // Example: a 409 with "BARRED OR SUSPENDED" maps to "3" and
                                    // then to "bundled", and "NOT ELIGIBLE" ends as "non_bundled".
                                    // Any other message ends as "not_applicable" with a changed
                                    // operator type. An empty message leaves "", which also ends
                                    // as "not_applicable".
                                    String errorStatus = Home_Webhit_Get_ClevertapData.responseObject.getData().getEligibilitychecker().getMessage();
                                    if (errorStatus.equalsIgnoreCase("NOT ELIGIBLE")) {
                                        eligibilityStatus = "1";
                                    } else if (errorStatus.equalsIgnoreCase("PROHIBITED CATEGORY")) {
                                        eligibilityStatus = "2";
                                    } else if (!errorStatus.equalsIgnoreCase("VALIDITY OF NUMBER EXPIRED")
                                            && !errorStatus.equalsIgnoreCase("BARRED OR SUSPENDED")
                                            && !errorStatus.equalsIgnoreCase("5")) {
                                        eligibilityStatus = "4";
                                    } else {
                                        eligibilityStatus = "3";
                                    }
                                }
                                // Then turn the reason code into the bundle status sent to CleverTap
                                if (!eligibilityStatus.equalsIgnoreCase("1")) {
                                    if (eligibilityStatus.equalsIgnoreCase("2") || eligibilityStatus.equalsIgnoreCase("3")) {
                                        eligibilityStatus = "bundled";
                                    } else {
                                        eligibilityStatus.equalsIgnoreCase("4");
                                        eligibilityStatus = "not_applicable";
                                        operatorType = "non_ooredoo";
                                    }
                                } else {
                                    eligibilityStatus = "non_bundled";
                                }
                            }
                        }
                        // The profile update takes the subscription state from the stored user, as
                        // "subscribed" or "non_subscribed".
                        CleverTapHelperUtility.getInstance().ctUpdateUserProfile(false,
                                operatorType,
                                eligibilityStatus,
                                AppConfig.getInstance().mUser.isSubscribed() ?
                                        "subscribed" : "non_subscribed",
                                lastBundledPingDate,
                                currentBundledStatus,
                                currentPaymentPlan,
                                lastPaymentPlan,
                                currentPayingStatus,
                                "");
                    }
                }
            }

            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage
                        (e.getMessage ()), null, null, false, null);
            }
        });
    }

    /**
     * Requests areas. An exception is ignored, and the area section simply stays out of the page.
     */
    private void requestGetArea() {
        new Home_Webhit_Get_getAreas().requestAreas(getContext(), new IWebCallback() {
                    @Override
                    public void onWebResult(boolean status, String msg) {
                        if (status) {
                            initializeAreaData();
                            // An answer after home was laid out (the native display is always in it) without areas adds the section now.
                            if (isAdded() && lstAreaOutlets.size() > 0 && llNativeDisplay.getParent() != null && llAreaOutlets.getParent() == null) {
                                addAreaOutlets(mInflater);
                            }
                        }
                    }

                    @Override
                    public void onWebException(Exception e) {
                    }
                }, 10, true, "", ""
        );
    }

    /**
     * Requests locations. An exception is ignored, and the location section simply stays out of
     * the page.
     */
    private void requestGetLocation() {
        new Home_Webhit_Get_getLocations().requestLocation(getContext(), new IWebCallback() {
                    @Override
                    public void onWebResult(boolean status, String msg) {
                        if (status) {
                            initializeLocationData();
                            // An answer after home was laid out (the native display is always in it) without locations adds the section now.
                            if (isAdded() && lstLocationOutlets.size() > 0 && llNativeDisplay.getParent() != null && llLocationOutlets.getParent() == null) {
                                addLocationOutlets(mInflater);
                            }
                        }
                    }

                    @Override
                    public void onWebException(Exception e) {
                    }
                }, 10, true, "", ""
        );
    }

    /**
     * Webhit Methods
     **/
    //Webhit Method to request Home Api
    final void requestHomeApiEssential(final String pCountryId, final boolean shouldUpdateStatus, final boolean shouldRequestExtraData) {
        // Starts a full reload: the skeleton covers the page, the lists and section views are
        // cleared, and the refresh spinner is turned off before any answer arrives.
        if (skeletonScreen != null)
            skeletonScreen.show();
        clearAllLists();
        // Removing every section lets populateHomeData add them back in its order; the late area
        // and location adds depend on llNativeDisplay having no parent until then.
        llSectionContainer.removeAllViews();
        swipeRefreshLayout.setRefreshing(false);

        String androidId;
        try {
            // The device's ANDROID_ID is sent with the essential request; if reading it fails, ""
            // is sent instead.
            androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = "";
            e.printStackTrace();
        }

        // The area, location, extra and banner requests run alongside the essential one, and their
        // callbacks can arrive in any order.
        requestGetArea();
        requestGetLocation();
        if (shouldRequestExtraData)
            requestHomeApiExtra(pCountryId, shouldUpdateStatus);

        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
            requestBannerNative();
        } else {
            recyclerHome.setVisibility(View.GONE);
        }

        // The essential request is sent only while isHomeEssentailResponded is false. After a
        // success has set the flag, later calls that ask for extra data rebuild from the stored
        // static response when the extra answer arrives, until resetHomeSections clears the flag.
        if (!isHomeEssentailResponded) {
            isHomeEssentailResponded = false;
            new Home_WebHit_Post_homeApiEssential().requestHomeApiEssential(getContext(), new IWebCallback() {
                @Override
                public void onWebResult(boolean status, String message) {
                    if (status) {
                        onHomeEssentialResponded();
                        // The condition reads (both answered) or (no extra data requested), so
                        // without the extra request the essential answer builds the page by
                        // itself.
                        if (isHomeEssentailResponded && isHomeExtraResponded || !shouldRequestExtraData) {
                            // A status update applies the requested country id to the stored user,
                            // the label and the pre-home images before the page is built.
                            if (shouldUpdateStatus)
                                updateCountry(Integer.parseInt(pCountryId));
                            // Separators stay visible only for country 1 or 5 when the country status is updated
                            boolean shouldHideSeparator = true;
                            if ((pCountryId.equalsIgnoreCase("1") || pCountryId.equalsIgnoreCase("5")) && shouldUpdateStatus) {
                                //not Hide Separators
                                shouldHideSeparator = false;
                            }
                            // validateAppBanner reads the campaigns; then the essential and extra
                            // data are converted, and populateHomeData attaches the sections. The
                            // conversions must come first, because populateHomeData only reads the
                            // lists.
                            validateAppBanner();
                            initializeHomeEssentialData();
                            initializeHomeExtraData();
                            populateHomeData(shouldHideSeparator);
                        }
                    } else {
                        // On failure the skeleton is removed, and the message appears only if it
                        // differs from the last one shown.
                        skeletonScreen.hide();
                        if (!strHomeApiErroMsg.equalsIgnoreCase(message)) {
                            strHomeApiErroMsg = message;
                            showAlertDialog(null, message, null, null, false, null);
                        }
                    }
                }

                @Override
                public void onWebException(Exception ex) {
                    skeletonScreen.hide();
                    // The exception is logged before the dialog appears.
                    logFabricCustomEvent("homeApiEssential", ex.getMessage());
                    if (!strHomeApiErroMsg.equalsIgnoreCase(ex.getMessage())) {
                        strHomeApiErroMsg = ex.getMessage();
                        showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null);

                    }
                }
            }, androidId, pCountryId, shouldUpdateStatus);
        }

    }

    //Webhit Method to request Home Extra Api
    private void requestHomeApiExtra(final String pCountryId, final boolean shouldUpdateStatus) {
        // The flag is reset before the request is sent, so a true value left from a previous load
        // cannot let the essential callback build the page before this answer.
        isHomeExtraResponded = false;
        new Home_WebHit_Post_homeApiExtra().requestHomeApiExtra(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String message) {
                if (status) {
                    onHomeExtraResponded();
                    // Whichever of the two answers comes second builds the page, with the same
                    // steps as the essential callback.
                    if (isHomeEssentailResponded && isHomeExtraResponded) {
                        if (shouldUpdateStatus)
                            updateCountry(Integer.parseInt(pCountryId));
                        // Separators stay visible only for country 1 or 5 when the country status is updated
                        boolean shouldHideSeparator = true;
                        if ((pCountryId.equalsIgnoreCase("1") || pCountryId.equalsIgnoreCase("5")) && shouldUpdateStatus) {
                            //not Hide Separators
                            shouldHideSeparator = false;
                        }
                        validateAppBanner();
                        initializeHomeEssentialData();
                        initializeHomeExtraData();
                        populateHomeData(shouldHideSeparator);
                    }

                } else {
                    skeletonScreen.hide();
                    if (!strHomeApiErroMsg.equalsIgnoreCase(message)) {
                        strHomeApiErroMsg = message;
                        showAlertDialog(null, message, null, null, false, null);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                skeletonScreen.hide();
                logFabricCustomEvent("homeApiExtra", ex.getMessage());
                if (!strHomeApiErroMsg.equalsIgnoreCase(ex.getMessage())) {
                    strHomeApiErroMsg = ex.getMessage();
                    showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null);

                }
            }
        }, pCountryId);
    }


    //Webhit Method to request Eilgibilty Api
    private void requestQatarEligibility(String mobileNumber) {
        // Asks whether the stored phone number is eligible, and sets AppConfig.strUnlockOffersType
        // and the subscription banner from the answer. Every callback first removes the skeleton
        // and the loader.
        new QatarSubscription_WebHit_CheckEligibility().checkEligibility(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String message) {
                skeletonScreen.hide();
                if (progressDilogue != null)
                    progressDilogue.stopiOSLoader();
                Log.d("eligibility", "onWebResult: " + message);
                if (status) {
                    // A successful answer is acted on only when it says "eligible"; any other
                    // successful message leaves the type and banner unchanged.
                    if (message.equalsIgnoreCase("eligible")) {
                        AppConfig.getInstance().strUnlockOffersType = "eligible";
                        loadImageIntoBanner(message);
                        // A user arriving from sign-up who is not a premier user is taken to the
                        // eligible screen; the response fields are checked for null first.
                        if (QatarSubscription_WebHit_CheckEligibility.responseObject != null && QatarSubscription_WebHit_CheckEligibility.responseObject.getData() != null && QatarSubscription_WebHit_CheckEligibility.responseObject.getData().getPremierUser() != null)

                            if (AppConfig.getInstance().isComingFromSignUp && !QatarSubscription_WebHit_CheckEligibility.responseObject.getData().getPremierUser().equalsIgnoreCase("1")) {
                                navToQatarEligibleFragment();
                            }
                    }
                } else if (message.equalsIgnoreCase("not_eligible")) {
                    // A failed answer carries the eligibility type in its message: not_eligible,
                    // card_only and suspended each set their own type and banner, and anything
                    // else falls back to card_only.
                    AppConfig.getInstance().strUnlockOffersType = "not_eligible";
                    loadImageIntoBanner(message);
                } else if (message.equalsIgnoreCase("card_only")) {
                    AppConfig.getInstance().strUnlockOffersType = "card_only";
                    loadImageIntoBanner(message);
                } else if (message.equalsIgnoreCase("suspended")) {
                    AppConfig.getInstance().strUnlockOffersType = "suspended";
                    loadSuspendedBanner();
                } else {
                    AppConfig.getInstance().strUnlockOffersType = "card_only";
                    loadImageIntoBanner(AppConfig.getInstance().strUnlockOffersType);
                }

            }

            @Override
            public void onWebException(Exception ex) {
                skeletonScreen.hide();
                if (progressDilogue != null)
                    progressDilogue.stopiOSLoader();
                Log.d("eligibility", "onWebException: " + ex);
                // Two failures in a row behave differently. The first sets the type to "default"
                // and shows the default banner, so a banner tap reruns the check. A failure while
                // the type is already "default" falls back to card_only and lets the activity
                // continue the unlock flow.
                if (AppConfig.getInstance().strUnlockOffersType.equalsIgnoreCase("default")) {
                    AppConfig.getInstance().strUnlockOffersType = "card_only";
                    loadImageIntoBanner("card_only");
                    MainActivity activity = (MainActivity) getActivity();
                    activity.unlockOffersForQatar(HomeFragment.this);
                } else {
                    AppConfig.getInstance().strUnlockOffersType = "default";
                    loadDefaultBanner();
                }

            }
        }, mobileNumber);
    }

    /**
     * Removes an offer from favourites using the id in mOutletId and, on success, clears the flag
     * in the list named by className.
     */
    private void requestRemoveFromFav(final int selectedSectionIndex, final int selectedSectionRowIndex, final String className, final int mOutletId) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

        new FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer().requestRemoveFromFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String message) {
                progressDilogue.stopiOSLoader();
                if (status) {
                    updateRemoveFromFav(selectedSectionIndex, selectedSectionRowIndex, className, mOutletId);
                } else
                    showAlertDialog(null, message, null, null, false, null);
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null);

            }
        }, mOutletId);
    }

    /**
     * Validates a business user; success opens the business success screen. Both callbacks stop
     * the loader that the eligibility path left running.
     */
    private void requestvalidateBusinessUser(String businessUserId) {
        new SignUp_WebHit_POST_validateBusinessUser().validateBusinessUser(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String message) {
                progressDilogue.stopiOSLoader();
                if (status) {
                    navToSubscriptionBusinessSuccessFragment();
                } else
                    showAlertDialog(null, message, null, null, false, null);
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null);

            }
        }, businessUserId);
    }

    /**
     * util Methods
     ***/

    //AlertDialog Method
    final void showAlertDialog(String title, String messageToDisplay, String strPositiveBtnMsg, String strNegativeBtnMsg, boolean shouldShowNegativeBtn, boolean isCancellable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        // The dialog is shown before setCancelable is applied; with no activity nothing is shown.
        if (getActivity() != null) {
            CustomAlertDialog cdd = new CustomAlertDialog(getActivity(), title, messageToDisplay, strPositiveBtnMsg, strNegativeBtnMsg, shouldShowNegativeBtn, customAlertConfirmationInterface);
            cdd.show();
            cdd.setCancelable(isCancellable);

        }
    }

    //Resets recently viewed data and home section state
    final void resetHomeSections() {
        // Clearing the flag makes the next requestHomeApiEssential send a new essential request.
        // The recent list is cleared both here and in AppConfig, and the null adapter makes
        // onHiddenChanged recreate the view once recent items exist again.
        isHomeEssentailResponded = false;
        AppConfig.getInstance().clearRecentViewed();
        lstRecentViewedSection.clear();
        adapterRecentSection = null;

    }

    //Persists the viewed app banners list
    final void saveArrayList() {
        // The ids are saved through AppConfig as a JSON array, so loadArrayList can read them
        // back.
        String json = new Gson().toJson(lstViewedAppBanners);
        AppConfig.getInstance().saveAppBannerList(json);
    }

    /**
     * Custom Popup Control Method
     ***/
    private void setPopUpWindow() {
        // Builds and shows the country drop-down below the region area. The Kuwait row is hidden,
        // and the current country is highlighted from mSelectedCountry when it is set, otherwise
        // from the stored app id.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pView = inflater.inflate(R.layout.popup_menu_country_home, null);
        llKuwiat = pView.findViewById(R.id.popup_menu_country_selection_rl_kuwait);
        llQatar = pView.findViewById(R.id.popup_menu_country_selection_rl_qatar);
        llOman = pView.findViewById(R.id.popup_menu_country_selection_rl_oman);

        llKuwiat.setVisibility(View.GONE);

        if (AppConfig.getInstance().mSelectedCountry >= 0) {
            updatePopView(AppConfig.getInstance().mSelectedCountry + "");
        } else {
            updatePopView(AppConfig.getInstance().mUser.mAppId);
        }
        llKuwiat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updatePopView("5");
            }
        });
        llQatar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updatePopView("1");
            }
        });

        llOman.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updatePopView("6");
            }
        });

        // The window is focusable and sized to its content; the offsets place it 20 px left of and
        // 10 px below the anchor's bottom-left corner.
        mypopupWindow = new PopupWindow(pView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mypopupWindow.showAsDropDown(rlCountrySelector, -20, 10);

    }

    /**
     * Posts a local notification whose tap opens MainActivity with the push fields as extras. From
     * Android O on, a high-importance "announcement" channel with sound, lights and vibration is
     * created first.
     */
    private void sendNotification(String title, String Prov, String channelType, String message, String nId, String gId, String groupType, String time) {
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("announcement", "Announcement", NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.GREEN);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
            channel.setDescription(Prov);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setSound(soundUri, audioAttributes);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
            // Below Android O, channelId stays "" and the system does not use the channel there.
            channelId = channel.getId();
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getContext(), MainActivity.class);
        intent.putExtra("p_notification_id", nId);
        intent.putExtra("p_notification_order_id", gId);
        intent.putExtra("p_notification_order_type", groupType);
        intent.putExtra("p_notification_title", Prov);
        intent.putExtra("p_notification_type", channelType);
        intent.putExtra("p_notification_msg", message);
        intent.putExtra("p_notification_date", time);

        PendingIntent pendingIntent = null;
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, the PendingIntent is immutable. The request code is
            // AppConfig.mFCMCounter, so different counters keep separate pending intents, and with
            // FLAG_UPDATE_CURRENT the same counter updates the extras of the existing one.
            pendingIntent = PendingIntent.getActivity(getContext(), AppConfig.getInstance().mFCMCounter, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder = new NotificationCompat.Builder(getContext(), channelId).setSmallIcon(getNotificationIcon()).setContentTitle(title).setTicker(title).setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message))).setContentText(Html.fromHtml(message)).setSound(soundUri).setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true);
        } else {
            pendingIntent = PendingIntent.getActivity(getContext(), AppConfig.getInstance().mFCMCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new NotificationCompat.Builder(getContext(), channelId).setSmallIcon(getNotificationIcon()).setContentTitle(title).setTicker(title).setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message))).setContentText(Html.fromHtml(message)).setSound(soundUri).setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true);
        }

        builder.setColor(getResources().getColor(R.color.orange_notification));
        // The notification id is the same counter, so posting twice with one counter replaces the
        // earlier notification.
        notificationManager.notify(AppConfig.getInstance().mFCMCounter, builder.build());
    }

    /**
     * CleverTap Screen Navigation Method
     **/
    private boolean shouldPerformCTNavigation(HashMap<String, String> extras, String navType) {
        String iD = "";
        String name = "";
        boolean result = false;
        switch (navType) {
            case "merchant_screen":
                iD = "merchant_id";
                break;
            case "category_screen":
                iD = "category_id";
                name = "category_name";
                break;
            case "brand_parent_screen":
                iD = "brand_parent_id";
                name = "brand_parent_name";
                break;
            case "popular_category_screen":
                iD = "popular_category_id";
                name = "popular_category_name";
                break;
            case "offer_popup":
                iD = "offer_id";
                break;
            case "subscription_page":
                // "true" marks types that need no ids; they pass straight through.
                iD = "true";
                break;
            case "new_brands_screen":
                iD = "true";
                break;
        }

        if (iD.equals("true")) {
            return true;
        } else if (name.equals("")) {
            if (extras.containsKey(iD) && extras.get(iD) != null && !extras.get(iD).equals("")) {
                result = true;
            }
        } else {
            if (extras.containsKey(iD) && extras.get(iD) != null && !extras.get(iD).equals("") && extras.containsKey(name) && extras.get(name) != null && !extras.get(name).equals("")) {
                result = true;
            }
        }
        return result;
    }

    //Preloads the banner image before the banner is shown
    private void showAppBanner(final String imagePath, final String bannerId, final String bannerType, final String navigationType, final String navigationId, final String navigationName) {
        // The image is only loaded into the hidden dummy view. On success the id is recorded and
        // the list saved, so this campaign is not chosen again; a failed load records nothing.
        Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs() + imagePath)
                .into(imvDummyFrBannrView, new Callback() {
                    @Override
                    public void onSuccess() {
                        lstViewedAppBanners.add(bannerId);
                        saveArrayList();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    private void showAppUpdateAlertDialog(boolean isForceUpdate, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            // Builds the update sheet. The sheet cannot be cancelled, so the user has to pick a
            // button.
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.app_update_layout, null);
            // "Not now" is offered only when the update is not forced
            Boolean shouldShowNegativeBtn = !isForceUpdate ? Boolean.TRUE : Boolean.FALSE;
            CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getActivity(),
                    getContext().getResources().getString(R.string.btn_update),
                    getContext().getResources().getString(R.string.btn_not_now), shouldShowNegativeBtn, customAlertConfirmationInterface, layout);
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    private void showAppUpdateDialogue(boolean isForceUpdate) {
        // The dialog appears only when none is showing and the gate is open. Both buttons clear
        // the showing flag, and for a forced update they open the gate again.
        if (!isAppUpdateDialogueDisplaying && shouldDisplayUpdateDialogue) {
            isAppUpdateDialogueDisplaying = true;
            shouldDisplayUpdateDialogue = false;
            showAppUpdateAlertDialog(isForceUpdate, new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogNegative() {
                    Log.d("dsfasdfdsaf", "callConfirmationDialogNegative: ");
                    onAppUpdateDialogueClosed();
                    proceedAfterAppUpdateDialogue();
                }

                @Override
                public void callConfirmationDialogPositive() {
                    // Update opens the store page for the app's package, then the dialog state is
                    // reset.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.telsarel.TelsaRel"));
                    startActivity(intent);
                    onAppUpdateDialogueClosed();
                    proceedAfterAppUpdateDialogue();
                }
            });
        }
    }


    private void showOfferDetailAlertDialog(DModel_OfferDetail offerDetail, boolean isCancellable, CustomAlertConfirmationInterface alertConfirmationInterface) {
        if (getActivity() != null) {
            // The popup is given this fragment so it can call back into it.
            OfferDetailAlertDialog offerDetailAlertDialog = new OfferDetailAlertDialog(getActivity(), this, offerDetail, alertConfirmationInterface);
            offerDetailAlertDialog.show();
            offerDetailAlertDialog.setCancelable(isCancellable);
        }
    }


    final void showPopupAppBanner(String messageTitle, String message, CustomAlertConfirmationInterface alertConfirmationInterface) {
        if (getActivity() != null) {
            // Shows an app banner popup that the user can dismiss.
            PopupAppBanner offerDetailAlertDialog = new PopupAppBanner(getActivity(), messageTitle, message, alertConfirmationInterface);
            offerDetailAlertDialog.show();
            offerDetailAlertDialog.setCancelable(true);
        }
    }


    /**
     * For a user who is not subscribed, shows the subscription banner and starts the eligibility
     * check that chooses its image; for a subscribed user, shows the banner carousel instead.
     */
    private void showTopBanner() {

        ////// SUBSCRIPTION BANNER /////

        if (!AppConfig.getInstance().mUser.isSubscribed()) {
            imvSubscriptionBanner.setVisibility(View.VISIBLE);
            recyclerHome.setVisibility(View.GONE);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            Log.d("LOG_UP", "showSubscriptionBanner: " + width);
            // For example, a 1080 px wide screen with density 3 gives 1080 - 90 = 990.
            int imgWidth = width - dpToPx(30);
            Log.d("LOG_UP", "showSubscriptionBanner: imgwidth " + imgWidth);
            // A suspended subscription shows the suspended banner at once. The eligibility check
            // that follows still runs, and its answer sets the type and image again.
            if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscription().getUser_status() != null &&
                    Home_WebHit_Post_homeApiEssential.responseObject.getData().getSubscription().getUser_status().equalsIgnoreCase("suspended")) {
                AppConfig.getInstance().strUnlockOffersType = "suspended";
                loadSuspendedBanner();
            }
            requestQatarEligibility(AppConfig.getInstance().mUser.getmPhoneNumber());
        } else {
            imvSubscriptionBanner.setVisibility(View.GONE);
            recyclerHome.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Marks the row at arrayIndex in the list named by dataModelName as a favourite, refreshes
     * that list's adapter and raises the CleverTap favourite event.
     */
    private void updateAddedToFav(int arrayIndex, int offersCount, String dataModelName, int mPosition)
    {
        if(dataModelName.equalsIgnoreCase("lstOffersUseAgain"))
        {
            lstOffersUseAgain.get(arrayIndex).setFavourite(true);
            adapterUseAgainOffers.notifyDataSetChanged();
            CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(lstOffersUseAgain.get(arrayIndex).getMerchantId(),lstOffersUseAgain.get(arrayIndex).getMerchantName(),lstOffersUseAgain.get(arrayIndex).getOfferId(),lstOffersUseAgain.get(arrayIndex).getOfferName());
        }
        else if(dataModelName.equalsIgnoreCase("lstSpecialOffers"))
        {
            lstSpecialOffers.get(arrayIndex).setFavourite(true);
            adapterSpecialOffers.notifyDataSetChanged();
            CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(lstSpecialOffers.get(arrayIndex).getMerchntId(),lstSpecialOffers.get(arrayIndex).getMerchantName(),lstSpecialOffers.get(arrayIndex).getOfferId(),lstSpecialOffers.get(arrayIndex).getOfferName());
        }

        // The favourite badge count is set to 1 and saved, then the activity refreshes its badges.
        AppConfig.getInstance().mUserBadges.setFavoriteCount(1);
        AppConfig.getInstance().saveUserData();
        ((MainActivity) getActivity()).updateBadges();
    }

    /**
     * Opens ActivityHubFragment over this fragment with the given arguments.
     */
    public void navToActivityHubFragmentWithArguments(Bundle bundle) {
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        Fragment frgActivityHubFragment = new ActivityHubFragment();
        frgActivityHubFragment.setArguments(bundle);
        ft.add(R.id.main_act_content_frame, frgActivityHubFragment, "ActivityHubFragment");
        ft.addToBackStack("ActivityHubFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * Opens HomeDetailFragment, which callers reach after storing a category sorting model.
     */
    public void navToHomeDetailFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgHomeDetail = new HomeDetailFragment();
        ft.add(R.id.main_act_content_frame, frgHomeDetail, "HomeDetailFragment");
        ft.addToBackStack("HomeDetailFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * Opens HelpFragment under the tag HowToUseFragment.
     */
    public void navToHowToUseFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgHowToUseFragment = new HelpFragment();
        ft.add(R.id.main_act_content_frame, frgHowToUseFragment, "HowToUseFragment");
        ft.addToBackStack("HowToUseFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * Opens InterestFragment; onCreateView passes interestState "Home" when the user has no
     * interests.
     */
    public void navToInterestFragment(Bundle bundle) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment frgPrefCard = new InterestFragment();
        frgPrefCard.setArguments(bundle);
        ft.add(R.id.main_act_content_frame, frgPrefCard, "InterestFragment");
        ft.addToBackStack("InterestFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * Opens AccountFragment over this fragment through the activity's fragment manager.
     */
    public void navToProfileFragmentFromHome() {
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        Fragment frgHomeSameNavFragment = new AccountFragment();
        ft.add(R.id.main_act_content_frame, frgHomeSameNavFragment, "AccountFragment");
        ft.addToBackStack("AccountFragment");
        ft.hide(this);
        ft.commit();
    }

    public int dpToPx(int dp) {
        // This scales by the logical display density and truncates. For example, with density 2,
        // 15 dp becomes 30 px.
        float px = dp * getContext().getResources().getDisplayMetrics().density;
        return (int) px;
    }

    /**
     * Highlights the chosen row in the drop-down, then applies the country through updateCountry;
     * appId must be numeric for parseInt.
     */
    private void updatePopView(String appId) {
        switch (appId){

            case "1":
                llKuwiat.setBackgroundColor(getResources().getColor(R.color.white));
                llQatar.setBackgroundColor(getResources().getColor(R.color.bg_pink_drop_down));
                llOman.setBackgroundColor(getResources().getColor(R.color.white));
            break;
            case "4":
                llKuwiat.setBackgroundColor(getResources().getColor(R.color.bg_pink_drop_down));
                llQatar.setBackgroundColor(getResources().getColor(R.color.white));
                llOman.setBackgroundColor(getResources().getColor(R.color.white));
            break;
            case "5":
                llKuwiat.setBackgroundColor(getResources().getColor(R.color.white));
                llQatar.setBackgroundColor(getResources().getColor(R.color.white));
                llOman.setBackgroundColor(getResources().getColor(R.color.bg_pink_drop_down));
            break;
        }
        updateCountry(Integer.parseInt(appId));
    }

    /**
     * Applies a country id. Ids 1, 4 and 5 set the stored app id, the selected country and the
     * region label; any other id changes none of these, but user data is still saved and the
     * pre-home images refreshed.
     */
    private void updateCountry(int country) {

        // The drop-down closes before the change is applied.
        if (mypopupWindow != null)
            mypopupWindow.dismiss();


        switch (country) {

            case 1:
                AppConfig.getInstance().mUser.setmAppId("1");
                AppConfig.getInstance().mSelectedCountry = 1;
                txvSelectedCountry.setText(getString(R.string.region_qatar));
                break;
            case 4:
                AppConfig.getInstance().mUser.setmAppId("4");
                AppConfig.getInstance().mSelectedCountry = 4;
                txvSelectedCountry.setText(getString(R.string.region_kuwait));
                break;
            case 5:
                AppConfig.getInstance().mUser.setmAppId("5");
                AppConfig.getInstance().mSelectedCountry = 5;
                txvSelectedCountry.setText(getString(R.string.region_oman));
                break;

        }

        AppConfig.getInstance().saveUserData();

        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
            rlHomeDelivery.setVisibility(View.GONE);
        } else {
            rlHomeDelivery.setVisibility(View.GONE);
        }

        // The pre-home images follow the language, and app id "5" gets the coming-soon version of
        // the delivery image.
        if (AppConfig.getInstance().isAppLangArabic) {
            imvDelivery.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_instore_ar));
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
                imvDinning.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_delivery_pickup_cmngsoon_ar));
            else
            imvDinning.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_delivery_pickup_ar));
        } else {
            imvDelivery.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_instore));
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
                imvDinning.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_delivery_pickup_cmngsoon));
            else
            imvDinning.setImageDrawable(getResources().getDrawable(R.drawable.btn_prehome_delivery_pickup));
        }
        // Corners of 15 dp, converted for the current density.
        imvDinning.setRadius(dpToPx(15), true, true, true, true);
        imvDelivery.setRadius(dpToPx(15), true, true, true, true);

    }


    /**
     * Clears the favourite flag of the row at arrayIndex in the list named by dataModelName and
     * refreshes that list's adapter.
     */
    private void updateRemoveFromFav(int arrayIndex, int offersCount, String dataModelName, int mPosition)
    {
        if(dataModelName.equalsIgnoreCase("lstOffersUseAgain"))
        {
            lstOffersUseAgain.get(arrayIndex).setFavourite(false);
            adapterUseAgainOffers.notifyDataSetChanged();
        }
        else if(dataModelName.equalsIgnoreCase("lstSpecialOffers"))
        {
            lstSpecialOffers.get(arrayIndex).setFavourite(false);
            adapterSpecialOffers.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {

        // Dispatches on the view id; a switch works here because the app module's R ids are
        // compile-time constants.
        switch (v.getId()) {
            case R.id.frg_home_btn_chat_bot:
                ((MainActivity) requireActivity()).navToChatBotFragment(this);
                break;
            case R.id.frg_home_ll_hide_socials:
                CleverTapHelperUtility.getInstance().ctClickedHideSocials();
                llSocialsContainer.setVisibility(View.GONE);
                AppConfig.getInstance().saveShowSocialsOnHomeSetting();
                break;
            case R.id.frg_home_btn_chat_cross:
                AppConfig.getInstance().ToHideChatButtonAndShowOnAppKill = true;
                llChatButton.setVisibility(View.GONE);
                break;
            case R.id.frg_home_btn_prehome_unlock_offers:
            case R.id.frg_home_btn_unlock_offers:
                // Unlock offers clears the extend flag, then picks a path from the app id and the
                // phone prefix; the CleverTap and Firebase events are logged after every path.
                AppConfig.getInstance().isSubscriptionExtend = false;
                {
                    String phoneNumber = AppConfig.getInstance().mUser.getmPhoneNumber();
                    String phonePrefix = "";
                    // The prefix is the first three characters, taken only when the number is
                    // longer than ten characters; a ten-character number keeps the prefix "" and
                    // falls through to the last branch.
                    if (phoneNumber.length() > 10)
                        phonePrefix = phoneNumber.substring(0, 3);
                    Log.d("PHONECHECKER", "onClick: " + phoneNumber);
                    Log.d("PHONECHECKER", "onClick: " + phonePrefix);
                    // App id "4" with prefix "965", and app id "1" with prefix "974", run a remote
                    // check with the loader. App id "5" with "968" opens subscription details
                    // directly. Anything else opens them with every country flag false.
                    if ((AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4"))
                            && (phonePrefix.equalsIgnoreCase("965"))
                            && (phoneNumber.length() > 7)) {
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        requestCheckKuwaitEligibility(phoneNumber);
                    } else if ((AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"))
                            && (phonePrefix.equalsIgnoreCase("968"))
                            && (phoneNumber.length() > 7)) {
                        Bundle extra = new Bundle();
                        extra.putBoolean("isQatarOoredooUser", false);
                        extra.putBoolean("isKuwaitOoredooUser", false);
                        extra.putBoolean("isOmanOoredooUser", true);
                        navToSubscriptionDetailFragment(preFrg, extra);

                    } else if ((AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) && (phonePrefix.equalsIgnoreCase("974"))
                            && (phoneNumber.length() > 7)) {
                        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                        requestCheckEligibility(phoneNumber);
                    } else {
                        Bundle extra = new Bundle();
                        extra.putBoolean("isQatarOoredooUser", false);
                        extra.putBoolean("isKuwaitOoredooUser", false);
                        extra.putBoolean("isOmanOoredooUser", false);

                        navToSubscriptionDetailFragment(preFrg, extra);
                    }
                }
                CleverTapHelperUtility.getInstance().ctUnlockOffers();
                logFireBaseEvent();
                break;

            case R.id.frg_home_imv_subscription_banner:
                // A "default" unlock type comes from a failed check, so a banner tap reruns it;
                // otherwise the activity continues the unlock flow.
                if (AppConfig.getInstance().strUnlockOffersType.equalsIgnoreCase("default")) {
                    progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                    requestQatarEligibility(AppConfig.getInstance().mUser.getmPhoneNumber());
                } else {
                    ((MainActivity) getActivity()).unlockOffersForQatar(this);
                }
                break;
            case R.id.frg_home_imv_facebook:
                CleverTapHelperUtility.getInstance().ctClickedSocialBanner("Facebook");
                // A social tap saves a setting in AppConfig before the link opens.
                AppConfig.getInstance().saveShowHideSocialsButtonSetting();
                followUsLink("https://www.facebook.com/examplebrand");
                break;

            case R.id.frg_home_imv_insta:
                CleverTapHelperUtility.getInstance().ctClickedSocialBanner("Instagram");
                AppConfig.getInstance().saveShowHideSocialsButtonSetting();
                followUsLink("https://www.instagram.com/examplebrand/");
                break;

            case R.id.frg_home_rl_prehome_for_delivery:
            case R.id.frg_home_btn_delivery:
                CleverTapHelperUtility.getInstance().ctClickedDeliveryOffers();
                navToDeliveryFragment();
                break;

            case R.id.frg_home_rl_prehome_for_dinning:
                // The pre-home dining choice reloads home without a country status update.
                requestHomeApiEssential(AppConfig.getInstance().mUser.getmAppId(), false, true);
                break;

            case R.id.frg_homold_tool_bar_rl_search:
                navToSearchOffersFragment();
                break;

            case R.id.frg_homold_tool_bar_rl_chat:
                ((MainActivity) requireActivity()).navToChatBotFragment(this);
                break;

            case R.id.frg_homold_tool_bar_rl_accounts:
                // The account tap records a CleverTap event and opens AccountFragment.
                CleverTapHelperUtility.getInstance().ctClickedAccountIcon();
                navToProfileFragmentFromHome();
                break;
        }
    }



    /**
     * Chooses at most one campaign banner to preload, for app id "1" only. With no viewed ids the
     * first campaign is chosen. Otherwise viewed campaigns are skipped, and the first unviewed one
     * is preloaded only when the stored banner date is not today.
     */
    private void validateAppBanner() {

        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {

            loadArrayList();

            Home_WebHit_Post_homeApiEssential.ResponseModel responseObject = Home_WebHit_Post_homeApiEssential.responseObject;
            if (responseObject != null && responseObject.getData() != null
                    && responseObject.getData().getCampaign() != null && responseObject.getData().getCampaign().size() > 0) {

                for (int i = 0; i < responseObject.getData().getCampaign().size(); i++) {
                    String image = responseObject.getData().getCampaign().get(i).getImage();
                    String hexCode = responseObject.getData().getCampaign().get(i).getHexCode();
                    String navigation = responseObject.getData().getCampaign().get(i).getNavigation();
                    String id = responseObject.getData().getCampaign().get(i).getId();
                    String offerId = responseObject.getData().getCampaign().get(i).getOfferId();
                    String outletId = responseObject.getData().getCampaign().get(i).getOutletId();

                    // A missing or empty list is replaced by a new one, so showAppBanner can add
                    // the id on success.
                    if (lstViewedAppBanners == null || lstViewedAppBanners.size() <= 0) {
                        lstViewedAppBanners = new ArrayList();
                        // show banner
                        showAppBanner(image, id, hexCode, navigation, offerId, outletId);
                        break;
                    } else {
                        // Example: with campaigns A and B and viewed ids [A], A is skipped and B
                        // is the first unviewed one; the loop stops at B whether or not B is
                        // preloaded.
                        if (lstViewedAppBanners.contains(responseObject.getData().getCampaign().get(i).getId())) {
                            continue;
                        } else {
                            // not yet viewed: show banner unless one was already added today
                            if (!isTodaysDate(AppConfig.getInstance().mUser.getMlastAppBannerAddDate())) {
                                // isTodaysDate stores today as the banner date, so a later call on
                                // the same day skips the preload.
                                showAppBanner(image, id, hexCode, navigation, offerId, outletId);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * CleverTap click payloads go to the in-app handler.
     */
    @Override
    public void onClicked(HashMap<String, String> customProperties) {
        onCTInAppClickListener(customProperties);
    }

    @Override
    public void onInAppButtonClick(HashMap<String, String> payload) {
        // In-app button taps go to the same handler.
        onClicked(payload);
    }

    /**
     * Inflates the home layout and starts everything: view setup, a reset of app ids 4 and 5 with
     * a return to login, the home load or authorization, the CleverTap data, deep links, the
     * interests prompt and scroll tracking for the carousel.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        OurOnCreate(v);

        // Stored app ids "4" and "5" are changed to "1" and saved, and AppConfig sends the user to
        // login.
        if(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")||AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")){
            AppConfig.getInstance().mUser.setmAppId("1");
            AppConfig.getInstance().mSelectedCountry = 1;
            AppConfig.getInstance().saveUserData();
            AppConfig.getInstance().navtoLogin();
        }
        // With a stored authorization token the page loads directly. Otherwise the FCM token is
        // used to get authorization first, and without it a network error alert is shown.
        if (AppConfig.getInstance().mUser.getmAuthorizationToken().length() > 0) {

            requestHomeApiEssential(AppConfig.getInstance().mUser.getmAppId(), true, true);

        } else {
            String firebaseToken = AppConfig.getInstance().loadFCMToken();
            if (firebaseToken.length() > 0) {

                progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                requestAuthorization(firebaseToken);

            } else {
                showAlertDialog(null, AppConfig.getInstance().getNetworkErrorMessage(), null, null, false, true, null);
            }
        }

        // CleverTap profile data is requested only when AppConfig.isTodaysDateForCleverTap returns
        // false for the stored check date.
        if (!AppConfig.getInstance().isTodaysDateForCleverTap(AppConfig.getInstance().mUser.mlastEligibilityCheckDate)) {
            requestClevertapData();
        }

        // Deep links and push arguments are handled after the home load has started, so a target
        // screen opens over home while its data loads.
        checkDeeplinkingOrPushNTF();

        // A user with no stored interests gets InterestFragment on top at once.
        if(AppConfig.getInstance().mUser.getmUserInterest().length() == 0 ){
            Bundle args = new Bundle();
            args.putString("interestState","Home");
            navToInterestFragment(args);
        }

        // Watches the home scroll. When llNativeDisplay becomes fully visible, it reports the
        // carousel item on screen once and turns on the carousel's own tracking. When the section
        // leaves view, tracking stops, so the next appearance reports again.
        svHomeCntnr.getViewTreeObserver().addOnScrollChangedListener(() -> {
            Rect scrollBounds = new Rect();
            svHomeCntnr.getHitRect(scrollBounds);
            if (isViewVisible(llNativeDisplay) && rcvCTNativeDisplay != null){
                if (!canTrackNativeDisplayScroll){
                    if (ctContentItems != null){
                        if ((LinearLayoutManager) rcvCTNativeDisplay.getLayoutManager() != null) {
                            int position = ((LinearLayoutManager) rcvCTNativeDisplay.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                            if (position >= 0){
                                // The adapter position indexes the carousel's ctContentItems.
                                CleverTapHelperUtility.getInstance().ctRaiseNativeDisplayViewedEvent(ctContentItems.get(position).getUnitID());
                            }
                        }
                    }
                    canTrackNativeDisplayScroll = true;
                }
            } else{
                canTrackNativeDisplayScroll = false;
            }
        });

        // The chat button stays hidden once the user has closed it.
        if(AppConfig.getInstance().ToHideChatButtonAndShowOnAppKill){
            llChatButton.setVisibility(View.GONE);
        }
        Log.d("LOG_UP", "authorization: " + (AppConfig.getInstance().mUser.getmAuthorizationToken().length() > 0 ? "present" : "absent"));

        return v;
    }

    /**
     * Both builders read the shared AppConfig list.
     */
    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> units) {
        // The units are stored before either builder runs, so later rebuilds from addNativeDisplay
        // and addRecommendationOutlets see them.
        AppConfig.getInstance().lstNativeDisplayUnits = units;
        prepareDisplayUnit(AppConfig.getInstance().lstNativeDisplayUnits);
        prepareRecommendationUnit(AppConfig.getInstance().lstNativeDisplayUnits);
    }

    /**
     * Runs when this fragment is hidden or shown, for example when a screen added over it is
     * popped. On showing, it reloads recent items and restores the nav bar settings.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getActivity() != null && isAdded()) {
                AppConfig.getInstance().closeKeyboard(getActivity());
                AppConfig.getInstance().loadRecentViewed();
                // The reloaded list replaces the field. When it has items and an adapter exists,
                // the section is rebuilt and refreshed.
                lstRecentViewedSection = AppConfig.getInstance().loadRecentViewed();
                if (lstRecentViewedSection.size() > 0) {
                    if (adapterRecentSection != null) {
                        addRecentViewedOutlets(mInflater);
                        adapterRecentSection.notifyDataSetChanged();
                    } else {
                        // No adapter means the recent section was never built, so detaching and
                        // reattaching recreates the view to build it. They go in two transactions:
                        // in one, the fragment manager nets them out and keeps the old view.
                        getFragmentManager().beginTransaction().detach(this).commit();
                        getFragmentManager().beginTransaction().attach(this).commit();
                    }
                } else {
                    // With no recent items the section is removed and the adapter dropped, so the
                    // next non-empty list recreates the view.
                    adapterRecentSection = null;
                    if (llRecentViewedSection != null && llSectionContainer != null)
                        llSectionContainer.removeView(llRecentViewedSection);
                }
            }


            // The cast can fail and navBarListener can be null; the catch keeps the screen
            // working.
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

        // Acts only when the fragment is attached and MainActivity reports "HomeFragment" as the
        // top tag. It then applies the socials flags again, resets the sorting model with the
        // user's gender key, and repeats the version check from the stored essential response.
        if (getActivity() != null && isAdded()) {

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
                // A new sorting model drops any filter a listing left behind and keeps only the
                // gender key: "1" for a female user, "0" otherwise.
                AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting();
                if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) {
                    AppConfig.getInstance().mcategorySorting.setGenderSelectedSortType("1");
                } else {
                    AppConfig.getInstance().mcategorySorting.setGenderSelectedSortType("0");
                }
                if (Home_WebHit_Post_homeApiEssential.responseObject != null && Home_WebHit_Post_homeApiEssential.responseObject.getData() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getVersion().length() > 0) {
                    if (Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getForcefullyUpdated() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getVersion().getForcefullyUpdated().equalsIgnoreCase("1")) {
                        AppConfig.getInstance().mUser.setForcefullyUpdateActive(true);
                    } else {
                        AppConfig.getInstance().mUser.setForcefullyUpdateActive(false);
                    }
                    // Same float comparison as in initializeHomeEssentialData; the dialog's own
                    // gate stops it from repeating unless the update is forced.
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
        // Flags in AppConfig can send the user straight to reviews or to the account screen;
        // opening the account screen also closes the update dialog gate for this view.
        if (AppConfig.getInstance().shouldNavToReview) {
            ((MainActivity) getContext()).navToMyReviewsFragment(this);
        } else if (AppConfig.getInstance().shouldNavToProfile) {
            navToProfileFragmentFromHome();
            shouldDisplayUpdateDialogue = false;
        }
    }

    /**
     * Fetches one offer by id and shows it in the detail popup. The loader runs until the answer
     * arrives; an error shows an alert, and a successful answer with no data shows nothing.
     */
    public void requestOfferDetail(int offerId) {
        ActivityOffers_Webhit_Get_getOfferDetail webGetOfferDetail = new ActivityOffers_Webhit_Get_getOfferDetail();
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        webGetOfferDetail.getOfferDetail(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    if (ActivityOffers_Webhit_Get_getOfferDetail.responseObject != null && ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData() != null && ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().size() > 0) {

                        float dollorSaving = Float.parseFloat(ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getApprox_saving());
                        String approxSaving = "";
                        // The percentage saving is truncated to a whole number, and is "0" when
                        // null.
                        approxSaving += (int)Float.parseFloat(ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getPercentage_saving() != null ? String.valueOf(ActivityOffers_Webhit_Get_getOfferDetail.responseObject.getData().get(0).getPercentage_saving()) : "00.00");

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

    /**
     * Returns the name of the top back-stack entry, or "" when the stack is empty; with three
     * entries it reads entry 2. Navigations use the same string for tag and entry name, so callers
     * can pass the result to findFragmentByTag.
     */
    public String returnStackFragment() {

        int count = mFrgmgr.getBackStackEntryCount();
        if ((count - 1) >= 0) {
            return mFrgmgr.getBackStackEntryAt((count - 1)).getName();
        } else {
            return "";
        }
    }

    public void setPreHomeVisibility(boolean isPreHome) {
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
        // Once the user has closed the chat button, the button stays hidden whatever isVisible
        // says.
        if(!AppConfig.getInstance().ToHideChatButtonAndShowOnAppKill) {
            llChatButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * True marks the row as a favourite and false clears it; the list name in name selects the
     * list.
     */
    public void updateFlagsFav(int position, int offerId, String name, int merchantId, boolean isFavour){
        if(isFavour){
            updateAddedToFav(position,offerId,name,merchantId);
        }else{
            updateRemoveFromFav(position,offerId,name,merchantId);

        }
    }


    /**
     * Sends the add or remove request; the fourth argument, named merchantId here, is the id that
     * both web calls receive.
     */
    public void requestAddToFav(int position, int offerId, String name, int merchantId,boolean isFavour){
        if(isFavour){
            requestAddToFav(position,offerId,name,merchantId);
        }else{
            requestRemoveFromFav(position,offerId,name,merchantId);
        }
    }

    /**
     * A tapped special offer opens its detail popup, like the other offer lists.
     */
    private void fetchOfferItems(DModel_OfferDetail offerDetail) {
        openDetail(offerDetail);
    }

    /**
     * Shows the offer detail popup. The popup reports favourite changes back through
     * requestAddToFav and updateFlagsFav.
     */
    private void openDetail(DModel_OfferDetail offerDetail) {
        showOfferDetailAlertDialog(offerDetail, true, null);
    }

    /**
     * Shows the offer fetched by requestOfferDetail (deep link, banner or CleverTap offer popup).
     */
    private void navToOffersDetailFromHome(DModel_OfferDetail offerDetail) {
        openDetail(offerDetail);
    }

    /**
     * The page is built once both home responses have set their flag. This also stops the loader
     * that requestAuthorization leaves showing on success.
     */
    private void onHomeEssentialResponded() {
        isHomeEssentailResponded = true;
        progressDilogue.stopiOSLoader();
    }

    private void onHomeExtraResponded() {
        isHomeExtraResponded = true;
    }

    private void onAppUpdateDialogueClosed() {
        isAppUpdateDialogueDisplaying = false;
    }

    /**
     * A forced update is asked for again on the next resume, so home cannot be used past it.
     */
    private void proceedAfterAppUpdateDialogue() {
        if (AppConfig.getInstance().mUser.isForcefullyUpdateActive())
            shouldDisplayUpdateDialogue = true;
    }

    //AlertDialog Method, cancellable
    final void showAlertDialog(String title, String messageToDisplay, String strPositiveBtnMsg, String strNegativeBtnMsg, boolean shouldShowNegativeBtn, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        // The six-argument form always makes the dialog cancellable.
        showAlertDialog(title, messageToDisplay, strPositiveBtnMsg, strNegativeBtnMsg, shouldShowNegativeBtn, true, customAlertConfirmationInterface);
    }

    /**
     * The region pickers ask with this before a country switch clears the cart.
     */
    public void showConfirmationDialog(String title, String messageToDisplay, String strPositiveBtnMsg, String strNegativeBtnMsg, boolean shouldShowNegativeBtn, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        showAlertDialog(title, messageToDisplay, strPositiveBtnMsg, strNegativeBtnMsg, shouldShowNegativeBtn, customAlertConfirmationInterface);
    }

}
