/*
 * Checks the intro activity's first screens under Robolectric: the splash giving way to the
 * start-up screen, leaving and returning during the splash, and switching to Arabic. Each test
 * builds IntroActivity itself and waits for fragments by tag with Screens.idleUntil, because the
 * fragment changes happen after the splash delay or asynchronously. The backend is started only so
 * the activity's calls get answers.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telsarel.TelsaRel.Utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntroStartTest {

    @Before
    public void setUp() throws Exception {
        // The server is not kept, because no test here reads back what the app stored.
        Screens.startBackend();
    }

    /**
     * Waits until the splash has handed over, then returns the fragment found by that tag.
     */
    private static Fragment startUp(IntroActivity activity) throws InterruptedException {
        Screens.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("StartUpFragment") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("StartUpFragment");
    }

    @Test
    public void splashLeadsToStartUpScreenWithPagesAndSignInSignUp() throws Exception {
        // setup() runs create, start, resume and makes the activity visible, so the splash is
        // already added.
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity activity = controller.get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SplashFragment"));

        Fragment startUp = startUp(activity);
        assertNotNull("the splash goes on to the start-up screen", startUp);
        View view = startUp.getView();
        ViewPager pager = view.findViewById(R.id.frg_start_up_viewpager);
        // The start-up pager holds four pages.
        assertEquals(4, pager.getAdapter().getCount());

        view.findViewById(R.id.frg_start_up_rl_login).performClick();
        Screens.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CategoryParentHubFragment") != null);
        // Sign-in is added under the tag "CategoryParentHubFragment", so the type check guards
        // against that tag being reused.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CategoryParentHubFragment")
                instanceof com.telsarel.TelsaRel.IntroAuxiliaries.SignInFragment);

        // Back pops sign-in, and the test waits for the start-up fragment to be visible again
        // before it taps on its saved view.
        activity.onBackPressed();
        Screens.idleUntil(() -> startUp.isVisible());
        // This button on the start-up screen opens sign-up, not an offers screen.
        view.findViewById(R.id.frg_start_up_btn_view_offers).performClick();
        Screens.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SignUpFragment") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SignUpFragment")
                instanceof com.telsarel.TelsaRel.IntroAuxiliaries.SignUPFragment);
    }

    @Test
    public void leavingDuringTheSplashAndComingBackShowsTheStartUpScreen() throws Exception {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        // Pausing, saving state and stopping stands for the user leaving while the splash is still
        // counting down.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // the splash's delay passes while the user is away
        Screens.idle();
        // On return the start-up screen must show, even though the splash's delay ran out while
        // the activity was stopped.
        controller.start().resume();
        assertNotNull("the start-up screen", Screens.shown(controller.get(), "StartUpFragment"));
    }

    @Test
    public void arabicOnFirstPageRestartsIntroRightToLeft() throws Exception {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View page0 = startUp(activity).getView();

        // Tapping the language control on the first pager page stores the new language and
        // restarts the activity.
        page0.findViewById(R.id.frg_view_pager_0_rl_language).performClick();
        // The restart is read as the next started activity, so it must be the first one started
        // after the tap.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The choice is persisted, so it still holds when the new activity starts.
        assertEquals("ar", AppConfig.getInstance().loadDefLanguage());

        // The restarted activity is built from the very intent the old one sent, as the system
        // would start it.
        IntroActivity arabic = Robolectric.buildActivity(IntroActivity.class, restart).setup().get();
        View arabicStartUp = startUp(arabic).getView();
        // Layout direction is taken from the locale, so an Arabic start-up screen lays out right
        // to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabicStartUp.getLayoutDirection());
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
