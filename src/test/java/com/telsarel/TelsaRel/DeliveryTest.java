/*
 * Exercises the delivery and pick-up screens end to end under Robolectric, from the outlet list
 * through menu, cart and checkout to tracking, addresses, favourites, search and saved cards. Each
 * test starts the local BackendServer and signs in to home. It drives the UI through Screens
 * helpers and the local tap helpers, then checks both what screens and dialogs show and what the
 * backend's JSON store holds. Tests edit that store directly, before or during a flow, to set up
 * outlets, menus, addresses, wallets, cards and order states. PlaceSearch replaces the platform
 * Geocoder only in the test whose Config names it.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.SearchDOutletsFragment;
import com.telsarel.TelsaRel.IntroAuxiliaries.FCMAuxiliries.MyFirebaseMessagingService;
import com.telsarel.TelsaRel.Utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Delivery and pick-up from home's "Delivery": outlets, menu, cart, checkout, addresses, tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DeliveryTest {

    /**
     * Set in setUp before each test. Tests read and change its store() JSON to arrange data and to
     * check what the app sent.
     */
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        main = Screens.signedInHome();
    }

    /**
     * Opens the Delivery button on home and waits until DeliveryFragment is shown, returning it.
     * Most flows begin here, directly or through menuOf and cartWith.
     */
    private Fragment delivery() throws InterruptedException {
        Screens.click(Screens.shown(main, "HomeFragment"), R.id.frg_home_btn_delivery);
        return Screens.shown(main, "DeliveryFragment");
    }

    /** Taps the row (or button) that shows the text: the nearest clickable view around it. */
    static void tap(View root, String text) throws InterruptedException {
        // Waits for the text first because lists and dialogs fill in after background answers. If
        // it never shows, the assert fails with every shown text in its message.
        Screens.idleUntil(() -> Screens.textView(root, text) != null);
        View v = Screens.textView(root, text);
        assertNotNull(text + " in " + Screens.shownTexts(root), v);
        // Climbs parents until one has a click listener, so tapping a label inside a row or button
        // clicks the row or button. If none has one, the loop stops at the top of the view tree
        // and clicks there.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the list row that shows the text, as the list's own item click. */
    static void tapRow(View root, String text) throws InterruptedException {
        Screens.idleUntil(() -> Screens.textView(root, text) != null);
        View row = Screens.textView(root, text);
        assertNotNull(text + " in " + Screens.shownTexts(root), row);
        // Unlike tap, this climb has no stop at the top, so the text must sit inside an
        // AdapterView. List rows need the item click rather than a listener on the row.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The position is asked of the list itself, so rows that are scrolled or recycled still
        // map to the right adapter item and id. performItemClick then reaches the list's item
        // click handling.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Opens the named outlet from the delivery list and returns the outlet's menu screen once it
     * is shown.
     */
    private Fragment menuOf(String outlet) throws InterruptedException {
        tap(delivery().getView(), outlet);
        return Screens.shown(main, "DOutletDetailFragment");
    }

    /** From the cart, pays the whole order from a wallet of QAR 100 that the test gives Sara, to the default address; returns the stored order. */
    private JsonObject checkOutFromTheWallet(Fragment cart) throws Exception {
        // A wallet of 100 for user 1 is put into the store before continuing, so checkout can show
        // the balance as QAR 100.00 and pay from it.
        JsonObject wallet = new JsonObject();
        wallet.addProperty("user_id", 1);
        wallet.addProperty("amount", 100);
        JsonArray wallets = new JsonArray();
        wallets.add(wallet);
        backend.store().add("wallets", wallets);
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Fragment checkout = Screens.shown(main, "CheckOutFragment");
        Screens.showing(main, "CheckOutFragment", "  QAR 100.00  ");
        // Card is chosen first, then the balance checkbox is ticked so the wallet covers the
        // order. In placeADeliveryOrderPaidFromTheWallet, the wallet goes from 100 to 54 for a
        // total of 46.
        tapRow(checkout.getView(), "Credit Card or Debit Card ");
        Screens.click(checkout, R.id.frg_checkout_rl_balance_chkbtn);
        Screens.click(checkout, R.id.frg_checkout_rl_checkout);
        // Delivery checkout asks to confirm the address before anything is placed. Confirm carries
        // on to create the order and open tracking.
        tap(Screens.dialogShowing("Deliver to this address?").getWindow().getDecorView(), "Confirm");
        Screens.showing(main, "TrackOrderFragment", "Order # 1");
        // Takes the order at index 0, so callers rely on no order existing in the store before
        // this checkout.
        return backend.store().getAsJsonArray("delivery_orders").get(0).getAsJsonObject();
    }

    @Test
    public void anItemWithOptionsIsChargedOnceCashOnDeliveryAndItsOrderPushOpensTracking() throws Exception {
        Fragment menu = menuOf("Bean Street");
        tapRow(menu.getView(), "Iced Mocha");
        // The option sheet is a dialog found by one of its option texts. Large and Extra shot are
        // picked on it, and the counter is raised to 2 before the sheet total is checked.
        View sheet = Screens.dialogShowing("Extra shot").getWindow().getDecorView();
        tapRow(sheet, "Large");
        tapRow(sheet, "Extra shot");
        // One press of plus takes the quantity from 1 to 2. The sheet total of QAR 56.00 is for
        // that quantity, i.e. 28 each.
        sheet.findViewById(R.id.laycounter_btn_plus).performClick();
        assertTrue(Screens.shownTexts(sheet).toString(), Screens.shownTexts(sheet).contains("QAR 56.00"));
        tap(sheet, "Add to cart");
        List<String> bar = Screens.showing(main, "DOutletDetailFragment", "2 items");
        assertTrue(bar.toString(), bar.contains("QAR 56.00"));

        // checked out with the preselected cash on delivery: nothing is charged, and the order goes on to tracking
        tap(menu.getView(), "View cart");
        Screens.click(Screens.shown(main, "CartFragment"), R.id.frg_cart_rl_continue);
        Fragment checkout = Screens.shown(main, "CheckOutFragment");
        // Checkout shows QAR 66.00, and the stored order's amount below must equal this figure.
        Screens.showing(main, "CheckOutFragment", " QAR 66.00");
        Screens.click(checkout, R.id.frg_checkout_rl_checkout);
        tap(Screens.dialogShowing("Deliver to this address?").getWindow().getDecorView(), "Confirm");
        Screens.showing(main, "TrackOrderFragment", "Order # 1");
        JsonObject order = backend.store().getAsJsonArray("delivery_orders").get(0).getAsJsonObject();
        // No payment row is tapped on this checkout, so cash_on_delivery is the preselected method
        // that reaches the backend.
        assertEquals("cash_on_delivery", order.get("payment_method").getAsString());
        assertEquals("what checkout showed: the item's price once with its options", 66, order.get("amount").getAsDouble(), 0);

        // the order's push, tapped, opens its tracking
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Your order is on its way").addData("push__type", "orders__push").addData("message", "On its way")
                .addData("id", "7").addData("date", "2024-06-01 10:00:00").addData("order_id", "1").addData("order_type", "delivery").build());
        // The service posts a system notification for the push. Its content intent, launched as a
        // new MainActivity, must land on tracking for order 1, the order_id in the push data.
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSavedIntent reads the Intent held inside the notification's PendingIntent without
        // sending it.
        Intent tapped = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Screens.showing(Robolectric.buildActivity(MainActivity.class, tapped).setup().get(), "TrackOrderFragment", "Order # 1");
    }

    @Test
    public void addABuyOneGetOneFreePromotionAndOrderIt() throws Exception {
        Fragment menu = menuOf("Bean Street");
        // The promotion's sheet is found by its free Croissant. Raising the counter to 2 makes the
        // bar QAR 36.00, i.e. two lattes at 18, and the order then totals 46 with delivery.
        tapRow(menu.getView(), "Latte + free Croissant");
        View sheet = Screens.dialogShowing("Croissant").getWindow().getDecorView();
        sheet.findViewById(R.id.laycounter_btn_plus).performClick();
        tap(sheet, "Add to cart");
        Screens.showing(main, "DOutletDetailFragment", "QAR 36.00");
        tap(Screens.shown(main, "DOutletDetailFragment").getView(), "View cart");
        Fragment cart = Screens.shown(main, "CartFragment");
        JsonObject order = checkOutFromTheWallet(cart);
        assertEquals("two at 18 and 10 delivery", 46, order.get("amount").getAsDouble(), 0);
    }

    @Test
    public void aCartFromAnotherOutletAsksToClearFirst() throws Exception {
        Fragment menu = menuOf("Bean Street");
        tapRow(menu.getView(), "Iced Mocha");
        tap(Screens.dialogShowing("Extra shot").getWindow().getDecorView(), "Add to cart");
        Screens.showing(main, "DOutletDetailFragment", "1 item");
        // Going back to the outlet list keeps the Bean Street cart. Adding from Olive Grill raises
        // the clear prompt, and Yes leaves one item at QAR 55.00.
        main.getSupportFragmentManager().popBackStackImmediate();
        tap(Screens.shown(main, "DeliveryFragment").getView(), "Olive Grill");
        tapRow(Screens.shown(main, "DOutletDetailFragment").getView(), "Mixed Grill");
        tap(Screens.dialogShowing("Mixed Grill").getWindow().getDecorView(), "Add to cart");
        tap(Screens.dialogShowing("Your cart will be emptied. Continue?").getWindow().getDecorView(), "Yes");
        List<String> bar = Screens.showing(main, "DOutletDetailFragment", "1 item");
        assertTrue(bar.toString(), bar.contains("QAR 55.00"));
    }

    @Test
    public void anItemInTwoMenusIsAddedAsTapped() throws Exception {
        // The first menu's first item is copied into the second menu, so the same Latte appears in
        // two places in the outlet's expandable list.
        JsonObject latte = backend.store().getAsJsonArray("delivery_menus").get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        backend.store().getAsJsonArray("delivery_menus").get(1).getAsJsonObject().getAsJsonArray("items").add(latte.deepCopy());
        Fragment menu = menuOf("Bean Street");
        tapRow(menu.getView(), "Latte");
        tap(Screens.dialogShowing("Latte").getWindow().getDecorView(), "Add to cart");
        Screens.showing(main, "DOutletDetailFragment", "1 item");
        // After one latte the bar's price shows QAR 18.00, the base for the 36.00 after the second
        // one.
        assertEquals("the latte's price", "QAR 18.00", Screens.shownText(menu, R.id.frg_doutlets_detail_txv_orignal_price));

        // the copy at the end of the second menu
        AdapterView<?> list = menu.getView().findViewById(R.id.frg_doutlets_detail_explsv_menu);
        // Scans visible rows from the bottom for the last one showing Latte, which is the copy in
        // the second menu. getChildAt counts visible rows only, so getFirstVisiblePosition is
        // added to give the adapter position.
        int last = list.getChildCount() - 1;
        while (Screens.textView(list.getChildAt(last), "Latte") == null) {
            last--;
        }
        list.performItemClick(list.getChildAt(last), list.getFirstVisiblePosition() + last, 0);
        tap(Screens.dialogShowing("Latte").getWindow().getDecorView(), "Add to cart");
        Screens.showing(main, "DOutletDetailFragment", "2 items");
        assertEquals("two lattes", "QAR 36.00", Screens.shownText(menu, R.id.frg_doutlets_detail_txv_orignal_price));
    }

    @Test
    public void theMenuTellsOfABusyOutletOutOfZone() throws Exception {
        // Index 1 of delivery_outlets is the outlet the menu below opens as Olive Grill. It is set
        // busy and out of zone before its menu loads, so the menu shows both states.
        JsonObject grill = backend.store().getAsJsonArray("delivery_outlets").get(1).getAsJsonObject();
        grill.addProperty("delivery_operate_status", "busy");
        grill.addProperty("out_of_zone", true);
        menuOf("Olive Grill");
        assertNotNull(Screens.dialogShowing("Your address is outside this outlet's delivery zone."));
        Screens.showing(main, "DOutletDetailFragment", "Busy");
    }

    /** From home: the outlet's menu, the item added as it comes (no options), the cart opened from the bar. */
    private Fragment cartWith(String outlet, String item) throws InterruptedException {
        // Adds the item with whatever options its sheet preselects, with no changes, then opens
        // the cart from the menu's bar.
        tapRow(menuOf(outlet).getView(), item);
        tap(Screens.dialogShowing(item).getWindow().getDecorView(), "Add to cart");
        tap(Screens.shown(main, "DOutletDetailFragment").getView(), "View cart");
        return Screens.shown(main, "CartFragment");
    }

    @Test
    public void theCartChecksTheMinimumOrder() throws Exception {
        Fragment cart = cartWith("Bean Street", "Latte");
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Screens.idle();
        // One latte at 18 is under the QAR 30.00 minimum that the outlet list shows. So continue
        // keeps the cart and no checkout is added. A second latte gives 36, and checkout then
        // shows 46 with the 10 delivery.
        assertTrue("under the minimum the cart stays", cart.isVisible());
        assertNull("no checkout", main.getSupportFragmentManager().findFragmentByTag("CheckOutFragment"));
        tap(cart.getView(), "+");
        Screens.showing(main, "CartFragment", "QAR 36.00");
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Screens.showing(main, "CheckOutFragment", " QAR 46.00");
    }

    @Test
    public void addMoreGoesBackToTheMenuAndRemovingTheLastItemEmptiesTheCart() throws Exception {
        // Add more returns to the same outlet's menu while keeping the cart, which View cart
        // reopens with the latte still in it.
        Screens.click(cartWith("Bean Street", "Latte"), R.id.frg_cart_txv_addmore);
        tap(Screens.shown(main, "DOutletDetailFragment").getView(), "View cart");
        Fragment cart = Screens.shown(main, "CartFragment");
        Screens.showing(main, "CartFragment", "Latte");
        Screens.click(cart, R.id.frg_cart_lstitm_imv_del);
        Screens.idleUntil(() -> cart.getView().findViewById(R.id.frg_cart_txv_no_menuitems).isShown());
        assertTrue("no items", cart.getView().findViewById(R.id.frg_cart_txv_no_menuitems).isShown());
        // Deleting the only row empties the shared cart model on the AppConfig singleton too, not
        // just the list on screen.
        assertEquals(0, AppConfig.getInstance().mCart.getCartSize());
    }

    @Test
    public void placeADeliveryOrderPaidFromTheWallet() throws Exception {
        Fragment cart = cartWith("Bean Street", "Latte");
        tap(cart.getView(), "+");
        // The note and the no-disposables choice are made on the cart. They must reach the stored
        // order's order_notes and disposables fields.
        Screens.type(cart, R.id.frg_cart_edt_requests, "No sugar");
        Screens.click(cart, R.id.frg_cart_ll_no);
        JsonObject order = checkOutFromTheWallet(cart);
        assertEquals("36 of items and 10 delivery", 46, order.get("amount").getAsDouble(), 0);
        assertEquals("No sugar", order.get("order_notes").getAsString());
        assertEquals("no", order.get("disposables").getAsString());
        assertEquals("pending", order.get("status").getAsString());
        // The wallet starts at 100 and pays the whole 46, leaving 54 in the store.
        assertEquals(54, backend.store().getAsJsonArray("wallets").get(0).getAsJsonObject().get("amount").getAsDouble(), 0);

        Screens.click(Screens.shown(main, "TrackOrderFragment"), R.id.frg_track_order_rl_call_restaurant);
        // Call restaurant shows a dialog holding the outlet's phone number. It is dismissed so the
        // next click reaches the tracking screen underneath.
        assertNotNull("the outlet's number to call", Screens.dialogShowing("44440001"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.click(Screens.shown(main, "TrackOrderFragment"), R.id.frg_track_order_rl_ordersummary);
        List<String> summary = Screens.showing(main, "OrderSummaryFragment", "Paid from wallet");
        assertTrue(summary.toString(), summary.containsAll(Arrays.asList("Latte", "QAR 36.00", "QAR 46.00")));
    }

    @Test
    public void aCardPaymentEndsUnpaid() throws Exception {
        Fragment cart = cartWith("Olive Grill", "Mixed Grill");
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Fragment checkout = Screens.shown(main, "CheckOutFragment");
        tapRow(checkout.getView(), "Credit Card or Debit Card ");
        Screens.click(checkout, R.id.frg_checkout_rl_checkout);
        tap(Screens.dialogShowing("Deliver to this address?").getWindow().getDecorView(), "Confirm");
        // With card chosen, the order is stored first and the app then shows the gateway's web
        // view; the store is read afterwards to confirm it.
        WebView web = Screens.shown(main, "VistaMoneyWebViewFragment").getView().findViewById(R.id.webview);
        // The gateway's page goes on to its result address, which the app fetches in place of showing it.
        Screens.followPage(web);
        assertNotNull(Screens.shown(main, "ActivityHubFragment"));
        assertTrue("told", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && Screens.shownTexts(d.getWindow().getDecorView()).contains("Payment unsuccessful")));
        JsonObject order = backend.store().getAsJsonArray("delivery_orders").get(0).getAsJsonObject();
        // The gateway's result leaves payment_status at created and lands on ActivityHubFragment
        // with the unsuccessful notice. The amount 70 is the grill at 55 plus 15 delivery.
        assertEquals("created", order.get("payment_status").getAsString());
        assertEquals(70, order.get("amount").getAsDouble(), 0);
    }

    @Test
    public void aSpendAndSaveTierTakesItsSavingOffTheOrder() throws Exception {
        Fragment menu = menuOf("Olive Grill");
        Screens.showing(main, "DOutletDetailFragment", "130");
        tapRow(menu.getView(), "Mixed Grill");
        tap(Screens.dialogShowing("Mixed Grill").getWindow().getDecorView(), "Add to cart");
        tap(menu.getView(), "View cart");
        Fragment cart = Screens.shown(main, "CartFragment");
        // A second grill brings the items to 110, over the QAR 100 tier. The stored amount is 110
        // minus the 10 saving plus 15 delivery, i.e. 115, and promotion_ids lists that tier.
        tap(cart.getView(), "+");
        Screens.showing(main, "CartFragment", "QAR 100.00");
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Fragment checkout = Screens.shown(main, "CheckOutFragment");
        tapRow(checkout.getView(), "Credit Card or Debit Card ");
        Screens.click(checkout, R.id.frg_checkout_rl_checkout);
        tap(Screens.dialogShowing("Deliver to this address?").getWindow().getDecorView(), "Confirm");
        assertNotNull(Screens.shown(main, "VistaMoneyWebViewFragment"));
        JsonObject order = backend.store().getAsJsonArray("delivery_orders").get(0).getAsJsonObject();
        assertEquals("110 of items less 10 for the QAR 100 tier, and 15 delivery", 115, order.get("amount").getAsDouble(), 0);
        assertEquals("[2]", order.get("promotion_ids").toString());
    }

    @Test
    public void aPickUpOrderFromTheBranchThatTheStandInNames() throws Exception {
        Fragment cart = cartWith("Bean Street", "Latte");
        // With pick-up chosen on the cart, checkout shows the outlet's branch instead of an
        // address. Pressing checkout goes straight to the gateway without the address
        // confirmation.
        Screens.click(cart, R.id.frg_cart_ll_pickup);
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Fragment checkout = Screens.shown(main, "CheckOutFragment");
        Screens.showing(main, "CheckOutFragment", "Bean Street The Pearl");
        Screens.click(checkout, R.id.frg_checkout_rl_checkout);
        assertNotNull(Screens.shown(main, "VistaMoneyWebViewFragment"));
        JsonObject order = backend.store().getAsJsonArray("delivery_orders").get(0).getAsJsonObject();
        assertEquals("pickup", order.get("order_type").getAsString());
        // The amount is the one latte at 18 alone, with no delivery fee added.
        assertEquals("no delivery fee", 18, order.get("amount").getAsDouble(), 0);

        // paid at the gateway, the outlet readies it: the push opens tracking with the pick-up bar and refreshes it
        order.addProperty("payment_status", "success");
        order.addProperty("status", "outlet_preparing");
        // The order is made paid and preparing directly in the store, then tracking is opened the
        // way the app does after creating an order. So the screen loads that state.
        main.navToTrackOrderFragmentFromCreateOrder(1, "pickup");
        Fragment track = Screens.shown(main, "TrackOrderFragment");
        assertNotNull("the pick-up bar", track.getView().findViewById(R.id.tab_img_pickup));
        Screens.showing(main, "TrackOrderFragment", "Preparing your order");
        Screens.click(track, R.id.frg_track_order_rl_navigate);
        // Navigate starts a maps directions activity whose destination is the branch's
        // coordinates, with the comma URL-encoded.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=25.3712%2C51.5513", shadowOf(main).getNextStartedActivity().getDataString());
        order.addProperty("status", "ready_for_pickup");
        // The order push arrives as a local broadcast carrying id and type as strings. Because it
        // names the tracked pick-up order, tracking reloads it and shows the ready status.
        Intent push = new Intent("p_notification_intent_order").putExtra("p_notification_order_id", "1").putExtra("p_notification_order_type", "pickup");
        LocalBroadcastManager.getInstance(main).sendBroadcast(push);
        Screens.showing(main, "TrackOrderFragment", "Your order is ready for pick-up");
    }

    @Test
    public void aPushForAnotherDeliveryOrderLeavesThePickUpOrderTracked() throws Exception {
        Fragment cart = cartWith("Bean Street", "Latte");
        Screens.click(cart, R.id.frg_cart_ll_pickup);
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Screens.showing(main, "CheckOutFragment", "Bean Street The Pearl");
        Screens.click(Screens.shown(main, "CheckOutFragment"), R.id.frg_checkout_rl_checkout);
        assertNotNull(Screens.shown(main, "VistaMoneyWebViewFragment"));
        JsonObject order = backend.store().getAsJsonArray("delivery_orders").get(0).getAsJsonObject();
        order.addProperty("payment_status", "success");
        order.addProperty("status", "outlet_preparing");
        // A second order, id 2 as delivery, is added so that the push below names a real order
        // that is not the one being tracked.
        JsonObject other = order.deepCopy();
        other.addProperty("id", 2);
        other.addProperty("order_type", "delivery");
        backend.store().getAsJsonArray("delivery_orders").add(other);
        main.navToTrackOrderFragmentFromCreateOrder(1, "pickup");
        Screens.showing(main, "TrackOrderFragment", "Preparing your order");

        Intent push = new Intent("p_notification_intent_order").putExtra("p_notification_order_id", "2").putExtra("p_notification_order_type", "delivery");
        LocalBroadcastManager.getInstance(main).sendBroadcast(push);
        Screens.idleUntilAnswered();
        List<String> shown = Screens.showing(main, "TrackOrderFragment", "Preparing your order");
        // After the push for order 2 is handled, tracking still shows order 1 as preparing.
        assertTrue(shown.toString(), shown.contains("Order # 1"));
    }

    @Test
    public void itemsNoLongerAvailableAreRejected() throws Exception {
        Fragment cart = cartWith("Olive Grill", "Mixed Grill");
        // The grill, item 0 of the third menu, is made unavailable after it is already in the
        // cart. So the check when the order is placed lists it in a dialog and stores no order.
        backend.store().getAsJsonArray("delivery_menus").get(2).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().addProperty("available", false);
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Fragment checkout = Screens.shown(main, "CheckOutFragment");
        tapRow(checkout.getView(), "Credit Card or Debit Card ");
        Screens.click(checkout, R.id.frg_checkout_rl_checkout);
        tap(Screens.dialogShowing("Deliver to this address?").getWindow().getDecorView(), "Confirm");
        assertNotNull(Screens.dialogShowing("These items are not available"));
        assertTrue(Screens.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Mixed Grill"));
        assertEquals("no order stored", 0, backend.store().getAsJsonArray("delivery_orders").size());
    }

    /** The platform geocoder of a device at Diplomatic Street: its search finds the places whose line holds the text. */
    @Implements(Geocoder.class)
    public static class PlaceSearch {
        /**
         * One fixed place serves both lookups. Name search returns it only when its line contains
         * the typed text, so "Diplomatic" finds it and any text not in the line gives an empty
         * list. Reverse lookup returns it for any coordinates.
         */
        static final Address PLACE = new Address(Locale.ENGLISH);

        static {
            PLACE.setAddressLine(0, "Diplomatic Street, West Bay, Doha");
            PLACE.setSubLocality("West Bay");
            PLACE.setLatitude(25.325);
            PLACE.setLongitude(51.531);
        }

        @Implementation
        protected List<Address> getFromLocationName(String text, int max) {
            return PLACE.getAddressLine(0).contains(text) ? Collections.singletonList(PLACE) : Collections.emptyList();
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return Collections.singletonList(PLACE);
        }
    }

    /** Location on and allowed. */
    private static void locationOn() {
        // Grants fine location on the application shadow and enables GPS on the location manager
        // shadow, so code checking either the permission or the provider sees location as
        // available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    @Config(shadows = PlaceSearch.class)
    public void withNoAddressTheCartAddsOneThenChecksOut() throws Exception {
        // The only saved address is removed, so continuing from the cart opens LocationFragment to
        // add one. The new address is stored as default (isDefault 1), and checkout then shows its
        // nick name.
        backend.store().getAsJsonArray("delivery_addresses").remove(0);
        locationOn();
        Fragment cart = cartWith("Olive Grill", "Mixed Grill");
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Fragment location = Screens.shown(main, "LocationFragment");
        Screens.type(location, R.id.frg_location_edt_search, "Diplomatic");
        Screens.click(location, R.id.frg_location_btn_search);
        tapRow(location.getView(), "Diplomatic Street, West Bay, Doha");
        Screens.click(location, R.id.frg_location_btn_confirm);
        Fragment confirm = Screens.shown(main, "ConfirmAddressFragment");
        Screens.type(confirm, R.id.frg_confadd_edt_nick_name, "Office");
        Screens.type(confirm, R.id.frg_confadd_edt_building, "7");
        Screens.click(confirm, R.id.frg_confadd_btn_save);
        Screens.showing(main, "CheckOutFragment", "Office");
        JsonObject added = backend.store().getAsJsonArray("delivery_addresses").get(0).getAsJsonObject();
        assertEquals("Diplomatic Street, West Bay, Doha", added.get("address").getAsString());
        assertEquals(1, added.get("isDefault").getAsInt());
    }

    @Test
    public void removeASavedAddressFromAccount() throws Exception {
        // A copy of the default address with id 2, nick name Work and isDefault 0 gives a second
        // row that can be removed while Home stays.
        JsonObject work = backend.store().getAsJsonArray("delivery_addresses").get(0).getAsJsonObject().deepCopy();
        work.addProperty("id", 2);
        work.addProperty("nick_name", "Work");
        work.addProperty("isDefault", 0);
        backend.store().getAsJsonArray("delivery_addresses").add(work);
        delivery();
        Screens.showing(main, "DeliveryFragment", "Home");
        main.findViewById(R.id.main_act_tab_account).performClick();
        Screens.click(Screens.shown(main, "AccountFragment"), R.id.frg_account_rl_addresses);
        Fragment addresses = Screens.shown(main, "AddressesFragment");
        Screens.showing(main, "AddressesFragment", "Work");
        ((View) Screens.textView(addresses.getView(), "Work").getParent()).findViewById(R.id.frg_addrsses_adptr_ll_options).performClick();
        // The row's options button opens a popup window. The application shadow's latest popup is
        // that menu, and its remove entry asks for confirmation.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_menu_addresses_ll_remove).performClick();
        tap(Screens.dialogShowing("Do you want to remove this address?").getWindow().getDecorView(), "Yes");
        Screens.idleUntil(() -> Screens.textView(addresses.getView(), "Work") == null);
        assertTrue(Screens.shownTexts(addresses.getView()).toString(), Screens.textView(addresses.getView(), "Work") == null);
        assertTrue(Screens.shownTexts(addresses.getView()).contains("Home"));
        assertEquals(1, backend.store().getAsJsonArray("delivery_addresses").size());
    }

    @Test
    public void editASavedAddressFromAccount() throws Exception {
        // Location is turned on because editing passes through LocationFragment. Its confirm is
        // pressed there without any search.
        locationOn();
        delivery();
        Screens.showing(main, "DeliveryFragment", "Home");
        main.findViewById(R.id.main_act_tab_account).performClick();
        Screens.click(Screens.shown(main, "AccountFragment"), R.id.frg_account_rl_addresses);
        Fragment addresses = Screens.shown(main, "AddressesFragment");
        Screens.showing(main, "AddressesFragment", "Home");
        ((View) Screens.textView(addresses.getView(), "Home").getParent()).findViewById(R.id.frg_addrsses_adptr_ll_options).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_menu_addresses_ll_edit).performClick();
        Screens.click(Screens.shown(main, "LocationFragment"), R.id.frg_location_btn_confirm);
        Fragment confirm = Screens.shown(main, "ConfirmAddressFragment");
        ((EditText) confirm.getView().findViewById(R.id.frg_confadd_edt_nick_name)).setText("Villa");
        Screens.click(confirm, R.id.frg_confadd_btn_save);
        Screens.showing(main, "AddressesFragment", "Villa");
        // Only the nick name was changed, so street keeps its stored value. The list still holds
        // one address, showing the edit updated the existing entry instead of adding one.
        JsonObject edited = backend.store().getAsJsonArray("delivery_addresses").get(0).getAsJsonObject();
        assertEquals("Villa", edited.get("nick_name").getAsString());
        assertEquals("Porto Arabia", edited.get("street").getAsString());
        assertEquals(1, backend.store().getAsJsonArray("delivery_addresses").size());
    }

    @Test
    public void favouriteABrandFromTheList() throws Exception {
        Fragment d = delivery();
        Screens.showing(main, "DeliveryFragment", "Olive Grill");
        ((View) Screens.textView(d.getView(), "Olive Grill").getParent().getParent()).findViewById(R.id.frg_doutlets_lstitm_ll_isfavorite).performClick();
        // The favourite is written by a background request, so the test waits until the store has
        // the array with an entry. Its outlet_id 2 is Olive Grill's, and user_id is 1.
        Screens.idleUntil(() -> backend.store().has("delivery_favourites") && backend.store().getAsJsonArray("delivery_favourites").size() > 0);
        JsonObject favourite = backend.store().getAsJsonArray("delivery_favourites").get(0).getAsJsonObject();
        assertEquals(2, favourite.get("outlet_id").getAsInt());
        assertEquals(1, favourite.get("user_id").getAsInt());
    }

    @Test
    public void searchDeliveryOutlets() throws Exception {
        Fragment d = delivery();
        Screens.click(d, R.id.frg_dhome_tool_bar_rl_search);
        Fragment search = Screens.shown(main, "SearchDOutletsFragment");
        // before anything is typed: the trending searches of home's defaults
        tapRow(search.getView(), "Iced Mocha");
        Screens.showing(main, "SearchDOutletsFragment", "Bean Street");
        // a word that matches nothing: the screen's own "none found", and no error dialog
        EditText words = search.getView().findViewById(R.id.frg_searchdoutlet_edt_search);
        Screens.type(search, R.id.frg_searchdoutlet_edt_search, "sushi");
        // The search editor action submits the typed word. The empty-result text must then show
        // with no dialog left open over it.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the search's own answer closes its loader
        Screens.idleUntil(() -> search.getView().findViewById(R.id.frg_searchdoutlet_offers_txv_no_outlets).isShown()
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue("no dialog over the empty result", ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The field is cleared so that "grill" is the whole query, not appended to "sushi".
        words.getText().clear();
        Screens.type(search, R.id.frg_searchdoutlet_edt_search, "grill");
        tapRow(search.getView(), "Mixed Grill");
        // The grill results hold Olive Grill but not Bean Street. Tapping the outlet opens its
        // menu with Mixed Grill.
        List<String> found = Screens.showing(main, "SearchDOutletsFragment", "Olive Grill");
        assertTrue(found.toString(), !found.contains("Bean Street"));
        tap(search.getView(), "Olive Grill");
        Screens.showing(main, "DOutletDetailFragment", "Mixed Grill");
    }

    @Test
    public void aSearchResultTappedWhileTheResultsReloadWaitsForThem() throws Exception {
        Screens.click(delivery(), R.id.frg_dhome_tool_bar_rl_search);
        Fragment search = Screens.shown(main, "SearchDOutletsFragment");
        Screens.type(search, R.id.frg_searchdoutlet_edt_search, "grill");
        tapRow(search.getView(), "Mixed Grill");
        Screens.showing(main, "SearchDOutletsFragment", "Olive Grill");
        // what pull-to-refresh runs; the row is tapped before its answer comes
        ((SearchDOutletsFragment) search).reloadData();
        View row = Screens.textView(search.getView(), "Olive Grill");
        // Climbs to the row's click listener as tap does, but clicks at once without waiting for
        // the reload's answer. After the answers come, a normal tap must still open the outlet's
        // menu.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Screens.idleUntilAnswered();
        tap(search.getView(), "Olive Grill");
        Screens.showing(main, "DOutletDetailFragment", "Mixed Grill");
    }

    @Test
    public void savedCardsFromAccount() throws Exception {
        // Two saved cards for user 1 are put in the store. The list labels them by brand and last
        // four digits, e.g. Visa **1111.
        JsonObject card = new JsonObject();
        card.addProperty("id", 5);
        card.addProperty("user_id", 1);
        card.addProperty("card_mask", "411111XXXXXX1111");
        card.addProperty("card_token", "tok_5");
        JsonObject other = card.deepCopy();
        other.addProperty("id", 6);
        other.addProperty("card_mask", "555555XXXXXX4444");
        JsonArray cards = new JsonArray();
        cards.add(card);
        cards.add(other);
        backend.store().add("saved_cards", cards);
        main.findViewById(R.id.main_act_tab_account).performClick();
        Screens.click(Screens.shown(main, "AccountFragment"), R.id.frg_account_rl_cards);
        Fragment list = Screens.shown(main, "DAllCreditCardsFragment");
        Screens.showing(main, "DAllCreditCardsFragment", "Visa **1111");

        // a tapped card becomes the default, kept with the user's data
        tapRow(list.getView(), "Mastercard **4444");
        // Tapping a card row stores that card's last four digits as the user's default on the
        // AppConfig singleton.
        assertEquals("4444", AppConfig.getInstance().mUser.getmUserDefaultCard());

        // adding one goes through the card gateway's page, which (billing) refuses
        Screens.click(list, R.id.frg_dallcreditcard_txv_newcard);
        Screens.followPage(Screens.shown(main, "VistaMoneyAddCardWebViewFragment").getView().findViewById(R.id.webview));
        assertNotNull(Screens.dialogShowing("Adding card unsuccessful"));
        // The gateway's page refuses the new card, so the store still holds the two cards it
        // started with.
        assertEquals(2, backend.store().getAsJsonArray("saved_cards").size());

        Screens.dialogShowing("Adding card unsuccessful").dismiss();
        // The web view fragment is popped inclusively to get back to the card list. Remove there
        // deletes one card, and the wait covers the background request.
        main.getSupportFragmentManager().popBackStackImmediate("VistaMoneyAddCardWebViewFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        tap(Screens.shown(main, "DAllCreditCardsFragment").getView(), "Remove");
        Screens.idleUntil(() -> backend.store().getAsJsonArray("saved_cards").size() == 1);
        assertEquals(1, backend.store().getAsJsonArray("saved_cards").size());

        // checkout's payment method opens the same list
        main.findViewById(R.id.main_act_tab_home).performClick();
        Screens.click(cartWith("Olive Grill", "Mixed Grill"), R.id.frg_cart_rl_continue);
        Screens.click(Screens.shown(main, "CheckOutFragment"), R.id.frg_checkout_txv_edit_payment_method);
        Screens.showing(main, "DAllCreditCardsFragment", "Mastercard **4444");
    }

    @Test
    public void outsideHoursTheScheduleAndItemTimingsAreTold() throws Exception {
        // Times are taken at UTC+3 and written as HH:MM:SS. If now is 10:15:30, later is
        // "16:15:30" plus ":00", and substring keeps "16:15:30". At a whole minute toString gives
        // "16:15", so the suffix makes "16:15:00". Start and end both six hours ahead mean
        // delivery is closed now.
        LocalTime qatar = LocalTime.now(ZoneOffset.ofHours(3));
        String later = qatar.plusHours(6).withNano(0).toString() + ":00";
        JsonObject schedule = backend.store().getAsJsonObject("delivery_schedule");
        schedule.addProperty("start_time", later.substring(0, 8));
        schedule.addProperty("end_time", later.substring(0, 8));
        JsonObject box = backend.store().getAsJsonArray("delivery_menus").get(1).getAsJsonObject().getAsJsonArray("items").get(1).getAsJsonObject();
        // The Breakfast Box's hours are set to a window two to three hours from now, to the
        // minute, so it is outside its hours when tapped.
        box.getAsJsonArray("hours").set(0, new JsonPrimitive(qatar.plusHours(2).withNano(0).withSecond(0) + ":00"));
        box.getAsJsonArray("hours").set(1, new JsonPrimitive(qatar.plusHours(3).withNano(0).withSecond(0) + ":00"));
        Fragment d = delivery();
        assertTrue("the schedule notice", showingDialogWith("Orders open again when the kitchens do."));
        tap(d.getView(), "Bean Street");
        tapRow(Screens.shown(main, "DOutletDetailFragment").getView(), "Breakfast Box");
        assertTrue("the item's hours", showingDialogWith("This item can be ordered during:"));
    }

    /** Whether a shown dialog has a text that holds the part. */
    private static boolean showingDialogWith(String part) throws InterruptedException {
        // Looks through every shown dialog, not only the latest, and matches by substring, so a
        // notice partly covered by another dialog or with extra words still counts.
        BooleanSupplier found = () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && Screens.shownTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(part)));
        Screens.idleUntil(found);
        // The check is run once more after the wait, so the result is false if the wait ended
        // without any matching dialog.
        return found.getAsBoolean();
    }

    @Test
    public void checkoutPicksAnotherAddressAsTheDefault() throws Exception {
        // A copy of Home with id 2, nick name Work, another address line and isDefault 0 gives a
        // second address to pick during checkout.
        JsonObject work = backend.store().getAsJsonArray("delivery_addresses").get(0).getAsJsonObject().deepCopy();
        work.addProperty("id", 2);
        work.addProperty("nick_name", "Work");
        work.addProperty("address", "Diplomatic Street, West Bay");
        work.addProperty("isDefault", 0);
        backend.store().getAsJsonArray("delivery_addresses").add(work);
        Fragment cart = cartWith("Olive Grill", "Mixed Grill");
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Fragment checkout = Screens.shown(main, "CheckOutFragment");
        Screens.showing(main, "CheckOutFragment", "Home");
        Screens.click(checkout, R.id.frg_checkout_rl_checkout);
        // Select another address opens a list dialog, found by its Work text. Choosing Work there
        // makes checkout show Work.
        tap(Screens.dialogShowing("Deliver to this address?").getWindow().getDecorView(), "Select another address");
        tapRow(Screens.dialogShowing("Work").getWindow().getDecorView(), "Work");
        Screens.showing(main, "CheckOutFragment", "Work");
        // work is the same JsonObject that was added to the store's array, so this wait sees the
        // backend's change to it directly. Home is expected back at 0.
        Screens.idleUntil(() -> work.get("isDefault").getAsInt() == 1);
        assertEquals("the stand-in keeps the new default", 1, work.get("isDefault").getAsInt());
        assertEquals(0, backend.store().getAsJsonArray("delivery_addresses").get(0).getAsJsonObject().get("isDefault").getAsInt());
    }

    @Test
    public void aClosedOutletTakesNoOrder() throws Exception {
        Fragment cart = cartWith("Olive Grill", "Mixed Grill");
        // The outlet is closed only after the cart is built. So it is the check when the order is
        // placed that refuses it, with its notice and no stored order.
        backend.store().getAsJsonArray("delivery_outlets").get(1).getAsJsonObject().addProperty("delivery_operate_status", "closed");
        Screens.click(cart, R.id.frg_cart_rl_continue);
        Fragment checkout = Screens.shown(main, "CheckOutFragment");
        tapRow(checkout.getView(), "Credit Card or Debit Card ");
        Screens.click(checkout, R.id.frg_checkout_rl_checkout);
        tap(Screens.dialogShowing("Deliver to this address?").getWindow().getDecorView(), "Confirm");
        assertTrue(showingDialogWith("Olive Grill is not accepting orders right now."));
        assertEquals("no order stored", 0, backend.store().getAsJsonArray("delivery_orders").size());
    }

    @Test
    public void outletsListFromTheStandIn() throws Exception {
        Fragment d = delivery();
        List<String> texts = Screens.showing(main, "DeliveryFragment", "Olive Grill");
        // The list shows the default address's nick name and each outlet's minimum order. Bean
        // Street's menu then shows the same QAR 30.00.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Home", "Bean Street", "Minimum order: QAR 30.00")));
        tap(d.getView(), "Bean Street");
        Screens.showing(main, "DOutletDetailFragment", "QAR 30.00");
    }
}
