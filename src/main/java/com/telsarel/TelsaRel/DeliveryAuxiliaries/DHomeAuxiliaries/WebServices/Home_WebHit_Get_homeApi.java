/*
 * Fetches the delivery home screen data for an app id by GET and parses it into the static
 * responseObject. The reply nests four lists under data. Featured outlets and each playlist's
 * outlets share the Outlet model, and each outlet carries its own delivery categories. The success
 * flag is true only for 200 or 204, and the server's message is passed along. On failure, status 0
 * goes to AppHelper.sendNetworkError, 401 to the login screen, and any other code to AppConfig's
 * parseErrorMessage_V2, which gets the raw body. Readers of responseObject see whatever the last
 * finished call stored.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Loads the delivery home (collections, categories, featured outlets and playlists) for the
 * given app id into the static responseObject.
 */
public class Home_WebHit_Get_homeApi {

    /**
     * Static and shared by every instance, so a later response replaces an earlier one for all
     * readers.
     */
    public static ResponseModel responseObject;
    /**
     * One client per instance. Each call sets the headers and timeouts on it again before sending.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void requestHomeApi(Context context, final IWebCallback callback, String appId) {
        // The address is built by AppHelper.standardServerUrl from the endpoint name.
        String url = AppHelper.standardServerUrl(new StringBuilder(), "homeApi");
        RequestParams params = new RequestParams();
        // The app id passed in goes in the query string, while the header below takes the
        // logged-in user's app id. The two can differ.
        params.put("app_id", appId);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Retries are off and the timeout is 15000 ms, the same as the other requests here.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    responseObject = new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                    // An empty or non-JSON body makes the parse throw or return nothing. The catch
                    // then reports it through onWebException.
                    callback.onWebResult(statusCode == 200 || statusCode == 204, responseObject.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // Status 0 means no HTTP answer, so there is no body to read.
                if (statusCode == 0) {
                    AppHelper.sendNetworkError(callback, false);
                } else if (statusCode == 401) {
                    // On 401 the callback is not called; navigation to login takes over.
                    AppConfig.getInstance().navtoLogin();
                } else {
                    AppConfig.getInstance().parseErrorMessage_V2(callback, response);
                }
            }
        });
    }

    /**
     * Gson fills these fields by the SerializedName keys. A key missing from the JSON leaves its
     * field null, so callers must check each list before use.
     */
    public class ResponseModel {

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public class Data {

            @SerializedName("collections")
            private ArrayList<Collection> collections;

            @SerializedName("delivery_categories")
            private ArrayList<DeliveryCategory> deliveryCategories;

            @SerializedName("featured")
            private ArrayList<Outlet> featured;

            @SerializedName("play_lists")
            private ArrayList<PlayList> playLists;

            public ArrayList<Collection> getCollections() {
                return collections;
            }

            public ArrayList<DeliveryCategory> getDeliveryCategories() {
                return deliveryCategories;
            }

            public ArrayList<Outlet> getFeatured() {
                return featured;
            }

            public ArrayList<PlayList> getPlayLists() {
                return playLists;
            }
        }

        /**
         * One collection tile: id, image and name, read as given by the server.
         */
        public class Collection {

            @SerializedName("id")
            private int id;

            @SerializedName("image")
            private String image;

            @SerializedName("name")
            private String name;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Also used inside each Outlet, so a category can appear both at the top level and under
         * an outlet.
         */
        public class DeliveryCategory {

            @SerializedName("id")
            private int id;

            @SerializedName("name")
            private String name;

            @SerializedName("name_ar")
            private String nameAr;

            @SerializedName("image")
            private String image;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNameAr() {
                return nameAr;
            }

            public String getImage() {
                return image;
            }
        }

        /** A parent outlet, featured or in a playlist. */
        public class Outlet {

            @SerializedName("id")
            private int id;

            @SerializedName("name")
            private String name;

            @SerializedName("title")
            private String title;

            @SerializedName("image")
            private String image;

            @SerializedName("logo")
            private String logo;

            /**
             * Kept as double so fractional charges survive parsing. An absent key leaves 0.
             */
            @SerializedName("delivery_charges")
            private double deliveryCharges;

            @SerializedName("min_order_charges")
            private double minOrderCharges;

            /**
             * A number rather than text; 0 when the key is absent.
             */
            @SerializedName("approx_delivery_time")
            private double approxDeliveryTime;

            @SerializedName("delivery_operate_status")
            private String deliveryOperateStatus;

            /**
             * Kept as the server's text; this model doesn't interpret it.
             */
            @SerializedName("delivery_status")
            private String deliveryStatus;

            @SerializedName("pickup")
            private boolean pickup;

            @SerializedName("delivery_categories")
            private ArrayList<DeliveryCategory> deliveryCategories;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getLogo() {
                return logo;
            }

            public double getDeliveryCharges() {
                return deliveryCharges;
            }

            public double getMinOrderCharges() {
                return minOrderCharges;
            }

            public double getApproxDeliveryTime() {
                return approxDeliveryTime;
            }

            public String getDeliveryOperateStatus() {
                return deliveryOperateStatus;
            }

            public String getDeliveryStatus() {
                return deliveryStatus;
            }

            /**
             * Both isPickup and getPickup return the same field.
             */
            public boolean isPickup() {
                return pickup;
            }

            public boolean getPickup() {
                return pickup;
            }

            public ArrayList<DeliveryCategory> getDeliveryCategories() {
                return deliveryCategories;
            }
        }

        public class PlayList {

            @SerializedName("id")
            private int id;

            @SerializedName("name")
            private String name;

            @SerializedName("name_ar")
            private String nameAr;

            @SerializedName("status")
            private String status;

            /**
             * The outlets of this playlist, parsed with the same Outlet model as the featured
             * list.
             */
            @SerializedName("outlets_parents")
            private ArrayList<Outlet> outletsParents;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNameAr() {
                return nameAr;
            }

            public String getStatus() {
                return status;
            }

            public ArrayList<Outlet> getOutletsParents() {
                return outletsParents;
            }
        }
    }
}
