/*
 * Fetches one page of outlets for a location from the server and returns the outcome through an
 * IWebCallback. requestLocationOutlets builds the query, adds auth headers for the current user
 * from AppConfig and sends an asynchronous GET. The response handler parses the JSON body with
 * Gson into ResponseModel, whose data list holds Datum outlets, each with nested Offer entries.
 * The callback receives only a success flag and a message, so the parsed outlets are placed in the
 * static responseObject, which callers read once the callback fires. Every parsed reply, whether
 * success or error, overwrites that shared field, so it holds the latest parsed response.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

public class Home_Webhit_Get_getOutletByLocation {

    /**
     * One client per instance, reused by every request made through it; the retry and timeout
     * settings are applied again before each request goes out.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Static, so every instance of this class shares it. It holds the last ResponseModel parsed
     * from a success or error body, and is null when the body was empty.
     */
    public static ResponseModel responseObject;
    /**
     * Set to the context of the most recent request.
     */
    public Context mContext;

    /**
     * Sends one page request; the result arrives later through the handler, not as a return value.
     * mCurrentSortBy and mSearchQuery are dereferenced, so neither may be null. Latitude and
     * longitude are sent only when sorting by location.
     */
    public void requestLocationOutlets(Context context, final IWebCallback callback, int mPageNo, int mLocationID, String mCurrentSortBy, String mSearchQuery, double mLatitude, double mLongitude) {
        mContext = context;
        final String url = Urls.getInstance().getDomainUrl() + "getOutletByLocations";
        RequestParams params = new RequestParams();

        // Page number and location id are always sent; the other keys depend on the sort and
        // search arguments.
        params.put("page", mPageNo);
        params.put("location_id", mLocationID);

        // The comparison ignores case, so "Location" or "LOCATION" both ask for sorting by
        // distance and add the coordinates that sort needs. Any other value, including an empty
        // string, falls back to sorting by name.
        if (mCurrentSortBy.equalsIgnoreCase("location")) {
            params.put("sort_by", "distance");
            params.put("latitude", mLatitude);
            params.put("longitude", mLongitude);
        } else {
            params.put("sort_by", "name");
        }
        // Ascending order is requested for both distance and name sorting.
        params.put("sort_order", "ASC");
        // An empty query leaves out the search key entirely instead of sending an empty filter.
        if (mSearchQuery.length() > 0) {
            params.put("search", mSearchQuery);
        }

        // Logs the URL with the parameters rendered as a query string, for debugging.
        Log.d("LOG_UP", "requestAreaOutlets URL: " + url + "?" + params);
        // Token and app id come from the signed-in user held by AppConfig, so mUser must be set
        // before this call.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Retries are turned off, so a failed attempt goes straight to onFailure.
        mClient.setMaxRetriesAndTimeout(0, 90000);
        // A request with no answer within 90000 ms (90 seconds) ends in onFailure.
        mClient.setTimeout(90000);
        // Every branch of the handler reports through callback except the 401 failure, which only
        // sends the user to the login screen.
        mClient.get(url, params, new AsyncHttpResponseHandler() {

            // Called for 2xx replies. The body is decoded as UTF-8 and parsed before the status is
            // checked, so responseObject is updated even for codes that are then reported as
            // failures.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // A missing body becomes an empty string, which Gson parses to null instead of
                    // throwing.
                    String jsonString = responseBody == null ? "" : new String(responseBody, "UTF-8");

                    Log.d("LOG_UP", "onSuccess: " + jsonString);
                    ResponseModel response = gson.fromJson(jsonString, ResponseModel.class);
                    // Stored before the callback runs, so a listener reading responseObject inside
                    // onWebResult sees this response.
                    responseObject = response;
                    switch (statusCode) {
                        case 200:
                            // Only the server message is passed on; the outlet list is read from
                            // responseObject.
                            callback.onWebResult(true, response.getMessage());
                            break;

                        // 204 counts as success, like 200, also with an empty body.
                        case 204:
                            callback.onWebResult(true, response == null ? null : response.getMessage());
                            break;

                        // Other 2xx codes, such as 201, are reported as failures and carry the
                        // server message.
                        default:
                            callback.onWebResult(false, response.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    // Any exception from decoding, parsing or the callback itself lands here and
                    // is passed on through onWebException instead of onWebResult.
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            // Called for non-2xx replies and for requests that got no reply. Codes 0, 401 and 404
            // are handled without reading the body; every other code tries to pull the server's
            // message out of it.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("LOG_UP", "onFailure: " + statusCode);
                switch (statusCode) {
                    case 0:
                        // no response from the server
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        // No callback is made here, so a caller waiting on this request gets no
                        // result after a 401.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 404:
                        // The caller gets the literal text "404" as the message, not a server
                        // message.
                        callback.onWebResult(false, String.valueOf(404));
                        break;
                    default:
                        try {
                            // A null body makes this throw; like malformed JSON, that is reported
                            // through onWebException.
                            String strResp = new String(responseBody, "UTF-8");
                            Gson gson = new Gson();
                            ResponseModel dataObj = gson.fromJson(strResp,
                                    ResponseModel.class);
                            // Also overwritten on failure, so after an error responseObject holds
                            // the parsed error reply, not the last page that loaded.
                            responseObject = dataObj;
                            callback.onWebResult(false, dataObj.getMessage());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Gson fills the fields by matching JSON keys to field names, so the reply is read as a
     * message, a data array of outlets and a status.
     */
    public class ResponseModel {

        private String message;
        private ArrayList<Datum> data;
        /**
         * The status field from the JSON body, separate from the HTTP status code the handler
         * switches on.
         */
        private int status;

        public ArrayList<Datum> getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setData(ArrayList<Datum> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * One offer attached to an outlet. Every field except canSendGift takes its JSON key from
         * its own name, so the key "special_price" fills special_price, while canSendGift is read
         * from "can_send_gift". Most values, including prices and dates, stay strings exactly as
         * sent.
         */
        public class Offer {
            @SerializedName("can_send_gift")
            private boolean canSendGift;

            private String redeemed;

            private String SKU;

            private String id;

            private String outlet_id;

            private String title;

            private String description;

            private String price;

            private String special;

            private String special_price;

            private String special_type;

            private String per_user;

            private String start_datetime;

            private String end_datetime;

            private String valid_for;

            private String approx_saving;

            private String redemptions;

            private String percentage_saving;

            private String discount_type;

            private String active;

            private String image;

            private String category_ids;

            private String search_tags;

            private String renew;

            /**
             * Read from a key spelled "isRedeeme"; as a primitive it stays false when that key is
             * absent.
             */
            private boolean isRedeeme;

            private String renewDate;
            /**
             * Filled from the JSON key "isFavorite".
             */
            private boolean isFavorite;

            private String outlet_name;

            private String updated_at;

            private String created_at;


            public String getRedeemed() {
                return redeemed;
            }

            public void setRedeemed(String redeemed) {
                this.redeemed = redeemed;
            }

            public String getSKU() {
                return SKU;
            }

            public void setSKU(String SKU) {
                this.SKU = SKU;
            }


            public boolean isCanSendGift() {
                return canSendGift;
            }

            public void setCanSendGift(boolean canSendGift) {
                this.canSendGift = canSendGift;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOutletId() {
                return outlet_id;
            }

            public void setOutletId(String outlet_id) {
                this.outlet_id = outlet_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSpecial() {
                return special;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public String getSpecialPrice() {
                return special_price;
            }

            public void setSpecialPrice(String special_price) {
                this.special_price = special_price;
            }

            public String getSpecialType() {
                return special_type;
            }

            public void setSpecialType(String special_type) {
                this.special_type = special_type;
            }

            public String getPerUser() {
                return per_user;
            }

            public void setPerUser(String per_user) {
                this.per_user = per_user;
            }

            public String getStartDatetime() {
                return start_datetime;
            }

            public void setStartDatetime(String start_datetime) {
                this.start_datetime = start_datetime;
            }

            public String getEndDatetime() {
                return end_datetime;
            }

            public void setEndDatetime(String end_datetime) {
                this.end_datetime = end_datetime;
            }

            public String getValidFor() {
                return valid_for;
            }

            public void setValidFor(String valid_for) {
                this.valid_for = valid_for;
            }

            public String getApproxSaving() {
                return approx_saving;
            }

            public void setApproxSaving(String approx_saving) {
                this.approx_saving = approx_saving;
            }

            public String getRedemptions() {
                return redemptions;
            }

            public void setRedemptions(String redemptions) {
                this.redemptions = redemptions;
            }

            public String getPercentage_saving() {
                return percentage_saving;
            }

            public void setPercentage_saving(String percentage_saving) {
                this.percentage_saving = percentage_saving;
            }

            public String getDiscount_type() {
                return discount_type;
            }

            public void setDiscount_type(String discount_type) {
                this.discount_type = discount_type;
            }

            public String getActive() {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getCategory_ids() {
                return category_ids;
            }

            public void setCategory_ids(String category_ids) {
                this.category_ids = category_ids;
            }

            public String getSearchTags() {
                return search_tags;
            }

            public void setSearchTags(String search_tags) {
                this.search_tags = search_tags;
            }

            public String getRenew() {
                return renew;
            }

            public void setRenew(String renew) {
                this.renew = renew;
            }

            public boolean getIsRedeeme() {
                return isRedeeme;
            }

            public void setIsRedeeme(boolean isRedeeme) {
                this.isRedeeme = isRedeeme;
            }

            public String getRenewDate() {
                return renewDate;
            }

            public void setRenewDate(String renewDate) {
                this.renewDate = renewDate;
            }

            /**
             * The setter and getter are spelled Isfavourite, while the field, and so the JSON key,
             * is isFavorite.
             */
            public void setIsfavourite(boolean isfavourite) {
                this.isFavorite = isfavourite;
            }

            public boolean getIsfavourite() {
                return isFavorite;
            }

            public String getOutlet_name() {
                return outlet_name;
            }

            public void setOutlet_name(String outlet_name) {
                this.outlet_name = outlet_name;
            }

            public String getUpdatedAt() {
                return updated_at;
            }

            public void setUpdatedAt(String updated_at) {
                this.updated_at = updated_at;
            }

            public String getCreatedAt() {
                return created_at;
            }

            public void setCreatedAt(String created_at) {
                this.created_at = created_at;
            }
        }

        /**
         * One outlet in the data list. Coordinates arrive as strings, while distance is a double
         * that stays 0.0 when the reply has no distance key.
         */
        public class Datum {

            private String latitude;

            private String outletTiming;

            private String search_tags;

            private double distance;

            private String phones;

            private String name;

            private String address;

            private String updated_at;

            /**
             * Offers for this outlet; null, not an empty list, when the reply has no offers key.
             */
            private ArrayList<Offer> offers;

            private String phone;

            private String image;

            private String longitude;

            private String id;

            private String type;

            private String active;

            private String description;

            private String created_at;

            private String timings;

            private String merchant_id;

            private String pin;

            private String logo;

            private String special;

            private String neighborhood;

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }


            public String getOutletTiming() {
                return outletTiming;
            }

            public void setOutletTiming(String outletTiming) {
                this.outletTiming = outletTiming;
            }

            public String getSearchTags() {
                return search_tags;
            }

            public void setSearchTags(String search_tags) {
                this.search_tags = search_tags;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public String getPhones() {
                return phones;
            }

            public void setPhones(String phones) {
                this.phones = phones;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getUpdatedAt() {
                return updated_at;
            }

            public void setUpdatedAt(String updated_at) {
                this.updated_at = updated_at;
            }

            /**
             * Returns the list Gson built, not a copy, so changes made through it change this
             * outlet.
             */
            public ArrayList<Offer> getOffers() {
                return offers;

            }

            public void setOffers(ArrayList<Offer> offers) {
                this.offers = offers;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getActive() {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCreatedAt() {
                return created_at;
            }

            public void setCreatedAt(String created_at) {
                this.created_at = created_at;
            }

            public String getTimings() {
                return timings;
            }

            public void setTimings(String timings) {
                this.timings = timings;
            }

            public String getMerchantId() {
                return merchant_id;
            }

            public void setMerchantId(String merchant_id) {
                this.merchant_id = merchant_id;
            }

            public String getPin() {
                return pin;
            }

            public void setPin(String pin) {
                this.pin = pin;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getSpecial() {
                return special;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public String getNeighborhood() {
                return neighborhood;
            }

            public void setNeighborhood(String neighborhood) {
                this.neighborhood = neighborhood;
            }
        }
    }
}
