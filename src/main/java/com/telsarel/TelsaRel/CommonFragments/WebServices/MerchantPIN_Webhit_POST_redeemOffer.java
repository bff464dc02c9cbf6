/*
 * Sends a redeem request for an offer or a gift as a form POST, authenticated with the stored
 * user's token and app id, and reports the outcome through an IWebCallback. The parsed JSON reply
 * is kept in the static responseObject, and each call overwrites it. Its message goes to
 * onWebResult with true for status 200 or 204 and false for any other status. A failure with no
 * status is reported as a network error, a 401 sends the app to login, and parse problems go to
 * onWebException.
 */
package com.telsarel.TelsaRel.CommonFragments.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class MerchantPIN_Webhit_POST_redeemOffer {
    private AsyncHttpClient mClient = new AsyncHttpClient();
    private Context mContext;
    /**
     * Shared by every instance and replaced on each parsed response, success or failure, so it
     * holds only the latest reply.
     */
    public static ResponseModel responseObject;

    /**
     * Mirrors the JSON reply, and Gson fills message, status and data by field name.
     */
    public class ResponseModel {
        private String message;
        private int status;
        private int data;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }

    }

    /**
     * giftId is sent only when isGift is true. Otherwise the request is marked as a plain offer
     * and giftId is ignored.
     */
    public void requestRedeem(Context context, final IWebCallback callback, int offerId, String pin, int giftId, boolean isGift) {
        String url = AppHelper.mobileApiUrl(new StringBuilder(), "redeemOffer");
        mContext = context;

        RequestParams params = new RequestParams();
        params.put("offer_id", offerId);
        params.put("pin", pin);

        if (isGift) {
            params.put("offer_type", "gift");
            params.put("gift_id", giftId);
        } else {
            params.put("offer_type", "offer");
        }


        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());


        // Zero retries means a redeem request is never resent, and both calls use 15000
        // milliseconds.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // A null body becomes an empty string, which Gson turns into a null result, so
                    // the 204 branch guards the message lookup.
                    String json = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(json, ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        case 204:
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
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
                    // Status 0 means no HTTP response arrived, so the error is reported as a
                    // network problem instead of being read from a body.
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        // A 401 does not reach the callback, and the app goes to the login screen
                        // instead.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            Gson gson = new Gson();
                            // The error body is parsed with the same JSON shape as a success
                            // reply, so its message is passed on with false.
                            String json = new String(responseBody, "UTF-8");
                            responseObject = gson.fromJson(json, ResponseModel.class);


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

}
