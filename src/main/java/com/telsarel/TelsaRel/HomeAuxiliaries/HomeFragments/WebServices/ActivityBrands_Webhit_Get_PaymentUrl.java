/*
 * Fetches the payment URL details for one order from the mobile V2 API and reports the result
 * through an IWebCallback. getPaymentUrl builds the request URL from the order id, adds auth
 * headers taken from AppConfig's current user, and sends an asynchronous GET. Whether the request
 * succeeds or fails, the handler parses the reply with Gson into the static responseObject before
 * calling the callback. The callback receives only a flag and the server message, so the nested
 * Data.Time_detail values, such as new_card_url, can only be reached through responseObject.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class ActivityBrands_Webhit_Get_PaymentUrl {

    /**
     * One client per instance; the headers and timeouts below are set on it on every call, before
     * the request is sent.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Static, so it is shared by every instance and overwritten by each parsed reply, error
     * replies included. Callers read it after the callback fires to reach data.
     */
    public static ResponseModel responseObject;
    public Context mContext;

    /**
     * Gson fills these fields by their own names, so JSON keys must match exactly (status,
     * message, data, error). Keys that are missing leave status at 0 and the other fields null.
     */
    public class ResponseModel {
        private int status;
        private String message;
        private Data data;
        private String error;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getError() {
            return error;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }
    }


    public class Data {

        public class Time_detail {
            private int time_out;
            private String server_time;
            private String created_at;
            private String new_card_url;

            public void setNew_card_url(String new_card_url) {
                this.new_card_url = new_card_url;
            }

            public String getNew_card_url() {
                return new_card_url;
            }

            public String getServer_time() {
                return server_time;
            }

            public void setServer_time(String server_time) {
                this.server_time = server_time;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getTime_out() {
                return time_out;
            }

            public void setTime_out(int time_out) {
                this.time_out = time_out;
            }
        }

        private Time_detail time_detail;

        public Time_detail getTime_detail() {
            return time_detail;
        }

        public void setTime_detail(Time_detail time_detail) {
            this.time_detail = time_detail;
        }

    }

    public void getPaymentUrl(Context context, int orderId, final IWebCallback callback) {

        this.mContext = context;
        // The order id is appended as a path segment. For example, orderId 42 gives the base V2
        // URL followed by "getOrderPaymentUrlV2/42".
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar_V2() + "getOrderPaymentUrlV2/" + orderId;

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries and a 15000 ms socket timeout, so a stalled request ends in onFailure after
        // about 15 seconds.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    Gson gson = new Gson();
                    String responseString = new String(responseBody, "UTF-8");
                    // Parsing happens before the status check, so responseObject is replaced even
                    // when the status then routes to the failure result.
                    responseObject = gson.fromJson(responseString, ResponseModel.class);
                    Log.d("LOG_UP", "onSuccess: " + responseString);

                    // Only a 200 counts as success. Other 2xx codes that reach onSuccess are
                    // reported as false with the server's message.
                    if(statusCode != 200)
                    {
                        callback.onWebResult(false,responseObject.getMessage());
                        return;
                    }

                    callback.onWebResult(true,responseObject.getMessage());

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                // A status of 0 means no HTTP status was received. The callback then gets a
                // boolean pair rather than a message.
                if(statusCode == 0)
                {
                    callback.onWebResult(false,false);
                    return;
                }

                // On 401 the app navigates to login and the callback is never called, so a caller
                // waiting on it receives nothing.
                if(statusCode == 401)
                {
                    AppConfig.getInstance().navtoLogin();
                    return;
                }

                try
                {
                    Gson gson = new Gson();
                    // If there is no error body, this constructor throws, and the catch reports
                    // the failure through onWebException.
                    String responseString = new String(errorResponse, "UTF-8");
                    responseObject = gson.fromJson(responseString, ResponseModel.class);


                    callback.onWebResult(false,responseObject.getMessage());

                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                    callback.onWebException(ex);
                }

            }
        });
    }

}
