/*
 * Tests signing in from the start-up screen of an IntroActivity built by Robolectric. Before each
 * test a local backend is started and the sign-in fragment is opened from the start-up login row.
 * One test goes through an unknown number and a wrong passcode before the right pair opens
 * MainActivity. The other signs in by email and checks that a fresh start goes straight to
 * MainActivity. Success is judged by the activity started, the intro activity finishing and the
 * user kept in AppConfig.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.IntroAuxiliaries.SignInFragment;
import com.telsarel.TelsaRel.Utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Sign-in from the start-up screen's login row; a user without interests is in InterestTest. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private IntroActivity activity;
    private Fragment signIn;

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        activity = Screens.startUp();
        Screens.click(Screens.shown(activity, "StartUpFragment"), R.id.frg_start_up_rl_login);
        // The fragment shown under this tag is the sign-in screen; SignUpTest checks that it is a
        // SignInFragment.
        signIn = Screens.shown(activity, "CategoryParentHubFragment");
    }

    /**
     * Clears the field first so that it holds only the new text.
     */
    private void retype(int id, String text) {
        ((EditText) signIn.getView().findViewById(id)).setText("");
        Screens.type(signIn, id, text);
    }

    @Test
    public void phoneAndPinOpenMainActivityAfterTheFailedAttempts() throws Exception {
        Screens.type(signIn, R.id.frg_sign_in_edt_phone_number, "50000000");
        Screens.type(signIn, R.id.frg_sign_in_pev_passcode, "1234");
        Screens.click(signIn, R.id.frg_sign_in_btn_login);
        assertEquals("No account found for this number", Screens.shownText(signIn, R.id.frg_sign_in_txv_passcode_error));

        retype(R.id.frg_sign_in_edt_phone_number, "55555555");
        retype(R.id.frg_sign_in_pev_passcode, "9999");
        Screens.click(signIn, R.id.frg_sign_in_btn_login);
        assertEquals("Incorrect passcode", Screens.shownText(signIn, R.id.frg_sign_in_txv_passcode_error));
        // The private attempt counter is read by reflection; after two failed logins it must read
        // 3, which the assertion message calls the third attempt.
        Field attempts = SignInFragment.class.getDeclaredField("noOfAttempts");
        attempts.setAccessible(true);
        assertEquals("the third attempt", 3, attempts.getInt(signIn));

        retype(R.id.frg_sign_in_pev_passcode, "1234");
        Screens.click(signIn, R.id.frg_sign_in_btn_login);
        assertTrue(Screens.opened(activity) instanceof MainActivity);
        assertTrue(activity.isFinishing());
        // The phone kept for the user is the eight typed digits with 974 in front.
        assertEquals("97455555555", AppConfig.getInstance().mUser.getmPhoneNumber());
        assertEquals("Dining, Cafes & 3 others", AppConfig.getInstance().mUser.getmUserInterest());
    }

    @Test
    public void emailAndPinSignInIsKeptForTheNextStart() throws Exception {
        Screens.click(signIn, R.id.frg_sign_in_txv_use_email_login);
        Screens.type(signIn, R.id.frg_sign_in_edt_email, "sara@example.com");
        Screens.type(signIn, R.id.frg_sign_in_pev_passcode, "1234");
        Screens.click(signIn, R.id.frg_sign_in_btn_login);
        assertTrue(Screens.opened(activity) instanceof MainActivity);

        // The config is dropped before a new IntroActivity is built, so the signed-in user it
        // finds must have been kept beyond the first run's config object.
        Screens.dropAppConfig();
        IntroActivity next = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue("the splash goes on to MainActivity", Screens.opened(next) instanceof MainActivity);
        assertTrue(next.isFinishing());
        assertEquals("97455555555", AppConfig.getInstance().mUser.getmPhoneNumber());
    }
}
