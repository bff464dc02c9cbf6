/*
 * Fetches the signed-in user's saved card payment methods with an authorised GET and leaves the
 * parsed JSON in the static responseObject for the caller to read once the callback fires.
 * getReviews sets headers and timeouts and sends the request. The handler then either parses the
 * reply and reports through onWebResult, or routes a failure by status code. Because
 * responseObject is static, each successful parse replaces it, whichever instance made the call.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Lists the user's saved card payment methods (card, customer) into the static responseObject.
 */
public class CheckOut_Webhit_Get_getStripePaymentMethods {

    /**
     * Null until the first successful parse; read it from or after onWebResult, because the
     * handler writes it before calling back.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getReviews(Context context, final IWebCallback callback) {
        String url = AppHelper.standardServerUrl(new StringBuilder(), "getStripePaymentMethods");
        // The token and app id come from AppConfig's current user at call time, so that user must
        // already be set.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // With zero retries the 15000 pause between retries has no effect; setTimeout gives 15 s
        // for connecting and 15 s for the response.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // There is no null check here: a null body, or one Gson reads as null, throws
                    // in new String or getMessage and ends in onWebException.
                    responseObject = new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                    // Success is true only for 200 or 204; a 201, for example, still parses but
                    // reports false.
                    callback.onWebResult(statusCode == 200 || statusCode == 204, responseObject.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // Status 0 means no HTTP response arrived, either because there was no connection
                // or because the request timed out.
                if (statusCode == 0) {
                    AppHelper.sendNetworkError(callback, false);
                } else if (statusCode == 401) {
                    // A 401 sends the user to log in, and the callback is not called on this path.
                    AppConfig.getInstance().navtoLogin();
                } else {
                    // Any other status is reported through parseErrorMessage_V2 with the error
                    // body.
                    AppConfig.getInstance().parseErrorMessage_V2(callback, response);
                }
            }
        });
    }

    public class ResponseModel {

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private ArrayList<DataItem> data;

        public String getMessage() {
            return message;
        }

        public ArrayList<DataItem> getData() {
            return data;
        }

        public class DataItem {

            @SerializedName("id")
            private String id;

            @SerializedName("card")
            private Card card;

            @SerializedName("customer")
            private Customer customer;

            public String getId() {
                return id;
            }

            public Card getCard() {
                return card;
            }

            public Customer getCustomer() {
                return customer;
            }

            public class Card {

                @SerializedName("brand")
                private String brand;

                @SerializedName("last4")
                private String last4;

                @SerializedName("exp_month")
                private int expMonth;

                @SerializedName("exp_year")
                private int expYear;

                public String getBrand() {
                    return brand;
                }

                public String getLast4() {
                    return last4;
                }

                public int getExpMonth() {
                    return expMonth;
                }

                public int getExpYear() {
                    return expYear;
                }
            }

            public class Customer {

                @SerializedName("id")
                private String id;

                @SerializedName("name")
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
