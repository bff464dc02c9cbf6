/*
 * Drives the offer sheet's "Use" button through the app against the backend server the tests
 * start, then reads the backend's stored user to check what changed. Each test signs in by itself,
 * so a test can change the seeded user (here, marking it subscribed) before the app first loads
 * it. openSavedOffer reaches the sheet from the saved tab, and useWithPin builds on it to reach
 * and fill the merchant PIN dialog. The seeded user's three redemptions are the baseline every
 * count is compared against.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** "Use" on the offer sheet: the paywall for a user who hasn't paid, and the merchant's PIN for one who has. */
@RunWith(RobolectricTestRunner.class)
public class OfferRedemptionTest {

    /**
     * This test's backend handle, which startBackend puts back to its seed before every test.
     */
    private BackendServer backend;
    /**
     * Set inside each test rather than in setUp, because sign-in must come after any change to the
     * seeded user.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
    }

    /** Sara's saved offer (Olive Grill's main course) opened from the saved tab: the sheet. */
    private Dialog openSavedOffer() throws Exception {
        // Requires main to be signed in. The first row is taken to be the seeded saved offer, and
        // the wait on its title makes sure the row has loaded.
        main.findViewById(R.id.main_act_tab_saved).performClick();
        Screens.showing(main, "SavedHubFragment", "Buy 1 Get 1 Free Main Course");
        ListView list = Screens.shown(main, "SavedHubFragment").getView().findViewById(R.id.frg_saved_offers_lst_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // idleUntil gives up quietly when its time runs out, so the instanceof assertion below is
        // what fails the test if the sheet never opens.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OfferDetailAlertDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof OfferDetailAlertDialog);
        return sheet;
    }

    /**
     * Opens a fresh sheet on each call, so a second call after a dismissed dialog starts again
     * from the saved tab.
     */
    private void useWithPin(String pin) throws Exception {
        openSavedOffer().findViewById(R.id.dlg_offer_detail_alrt_btn_use_offer).performClick();
        Dialog pinDialog = Screens.dialogShowing("Olive Grill");
        assertNotNull("the merchant's PIN is asked", pinDialog);
        ((android.widget.EditText) pinDialog.findViewById(R.id.dlg_merchant_pin_pev_pin)).append(pin);
        pinDialog.findViewById(R.id.dlg_merchant_pin_btn_use).performClick();
    }

    @Test
    public void anUnpaidQatarUsersUseOpensTheQatarUnlockFlow() throws Exception {
        main = Screens.signIn("55555555", "1234");
        Dialog sheet = openSavedOffer();
        // An unpaid user's sheet shows the unlock-offers label.
        assertTrue(Screens.shownTexts(sheet.getWindow().getDecorView()).contains(main.getString(R.string.btn_un_lock_offers_small)));
        sheet.findViewById(R.id.dlg_offer_detail_alrt_btn_use_offer).performClick();
        // For the unpaid user, Use leads to the unlock screen and not to a merchant PIN dialog.
        assertNotNull("Qatar's unlock flow: Sara's number is eligible for the bundle", Screens.shown(main, "QatarEligibleFragment"));
        // Nothing was redeemed, so the seeded three redemptions stay three.
        assertEquals(3, backend.user("97455555555").getAsJsonArray("redemptions").size());
    }

    @Test
    public void aPaidUserRedeemsByTheMerchantsPinAndTheOfferIsThenUsed() throws Exception {
        // Marked subscribed before sign-in, so the app loads a paying user.
        backend.user("97455555555").addProperty("subscribed", 1);
        main = Screens.signIn("55555555", "1234");
        useWithPin("9999");
        // A wrong PIN is refused and leaves the count at 3.
        assertNotNull("a wrong PIN is refused", Screens.dialogShowing("Incorrect merchant PIN"));
        assertEquals(3, backend.user("97455555555").getAsJsonArray("redemptions").size());
        // Closes the refusal dialog so that later lookups of the latest dialog do not find it
        // again.
        ShadowDialog.getLatestDialog().dismiss();

        // With the merchant's right PIN the redemption is recorded, and the count goes from 3 to
        // 4.
        useWithPin("3333");
        assertNotNull(Screens.dialogShowing(main.getString(R.string.dlg_redeem_success)));
        assertEquals(4, backend.user("97455555555").getAsJsonArray("redemptions").size());
        ShadowDialog.getLatestDialog().dismiss();

        // Sara had one use of two left: the sheet now shows the offer used, with no "Use" button
        Dialog sheet = openSavedOffer();
        assertEquals(View.GONE, sheet.findViewById(R.id.dlg_offer_detail_alrt_btn_use_offer).getVisibility());
        assertTrue(Screens.shownTexts(sheet.getWindow().getDecorView()).contains(main.getString(R.string.dlg_offer_used)));
        sheet.dismiss();
        // and the use counts in the user's savings
        main.findViewById(R.id.main_act_tab_savings).performClick();
        // The summary counts all four redemptions, including the new one.
        Screens.showing(main, "SavingsSummaryFragment", "4 offers");
    }

    @Test
    public void aReceivedGiftIsUsedByTheMerchantsPinWithoutPaying() throws Exception {
        // No subscription is set, so the user stays unpaid and the gift still has to reach the PIN
        // dialog.
        main = Screens.signIn("55555555", "1234");
        main.findViewById(R.id.main_act_tab_gifts).performClick();
        Screens.showing(main, "GiftsFragment", "Buy 1 Get 1 Free Blow-Dry");
        RecyclerView gifts = Screens.shown(main, "GiftsFragment").getView().findViewById(R.id.frg_gifts_rcv_gift_listing);
        // Opens the first gift's sheet through the clickable rl_parent view inside its row.
        gifts.getChildAt(0).findViewById(R.id.rl_parent).performClick();
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OfferDetailAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_offer_detail_alrt_btn_use_offer).performClick();
        Dialog pinDialog = Screens.dialogShowing("Glow Salon");
        assertNotNull("a gift needs no membership, only the merchant's PIN", pinDialog);
        ((android.widget.EditText) pinDialog.findViewById(R.id.dlg_merchant_pin_pev_pin)).append("4444");
        pinDialog.findViewById(R.id.dlg_merchant_pin_btn_use).performClick();
        assertNotNull(Screens.dialogShowing(main.getString(R.string.dlg_redeem_success)));
        // The backend's first stored gift changes to status "1" once it is used.
        assertEquals("1", backend.store().getAsJsonArray("gifts").get(0).getAsJsonObject().get("status").getAsString());
    }
}
