/*
 * Posts an unsubscribe request carrying the user's phone number to the Oman API and reports the
 * result asynchronously through IWebCallback. requestUnSubsribe sets the Authorization header,
 * sends the phoneNumber form field, and hands the reply to an anonymous handler. That handler
 * short-circuits 204 and parses any other body into ResponseModel, stored in the static
 * responseObject. It then chooses between onWebResult, onWebException, a network error and a
 * redirect to login.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.net.HttpURLConnection;

import cz.msebera.android.httpclient.Header;

public class UnSubscribe_Webhit_Post_oman_unsubscribe {

    /**
     * Per-instance client; the header and timeouts below are applied to it on every call.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public Context mContext;

    public void requestUnSubsribe(Context mContext, final IWebCallback callback,String phoneNumber) {

        // No slash is added here, so the result depends on how the configured Oman base URL ends.
        String url = AppConfig.getInstance().getBaseUrlApiPortOman()+"subscription/unsub";

        this.mContext = mContext;
        // The phone number goes in as a single form field named phoneNumber. Unlike the other
        // unsubscribe calls, no app_id header is sent.
        RequestParams params = AppHelper.singleParam("phoneNumber", phoneNumber);


        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        // No retries; a timeout or refused connection goes straight to onFailure, with 15000 ms as
        // the wait limit.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // 204 carries no body and reports true with an empty message.
                    if (statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        callback.onWebResult(true, "");
                        return;
                    }
                    // Otherwise a null or non-JSON body, or a body that parses to null, ends in
                    // onWebException.
                    String responseStr = new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(responseStr, ResponseModel.class);
                    // Only codes other than 204 reach this switch. A 200 reports success and any
                    // other 2xx reports failure, both passing the parsed message.
                    switch (statusCode) {
                        case HttpURLConnection.HTTP_NO_CONTENT:

                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        case HttpURLConnection.HTTP_OK:

                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:

                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A 401 redirects to login without calling back, and 0 (no HTTP response at all)
                // is reported as a network error by AppHelper.
                switch (statusCode) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    default:
                        try {
                            // Parses the error body for its message, e.g. {"message":"Not
                            // subscribed"} gives onWebResult(false, "Not subscribed"). A null or
                            // non-JSON body throws, and the exception goes to onWebException.
                            responseObject = (new Gson()).fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(false, responseObject.getMessage());
                        } catch (Exception localException) {
                            localException.printStackTrace();
                            callback.onWebException(localException);
                        }
                        break;
                }
            }
        });
    }

    /**
     * JSON keys message and status map onto these fields by name. Only message is passed to the
     * caller.
     */
    public class ResponseModel {

        private String message;
        private int status;

        public String getMessage() {
            return message;
        }
        public void setMessage(String message) {
            this.message = message;
        }
        public int getStatus() {
            return status;
        }
        public void setStatus(int status) {
            this.status = status;
        }
    }
    /**
     * Shared by all instances and overwritten by each parsed reply, so it reflects only the latest
     * request.
     */
    public static ResponseModel responseObject;
}
