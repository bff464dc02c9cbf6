/*
 * Drives the forgot-passcode screen against the local backend. Each test reaches the form from
 * start-up through the sign-in screen and submits an unknown contact, expecting the inline error.
 * It then submits a known contact, accepts the sent dialog and expects the sign-in screen to be
 * back.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgotten PIN, from the sign-in screen's "forgot passcode" (the sign-up sheet's link is in SignUpTest). */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private IntroActivity activity;
    private Fragment forgot;

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        activity = Screens.startUp();
        Screens.click(Screens.shown(activity, "StartUpFragment"), R.id.frg_start_up_rl_login);
        Screens.click(Screens.shown(activity, "CategoryParentHubFragment"), R.id.frg_sign_in_txv_forgot_passcode);
        forgot = Screens.shown(activity, "ForgotPasswordFragment");
    }

    private void send(int field, String text) {
        ((EditText) forgot.getView().findViewById(field)).setText("");
        Screens.type(forgot, field, text);
        Screens.click(forgot, R.id.frg_forgot_password_btn_forgotpassword);
    }

    private String failure() throws Exception {
        // A refused contact leaves the form in place and puts the reason in this text view.
        return Screens.shownText(forgot, R.id.frg_forgot_password_txv_passcode_error);
    }

    @Test
    public void byPhone() throws Exception {
        send(R.id.frg_forgot_password_edt_phone_number, "50000000");
        assertEquals("No account found for this number", failure());
        send(R.id.frg_forgot_password_edt_phone_number, "66666666");
        Screens.dialogShowing("Your passcode has been sent to you by SMS").findViewById(R.id.dlg_custom_alert_btn_positive).performClick();
        assertNotNull("back to sign-in", Screens.shown(activity, "CategoryParentHubFragment"));
    }

    @Test
    public void byEmail() throws Exception {
        // The form opens in phone mode, and this link switches it to the email field that send
        // then fills.
        Screens.click(forgot, R.id.frg_forgot_password_txv_use_email);
        send(R.id.frg_forgot_password_edt_email, "nobody@example.com");
        assertEquals("No account found for this email", failure());
        send(R.id.frg_forgot_password_edt_email, "omar@example.com");
        Screens.dialogShowing("Your passcode has been sent to your email").findViewById(R.id.dlg_custom_alert_btn_positive).performClick();
        assertNotNull("back to sign-in", Screens.shown(activity, "CategoryParentHubFragment"));
    }
}
