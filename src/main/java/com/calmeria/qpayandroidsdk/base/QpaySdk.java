/*
 * Collects payment details inherited from PaymentGatewayTO, checks them, signs them and posts them
 * as JSON to a payment gateway, then opens the returned secure page in WebViewActivity. doPayment
 * drives the flow: checkValidation must pass and the device must report a network, then
 * createSecureHash builds an HMAC-SHA256 signature and the request is queued on a Volley queue
 * shared by all instances. The response listener either starts WebViewActivity for result with
 * request code 101 or shows the server's reason. handleVolleyError turns transport failures into
 * alert popups, and validation failures reach the user the same way.
 */
package com.calmeria.qpayandroidsdk.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calmeria.qpayandroidsdk.R;
import com.calmeria.qpayandroidsdk.activities.WebViewActivity;
import com.calmeria.qpayandroidsdk.service.PaymentGatewayTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class QpaySdk extends PaymentGatewayTO implements Serializable {

    /**
     * Message from the most recent failed check in checkValidation, shown by doPayment; a later
     * successful check leaves it unchanged.
     */
    private String mMessageString = "";
    /**
     * Hosts the progress dialog and popups and receives the WebViewActivity result; its
     * application context builds the shared queue.
     */
    private Activity mCntxt;
    /**
     * Endpoint picked from the mode in doPayment; for a mode other than dev, test or live it keeps
     * its previous value, which is empty on this instance's first payment.
     */
    private String urlString="";
    /**
     * Static, so one Volley queue serves every instance; created on the first request.
     */
    private static RequestQueue sRequestQueue;

    public QpaySdk(Activity cntxt) {
        mCntxt = cntxt;
    }
    /**
     * Builds the request body from the current field values plus a fixed source of "mobileSdk". It
     * runs from getBody when Volley sends, so the signature, token, action and signature fields
     * set in doPayment before queuing are included. On a JSONException the message is logged and
     * the object built so far, or null, is returned.
     */
    private JSONObject createJsonParams() {
        JSONObject jsonParams=null;
        try {
            jsonParams = new JSONObject();
            jsonParams.put("gatewayId",gatewayId);
            jsonParams.put("token",token);
            jsonParams.put("signatureFields",signatureFields);
            jsonParams.put("name", name);
            jsonParams.put("address", address);
            jsonParams.put("city", city);
            jsonParams.put("state", state);
            jsonParams.put("country", country);
            jsonParams.put("email", email);
            jsonParams.put("currency", currency);
            jsonParams.put("action",action);
            jsonParams.put("phone",phone);
            jsonParams.put("amount",amount);
            jsonParams.put("mode",mode);
            jsonParams.put("description",description);
            jsonParams.put("signature",signature);
            jsonParams.put("referenceId",referenceId);
            jsonParams.put("source","mobileSdk");

        } catch (JSONException ex) {
            SdkUtils.logData(ex.getMessage());
        }
        return jsonParams;
    }

    /**
     * Signs "gatewayId=<id>,amount=<amount>,referenceId=<ref>" with the secret key, the same field
     * list doPayment sends in signatureFields. The amount is forced to two decimals with HALF_DOWN
     * rounding: gateway G1, amount 12.5 and reference R9 give
     * "gatewayId=G1,amount=12.50,referenceId=R9", and 10.005 becomes 10.00 while 10.006 becomes
     * 10.01. Returns null when signing fails.
     */
    public static String createSecureHash(String gatewayID, BigDecimal amount, String referenceId, String secretKey) {
        StringBuilder builder = new StringBuilder();
        builder.append("gatewayId=");
        builder.append(gatewayID);
        builder.append(",amount=");
        BigDecimal changeSize = amount.multiply(new BigDecimal("1.00")).setScale(2, RoundingMode.HALF_DOWN);
        builder.append(changeSize);
        builder.append(",referenceId=");
        builder.append(referenceId);
        String formulatedString = builder.toString();
        return sign(formulatedString,secretKey);
    }

    /**
     * Maps a Volley failure to a popup text; NetworkError, NoConnectionError and ParseError all
     * show the no_internet message. A null error or any other VolleyError type shows nothing.
     */
    private static void handleVolleyError(Context context, VolleyError error) {
        try {
            if (error != null) {
                if (error instanceof ServerError) {
                    SdkUtils.showAlertPopUp(context, context.getString(R.string.server_error));
                } else if (error instanceof TimeoutError) {
                    SdkUtils.showAlertPopUp(context, context.getString(R.string.timeout_error));
                } else if (error instanceof AuthFailureError) {
                    SdkUtils.showAlertPopUp(context, context.getString(R.string.auth_error));
                } else if (error instanceof NoConnectionError) {
                    SdkUtils.showAlertPopUp(context, context.getString(R.string.no_internet));
                } else if (error instanceof NetworkError) {
                    SdkUtils.showAlertPopUp(context, context.getString(R.string.no_internet));
                } else if (error instanceof ParseError) {
                    SdkUtils.showAlertPopUp(context, context.getString(R.string.no_internet));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            SdkUtils.logData(ex.getMessage()) ;
        }
    }
    /**
     * Returns the Base64 text of an HMAC-SHA256 over the first argument's bytes, keyed with the
     * second argument's bytes; createSecureHash passes the field string first and the secret key
     * second. Bytes use the platform default charset. Any failure, such as a null argument, is
     * logged and yields null, which doPayment checks before sending.
     */
    public static String sign(String key, String paramString) {
        String base64EncodedHmac = null;

        try {
            Mac sha256Mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(paramString.getBytes(), "HmacSHA256");
            sha256Mac.init(secretKey);
            base64EncodedHmac = Base64.encodeToString(sha256Mac.doFinal(key.getBytes()), Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
            SdkUtils.logData(ex.getMessage());
        }
        return base64EncodedHmac;
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, storing its message and
     * returning false. Each text field runs the required check, then the pattern, then the maximum
     * length, so country "I1" reports an invalid country while "IND" passes the pattern and fails
     * the two-letter limit. State, secret key, reference id and mode are not checked.
     */
    public boolean checkValidation() {
        boolean isValid = true;

        //for name field
        if (name==null || name.length()<=0 )
        {
            isValid = false;
            mMessageString = "Validation failed, name is a required field.";
            return isValid;
        }
        if (name.length()>128 )
        {
            isValid = false;
            mMessageString = "Maximum length should be 128.";
            return isValid;
        }
        //end name field

        //for address field
        if (address ==null || address.length()<=0 )
        {
            isValid = false;
            mMessageString = "Validation failed, address is a required field.";
            return isValid;
        }
        if (address.length() >255)
        {
            isValid= false;
            mMessageString = "Maximum length should be 255.";
            return isValid;
        }
        //end for address feld

        //for city field
        if (city == null ||  city.length()<=0)
        {
            isValid = false;
            mMessageString = "Validation failed, city is a required field.";
            return isValid;
        }
        if (city.length()>32)
        {
            isValid = false;
            mMessageString = "Maximum length should be 32.";
            return isValid;
        }
        //end city field

        //for country field
        if ( country==null || country.length()<=0  ) {
            isValid = false;
            mMessageString = "Validation failed, country is a required field.";
            return isValid;
        }
        else {
            // Letters and whitespace only; with the length check below, codes of one or two
            // characters such as "IN" pass.
            String countryPattern = "^^[a-zA-Z\\s]+$";
            Pattern patternCountry = Pattern.compile(countryPattern);
            Matcher matcherCountry = patternCountry.matcher(country);
            if (!matcherCountry.matches()) {
                isValid = false;
                mMessageString = "Validation failed, Invlalid country.";
                return isValid;
            }
        }
        if (country.length()>2 )
        {
            isValid = false;
            mMessageString = "2 digit ISO2 country code should be passed.";
            return isValid;
        }
        //end country field

        //for state
        // no funda to check

        //for phone
        if (phone  == null || phone.length()==0)
        {
            isValid = false;
            mMessageString = "Validation failed, phone is a required field.";
            return isValid;
        }
        //end phone

        //for email field
        if ( email == null || email.length()<=0)
        {
            isValid = false;
            mMessageString = "Validation failed, email is a required field.";
            return isValid;
        }
        else {
            String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern patternEmail = Pattern.compile(emailPattern);
            Matcher matcherEmail = patternEmail.matcher(email);
            if (!matcherEmail.matches()) {
                isValid = false;
                mMessageString = "Validation failed, Invalid email.";
                return isValid;
            }
        }
        if (email.length()>40 )
        {
            isValid = false;
            mMessageString = "Maximum length should be 40";
            return isValid;
        }
        //end email field

        //currency
        if ( currency==null || currency.length()<=0)
        {
            isValid = false;
            mMessageString = "Validation failed, currency is a required field.";
            return isValid;
        }
        else {
            // Letters only, with at most three characters: "USD" passes, "US1" fails the pattern
            // and "USDT" fails the length check.
            String currencyPattern = "^[a-zA-Z]+$";
            Pattern patternCurrency = Pattern.compile(currencyPattern);
            Matcher matcherCurrency = patternCurrency.matcher(currency);
            if (!matcherCurrency.matches()) {
                isValid = false;
                mMessageString = "Validation failed, Invalid currency";
                return isValid;
            }
        }
        if (currency.length()>3 )
        {
            isValid = false;
            mMessageString = "Maximum length should be 3";
            return isValid;
        }
        //end currency

        //for amount
        if (amount ==null)
        {
            isValid = false;
            mMessageString = "Validation failed, amount is a required field.";
            return isValid;
        }
        else {
            try {
                // parsing only checks that the amount is a valid number
                new BigDecimal(amount.toString());
                isValid = true;
            } catch (Exception e) {
                isValid = false;
                mMessageString = "Validation failed, invalid amount.";
                SdkUtils.logData(e.getMessage());
                return isValid;
            }
        }

        //end amount

        //for description
        if (description==null || description.length()<=0)
        {
            isValid = false;
            mMessageString = "Validation failed, description is a required field.";
            return isValid;
        }
        else {
            // Letters, digits, whitespace and hyphens only, so a comma or full stop fails
            // validation.
            String descriptionPattern = "^[a-zA-Z0-9\\s-]+$";
            Pattern patternDescription = Pattern.compile(descriptionPattern);
            Matcher matcherDescription = patternDescription.matcher(description);
            if (!matcherDescription.matches()) {
                isValid = false;
                mMessageString = "Validation failed, Invalidn description.";
                return isValid;
            }
        }
        if (description.length()>255 )
        {
            isValid = false;
            mMessageString = "Maximum length should be 255";
            return isValid;
        }
        //end description

        //GatewayID
        if (gatewayId ==null || gatewayId.length()==0)
        {
            isValid = false;
            mMessageString = "Validation failed, gateway Id is a required field.";
            return isValid;
        }
        //end GatewayID
        return isValid;
    }

    /**
     * Validates, checks connectivity, shows a non-cancelable progress dialog, picks the endpoint,
     * signs, fills the signature-related fields and queues a POST. It returns at once, and the
     * outcome arrives later on the Volley listeners. Exceptions thrown during setup, for example
     * from a null mode, are caught and only logged, with no popup.
     */
    public void doPayment() {
        try {
            if (checkValidation()) {
                if (SdkUtils.isNetworkAvailable(mCntxt)) {
                    final ProgressDialog progressDialog =new ProgressDialog(mCntxt);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // dev reads its base address from the qpay_server_base string resource; test
                    // and live use fixed addresses.
                    if(getMode().equalsIgnoreCase("dev")){
                        urlString=mCntxt.getString(R.string.qpay_server_base)+"api/gateway/v2.0";
                    }
                    else if (getMode().equalsIgnoreCase("test")){
                        urlString="https://sandbox.gateway.example/api/gateway/v2.0";
                    }
                    else if(getMode().equalsIgnoreCase("live")) {
                        urlString="https://gateway.example:9100/api/gateway/v2.0";
                    }

                    // Signed from the getters before the setters below run; a null result closes
                    // the dialog and sends nothing.
                    String secureHash = createSecureHash(getGatewayId(), getAmount(), getReferenceId(), getSecretKey());
                    if (secureHash == null) {
                        progressDialog.dismiss();
                        SdkUtils.showAlertPopUp(mCntxt, "Unable to create payment signature.");
                        return;
                    }
                    // These values reach the body only because createJsonParams runs later, from
                    // getBody.
                    setSignature(secureHash);
                    setSignatureFields("gatewayId,amount,referenceId");
                    setToken(Boolean.TRUE);
                    setAction("capture");

                    StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, urlString, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject responseJson;

                                // Dismissed before parsing, so the dialog closes even when the
                                // response is not valid JSON.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                responseJson= new JSONObject(response.toString());
                                // optString gives an empty string for a missing key, so a response
                                // without status counts as a failure and the popup shows whatever
                                // reason holds.
                                String status= responseJson.optString("status");
                                String reason= responseJson.optString("reason");
                                boolean isSuccess = status.equalsIgnoreCase("success");



                                if (isSuccess) {
                                    // Passes the secure page address and the data needed to check
                                    // the payment, with the amount in string form. When
                                    // WebViewActivity finishes, the host activity's
                                    // onActivityResult sees request code 101.
                                    String secureUrl= responseJson.optString("secureUrl");
                                    Intent intent= new Intent(mCntxt, WebViewActivity.class);
                                    intent.putExtra("url",secureUrl);
                                    intent.putExtra("gatewayId",getGatewayId());
                                    intent.putExtra("secretKey",getSecretKey());
                                    intent.putExtra("amount",getAmount().toString());
                                    intent.putExtra("referenceId",getReferenceId());
                                    intent.putExtra("mode",getMode());

                                    mCntxt.startActivityForResult(intent, 101);
                                }

                                else {
                                    SdkUtils.showAlertPopUp(mCntxt, reason);
                                }


                            } catch (Exception ex) {
                                ex.printStackTrace();
                                SdkUtils.logData(ex.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                // Closed before the popup so the error alert is not hidden behind
                                // the dialog.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                handleVolleyError(mCntxt, error);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                SdkUtils.logData(ex.getMessage());
                            }

                        }
                    }) {

                        @Override
                        public byte[] getBody() throws AuthFailureError {
                            // Called by Volley at send time, so the body reflects field values at
                            // that moment.
                            JSONObject jsonObject= createJsonParams();
                            return jsonObject.toString().getBytes();
                        }

                        @Override
                        public String getBodyContentType() {

                            return "application/json;";
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // No extra headers; Volley still sends the content type from
                            // getBodyContentType.
                            Map<String, String> params = new HashMap<>();
                            return params;
                        }
                    };

                    // 30-second initial timeout and one retry; with multiplier 1.0 the timeout
                    // doubles, so the retry waits up to 60 seconds.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

                    // Built from the application context, so the static queue keeps no reference
                    // to this instance's activity.
                    if (sRequestQueue == null) {
                        sRequestQueue = Volley.newRequestQueue(mCntxt.getApplicationContext());
                    }
                    sRequestQueue.add(jsonObjectRequest);


                } else {
                    // With no network, only a popup is shown; no dialog or request is created.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", "error");
                    jsonObject.put("reason", "No Internet connection available.");
                    String error = "No Internet connection available.";
                    SdkUtils.showAlertPopUp(mCntxt, error);
                }
            }
            else {
                // The popup shows the message stored by the check that failed.
                JSONObject jsonObjectWithoutNetwork = new JSONObject();
                jsonObjectWithoutNetwork.put("status", "error");
                jsonObjectWithoutNetwork.put("reason",mMessageString );
                String dialogMessageWithoutNetwork = mMessageString;
                SdkUtils.showAlertPopUp(mCntxt, dialogMessageWithoutNetwork);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            SdkUtils.logData(ex.getMessage());
        }
    }
}
