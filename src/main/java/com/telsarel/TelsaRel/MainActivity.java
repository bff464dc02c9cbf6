package com.telsarel.TelsaRel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calmeria.qpayandroidsdk.base.QpaySdk;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarel.TelsaRel.CommonFragments.MerchantDetailFragment;
import com.telsarel.TelsaRel.CommonFragments.WebServices.MerchantPIN_Webhit_POST_redeemOffer;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.TrackOrderFragment;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.ActivityHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.AreaListingHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.LocationListingHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.SavedHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.ChatBot.ChatBotFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.ChatBot.Home_WebHit_Get_Close_Session;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.GiftsFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.SavingsSummaryFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebViewFragment;
import com.telsarel.TelsaRel.ProfileAuxiliaries.AccountFragment;
import com.telsarel.TelsaRel.ProfileAuxiliaries.RatingsFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarEligibleFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.QatarPackagesFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionDetailsFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SuspendedSubscriptionFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.CreditCard_WebHit_Get_getCreditcardPackagesAll;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionKuwait_Webhit_POST_Number;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.LocaleHelper;
import com.telsarel.TelsaRel.Utils.PinEntryView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The signed-in part of the app: a navigation bar, the content frame the screens are added to and
 * the bottom bar with its tabs (home, saved, gifts, savings, account). Home stays at the bottom of
 * the back stack; each tab and every other screen is added over the current one and hidden on Back.
 */
public class MainActivity extends AppCompatActivity implements INavBarUpdateListener, View.OnClickListener {

    /** The screens of the bottom tabs, in tab order; the tab of the top screen is highlighted. */
    private static final List<String> TAB_SCREENS = Arrays.asList("HomeFragment", "SavedHubFragment",
            "GiftsFragment", "SavingsSummaryFragment", "AccountFragment");

    private FragmentManager mFrgmgr;
    private RelativeLayout rlToolbar;
    private TextView txvTitle;
    private ImageView imvBack;
    private TextView txvEdit;
    private LinearLayout llBottomBar;
    private TextView[] txvTabs;
    private View vSavedBadge;
    private View vGiftsBadge;
    private View vAccountBadge;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.wrap(AppConfig.getInstance().regulateDisplayScale(context), new Locale(AppConfig.getInstance().loadDefLanguage())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppConfig.getInstance().regulateFontScale(getResources().getConfiguration(), getBaseContext());
        // Screens shared with the intro (OTP, subscription success) route through MainActivity while this is set.
        AppConfig.getInstance().isComingFromHome = true;
        mFrgmgr = getSupportFragmentManager();
        rlToolbar = findViewById(R.id.main_act_rl_toolbar);
        txvTitle = findViewById(R.id.main_act_txv_title);
        imvBack = findViewById(R.id.main_act_imv_back);
        txvEdit = findViewById(R.id.main_act_txv_edit);
        llBottomBar = findViewById(R.id.main_act_ll_bottom_bar);
        txvTabs = new TextView[]{findViewById(R.id.main_act_tab_home), findViewById(R.id.main_act_tab_saved),
                findViewById(R.id.main_act_tab_gifts), findViewById(R.id.main_act_tab_savings), findViewById(R.id.main_act_tab_account)};
        vSavedBadge = findViewById(R.id.main_act_badge_saved);
        vGiftsBadge = findViewById(R.id.main_act_badge_gifts);
        vAccountBadge = findViewById(R.id.main_act_badge_account);
        imvBack.setOnClickListener(this);
        for (TextView txvTab : txvTabs) {
            txvTab.setOnClickListener(this);
        }
        mFrgmgr.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int tab = TAB_SCREENS.indexOf(returnStackFragmentTag());
                if (tab >= 0) {
                    switchBottomBar(tab);
                }
            }
        });
        if (savedInstanceState == null) {
            FragmentTransaction ft = mFrgmgr.beginTransaction();
            HomeFragment homeFragment = new HomeFragment();
            // A tapped push opens this with its fields (p_notification_*): home routes by its type.
            if (getIntent().hasExtra("p_notification_type")) {
                homeFragment.setArguments(getIntent().getExtras());
            }
            ft.add(R.id.main_act_content_frame, homeFragment, "HomeFragment");
            ft.addToBackStack("HomeFragment");
            ft.commit();
        }
        updateBadges();
    }

    /** A push tapped while this is open (single top): home is built again with its fields and routes it. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("p_notification_type")) {
            setIntent(intent);
            mFrgmgr.popBackStackImmediate("HomeFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            HomeFragment homeFragment = new HomeFragment();
            homeFragment.setArguments(intent.getExtras());
            mFrgmgr.beginTransaction().add(R.id.main_act_content_frame, homeFragment, "HomeFragment").addToBackStack("HomeFragment").commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_act_imv_back:
                onBackPressed();
                break;
            case R.id.main_act_tab_home:
                navToHomeFragment();
                break;
            case R.id.main_act_tab_saved:
                navToTab(new SavedHubFragment(), "SavedHubFragment");
                break;
            case R.id.main_act_tab_gifts:
                navToHomeFragment();
                navToGiftsFragment(false);
                break;
            case R.id.main_act_tab_savings:
                navToTab(new SavingsSummaryFragment(), "SavingsSummaryFragment");
                break;
            case R.id.main_act_tab_account:
                navToTab(new AccountFragment(), "AccountFragment");
                break;
        }
    }

    /** Home is the last screen: Back there leaves the app. */
    @Override
    public void onBackPressed() {
        if (mFrgmgr.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /** The back-stack name of the top screen (every screen is added under its tag). */
    public String returnStackFragmentTag() {
        int index = mFrgmgr.getBackStackEntryCount() - 1;
        return index < 0 ? "" : mFrgmgr.getBackStackEntryAt(index).getName();
    }

    /** Back to the home tab: every screen above it is closed. */
    public void navToHomeFragment() {
        mFrgmgr.popBackStackImmediate("HomeFragment", 0);
        switchBottomBar(0);
    }

    private void navToTab(Fragment fragment, String tag) {
        navToHomeFragment();
        addOverCurrentScreen(fragment, tag);
    }

    /** Highlights the tab at the index (0 home, 1 saved, 2 gifts, 3 savings, 4 account). */
    public void switchBottomBar(int index) {
        for (int i = 0; i < txvTabs.length; i++) {
            txvTabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.main_act_tab_selected : R.color.main_act_tab_normal));
        }
    }

    /** The dots on the saved and account tabs follow the user's favourite and notification counts. */
    public void updateBadges() {
        vSavedBadge.setVisibility(AppConfig.getInstance().mUserBadges.getFavoriteCount() > 0 ? View.VISIBLE : View.GONE);
        vAccountBadge.setVisibility(AppConfig.getInstance().mUserBadges.getNotificationCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The dot on the gifts tab: shown while there are unread gifts. */
    public void updateGiftAlertBadge(boolean hasUnreadGifts) {
        vGiftsBadge.setVisibility(hasUnreadGifts ? View.VISIBLE : View.GONE);
    }

    /** The reviews the user can give, over the given screen. */
    public void navToMyReviewsFragment(Fragment from) {
        addOverScreen(from, new RatingsFragment());
    }

    /** The activity hub (offers used and orders), over the current screen. */
    public void navToActivityHubFragment() {
        addOverCurrentScreen(new ActivityHubFragment(), "ActivityHubFragment");
    }

    /** Contact us "track my order": the activity hub with the orders. */
    public void navToActivityHubFragmentFromContactUs() {
        navToActivityHubFragment();
    }

    /** Adds the screen over the top one, which is hidden; the tag is also its back-stack name. */
    private void addOverCurrentScreen(Fragment fragment, String tag) {
        Fragment currentFragment = mFrgmgr.findFragmentByTag(returnStackFragmentTag());
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        ft.add(R.id.main_act_content_frame, fragment, tag);
        ft.addToBackStack(tag);
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ft.commit();
    }

    /** Adds the screen, under its class name, over the given one, which is hidden. */
    private void addOverScreen(Fragment from, Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        ft.add(R.id.main_act_content_frame, fragment, tag);
        ft.addToBackStack(tag);
        if (from != null) {
            ft.hide(from);
        }
        ft.commit();
    }

    @Override
    public void setNavBarTitle(String title) {
        txvTitle.setText(title);
    }

    @Override
    public void setBackBtnVisibility(int visibility) {
        imvBack.setVisibility(visibility);
    }

    @Override
    public void setEditBtnVisibility(int visibility) {
        txvEdit.setVisibility(visibility);
    }

    @Override
    public void setToolBarVisibility(int visibility) {
        rlToolbar.setVisibility(visibility);
    }

    @Override
    public void setBottomTabsVisibility(int visibility) {
        llBottomBar.setVisibility(visibility);
    }

    /** Tracking of a just-placed (or pushed) order, opened over the home screen. */
    public void navToTrackOrderFragmentFromCreateOrder(int orderId, String orderType) {
        // Queued, not immediate: a tapped order push gets here from home's onCreateView, while home is being added
        mFrgmgr.popBackStack("HomeFragment", 0);
        switchBottomBar(0);
        Fragment currentFragment = mFrgmgr.findFragmentByTag("HomeFragment");
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        Fragment fragment = new TrackOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", orderId);
        bundle.putString("orderType", orderType);
        fragment.setArguments(bundle);
        ft.add(R.id.main_act_content_frame, fragment, "TrackOrderFragment");
        ft.addToBackStack("TrackOrderFragment");
        ft.hide(currentFragment);
        ft.commit();
    }

    /** The chat bot list over the given screen (home or help), which is hidden. */
    public void navToChatBotFragment(Fragment fragment) {
        FragmentTransaction ft = mFrgmgr.beginTransaction();
        ft.add(R.id.main_act_content_frame, new ChatBotFragment(), "ChatBotFragment");
        ft.addToBackStack("ChatBotFragment");
        ft.hide(fragment);
        ft.commit();
    }

    /** Closes the chat session on the server; nothing waits for the answer. */
    public void requestCloseSession(String sessionId) {
        new Home_WebHit_Get_Close_Session().getSession(this, new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMsg) {
            }

            @Override
            public void onWebException(Exception ex) {
            }
        }, sessionId);
    }


    /** The outlets of the area that AppConfig.mcategorySorting names, over the current screen. */
    public void navToAreaListingHubFragment() {
        addOverCurrentScreen(new AreaListingHubFragment(), "AreaListingHubFragment");
    }

    /** The outlets of the location that AppConfig.mcategorySorting names, over the current screen. */
    public void navToLocationListingHubFragment() {
        addOverCurrentScreen(new LocationListingHubFragment(), "LocationListingHubFragment");
    }

    /** The gifts tab; after sending a gift it opens on the sent gifts. */
    public void navToGiftsFragment(boolean isComingFromSendGift) {
        switchBottomBar(2);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComingFromSendGift", isComingFromSendGift);
        Fragment fragment = new GiftsFragment();
        fragment.setArguments(bundle);
        addOverCurrentScreen(fragment, "GiftsFragment");
    }


    /** The outlet page of the bundle's "outletId", over the current screen. */
    public void navToMerchantDetailFragment(Bundle bundle) {
        Fragment fragment = new MerchantDetailFragment();
        fragment.setArguments(bundle);
        addOverCurrentScreen(fragment, "MerchantDetailFragment");
    }

    /** The terms of use (rules of purchase) page. */
    public void navToRulesOfPurchaseFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("page", "RulesOfPurchase");
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        addOverCurrentScreen(fragment, "WebViewFragment");
    }


    /**
     * "Use offer" from the offer sheet: without a subscription (and not a received gift) the user
     * is sent to unlock offers (Qatar's own flow for app id "1"); otherwise the merchant types the
     * outlet's PIN in the PIN sheet, which redeems the offer (or gift) on the server.
     */
    public void gainAccessSenarios(final boolean isGift, final int giftId, final String offerId, String offerName,
                                   String merchantName, String merchantAddress, String merchantId, String categoryIds,
                                   String logo, String saving) {
        if (!isGift && !AppConfig.getInstance().mUser.isSubscribed()) {
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                unlockOffersForQatar(mFrgmgr.findFragmentByTag(returnStackFragmentTag()));
            } else {
                unlockOffers();
            }
            return;
        }
        final BottomSheetDialog dlgPin = new BottomSheetDialog(this, R.style.SubMenuBottomSheetDialogTheme);
        dlgPin.setContentView(R.layout.dlg_merchant_pin);
        ((TextView) dlgPin.findViewById(R.id.dlg_merchant_pin_txv_title)).setText(merchantName);
        ((TextView) dlgPin.findViewById(R.id.dlg_merchant_pin_txv_msg)).setText(getString(R.string.dlg_redeem_pin_msg, offerName));
        final PinEntryView pevPin = dlgPin.findViewById(R.id.dlg_merchant_pin_pev_pin);
        dlgPin.findViewById(R.id.dlg_merchant_pin_btn_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pevPin.getText().length() == 4) {
                    dlgPin.dismiss();
                    requestRedeemOffer(Integer.parseInt(offerId), pevPin.getText().toString(), giftId, isGift);
                }
            }
        });
        dlgPin.show();
    }

    private void requestRedeemOffer(int offerId, String pin, int giftId, boolean isGift) {
        final ProgressDilogue progressDilogue = new ProgressDilogue();
        progressDilogue.startiOSLoader(this, R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new MerchantPIN_Webhit_POST_redeemOffer().requestRedeem(this, new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMsg) {
                progressDilogue.stopiOSLoader();
                new CustomAlertDialog(MainActivity.this, null,
                        isSuccess ? getString(R.string.dlg_redeem_success) : strMsg, null, null, false, null).show();
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                new CustomAlertDialog(MainActivity.this, null,
                        AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, null).show();
            }
        }, offerId, pin, giftId, isGift);
    }

    /**
     * Card payment through the QPay SDK for the card package of the given months: the SDK asks the
     * gateway (the qpay_server_base setting) for its payment page and shows the gateway's answer.
     */
    public void initializeQPay(int months) {
        BigDecimal amount = null;
        if (CreditCard_WebHit_Get_getCreditcardPackagesAll.responseObject != null && CreditCard_WebHit_Get_getCreditcardPackagesAll.responseObject.getData() != null) {
            CreditCard_WebHit_Get_getCreditcardPackagesAll.ResponseModel.Data data = CreditCard_WebHit_Get_getCreditcardPackagesAll.responseObject.getData();
            if (AppConfig.getInstance().isNonOoredooProtocolActive) {
                for (CreditCard_WebHit_Get_getCreditcardPackagesAll.ResponseModel.NonOoredooUsers p : data.getNonOoredooUsers()) {
                    amount = p.getDuration().equals(String.valueOf(months)) ? new BigDecimal(p.getQatar_value()) : amount;
                }
            } else {
                for (CreditCard_WebHit_Get_getCreditcardPackagesAll.ResponseModel.OoredooUsers p : data.getOoredooUsers()) {
                    amount = p.getDuration().equals(String.valueOf(months)) ? new BigDecimal(p.getQatar_value()) : amount;
                }
            }
        }
        QpaySdk qpay = new QpaySdk(this);
        qpay.setGatewayId(getString(R.string.qpay_merchant_gateway_id));
        qpay.setSecretKey(getString(R.string.qpay_merchant_secret_key));
        qpay.setMode("dev");
        qpay.setReferenceId(AppConfig.getInstance().mUser.getmUserId() + "-" + System.currentTimeMillis());
        qpay.setAmount(amount);
        qpay.setCurrency("QAR");
        qpay.setDescription("Subscription " + months + " months");
        qpay.setName(AppConfig.getInstance().mUser.getmName());
        qpay.setAddress("Doha");
        qpay.setCity("Doha");
        qpay.setState("Doha");
        qpay.setCountry("QA");
        qpay.setPhone(AppConfig.getInstance().mUser.getmPhoneNumber());
        qpay.setEmail(AppConfig.getInstance().mUser.getmEmail());
        qpay.doPayment();
    }

    /** Qatar "unlock offers": the screen that fits the eligibility stored in strUnlockOffersType. */
    public void unlockOffersForQatar(Fragment from) {
        String type = AppConfig.getInstance().strUnlockOffersType;
        if (type.equalsIgnoreCase("eligible")) {
            navToQatarEligibleFragment(from);
        } else if (type.equalsIgnoreCase("suspended")) {
            addOverScreen(from, new SuspendedSubscriptionFragment());
        } else {
            Fragment fragment = new QatarPackagesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("scenario", type.equalsIgnoreCase("not_eligible") ? "not_eligible" : "card_only");
            fragment.setArguments(bundle);
            addOverScreen(from, fragment);
        }
    }

    public void navToQatarEligibleFragment(Fragment from) {
        addOverScreen(from, new QatarEligibleFragment());
    }

    /** "Unlock offers" outside Qatar: the subscription options, with the operator path for its customers. */
    public void unlockOffers() {
        final Fragment from = mFrgmgr.findFragmentById(R.id.main_act_content_frame);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isOmanOoredooUser", AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5"));
        if (!AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
            navToSubscriptionDetails(from, bundle);
            return;
        }
        new SubscriptionKuwait_Webhit_POST_Number().varefyOoredooNumber(this, new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                bundle.putBoolean("isKuwaitOoredooUser", isSuccess);
                navToSubscriptionDetails(from, bundle);
            }

            @Override
            public void onWebException(Exception ex) {
                navToSubscriptionDetails(from, bundle);
            }
        }, AppConfig.getInstance().mUser.getmPhoneNumber());
    }

    private void navToSubscriptionDetails(Fragment from, Bundle bundle) {
        Fragment fragment = new SubscriptionDetailsFragment();
        fragment.setArguments(bundle);
        addOverScreen(from, fragment);
    }
}
