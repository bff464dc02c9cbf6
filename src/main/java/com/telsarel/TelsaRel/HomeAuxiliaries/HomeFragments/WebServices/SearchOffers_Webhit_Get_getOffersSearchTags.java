/*
 * Asks the getOffersSearchTags endpoint for tag suggestions matching a search text within one
 * category and page, using an authorized GET, and reports the outcome through IWebCallback. Gson
 * parses the reply into ResponseModel, kept in the static responseObject, which each call
 * overwrites; its Data holds the search text and the matching tags. Status 0 passes the app's
 * network message, 401 calls AppConfig.navtoLogin without invoking the callback, and other
 * failures pass the server's message or an exception.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Loads the search suggestions (tags) for the search text.
 */
public class SearchOffers_Webhit_Get_getOffersSearchTags {

    /**
     * One client per instance; headers and timeouts are set on it again before each request.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;

    public void requestSearchOffers(Context context, final IWebCallback callback, int page, String search, int categoryId) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "getOffersSearchTags";
        RequestParams params = new RequestParams();
        // For a GET these are sent in the query string; page 1, search "pizza" and category 3
        // become page=1, search=pizza and category_id=3.
        params.put("page", page);
        params.put("search", search);
        params.put("category_id", categoryId);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No automatic retries, and 15000 ms connect and response timeouts.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null body skips parsing and leaves responseObject null.
                    responseObject = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                        case 204:
                            // Success with no body reports an empty message, not null; the tags
                            // themselves are read from responseObject.
                            callback.onWebResult(true, responseObject == null ? "" : responseObject.getMessage());
                            break;
                        // Other success codes such as 201 are reported as false; a null
                        // responseObject here throws and goes to onWebException.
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
                    // No HTTP response at all, such as no connection or a timeout.
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    // The callback is not called, so the caller receives no result for this
                    // request.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        // A null body or a body that is not JSON throws, and the catch reports it
                        // through onWebException.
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

        /**
         * Gson maps these by exact field name, so renaming a field breaks its mapping.
         */
        private int status;
        private String message;
        private Data data;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public class Data {

            private String search;
            /**
             * Null when the key is absent; the ArrayList type makes Gson build an ArrayList.
             */
            private ArrayList<String> tags;

            public String getSearch() {
                return search;
            }

            public ArrayList<String> getTags() {
                return tags;
            }
        }
    }
}
