/*
 * Sends a pick-up order in the same way as the delivery order. createOrder serialises the
 * DModel_Order to UTF-8 JSON, posts it with the user's headers and 15 s timeouts, and parses the
 * reply into the static responseObject before calling back. On 200 or 204 the caller gets the
 * server message and can read the new order id from getData(). After the special statuses the
 * caller reads getError() instead.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Posts a pick-up order (a DModel_Order as JSON) to createpickupOrder. 402, 403 and 422 come back as
 * onWebResult(true, status) for the caller to act on; the body is kept in the static responseObject.
 */
public class DOrders_WebHit_Post_createpickupOrder {

    /**
     * Replaced by each parsed reply from any instance, whether a success or a handled error.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void createOrder(Context context, final IWebCallback callback, boolean isRecurringPayment, DModel_Order order) {
        String url = AppHelper.standardServerUrl(new StringBuilder(), "createpickupOrder");
        StringEntity entity = null;
        try {
            // Gson writes the order as JSON text in UTF-8, which is sent as application/json
            // below.
            entity = new StringEntity(new Gson().toJson(order, DModel_Order.class), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read from AppConfig's current user at send time, so that user must already be set.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // There is no null check: an absent body throws here and is reported through
                    // onWebException.
                    responseObject = new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                    // True only for 200 or 204; other 2xx codes report false.
                    callback.onWebResult(statusCode == 200 || statusCode == 204, responseObject.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // Status 0 means no HTTP response arrived; 401 hands off to login without a
                // callback.
                switch (statusCode) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 402:
                    case 403:
                    case 422:
                        try {
                            // Parsed before calling back so the caller can read getError(). A 403,
                            // for example, reaches onWebResult(true, "403"), so the message must
                            // be checked against these codes before the call is treated as a
                            // success.
                            responseObject = new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(true, statusCode + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                        break;
                    default:
                        // All other statuses go to parseErrorMessage_V2.
                        AppConfig.getInstance().parseErrorMessage_V2(callback, response);
                        break;
                }
            }
        });
    }

    public class ResponseModel {

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

        @SerializedName("error")
        private Error error;

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public Error getError() {
            return error;
        }

        /** The order that was made. */
        public class Data {

            /**
             * Gson leaves this at 0 if the reply has no id.
             */
            @SerializedName("id")
            private int id;

            public int getId() {
                return id;
            }
        }

        /** Same form as the delivery order's error; the rejection list type is shared with it. */
        public class Error {

            @SerializedName("title")
            private String title;

            @SerializedName("body")
            private String body;

            /**
             * Typed as the delivery order's RejectionList, so changing that class changes how
             * rejections parse here and in the pick-up outlet reply too.
             */
            @SerializedName("rejection_list")
            private DOrders_WebHit_Post_createPromotionDeliveryOrder.ResponseModel.RejectionList rejectionList;

            public String getTitle() {
                return title;
            }

            public String getBody() {
                return body;
            }

            public DOrders_WebHit_Post_createPromotionDeliveryOrder.ResponseModel.RejectionList getRejectionList() {
                return rejectionList;
            }
        }
    }
}
