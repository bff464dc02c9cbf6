/*
 * Checks MainActivity after sign-in: the home screen's content, every bottom-bar tab in turn, and
 * an offer saved from home. setUp starts the backend and signs in through Screens.signedInHome,
 * and each test first waits for home to show its special offer. Tabs are switched by clicking
 * their views, and each screen is identified by the fragment tag passed to Screens.showing. Saved
 * offers are then read back from the backend record for "97455555555".
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** After sign-in: the home screen filled from the stand-in's data, the bottom-bar tabs, a favourite saved from home. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        main = Screens.signedInHome();
    }

    /**
     * Delegates to Screens.showing with this test's activity; the returned list of texts is what
     * the assertions search.
     */
    private List<String> showing(String tag, String text) throws InterruptedException {
        return Screens.showing(main, tag, text);
    }

    private void tab(int id) {
        main.findViewById(id).performClick();
    }

    private boolean shown(int id) {
        // Checks only the view's own visibility flag, unlike isShown, which also requires every
        // ancestor to be visible.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void signInLandsOnTheHomeScreenWithItsSectionsFromTheStandIn() throws Exception {
        List<String> home = showing("HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        // The greeting is matched on its ending, the user's name followed by "!", because the
        // wording before the name is not fixed by this test.
        assertTrue(home.stream().anyMatch(t -> t.endsWith(", Sara Ahmed!")));
        // a category, an offer used before, an interest, a nearby outlet, a popular category, a new and a
        // featured brand, an area and a location
        String[] fromSeed = {"Leisure", "Buy 1 Get 1 Free Day Pass", "Dining ", "Bean Street The Pearl",
                "Coffee Breaks", "Olive Grill", "Glow Salon", "Al Wakrah", "Marina Mall"};
        for (String text : fromSeed) {
            // The message carries the whole text list, so a failure shows what home did show.
            assertTrue(text + " in " + home, home.contains(text));
        }
        // The account starts with one unread gift, so the gifts tab's badge is visible on arrival.
        assertTrue("Lina's gift is unread", shown(R.id.main_act_badge_gifts));
        // A dialog that was shown and then closed still passes; only one left showing fails the
        // test.
        assertTrue("no error dialog", ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachBottomBarTabOpensItsScreen() throws Exception {
        showing("HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        tab(R.id.main_act_tab_saved);
        showing("SavedHubFragment", "Buy 1 Get 1 Free Main Course");
        tab(R.id.main_act_tab_gifts);
        showing("GiftsFragment", "Buy 1 Get 1 Free Blow-Dry");
        // Opening the gifts tab marks the gift read, and the badge hides.
        assertTrue("read, so the dot goes", !shown(R.id.main_act_badge_gifts));
        tab(R.id.main_act_tab_savings);
        List<String> savings = showing("SavingsSummaryFragment", "3 offers");
        // The savings total is a separate text on the summary, so it is looked for apart from the
        // "3 offers" count.
        assertTrue(savings.toString(), savings.contains("QAR 175"));
        tab(R.id.main_act_tab_account);
        showing("AccountFragment", "Activities");
        View activityDot = main.findViewById(R.id.frg_account_imv_activities_blip);
        // The dot may appear only after the account data has loaded, so the test waits for it
        // before asserting.
        Screens.idleUntil(activityDot::isShown);
        assertTrue("Sara has used offers: the activity dot", activityDot.isShown());
        tab(R.id.main_act_tab_home);
        showing("HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        // Going back through the home tab leaves home as the top of the activity's fragment stack.
        assertEquals("HomeFragment", main.returnStackFragmentTag());
    }

    @Test
    public void anOfferSavedOnHomeIsListedInSavedOffers() throws Exception {
        showing("HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        // the heart on the special offer's card
        View row = Screens.textView(Screens.shown(main, "HomeFragment").getView(), "Buy 1 Get 1 Free Blow-Dry");
        // Climbs from the title text up to the view that is the list's direct child, which is the
        // whole card row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.layhomspcoffers_rl_favourite).performClick();
        // The account already had offer 3 saved, so saving offer 5 gives "[3,5]"; the write is
        // asynchronous, hence the wait.
        Screens.idleUntil(() -> backend.user("97455555555").get("favourites").toString().equals("[3,5]"));
        assertEquals("[3,5]", backend.user("97455555555").get("favourites").toString());

        tab(R.id.main_act_tab_saved);
        // The saved tab lists the offer that was just saved from home.
        showing("SavedHubFragment", "Buy 1 Get 1 Free Blow-Dry");
    }
}
