package com.telsarel.TelsaRel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarel.TelsaRel.Utils.AppConfig;

import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the tests and the start share: the backend stand-in on the port the app points at, and the main looper. */
public final class Screens {

    private static BackendServer server;

    private Screens() {
    }

    /**
     * Starts the backend stand-in once per test run, seeded from its data file, and drops AppConfig,
     * whose state would outlive Robolectric's per-test application.
     */
    public static synchronized void startBackend() throws Exception {
        if (server == null) {
            server = new BackendServer();
            try {
                server.start(18089);
            } catch (BindException alreadyRunning) {
                // started by a test class in another Robolectric sandbox of this JVM
            }
        }
        Field instance = AppConfig.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper (and its clock) until the condition holds; loopj posts its answers there. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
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
