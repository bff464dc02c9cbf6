/*
 * Requests the user's purchase history from the getBaseUrlApiMobileQatar base with the user's
 * Authorization and app_id headers, no retries and a 15 s timeout. The body is parsed by Gson into
 * the nested ResponseModel, data to allorders month groups to orders, and kept in the static
 * responseObject for the caller to read inside onWebResult. Status 0 gives AppHelper's network
 * error, 401 opens login without a callback, and other failures pass the parsed message on.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Fetches the user's used offers grouped by month. The parsed body stays in the static
 * responseObject; 200 and 204 report success with the server message.
 */
public class PurchaseHistory_Webhit_Get_getMyPurchaseHistory {

    /**
     * Callers such as RatingsFragment read this after the callback; the next request, success or
     * failure, replaces it.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getPurchaseHistory(Context context, final IWebCallback callback) {
        // The endpoint name is appended straight to the base, which must end with a slash.
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "getMyPurchaseHistory";

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries with a 15000 ms timeout: a slow server fails once after 15 s.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // An empty body becomes a null responseObject, so an empty 204 reports success
                    // with a null message.
                    responseObject = new Gson().fromJson(responseBody == null ? "" : new String(responseBody, "UTF-8"), ResponseModel.class);
                    if (statusCode == 200 || statusCode == 204) {
                        callback.onWebResult(true, responseObject == null ? null : responseObject.getMessage());
                    } else {
                        // An empty body with another 2xx code makes this call throw; the catch
                        // below turns that into onWebException.
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                switch (statusCode) {
                    case 0:
                        // Status 0 means no HTTP response arrived, such as a lost connection or a
                        // timeout.
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        // No callback method runs here, so the caller hears nothing back.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            // An error body replaces responseObject too, usually with only message
                            // set and data null.
                            responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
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

    /**
     * Gson fills the fields from JSON keys of the same names; there are no setters, so the parsed
     * values are read-only to callers.
     */
    public class ResponseModel {

        private String message;
        /**
         * Null when the reply has no data key, as in an error body.
         */
        private Data data;

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        /**
         * Wrapper whose allorders list is null when the key is missing.
         */
        public class Data {

            private ArrayList<Allorder> allorders;

            public ArrayList<Allorder> getAllorders() {
                return allorders;
            }
        }

        /**
         * One group of the history: its date label, the monthly saving as sent by the server, and
         * the orders in it.
         */
        public class Allorder {

            private String date;
            private String monthlySaving;
            /**
             * May be null when the group has no orders key; readers must check before looping.
             */
            private ArrayList<Order> orders;

            public String getDate() {
                return date;
            }

            public String getMonthlySaving() {
                return monthlySaving;
            }

            public ArrayList<Order> getOrders() {
                return orders;
            }

            /**
             * One used offer; every value is kept as the string sent by the server except
             * canSendGift.
             */
            public class Order {

                private String id;
                /**
                 * Both id and orderId are passed on when a rating row is built; RatingsFragment
                 * reads each one.
                 */
                private String orderId;
                private String title;
                private String description;
                private String category_ids;
                private String category_logo;
                private String image;
                private String isfavourite;
                private String isRedeeme;
                private String outletId;
                private String outletName;
                private String outletAddress;
                private String outletLogo;
                private String validFor;
                private String approxSaving;
                /**
                 * Kept as text; it is passed on unparsed with discount_type into the rating row.
                 */
                private String percentage_saving;
                private String renew;
                private String renewDate;
                private String endDatetime;
                private String discount_type;
                private String orderCreatedAt;
                /**
                 * A primitive, so it stays false when the key is missing.
                 */
                private boolean canSendGift;

                public String getId() {
                    return id;
                }

                public String getOrderId() {
                    return orderId;
                }

                public String getTitle() {
                    return title;
                }

                public String getDescription() {
                    return description;
                }

                public String getCategory_ids() {
                    return category_ids;
                }

                public String getCategory_logo() {
                    return category_logo;
                }

                public String getImage() {
                    return image;
                }

                public String getIsfavourite() {
                    return isfavourite;
                }

                public String getIsRedeeme() {
                    return isRedeeme;
                }

                public String getOutletId() {
                    return outletId;
                }

                public String getOutletName() {
                    return outletName;
                }

                public String getOutletAddress() {
                    return outletAddress;
                }

                public String getOutletLogo() {
                    return outletLogo;
                }

                public String getValidFor() {
                    return validFor;
                }

                public String getApproxSaving() {
                    return approxSaving;
                }

                public String getPercentage_saving() {
                    return percentage_saving;
                }

                public String getRenew() {
                    return renew;
                }

                public String getRenewDate() {
                    return renewDate;
                }

                public String getEndDatetime() {
                    return endDatetime;
                }

                public String getDiscount_type() {
                    return discount_type;
                }

                public String getOrderCreatedAt() {
                    return orderCreatedAt;
                }

                public boolean isCanSendGift() {
                    return canSendGift;
                }

                /** The outlet's brand (its parent outlet). */
                private String parents_id;
                /** The user's star rating of this order, empty before one. */
                private String review;

                public String getParents_id() {
                    return parents_id;
                }

                /**
                 * RatingsFragment treats null or an empty string as not yet rated and shows the
                 * order for rating.
                 */
                public String getReview() {
                    return review;
                }
            }
        }
    }
}
