/*
 * Checks the offer sheet dialog: its content when opened from a home card or by offer id, saving
 * from it, sharing, and its terms link. setUp signs in through Screens.signedInHome, and the
 * helpers find the special offer's card on home and wait for OfferDetailAlertDialog to show.
 * Results are read from the dialog's decor view, the backend's favourites for "97455555555", the
 * activity's started intents and its fragment stack.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragment;
import com.telsarel.TelsaRel.Utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** The offer sheet: its details from a home card and by id, saving from it, its terms. */
@RunWith(RobolectricTestRunner.class)
public class OfferDetailTest {

    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        // Branch's SDK sends nothing without the manifest's INTERNET permission, which a device grants at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        main = Screens.signedInHome();
    }

    private Dialog sheet() throws InterruptedException {
        // The sheet shows asynchronously after the tap or request, so the helper waits for it to
        // be the latest dialog and showing.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OfferDetailAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("the offer sheet shows", sheet instanceof OfferDetailAlertDialog && sheet.isShowing());
        return sheet;
    }

    /** The special offer's card on home, tapped. */
    private Dialog openSpecialOffer() throws InterruptedException {
        // Finds the card by its title text, then climbs to the card's root, which handles the
        // click.
        View card = Screens.textView(Screens.shown(main, "HomeFragment").getView(), "Buy 1 Get 1 Free Blow-Dry");
        while (card.getId() != R.id.layhomspcoffers_parent) {
            card = (View) card.getParent();
        }
        card.performClick();
        return sheet();
    }

    @Test
    public void aHomeCardOpensTheSheetWithTheOfferAndTheMerchantIsRecentlyViewed() throws Exception {
        // The texts are read from the dialog window's decor view, not the activity, because the
        // sheet has its own window.
        List<String> texts = Screens.shownTexts(openSpecialOffer().getWindow().getDecorView());
        // Merchant, title, outlet and area, expiry date, valid days and the unlock button each
        // appear as a separate text.
        for (String text : new String[]{"Glow Salon", "Buy 1 Get 1 Free Blow-Dry", "Glow Salon - Marina Mall, The Pearl",
                "Expires on 31/12/2030", "Weekdays", main.getString(R.string.btn_un_lock_offers_small)}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // The gift row stays hidden for this account.
        assertTrue("no gift row for a user who hasn't paid", !texts.contains(main.getString(R.string.dlg_offer_gift_offer)));
        // Opening the sheet puts the merchant at the head of the recently viewed list.
        assertEquals("Glow Salon", AppConfig.getInstance().lstRecentViewed.get(0).getMerchantName());
    }

    @Test
    public void anOfferByIdOpensItsSheetAndItsHeartSavesItToTheSavedTab() throws Exception {
        ((HomeFragment) Screens.shown(main, "HomeFragment")).requestOfferDetail(4);
        Dialog sheet = sheet();
        assertTrue(Screens.shownTexts(sheet.getWindow().getDecorView()).contains("25% off the Family Platter"));
        sheet.findViewById(R.id.dlg_offer_detail_alrt_rl_fav).performClick();
        // Offer 3 was already saved, so saving offer 4 gives "[3,4]".
        Screens.idleUntil(() -> backend.user("97455555555").get("favourites").toString().equals("[3,4]"));
        assertEquals("[3,4]", backend.user("97455555555").get("favourites").toString());
        // After saving, the sheet shows the saved label.
        assertTrue(Screens.shownTexts(sheet.getWindow().getDecorView()).contains(main.getString(R.string.dlg_offer_offer_saved)));
        // Saving lights the saved tab's badge.
        assertTrue("the saved tab's dot", main.findViewById(R.id.main_act_badge_saved).isShown());
        // Dismissed first, because the dialog covers the activity's tab bar.
        sheet.dismiss();
        main.findViewById(R.id.main_act_tab_saved).performClick();
        Screens.showing(main, "SavedHubFragment", "25% off the Family Platter");
        // Opening the saved tab clears its badge.
        assertTrue("opening the saved offers clears the dot", !main.findViewById(R.id.main_act_badge_saved).isShown());
    }

    @Test
    public void shareOpensTheChooserWithTheOfferAndAShortLinkCarryingItsId() throws Exception {
        // Signing in told Branch who signed in (v1/profile) before this link was asked for.
        openSpecialOffer().findViewById(R.id.dlg_offer_detail_alrt_ll_share).performClick();
        // A one-element array lets the lambda store the chooser it finds.
        Intent[] chooser = new Intent[1];
        Screens.idleUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so intents that are not the
            // chooser are passed over until the chooser appears.
            Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        });
        assertNotNull("the share chooser opens", chooser[0]);
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared text is on that
        // inner intent.
        String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Do you know about the Buy 1 Get 1 Free Blow-Dry from Glow Salon\nCheck their other offers:\n "));
        // The link is the last space-separated word of the text.
        String link = text.substring(text.lastIndexOf(' ') + 1);
        assertTrue(link, link.startsWith(main.getString(R.string.branch_api_base)));
        // The link's outlet_id query parameter is "5", the special offer's id.
        assertEquals("the link carries the offer's id", "5", Uri.parse(link).getQueryParameter("outlet_id"));
    }

    @Test
    public void theTermsOpenTheRulesOfPurchaseFromTheSheetAndFromAccount() throws Exception {
        openSpecialOffer().findViewById(R.id.dlg_offer_detail_alrt_txv_termsofuse).performClick();
        assertNotNull(Screens.shown(main, "WebViewFragment"));
        // The sheet's terms link opens the web view with page "RulesOfPurchase".
        assertEquals("RulesOfPurchase", Screens.shown(main, "WebViewFragment").getArguments().getString("page"));
        main.findViewById(R.id.main_act_tab_account).performClick();
        Screens.click(Screens.shown(main, "AccountFragment"), R.id.frg_account_txv_terms_of_service);
        // From the account screen, terms of service open the web view as the top of the fragment
        // stack.
        Screens.idleUntil(() -> "WebViewFragment".equals(main.returnStackFragmentTag()));
        assertEquals("WebViewFragment", main.returnStackFragmentTag());
    }
}
