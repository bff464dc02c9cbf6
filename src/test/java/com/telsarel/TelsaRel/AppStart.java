package com.telsarel.TelsaRel;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): IntroActivity under Robolectric with the backend stand-in; the splash
 * passes, then the start-up screen's texts are printed and its picture saved as target/start-up.png.
 * Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.startBackend();
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Screens.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("StartUpFragment") != null);

        View root = activity.getWindow().getDecorView();
        System.out.println("Start-up screen shows:");
        for (String text : Screens.shownTexts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-up.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Picture: target/start-up.png");
    }
}
