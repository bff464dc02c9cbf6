/*
 * Drives the offer search screen of a signed-in user under Robolectric, using the Screens helpers
 * to click, type and wait on fragments found by their tag names. Each test starts on
 * SearchOffersFragment, opened from home in setUp after a local backend is started and the account
 * signs in. One test picks a suggestion and checks the outlets listed, then reopens search from a
 * category page and reruns that search from the recent list. The other submits a query that
 * matches nothing.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Offer search from home and a category's page: suggestions from the search tags, results from the stand-in, recent searches kept, nothing found. */
@RunWith(RobolectricTestRunner.class)
public class SearchOffersTest {

    /**
     * The activity the sign-in opens; every fragment in these tests is reached through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        main = Screens.signIn("55555555", "1234");
        openSearch();
    }

    /**
     * Clicks the search bar on home and returns the search fragment once it is shown, so each test
     * begins on the search screen.
     */
    private Fragment openSearch() throws InterruptedException {
        Screens.click(Screens.shown(main, "HomeFragment"), R.id.frg_homold_tool_bar_rl_search);
        return Screens.shown(main, "SearchOffersFragment");
    }

    @Test
    public void aSuggestedTagListsTheOutletsWithItsOffersAndIsKeptAsARecentSearch() throws Exception {
        Fragment search = Screens.shown(main, "SearchOffersFragment");
        Screens.type(search, R.id.frg_search_offers_edt_search, "coffee");
        ListView tags = search.getView().findViewById(R.id.frg_category_outlets_lsv_autocomplte);
        // Waits until the suggestions are visible and include the label, whose text ends with a
        // space that the exact match needs.
        Screens.idleUntilSettled(() -> tags.isShown() && Screens.shownTexts(tags).contains("Coffee "));
        int at = Screens.shownTexts(tags).indexOf("Coffee ");
        assertTrue(Screens.shownTexts(tags).toString(), at >= 0);
        // The index found among the shown texts is used both to pick the child view and as the
        // clicked position.
        tags.performItemClick(tags.getChildAt(at), at, 0);
        List<String> found = Screens.showing(main, "SearchOffersFragment", "Bean Street Marina Mall");
        // All three Bean Street branches must be listed, counting the one waited for, while Olive
        // Grill must not be.
        assertTrue(found.toString(), found.contains("Bean Street The Pearl") && found.contains("Bean Street West Bay"));
        assertTrue(found.toString(), !found.contains("Olive Grill"));

        main.onBackPressed();
        // again from a category's page
        Screens.showing(main, "HomeFragment", "Food & \nDrink");
        View tile = Screens.textView(Screens.shown(main, "HomeFragment").getView(), "Food & \nDrink");
        // The label itself does not take the click, so this climbs the parents until it reaches a
        // view with a listener.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Screens.click(Screens.shown(main, "HomeDetailFragment"), R.id.frg_home_detail_tool_bar_rl_search);
        Fragment again = Screens.shown(main, "SearchOffersFragment");
        ListView recent = again.getView().findViewById(R.id.frg_search_offers_lsv_recent);
        // The search made in the first part must now appear in the recent list of this second
        // opening.
        Screens.showing(main, "SearchOffersFragment", "Coffee ");
        // Only one search has been made in this test, so the first recent row is that search, and
        // clicking its name runs it again.
        recent.getChildAt(0).findViewById(R.id.adptr_autocmplt_seatch_txv_name).performClick();
        Screens.showing(main, "SearchOffersFragment", "Bean Street Marina Mall");
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        Fragment search = Screens.shown(main, "SearchOffersFragment");
        Screens.type(search, R.id.frg_search_offers_edt_search, "sushi");
        EditText field = search.getView().findViewById(R.id.frg_search_offers_edt_search);
        // The query is submitted through the keyboard's search action rather than by picking a
        // suggestion.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.showing(main, "SearchOffersFragment", main.getString(R.string.h12_nothing_found));
        // With nothing found, the suggestion list must be hidden entirely, not just left empty.
        assertEquals(View.GONE, search.getView().findViewById(R.id.frg_category_outlets_lsv_autocomplte).getVisibility());
    }
}
