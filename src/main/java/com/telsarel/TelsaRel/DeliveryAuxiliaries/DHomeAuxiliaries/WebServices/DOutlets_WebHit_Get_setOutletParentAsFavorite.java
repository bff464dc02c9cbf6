/*
 * Sends a GET request that marks or unmarks an outlet parent as a favorite for the signed-in user,
 * with the auth token and app id from AppConfig as headers. FavoriteResponseHandler receives the
 * reply, parses it into ResponseModel, stores it in the static responseObject and reports through
 * the IWebIndexedCallback. The requestIndex given here travels unchanged to every callback call,
 * so the caller can match results to requests.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebIndexedCallback;

public class DOutlets_WebHit_Get_setOutletParentAsFavorite {

    /**
     * Written by FavoriteResponseHandler on every successful HTTP reply and shared by all
     * instances, so it holds only the most recent parsed reply.
     */
    public static ResponseModel responseObject;

    private AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * The flag picks the endpoint: with merchantId 42, true appends "setOutletParentAsFavorite/42"
     * to the base URL and false appends "setOutletParentAsUnFavorite/42".
     */
    public void requestSetOutletParentFavorite(final Context context, final IWebIndexedCallback mCallback, boolean isOutletParentToMark, int merchantId, int requestIndex) {

        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar_V2();

        if (isOutletParentToMark) {
            url += "setOutletParentAsFavorite/" + merchantId;
        } else {
            url += "setOutletParentAsUnFavorite/"+ merchantId;
        }

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries means a failed request is reported at once rather than repeated; the
        // timeouts are 15 seconds.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.get(url, new FavoriteResponseHandler(mCallback, requestIndex));
    }

    /**
     * Gson fills these fields by matching the JSON keys data, message and status; the handler
     * judges success by the HTTP status code, not this status field.
     */
    public class ResponseModel {

        private Data data;
        private String message;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * The favorite record returned by the server; createdAt is kept as the raw string from the
         * JSON.
         */
        public class Data {

            private int userId;
            private int outletsParentId;
            private int id;
            private String createdAt;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getOutletsParentId() {
                return outletsParentId;
            }

            public void setOutletsParentId(int outletsParentId) {
                this.outletsParentId = outletsParentId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

        }
    }
}
