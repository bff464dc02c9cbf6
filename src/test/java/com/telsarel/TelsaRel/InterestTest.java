/*
 * Checks the interest picker in both places it appears: after a new sign-up, where it is followed
 * by the intro video, and after an email sign-in. Each test starts a backend server and the intro
 * screens in setUp. It then drives the grid through pickAndGoOn and reads the stored choices back
 * from that backend by the user's number. Interest ids in the backend are grid positions plus one,
 * so the expected arrays follow from the positions tapped.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.ScalableVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import backend.BackendServer;

/** Picking interests after sign-up (then the intro video) and after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class InterestTest {

    /**
     * Holds the server the app talks to in these tests; user records are looked up by the number
     * the app registers, for example "97470001234" for the typed "70001234".
     */
    private BackendServer backend;
    private IntroActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        activity = Screens.startUp();
    }

    /** Taps the grid's cells at the positions, then "next". */
    private static void pickAndGoOn(Fragment interests, int... positions) {
        // Needs the fragment's view to exist, so it can only be called once Screens.shown has
        // returned the fragment.
        GridView grid = interests.getView().findViewById(R.id.frg_interest_gvw_interest);
        for (int p : positions) {
            // Passes the laid-out cell at index p and uses p for both position and id;
            // getChildAt(p) is null for a cell that is not laid out, so the positions must be ones
            // the grid has drawn.
            grid.performItemClick(grid.getChildAt(p), p, p);
        }
        // Taps "next" once after all picks, so the app sees the whole selection at once.
        Screens.click(interests, R.id.frg_interest_btn_save);
    }

    @Test
    public void afterSignUpFiveAreStoredThenTheIntroVideoLeadsToMainActivity() throws Exception {
        // Signs up with a number and passcode; the backend keys the new user as the number with
        // 974 in front.
        Screens.signUp(activity, "70001234", "2468");
        Fragment interests = Screens.shown(activity, "InterestFragment");
        pickAndGoOn(interests, 0, 1, 2, 3);
        // Four picks are not accepted: "next" brings up the selection dialog, and its positive
        // button closes it and leaves the same picker open.
        Screens.dialogShowing(activity.getString(R.string.frg_interest_selection)).findViewById(R.id.dlg_custom_alert_btn_positive).performClick();
        // One more pick on the same fragment brings the selection to five, so "next" now goes on
        // to the video.
        pickAndGoOn(interests, 6);

        Fragment video = Screens.shown(activity, "VideoViewFragment");
        assertNotNull(video);
        // Positions 0, 1, 2, 3 and 6 become ids 1, 2, 3, 4 and 7.
        assertEquals("[1,2,3,4,7]", backend.user("97470001234").get("interests").toString());
        // Five interests read back as two names and "3 others", the count of the rest.
        assertEquals("read back by getProfile", "Dining, Cafes & 3 others", AppConfig.getInstance().mUser.getmUserInterest());
        ShadowVideoView player = shadowOf((ScalableVideoView) video.getView().findViewById(R.id.scalableVideoView));
        // The video URI ends with the raw resource's numeric id, so the check matches on "/" plus
        // that id.
        assertTrue(player.getVideoURIString().endsWith("/" + R.raw.intro_video));
        // The player is never really prepared under Robolectric, so the test calls the prepared
        // listener itself; the app is expected to start playback there.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Firing completion by hand stands for the video ending, and that is what opens
        // MainActivity.
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(Screens.opened(activity) instanceof MainActivity);
    }

    @Test
    public void afterSignInByEmailWithoutInterestsMainActivityOpens() throws Exception {
        // The start-up screen's login row opens the sign-in screen, which is added under the tag
        // "CategoryParentHubFragment".
        Screens.click(Screens.shown(activity, "StartUpFragment"), R.id.frg_start_up_rl_login);
        Fragment signIn = Screens.shown(activity, "CategoryParentHubFragment");
        Screens.click(signIn, R.id.frg_sign_in_txv_use_email_login);
        Screens.type(signIn, R.id.frg_sign_in_edt_email, "omar@example.com");
        Screens.type(signIn, R.id.frg_sign_in_pev_passcode, "2345");
        Screens.click(signIn, R.id.frg_sign_in_btn_login);

        // Exactly five picks, so "next" goes straight on with no selection dialog.
        pickAndGoOn(Screens.shown(activity, "InterestFragment"), 1, 3, 5, 6, 7);
        assertTrue(Screens.opened(activity) instanceof MainActivity);
        // Positions 1, 3, 5, 6 and 7 become ids 2, 4, 6, 7 and 8 on this account's record.
        assertEquals("[2,4,6,7,8]", backend.user("97466666666").get("interests").toString());
    }
}
