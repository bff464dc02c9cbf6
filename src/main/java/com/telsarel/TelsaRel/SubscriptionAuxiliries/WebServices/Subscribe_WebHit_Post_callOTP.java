/*
 * Asks the subscription server to place an OTP call to a phone number and reports the outcome
 * through an IWebCallback. requestCallOTP posts the number with the user's authorization token.
 * The handler parses the reply into ResponseModel and stores it in the static responseObject. That
 * model includes a nested Data object with the OTP and the raw call response. The callback
 * receives only a success flag and the message, so the OTP is reachable only through
 * responseObject.getData().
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

public class Subscribe_WebHit_Post_callOTP {


    /**
     * Shared by all instances and replaced on every parsed reply, including error replies parsed
     * in onFailure.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void requestCallOTP(Context activity, final IWebCallback callback, String phone){
        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionQatar()+"callOTP";

        RequestParams requestParams = AppHelper.singleParam("phone", phone);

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

                    // Only the HTTP code decides the flag: 200 and 204 give true, and other 2xx
                    // codes give false, each with the body's message.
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

                // Status 0 signals that no HTTP response arrived, so the shared network-error path
                // is used.
                if(statusCode == 0){
                    AppHelper.sendNetworkError(callback, false);
                } else {

                    // A 401 redirects to login and leaves the callback uncalled.
                    if (statusCode == 401) {
                        AppConfig.getInstance().navtoLogin();
                    } else {
                        try {

                            Gson gson = new Gson();
                            String s = new String(responseBody, "UTF-8");

                            responseObject = gson.fromJson(s, ResponseModel.class);

                            // A non-JSON or empty error body makes parsing or getMessage throw,
                            // which reaches onWebException.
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
     * Gson maps the JSON keys data, status and message onto these fields. Here data must be a JSON
     * object: a string in that slot fails parsing and ends in onWebException.
     */
    public class ResponseModel{
        private Data data;
        private int status;
        private String message;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * If the reply has no data key, getData returns null, so reading the OTP through it
         * throws.
         */
        public class Data{
            private int otp;
            private String curl_response;

            public int getOtp() {
                return otp;
            }

            public void setOtp(int otp) {
                this.otp = otp;
            }

            public String getCurl_response() {
                return curl_response;
            }

            public void setCurl_response(String curl_response) {
                this.curl_response = curl_response;
            }
        }
    }

}
