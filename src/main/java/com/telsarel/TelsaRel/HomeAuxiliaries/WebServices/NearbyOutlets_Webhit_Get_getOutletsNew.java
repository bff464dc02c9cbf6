/*
 * Fetches one page of outlets with a GET to getOutletsNew, sending page, sort order and
 * coordinates as query parameters. The JSON reply is parsed into ResponseModel, whose data is a
 * list of outlets, each with its own list of offers. The outcome goes to IWebCallback, while the
 * parsed object is left in the static responseObject for the caller to read after onWebResult.
 * Each handled reply overwrites that field, so with two requests in flight it holds whichever
 * reply was handled last.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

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
 * Loads one page of outlets with their offers, sorted as asked (by distance from the given
 * position, or by name).
 */
public class NearbyOutlets_Webhit_Get_getOutletsNew {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Shared across all instances. It is null after a success with no body and left unchanged
     * after a 401.
     */
    public static ResponseModel responseObject;

    /**
     * context is unused. latitude and longitude are sent whatever sortBy is, and neither page nor
     * sortBy is checked here before sending.
     */
    public void requestNearbyOutlets(Context context, final IWebCallback callback, int page, String sortBy, double latitude, double longitude) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "getOutletsNew";
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("sort_by", sortBy);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // This checks for a null body, not for status 204. So a 200 with no body gives
                    // a null responseObject and a success, while a 204 that does carry a body is
                    // still parsed.
                    responseObject = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                        case 204:
                            // When nothing was parsed the message passed on is null, not an empty
                            // string, so any caller that shows it must handle null.
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
                            break;
                        default:
                            // For a success code other than 200 or 204 with nothing parsed,
                            // getMessage throws, and the catch reports that through
                            // onWebException.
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
                // Status 0 gets the fixed network error text, and 401 goes to login with no
                // callback. Other codes pass on the server message, or an exception when the body
                // cannot be parsed.
                switch (statusCode) {
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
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
     * data is a list here, one entry per outlet, and it is null when the key is absent.
     */
    public class ResponseModel {

        private int status;
        private String message;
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
            private String name;
            private String address;
            private String description;
            private String timings;
            private String phone;
            private String image;
            private String logo;
            /**
             * Primitive double, so a missing distance reads as 0.0, the same as a real distance of
             * zero.
             */
            private double distance;
            private List<Offer> offers;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getDescription() {
                return description;
            }

            public String getTimings() {
                return timings;
            }

            public String getPhone() {
                return phone;
            }

            public String getImage() {
                return image;
            }

            public String getLogo() {
                return logo;
            }

            public double getDistance() {
                return distance;
            }

            public List<Offer> getOffers() {
                return offers;
            }

            public class Offer {

                private String id;
                private String title;
                private String description;
                private String image;
                /**
                 * active, renew and special are kept as raw strings, and nothing here interprets
                 * them.
                 */
                private String active;
                @SerializedName("approx_saving")
                private String approxSaving;
                private String percentage_saving;
                private String category_ids;
                private String outlet_name;
                @SerializedName("valid_for")
                private String validFor;
                @SerializedName("end_datetime")
                private String endDatetime;
                private String renew;
                @SerializedName("renew_date")
                private String renewDate;
                private String discount_type;
                private String special;
                @SerializedName("special_type")
                private String specialType;
                private boolean isfavourite;
                private boolean isRedeeme;
                private boolean canSendGift;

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

                public String getActive() {
                    return active;
                }

                public String getApproxSaving() {
                    return approxSaving;
                }

                public String getPercentage_saving() {
                    return percentage_saving;
                }

                public String getCategory_ids() {
                    return category_ids;
                }

                public String getOutlet_name() {
                    return outlet_name;
                }

                public String getValidFor() {
                    return validFor;
                }

                public String getEndDatetime() {
                    return endDatetime;
                }

                public String getRenew() {
                    return renew;
                }

                public String getRenewDate() {
                    return renewDate;
                }

                public String getDiscount_type() {
                    return discount_type;
                }

                public String getSpecial() {
                    return special;
                }

                public String getSpecialType() {
                    return specialType;
                }

                public boolean getIsfavourite() {
                    return isfavourite;
                }

                public boolean getIsRedeeme() {
                    return isRedeeme;
                }

                public boolean isCanSendGift() {
                    return canSendGift;
                }
            }
        }
    }
}
