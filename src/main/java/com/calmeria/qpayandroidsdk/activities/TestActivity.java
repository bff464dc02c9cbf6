/*
 * Runs a demo payment through the SDK. A form collects a reference ID, gateway ID and secret key,
 * and a button fills a QpaySdk request with those values plus fixed test customer data, then calls
 * doPayment. The click handler saves the gateway ID and secret key into fields, and onResume
 * writes them back into the form. Results arrive through onActivityResult, where they are logged
 * and shown in a popup. Static helpers build an HMAC-SHA256 signature over the gateway ID, amount
 * and reference ID.
 */
package com.calmeria.qpayandroidsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calmeria.qpayandroidsdk.R;
import com.calmeria.qpayandroidsdk.base.QpaySdk;
import com.calmeria.qpayandroidsdk.base.SdkUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class TestActivity extends AppCompatActivity {
    private QpaySdk reqParams;
    private String gatewayID = "YOUR_GATEWAY_ID";
    private String secretKey = "YOUR_SECRET_KEY";
    private EditText refIdEditText, gatewayIdEditText, secretKeyEditText;

    public static String createSecureHash(String gatewayId, BigDecimal amount, String referenceId, String secretKey) {
        // Multiplying by 1.00 and then setting scale 2 with HALF_DOWN always gives the amount two
        // decimals. For example, 12.345 becomes 12.34 because a tie rounds down, and 5 becomes
        // 5.00. The message then reads gatewayId=G,amount=12.34,referenceId=R.
        String message = "gatewayId=" + gatewayId + "," + "amount=" + amount.multiply(new BigDecimal("1.00")).setScale(2, RoundingMode.HALF_DOWN) + "," + "referenceId=" + referenceId;
        String expected = sign(message, secretKey);
        return expected;
    }

    /**
     * Returns the Base64 HMAC-SHA256 of message keyed with key, with both turned into bytes using
     * the platform default charset. On any exception it logs and returns null, so callers must
     * handle a null result.
     */
    public static String sign(String message, String key) {
        String retval = null;
        try {
            // Create byte array from the input data
            byte[] data;
            data = message.getBytes();

            // Create a new secret key
            byte[] secretyKeyBytes = key.getBytes();

            SecretKeySpec signingKey = new SecretKeySpec(secretyKeyBytes, "HmacSHA256");
            // Create a new MAC with the provided key
            Mac mac = Mac.getInstance("HmacSHA256");
            // Init MAC object with the secret key
            mac.init(signingKey);

            // Compute the MAC on input data bytes
            byte[] rawHmac = mac.doFinal(data);

            // Base64.DEFAULT ends its output with a newline, so the 32-byte MAC becomes 44
            // characters plus a trailing line break.
            retval = Base64.encodeToString(rawHmac, Base64.DEFAULT);
        } catch (Exception e) {
            e.getMessage().toLowerCase();
            SdkUtils.logData(e.getMessage());
        }

        return retval;
    }

    private void callPrePaymentAPI() {
        try {
            JSONObject postparams = new JSONObject();
            postparams.put("amount", "1000");
            postparams.put("mode", "Test");
            postparams.put("deviceDetails", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logData(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 101 carries its payload in the "data" string extra, which is
        // logged and then shown. Any other code shows the intent's string form, and a null intent
        // shows nothing.
        if (requestCode == 101 && data != null) {
            String response = data.getStringExtra("data");
            SdkUtils.logData("onActivityResult : " + response);
            SdkUtils.showAlertPopUp(TestActivity.this, response);
        } else {
            if (data != null) {
                SdkUtils.showAlertPopUp(TestActivity.this, data.toString());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        // The request object is created once and reused, and each click overwrites its values.
        reqParams = new QpaySdk(this);
        refIdEditText = (EditText) findViewById(R.id.reference_id_edittext);
        refIdEditText.requestFocus();
        gatewayIdEditText = (EditText) findViewById(R.id.gateway_id_et);
        secretKeyEditText = (EditText) findViewById(R.id.secret_key_et);

        Button testApiBtn = (Button) findViewById(R.id.button);
        testApiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set this values coming from your application or session. These are for test only.
                reqParams.setCurrency("QAR");
                reqParams.setCountry("QA");
                reqParams.setCity("Doha");
                reqParams.setState("Doha");
                reqParams.setEmail("customer@merchant.example");
                reqParams.setAddress("test address");
                reqParams.setName("DemoCompany");
                reqParams.setPhone("5550100000");
                reqParams.setAmount(new BigDecimal("1.00"));
                reqParams.setDescription("product description");
                reqParams.setReferenceId(refIdEditText.getText().toString());
                // The typed values are kept in fields so that onResume can put them back after the
                // payment screen returns.
                gatewayID = gatewayIdEditText.getText().toString();
                reqParams.setGatewayId(gatewayID);
                secretKey = secretKeyEditText.getText().toString();
                reqParams.setSecretKey(secretKey);
                reqParams.setMode("Test");
                reqParams.doPayment();
            }
        });

    }

    public void onResponse(String result) {

        // Only a non-null result triggers the toast, and the toast does not show the result's
        // content.
        if (result != null) {
            Toast.makeText(TestActivity.this, "Response", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the form first shows the initial field values
        // and later shows the last values submitted.
        gatewayIdEditText.setText(gatewayID);
        secretKeyEditText.setText(secretKey);
    }
}
