/*
 * Posts a password-reset request and reports the outcome to an IWebCallback. requestForgotPassword
 * picks either the phone number or the email as the identifying field, sets headers and a
 * 15-second limit on this instance's client, and posts asynchronously. The response handler parses
 * the JSON body into ResponseModel, stores it in the static responseObject, and maps the HTTP
 * status to a success flag plus the server's message. Parse errors go to onWebException, and
 * failures with no HTTP status get the app's network error message.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class ForgotPassword_WebHit_Post_forgotPassword {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Static, so it is shared by every instance and overwritten by each reply that parses; it
     * holds the last parsed reply, not one per request.
     */
    public static ResponseModel responseObject;

    public void requestForgotPassword(final Context context, final IWebCallback callback, String mEmail, String countryCode, String phone) {
        String mSignUpUrl = AppConfig.getInstance().getBaseUrlApiMobileQatar().concat("forgotPassword");
        RequestParams params = new RequestParams();
        // Phone wins: a non-empty phone sends countryCode + phone (for example "1" and "2345" give
        // "12345") and the email is ignored, while a null or empty phone falls back to email.
        if (phone != null && phone.length() > 0)
            params.put("phone", countryCode + phone);
        else
            params.put("email", mEmail);

        mClient.addHeader("Authorization", "YOUR_AUTHORIZATION_KEY");
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries means a timed-out post fails once instead of being repeated; setTimeout
        // then applies the 15000 ms limit to connecting and to the response.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(mSignUpUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // A null body becomes "", which Gson parses to null, so responseObject can be
                    // null below.
                    String result = responseBody != null ? new String(responseBody, "UTF-8") : "";
                    responseObject = gson.fromJson(result, ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;


                        // A 204 reply has no content, so the message is passed as null when
                        // nothing parsed.
                        case 204: {
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
                            break;
                        }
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
                // A status of 0 means no HTTP response arrived (for example a timeout or no
                // connection), so there is no body to parse.
                if (statusCode != 0) {
                    try {
                        Gson gson = new Gson();
                        String result = new String(responseBody, "UTF-8");
                        responseObject = gson.fromJson(result, ResponseModel.class);

                        callback.onWebResult(false, responseObject.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onWebException(e);
                    }
                } else {
                    callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                }
            }
        });
    }

    /**
     * Gson fills these fields from the reply's data, message and status keys by name; only message
     * is read here.
     */
    public class ResponseModel {
        private String data;
        private String message;
        private int status;

        public String getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

}
