/*
 * Requests one page of offers by an authorised GET that sends a page number, a category id and a
 * state string, and reports the outcome to an IWebCallback. The parsed reply lands in the static
 * responseObject, shared by all instances, which the caller reads once the callback fires; a later
 * request on any instance replaces it. 200 and 204 succeed, and other success codes fail with the
 * body's message. Status 0 reports the network error message, 401 calls navtoLogin with no
 * callback, and other error codes report the server's message.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Loads one page of offers of a category, or of the listing the state names (for instance the
 * user's favourites).
 */
public class NewOffers_Webhit_Get_getOffers {

    /**
     * One client per request object, reused by each requestNewOffers call on it.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;

    public void requestNewOffers(Context context, final IWebCallback callback, int page, String categoryId, String state) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "getOffers";
        RequestParams params = new RequestParams();
        // All three values are sent as query parameters of the GET.
        params.put("page", page);
        params.put("category_id", categoryId);
        params.put("state", state);
        // Headers come from AppConfig's current user at the time of the call.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries, and 15 seconds to connect and to read the reply.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null or unparsable body throws here and reaches onWebException through the
                    // catch.
                    responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:
                            // Other codes that reach onSuccess report failure, with the body's
                            // message.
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
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        // For 401 only navtoLogin runs; the callback is not called.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            // The error body is parsed with the same model, so its message key
                            // gives the message passed to the callback.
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
     * Top-level reply: status and message alongside the data list.
     */
    public class ResponseModel {

        private int status;
        private String message;
        /**
         * Offers on this page; null when the reply has no data key.
         */
        private List<Data> data;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public List<Data> getData() {
            return data;
        }

        public class Data {

            private String id;
            private String title;
            private String description;
            private String image;
            private String outlet_name;
            private String outlet_address;
            @SerializedName("outlet_id")
            private String outletId;
            private String outlet_logo;
            private String category_id;
            private String category_logo;
            private String special;
            @SerializedName("special_type")
            private String specialType;
            @SerializedName("valid_for")
            private String validFor;
            @SerializedName("approx_saving")
            private String approxSaving;
            private String percentage_saving;
            /**
             * Flags such as isfavourite and isRedeeme are kept as strings, exactly as the server
             * sends them.
             */
            private String isfavourite;
            private String isRedeeme;
            private String renew;
            @SerializedName("renew_date")
            private String renewDate;
            @SerializedName("end_datetime")
            private String endDatetime;
            private String discount_type;
            /**
             * A missing canSendGift key leaves false, the boolean default, and missing string keys
             * leave null.
             */
            private boolean canSendGift;

            /**
             * None of these getters converts or checks its value, so number-like fields such as
             * percentage_saving stay strings.
             */
            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getImage() {
                return image;
            }

            public String getOutlet_name() {
                return outlet_name;
            }

            public String getOutlet_address() {
                return outlet_address;
            }

            public String getOutletId() {
                return outletId;
            }

            public String getOutlet_logo() {
                return outlet_logo;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getCategory_logo() {
                return category_logo;
            }

            public String getSpecial() {
                return special;
            }

            public String getSpecialType() {
                return specialType;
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

            public String getIsfavourite() {
                return isfavourite;
            }

            public String getIsRedeeme() {
                return isRedeeme;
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

            public boolean isCanSendGift() {
                return canSendGift;
            }
        }
    }
}
