/*
 * Fetches the native display banner list with a GET that carries no query parameters, only the
 * user's Authorization and app_id headers. The JSON answer is parsed into ResponseModel and
 * published in the static responseObject. A flag and the server message are reported through
 * IWebCallback. Failures follow the other home requests: status 0 gives the network error text,
 * 401 opens login without a callback, and any other status passes on the server message.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Loads the native display banners of the home feed; each names what it opens (a category, a
 * popular category, a parent outlet, an outlet or an offer).
 */
public class Home_WebHit_Get_getNativeDisplay {

    /**
     * Headers and timeouts below are set on this instance's client, so they persist for later
     * calls through it.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Holds the last parsed answer for all instances; the callback itself carries only a flag and
     * a message.
     */
    public static ResponseModel responseObject;

    public void requestGetNativeDisplay(Context context, final IWebCallback callback) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "getNativeDisplay";
        // Left empty, so the GET goes out with no query string.
        RequestParams params = new RequestParams();
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Both a null and a zero-length body give a null model, so a 204 with no
                    // content reports success with a null message instead of trying to parse an
                    // empty string.
                    responseObject = (responseBody == null || responseBody.length == 0) ? null
                            : new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    // Only 200 and 204 count as success; other statuses report the body's message
                    // as failure.
                    switch (statusCode) {
                        case 200:
                        case 204:
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
                            break;
                        default:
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
                    // Status 0 means no HTTP response arrived at all.
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    // On 401 the login flow takes over and the callback is not called.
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

    public class ResponseModel {

        private int status;
        private String message;
        /**
         * Here data is a list with one entry per banner, unlike the single data object of the
         * other home answers.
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

        /**
         * Ids come in mixed types. offer_id, category_id and popular_category_id are ints that
         * Gson leaves at 0 when absent, so 0 cannot be told from a missing id. The others are
         * Strings left null.
         */
        public class Data {

            private String native_display_category_id;
            private String parents_id;
            private String outlet_id;
            private int offer_id;
            private int category_id;
            private int popular_category_id;
            private String image;
            /**
             * Each of these is a nested object carrying only a name, and stays null when its key
             * is absent.
             */
            private Name category;
            private Name outlets_parent;
            private Name popular_category;

            public String getNative_display_category_id() {
                return native_display_category_id;
            }

            public String getParents_id() {
                return parents_id;
            }

            public String getOutlet_id() {
                return outlet_id;
            }

            public int getOffer_id() {
                return offer_id;
            }

            public int getCategory_id() {
                return category_id;
            }

            public int getPopular_category_id() {
                return popular_category_id;
            }

            public String getImage() {
                return image;
            }

            public Name getCategory() {
                return category;
            }

            public Name getOutlets_parent() {
                return outlets_parent;
            }

            public Name getPopular_category() {
                return popular_category;
            }
        }

        /**
         * Shared holder for the three name-only objects category, outlets_parent and
         * popular_category.
         */
        public class Name {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
