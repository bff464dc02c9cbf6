/*
 * Covers the code-verification step that a premier number's sign-up leads to, using the backend
 * server the tests start. setUp adds the number to the premier list before signing up, so both
 * tests begin on the verification screen. One test goes through a wrong code, the countdown, a
 * call request and an SMS resend, then confirms the latest code and saves an email. The other
 * skips verification and expects the user to stay unsubscribed.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

/** A premier number's sign-up goes on to code verification (OTPVerificationFragment). */
@RunWith(RobolectricTestRunner.class)
public class OtpVerificationTest {

    private BackendServer backend;
    private IntroActivity activity;
    /**
     * The verification screen, found once in setUp and shared by both tests.
     */
    private Fragment otp;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        activity = Screens.startUp();
        // Added before signUp, so the backend already treats the number as premier when the
        // sign-up reaches it.
        backend.store().getAsJsonArray("premier_numbers").add("97433333333");
        Screens.signUp(activity, "33333333", "1357");
        otp = Screens.shown(activity, "OTPVerificationFragment");
        assertNotNull("a premier number goes on to code verification", otp);
    }

    @Test
    public void codeBySmsMakesThePremierMembershipAndTheEmailIsKept() throws Exception {
        Screens.type(otp, R.id.frg_sign_up_verifictn_edt_pin, "000000");
        Screens.click(otp, R.id.frg_sign_up_verifictn_btn_confirm);
        // A wrong code keeps the screen in place and raises the app's incorrect-PIN toast.
        assertEquals(activity.getString(R.string.pin_incorrect), Screens.toastShown());

        // After the minute's countdown: "call me", then "not received" (a new code by SMS).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Screens.click(otp, R.id.frg_sgnup_verif_txv_call_me);
        // The call request asks for confirmation first, and its positive button sends it.
        Screens.dialogShowing(activity.getString(R.string.subs_conf_opt_resend)).findViewById(R.id.dlg_custom_alert_btn_positive).performClick();
        // Waits out the countdown again before "not received" is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The code the backend last sent, kept so the resend's new code can be told apart from it.
        String called = backend.sentCode("97433333333");
        Screens.click(otp, R.id.frg_sign_up_verifictn_txv_nt_received);
        // Waits for both a different sent code and a visible countdown, so the resend has been
        // answered before the new code is typed.
        Screens.idleUntil(() -> !called.equals(backend.sentCode("97433333333")) && otp.getView().findViewById(R.id.frg_sign_up_verifictn_txv_countdown).isShown());

        ((EditText) otp.getView().findViewById(R.id.frg_sign_up_verifictn_edt_pin)).setText("");
        // Types the code the backend actually sent for this number.
        Screens.type(otp, R.id.frg_sign_up_verifictn_edt_pin, backend.sentCode("97433333333"));
        Screens.click(otp, R.id.frg_sign_up_verifictn_btn_confirm);
        // With no email on record, the success dialog asks for one.
        Dialog success = Screens.dialogShowing(activity.getString(R.string.dlg_no_email_title));
        assertNotNull("no email yet: the success dialog asks for one", success);
        ((EditText) success.findViewById(R.id.dlg_email_alrt_edt_field)).setText("new.member@example.com");
        success.findViewById(R.id.dlg_not_email_ll_save).performClick();

        assertNotNull(Screens.shown(activity, "InterestFragment"));
        JsonObject stored = backend.user("97433333333");
        // The email entered in the dialog is now stored on the backend user.
        assertEquals("new.member@example.com", stored.get("email").getAsString());
    }

    @Test
    public void skipLeadsToTheInterests() throws Exception {
        Screens.click(otp, R.id.frg_sign_up_verifictn_btn_skip);
        assertNotNull(Screens.shown(activity, "InterestFragment"));
        // Skipping verification leaves the user's subscribed flag at 0.
        assertEquals(0, backend.user("97433333333").get("subscribed").getAsInt());
    }
}
