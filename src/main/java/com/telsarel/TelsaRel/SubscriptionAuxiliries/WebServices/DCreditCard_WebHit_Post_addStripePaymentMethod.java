/*
 * Registers a card-payment token for the signed-in user and reports the outcome through an
 * IWebCallback. addCard builds the URL and a single stripeToken parameter with AppHelper, attaches
 * the user's authorization token and app id from AppConfig, and posts asynchronously. The handler
 * parses the JSON reply into ResponseModel and stores it in the static responseObject. Network
 * failures go to AppHelper.sendNetworkError, HTTP 401 sends the user to login, and parse errors
 * reach onWebException.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;
import android.util.Log;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class DCreditCard_WebHit_Post_addStripePaymentMethod {

    /**
     * Static, so it holds the reply of whichever instance parsed last; both handlers assign it
     * before calling the callback, so it matches the current reply while the callback runs.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void addCard(Context context, final IWebCallback callback, String stripeToken){
        String url = AppHelper.standardServerUrl(new StringBuilder(), "addStripePaymentMethod");

        RequestParams requestParams = AppHelper.singleParam("stripeToken", stripeToken);

        mClient.addHeader("Authorization" , AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id" , AppConfig.getInstance().mUser.getmAppId());
        // Zero retries means a failed post reaches onFailure once; setTimeout bounds the connect
        // and response waits at 35 seconds, longer than the 15 seconds used by the other
        // subscription requests.
        mClient.setMaxRetriesAndTimeout(0, 35000);
        mClient.setTimeout(35000);
        mClient.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    Gson gson = new Gson();
                    String s = new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(s, ResponseModel.class);
                    Log.d("tokenIs", "onSuccess: "+s);
                    // The body's status field decides success, not the HTTP code: an HTTP 200
                    // reply whose JSON lacks status leaves the int at 0, and 0 != 200 reports
                    // failure with the body message.
                    if (responseObject.getStatus() != 200){
                        callback.onWebResult(false, responseObject.getMessage());
                    } else {
                        // On success the message slot carries the HTTP code as text, for example
                        // "200".
                        callback.onWebResult(true, statusCode+"");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Status 0 means no HTTP response arrived, such as a timeout or refused
                // connection, so there is no body to parse.
                if(statusCode == 0){
                    AppHelper.sendNetworkError(callback, false);
                } else {

                    if (statusCode == 401) {
                        AppConfig.getInstance().navtoLogin();
                    } else {
                        try {

                            Gson gson = new Gson();
                            String s = new String(responseBody, "UTF-8");

                            responseObject = gson.fromJson(s, ResponseModel.class);
                            String ErrorMessage = error.getMessage();
                            // The server's message wins when it is non-empty; otherwise the
                            // library's exception message is passed on, and that message can be
                            // null.
                            if (responseObject.getMessage() != null && responseObject.getMessage().length() > 0) {
                                callback.onWebResult(false, responseObject.getMessage());
                            }else {
                                callback.onWebResult(false, ErrorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                    }
                }
            }
        });
    }



    public class ResponseModel{

        private String message;
        private String data;
        private int status;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
