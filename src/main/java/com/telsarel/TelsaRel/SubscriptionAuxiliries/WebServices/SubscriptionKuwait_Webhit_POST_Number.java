/*
 * Posts a phone number to the Kuwait API's number endpoint and reports through an IWebCallback
 * whether the server accepted it. Unlike the other Kuwait web hits, no Authorization or app_id
 * header is added before this request. The reply is parsed with Gson into the static
 * responseObject. On a 200 the callback gets true with an empty message. Otherwise it gets false
 * with the server's message, a network error, or nothing after navtoLogin on 401.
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

public class SubscriptionKuwait_Webhit_POST_Number {
    private AsyncHttpClient mClient;
    private Context mContext;
    /**
     * Static and shared by every instance. Each reply, success or error, overwrites it.
     */
    public static ResponseModel responseObject;

    public SubscriptionKuwait_Webhit_POST_Number()
    {
        mClient = new AsyncHttpClient();
    }

    /**
     * Returns at once. The only form field is phoneNumber, built by AppHelper.singleParam.
     */
    public void varefyOoredooNumber(final Context _context, final IWebCallback callback, String _Msisdn)
    {
        String mURL =AppConfig.getInstance().getBaseUrlApiPortKuwait() + "number";

        mContext = _context;
        RequestParams params = AppHelper.singleParam("phoneNumber", _Msisdn);

        // Zero retries and a 15 * 1000 = 15000 ms timeout, so a stalled request ends in onFailure
        // with status 0.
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
                    // Only exactly 200 counts as accepted. Any other 2xx code is reported as false
                    // with the server's message.
                    if(statusCode != 200)
                    {
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                    else {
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
                // navtoLogin and never invokes the callback.
                if (statusCode == 0)
                    AppHelper.sendNetworkError(callback, false);
                else if (statusCode == 401) {
                    AppConfig.getInstance().navtoLogin();
                }
                else {

                    // Other failing codes must carry a JSON body with a message. A null or
                    // non-JSON body throws here and goes to onWebException.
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

    /**
     * getData and setData read and write the type field, which Gson fills from a JSON key named
     * type, not data. A reply with only a data key leaves it null.
     */
    public class ResponseModel {

        private String type;
        private String message;
        private int status;
        public String getData() {
            return type;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setData(String type) {
            this.type = type;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
