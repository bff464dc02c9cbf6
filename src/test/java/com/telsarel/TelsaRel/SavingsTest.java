/*
 * Checks the savings screens, the used-offers history, the account screen's activity dot and the
 * wallet's paged log against data put into the backend server before sign-in. Each test edits the
 * backend first, then signs in, then calls tab, which waits for home to load before switching
 * tabs. The history test adds a redemption dated last month, so its group label is worked out from
 * the current month. The wallet test seeds a balance and 22 log entries so the log crosses a page
 * boundary of 20.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** Savings summary and its graph, the used-offers history, the activity dot and the wallet log, from the user's data in the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SavingsTest {

    private BackendServer backend;
    /**
     * Set in each test only after that test's backend edits are done.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
    }


    /**
     * Waits for home to show a seeded offer, so the signed-in main screen has loaded before the
     * tab is switched.
     */
    private void tab(int id) throws InterruptedException {
        Screens.showing(main, "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        main.findViewById(id).performClick();
    }

    @Test
    public void lastMonthsSavingIsOnTheGraphAndTheHistoryGroupsTheOffersByMonth() throws Exception {
        // Taken relative to the current month, so the added month is the latest group whenever the
        // test runs.
        YearMonth last = YearMonth.now().minusMonths(1);
        JsonObject used = new JsonObject();
        used.addProperty("offer_id", 5);
        used.addProperty("saving", 40);
        // YearMonth prints as year-month, so this builds a "yyyy-MM-10 12:00:00" timestamp on the
        // 10th of last month.
        used.addProperty("date", last + "-10 12:00:00");
        backend.user("97455555555").getAsJsonArray("redemptions").add(used);
        main = Screens.signIn("55555555", "1234");
        tab(R.id.main_act_tab_savings);
        // The graph shows the added saving of 40 for last month.
        List<String> savings = Screens.showing(main, "SavingsSummaryFragment", "QAR 40");
        // The three seeded redemptions plus the added one give 4 offers, and the total includes
        // the added 40.
        assertTrue(savings.toString(), savings.contains("4 offers") && savings.contains("QAR 215"));

        Screens.click(Screens.shown(main, "SavingsSummaryFragment"), R.id.frg_savings_btn_view_offers_history);
        // Builds the label the history prints: the full month name in the default locale, a space,
        // then the year.
        String lastMonth = last.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + last.getYear();
        List<String> history = Screens.showing(main, "ActivityHubFragment", lastMonth);
        assertTrue(history.toString(), history.contains("May 2024"));
        // The added month is listed before the seeded month, newest first.
        assertTrue("latest month first", history.indexOf(lastMonth) < history.indexOf("May 2024"));

        Fragment hub = Screens.shown(main, "ActivityHubFragment");
        View group = Screens.textView(hub.getView(), lastMonth);
        // Climbs from the month label to the group row that holds its expand control.
        while (group.findViewById(R.id.adptr_used_offers_group_ll_show_offers) == null) {
            group = (View) group.getParent();
        }
        group.findViewById(R.id.adptr_used_offers_group_ll_show_offers).performClick();
        // Expanding the group lists its used offers, which the wait on the offer title confirms.
        Screens.idleUntil(() -> Screens.textView(hub.getView(), "Buy 1 Get 1 Free Blow-Dry") != null);
        View row = Screens.textView(hub.getView(), "Buy 1 Get 1 Free Blow-Dry");
        while (row.findViewById(R.id.adptr_used_offers_child_rl_use_again) == null) {
            row = (View) row.getParent();
        }
        // The row's use-again control reopens that offer's sheet.
        row.findViewById(R.id.adptr_used_offers_child_rl_use_again).performClick();
        Dialog sheet = Screens.dialogShowing("Buy 1 Get 1 Free Blow-Dry");
        assertNotNull("the offer sheet", sheet);
    }

    @Test
    public void theWalletShowsItsBalanceAndPagesThroughItsLog() throws Exception {
        // no seed user has a wallet: this test gives Sara one, with a refund in and a payment out before June
        backend.store().getAsJsonArray("wallets").add(JsonParser.parseString("{\"user_id\": 1, \"amount\": 20}"));
        // The two older entries get the same extra fields that the loop below sets.
        for (String older : new String[]{
                "{\"type\": \"credit\", \"amount\": \"30\", \"method\": \"refund\", \"created_at\": \"2024-04-02T12:00:00.000Z\"}",
                "{\"type\": \"debit\", \"amount\": \"45\", \"method\": \"wallet\", \"created_at\": \"2024-04-20T18:30:00.000Z\"}"}) {
            JsonObject log = JsonParser.parseString(older).getAsJsonObject();
            log.addProperty("user_id", 1);
            // The order total copies the entry's amount.
            log.addProperty("total_order_amount", log.get("amount").getAsString());
            log.addProperty("wallet_amount", "0");
            log.addProperty("brand_name", "Olive Grill");
            log.addProperty("currency", "QAR");
            backend.store().getAsJsonArray("wallet_logs").add(log);
        }
        // Twenty newer debits of 12, one per day, exactly fill the first page.
        for (int i = 1; i <= 20; i++) {
            JsonObject log = new JsonObject();
            log.addProperty("user_id", 1);
            log.addProperty("type", "debit");
            log.addProperty("amount", "12");
            log.addProperty("total_order_amount", "12");
            log.addProperty("wallet_amount", "0");
            log.addProperty("brand_name", "Olive Grill");
            log.addProperty("method", "wallet");
            log.addProperty("currency", "QAR");
            // Zero-pads the day, so i = 5 gives "05" and the timestamps keep a fixed width.
            log.addProperty("created_at", "2024-06-" + (i < 10 ? "0" + i : i) + "T10:00:00.000Z");
            backend.store().getAsJsonArray("wallet_logs").add(log);
        }
        main = Screens.signIn("55555555", "1234");
        tab(R.id.main_act_tab_account);
        Fragment account = Screens.shown(main, "AccountFragment");
        View activityDot = account.getView().findViewById(R.id.frg_account_imv_activities_blip);
        // The seeded redemptions make the dot appear once the account screen's data has loaded.
        Screens.idleUntil(activityDot::isShown);
        assertTrue("Sara has used offers: the activity dot", activityDot.isShown());

        // the balance row, which the account screen keeps hidden, has its click for Qatar users
        Screens.click(account, R.id.frg_account_rl_balance_usage);
        Fragment wallet = Screens.shown(main, "BalanceUsageFragment");
        assertNotNull(wallet);
        // what Sara's wallet holds in the stand-in
        assertEquals("QAR 20.00", Screens.shownText(wallet, R.id.frg_balance_txv_total));
        ListView logs = wallet.getView().findViewById(R.id.frg_balance_lv);
        // The first page holds the 20 newest entries.
        Screens.idleUntil(() -> logs.getCount() == 20);
        assertEquals("the first page", 20, logs.getCount());
        // Selects the last loaded row, position 19, so the list sits at its end.
        logs.setSelection(19);
        Screens.idle();
        // AbsListView has no public getter for its scroll listener, so it is read from the private
        // field and called the way a finished scroll would call it.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(logs)).onScrollStateChanged(logs, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page adds the two older entries, so 20 + 2 = 22.
        Screens.idleUntil(() -> logs.getCount() == 22);
        assertEquals("and the oldest two on the second", 22, logs.getCount());
        // Builds row 21 straight from the adapter, because it lies beyond the visible rows.
        View oldest = logs.getAdapter().getView(21, null, logs);
        // The oldest entry is the refund credit, shown with a plus sign.
        assertEquals("the refund", "+ QAR 30", ((TextView) oldest.findViewById(R.id.adptr_balance_layout_txv_price)).getText().toString());
    }

    @Test
    public void aUserWithNoRedemptionsHasNoActivityDotAndNoHistory() throws Exception {
        // Gson's add replaces the seeded redemptions with an empty array.
        backend.user("97455555555").add("redemptions", new JsonArray());
        main = Screens.signIn("55555555", "1234");
        tab(R.id.main_act_tab_account);
        Fragment account = Screens.shown(main, "AccountFragment");
        Screens.click(account, R.id.frg_account_rl_activities);
        Fragment hub = Screens.shown(main, "ActivityHubFragment");
        assertNotNull(hub);
        // With nothing redeemed, the history shows its not-found text.
        Screens.idleUntil(() -> hub.getView().findViewById(R.id.frg_purchase_history_txv_ntfound).isShown());
        assertTrue("nothing used", hub.getView().findViewById(R.id.frg_purchase_history_txv_ntfound).isShown());
        // Going back returns to the account screen, where the dot must then stay hidden.
        main.onBackPressed();
        Screens.idle();
        assertFalse(account.getView().findViewById(R.id.frg_account_imv_activities_blip).isShown());
    }
}
