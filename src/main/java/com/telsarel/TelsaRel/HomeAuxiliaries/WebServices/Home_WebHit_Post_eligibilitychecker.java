/*
 * Posts a phone number and the user's app id to eligibilitychecker on the subscription base URL,
 * then parses the answer into the static responseObject. That is where the three data flags are
 * read. IWebCallback gets a flag and a short string instead of a plain message on most paths. The
 * app id goes out twice: as the user_app_id form field and as the app_id header.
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
 * Posts a phone number to eligibilitychecker. The callback message is the status code of the
 * body: "200" on success (flags in data), else the result code ("1".."4") the callers route on,
 * or for any other result its message.
 */
public class Home_WebHit_Post_eligibilitychecker {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;

    public void checkEligibility(final Context context, final IWebCallback callback, String phone) {
        // Uses the subscription base URL, not the mobile one used by the other home requests.
        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionQatar() + "eligibilitychecker";
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("user_app_id", AppConfig.getInstance().mUser.getmAppId());

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // No null check here: a null success body makes new String throw, and that is
                    // reported through onWebException.
                    responseObject = gson.fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                        case 204:
                            // The body's int status is turned into text by concatenating it with
                            // an empty string. A status key missing from the body reads as 0 and
                            // so gives "0".
                            callback.onWebResult(true, responseObject.getStatus() + "");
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
                    case 0:
                        // Status 0 means no HTTP response arrived.
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        // On 401 the callback is not called; AppConfig.navtoLogin takes over.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            Gson gson = new Gson();
                            responseObject = gson.fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                            // Worked case: HTTP 400 with a body status of 3 sends (false, "3"). A
                            // body status of 5, or 0 when the key is absent, falls outside 1..4
                            // and sends (false, message).
                            if (responseObject.getStatus() >= 1 && responseObject.getStatus() <= 4)
                                callback.onWebResult(false, responseObject.getStatus() + "");
                            else
                                callback.onWebResult(false, responseObject.getMessage());
                        } catch (Exception e) {
                            // Covers malformed JSON and a null error body alike.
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

        /**
         * The three flags are kept as the raw strings the server sends; nothing in this class
         * parses or compares them.
         */
        public class Data {
            private String premier_subscription;
            private String premier_user;
            private String business_user;

            public String getPremier_subscription() {
                return premier_subscription;
            }

            public String getPremierUser() {
                return premier_user;
            }

            public String getBusiness_user() {
                return business_user;
            }
        }
    }
}
