/*
 * Sends an unsubscribe POST with no form parameters to the Kuwait API, authenticated by the
 * current user's token and app id, and reports the outcome asynchronously through IWebCallback.
 * The request is built and sent in requestUnSubsribe. The anonymous handler then parses the JSON
 * reply into ResponseModel, keeps it in the static responseObject and maps the status code to
 * onWebResult, onWebException, a network error or a jump to login. Callers learn the result only
 * through the callback, never from a return value.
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

public class UnSubscribe_Webhit_Post_kuwait_unsubscribe {

    /**
     * One client per instance; its headers and timeouts are set again on each requestUnSubsribe
     * call before the POST goes out.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public Context mContext;

    public void requestUnSubsribe(Context mContext, final IWebCallback callback) {

        String url = AppConfig.getInstance().getBaseUrlApiPortKuwait()+"/subscription/unsub";
        this.mContext = mContext;

        RequestParams params = new RequestParams();
        // Both header values are read from AppConfig's current user when the call is made. If
        // mUser is null, this throws in the caller's thread and no request is sent.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries, so a failed attempt goes straight to onFailure; setTimeout then applies
        // 15000 ms to the connection and response waits.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // A body that isn't JSON, or an empty body on a status other than 204, throws here
                    // or at getMessage. That case goes to onWebException, not onWebResult.
                    String responseStr = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(responseStr, ResponseModel.class);
                    // Only 204 tolerates a missing body. Any other 2xx code, such as 201 or 202,
                    // is reported as a failure carrying the server's message.
                    switch (statusCode) {
                        case HttpURLConnection.HTTP_NO_CONTENT:

                            // Example: a 204 with an empty body gives responseStr "", Gson returns
                            // null for it, and the caller gets onWebResult(true, null).
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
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
                switch (statusCode) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        // A 401 sends the app to the login screen, and the callback is never
                        // invoked for this request.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    // Status 0 means no HTTP response arrived, as with no connection or a timeout;
                    // AppHelper reports that through the callback.
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    default:
                        try {
                            // Example: a 400 with body {"message":"Invalid"} yields
                            // onWebResult(false, "Invalid"). A null body makes new String throw,
                            // which ends in onWebException.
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
     * Gson fills message and status from matching JSON keys. A missing key leaves null or 0, and
     * the handlers read only message.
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
     * Static, so every instance and request shares it. Each parse overwrites it with the latest
     * reply, which can be null.
     */
    public static ResponseModel responseObject;
}
