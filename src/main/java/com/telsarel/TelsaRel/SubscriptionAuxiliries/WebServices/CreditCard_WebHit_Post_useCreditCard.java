/*
 * Sends a card payment to the useCreditCard endpoint as one authorized POST and reports the
 * server's verdict through an IWebCallback. useCreditCard builds form parameters from the card
 * token, the package and the user's email. It adds the discount fields only when a code is given,
 * and an extend flag when AppConfig's isSubscriptionExtend is set, then hands the request to its
 * own AsyncHttpClient. Success is judged from the status field in the JSON body, not from the HTTP
 * code. The parsed reply is kept in the static responseObject, shared by all instances.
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

public class CreditCard_WebHit_Post_useCreditCard {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;


    /**
     * discountCode must not be null, because its length is read before sending. An empty string
     * means no discount, and then discountCodeId, totalAmount, discount and discountAmount are not
     * sent.
     */
    public void useCreditCard(Context mContext, final IWebCallback callback, String token, String discountCode, int discountCodeId, String packageName,
                              String creditcardPackageID, double totalAmount, int discount, double discountAmount) {
        RequestParams mParams = new RequestParams();
        String mURL = AppConfig.getInstance().BASE_URL + "useCreditCard";

        mParams.put("stripeToken", token);
        mParams.put("creditcard_package_id", creditcardPackageID);
        mParams.put("package_name", packageName);
        mParams.put("email", AppConfig.getInstance().mUser.getmEmail());
        if (discountCode.length() > 0) {
            mParams.put("code", discountCode);
            mParams.put("discountcodes_id", discountCodeId);
            mParams.put("total_amount", totalAmount);
            mParams.put("discount", discount);
            mParams.put("discount_amount", discountAmount);
        }
        // The flag is read at call time, so it must be set in AppConfig before calling. When it is
        // false, the parameter is left out rather than sent as "0".
        if (AppConfig.getInstance().isSubscriptionExtend) {
            mParams.put("extend_subscription", "1");
        }
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No automatic retries, so the client never sends a payment request twice on its own. Both
        // the connect and the response timeout are 35000 ms (35 s).
        mClient.setMaxRetriesAndTimeout(0, 35000);
        mClient.setTimeout(35000);

        mClient.post(mURL, mParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    String responseString = new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(responseString, ResponseModel.class);
                    Log.d("tokenIs", "onSuccess: " + responseString);
                    // A 2xx reply whose body carries status 400, for example, still reports false
                    // with the body's message. On success the callback gets the HTTP code as text,
                    // such as "200", not a server message.
                    if (responseObject.getStatus() != 200) {
                        callback.onWebResult(false, responseObject.getMessage());
                    } else {
                        callback.onWebResult(true, statusCode + "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onWebException(ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status 0 means no reply arrived and goes to AppHelper.sendNetworkError. A 401
                // calls navtoLogin without touching the callback.
                switch (statusCode) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            Gson gson = new Gson();
                            String responseString = new String(responseBody, "UTF-8");
                            responseObject = gson.fromJson(responseString, ResponseModel.class);
                            // error.getMessage() is only the fallback. A non-empty message in the
                            // body replaces it, so a 402 with {"message":"Card declined"} reports
                            // "Card declined".
                            String message_error = error.getMessage();
                            if (responseObject.getMessage() != null && responseObject.getMessage().length() > 0) {
                                message_error = responseObject.getMessage();
                            }
                            callback.onWebResult(false, message_error);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            callback.onWebException(ex);
                        }
                        break;
                }
            }
        });
    }

    public class ResponseModel {
        private int status;
        private String message;
        /**
         * data is a String, so a reply whose data is a JSON object or array makes Gson throw, and
         * the call ends in onWebException even on a 2xx reply.
         */
        private String data;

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
