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

/** The saved tab's rows: the heart unsaves (after the confirmation) and the share sends the offer's text. */
@RunWith(RobolectricTestRunner.class)
public class SavedOffersTest {

    private BackendServer backend;
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        main = Screens.signIn("55555555", "1234");
        main.findViewById(R.id.main_act_tab_saved).performClick();
        Screens.showing(main, "SavedHubFragment", "Buy 1 Get 1 Free Main Course");
        list = Screens.shown(main, "SavedHubFragment").getView().findViewById(R.id.frg_saved_offers_lst_view);
    }

    /** A finger's tap on the middle of the view, dispatched from the row as the screen would. */
    private static void tap(View row, View target) {
        int[] rowAt = new int[2];
        int[] at = new int[2];
        row.getLocationOnScreen(rowAt);
        target.getLocationOnScreen(at);
        float x = at[0] - rowAt[0] + target.getWidth() / 2f;
        float y = at[1] - rowAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingASavedRowsHeartRemovesIt() throws Exception {
        View row = list.getChildAt(0);
        tap(row, row.findViewById(R.id.adptr_fav_chkbx_fav));
        assertNotNull("the confirmation", Screens.dialogShowing(main.getString(R.string.remove_faves_confirm_message)));
        Screens.dialogShowing(main.getString(R.string.remove_faves_confirm_message)).findViewById(R.id.dlg_custom_alert_btn_positive).performClick();
        Screens.idleUntil(() -> Screens.textView(list, "Buy 1 Get 1 Free Main Course") == null);
        assertEquals("[]", backend.user("97455555555").get("favourites").toString());
        assertTrue(Screens.textView(list, "Buy 1 Get 1 Free Main Course") == null);
    }

    @Test
    public void aSavedRowsShareSendsTheOfferAndTheLink() throws Exception {
        list.getChildAt(0).findViewById(R.id.adptr_fav_imv_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Buy 1 Get 1 Free Main Course at Olive Grill") && text.endsWith("https://share.example/friend"));
    }
}
