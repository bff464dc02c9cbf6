/*
 * Hosts a payment page in a WebView, watches the URLs it lands on, and turns them into a result
 * string that goes back to the caller in the "data" extra before the activity finishes. onCreate
 * reads the URL, gateway id, secret key, amount and mode from the launching intent and installs a
 * WebViewClient. onPageFinished parses status markers from each finished URL, and a success with a
 * transaction id triggers sendRequestAction, which POSTs an HMAC-signed status query built by
 * createJsonParams, createSecureHash and sign. While a page from one particular host is loading,
 * startHandler repeats a socket probe through InternetCheck until a probe fails or isStop is set.
 * The loader dialog, the Handler, the isStop flag and the request queue are shared by these paths,
 * and onDestroy shuts down the last three.
 */
package com.calmeria.qpayandroidsdk.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calmeria.qpayandroidsdk.R;
import com.calmeria.qpayandroidsdk.base.Constants;
import com.calmeria.qpayandroidsdk.base.SdkUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {

    private WebView mWebView;
    /**
     * Filled from the intent extras in onCreate; mUrlString is the first page the WebView loads.
     */
    private String mUrlString = "";
    private String mGatewayId = "";
    private String mSecretKey = "";
    private String mAmount = "";
    /**
     * mStatus and mTransactionId are parsed from the return URL's query in onPageFinished; the
     * transaction id must be non-empty before the status query is sent.
     */
    private String mStatus = "";
    private String mTransactionId = "";
    /**
     * mMode picks the endpoint in sendRequestAction ("dev", "test" or "live", case ignored);
     * urlString holds the chosen endpoint and keeps its previous value, initially empty, when the
     * mode matches none of them.
     */
    private String mMode = "", urlString = "";
    private ProgressDialog loader;
    /**
     * Runs the delayed connectivity probes scheduled by startHandler; onPageStarted and onDestroy
     * clear it with removeCallbacksAndMessages(null).
     */
    Handler handler = new Handler();
    private boolean isBusy = false;
    /**
     * Created lazily on the first status query and reused afterwards; stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    /**
     * Set when the probe loop must end, by a failed probe, an exception in startHandler or
     * onDestroy; a finished probe reschedules itself only while this is false.
     */
    boolean isStop = false;
    /**
     * Computes an HMAC-SHA256 of orderData keyed by the secret's bytes in the platform default
     * charset and returns it Base64-encoded with the DEFAULT flags. Any exception is logged and
     * null is returned, so callers receive null rather than an exception.
     */
    public static String sign(String orderData, String secret) {
        String sha256_HMAC = null;
        try {
            Mac sha256Hmac = javax.crypto.Mac.getInstance("HmacSHA256");
            SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            sha256Hmac.init(key);

            byte[] macData = sha256Hmac.doFinal(orderData.getBytes());
            sha256_HMAC = android.util.Base64.encodeToString(macData, Base64.DEFAULT);
        } catch (Exception e) {
            String message = e.getMessage().toLowerCase();
            SdkUtils.logData(e.getMessage());
        }
        return sha256_HMAC;
    }
    /**
     * Builds the status-query body; the signature covers gatewayId, amount and transactionId in
     * the order named by signatureFields, while the amount field carries the raw extra rather than
     * its two-decimal form. A JSONException is logged and whatever object was built so far,
     * possibly null, is returned.
     */
    private JSONObject createJsonParams(){
        JSONObject objects = null;
        try {
            String signature = createSecureHash(mGatewayId, mAmount, mTransactionId, mSecretKey);
            objects = new JSONObject();
            objects.put("gatewayId", mGatewayId);
            objects.put("signature", signature);
            objects.put("signatureFields", "gatewayId,amount,transactionId");
            objects.put("action", "status");
            objects.put("amount", mAmount);
            objects.put("transactionId", mTransactionId);
        } catch (JSONException e) {
            SdkUtils.logData(e.getMessage());
        }
        return objects;

    }
    /**
     * Builds the text that sign hashes, with the amount normalized to two decimals: "10" becomes
     * 10.00, "10.005" becomes 10.00 because HALF_DOWN rounds an exact half toward zero, and
     * "10.006" becomes 10.01. For gateway id G1 and transaction id T9 the signed text is
     * "gatewayId=G1,amount=10.00,transactionId=T9". A non-numeric amount makes the BigDecimal
     * constructor throw NumberFormatException, which is not caught here.
     */
    public static String createSecureHash(String gatewayId, String amount, String transactionId, String secretKey) {
        BigDecimal mAmount = new BigDecimal(amount).multiply(new BigDecimal("1.00")).setScale(2, RoundingMode.HALF_DOWN);
        String data = "gatewayId=" + gatewayId + "," + "amount=" + mAmount.toString() + "," + "transactionId=" + transactionId;
        String secureHash = sign(data, secretKey);
        return secureHash;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The connection check probes the gateway's own host and port (the qpay_server_base setting).
        Uri gateway = Uri.parse(getString(R.string.qpay_server_base));
        Constants.internetCheckHost = gateway.getHost();
        Constants.internetCheckPort = gateway.getPort() != -1 ? gateway.getPort()
                : ("http".equalsIgnoreCase(gateway.getScheme()) ? 80 : 443);
        // Not cancelable, so the user cannot dismiss it while a page or status query loads; it is
        // shown only for URLs matched in showLoaderOnlyForQpayicom.
        loader = new ProgressDialog(this);
        loader.setTitle("QPAY");
        loader.setMessage("Loading...");
        loader.setCancelable(false);
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Without extras nothing is loaded and no client is installed; everything later assumes
        // these extras were supplied.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                mUrlString = extras.getString("url");
                mGatewayId = extras.getString("gatewayId");
                mSecretKey = extras.getString("secretKey");
                mAmount = extras.getString("amount");
                mMode = extras.getString("mode");
                mWebView.loadUrl(mUrlString);
                mWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedSslError (WebView view, SslErrorHandler sslHandler, SslError error){
                        super.onReceivedSslError(view,sslHandler,error);
                    }
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error){
                            // getErrorCode and getDescription need API 23. This overload fires for
                            // subresources as well as the main page, so any failed resource ends
                            // the flow through showError.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int errorCode = error.getErrorCode();
                                CharSequence description = error.getDescription();
                                showError(errorCode, description);
                            }
                            super.onReceivedError(view, request, error);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request){
                            return super.shouldOverrideUrlLoading(view, request);
                        }

                        @Override
                        public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse){
                            try {
                                // WebView reports HTTP errors for every resource a page loads, not
                                // only the main document, so a 500, 503, 504 or 408 on any of them
                                // ends the activity with {"status":"error","reason":<reason
                                // phrase>}; other codes fall through and the page stays open.
                                if (errorResponse.getStatusCode() == 503 || errorResponse.getStatusCode() == 408
                                        || errorResponse.getStatusCode() == 504 || errorResponse.getStatusCode() == 500) {
                                    JSONObject object = new JSONObject();
                                    object.put("status", "error");
                                    object.put("reason", errorResponse.getReasonPhrase());
                                    setResult(RESULT_OK, getIntent().putExtra("data", object.toString()));
                                    finish();
                                }
                                super.onReceivedHttpError(view, request, errorResponse);
                            } catch (Exception e) {
                                SdkUtils.logData(e.getMessage());
                            }

                        }

                        @Override
                        public void onPageFinished (WebView view, String url){

                            try {
                                // The loader is hidden on every finished page before the URL is
                                // examined.
                                hideLoaderOrDismiss();
                                String response = url.toString();
                                SdkUtils.logData("response" + response);
                                // Markers are matched as plain substrings of the whole URL, so
                                // "status=" must be the first query parameter; a status placed
                                // later in the query is not seen here.
                                if (response != null && response.contains("?status=success")) {
                                    // The query is split on "&" and each key compared with the
                                    // text before its first "=";
                                    // ".../return?status=success&transactionId=T9" sets mStatus to
                                    // "success" and mTransactionId to "T9".
                                    String[] params = Uri.parse(url).getQuery().split("&");
                                    for (String param : params) {
                                        if (param.substring(0, param.indexOf("=")).equals("transactionId")) {
                                            mTransactionId = param.substring(param.indexOf("=") + 1);
                                        }
                                        if (param.substring(0, param.indexOf("=")).equals("status")) {
                                            mStatus = param.substring(param.indexOf("=") + 1);
                                        }
                                    }
                                    // A URL with "?status=successful" passes the contains test but
                                    // yields mStatus "successful", so the raw URL string, not
                                    // JSON, becomes the result. A success without transactionId
                                    // sends no query and leaves the activity open.
                                    if (mStatus.equalsIgnoreCase("success")) {
                                        if (!mTransactionId.equals("")) {
                                            sendRequestAction();
                                        }
                                    } else {
                                        setResult(RESULT_OK, getIntent().putExtra("data", url));
                                        finish();
                                    }
                                } else if (response != null && response.contains("?status=cancel")) {
                                    String reason;
                                    if (response.contains("&reason=")) {
                                        // Everything after the first "reason=" is the reason:
                                        // "?status=cancel&reason=Card%20declined" gives "Card
                                        // declined" once "%20" becomes a space. Later "&" become
                                        // spaces here, while the error branch below drops them;
                                        // only "%20" is decoded.
                                        String[] message = response.split("reason=");
                                        reason = message[1].replaceAll("&", " ");
                                    } else {
                                        reason = "User Cancelled";
                                    }
                                    JSONObject object = new JSONObject();
                                    object.put("status", "cancel");
                                    object.put("reason", reason.replaceAll("%20", " "));
                                    setResult(RESULT_OK, getIntent().putExtra("data", object.toString()));
                                    finish();
                                } else if (response != null && response.contains("?status=error")) {
                                    String reason;
                                    if (response.contains("&reason=")) {
                                        String[] message = response.split("reason=");
                                        reason = message[1].replaceAll("&", "");
                                    } else {
                                        reason = "Payment Error";
                                    }
                                    JSONObject object = new JSONObject();
                                    object.put("status", "error");
                                    object.put("reason", reason.replaceAll("%20", " "));
                                    setResult(RESULT_OK, getIntent().putExtra("data", object.toString()));
                                    finish();
                                }
                                super.onPageFinished(view, url);
                            } catch (Exception e) {
                                SdkUtils.logData(e.getMessage());
                            }
                        }

                        @Override
                        public void onPageStarted (WebView view, String url, Bitmap favicon){
                            // Pages from this host start the repeating connectivity probe; any
                            // other page start clears pending probes from the Handler.
                            if(url.contains("accreditation.datacash.com"))
                            {
                                startHandler();
                            } else {
                                handler.removeCallbacksAndMessages(null);
                            }
                            // onPageFinished hides the loader again once this page completes.
                            showLoaderOnlyForQpayicom(url);

                            super.onPageStarted(view, url, favicon);
                            SdkUtils.logData("onPageStarted" + url);
                        }

                        @Override
                        public void onFormResubmission (WebView view, Message dontResend, Message resend){
                            super.onFormResubmission(view, dontResend, resend);
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkUtils.logData(e.getMessage().toString());
                }


            }
        }

    /**
     * Dismisses the loader only when it is showing; exceptions from dismiss are logged and
     * swallowed, so every path can call it without checking state first.
     */
    final void hideLoaderOrDismiss() {
        try {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
        } catch (Exception e) {
            SdkUtils.logData(e.getMessage());
        }
    }
    /**
     * Maps a WebViewClient error code to a message, falling back to the given description for
     * unlisted codes, then finishes with {"status":"error","reason":...} built by
     * SdkUtils.responseJSONForClientApp. WebViewClient error constants are negative, so the code 1
     * passed by the probe loop matches none and its description becomes the reason. A null
     * description throws before any code is checked, and the reason goes out null.
     */
    final void showError(int errorCode, CharSequence description) {
        String str = null;
        try {
            String errorMessage = description.toString();
            if (errorCode == WebViewClient.ERROR_UNKNOWN) {
                str = "Generic error";
            } else if (errorCode == WebViewClient.ERROR_AUTHENTICATION) {
                str = "User authentication failed on server";
            } else if (errorCode == WebViewClient.ERROR_BAD_URL) {
                str = "Check entered URL..";
            } else if (errorCode == WebViewClient.ERROR_CONNECT) {
                str = "Failed to connect to the server";
            } else if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
                str = "Failed to perform SSL handshake";
            } else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                str = "Server or proxy hostname lookup failed";
            } else if (errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                str = "User authentication failed on proxy";
            } else if (errorCode == WebViewClient.ERROR_REDIRECT_LOOP) {
                str = "Too many redirects";
            } else if (errorCode == WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME) {
                str = "Unsupported authentication scheme (not basic or digest)";
            } else if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                str = "Unsupported URI scheme";
            } else if (errorCode == WebViewClient.ERROR_FILE) {
                str = "Generic file error";
            } else if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
                str = "File not found";
            } else if (errorCode == WebViewClient.ERROR_IO) {
                str = "The server failed to communicate. Try again later.";
            } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
                str = "The server is taking too much time to communicate. Try again later.";
            } else if (errorCode == WebViewClient.ERROR_TOO_MANY_REQUESTS) {
                str = "Too many requests during this load";
            } else {
                str = errorMessage;
            }

        } catch (Exception e) {
            SdkUtils.logData(e.getMessage());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("reason", str);
        params.put("status", "error");
        String responses = SdkUtils.responseJSONForClientApp(params);
        setResult(RESULT_OK, getIntent().putExtra("data", responses));
        finish();
    }

    /**
     * Shows the loader only for non-empty URLs containing the gateway host string; if show throws,
     * the loader is dismissed and the error logged.
     */
    private void showLoaderOnlyForQpayicom(String url){
        try {
            if (!TextUtils.isEmpty(url) && url.contains("payments.example")) {
                loader.show();
            }
        }catch (Exception e){
            hideLoaderOrDismiss();
            SdkUtils.logData(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isStop is set before clearing the Handler so a probe already running in the background
        // does not reschedule itself when its result arrives.
        isStop = true;
        handler.removeCallbacksAndMessages(null);
        if (mRequestQueue != null) {
            // stop halts the queue's cache and network dispatchers.
            mRequestQueue.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the signed status query for the transaction read from the return URL and finishes with
     * the server's answer. With no connection it stores an error result and shows an alert but
     * does not finish.
     */
    public void sendRequestAction(){
        try {
            if(SdkUtils.isNetworkAvailable(WebViewActivity.this)) {
                // The dev endpoint appends "api/gateway/v2.0" to the configured server base, so
                // that resource must end with "/".
                if (mMode.equalsIgnoreCase("dev")) {
                    urlString = getString(R.string.qpay_server_base) + "api/gateway/v2.0";
                } else if (mMode.equalsIgnoreCase("test")) {
                    urlString = "https://demopaymentapi.payments.example/api/gateway/v2.0";
                } else if (mMode.equalsIgnoreCase("live")) {
                    urlString = "https://payments.example:9100/api/gateway/v2.0";
                }
                showLoaderOnlyForQpayicom(urlString);
                Request request = new StringRequest(Request.Method.POST, urlString,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    // A success status returns the server's JSON body unchanged as
                                    // the result; any other status returns a fixed plain-text
                                    // message instead of JSON.
                                    if(loader != null && loader.isShowing()){
                                        loader.dismiss();
                                    }
                                    JSONObject objects = new JSONObject(response);
                                    String status = objects.optString("status");
                                    SdkUtils.logData("onResponse" + "\n" + "status "+status+"\n response: " + response);
                                    if (status.equalsIgnoreCase("success")) {
                                        setResult(RESULT_OK, getIntent().putExtra("data", response));
                                        finish();
                                    } else {
                                        setResult(RESULT_OK, getIntent().putExtra("data", "There is some error in payment, plese try after some time."));
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SdkUtils.logData(e.getMessage());
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if(loader != null && loader.isShowing()){
                                loader.dismiss();
                            }
                            JSONObject object = new JSONObject();
                            object.put("status", "error");
                            object.put("reason", "Unable to confirm payment status.");
                            setResult(RESULT_OK, getIntent().putExtra("data", object.toString()));
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            SdkUtils.logData(e.getMessage());
                        }
                    }
                }) {

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // Volley calls this when it writes the request, so the JSON and signature
                        // are rebuilt from the current fields each time; the bytes use the
                        // platform default charset.
                        return createJsonParams().toString().getBytes();
                    }
                    @Override
                    public String getBodyContentType() {
                        return "application/json;";
                    }
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };
                // Caching is off so each status query reaches the server; the retry policy takes
                // its timeout in milliseconds and retry count from Constants, with Volley's
                // default backoff multiplier.
                request.setShouldCache(false);
                request.setRetryPolicy(new DefaultRetryPolicy(
                        Constants.socketTimeout,
                        Constants.maxNumRetries,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // The queue is created once and reused by later status queries; onDestroy stops
                // it.
                if (mRequestQueue == null) {
                    mRequestQueue = Volley.newRequestQueue(WebViewActivity.this, new HurlStack());
                }
                mRequestQueue.add(request);
            } else {
                JSONObject object = new JSONObject();
                object.put("status", "error");
                object.put("reason", "No Internet connection available.");
                setResult(RESULT_OK, getIntent().putExtra("data", object.toString()));
                SdkUtils.showAlertPopUp(WebViewActivity.this, "No Internet connection available.");
            }
        }catch (Exception e){
            e.printStackTrace();
            hideLoaderOrDismiss();
            SdkUtils.logData(e.getMessage());
        }
    }
    /**
     * Tests reachability by opening a TCP connection to the host and port set in onCreate, off the
     * main thread. The constructor starts the task at once, so it must be created on the main
     * thread, and the consumer gets the result back on the main thread in onPostExecute.
     */
    static class InternetCheck extends AsyncTask<Void, Void, Boolean> {
        private Consumer mConsumer;
        //Consumer interface with a single accept method
        public interface Consumer {
            void accept(Boolean internet);
        }
        //Constructs an internet check with a consumer to run with result
        public InternetCheck(Consumer consumer) {
            mConsumer = consumer;
            execute();
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
            Socket sock = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(Constants.internetCheckHost, Constants.internetCheckPort);
            // A connect not completing within 1500 ms, a refused connection or an unresolved host
            // each raise IOException and count as offline; the socket is closed right after a
            // successful connect.
            sock.connect(socketAddress,1500);
            sock.close();
             return true;
            }catch(IOException e) {
                return  false;
            }
        }
        @Override
        protected void onPostExecute(Boolean internet) {
            mConsumer.accept(internet);
        }
    }

    /**
     * Schedules one probe after Constants.handlerTimeout; when it succeeds and isStop is still
     * false, the callback calls startHandler again, giving a repeating check. A failed probe stops
     * the loop, clears the Handler and ends the activity through showError.
     */
    public void startHandler() {
        try {
            SdkUtils.logData("inside handler");
            handler.postDelayed(new Runnable() {
                public void run() {
                    new InternetCheck(new InternetCheck.Consumer(){
                        @Override
                        public void accept(Boolean internet) {
                            SdkUtils.logData("Internet available: " + internet);
                            if(!internet) {
                                hideLoaderOrDismiss();
                                isStop = true;
                                handler.removeCallbacksAndMessages(null);
                                showError(1, "Internet unavailable, please check your connection");
                            }
                            if(!isStop) {
                               startHandler();
                            }
                        }
                    });
                }
            }, Constants.handlerTimeout);
        } catch (Exception e) {
            SdkUtils.logData("handler exp: " + e.getMessage());
            isStop = true;
            handler.removeCallbacksAndMessages(null);
        }
    }
}
