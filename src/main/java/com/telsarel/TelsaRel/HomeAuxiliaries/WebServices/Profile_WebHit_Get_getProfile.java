/*
 * Fetches the signed-in user's profile with one GET to Config_BaseUrl plus "getProfile", sending
 * the stored token and app id, and reports the result through an IWebCallback. Success and error
 * bodies are both parsed into the static responseObject, whose data holds the creation date, two
 * interest tag lists and the offer usage totals; callers read it after the callback. A missing
 * response gives the app's network error message, and 401 sends the user to login without calling
 * back.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

public class Profile_WebHit_Get_getProfile {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Replaced by every parsed body, error responses included; if parsing throws it keeps the
     * previous result.
     */
    public static ResponseModel responseObject;

    public void requestgetProfile(final Context context, final IWebCallback callback) {
        String url = AppConfig.getInstance().Config_BaseUrl + "getProfile";

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries; the connect and response timeouts are both 15 s.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // The body is parsed before the status is checked. An empty body yields null,
                    // so getMessage throws and the catch calls onWebException.
                    responseObject = gson.fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    // onSuccess only sees 2xx statuses, and of those only 200 and 204 report true.
                    switch (statusCode) {
                        case 200:
                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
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
                    case 0:
                        // Status 0 means no HTTP response arrived; the message comes from
                        // AppConfig, not from a body.
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        // No callback on 401; navtoLogin leaves the caller waiting on nothing.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            Gson gson = new Gson();
                            // Any other status, 404 included, is read as a JSON error body; a null
                            // body throws and goes to onWebException.
                            responseObject = gson.fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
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
     * status is the body's own field, 0 when absent; the callbacks use only message.
     */
    public class ResponseModel {
        private Data data;
        private String message;
        private int status;

        public Data getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        /**
         * id is a boxed Long, so it is null rather than 0 when the key is missing.
         */
        public class InterestTag {
            private Long id;
            private String title;
            private String image;

            public Long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }
        }

        /**
         * Maps total_offer_used as text and total_saving as a number; a missing total_saving reads
         * as 0.0.
         */
        public class OfferUsedDetail {
            @SerializedName("total_offer_used")
            private String totalOfferUsed;
            @SerializedName("total_saving")
            private double totalSaving;

            public String getTotalOfferUsed() {
                return totalOfferUsed;
            }

            public double getTotalSaving() {
                return totalSaving;
            }
        }

        /**
         * SerializedName maps the snake_case keys. A list whose key is absent stays null, not
         * empty, so check it before iterating.
         */
        public class Data {
            @SerializedName("created_at")
            private String createdAt;
            @SerializedName("interest_tags")
            private ArrayList<InterestTag> interestTags;
            /**
             * Same element type as interestTags but read from its own key, user_interest_tags.
             */
            @SerializedName("user_interest_tags")
            private ArrayList<InterestTag> userInterestTags;
            @SerializedName("offer_used_detail")
            private ArrayList<OfferUsedDetail> offerUsedDetail;

            public String getCreatedAt() {
                return createdAt;
            }

            public ArrayList<InterestTag> getInterestTags() {
                return interestTags;
            }

            public ArrayList<InterestTag> getUserInterestTags() {
                return userInterestTags;
            }

            public ArrayList<OfferUsedDetail> getOfferUsedDetail() {
                return offerUsedDetail;
            }
        }
    }
}
