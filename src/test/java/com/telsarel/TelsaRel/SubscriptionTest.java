package com.telsarel.TelsaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Unlocking offers: the eligibility of the user's number, from the stand-in, decides the banner and the screen that opens. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
    }

    /** Signs in and waits for home to learn the number's eligibility. */
    private MainActivity home(String number, String pin, String eligibility) throws Exception {
        MainActivity main = Screens.signIn(number, pin);
        assertNotNull(Screens.shown(main, "HomeFragment"));
        Screens.idleUntil(() -> AppConfig.getInstance().strUnlockOffersType.equals(eligibility));
        assertEquals(eligibility, AppConfig.getInstance().strUnlockOffersType);
        return main;
    }

    @Test
    public void anEligibleNumbersUnlockButtonOpensTheFreeBundleScreen() throws Exception {
        MainActivity main = home("55555555", "1234", "eligible");
        Fragment home = Screens.shown(main, "HomeFragment");
        assertTrue(home.getView().findViewById(R.id.frg_home_imv_subscription_banner).isShown());
        Screens.click(home, R.id.frg_home_btn_prehome_unlock_offers);
        assertNotNull(Screens.shown(main, "QatarEligibleFragment"));
    }

    @Test
    public void aSuspendedNumbersBannerOpensTheSuspendedScreen() throws Exception {
        MainActivity main = home("77777777", "3456", "suspended");
        Screens.click(Screens.shown(main, "HomeFragment"), R.id.frg_home_imv_subscription_banner);
        assertNotNull(Screens.shown(main, "SuspendedSubscriptionFragment"));
    }
}
