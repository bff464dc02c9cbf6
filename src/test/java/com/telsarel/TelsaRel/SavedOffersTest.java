/*
 * Exercises the heart and share controls on offer-list rows, both in the saved tab and in the home
 * screen's use-again list, then checks the backend user's favourites. openSaved and the use-again
 * test each point the shared list field at the list under test. Hearts are pressed with tap, which
 * sends a down and an up touch through the row at the heart's centre instead of calling the
 * heart's click directly.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Offer list rows: the saved tab's heart unsaves (after the confirmation), a use-again row's heart saves, the share sends the offer's text. */
@RunWith(RobolectricTestRunner.class)
public class SavedOffersTest {

    private BackendServer backend;
    private MainActivity main;
    /**
     * The offer list under test. It stays null until openSaved or the use-again test sets it.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        // Signed in once in setUp, since no test here changes the seed before sign-in.
        main = Screens.signIn("55555555", "1234");
    }

    private void openSaved() throws InterruptedException {
        main.findViewById(R.id.main_act_tab_saved).performClick();
        // Waits for the saved offer's title so the list holds its row before it is read.
        Screens.showing(main, "SavedHubFragment", "Buy 1 Get 1 Free Main Course");
        list = Screens.shown(main, "SavedHubFragment").getView().findViewById(R.id.frg_saved_offers_lst_view);
    }

    /** A finger's tap on the middle of the view, dispatched from the row as the screen would. */
    private static void tap(View row, View target) {
        int[] rowAt = new int[2];
        int[] at = new int[2];
        // Reads the screen positions of the row and of the target.
        row.getLocationOnScreen(rowAt);
        target.getLocationOnScreen(at);
        // Finds the target's centre in the row's own coordinates. For example, a row at (0, 100)
        // and a 40 by 40 heart at (300, 120) give x = 300 - 0 + 20 = 320 and y = 120 - 100 + 20 =
        // 40.
        float x = at[0] - rowAt[0] + target.getWidth() / 2f;
        float y = at[1] - rowAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, at the same point, so the gesture reads as a short
        // tap.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingASavedRowsHeartRemovesIt() throws Exception {
        openSaved();
        View row = list.getChildAt(0);
        tap(row, row.findViewById(R.id.adptr_fav_chkbx_fav));
        // Unsaving asks for confirmation first.
        assertNotNull("the confirmation", Screens.dialogShowing(main.getString(R.string.remove_faves_confirm_message)));
        Screens.dialogShowing(main.getString(R.string.remove_faves_confirm_message)).findViewById(R.id.dlg_custom_alert_btn_positive).performClick();
        // The row disappears once the backend answers. The seeded user had this one favourite, so
        // the list is left empty.
        Screens.idleUntil(() -> Screens.textView(list, "Buy 1 Get 1 Free Main Course") == null);
        assertEquals("[]", backend.user("97455555555").get("favourites").toString());
        assertTrue(Screens.textView(list, "Buy 1 Get 1 Free Main Course") == null);
    }

    @Test
    public void aSavedRowsShareSendsTheOfferAndTheLink() throws Exception {
        openSaved();
        list.getChildAt(0).findViewById(R.id.adptr_fav_imv_share).performClick();
        // Share starts a chooser whose wrapped intent carries the text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the offer title and its merchant and ends with the share link.
        assertTrue(text, text.startsWith("Buy 1 Get 1 Free Main Course at Olive Grill") && text.endsWith("https://share.example/friend"));
    }

    @Test
    public void tappingAUseAgainRowsHeartSavesTheOffer() throws Exception {
        Screens.showing(main, "HomeFragment", main.getString(R.string.frg_home_use_again));
        View section = Screens.textView(Screens.shown(main, "HomeFragment").getView(), main.getString(R.string.frg_home_use_again));
        // Climbs from the section title to the first ancestor that holds the section's view-all
        // button.
        while (section.findViewById(R.id.layhomsec_btn_viewall) == null) {
            section = (View) section.getParent();
        }
        section.findViewById(R.id.layhomsec_btn_viewall).performClick();
        Screens.showing(main, "FavouritesFragment", "Buy 1 Get 1 Free Latte");
        list = Screens.shown(main, "FavouritesFragment").getView().findViewById(R.id.frg_new_offers_lst_view);
        // Climbs from the title to the row that is a direct child of the list, which is the view
        // the touch is dispatched through.
        View row = (View) Screens.textView(list, "Buy 1 Get 1 Free Latte").getParent();
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        tap(row, row.findViewById(R.id.adptr_fav_chkbx_fav));
        // The newly saved offer's id comes first, ahead of the one the user had already saved.
        Screens.idleUntil(() -> backend.user("97455555555").get("favourites").toString().equals("[3,1]"));
        assertEquals("[3,1]", backend.user("97455555555").get("favourites").toString());
    }
}
