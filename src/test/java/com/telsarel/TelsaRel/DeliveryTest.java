package com.telsarel.TelsaRel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Delivery and pick-up from home's "Delivery": outlets, menu, cart, checkout, addresses, tracking. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        main = Screens.signIn("55555555", "1234");
        Screens.showing(main, "HomeFragment", "Buy 1 Get 1 Free Blow-Dry");
    }

    private Fragment delivery() throws InterruptedException {
        Screens.click(Screens.shown(main, "HomeFragment"), R.id.frg_home_btn_delivery);
        return Screens.shown(main, "DeliveryFragment");
    }

    /** Taps the row (or button) that shows the text: the nearest clickable view around it. */
    static void tap(View root, String text) throws InterruptedException {
        Screens.idleUntil(() -> Screens.textView(root, text) != null);
        View v = Screens.textView(root, text);
        assertNotNull(text + " in " + Screens.shownTexts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void outletsListFromTheStandIn() throws Exception {
        Fragment d = delivery();
        List<String> texts = Screens.showing(main, "DeliveryFragment", "Olive Grill");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Home", "Bean Street", "Minimum order: QAR 30.00")));
        tap(d.getView(), "Bean Street");
        Screens.showing(main, "DOutletDetailFragment", "QAR 30.00");
    }
}
