package com.telsarel.TelsaRel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.PicassoProvider;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.GPSTracker;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import backend.BackendServer;

/** What the tests and the start share: the backend stand-in on the port the app points at, and the main looper. */
public final class Screens {

    private static final String RESET = "telsarel.backend.reset";
    /** The stand-in on port 18089, started in this sandbox; null where another sandbox's serves. */
    private static BackendServer server;

    private Screens() {
    }

    /**
     * Starts the backend stand-in once per test run and puts it back to its seed for each test (a taken
     * port, such as the README's stand-alone server, fails the test at once), and
     * drops AppConfig, whose state would outlive Robolectric's per-test application.
     */
    public static synchronized BackendServer startBackend() throws Exception {
        Object sharedReset = System.getProperties().get(RESET);
        if (server != null || sharedReset != null) {
            settle();
        }
        if (server == null && sharedReset == null) {
            server = new BackendServer();
            server.start(18089);
            // The app's https calls (Branch's API) trust the stand-in's own certificate, as a device given it would.
            HttpsURLConnection.setDefaultSSLSocketFactory(server.branchTls().getSocketFactory());
            // Each Robolectric sandbox (AppStart's graphics mode has its own) loads its own copy of these
            // classes: the others reset this server through a JDK type that all of them share.
            System.getProperties().put(RESET, (Callable<Object>) () -> {
                server.reset();
                return null;
            });
        } else if (server != null) {
            server.reset();
        } else {
            ((Callable<?>) sharedReset).call();
        }
        dropAppConfig();
        return server;
    }

    /**
     * Lets the answers that the last test's screens still await land now, while those screens and their
     * AppConfig live, and not in the middle of the next test (a late 401, say, would sign it out).
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /** Forgets AppConfig (read again from the stored preferences) and GPSTracker (bound to the last test's location service), as a new process would. */
    public static void dropAppConfig() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AppConfig.class, GPSTracker.class}) {
            Field instance = singleton.getDeclaredField("ourInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** IntroActivity as launched, once the splash has passed to the start-up screen. */
    public static IntroActivity startUp() throws InterruptedException {
        // A device has an ANDROID_ID, which sign-up and sign-in send; Robolectric's settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Android creates the manifest's content providers at the start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shown(activity, "StartUpFragment");
        return activity;
    }

    /** From the start-up screen: sign-up with the number and PIN typed in; returns the sign-up screen. */
    public static Fragment signUp(IntroActivity activity, String number, String pin) throws InterruptedException {
        click(shown(activity, "StartUpFragment"), R.id.frg_start_up_btn_view_offers);
        Fragment signUp = shown(activity, "SignUpFragment");
        type(signUp, R.id.frg_sign_up_edt_phone_number, number);
        type(signUp, R.id.frg_sign_up_pev_passcode, pin);
        click(signUp, R.id.frg_sign_up_btn_signup);
        return signUp;
    }

    /** From the start-up screen: signs in with the local number and PIN; returns the main screen that opens. */
    public static MainActivity signIn(String number, String pin) throws Exception {
        IntroActivity intro = startUp();
        click(shown(intro, "StartUpFragment"), R.id.frg_start_up_rl_login);
        Fragment signIn = shown(intro, "CategoryParentHubFragment");
        type(signIn, R.id.frg_sign_in_edt_phone_number, number);
        type(signIn, R.id.frg_sign_in_pev_passcode, pin);
        click(signIn, R.id.frg_sign_in_btn_login);
        return (MainActivity) opened(intro);
    }

    /** Sara (5555 5555, PIN 1234) signed in from the start-up screen, once home shows its offers; returns the main screen. */
    public static MainActivity signedInHome() throws Exception {
        MainActivity main = signIn("55555555", "1234");
        showing(main, "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
        return main;
    }

    /** Waits until the screen with the tag shows the text, and returns what it shows (fails if it never does). */
    public static List<String> showing(FragmentActivity activity, String tag, String text) throws InterruptedException {
        Fragment screen = shown(activity, tag);
        Assert.assertNotNull(tag + " is shown", screen);
        idleUntil(() -> shownTexts(screen.getView()).contains(text));
        List<String> texts = shownTexts(screen.getView());
        Assert.assertTrue(tag + " shows " + text + ": " + texts, texts.contains(text));
        return texts;
    }

    /** The shown TextView under the view with exactly this text (null if none). */
    public static TextView textView(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the fragment with the tag is shown and returns it (null if it never is). */
    public static Fragment shown(FragmentActivity activity, String tag) throws InterruptedException {
        idleUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isVisible();
        });
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible() ? f : null;
    }

    public static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    /** Types the text into the field key by key, as a user does. */
    public static void type(Fragment fragment, int id, String text) {
        EditText field = fragment.getView().findViewById(id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Waits for the view to show a text and returns it ("" while it stays hidden). */
    public static String shownText(Fragment fragment, int id) throws InterruptedException {
        TextView view = fragment.getView().findViewById(id);
        idleUntil(() -> view.isShown() && view.getText().length() > 0);
        return view.isShown() ? view.getText().toString() : "";
    }

    /** Waits for the activity to open another, then builds that one as Android would (null if none opens). */
    public static Activity opened(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        if (next[0] == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Waits for a dialog showing the text and returns it (null if none shows). */
    public static Dialog dialogShowing(String text) throws InterruptedException {
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shownTexts(d.getWindow().getDecorView()).contains(text);
        });
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && shownTexts(d.getWindow().getDecorView()).contains(text) ? d : null;
    }

    /** Waits for a toast and returns its message (the app's toasts carry their own view). */
    public static String toastShown() throws InterruptedException {
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.toast_txv_message)).getText().toString();
    }

    /** Loads the WebView's page as the WebView would and hands the address that the page goes on to to its client. */
    public static void followPage(WebView web) throws IOException {
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher next = Pattern.compile("http-equiv=\"refresh\" content=\"0; url=([^\"]+)\"").matcher(page);
        Assert.assertTrue("the page goes on: " + page, next.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next.group(1));
    }

    /** As idleUntil, then again once the answers to earlier keystrokes, which may come later, have landed. */
    public static void idleUntilSettled(BooleanSupplier condition) throws InterruptedException {
        idleUntil(condition);
        Thread.sleep(300);
        idleUntil(condition);
    }

    /**
     * Runs the main looper until every call of the app (loopj's requests, each run on a pool thread) has been
     * answered and what the answers started has run, so that no answer lands in the next test.
     */
    public static void idleUntilAnswered() throws InterruptedException {
        idleUntilSettled(() -> shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().values().stream()
                .flatMap(Arrays::stream).noneMatch(frame -> frame.getClassName().equals("com.loopj.android.http.AsyncHttpRequest")));
    }

    /**
     * Runs the main looper (and its clock) until the condition holds; loopj posts its answers there. It gives up
     * after 20 s of the app's clock, or later while less than 20 s have really passed (a slow machine's server).
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        idleUntil(condition, 20_000_000_000L);
    }

    /** Runs the main looper for 20 s of the app's clock, whatever comes. */
    public static void idle() throws InterruptedException {
        idleUntil(() -> false, 0);
    }

    private static void idleUntil(BooleanSupplier condition, long realNanos) throws InterruptedException {
        long start = System.nanoTime();
        for (int i = 0; !condition.getAsBoolean() && (i < 200 || System.nanoTime() - start < realNanos); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews (buttons included) under the view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
