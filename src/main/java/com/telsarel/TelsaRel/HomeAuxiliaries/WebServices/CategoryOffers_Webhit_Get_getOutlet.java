/*
 * Fetches a page of outlets from the getOutlets service and reports the outcome through an
 * IWebCallback. requestCategoryOffers builds query parameters from its filters and takes
 * coordinates from either the explicit search point or the device GPS. It adds the user's
 * authorization and app id headers and sends an asynchronous GET with no retries and a 15-second
 * limit. Gson parses the reply body into ResponseModel, with nested Datum outlets and Offer items,
 * and stores it in the static responseObject. The callback receives only a success flag and the
 * message, so the parsed outlets are reachable only through responseObject.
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
import com.telsarel.TelsaRel.Utils.GPSTracker;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class CategoryOffers_Webhit_Get_getOutlet {

    /**
     * Each instance has its own client. Its headers and timeouts are set again on every request,
     * so each call sends the token and app id that are current at that moment.
     */
    private AsyncHttpClient mClient=new AsyncHttpClient();
    /**
     * Static, so all instances share it. Every parsed reply, success or failure, replaces it, and
     * it holds null after a body that parses to nothing.
     */
    public static ResponseModel responseObject;
    /**
     * Holds the context from the most recent call; the method itself reads its parameter of the
     * same name.
     */
    public Context mContext;


    /**
     * Sends one request per call and reports the result later through the callback; it returns
     * nothing. index is always sent, and integer filters are sent only when above zero.
     * collection_id, playlist_id, parents_id and search must be non-null because their lengths are
     * read; empty ones are left out.
     */
    public void requestCategoryOffers(Context mContext,final IWebCallback callback,
                                      int index,
                                      int category_id,
                                      int popularCategoryId,
                                      String collection_id,
                                      String playlist_id,
                                      String sortBy,
                                      String type,
                                      double searchLatitude,
                                      double searchLongitude,
                                      boolean includeType,
                                      String search,String parents_id,int interestTagId){
        this.mContext=mContext;
        // The filters travel as the query string of a GET to this endpoint.
        final String url = AppConfig.getServiceUrl()+"getOutlets";
        RequestParams params = new RequestParams();
        params.put("index", index);

        // Zero or a negative id means no filter, so passing 0 skips the category, popular category
        // or interest tag.
        if (category_id>0) {
            params.put("category_id", category_id);
            Log.d("requestCategoryOffers","category_id: "+category_id);
        }

        if (popularCategoryId>0) {
            params.put("popular_category_id", popularCategoryId);
            Log.d("requestCategoryOffers","popular_category_id: "+popularCategoryId);
        }

        if (interestTagId>0) {
            params.put("interest_tag_id", interestTagId);
            Log.d("requestCategoryOffers","interest_tag_id: "+interestTagId);
        }

        if (collection_id.length()>0) {
            params.put("collection_id", collection_id);
            Log.d("requestCategoryOffers","collection_id: "+collection_id);
        }

        if (playlist_id.length()>0) {
            params.put("playlist_id", playlist_id);
            Log.d("requestCategoryOffers","playlist_id: "+playlist_id);
        }

        if (parents_id.length()>0) {
            params.put("parents_id", parents_id);
            Log.d("requestCategoryOffers","parents_id: "+parents_id);
        }

        // type is sent whenever includeType is true, whatever its value, so an empty type is still
        // sent when the flag is set.
        if (includeType) {
            params.put("type", type);
            Log.d("requestCategoryOffers","type: "+type);
        }

        // search and sortby exclude each other: a non-empty search replaces the sort order in the
        // request. sortBy still decides below which coordinates are sent.
        if (search.length()>0) {
            params.put("search", search);
        }else {
            params.put("sortby", sortBy);
            Log.d("requestCategoryOffers","sortby: "+sortBy);
        }

        // The explicit point is used only when latitude is positive and sortBy is "location" in
        // any letter case. For example, sortBy "Location" with latitude 12.5 sends 12.5 and the
        // given longitude. Otherwise, device coordinates are sent only when location is enabled
        // and permission is granted. When neither holds, no coordinates are sent.
        if (searchLatitude>0 && sortBy.equalsIgnoreCase("location"))
        {
            params.put("latitude", searchLatitude);
            params.put("longitude", searchLongitude);
        }
        else if(AppConfig.getInstance().isLocationEnabled(mContext) &&
                AppConfig.getInstance().checkPermission(mContext)) {
            params.put("latitude", GPSTracker.getInstance(mContext).getLatitude());
            params.put("longitude", GPSTracker.getInstance(mContext).getLongitude());
        }

        Log.d("requestCategoryOffers","url: "+url+"?"+params);

        // Read from the user that AppConfig holds at call time, so that user must be set before
        // this runs.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No automatic retries. setTimeout then gives the connection and the response a 15-second
        // limit each.
        mClient.setMaxRetriesAndTimeout(0,15000);
        mClient.setTimeout(15000);
        mClient.get(url, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Any decoding or parsing error, or a body that yields no object, is reported
                // through onWebException instead of onWebResult, except for a 204 without a body.
                try {
                    Gson gson = new Gson();
                    // Decoded as UTF-8. responseObject is replaced before the status is looked at,
                    // so a non-200 reply also overwrites it.
                    responseObject = gson.fromJson(responseBody == null ? "" : new String(responseBody, "UTF-8"), ResponseModel.class);
                    // Only 200 and 204 report true. Any other status that reaches onSuccess, such
                    // as 201, reports false with the server's message.
                    switch(statusCode){
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        case 204:
                            // A 204 usually carries no body, and the empty-string path turns that
                            // into a null object, hence the check.
                            callback.onWebResult(true, responseObject == null ? null : responseObject.getMessage());
                            break;
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    callback.onWebException(e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                switch (statusCode){
                    // Status 0 is what the client reports when no HTTP response arrived, such as
                    // on a timeout or a lost connection. The callback gets false with no message.
                    case 0:
                        callback.onWebResult(false, null);
                        break;
                    // Sends the user to login, and the callback is not called at all in this case.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 404:
                        // The literal "404" as the message lets a caller tell this case from other
                        // errors.
                        callback.onWebResult(false, "404");
                        break;
                    default:
                        try {
                            Gson gson = new Gson();
                            // Any other error status has its body parsed for the server's message.
                            // A missing body or non-JSON text throws and is reported through
                            // onWebException.
                            responseObject = gson.fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(false, responseObject.getMessage());
                        }catch(Exception e){
                            e.printStackTrace();
                            callback.onWebException(e);
                        }

                }

            }
        });

    }


    /**
     * Top-level shape of the getOutlets reply. Gson fills each field from the JSON key spelled
     * exactly like the field name, so renaming a field leaves it empty. data stays null when the
     * reply has no data key.
     */
    public class ResponseModel {

        private String message;
        private int status;
        private ArrayList<Datum> data = null;

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public ArrayList<Datum> getData() {
            return data;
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
         * One outlet with its offers. Most values, including ids, coordinates and flags, are kept
         * as strings; Gson reads a JSON number or boolean for these keys as its text.
         */
        public class Datum {

            private String id;
            private String merchant_id;
            private String name;
            private String phone;
            private String phones;
            private String address;
            private String special;
            private String logo;
            private String image;
            private String neighborhood;
            /**
             * Latitude and longitude arrive as text, unlike distance, so any map or distance use
             * must parse them first.
             */
            private String latitude;
            private String longitude;
            private String description;
            private String type;
            /**
             * The only numeric field here; a missing key leaves it at 0.0.
             */
            private double distance;
            private String active;
            private String timings;
            private String created_at;
            private String updated_at;
            /**
             * Null rather than empty when the outlet entry has no offers key.
             */
            private ArrayList<Offer> offers = null;
            /**
             * Unlike the snake_case keys around it, this field reads the camelCase key
             * outletTiming.
             */
            private String outletTiming;
            private String search_tags;
            private String pin;

            public String getId() {
                return id;
            }

            public String getMerchantId() {
                return merchant_id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getPhones() {
                return phones;
            }

            public String getAddress() {
                return address;
            }

            public String getSpecial() {
                return special;
            }

            public String getLogo() {
                return logo;
            }

            public String getImage() {
                return image;
            }

            public String getNeighborhood() {
                return neighborhood;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getDescription() {
                return description;
            }

            public String getType() {
                return type;
            }

            public double getDistance() {
                return distance;
            }

            public String getActive() {
                return active;
            }

            public String getTimings() {
                return timings;
            }

            public String getCreatedAt() {
                return created_at;
            }

            public String getUpdatedAt() {
                return updated_at;
            }

            public ArrayList<Offer> getOffers() {
                return offers;
            }

            public String getOutletTiming() {
                return outletTiming;
            }

            public String getSearchTags() {
                return search_tags;
            }

            public String getPin() {
                return pin;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMerchantId(String merchant_id) {
                this.merchant_id = merchant_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhone(String phone){
                this.phone = phone;
            }

            public void setPhones(String phones){this.phones = phones;}

            public void setAddress(String address) {
                this.address = address;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setNeighborhood(String neighborhood) {
                this.neighborhood = neighborhood;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public void setTimings(String timings) {
                this.timings = timings;
            }

            public void setCreatedAt(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdatedAt(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setOffers(ArrayList<Offer> offers){
                this.offers = offers;
            }

            public void setOutletTiming(String outletTiming) {
                this.outletTiming = outletTiming;
            }

            public void setSearchTags(String search_tags) {
                this.search_tags = search_tags;
            }

            public void setPin(String pin) {
                this.pin = pin;
            }
        }

        /**
         * One offer of an outlet. Amounts such as price, percentage_saving and special_price are
         * strings, so arithmetic on them needs parsing. A missing key gives null rather than 0.
         */
        public class Offer {

            private String id;
            private String title;
            private String description;
            private String image;
            private String price;
            private String percentage_saving;
            private String approx_saving;
            private String discount_type;
            private String special;
            private String special_type;
            private String special_price;
            private String SKU;
            private String redeemed;
            /**
             * The annotation maps the snake_case key onto the camelCase field. Without it, Gson
             * would look for canSendGift and the flag would stay false.
             */
            @SerializedName("can_send_gift")
            private boolean canSendGift;
            private String redemptions;
            private String per_user;
            private String outlet_id;
            private String renew;
            private String start_datetime;
            private String end_datetime;
            private String valid_for;
            private String created_at;
            private String updated_at;
            private String active;
            /**
             * isfavourite, isRedeeme and renewDate are read from keys spelled exactly like these
             * fields, including letter case.
             */
            private String isfavourite;
            private String isRedeeme;
            private String renewDate;
            private String outlet_name;
            private String search_tags;
            private String category_ids;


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

            public String getPrice() {
                return price;
            }

            public String getPercentage_saving() {
                return percentage_saving;
            }

            public String getApproxSaving() {
                return approx_saving;
            }

            public String getDiscount_type() {
                return discount_type;
            }

            public String getSpecial() {
                return special;
            }

            public String getSpecialType() {
                return special_type;
            }

            public String getSpecialPrice() {
                return special_price;
            }

            public String getSKU() {
                return SKU;
            }

            public String getRedeemed() {
                return redeemed;
            }

            /**
             * False when the key is absent, since a boolean field has no null state.
             */
            public boolean isCanSendGift() {
                return canSendGift;
            }

            public String getRedemptions() {
                return redemptions;
            }

            public String getPerUser() {
                return per_user;
            }

            public String getOutletId() {
                return outlet_id;
            }

            public String getRenew() {
                return renew;
            }

            public String getStartDatetime() {
                return start_datetime;
            }

            public String getEndDatetime() {
                return end_datetime;
            }

            public String getValidFor() {
                return valid_for;
            }

            public String getCreatedAt() {
                return created_at;
            }

            public String getUpdatedAt() {
                return updated_at;
            }

            public String getActive() {
                return active;
            }

            public String getIsfavourite() {
                return isfavourite;
            }

            public String getIsRedeeme() {
                return isRedeeme;
            }

            public String getRenewDate() {
                return renewDate;
            }

            public String getOutlet_name() {
                return outlet_name;
            }

            public String getSearchTags() {
                return search_tags;
            }

            /**
             * The category ids come back as one string, exactly as the server sent it; splitting
             * it into separate ids is left to the reader.
             */
            public String getCategory_ids() {
                return category_ids;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPercentage_saving(String percentage_saving) {
                this.percentage_saving = percentage_saving;
            }

            public void setApproxSaving(String approx_saving) {
                this.approx_saving = approx_saving;
            }

            public void setDiscount_type(String discount_type) {
                this.discount_type = discount_type;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public void setSpecialType(String special_type) {
                this.special_type = special_type;
            }

            public void setSpecialPrice(String special_price) {
                this.special_price = special_price;
            }

            public void setSKU(String SKU) {
                this.SKU = SKU;
            }

            public void setRedeemed(String redeemed) {
                this.redeemed = redeemed;
            }

            /**
             * Setters change only this object; nothing in this class sends the values back to the
             * server.
             */
            public void setCanSendGift(boolean canSendGift) {
                this.canSendGift = canSendGift;
            }

            public void setRedemptions(String redemptions) {
                this.redemptions = redemptions;
            }

            public void setPerUser(String per_user) {
                this.per_user = per_user;
            }

            public void setOutletId(String outlet_id) {
                this.outlet_id = outlet_id;
            }

            public void setRenew(String renew) {
                this.renew = renew;
            }

            public void setStartDatetime(String start_datetime) {
                this.start_datetime = start_datetime;
            }

            public void setEndDatetime(String end_datetime) {
                this.end_datetime = end_datetime;
            }

            public void setValidFor(String valid_for) {
                this.valid_for = valid_for;
            }

            public void setCreatedAt(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdatedAt(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public void setIsfavourite(String isfavourite) {
                this.isfavourite = isfavourite;
            }

            public void setIsRedeeme(String isRedeeme) {
                this.isRedeeme = isRedeeme;
            }

            public void setRenewDate(String renewDate) {
                this.renewDate = renewDate;
            }

            public void setOutlet_name(String outlet_name) {
                this.outlet_name = outlet_name;
            }

            public void setSearchTags(String search_tags) {
                this.search_tags = search_tags;
            }

            public void setCategory_ids(String category_ids) {
                this.category_ids = category_ids;
            }
        }
    }
}
