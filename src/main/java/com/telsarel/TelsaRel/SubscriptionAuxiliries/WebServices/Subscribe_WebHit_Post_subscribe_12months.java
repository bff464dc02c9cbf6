/*
 * Subscribes a phone number by sending a form POST to the subscription server. The request carries
 * the product id from AppConfig, plus the signed-in user's token and app id as headers. The
 * anonymous handler reports each HTTP outcome through the IWebCallback, except a 401, which signs
 * the user out via AppConfig.navtoLogin and calls nothing. Replies with a status other than 0, 401
 * or 409 are parsed by Gson into ResponseModel. The parsed reply is kept in the static
 * responseObject, which every instance shares.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Subscribes an operator number to the 12-month Qatar package, charged by the operator. A 409
 * (the operator declined the charge) reports the text "409".
 */
public class Subscribe_WebHit_Post_subscribe_12months {

    /**
     * Static, so every parsed reply from any instance of this class replaces it; it is null before
     * the first parse.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void requestsubscribeUser(Context context, final IWebCallback callback, String msisdn) {
        // If server_base is B, the request goes to B + "subscription/subscribe_12months".
        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionQatar() + "subscribe_12months";
        RequestParams params = new RequestParams();
        params.put("phoneNumber", msisdn);
        // The product id is read from resources on each call through getProductId, so every
        // subscription request carries the same configured value.
        params.put("product_id", AppConfig.getInstance().getProductId());

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries, so one failed attempt goes straight to onFailure; connecting and waiting for
        // the response each get 15 s.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        // Passing the context ties the request to it, so loopj's cancelRequests for that context
        // can stop it.
        mClient.post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    // Other 2xx statuses also land here and report false with the server's
                    // message.
                    if (statusCode == 200 || statusCode == 204) {
                        callback.onWebResult(true, responseObject.getMessage());
                    } else {
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the body cannot be parsed or parses to nothing, since reading
                    // its message then throws.
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                switch (statusCode) {
                    case 0:
                        // Status 0 means no HTTP reply arrived; the callback and a false result
                        // flag are handed to AppHelper.sendNetworkError.
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 409:
                        // The body is not read here, so callers must match the literal text "409"
                        // rather than a server message.
                        callback.onWebResult(false, "409");
                        break;
                    default:
                        try {
                            // Any other failure status takes its text from the body's message; an
                            // unreadable body goes to onWebException instead.
                            responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(false, responseObject.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                        break;
                }
            }
        });
    }

    public class ResponseModel {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
