package com.calmeria.qpayandroidsdk.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calmeria.qpayandroidsdk.activities.TestActivity;
import com.calmeria.qpayandroidsdk.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * The secure hash the gateway checks: Base64 (with its trailing newline) of HMAC-SHA256, keyed by
 * the secret key, over "gatewayId=..,amount=..,referenceId=.." with the amount at two decimals,
 * rounded half down. Expected values were computed outside the app (openssl dgst -sha256 -hmac).
 */
@RunWith(RobolectricTestRunner.class)
public class QpaySdkTest {

    @Test
    public void paymentHashRoundsHalfDown() {
        // 12.345 is signed as 12.34, not 12.35.
        assertEquals("C/sz82pW1uq0BgNh6jEPpRI/tOIaou6hq9irhe9JcqI=\n",
                QpaySdk.createSecureHash("GW1", new BigDecimal("12.345"), "REF7", "k3y"));
        assertEquals(QpaySdk.createSecureHash("GW1", new BigDecimal("12.345"), "REF7", "k3y"),
                TestActivity.createSecureHash("GW1", new BigDecimal("12.345"), "REF7", "k3y"));
    }

    @Test
    public void statusHashSignsTransactionId() {
        assertEquals("p0i/wWQimHE1COlB6xNiLwwQo+ojSOIBGhHea/YL8kg=\n",
                WebViewActivity.createSecureHash("GW1", "1", "T9", "k3y"));
    }

    @Test
    public void statusCheckWithNoNetworkHandsTheErrorBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "about:blank")
                .putExtra("gatewayId", "GW1").putExtra("secretKey", "k3y").putExtra("amount", "1").putExtra("mode", "dev");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.sendRequestAction();
        assertEquals("{\"status\":\"error\",\"reason\":\"No Internet connection available.\"}",
                shadowOf(activity).getResultIntent().getStringExtra("data"));
    }
}
