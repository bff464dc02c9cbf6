/*
 * Checks a phone number with the subscription server's validateBusinessUser endpoint and reports
 * the outcome through the caller's IWebCallback. validateBusinessUser builds a form POST from
 * AppConfig's subscription base URL and the signed-in user's token and app id. The anonymous
 * handler then turns the HTTP result into a callback call. Reply bodies are parsed by Gson into
 * ResponseModel and kept in the static responseObject, so every instance shares the latest parsed
 * reply. A status of 0 reports the localized network error text, and a 401 signs the user out
 * through AppConfig.navtoLogin without calling back.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class SignUp_WebHit_POST_validateBusinessUser {

    /**
     * Static, so it is overwritten by every parsed reply from any instance; it is null until a
     * body has been parsed.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void validateBusinessUser(Context context, final IWebCallback callback, String phoneNumber) {
        // If server_base is B, the request goes to B + "subscription/validateBusinessUser".
        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionQatar() + "validateBusinessUser";

        RequestParams params = new RequestParams();
        // The form field is named "phone" here; the other subscription hits send "phoneNumber".
        params.put("phone", phoneNumber);

        // Both headers are read from AppConfig's current user at call time, so they reflect
        // whoever is signed in when the request starts.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries sends a failed attempt straight to onFailure, and setTimeout allows 15 s
        // for connecting and for the response.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    // Any 2xx status reaches onSuccess, but only 200 and 204 count as success; a
                    // 201, for example, reports false with the server's message.
                    switch (statusCode) {
                        case 200:
                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that cannot be parsed, or parses to nothing, throws here when its
                    // message is read, so the caller gets onWebException instead of onWebResult.
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status 0 means no HTTP reply arrived at all, so there is no body to parse.
                switch (statusCode) {
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        // The callback is never called on 401; the intro screen replaces the
                        // caller's task instead.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            Gson gson = new Gson();
                            responseObject = gson.fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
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

    /**
     * Gson fills status and message from the reply's keys of the same names.
     */
    public class ResponseModel {
        private int status;
        private String message;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
