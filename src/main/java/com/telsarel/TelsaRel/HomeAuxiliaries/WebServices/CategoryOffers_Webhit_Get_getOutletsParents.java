/*
 * Fetches one page of outlet parents from the server's getOutletsParents endpoint and turns the
 * JSON reply into a nested model. A caller invokes requestCategoryOffers with its filters. The
 * method builds query parameters, adding each optional filter only when it holds a usable value,
 * then sends an asynchronous GET with the user's authorization headers. The response handler
 * parses the body with Gson into ResponseModel, stores it in the static responseObject, and
 * reports a success flag and the server message through IWebCallback. The callback carries no
 * data, so callers read the parsed offers from responseObject once the callback fires.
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

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Each instance owns its own HTTP client, but every instance writes to the same static
 * responseObject, so the most recently parsed reply wins.
 */
public class CategoryOffers_Webhit_Get_getOutletsParents {

    /**
     * Assigned from the argument on every requestCategoryOffers call, so it holds the context of
     * the latest request made through this instance.
     */
    public Context mContext;

    /**
     * Top-level shape of the reply: message and status, plus a data object. Its nested types form
     * a tree: Data holds ParentsItem entries, each ParentsItem holds one Outlet, and each Outlet
     * holds a list of OffersItem. Gson fills fields by field name, not by accessor name, so
     * renaming a field without a SerializedName annotation changes which JSON key it reads.
     */
    public class ResponseModel {
        private String message;
        /**
         * A primitive int, so it stays 0 when the JSON has no status key. It is separate from the
         * HTTP status the handler switches on.
         */
        private int status;
        /**
         * Stays null when the reply has no data object, for example on an error body parsed in
         * onFailure.
         */
        private Data data;

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }

        /**
         * Page payload: a count and the list of parent entries shown for the requested filters.
         */
        public class Data {
            /**
             * Defaults to 0 when absent. The code here never compares it with the size of parents,
             * so the two need not match.
             */
            private int counts;
            /**
             * Null, not empty, when the key is missing from the JSON, so readers must check before
             * iterating.
             */
            private List<ParentsItem> parents;

            public void setCounts(int counts) {
                this.counts = counts;
            }

            public int getCounts() {
                return counts;
            }

            public void setParents(List<ParentsItem> parents) {
                this.parents = parents;
            }

            public List<ParentsItem> getParents() {
                return parents;
            }
        }

        /**
         * Every scalar here is a String, including latitude, longitude and active. Gson's String
         * handling reads a JSON number or boolean as its text, so a latitude of 24.5 arrives as
         * "24.5" and must be parsed before any arithmetic.
         */
        public class Outlet {
            private String emails;
            private String updatedAt;
            private String address;
            private String description;
            private String active;
            private String id;
            private String pin;
            private String longitude;
            private String merchantId;
            private String latitude;
            private String phones;
            private String neighborhood;
            /**
             * Offers belonging to this outlet. The field name must match the JSON key "offers"
             * exactly, and it is null when that key is absent.
             */
            private List<OffersItem> offers;
            private String phone;
            private String parentsId;
            private String timings;
            private String image;
            private String type;
            private String name;
            private String logo;
            private String special;
            private String sKU;
            private String searchTags;
            private String createdAt;

            public void setEmails(String emails) {
                this.emails = emails;
            }

            public String getEmails() {
                return emails;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAddress() {
                return address;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getDescription() {
                return description;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getActive() {
                return active;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setPin(String pin) {
                this.pin = pin;
            }

            public String getPin() {
                return pin;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setMerchantId(String merchantId) {
                this.merchantId = merchantId;
            }

            public String getMerchantId() {
                return merchantId;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setPhones(String phones) {
                this.phones = phones;
            }

            public String getPhones() {
                return phones;
            }

            public void setNeighborhood(String neighborhood) {
                this.neighborhood = neighborhood;
            }

            public String getNeighborhood() {
                return neighborhood;
            }

            public void setOffers(List<OffersItem> offers) {
                this.offers = offers;
            }

            public List<OffersItem> getOffers() {
                return offers;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPhone() {
                return phone;
            }

            public void setParentsId(String parentsId) {
                this.parentsId = parentsId;
            }

            public String getParentsId() {
                return parentsId;
            }

            public void setTimings(String timings) {
                this.timings = timings;
            }

            public String getTimings() {
                return timings;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getImage() {
                return image;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getType() {
                return type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getLogo() {
                return logo;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public String getSpecial() {
                return special;
            }

            public void setSKU(String sKU) {
                this.sKU = sKU;
            }

            public String getSKU() {
                return sKU;
            }

            public void setSearchTags(String searchTags) {
                this.searchTags = searchTags;
            }

            public String getSearchTags() {
                return searchTags;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }

        /**
         * Single offer record. Its field names keep the server's spelling: some use underscores
         * (percentage_saving, valid_for, approx_saving, special_type) and others use camelCase,
         * because Gson matches each field name to the JSON key as written. Accessors such as
         * getValidFor and getApproxSaving read the underscore fields.
         */
        public class OffersItem {
            private String percentage_saving;
            private String updatedAt;
            private String redemptions;
            private String id;
            private String price;
            private String perUser;
            private String valid_for;
            private String rulesOfPurchase;
            private String renew;
            private String ordersCount;
            private String isfavourite;
            private String description;
            private String special_type;
            private String active;
            /**
             * The only non-String flag in the model. It is bound to the snake_case key by the
             * annotation and defaults to false when the key is missing.
             */
            @SerializedName("can_send_gift")
            private boolean canSendGift;
            private String discount_type;
            private String startDatetime;
            private String approx_saving;
            private String image;
            private String outletId;
            private String redeemed;
            /**
             * The annotation maps the snake_case key onto this camelCase field. startDatetime has
             * no annotation, so it only fills from a key spelled exactly startDatetime.
             */
            @SerializedName("end_datetime")
            private String endDatetime;
            private String title;
            private String renewDate;
            private String outlet_name;
            private String specialPrice;
            private String special;
            private String interestTags;
            private String isRedeeme;
            private String category_ids;
            private String sKU;
            private String searchTags;
            private String createdAt;

            /**
             * Reads the underscore field valid_for. Its setter sits further down under
             * setValidFor.
             */
            public String getValidFor() {
                return valid_for;
            }

            public void setPercentage_saving(String percentage_saving) {
                this.percentage_saving = percentage_saving;
            }

            public String getPercentage_saving() {
                return percentage_saving;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setRedemptions(String redemptions) {
                this.redemptions = redemptions;
            }

            public String getRedemptions() {
                return redemptions;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPrice() {
                return price;
            }

            public void setPerUser(String perUser) {
                this.perUser = perUser;
            }

            public String getPerUser() {
                return perUser;
            }

            public void setRulesOfPurchase(String rulesOfPurchase) {
                this.rulesOfPurchase = rulesOfPurchase;
            }

            public String getRulesOfPurchase() {
                return rulesOfPurchase;
            }

            public void setRenew(String renew) {
                this.renew = renew;
            }

            public String getRenew() {
                return renew;
            }

            public void setOrdersCount(String ordersCount) {
                this.ordersCount = ordersCount;
            }

            public String getOrdersCount() {
                return ordersCount;
            }

            public void setIsfavourite(String isfavourite) {
                this.isfavourite = isfavourite;
            }

            public String getIsfavourite() {
                return isfavourite;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getDescription() {
                return description;
            }

            /**
             * Writes the same valid_for field that getValidFor returns, so the two stay paired
             * despite the different spelling.
             */
            public void setValidFor(String validFor) {
                this.valid_for = validFor;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getActive() {
                return active;
            }

            public void setCanSendGift(boolean canSendGift) {
                this.canSendGift = canSendGift;
            }

            public boolean isCanSendGift() {
                return canSendGift;
            }

            public void setDiscount_type(String discount_type) {
                this.discount_type = discount_type;
            }

            public String getDiscount_type() {
                return discount_type;
            }

            public void setStartDatetime(String startDatetime) {
                this.startDatetime = startDatetime;
            }

            public String getStartDatetime() {
                return startDatetime;
            }

            public void setApproxSaving(String approxSaving) {
                this.approx_saving = approxSaving;
            }

            public String getApproxSaving() {
                return approx_saving;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getImage() {
                return image;
            }

            public void setOutletId(String outletId) {
                this.outletId = outletId;
            }

            public String getOutletId() {
                return outletId;
            }

            public void setRedeemed(String redeemed) {
                this.redeemed = redeemed;
            }

            public String getRedeemed() {
                return redeemed;
            }

            public void setEndDatetime(String endDatetime) {
                this.endDatetime = endDatetime;
            }

            public String getEndDatetime() {
                return endDatetime;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            public void setRenewDate(String renewDate) {
                this.renewDate = renewDate;
            }

            public String getRenewDate() {
                return renewDate;
            }

            public void setOutlet_name(String outlet_name) {
                this.outlet_name = outlet_name;
            }

            public String getOutlet_name() {
                return outlet_name;
            }

            public void setSpecialPrice(String specialPrice) {
                this.specialPrice = specialPrice;
            }

            public String getSpecialPrice() {
                return specialPrice;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public String getSpecial() {
                return special;
            }

            public void setInterestTags(String interestTags) {
                this.interestTags = interestTags;
            }

            public void setIsRedeeme(String isRedeeme) {
                this.isRedeeme = isRedeeme;
            }

            public String getIsRedeeme() {
                return isRedeeme;
            }

            public void setCategory_ids(String category_ids) {
                this.category_ids = category_ids;
            }

            public String getCategory_ids() {
                return category_ids;
            }

            public String getInterestTags() {
                return interestTags;
            }

            public void setSKU(String sKU) {
                this.sKU = sKU;
            }

            public String getSKU() {
                return sKU;
            }

            public void setSearchTags(String searchTags) {
                this.searchTags = searchTags;
            }

            public String getSearchTags() {
                return searchTags;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setSpecialType(String special_type) {
                this.special_type = special_type;
            }

            public String getSpecialType() {
                return special_type;
            }
        }

        /**
         * One parent entry in the list. It carries a single Outlet object, not a list, plus its
         * own id, name and logo, which are separate from the outlet's.
         */
        public class ParentsItem {
            private Outlet outlet;
            private String updatedAt;
            private String id;
            private String name;
            /**
             * Kept as a String, like the outlet coordinates. A numeric JSON value arrives as its
             * text.
             */
            private String distance;
            private String logo;
            private String createdAt;

            public void setOutlet(Outlet outlet) {
                this.outlet = outlet;
            }

            public Outlet getOutlet() {
                return outlet;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getDistance() {
                return distance;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getLogo() {
                return logo;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }
    }

    /**
     * Sends the request and returns at once. The result arrives later on the handler callbacks.
     * Integer filters are sent only when above zero, so 0 or -1 means "no filter". collection_id,
     * playlist_id and search must be non-null, because their length is read. An empty string
     * leaves that filter out. offset and sort_by are always sent.
     */
    public void requestCategoryOffers(Context mContext, final IWebCallback callback, int offset, int category_id, int popular_category_id, String collection_id, String playlist_id, String sort_by, String type, double latitude, double longitude, boolean hasType, String search,int interest_tag_id) {
        this.mContext = mContext;

        // The endpoint is appended directly to the configured base URL, so the base URL has to end
        // with its path separator.
        String url = AppConfig.getInstance().getBaseUrl() + "getOutletsParents";
        // Although named postParam, these parameters go out through mClient.get, which encodes
        // them into the URL query string.
        RequestParams postParam = new RequestParams();
        postParam.put("index", offset);
        postParam.put("sortBy", sort_by);
        Log.i("requestCategoryOffers", "sortby: " + sort_by);

        // Example: category_id 12 adds category_id=12, while category_id 0 omits the key entirely.
        // The same strictly-positive rule applies to popular_category_id and interest_tag_id
        // below.
        if (category_id > 0) {
            postParam.put("category_id", category_id);
            Log.d("requestCategoryOffers", "category_id: " + category_id);
        }
        if (popular_category_id > 0) {
            postParam.put("popular_category_id", popular_category_id);
            Log.d("requestCategoryOffers", "popular_category_id: " + popular_category_id);
        }
        if (interest_tag_id > 0) {
            postParam.put("interest_tag_id", interest_tag_id);
            Log.d("requestCategoryOffers", "interest_tag_id: " + interest_tag_id);
        }
        // Calling length() throws NullPointerException on null, so callers pass an empty string to
        // mean "no collection". The same holds for playlist_id and search.
        if (collection_id.length() > 0) {
            postParam.put("collection_id", collection_id);
            Log.d("requestCategoryOffers", "collection_id: " + collection_id);
        }
        if (playlist_id.length() > 0) {
            postParam.put("playlist_id", playlist_id);
            Log.d("requestCategoryOffers", "playlist_id: " + playlist_id);
        }
        // The hasType flag alone decides inclusion. When it is true, type is sent whatever its
        // value, including an empty string.
        if (hasType) {
            postParam.put("type", type);
            Log.d("requestCategoryOffers", "type: " + type);
        }
        if (search.length() > 0) {
            postParam.put("search", search);
        }
        // Coordinates are only sent when sorting by location
        if (latitude > 0) {
            // Both coordinates are also gated on latitude being above zero. A latitude of 0 or
            // below omits both even when sorting by location, and longitude itself is never
            // checked. sort_by must be non-null here, or equalsIgnoreCase throws.
            if (sort_by.equalsIgnoreCase("location")) {
                postParam.put("latitude", latitude);
                postParam.put("longitude", longitude);
            }
        }

        // The headers are set on this instance's client rather than on the single request, so they
        // apply to every request the client sends. The token is read from the current user at call
        // time.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries means a timed-out request fails once rather than being resent. The 15000 ms
        // here is the retry spacing, and setTimeout on the next line sets the 15000 ms connection
        // and socket timeouts.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        // The handler methods below are the only path back to the caller, through onWebResult or
        // onWebException.
        mClient.get(url, postParam, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int status, Header[] headers, byte[] responseBody) {

                try {
                    // A null body becomes an empty string rather than throwing, so the 204 branch
                    // can still complete.
                    String response1 = responseBody != null ? new String(responseBody, "UTF-8") : "";
                    Gson gson = new Gson();
                    // An empty body parses to null here. Outside 204 the getMessage call below then
                    // throws and the catch reports it through onWebException instead of onWebResult.
                    ResponseModel responseModel = gson.fromJson(response1, ResponseModel.class);
                    // Stored before the status switch, so even a null parse result replaces the
                    // previous static value.
                    responseObject = responseModel;
                    // onSuccess only receives 2xx statuses. Only 200 and 204 count as success, and
                    // any other 2xx is reported as a failure carrying the server message.
                    switch (status) {
                        case 200:
                            callback.onWebResult(true, responseModel.getMessage());
                            break;
                        case 204:
                            // A 204 normally has no body, so the parse yields null. The null check
                            // here reports an empty message instead of throwing.
                            callback.onWebResult(true, responseModel != null ? responseModel.getMessage() : "");
                            break;

                        default:
                            callback.onWebResult(false, responseModel.getMessage());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] responseBody,
                                  Throwable error) {

                // Each branch below ends in exactly one callback, except 401, which hands control
                // to the login navigation and never calls the callback. A caller waiting on this
                // request gets no result in that case.
                switch (status) {
                    case 0:
                        // Status 0 means no HTTP response arrived, for example a timeout or
                        // refused connection. The caller gets the shared connection-error message
                        // instead of a server text.
                        callback.onWebResult(false, AppConfig.ERROR_CONNECTION_NOT_RESPONDING);
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 404:
                        // The literal "404" is passed as the message, so callers must compare
                        // against that string to detect a missing endpoint.
                        callback.onWebResult(false, "404");
                        break;
                    default:
                        // Other error statuses are expected to carry a JSON body with a message. A
                        // null body makes the String constructor throw, and a non-JSON body or a
                        // null model makes parsing or getMessage throw. Each of these ends in
                        // onWebException.
                        try {
                            String response = new String(responseBody, "UTF-8");
                            Gson gson = new Gson();
                            ResponseModel model = gson.fromJson(response, ResponseModel.class);
                            // Error replies also overwrite the shared static field, so a reader
                            // cannot assume responseObject holds successful data.
                            responseObject = model;
                            callback.onWebResult(false, model.getMessage());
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
     * Static and shared across every instance and request. If two requests overlap, whichever
     * reply is parsed last is what readers see.
     */
    public static ResponseModel responseObject;
    /**
     * Created once per instance and reused, so headers and timeouts set in requestCategoryOffers
     * carry over to later calls on the same object.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
}
