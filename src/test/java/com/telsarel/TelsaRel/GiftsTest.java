/*
 * Exercises the gift flows of the main activity against the local backend, seeding its JSON store
 * directly and reading it back to check what the app sent. giftForm and confirmGift must run in
 * that order: the first opens a saved offer's sheet and taps its gift row, and the second accepts
 * the confirmation and returns the form that send fills. paidSignIn marks the user subscribed
 * before signing in, which the sheet's gift row needs. Limits are set up by seeding gifts before
 * sign-in, since the app reads them afterwards.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

/** Gifts: sending one from the offer sheet, the received and sent lists, and the gate on a received gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    private BackendServer backend;
    /**
     * Stays null until a test signs in, either through paidSignIn or through Screens.signIn
     * directly.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
    }


    /** A gift as the stand-in stores it: Lina's offer 1 to Sara, or Sara's to another number. */
    private void addGift(int senderId, String receiverPhone, String status) {
        // The id is the current count plus one, and the store already holds one gift. So the first
        // call makes id 2, and after 24 calls the next one makes id 26, whose receiver name
        // "Friend26" the sent-tab test looks for.
        int id = backend.store().getAsJsonArray("gifts").size() + 1;
        JsonObject gift = new JsonObject();
        gift.addProperty("id", id);
        gift.addProperty("offer_id", 1);
        gift.addProperty("sender_id", senderId);
        gift.addProperty("sender_name", "Gifter" + id);
        gift.addProperty("receiver_name", "Friend" + id);
        gift.addProperty("receiver_phone", receiverPhone);
        // id % 9 + 1 keeps the appended day to one digit from 1 to 9, so the timestamp stays well
        // formed; id 26 gives 9.
        gift.addProperty("start_datetime", "2024-05-0" + (id % 9 + 1) + "T10:00:00.000Z");
        gift.addProperty("end_datetime", "2030-06-01T10:00:00.000Z");
        gift.addProperty("status", status);
        gift.addProperty("read", true);
        backend.store().getAsJsonArray("gifts").add(gift);
    }

    /** Saved tab, the saved offer's sheet, its gift row and the confirmation: the send-gift form. */
    private void giftForm() throws Exception {
        // Waits for the home feed to load before switching tabs, so the tab click lands on a
        // settled screen.
        Screens.showing(main, "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        main.findViewById(R.id.main_act_tab_saved).performClick();
        Fragment saved = Screens.shown(main, "SavedHubFragment");
        Screens.showing(main, "SavedHubFragment", "Buy 1 Get 1 Free Main Course");
        View row = Screens.textView(saved.getView(), "Buy 1 Get 1 Free Main Course");
        // Climbs from the title text up to the list's direct child, because getPositionForView and
        // performItemClick need the row view the ListView itself holds.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        // The sheet is found by its gift-offer text, so a null here means the sheet was shown
        // without the gift row.
        Dialog sheet = Screens.dialogShowing(main.getString(R.string.dlg_offer_gift_offer));
        assertNotNull("a subscriber's offer sheet has the gift row", sheet);
        sheet.findViewById(R.id.dlg_offer_detail_alrt_rl_gift).performClick();
    }

    private Fragment confirmGift() throws Exception {
        Dialog confirm = Screens.dialogShowing(main.getString(R.string.dlg_gift_confirm_msg));
        assertNotNull("the gift confirmation", confirm);
        confirm.findViewById(R.id.dlg_custom_alert_btn_positive).performClick();
        Fragment form = Screens.shown(main, "SendGiftFragment");
        assertNotNull(form);
        return form;
    }

    private void send(Fragment form, String recipient, String number, String sender) {
        Screens.type(form, R.id.frg_send_gift_edt_recipient_name, recipient);
        Screens.type(form, R.id.frg_send_gift_edt_recipient_phone_num, number);
        Screens.type(form, R.id.frg_send_gift_edt_sender_name, sender);
        Screens.click(form, R.id.frg_send_gift_btn_send);
    }

    private String paidSignIn() throws Exception {
        // Sets the flag on the seeded account before signing in, so the app reads a subscribed
        // user at login.
        backend.user("97455555555").addProperty("subscribed", 1);
        main = Screens.signIn("55555555", "1234");
        // Returns the number as the backend stores it, while sign-in types the shorter local form.
        return "97455555555";
    }

    @Test
    public void aSubscriberSendsASavedOfferAsAGiftAndSeesItInTheSentTab() throws Exception {
        paidSignIn();
        giftForm();
        Fragment form = confirmGift();
        send(form, "Omar", "66666666", "Sara");
        Dialog success = Screens.dialogShowing(main.getString(R.string.btn_ok));
        assertNotNull("the gift-sent sheet", success);
        success.findViewById(R.id.dlg_bottom_sheet_btn_positive).performClick();

        List<String> sent = Screens.showing(main, "GiftsFragment", "Buy 1 Get 1 Free Main Course");
        assertTrue(sent.toString(), sent.stream().anyMatch(t -> t.startsWith("Sent to Omar on ")));
        // Index 1 because the store starts with one gift and the sent one is appended after it.
        JsonObject gift = backend.store().getAsJsonArray("gifts").get(1).getAsJsonObject();
        assertEquals("97466666666", gift.get("receiver_phone").getAsString());
        // The sent offer is the saved one opened by giftForm, which is offer 3, not the offer 1
        // that addGift seeds.
        assertEquals(3, gift.get("offer_id").getAsInt());
        assertEquals(1, gift.get("sender_id").getAsInt());
        // Omar is told by a push, which his notifications list keeps
        assertTrue(backend.store().getAsJsonArray("notifications").toString().contains("\"user_id\":2,\"push__type\":\"gift__receiver__push\""));
    }

    @Test
    public void aGiftWithArabicNamesKeepsThem() throws Exception {
        paidSignIn();
        giftForm();
        // Non-Latin names must reach the store exactly as typed, for both the receiver and the
        // sender.
        send(confirmGift(), "عمر", "66666666", "سارة");
        assertNotNull("the gift-sent sheet", Screens.dialogShowing(main.getString(R.string.btn_ok)));
        JsonObject gift = backend.store().getAsJsonArray("gifts").get(1).getAsJsonObject();
        assertEquals("عمر", gift.get("receiver_name").getAsString());
        assertEquals("سارة", gift.get("sender_name").getAsString());
    }

    @Test
    public void theGiftFormRefusesShortNamesAndIncompleteNumbers() throws Exception {
        paidSignIn();
        giftForm();
        Fragment form = confirmGift();
        // A two-letter recipient name is rejected with the valid-name message before anything is
        // sent.
        send(form, "Om", "66666666", "Sara");
        assertNotNull(Screens.dialogShowing(main.getString(R.string.send_gift_err_enter_valid_name)));
        // Dismissing the warning keeps the next dialogShowing lookup from matching it again.
        ShadowDialog.getLatestDialog().dismiss();

        // Adds to the rejected name so it becomes long enough, while the number is replaced
        // outright with a six-digit one. Only the number check can then fail.
        Screens.type(form, R.id.frg_send_gift_edt_recipient_name, "ar");
        ((android.widget.EditText) form.getView().findViewById(R.id.frg_send_gift_edt_recipient_phone_num)).setText("666666");
        Screens.click(form, R.id.frg_send_gift_btn_send);
        assertNotNull(Screens.dialogShowing(main.getString(R.string.enter_ur_mobile_number_complete)));
        // A size of 1 means only the pre-existing gift is stored, so neither refused attempt
        // reached the backend.
        assertEquals("nothing sent", 1, backend.store().getAsJsonArray("gifts").size());
        // The form stays on top of the stack after both refusals.
        assertEquals("SendGiftFragment", main.returnStackFragmentTag());
    }

    @Test
    public void afterFiveSentGiftsTheLimitDialogShowsInsteadOfTheForm() throws Exception {
        // Five gifts from sender 1, which the first test shows is the signed-in user, each to a
        // different number, reach the limit before the user signs in.
        for (int i = 0; i < 5; i++) {
            addGift(1, "9746666000" + i, "0");
        }
        paidSignIn();
        giftForm();
        assertNotNull(Screens.dialogShowing(main.getString(R.string.dlg_gifts_limit_msg)));
        // The limit dialog replaces the form entirely, so no SendGiftFragment is shown.
        assertTrue(Screens.shown(main, "SendGiftFragment") == null);
    }

    @Test
    public void receivedAndSentTabsPageThroughTheGiftsAndTheHowItWorksSheetOpens() throws Exception {
        // 24 gifts to the user's number plus the pre-existing one give 25 received gifts, and the
        // extra gift sent by the user makes the only sent one.
        for (int i = 0; i < 24; i++) {
            addGift(3, "97455555555", "0");
        }
        addGift(1, "97477777777", "0");
        main = Screens.signIn("55555555", "1234");
        Screens.showing(main, "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        main.findViewById(R.id.main_act_tab_gifts).performClick();
        Fragment gifts = Screens.shown(main, "GiftsFragment");
        Screens.showing(main, "GiftsFragment", "Buy 1 Get 1 Free Blow-Dry");
        RecyclerView rows = gifts.getView().findViewById(R.id.frg_gifts_rcv_gift_listing);
        // Only the first page of 20 is loaded on open.
        assertEquals("the first page", 20, rows.getAdapter().getItemCount());
        // Scrolling alone is not relied on here. The RecyclerView's private single scroll listener
        // is read by reflection and its idle callback is called directly, which triggers the next
        // page.
        rows.scrollToPosition(19);
        Screens.idle();
        Field listener = RecyclerView.class.getDeclaredField("mScrollListener");
        listener.setAccessible(true);
        ((RecyclerView.OnScrollListener) listener.get(rows)).onScrollStateChanged(rows, RecyclerView.SCROLL_STATE_IDLE);
        // 20 shown plus the 5 remaining received gifts make 25, and the test waits for that count
        // before asserting.
        Screens.idleUntil(() -> rows.getAdapter().getItemCount() == 25);
        assertEquals("Lina's and the 24 others", 25, rows.getAdapter().getItemCount());
        // Opening the list leaves the first stored gift flagged as read.
        assertTrue("read", backend.store().getAsJsonArray("gifts").get(0).getAsJsonObject().get("read").getAsBoolean());

        Screens.click(gifts, R.id.frg_gifts_rl_show_sent_gifts);
        List<String> sent = Screens.showing(main, "GiftsFragment", "Buy 1 Get 1 Free Latte");
        assertTrue(sent.toString(), sent.stream().anyMatch(t -> t.startsWith("Sent to Friend26 on ")));
        // The sent tab reuses the same RecyclerView, now holding only the single gift seeded with
        // sender 1.
        assertEquals(1, ((RecyclerView) gifts.getView().findViewById(R.id.frg_gifts_rcv_gift_listing)).getAdapter().getItemCount());

        Screens.click(gifts, R.id.frg_gifts_txv_how_gifts_work);
        // The how-it-works sheet appears asynchronously, so the test polls for a showing dialog
        // before reading its view.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_howitworks_txv_sending_gifts_desc));
    }

    @Test
    public void anUnpaidUserPastThreeUsedGiftsIsAskedToSubscribeForANewOne() throws Exception {
        // Three used gifts (status "1") received by a user who is never marked subscribed, which
        // is the threshold this test crosses.
        for (int i = 0; i < 3; i++) {
            addGift(3, "97455555555", "1");
        }
        main = Screens.signIn("55555555", "1234");
        Screens.showing(main, "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        main.findViewById(R.id.main_act_tab_gifts).performClick();
        Fragment gifts = Screens.shown(main, "GiftsFragment");
        Screens.showing(main, "GiftsFragment", "Buy 1 Get 1 Free Blow-Dry");
        View row = Screens.textView(gifts.getView(), "Buy 1 Get 1 Free Blow-Dry");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The click goes to the row's own parent layout, found by climbing from the title text to
        // the RecyclerView child.
        row.findViewById(R.id.rl_parent).performClick();
        Dialog subscribe = Screens.dialogShowing(main.getString(R.string.btn_un_lock_offers_small));
        assertNotNull("the subscribe sheet", subscribe);
        subscribe.findViewById(R.id.dlg_bottom_sheet_btn_positive).performClick();
        // Navigation after the subscribe button is asynchronous, so the test waits until the gifts
        // tab is no longer on top.
        Screens.idleUntil(() -> !main.returnStackFragmentTag().equals("GiftsFragment"));
        assertEquals("Sara's number is eligible for the bundle", "QatarEligibleFragment", main.returnStackFragmentTag());
    }
}
