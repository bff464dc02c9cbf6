/*
 * Checks push handling and the notifications list. Each test calls the messaging service's
 * onMessageReceived or onNewToken directly with a message built by push(). It then checks what the
 * notification manager shadow collected, what local broadcasts carried, or the screens that
 * tapping a notification opens. Notification taps are replayed by starting MainActivity with the
 * content intent's saved Intent, or by handing that intent to an already open MainActivity. The
 * last test also deletes list entries and checks the backend's notification store shrinking.
 */
package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_getAuthorization;
import com.telsarel.TelsaRel.IntroAuxiliaries.FCMAuxiliries.MyFirebaseMessagingService;
import com.telsarel.TelsaRel.Utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Pushes arriving and opened, and the notifications list of the account screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private BackendServer backend;
    /**
     * Created through Robolectric.setupService so it has a context; the messaging library is never
     * involved, because tests call its callbacks directly.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }


    /** A push in the app's own payload; extra pairs are added to the data. */
    private static RemoteMessage push(String type, String title, String... more) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", title).addData("push__type", type).addData("message", "About " + title)
                .addData("id", "7").addData("date", "2024-06-01 10:00:00");
        // Later pairs are added after the fixed keys, so a repeated key such as "title" would be
        // added a second time.
        for (int i = 0; i < more.length; i += 2) {
            message.addData(more[i], more[i + 1]);
        }
        return message.build();
    }

    private static List<Notification> posted() {
        // The shadow keeps every notification posted in this test, so counts start at zero for
        // each test.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Taps the posted notification: MainActivity as its intent starts it. */
    private static MainActivity tap(Notification notification) {
        // A PendingIntent cannot be fired here, so its saved Intent is used to build the activity
        // the system would start.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void aGiftPushIsShownToTheSignedInUserAndOpensTheReceivedGifts() throws Exception {
        Screens.showing(Screens.signIn("55555555", "1234"), "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        // A gift push with an empty page_redirection; tapping it leads to the received gifts.
        service.onMessageReceived(push("gift__receiver__push", "You received a gift", "page_redirection", ""));
        // Exactly one notification is posted for one push.
        assertEquals(1, posted().size());
        assertEquals("You received a gift", posted().get(0).extras.getString(Notification.EXTRA_TITLE));

        MainActivity main = tap(posted().get(0));
        Screens.showing(main, "GiftsFragment", "Buy 1 Get 1 Free Blow-Dry");
        // The gifts fragment ends up on top of the new activity's stack.
        assertEquals("GiftsFragment", main.returnStackFragmentTag());
    }

    @Test
    public void aPushForNobodySignedInIsNotShown() throws Exception {
        // With nobody signed in, the push is dropped and nothing is posted.
        service.onMessageReceived(push("gift__receiver__push", "You received a gift"));
        assertEquals(0, posted().size());
    }

    @Test
    public void anOrderPushReachesTheOpenOrderTrackingAndANewTokenIsKept() throws Exception {
        Screens.signIn("55555555", "1234");
        // Collects each "order id, space, order type" heard on the order broadcast.
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("p_notification_order_id") + " " + intent.getStringExtra("p_notification_order_type"));
            }
        }, new IntentFilter("p_notification_intent_order"));
        // Order id "41" and type "delivery" travel as extra data pairs.
        service.onMessageReceived(push("orders__push", "Your order is on its way", "order_id", "41", "order_type", "delivery"));
        // The broadcast may be delivered on a later looper turn, so the test waits for it.
        Screens.idleUntil(() -> !heard.isEmpty());
        assertEquals("[41 delivery]", heard.toString());
        // The order push is also posted as a notification, besides the broadcast.
        assertEquals(1, posted().size());

        // Calls the token callback directly, as the messaging library would when the token
        // changes.
        service.onNewToken("token-2");
        Screens.dropAppConfig();
        assertEquals("token-2", AppConfig.getInstance().loadFCMToken());
    }

    @Test
    public void aStartWithNoStoredTokenGetsANewOneForTheDevice() throws Exception {
        Screens.showing(Screens.signIn("55555555", "1234"), "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        service.onNewToken("token-3");
        // Signs out, so the next MainActivity starts without a stored authorization.
        AppConfig.getInstance().navtoLogin();
        // The static response is reset, so the wait below sees only the response from the new
        // activity.
        Home_WebHit_Post_getAuthorization.responseObject = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        // Starting MainActivity requests a fresh authorization, and the test waits for its answer.
        Screens.idleUntil(() -> Home_WebHit_Post_getAuthorization.responseObject != null);
        assertTrue(Home_WebHit_Post_getAuthorization.responseObject.getData().getAuthorization().length() > 0);
        // home's calls that went out before the token are answered 401, and each signs out: the test ends after those
        Screens.idleUntilAnswered();
    }

    @Test
    public void aPushOfAnotherKindTappedWhileTheAppIsOpenOpensItInTheNotificationsList() throws Exception {
        MainActivity main = Screens.signIn("55555555", "1234");
        Screens.showing(main, "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        main.findViewById(R.id.main_act_tab_gifts).performClick();
        Screens.showing(main, "GiftsFragment", "Buy 1 Get 1 Free Blow-Dry");
        // A CMS push with page_redirection "Offers" and empty page and image fields.
        service.onMessageReceived(push("cms__push", "Weekend treats", "page_redirection", "Offers", "page", "",
                "isMultipleChild", "0", "image", ""));
        // the notification's intent reaches the open MainActivity (single top)
        main.onNewIntent(shadowOf(posted().get(0).contentIntent).getSavedIntent());
        // The opened push shows its message, built by push() as "About " plus the title.
        assertNotNull("the push opened", Screens.dialogShowing("About Weekend treats"));
        assertNotNull("with its title", Screens.dialogShowing("Weekend treats"));
        // The list behind the dialog shows the stored text of that notification, not the pushed
        // message.
        Screens.showing(main, "NotificationsFragment", "Two lattes for one at Bean Street this weekend");
    }

    @Test
    public void theListFromAccountOpensDeletesBySwipeAndDeletesAll() throws Exception {
        MainActivity main = Screens.signIn("55555555", "1234");
        Screens.showing(main, "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        main.findViewById(R.id.main_act_tab_account).performClick();
        Fragment account = Screens.shown(main, "AccountFragment");
        // The account screen's notifications row opens the list.
        Screens.click(account, R.id.frg_account_rl_notifications);
        List<String> shown = Screens.showing(main, "NotificationsFragment", "You received a gift");
        // Latest first, so the later notification comes before the gift notice.
        assertTrue("latest first: " + shown, shown.indexOf("Weekend treats") < shown.indexOf("You received a gift"));
        Fragment list = Screens.shown(main, "NotificationsFragment");

        View row = Screens.textView(list.getView(), "Weekend treats");
        // Climbs from the title text to the row container, which handles the tap.
        while (row.getId() != R.id.frg_notification_adapter_ll_main_cntnr) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Tapping a row opens its full text in a dialog.
        assertNotNull("opened", Screens.dialogShowing("Two lattes for one at Bean Street this weekend"));

        View swipe = row;
        // Climbs further to the swipe layout that handles the drag.
        while (swipe.getId() != R.id.swipe_layout) {
            swipe = (View) swipe.getParent();
        }
        // All events in one gesture share the same down time t; only the event times differ.
        long t = SystemClock.uptimeMillis();
        float y = swipe.getHeight() / 2f;
        // A leftward drag from x 300 to 40 over 150 ms, 260 pixels, at the row's vertical centre.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 40, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 40, y, 0));
        View delete = swipe.findViewById(R.id.notification_delete_rl);
        // The drag reveals the delete view.
        assertEquals("swiped open", View.VISIBLE, delete.getVisibility());
        // a tap where the delete view shows, once the row has moved aside
        View top = (View) row.getParent();
        // Fully open means shifted left by exactly the delete view's width, for example -120 for a
        // width of 120.
        Screens.idleUntil(() -> top.getTranslationX() == -delete.getWidth());
        // The centre of the delete view, in the swipe layout's coordinates.
        float x = delete.getLeft() + delete.getWidth() / 2f;
        // A new tap gesture with its own down time, 500 ms after the swipe began.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t + 500, t + 500, MotionEvent.ACTION_DOWN, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t + 500, t + 550, MotionEvent.ACTION_UP, x, y, 0));
        // The backend deletes the entry asynchronously, so the test waits until one notification
        // is left.
        Screens.idleUntil(() -> backend.store().getAsJsonArray("notifications").size() == 1);
        assertEquals(1, backend.store().getAsJsonArray("notifications").size());
        // The list reloads separately from the backend write, so it is waited for on its own.
        Screens.idleUntil(() -> ((ListView) list.getView().findViewById(R.id.frg_notification_lsv)).getCount() == 1);
        assertEquals(1, ((ListView) list.getView().findViewById(R.id.frg_notification_lsv)).getCount());
        assertTrue(!Screens.shownTexts(list.getView()).contains("Weekend treats"));

        // Delete all empties the backend store, and the list shows its not-found text.
        Screens.click(list, R.id.frg_notification_txv_delete_all);
        Screens.idleUntil(() -> list.getView().findViewById(R.id.frg_notification_txv_nt_found).isShown());
        assertEquals(0, backend.store().getAsJsonArray("notifications").size());
        assertTrue("nothing left", list.getView().findViewById(R.id.frg_notification_txv_nt_found).isShown());
    }
}
