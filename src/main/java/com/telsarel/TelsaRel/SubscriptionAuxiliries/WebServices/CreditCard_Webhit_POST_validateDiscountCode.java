/*
 * Asks the server whether a discount code is valid for a given package, with one authorized POST
 * to validateDiscountCode. validateDiscountCode sends the code and the package id. On a 200 reply
 * the handler reports success with an empty message and leaves the discount details in the static
 * responseObject, so a caller reads its Data after the callback. Any other reply reports false
 * with the server message, or takes the network-error or login path.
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

import android.util.Log;

public class CreditCard_Webhit_POST_validateDiscountCode {
    private Context mContext;
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Static and shared by all instances: a later reply, successful or not, replaces the Data of
     * an earlier one, so read it right after the callback fires.
     */
    public static ResponseModel responseObject;

    /**
     * Needs AppConfig's user to be set. The code and package id are sent as given, with no check
     * for null or empty values.
     */
    public void validateDiscountCode(Context mContext, final IWebCallback callback, String code, String creditcard_packages_id) {

        RequestParams mParams = new RequestParams();
        String mURL = AppConfig.getInstance().BASE_URL + "validateDiscountCode";
        this.mContext = mContext;
        mParams.put("creditcard_packages_id", creditcard_packages_id);
        mParams.put("code", code);

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries, and 15000 ms (15 s) for both the connect and the response timeout.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.post(mURL, mParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // A null or empty body makes this step or the field read below throw, and the
                    // catch reports it through onWebException.
                    String responseString = new String(responseBody, "UTF-8");

                    responseObject = gson.fromJson(responseString, ResponseModel.class);

                    // Only 200 counts as success; any other 2xx reports false with the body's
                    // message.
                    if (statusCode != 200) {
                        callback.onWebResult(false, responseObject.getMessage());
                    } else {
                        // Success carries no text; the discount details are in
                        // responseObject.getData().
                        callback.onWebResult(true, "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If the callback's onWebResult throws, that exception also lands here and is
                    // passed to onWebException.
                    callback.onWebException(ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status 0 goes to AppHelper.sendNetworkError, and a 401 ends in login with no callback. Other codes
                // report the server message, or the parse exception when the body cannot be read.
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
                            Log.d("hdfjsadfladfj", "onFailure: " + responseString);
                            callback.onWebResult(false, responseObject.getMessage());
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
         * Filled on a successful validation. When the reply has no data key it stays null, so
         * check getData() before reading it.
         */
        private Data data;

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
         * The discount details. The fields are ints, so Gson accepts a number or a numeric string
         * such as "10", but a value like 12.5 throws, and the call ends in onWebException.
         */
        public class Data {
            private int discount_id;
            private int discount_type;
            private int discount_value;
            private String title;

            public int getDiscount_id() {
                return discount_id;
            }

            public int getDiscount_type() {
                return discount_type;
            }

            public int getDiscount_value() {
                return discount_value;
            }

            public String getTitle() {
                return title;
            }

            public void setDiscount_id(int discount_id) {
                this.discount_id = discount_id;
            }

            public void setDiscount_type(int discount_type) {
                this.discount_type = discount_type;
            }

            public void setDiscount_value(int discount_value) {
                this.discount_value = discount_value;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
