/*
 * Tests the unlock-offers paths of MainActivity against a local BackendServer started before each
 * test, whose JSON store decides what home learns about the signed-in number. The home helper
 * waits until that result appears in AppConfig.strUnlockOffersType. Helpers change the store
 * before sign-in: suspend marks a number on the operator list, and paid adds a current
 * subscription. The tests then click through banners, package lists, dialogs and payment screens.
 * The payment attempts shown end declined or unpaid, and several tests close by reading the user's
 * subscribed flag on the backend.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Utils.AppConfig;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.List;
import java.time.format.DateTimeFormatter;

import backend.BackendServer;

/** Unlocking offers: the eligibility of the user's number, from the stand-in, decides the banner and the screen that opens. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Formats the start and expiry times written into subscription records.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Lets tests edit the store and read users and sent codes.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
    }

    /** The operator reports the number barred (as the seed has it for Omar, who signs in to pick his interests first). */
    private void suspend(String phone) {
        // Every operator entry with this phone gets status 5 and the message that the unlock
        // dialog later shows; numbers not on the list are left unchanged.
        backend.store().getAsJsonArray("operator_numbers").forEach(e -> {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                e.getAsJsonObject().addProperty("status", 5);
                e.getAsJsonObject().addProperty("message", "BARRED OR SUSPENDED");
            }
        });
    }

    /** Signs in and waits for home to learn the number's eligibility. */
    private MainActivity home(String number, String pin, String eligibility) throws Exception {
        MainActivity main = Screens.signIn(number, pin);
        assertNotNull(Screens.shown(main, "HomeFragment"));
        // Home learns the eligibility after it is shown, so this waits for the expected value; the
        // assertion then fails the test if the wait ended without it.
        Screens.idleUntil(() -> AppConfig.getInstance().strUnlockOffersType.equals(eligibility));
        assertEquals(eligibility, AppConfig.getInstance().strUnlockOffersType);
        return main;
    }

    @Test
    public void anEligibleNumbersUnlockButtonOpensTheEligibleScreen() throws Exception {
        MainActivity main = home("55555555", "1234", "eligible");
        Fragment home = Screens.shown(main, "HomeFragment");
        // An eligible number shows the subscription banner on home.
        assertTrue(home.getView().findViewById(R.id.frg_home_imv_subscription_banner).isShown());
        Screens.click(home, R.id.frg_home_btn_prehome_unlock_offers);
        Screens.showing(main, "SubscriptionEligibleFragment", "Send offers to friends as gifts");
    }

    @Test
    public void aPremierNumbersUnlockButtonGoesOnToTheCodeThatActivatesItsBundle() throws Exception {
        // Listing the number as premier before sign-in sends the unlock button to code
        // verification instead of the eligible screen.
        backend.store().getAsJsonArray("premier_numbers").add("97455555555");
        MainActivity main = home("55555555", "1234", "eligible");
        Screens.click(Screens.shown(main, "HomeFragment"), R.id.frg_home_btn_prehome_unlock_offers);
        assertNotNull(Screens.shown(main, "OTPVerificationFragment"));
        // The code the backend recorded as sent must be six characters long.
        assertEquals("the code is sent", 6, backend.sentCode("97455555555").length());
    }

    @Test
    public void theFreeBundleOpensTheOperatorsStorePageAndCardPackagesOfferTheEligibleOnes() throws Exception {
        MainActivity main = home("55555555", "1234", "eligible");
        Screens.click(Screens.shown(main, "HomeFragment"), R.id.frg_home_imv_subscription_banner);
        Fragment eligible = Screens.shown(main, "QatarEligibleFragment");
        Screens.click(eligible, R.id.frg_qatar_eligible_btn_continue);
        // Continue opens a bottom sheet; this waits for a dialog that has the positive button
        // before clicking it.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dlg_bottom_sheet_btn_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_bottom_sheet_btn_positive).performClick();
        // The positive button must have started an activity showing the operator's store page.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=qa.ooredoo.android", store.getDataString());
        Screens.click(eligible, R.id.frg_qatar_eligible_txv_crdtcrd);
        List<String> packages = Screens.showing(main, "QatarPackagesFragment", "3 months");
        // Card packages for an eligible number list 3 months but not Monthly.
        assertTrue(packages.toString(), !packages.contains("Monthly"));
    }

    @Test
    public void aSuspendedNumbersBannerOpensTheSuspendedScreenWhoseCallButtonDialsTheOperator() throws Exception {
        suspend("97477777777");
        MainActivity main = home("77777777", "3456", "suspended");
        Screens.click(Screens.shown(main, "HomeFragment"), R.id.frg_home_imv_subscription_banner);
        // CALL_PHONE is granted before the click so that the button can start the call intent
        // checked next.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Screens.click(Screens.shown(main, "SuspendedSubscriptionFragment"), R.id.frg_suspended_sub_btn_call);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:111", call.getDataString());
    }

    @Test
    public void aSuspendedNumbersUnlockButtonShowsTheOperatorsMessage() throws Exception {
        suspend("97477777777");
        MainActivity main = home("77777777", "3456", "suspended");
        Screens.click(Screens.shown(main, "HomeFragment"), R.id.frg_home_btn_prehome_unlock_offers);
        // The unlock button shows the message that suspend wrote into the operator entry.
        assertNotNull(Screens.dialogShowing("BARRED OR SUSPENDED"));
    }

    /** The packages of the banner's scenario, with the named one picked and continued with. */
    private void pickPackage(MainActivity main, String name) throws InterruptedException {
        Screens.click(Screens.shown(main, "HomeFragment"), R.id.frg_home_imv_subscription_banner);
        Fragment packages = Screens.shown(main, "QatarPackagesFragment");
        Screens.showing(main, "QatarPackagesFragment", name);
        ListView list = packages.getView().findViewById(R.id.frg_qatar_packages_lsv_pkg);
        // Only the rows currently laid out are searched; the matching row is clicked with its
        // index as both position and id.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.textView(list.getChildAt(i), name) != null) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        Screens.click(packages, R.id.frg_qatar_packages_btn_continue);
    }

    /** Types into a field of a dialog and clicks its button. */
    private static void enter(Dialog dialog, int field, String text, int button) {
        ((EditText) dialog.findViewById(field)).setText(text);
        // The field's text is replaced, not added to, before the button is pressed.
        dialog.findViewById(button).performClick();
    }

    @Test
    public void aCardPackageAsksTheEmailChecksTheDiscountCodeAndThePaymentPageEndsUnpaid() throws Exception {
        // Without suspend this number reaches home as not eligible, and its banner leads to the
        // package list.
        MainActivity main = home("77777777", "3456", "not_eligible");
        pickPackage(main, "3 months");
        Fragment detail = Screens.shown(main, "QatarPackageDetailFragment");
        // Typing the unknown code is enough for the invalid message to show, with no button
        // pressed.
        Screens.type(detail, R.id.frg_qatar_package_detail_edt_promocode, "BAD123");
        Screens.showing(main, "QatarPackageDetailFragment", "This promo code is not valid.");
        Screens.type(detail, R.id.frg_qatar_package_detail_edt_email, "lina@example.org");
        Screens.click(detail, R.id.frg_qatar_package_detail_ll_credit_card);
        Screens.click(detail, R.id.frg_qatar_package_detail_btn_proceed);
        Fragment page = Screens.shown(main, "VistaMoneyWebViewFragment");
        // Proceeding sends the typed email to the backend, which keeps it on the user.
        assertEquals("lina@example.org", backend.user("97477777777").get("email").getAsString());
        // The bank's page, which the WebView shows, goes on to the payment's result under the Vista base.
        Screens.followPage(page.getView().findViewById(R.id.webview));
        assertNotNull(Screens.dialogShowing("Payment unsuccessful"));
        // The failed payment leaves the user unpaid.
        assertEquals(0, backend.user("97477777777").get("subscribed").getAsInt());
    }

    @Test
    public void aCardPackageWithoutAPromoCodeAsksThePaymentPageForItsFullPrice() throws Exception {
        MainActivity main = home("77777777", "3456", "not_eligible");
        pickPackage(main, "3 months");
        Fragment detail = Screens.shown(main, "QatarPackageDetailFragment");
        Screens.type(detail, R.id.frg_qatar_package_detail_edt_email, "lina@example.org");
        Screens.click(detail, R.id.frg_qatar_package_detail_ll_credit_card);
        Screens.click(detail, R.id.frg_qatar_package_detail_btn_proceed);
        assertNotNull(Screens.shown(main, "VistaMoneyWebViewFragment"));
        // With no promo code, the first payment record asks for 40.0, the full price of the 3
        // months package.
        assertEquals("40.0", backend.store().getAsJsonArray("subscription_payments").get(0).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void aMonthlyPackageByOperatorCodeRefusesAWrongCodeAndTheChargeIsDeclined() throws Exception {
        MainActivity main = home("77777777", "3456", "not_eligible");
        pickPackage(main, "Monthly");
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The Monthly package asks for the operator number in a dialog, and confirming it sends a
        // code and opens the code screen.
        enter(ShadowDialog.getLatestDialog(), R.id.dlg_ooredoo_num_edt_phone_num, "77777777", R.id.dlg_ooredoo_num_btn_confirm);
        Fragment otp = Screens.shown(main, "QatarOoredooOTPFragment");
        String code = backend.sentCode("97477777777");
        // Picks a code sure to differ from the one sent: if 1111 was sent it types 2222, otherwise
        // it types 1111.
        Screens.type(otp, R.id.frg__qatar_ooredoo_otp_edt_otp, code.equals("1111") ? "2222" : "1111");
        Screens.click(otp, R.id.frg_sub_cnfrm_btn_cnfrm);
        Screens.showing(main, "QatarOoredooOTPFragment", "The code is wrong");
        // "call me" reads out a new code, which replaces the one sent before
        Screens.click(otp, R.id.frg_sub_cnfrm_txv_call_me);
        // Waits until the backend's sent code differs from the first one.
        Screens.idleUntil(() -> !code.equals(backend.sentCode("97477777777")));
        ((EditText) otp.getView().findViewById(R.id.frg__qatar_ooredoo_otp_edt_otp)).setText(backend.sentCode("97477777777"));
        Screens.click(otp, R.id.frg_sub_cnfrm_btn_cnfrm);
        // The declined charge is seen through the failure flag in AppConfig rather than on a
        // screen.
        Screens.idleUntil(() -> AppConfig.getInstance().isCommingFromOoredooPaymentFailure);
        assertTrue("the declined charge takes the failure branch", AppConfig.getInstance().isCommingFromOoredooPaymentFailure);
        assertEquals(0, backend.user("97477777777").get("subscribed").getAsInt());
    }

    @Test
    public void anAccessCodeTooShortIsRefusedByTheAppAndAnyOtherByTheStandIn() throws Exception {
        suspend("97477777777");
        MainActivity main = home("77777777", "3456", "suspended");
        Screens.click(Screens.shown(main, "HomeFragment"), R.id.frg_home_imv_subscription_banner);
        Screens.click(Screens.shown(main, "SuspendedSubscriptionFragment"), R.id.frg_suspended_sub_txv_access_code);
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Five characters draw the app's own valid-code message.
        enter(dialog, R.id.dlg_access_code_alrt_edt_pin, "12345", R.id.dlg_access_code_alrt_btn_save);
        assertNotNull(Screens.dialogShowing("Please enter a valid access code."));
        // A longer code reaches the backend, which refuses it; the same dialog serves both
        // attempts.
        enter(dialog, R.id.dlg_access_code_alrt_edt_pin, "FREE2024", R.id.dlg_access_code_alrt_btn_save);
        assertNotNull(Screens.dialogShowing("This access code is not valid"));
        assertEquals(0, backend.user("97477777777").get("subscribed").getAsInt());
    }

    @Test
    public void cardPackagesTakeADiscountCodeAndStripeAndQPayEndUnpaid() throws Exception {
        MainActivity main = home("55555555", "1234", "eligible");
        // unlockOffers is called directly to open the subscription details.
        main.unlockOffers();
        Screens.showing(main, "SubscriptionDetailsFragment", "Every offer unlocked at once.");
        Screens.click(Screens.shown(main, "SubscriptionDetailsFragment"), R.id.frg_subs_detail_btn_creditcard);
        Fragment packages = Screens.shown(main, "CreditCardPackagesFragment");
        Screens.showing(main, "CreditCardPackagesFragment", "QAR 20 for a month");
        Screens.showing(main, "CreditCardPackagesFragment", "QAR 150 for a year");
        ListView list = packages.getView().findViewById(R.id.frg_creditcard_packages_lsv_packages);
        // The first package row is picked.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.click(packages, R.id.frg_creditcard_packages_btn_cnfrm);
        Fragment card = Screens.shown(main, "CreditCardFragment");
        Screens.type(card, R.id.frg_creditcard_edt_promocode, "SAVE20");
        // Waits for the accepted code to show the success row.
        Screens.idleUntil(() -> card.getView().findViewById(R.id.frg_creditcard_ll_promosuccess).isShown());
        assertTrue(card.getView().findViewById(R.id.frg_creditcard_ll_promosuccess).isShown());
        Screens.type(card, R.id.frg_creditcard_edt_card_number, "4242424242424242");
        Screens.type(card, R.id.frg_creditcard_edt_expiry, "1230");
        Screens.type(card, R.id.frg_creditcard_edt_cvc, "123");
        Screens.click(card, R.id.frg_creditcard_btn_purchase);
        // Stripe has no key and no network here: its error is shown.
        Screens.idleUntil(() -> stripeError() != null);
        // The error dialog is dismissed so that the next dialog check finds the result of the
        // second payment path.
        stripeError().dismiss();
        // The QPay path: the SDK asks the gateway stand-in, which declines.
        main.initializeQPay(1);
        assertNotNull(Screens.dialogShowing("The payment was declined"));
        assertEquals(0, backend.user("97455555555").get("subscribed").getAsInt());
    }

    private static Dialog stripeError() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only while it is showing and some text in it contains the
        // checked name, otherwise null, so it can serve as a wait condition.
        return d != null && d.isShowing() && Screens.shownTexts(d.getWindow().getDecorView()).stream().anyMatch(s -> s.contains("Stripe")) ? d : null;
    }

    /** Makes the user paid by a card package (test code only), ending in 30 days. */
    private void paid(String phone, int userId) {
        // The record starts 335 days back and ends 30 days and one hour ahead, a span of 365 days
        // and an hour; the extra hour keeps more than 30 full days left while the test runs, since
        // the membership screen is expected to read 30 days left.
        backend.user(phone).addProperty("subscribed", 1);
        JsonObject record = new JsonObject();
        record.addProperty("user_id", userId);
        record.addProperty("package_name", "12 months");
        record.addProperty("network", "card");
        record.addProperty("start_datetime", LocalDateTime.now().minusDays(335).format(TIME));
        record.addProperty("expiry_datetime", LocalDateTime.now().plusDays(30).plusHours(1).format(TIME));
        backend.store().getAsJsonArray("subscriptions").add(record);
    }

    @Test
    public void aPaidUsersMembershipShowsThePackageAndCancellingLeavesThemUnpaid() throws Exception {
        paid("97455555555", 1);
        MainActivity main = Screens.signIn("55555555", "1234");
        Screens.shown(main, "HomeFragment");
        // The account tab belongs to the activity rather than a fragment, so it is clicked
        // directly.
        main.findViewById(R.id.main_act_tab_account).performClick();
        Screens.click(Screens.shown(main, "AccountFragment"), R.id.frg_account_rl_subscription);
        Fragment membership = Screens.shown(main, "QatarMemberShipNBillingFragment");
        Screens.showing(main, "QatarMemberShipNBillingFragment", "12 months");
        Screens.showing(main, "QatarMemberShipNBillingFragment", "30 days left");
        Screens.click(membership, R.id.frg_membership_n_billing_ll_cancel_subscription);
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The positive button of the cancel sheet confirms the cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_bottom_sheet_btn_positive).performClick();
        Dialog done = Screens.dialogShowing("Your subscription has been cancelled.");
        assertNotNull(done);
        assertEquals(0, backend.user("97455555555").get("subscribed").getAsInt());
        // Closing the confirmation returns to home.
        done.findViewById(R.id.dlg_custom_alert_btn_positive).performClick();
        assertNotNull(Screens.shown(main, "HomeFragment"));
        // The next time home loads (the app opened again) it offers the unlock again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = Screens.shown(again, "HomeFragment");
        Screens.idleUntil(() -> bannerShown(home));
        assertTrue(bannerShown(home));
    }

    private static boolean bannerShown(Fragment home) {
        View banner = home.getView().findViewById(R.id.frg_home_imv_subscription_banner);
        // The null check lets this run as a wait condition before the banner exists.
        return banner != null && banner.isShown();
    }

    @Test
    public void theOperatorsMonthlyPackageFromSubscriptionDetailsFallsBackToCardPackagesWhenTheChargeIsDeclined() throws Exception {
        MainActivity main = home("55555555", "1234", "eligible");
        main.unlockOffers();
        Screens.click(Screens.shown(main, "SubscriptionDetailsFragment"), R.id.frg_subs_detail_btn_ooredoo);
        Fragment subscribe = Screens.shown(main, "SubscriptionQatarFragment");
        ListView list = subscribe.getView().findViewById(R.id.frg_subscription_lsv_packages);
        // The first package is picked, and confirming opens the code entry screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.click(subscribe, R.id.frg_subscription_btn_cnfrm);
        Fragment confirm = Screens.shown(main, "SubscriptionConfirmQatarFragment");
        // The code the backend recorded as sent is typed in, so the code is right and the failure
        // comes from the charge.
        Screens.type(confirm, R.id.frg_sub_cnfrm_pin_entry_code_four, backend.sentCode("97455555555"));
        Screens.click(confirm, R.id.frg_sub_cnfrm_btn_cnfrm);
        // The declined charge lands on the card packages screen with the fallback message.
        Screens.showing(main, "CreditCardPackagesFragment", "Your operator could not charge your number. Choose a package and pay by card instead.");
        assertEquals(0, backend.user("97455555555").get("subscribed").getAsInt());
    }

    @Test
    public void aNumberThatCanClaimInTheOperatorsAppGetsTheClaimScreen() throws Exception {
        MainActivity main = home("55555555", "1234", "eligible");
        main.unlockOffers();
        Screens.click(Screens.shown(main, "SubscriptionDetailsFragment"), R.id.frg_subs_detail_btn_ooredoo);
        Fragment subscribe = Screens.shown(main, "SubscriptionQatarFragment");
        ((EditText) subscribe.getView().findViewById(R.id.frg_subscription_pinentry_phone)).setText("");
        Screens.type(subscribe, R.id.frg_subscription_pinentry_phone, "88888888");
        ListView list = subscribe.getView().findViewById(R.id.frg_subscription_lsv_packages);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.click(subscribe, R.id.frg_subscription_btn_cnfrm);
        Fragment claim = Screens.shown(main, "ClaimEligibiltyFragment");
        Screens.click(claim, R.id.frg_claim_eligibilty_btn_ooredoo_app);
        // The operator-app button opens the store page, and the subscribe button then leads to the
        // card packages.
        assertEquals("https://play.google.com/store/apps/details?id=qa.ooredoo.android", shadowOf(main).getNextStartedActivity().getDataString());
        Screens.click(claim, R.id.frg_claim_eligibilty_btn_subscribe);
        assertNotNull(Screens.shown(main, "CreditCardPackagesFragment"));
    }
}
