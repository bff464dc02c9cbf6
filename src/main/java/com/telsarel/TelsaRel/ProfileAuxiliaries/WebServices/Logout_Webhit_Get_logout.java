/*
 * Sends a GET to the logout path of Config_BaseUrl with the user's Authorization and app_id
 * headers, no retries and a 15 s timeout. A reply body is parsed into the static responseObject
 * and its message passed to the callback; 200 and 204 count as success. Status 0 goes to
 * AppHelper's network error, 401 to the login screen without a callback, and other errors report
 * the parsed message as a failure.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Signs the current user out on the server. 200 and 204 report success with the server message.
 */
public class Logout_Webhit_Get_logout {

    /**
     * Static, so shared by every instance and overwritten by each response, success or error.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void requestLogOut(Context context, final IWebCallback callback) {
        String url = AppConfig.getInstance().Config_BaseUrl + "logout";

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries: a timed-out request fails once rather than being sent again.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Gson returns null for an empty string, so an empty 204 reports success with
                    // a null message.
                    responseObject = new Gson().fromJson(responseBody == null ? "" : new String(responseBody, "UTF-8"), ResponseModel.class);
                    if (statusCode == 200 || statusCode == 204) {
                        callback.onWebResult(true, responseObject == null ? null : responseObject.getMessage());
                    } else {
                        // Another 2xx with an empty body leaves responseObject null; the call
                        // throws, is caught below and reported through onWebException.
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // In this HTTP library status 0 means no HTTP response was received, such as no
                // connection or a timeout.
                switch (statusCode) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        // No callback method is called in this case; the app goes to login
                        // instead.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            // A null body makes new String throw; that is caught and sent to
                            // onWebException.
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
