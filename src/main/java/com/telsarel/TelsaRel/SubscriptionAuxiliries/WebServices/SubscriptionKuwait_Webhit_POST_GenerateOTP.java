/*
 * Asks the Kuwait API to send an OTP to a phone number, through otp/generate on a first request or
 * otp/reGenerate on a resend, and reports the outcome through an IWebCallback. A transaction id is
 * added to the form only when it is non-empty. The asynchronous handler parses the reply with Gson
 * into the static responseObject, whose Data carries a transactionId. The callback itself receives
 * only a flag, plus the server message on failure.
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

public class SubscriptionKuwait_Webhit_POST_GenerateOTP {
    private AsyncHttpClient mClient;
    private Context mContext;
    /**
     * Static, so every instance shares it. Each reply, success or error, overwrites it.
     */
    public static ResponseModel responseObject;

    public SubscriptionKuwait_Webhit_POST_GenerateOTP()
    {
        mClient = new AsyncHttpClient();
    }

    public void generateOTP(final Context _context, final IWebCallback callback, String _phoneNumber, String _transctionId, boolean _isResend)
    {
        String mURL ="";
        // True selects otp/reGenerate and false selects otp/generate. Both send the same
        // parameters and use the same handler.
        if(_isResend)
        {
            mURL = AppConfig.getInstance().getBaseUrlApiPortKuwait() + "otp/reGenerate";
        }
        else {
            mURL = AppConfig.getInstance().getBaseUrlApiPortKuwait() + "otp/generate";
        }
        mContext = _context;
        RequestParams params = AppHelper.singleParam("phoneNumber", _phoneNumber);
        // An empty id is left out of the form. A null id throws NullPointerException here, before
        // any request is sent.
        if (_transctionId.length() > 0) {
            params.put("transactionId", _transctionId);
        }

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries and a 15 * 1000 = 15000 ms timeout, so one failed attempt goes straight to
        // onFailure.
        mClient.setMaxRetriesAndTimeout(0, 15 * 1000);
        mClient.setTimeout(15 * 1000);
        mClient.post(mURL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(responseString, ResponseModel.class);
                    // Only exactly 200 counts as success. Any other 2xx code is reported as false
                    // with the server's message.
                    if(statusCode != 200)
                    {
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                    else {
                        // The message is empty on success, so the returned transaction id is
                        // reachable only through responseObject.getData().
                        callback.onWebResult(true, "");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onWebException(ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Status 0 means no HTTP response and is sent as a network error. A 401 calls
                // navtoLogin without invoking the callback.
                if (statusCode == 0)
                    AppHelper.sendNetworkError(callback, false);
                else if (statusCode == 401) {
                    AppConfig.getInstance().navtoLogin();
                }
                else {

                    // Other failing codes must carry a JSON body with a message. A null or
                    // non-JSON body is reported through onWebException.
                    try {
                        String responseString = new String(errorResponse, "UTF-8");
                        Gson gson = new Gson();
                        responseObject = gson.fromJson(responseString, ResponseModel.class);

                        callback.onWebResult(false, responseObject.getMessage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onWebException(ex);
                    }

                }
            }
        });
    }
    public class ResponseModel {

        private Data data;
        private String message;
        private int status;
        public Data getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Gson fills oreedooResponse and transactionId from JSON keys of the same names. A missing
         * key leaves the field null.
         */
        public class Data {

            private String oreedooResponse;
            private String transactionId;

            public String getOreedooResponse() {
                return oreedooResponse;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public void setOreedooResponse(String oreedooResponse) {
                this.oreedooResponse = oreedooResponse;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }

        }
    }
}
