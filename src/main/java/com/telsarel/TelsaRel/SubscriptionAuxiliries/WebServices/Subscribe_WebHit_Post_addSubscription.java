/*
 * Records a paid subscription package on the mobile API after a card charge and reports the result
 * through an IWebCallback. addSubscription sends the charge id, package id, name and amount, plus
 * the signed-in user's email from AppConfig. It marks the request as an extension when
 * AppConfig.isSubscriptionExtend is set. The handler parses the reply into ResponseModel and
 * stores it in the static responseObject. Success is decided from the HTTP status alone, and the
 * server message is passed along in every case.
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

public class Subscribe_WebHit_Post_addSubscription {

    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void addSubscription(Context context, final IWebCallback callback,
                                String  qpay_charged_id ,
                                String creditcard_package_id ,
                                String  package_name ,double package_amount){
        // The URL comes from AppHelper.mobileApiUrl. This is a different base from the callOTP and
        // validatemsisdn requests, which append to AppConfig's subscription base URL.
        String url = AppHelper.mobileApiUrl(new StringBuilder(), "addSubscription");

        RequestParams requestParams = new RequestParams();
        requestParams.put("qpay_charged_id", qpay_charged_id);
        requestParams.put("creditcard_package_id", creditcard_package_id);
        requestParams.put("package_name", package_name);
        requestParams.put("package_amount", package_amount);
        requestParams.put("email", AppConfig.getInstance().mUser.getmEmail());
        // extend_subscription is sent only when extending; for a first purchase the key is left
        // out rather than sent as 0.
        if (AppConfig.getInstance().isSubscriptionExtend){
            requestParams.put("extend_subscription", "1");
        }

        // Only the authorization token is attached; no app_id header is set here, unlike the card
        // and premier requests.
        mClient.addHeader("Authorization" , AppConfig.getInstance().mUser.getmAuthorizationToken());

        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    Gson gson = new Gson();
                    String s = new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(s, ResponseModel.class);

                    // The body's status field is not consulted. HTTP 200 or 204 is success even if
                    // the JSON reports an error, and any other 2xx code is a failure.
                    switch (statusCode){
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }

                } catch (Exception e){
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Status 0 means the request got no HTTP response, so there is no body to read.
                if(statusCode == 0){
                   AppHelper.sendNetworkError(callback, false);
                } else {

                    // A 401 goes to login without calling the callback.
                    if (statusCode == 401) {
                        AppConfig.getInstance().navtoLogin();
                    } else {
                        try {

                            Gson gson = new Gson();
                            String s = new String(responseBody, "UTF-8");

                            responseObject = gson.fromJson(s, ResponseModel.class);

                            // Error replies surface the body message. A null, empty or non-JSON
                            // body ends in onWebException, since fromJson yields null or throws.
                            callback.onWebResult(false, responseObject.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                    }
                }
            }
        });
    }



    /**
     * Gson fills these fields by JSON key name. Absent keys leave message and data null and status
     * 0.
     */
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
