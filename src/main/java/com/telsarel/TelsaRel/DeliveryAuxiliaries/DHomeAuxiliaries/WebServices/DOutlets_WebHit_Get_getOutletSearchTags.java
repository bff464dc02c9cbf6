/*
 * Asks the server for search tags that match text typed for parent outlets with delivery status 1,
 * and keeps the last parsed reply in a static field. getOutletsSearchTags builds the query without
 * any page number and sends an asynchronous GET. The handler parses the JSON body into the nested
 * ResponseModel and Data classes and reports the outcome through IWebCallback: onWebResult on a
 * normal reply, onWebException when decoding or parsing fails. Callers read the tags from
 * responseObject after a successful onWebResult.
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

import java.util.List;

public class DOutlets_WebHit_Get_getOutletSearchTags {

    private AsyncHttpClient mClient;
    /**
     * Static and shared, so it holds the reply to the most recent call to finish, either success
     * or failure.
     */
    public static ResponseModel responseObject;
    public Context mContext;

    public DOutlets_WebHit_Get_getOutletSearchTags() {
        mClient = new AsyncHttpClient();
    }

    /**
     * Unlike the outlet list requests there is no paging here, and search is always sent, even
     * when empty.
     */
    public void getOutletsSearchTags(Context context, final IWebCallback callback, final String filter, final int filterOptionID, String search) {

        String url = AppHelper.standardServerUrl(new StringBuilder(), "getParentOutletsSearchTags");
        mContext = context;

        RequestParams params = new RequestParams();

        // An empty filter is skipped, and a null filter throws before anything is sent.
        if (filter.length() > 0) {
            params.put("filter", filter);
        }
        // -1 means no filter option, so filter_id is sent only for a real option.
        if (filterOptionID != -1) {
            params.put("filter_id", filterOptionID);
        }
        params.put("delivery_status", 1);
        params.put("search", search);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries and a 15 second timeout, applied to this instance's client on every call.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The field is cleared first, so if decoding or parsing throws, it stays null
                    // instead of holding the previous search's tags.
                    responseObject = null;
                    String responseString = new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(responseString, ResponseModel.class);

                    // 200 and 204 both count as success, and any other success-range status is
                    // reported as a failed result with the server's message.
                    switch (statusCode) {
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null body, bad JSON or a missing message reaches the caller only as an
                    // exception, never as a result.
                    callback.onWebException(e);
                }


            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                // The statuses here are handled in different ways: 0 and 404 are answered without
                // reading the body, 401 leaves the callback uncalled, and only the default case
                // parses a server message.
                switch (statusCode) {
                    case 0:
                        // Status 0 means no response was received, and AppHelper reports the
                        // network error through this callback.
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        // On 401 the user is sent to login and the callback is never called.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 404:
                        // The caller receives the literal text 404 instead of a server message.
                        callback.onWebResult(false, "404");
                        break;
                    default:
                        try {
                            // The error body is expected in the same JSON shape as a success
                            // reply. A null body throws here and goes to onWebException.
                            String responseString = new String(responseBody, "UTF-8");
                            Gson gson = new Gson();
                            // A parsed error reply also replaces responseObject, so after a
                            // failure it no longer holds the last successful tags.
                            responseObject = gson.fromJson(responseString, ResponseModel.class);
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
     * Gson maps the reply's data, message and status keys onto these fields by their
     * SerializedName values. The message is what every callback reports.
     */
    public class ResponseModel {

        @SerializedName("data")
        private Data data;
        @SerializedName("message")
        private String message;
        @SerializedName("status")
        private int status;

        /**
         * @return The data
         */
        public Data getData() {
            return data;
        }

        /**
         * @param data The data
         */
        public void setData(Data data) {
            this.data = data;
        }

        /**
         * @return The message
         */
        public String getMessage() {
            return message;
        }

        /**
         * @param message The message
         */
        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * @return The status
         */
        public int getStatus() {
            return status;
        }

        /**
         * @param status The status
         */
        public void setStatus(int status) {
            this.status = status;
        }


        /**
         * Payload of a search-tag reply: the number of tags, the search text and strict values,
         * and the list of tag strings.
         */
        public class Data {

            @SerializedName("count")
            private int count;
            @SerializedName("search")
            private String search;
            @SerializedName("strict")
            private String strict;
            @SerializedName("tags")
            private List<String> tags;

            /**
             * @return The count
             */
            public int getCount() {
                return count;
            }

            /**
             * @param count The count
             */
            public void setCount(int count) {
                this.count = count;
            }

            /**
             * @return The search
             */
            public String getSearch() {
                return search;
            }

            /**
             * @param search The search
             */
            public void setSearch(String search) {
                this.search = search;
            }

            /**
             * @return The strict
             */
            public String getStrict() {
                return strict;
            }

            /**
             * @param strict The strict
             */
            public void setStrict(String strict) {
                this.strict = strict;
            }

            /**
             * @return The tags
             */
            public List<String> getTags() {
                return tags;
            }

            /**
             * @param tags The tags
             */
            public void setTags(List<String> tags) {
                this.tags = tags;
            }
        }

    }
}
