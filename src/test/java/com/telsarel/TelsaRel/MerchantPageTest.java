/*
 * Checks the merchant page reached from the offer sheet, and the menu images it links to. setUp
 * signs in, opens the saved tab, taps the first saved offer and follows the sheet's outlet-page
 * link, so each test starts on the merchant page. sheet() waits for the offer dialog and returns
 * it, and the backend record for "97455555555" confirms what was saved.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.Dialogs.ImagePreviewDialog;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The merchant page from the offer sheet: the outlet and its offers, saving one there, its menu pages. */
@RunWith(RobolectricTestRunner.class)
public class MerchantPageTest {

    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        // Every test starts from a signed-in home with the account's existing saved offer.
        main = Screens.signedInHome();
        // Sara's saved offer at Olive Grill, its sheet, then its "outlet page"
        main.findViewById(R.id.main_act_tab_saved).performClick();
        Screens.showing(main, "SavedHubFragment", "Buy 1 Get 1 Free Main Course");
        // The saved list must already hold its first row before the tap, which the preceding
        // showing call waits for.
        ListView saved = Screens.shown(main, "SavedHubFragment").getView().findViewById(R.id.frg_saved_offers_lst_view);
        saved.performItemClick(saved.getChildAt(0), 0, 0);
        // The sheet's outlet-page link opens the merchant page for that offer.
        sheet().findViewById(R.id.dlg_offer_detail_alrt_txv_outlet_page).performClick();
    }

    /**
     * Waits until the latest dialog is the offer sheet and showing; the assertion turns a timeout
     * into a clear failure.
     */
    private static Dialog sheet() throws InterruptedException {
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OfferDetailAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof OfferDetailAlertDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theOutletPageListsItsOffersAndOneSavedThereIsMarked() throws Exception {
        // Waits until the merchant page shows the outlet's name.
        Screens.showing(main, "MerchantDetailFragment", "Olive Grill");
        Fragment page = Screens.shown(main, "MerchantDetailFragment");
        assertTrue(Screens.shownTexts(page.getView()).contains("City Centre, West Bay"));
        ListView offers = page.getView().findViewById(R.id.frg_merchant_detail_lsv_offers);
        // Saved offers carry two spaces and a heart after their title; the first offer is the one
        // already saved.
        assertEquals("Buy 1 Get 1 Free Main Course  \u2665", offers.getAdapter().getItem(0));
        assertEquals("25% off the Family Platter", offers.getAdapter().getItem(1));
        // A null view is enough, because the click handler needs only the position and id, here 1.
        offers.performItemClick(null, 1, 1);
        Dialog sheet = sheet();
        // Opened from the merchant page, the sheet hides its own link back to that page.
        assertEquals("no link to the page it is on", View.GONE, sheet.findViewById(R.id.dlg_offer_detail_alrt_txv_outlet_page).getVisibility());
        sheet.findViewById(R.id.dlg_offer_detail_alrt_rl_fav).performClick();
        // After the save, the list redraws the second offer with the heart suffix.
        Screens.idleUntil(() -> "25% off the Family Platter  \u2665".equals(offers.getAdapter().getItem(1)));
        assertEquals("25% off the Family Platter  \u2665", offers.getAdapter().getItem(1));
        // Offer 3 was already saved, so adding offer 4 gives "[3,4]".
        assertEquals("[3,4]", backend.user("97455555555").get("favourites").toString());
    }

    @Test
    public void theMenuOpensItsPagesAndAPageItsPreview() throws Exception {
        // The menu link is found by its label text from resources, so the check holds in any
        // language.
        Screens.showing(main, "MerchantDetailFragment", main.getString(R.string.frg_merchant_detail_menu));
        Screens.click(Screens.shown(main, "MerchantDetailFragment"), R.id.frg_merchant_detail_txv_menu);
        RecyclerView pages = Screens.shown(main, "MerchantMenuImagesFragment").getView().findViewById(R.id.frg_merchant_menu_rcv_images);
        // This merchant has one menu page image.
        Screens.idleUntil(() -> pages.getChildCount() == 1);
        pages.getChildAt(0).findViewById(R.id.lay_item_merchant_menu_imv).performClick();
        // Tapping a menu page opens ImagePreviewDialog.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
