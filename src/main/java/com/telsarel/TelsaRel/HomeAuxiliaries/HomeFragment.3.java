package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dd.ShadowLayout;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Home screen fragment that handles clicks for its own views and receives native display and
 * in-app callbacks from CleverTapHelperUtility.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        CleverTapHelperUtility.INativeDisplayCallBack, CleverTapHelperUtility.InAppCallBack {
    ShadowLayout btnChatBot ;
    LinearLayout llChatButton;
    ShadowLayout btnChatCross ;
    SwipeRefreshLayout swipeRefreshLayout;
    FragmentManager mFrgmgr;
    RecyclerView recyclerHome;
    TextView txvGreeting;
    private DModel_OfferDetail dModel_offerDetail;
    private ArrayList<DModel_OfferUseAgain> lstOffersUseAgain;

    //---------------------------------------------------------------------------------------------------
    //-- Layout InFlations
    private LayoutInflater mInflater;
    private LinearLayout  llFeaturedBrands;
    private LinearLayout llSectionContainer;
    private LinearLayout llNearbyOutlets, llRecommendationOutlets, llNewBrands, llAreaOutlets,
            llLocationOutlets, llPopCategories, llNativeDisplay;
    //---------------------------------------------------------------------------------------------------
    //-- Country Selector
    private TextView txvSelectedCountry, txvWhereUSave;
    private RelativeLayout rlCountrySelector, rlUnLockOffers, rlHomeDelivery ;
    private RoundedCornerImageView imvInsta, imvFacebook, imvSubscriptionBanner, imvDelivery, imvDinning, imvPreHomeSave;
    private ImageView imvDummyFrBannrView;
    private RelativeLayout rlPreHomeUnLockOffers, rlPreHomeDelivery, rlPreHomeDinning;
    private LinearLayout llSocialsContainer, llHideSocials;
    private LinearLayout llRecentViewedSection, llUseAgainOffers;
    private HomeUseAgainRecyAdapter adapterUseAgainOffers;
    private HomeRecentViewedAdapter adapterRecentSection;
    private RecyclerView rcvUseAgainOffers;
    private RecyclerView rcvCategories, rcvCTNativeDisplay;
    //---------------------------------------------------------------------------------------------------
    private NestedScrollView svPreHomeCntnr, svHomeCntnr;
    private LinearLayout llSpecialOffers, llInterestPlaylist;

    private RelativeLayout rlHomeSearch, rlAccounts, rlChats;

    /**
     * Builds the "use again" section from lstOffersUseAgain: title, view-all action, and a
     * horizontal list whose clicks open the offer detail. It needs an attached fragment, because
     * getContext() returns null otherwise.
     */
    private void addUseAgainOffers(final LayoutInflater inflater) {

        String text_title = getContext().getString(R.string.frg_home_use_again);
        ((TextView) llUseAgainOffers.findViewById(R.id.layhomsec_txv_ttl)).setText(text_title);


        ((RelativeLayout) llUseAgainOffers.findViewById(R.id.layhomsec_btn_viewall)).setOnClickListener
                (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // The view-all tap is tracked before navigating to the offer listing in its
                    // use-again state.
                    CleverTapHelperUtility.getInstance().ctViewAllOffersUseAgain();
                    String stackFragment;
                    stackFragment = returnStackFragment();
                    // The fragment found under the current stack tag is passed along with the
                    // listing arguments.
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
                // Event 1 is an item click and event 2 is a favourite toggle. Any other event type
                // is ignored.
                switch (eventType) {
                    // item clicked
                    case 1:
                        // The click is tracked with the merchant and offer of the tapped position
                        // before the detail is built.
                        CleverTapHelperUtility.getInstance().ctClickedOffersUseAgain
                                (lstOffersUseAgain.get(value).getMerchantId(),
                                        lstOffersUseAgain.get(value).getMerchantName(),
                                        lstOffersUseAgain.get(value).getOfferName());
                        // The value is a position in lstOffersUseAgain and must be in range when
                        // read. Integer.parseInt throws NumberFormatException if the offer id is
                        // not a plain integer string.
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
                        openDetail(dModel_offerDetail);
                        //update recentView Section
                        AppConfig.getInstance().loadRecentViewed();
                        // The recent-viewed list is reloaded after the detail opens, but the
                        // section is rebuilt only when its adapter already exists, meaning it has
                        // been set up earlier.
                        if (adapterRecentSection != null) {
                            addRecentViewedOutlets(inflater);
                            adapterRecentSection.notifyDataSetChanged();
                        }
                        break;

                    // favourite toggled
                    case 2:
                        // This requests the opposite of the item's current favourite flag, so a
                        // favourited offer is asked to be removed and an unfavourited one to be
                        // added.
                        requestAddToFav(value, 0, "lstOffersUseAgain", Integer.parseInt(lstOffersUseAgain.get(value).getOfferId()), !lstOffersUseAgain.get(value).isFavourite());
                        break;
                }
            }
        }, getActivity(), lstOffersUseAgain);

        rcvUseAgainOffers.setAdapter(adapterUseAgainOffers);
        LinearLayoutManager linaerLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rcvUseAgainOffers.setLayoutManager(linaerLayout);
        // The section view is reused each time this method runs, and Android throws
        // IllegalStateException when adding a view that already has a parent. So it is attached to
        // the container only on the first call.
        if (llUseAgainOffers.getParent() == null)
            llSectionContainer.addView(llUseAgainOffers);
    }

    /**
     * Binds toolbar, pre-home and home views, sizes the social banners, inflates the detached home
     * sections, wires click listeners and sets the greeting. Fields used by the section builders
     * are assigned here, so this must run before them.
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
        if(AppConfig.getInstance().shouldShowSocialsOnHome){
            llSocialsContainer.setVisibility(View.VISIBLE);
        }
        else{
            llSocialsContainer.setVisibility(View.GONE);
        }
        llHideSocials = (LinearLayout) v.findViewById(R.id.frg_home_ll_hide_socials);
        // INVISIBLE keeps the button's space in the layout, while GONE on the socials container
        // frees it.
        if(AppConfig.getInstance().shouldShowHideSocialsButton)
            llHideSocials.setVisibility(View.VISIBLE);
        else
            llHideSocials.setVisibility(View.INVISIBLE);

        llHideSocials.setOnClickListener(this);
        imvInsta = (RoundedCornerImageView) v.findViewById(R.id.frg_home_imv_insta);
        imvFacebook = (RoundedCornerImageView) v.findViewById(R.id.frg_home_imv_facebook);
        imvInsta.setOnClickListener(this);
        imvFacebook.setOnClickListener(this);
        // Both social banners get a 12 dp radius on all four corners.
        imvInsta.setRadius(dpToPx(12), true, true, true, true);
        imvFacebook.setRadius(dpToPx(12), true, true, true, true);

        Drawable drawableInstaBanner = getResources().getDrawable(R.drawable.img_insta_banner);
        Drawable drawableFacebookBanner = getResources().getDrawable(R.drawable.img_facebook_banner);
        // banners take half the screen width, heights follow the image ratio
        int percentWidth = (int) (AppConfig.getInstance().deviceScreenWidth * 0.5f);
        // Height is width divided by the ratio. A 1080 px wide screen gives a 540 px width, and a
        // ratio of 2.0 gives a height of 270 px. A ratio of 0 gives Infinity, which the int cast
        // turns into Integer.MAX_VALUE.
        int fbHeight = (int) ((float)percentWidth/getImageRatio(drawableFacebookBanner));
        int instaHeight = (int) ((float)percentWidth/getImageRatio(drawableInstaBanner));
        RelativeLayout.LayoutParams lpFb = new RelativeLayout.LayoutParams(percentWidth, fbHeight);
        RelativeLayout.LayoutParams lpInsta = new RelativeLayout.LayoutParams(percentWidth, instaHeight);
        imvFacebook.setLayoutParams(lpFb);
        imvInsta.setLayoutParams(lpInsta);

        rlHomeDelivery = (RelativeLayout) v.findViewById(R.id.frg_home_btn_delivery);
        imvSubscriptionBanner = (RoundedCornerImageView) v.findViewById(R.id.frg_home_imv_subscription_banner);
        imvSubscriptionBanner.setOnClickListener(null);
        imvSubscriptionBanner.setRadius(dpToPx(12), true, true, true, true);

        // The inflater must be set before the section layouts below are inflated with it.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each section inflates its own copy of the same layout with no parent so it can be added
        // to llSectionContainer later. Child lookups must go through the section view because the
        // ids repeat across sections.
        llNewBrands         = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llUseAgainOffers    = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llRecentViewedSection  = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llNearbyOutlets     = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llRecommendationOutlets = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llAreaOutlets = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llLocationOutlets = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llNativeDisplay = (LinearLayout) mInflater.inflate(R.layout.lay_homesection_nativedisplay, null);
        llPopCategories = (LinearLayout)mInflater.inflate(R.layout.lay_homesection_popcat, null);
        llSpecialOffers = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llInterestPlaylist = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);
        llFeaturedBrands = (LinearLayout)mInflater.inflate(R.layout.lay_homesection, null);

        Log.d("mUserData", "onHomeFragment Token is: [redacted]");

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
        // The refresh spinner uses the theme red colour.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.thm_red));
        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh reloads the essential home data for the user's current app id.
                String tempArea = AppConfig.getInstance().mUser.getmAppId();
                requestHomeApiEssential(tempArea, true, true);
            }
        });

        String greeting = "";
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Hours 0 to 11 give morning, 12 to 17 give afternoon, and 18 to 23 give evening. For
        // example, 17:59 still shows afternoon.
        if(hour < 12) {
            greeting = getString(R.string.frg_home_morning);
        } else if(hour < 18) {
            greeting = getString(R.string.frg_home_afternoon);
        } else {
            greeting = getString(R.string.frg_home_eveninig);
        }
        // getmName() must not return null. An empty name gives just the greeting with "!", and a
        // name gives "<greeting>, <name>!".
        if(AppConfig.getInstance().mUser.getmName().length()>0) {
            greeting = greeting + ", " + AppConfig.getInstance().mUser.getmName() + "!";
        } else {
            greeting += "!";
        }
        txvGreeting.setText(greeting);
    }

}
