/*
 * Sends a subscription charge request with a package id, sequence number and phone number to the
 * Kuwait API's subscription/charges endpoint, and reports the outcome through an IWebCallback.
 * Headers and timeouts are set on the instance's AsyncHttpClient before an asynchronous POST. The
 * handler parses the JSON reply into the static responseObject and calls the callback with a true
 * or false result or an exception. A successful charge passes back only the flag, with an empty
 * message.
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

public class SubscriptionKuwaitConfirm_Webhit_POST_subscription_charges {
    private AsyncHttpClient mClient;
    private Context mContext;
    /**
     * Shared by all instances and overwritten by each parsed reply, whether it is a success or an
     * error.
     */
    public static ResponseModel responseObject;

    public SubscriptionKuwaitConfirm_Webhit_POST_subscription_charges()
    {
        mClient = new AsyncHttpClient();
    }

    /**
     * Returns immediately, and the callback runs later from the handler. The arguments are
     * declared sequence number first, then phone number, then package id, while the form lists the
     * package id first.
     */
    public void subscriptionCharge(final Context _context, final IWebCallback callback, String _sequenceNumber, String _phoneNumber, String _sub_packageId)
    {
        String mURL = AppConfig.getInstance().getBaseUrlApiPortKuwait() + "subscription/charges";
        mContext = _context;
        RequestParams params = new RequestParams();
        params.put("subscriptionPackageId", _sub_packageId);
        params.put("sequenceNumber", _sequenceNumber);
        params.put("phoneNumber",_phoneNumber);

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries. With the 15 * 1000 ms timeout, a slow server ends in onFailure with status 0
        // after 15000 ms.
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
                    // Only exactly 200 counts as a completed charge. Any other 2xx code, e.g. 202,
                    // is reported as false with the server's message.
                    if(statusCode != 200)
                    {
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                    else {
                        // The message for a true result is empty, so any server text on a
                        // successful charge is reachable only through responseObject.
                        callback.onWebResult(true, "");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onWebException(ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                try {
                    String responseString = new String(errorResponse, "UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Status 0 means no HTTP response arrived and is sent as a network error. A 401
                // calls navtoLogin without invoking the callback.
                if (statusCode == 0)
                    AppHelper.sendNetworkError(callback, false);
                else if (statusCode == 401) {
                    AppConfig.getInstance().navtoLogin();
                }
                else {

                    // Every other failing code is parsed for a message. A null or non-JSON error
                    // body throws here and is reported through onWebException.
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
     * Gson ignores JSON keys that have no matching field, so only message and status are kept from
     * a charge reply.
     */
    public class ResponseModel {
        private String message;
        private int status;

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
