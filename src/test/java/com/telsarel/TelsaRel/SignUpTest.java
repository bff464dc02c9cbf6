/*
 * Tests signing up from the start-up screen against a local BackendServer whose JSON store the
 * tests both read and change. Screens.signUp opens the sign-up form, enters a phone number and
 * passcode and submits them. The tests then read the error line, the next fragment or a
 * bottom-sheet dialog. Adding a number to the store's premier or business list before a submit
 * changes the path the app takes. After a new number is accepted, the test checks both the user
 * held in AppConfig and the user record on the backend.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.IntroAuxiliaries.SignInFragment;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.DModel_User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Sign-up from the start-up screen against the backend stand-in; the premier path is in OtpVerificationTest. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private BackendServer backend;
    private IntroActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        activity = Screens.startUp();
    }

    @Test
    public void newNumberIsStoredAndSignedInOnceTheMistakesAreMended() throws Exception {
        // An empty form is rejected first with the missing-number message.
        Fragment signUp = Screens.signUp(activity, "", "");
        assertEquals(activity.getString(R.string.enter_ur_mobile_number), Screens.shownText(signUp, R.id.frg_sign_up_txv_passcode_error));
        Screens.type(signUp, R.id.frg_sign_up_edt_phone_number, "5123");
        Screens.click(signUp, R.id.frg_sign_up_btn_signup);
        assertEquals(activity.getString(R.string.enter_ur_mobile_number_complete), Screens.shownText(signUp, R.id.frg_sign_up_txv_passcode_error));
        // The two typed parts are joined: 5123 then 4567 give 51234567, which is stored with 974
        // in front.
        Screens.type(signUp, R.id.frg_sign_up_edt_phone_number, "4567");
        // The number is now complete, so the next error concerns the two-digit passcode.
        Screens.type(signUp, R.id.frg_sign_up_pev_passcode, "43");
        Screens.click(signUp, R.id.frg_sign_up_btn_signup);
        assertEquals(activity.getString(R.string.enter_valid_pin_message), Screens.shownText(signUp, R.id.frg_sign_up_txv_passcode_error));

        // Adding 21 makes the passcode 4321, which the backend keeps in full while the user in
        // AppConfig keeps only the masked 4**1.
        Screens.type(signUp, R.id.frg_sign_up_pev_passcode, "21");
        Screens.click(signUp, R.id.frg_sign_up_btn_signup);
        assertNotNull("a new number goes on to the interests", Screens.shown(activity, "InterestFragment"));
        DModel_User user = AppConfig.getInstance().mUser;
        assertEquals("97451234567", user.getmPhoneNumber());
        assertEquals("4**1", user.getmPinCode());
        assertTrue(user.isLoggedIn());
        assertEquals("4321", backend.user("97451234567").get("pin").getAsString());
        // A new sign-up starts with its subscribed flag at 0.
        assertEquals("a new user is unpaid", 0, backend.user("97451234567").get("subscribed").getAsInt());
    }

    @Test
    public void registeredNumberGetsTheGoToLoginSheetWithItsResetLink() throws Exception {
        Fragment signUp = Screens.signUp(activity, "55555555", "9999");
        assertEquals("a plain registered number: the message inline", "This number is already registered. Please log in.",
                Screens.shownText(signUp, R.id.frg_sign_up_txv_passcode_error));
        // Listing the number as premier after the first attempt makes the next submit show the
        // go-to-login sheet instead of the inline message.
        backend.store().getAsJsonArray("premier_numbers").add("97455555555");
        Screens.click(signUp, R.id.frg_sign_up_btn_signup);
        Dialog sheet = Screens.dialogShowing(activity.getString(R.string.dlg_sign_up_go_to_login));
        assertNotNull(sheet);
        TextView text = sheet.findViewById(R.id.linkTv);
        Spanned message = (Spanned) text.getText();
        // The first clickable span in the sheet's text must cover exactly the reset phrase, and
        // clicking it opens the forgot-password screen.
        ClickableSpan link = message.getSpans(0, message.length(), ClickableSpan.class)[0];
        assertEquals("reset your passcode", message.subSequence(message.getSpanStart(link), message.getSpanEnd(link)).toString());
        link.onClick(text);
        assertNotNull(Screens.shown(activity, "ForgotPasswordFragment"));

        // Back returns to the sign-up form, and submitting again brings the sheet back so that its
        // positive button can be tried, which leads to sign-in.
        activity.onBackPressed();
        Screens.click(Screens.shown(activity, "SignUpFragment"), R.id.frg_sign_up_btn_signup);
        sheet = Screens.dialogShowing(activity.getString(R.string.dlg_sign_up_go_to_login));
        sheet.findViewById(R.id.dlg_bottom_sheet_btn_positive).performClick();
        assertTrue(Screens.shown(activity, "CategoryParentHubFragment") instanceof SignInFragment);
    }

    @Test
    public void businessNumberIsValidatedThenGoesToInterests() throws Exception {
        // A number on the business list passes sign-up and reaches the interests screen, just as a
        // new number does.
        backend.store().getAsJsonArray("business_numbers").add("97444444444");
        Screens.signUp(activity, "44444444", "5678");
        assertNotNull(Screens.shown(activity, "InterestFragment"));
    }

    @Test
    public void termsOfServiceOpenFromSignUp() throws Exception {
        // The view-offers button on the start-up screen leads to the sign-up form, whose terms
        // link opens an in-app web page.
        Screens.click(Screens.shown(activity, "StartUpFragment"), R.id.frg_start_up_btn_view_offers);
        Screens.click(Screens.shown(activity, "SignUpFragment"), R.id.frg_signup_txv_terms_of_service);
        Fragment terms = Screens.shown(activity, "WebViewFragment");
        assertEquals(activity.getString(R.string.frg_account_terms_of_service), Screens.shownText(terms, R.id.frg_offer_detail_txv_header));
        WebView page = terms.getView().findViewById(R.id.webview);
        // The shadow WebView records the last URL it was asked to load.
        assertEquals("https://company.example/terms-of-service", shadowOf(page).getLastLoadedUrl());
    }
}
