/*
 * Sends an unsubscribe POST with the user's phone to the Qatar subscription API and delivers the
 * outcome asynchronously to an IWebCallback. requestUnSubscribe builds the URL, form field and
 * headers from AppConfig, then posts. The anonymous handler logs and parses the reply into
 * ResponseModel, held in the static responseObject. It then maps the HTTP status to a success flag
 * plus server message, an exception, a network error, or navigation to login.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;
import android.util.Log;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.net.HttpURLConnection;

import cz.msebera.android.httpclient.Header;

public class UnSubscribe_Webhit_Post_qatar_unSubscribe {

    /**
     * Per-instance client; each call re-applies headers and timeouts to it before posting.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public Context mContext;

    public void requestUnSubscribe(Context mContext, final IWebCallback callback,String phone) {

        // The endpoint is the configured Qatar subscription base URL with "unsubscribe" appended
        // directly.
        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionQatar()+"unsubscribe";

        this.mContext = mContext;
        RequestParams params = AppHelper.singleParam("phone", phone);

        // Token and app id come from AppConfig's current user at call time. A null user throws
        // before the request is made.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries with a 15000 ms timeout, so one slow or dropped attempt is reported at once
        // via onFailure.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // Apart from an empty 204, a null or non-JSON body makes this or getMessage throw.
                    // The caller then gets onWebException instead of a result.
                    String responseStr = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    // The raw success body is written to the debug log under this tag before
                    // parsing; the "onFailure" label is just log text.
                    Log.d("requestUnSubscribe", "onFailure: "+responseStr);
                    responseObject = gson.fromJson(responseStr, ResponseModel.class);
                    // For 204 a null parse is passed on as a null message. For 200 a null parse
                    // throws at getMessage, and other 2xx codes report false.
                    switch (statusCode) {
                        case HttpURLConnection.HTTP_NO_CONTENT:

                            callback.onWebResult(true, responseObject == null ? null : responseObject.getMessage());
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
                // A 401 triggers login navigation with no callback. Status 0, meaning no HTTP
                // response, goes to AppHelper's network-error report.
                switch (statusCode) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    default:
                        try {
                            // Example: a 500 with {"message":"Server error"} gives
                            // onWebResult(false, "Server error"). A null body makes new String
                            // throw, which becomes onWebException.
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
     * Gson maps message, status and data by key name. data is declared as String, so a JSON object
     * or array in that key makes parsing throw, and the call ends in onWebException.
     */
    public class ResponseModel {

        private String message;
        private int status;
        private String data;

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
        public void setData(String data) {
            this.data = data;
        }
        public String getData() {
            return data;
        }
    }
    /**
     * Static and shared across instances; each reply overwrites it, including with null when a 204
     * body is empty.
     */
    public static ResponseModel responseObject;
}
