/*
 * Posts the device's push token with the fixed device type "android" to getAuthorization. On HTTP
 * 200 the returned token replaces the one on AppConfig's user and the user data is saved. Each
 * home request shown here reads that token for its Authorization header at call time. The callback
 * then gets a success flag and the server message, with the same failure routing as the other home
 * requests.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Asks for an authorization token for a device that has none yet, by its push token. On success the
 * token is stored on the user.
 */
public class Home_WebHit_Post_getAuthorization {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;

    public void requestGetAuthorization(Context context, final IWebCallback callback, String deviceToken) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "getAuthorization";
        RequestParams params = new RequestParams();
        params.put("device_token", deviceToken);
        params.put("user_deviceType", "android");
        // Sends whatever token is stored right now; the new one is stored only after the answer
        // arrives.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                            // A 200 body without data makes this line throw, so nothing is stored
                            // and the exception goes to onWebException.
                            AppConfig.getInstance().mUser.setmAuthorizationToken(responseObject.getData().getAuthorization());
                            // Saved before the callback runs, so the caller already finds the new
                            // token stored when it hears of success.
                            AppConfig.getInstance().saveUserData();
                        // Case 200 has no break: after storing the token it falls through to
                        // report success here, while a 204 only reports.
                        case 204:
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
                // Status 0 gives the network error text, and 401 navigates to login without
                // calling back.
                switch (statusCode) {
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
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

        private int status;
        private String message;
        private Data data;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public class Data {

            /**
             * Capitalised to match the JSON key Authorization exactly, since Gson maps by field
             * name and there is no annotation.
             */
            private String Authorization;

            public String getAuthorization() {
                return Authorization;
            }
        }
    }
}
