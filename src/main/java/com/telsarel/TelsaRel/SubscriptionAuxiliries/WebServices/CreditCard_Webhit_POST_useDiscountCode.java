/*
 * Records the use of a discount code with one authorized POST to useDiscountCode and reports
 * through an IWebCallback whether the server accepted it. useDiscountCode sends the code, its id,
 * the package id and three integer amounts. The handler decides success by the HTTP status alone,
 * and only 200 counts. On success the callback gets an empty message; otherwise it gets the
 * message from the parsed body. The parsed reply is stored in the static responseObject, which all
 * instances share.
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

public class CreditCard_Webhit_POST_useDiscountCode {

    private Context mContext;
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;


    /**
     * The amounts are int parameters, so a caller holding decimal prices must convert them before
     * calling, and any fraction is dropped.
     */
    public void useDiscountCode(Context mContext, final IWebCallback callback, String code, int discountcodes_id, String creditcard_packages_id, int total_amount, int discount, int discount_amount) {

        String mURL = AppConfig.getInstance().BASE_URL + "useDiscountCode";
        this.mContext = mContext;
        RequestParams mParams = new RequestParams();
        mParams.put("code", code);
        mParams.put("discountcodes_id", discountcodes_id);
        mParams.put("creditcard_packages_id", creditcard_packages_id);
        mParams.put("total_amount", total_amount);
        mParams.put("discount", discount);
        mParams.put("discount_amount", discount_amount);

        // AppConfig's user must be set before calling, because the token and app id are read here.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries, and 15000 ms (15 s) for connecting and for the reply.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.post(mURL, mParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    String responseString = null;
                    responseString = new String(responseBody, "UTF-8");

                    responseObject = gson.fromJson(responseString, ResponseModel.class);
                    Log.d("hdfjsadfladfj", "onSuccess: " + responseString);

                    // onSuccess only sees 2xx codes, so this reports false for 201 or 204 with the
                    // body's message. A 204 with no body makes Gson return null, and the call ends
                    // in onWebException.
                    if (statusCode != 200) {
                        callback.onWebResult(false, responseObject.getMessage());
                    } else {
                        // The success message is empty, so callers that need the reply must read
                        // responseObject.
                        callback.onWebResult(true, "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onWebException(ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // This logging has its own try, so a null body, which makes new String throw, only
                // prints a stack trace and the switch below still runs.
                try {
                    Log.d("hdfjsadfladfj", "onFailure: " + new String(responseBody, "UTF-8"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Status 0 goes to AppHelper.sendNetworkError. A 401 goes to login with no callback. Any other code is
                // parsed for the server message.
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
                            // A body that is not JSON of this shape throws here and ends in
                            // onWebException instead.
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
