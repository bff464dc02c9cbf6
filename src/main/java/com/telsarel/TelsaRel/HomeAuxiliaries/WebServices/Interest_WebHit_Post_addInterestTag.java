/*
 * Saves the user's interest tags on the server with an asynchronous POST and reports the outcome
 * through an IWebCallback. updateUserInterest picks one of two endpoints, adds the current user's
 * auth headers from AppConfig and sends the tags as a single form field. The handler parses the
 * JSON reply with Gson into ResponseModel. The parsed reply goes into the static responseObject,
 * which every instance shares, while the callback receives only a flag and the server message.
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

public class Interest_WebHit_Post_addInterestTag {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;

    /**
     * hasChanged picks the endpoint: true posts to updateUserInterestTag, false to addInterestTag.
     * Both receive the same interest_tags value, passed through as one string.
     */
    public void updateUserInterest(Context context, final IWebCallback callback, String tagName, boolean hasChanged) {
        String url;
        if (hasChanged) {
            url = Urls.getInstance().getDomainUrl() + "updateUserInterestTag";
        } else {
            url = Urls.getInstance().getDomainUrl() + "addInterestTag";
        }
        RequestParams params = new RequestParams();
        params.put("interest_tags", tagName);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Retries are off and the timeout is 15000 ms (15 seconds).
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // A null body is not replaced by an empty string here; it throws and is
                    // reported through onWebException.
                    String jsonString = new String(responseBody, "UTF-8");

                    ResponseModel response = gson.fromJson(jsonString, ResponseModel.class);
                    responseObject = response;

                    switch (statusCode) {
                        // Only 200 counts as success; a 204 or any other 2xx is reported as false
                        // with the server message.
                        case 200:
                            callback.onWebResult(true, response.getMessage());
                            break;

                        case 204:
                            callback.onWebResult(false, response.getMessage());
                            break;

                        default:
                            callback.onWebResult(false, response.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String strResp;
                switch (statusCode) {
                    case 0:
                        // no response from the server
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        // Sends the user to login without calling the callback.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        // Any other failure code reads the server message from the body; a null or
                        // non-JSON body goes to onWebException instead.
                        try {
                            strResp = new String(responseBody, "UTF-8");
                            Gson gson = new Gson();
                            ResponseModel dataObj = gson.fromJson(strResp,
                                    ResponseModel.class);
                            responseObject = dataObj;
                            callback.onWebResult(false, dataObj.getMessage());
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

        @SerializedName("data")
        private Data mData;
        @SerializedName("message")
        private String mMessage;
        @SerializedName("status")
        private Long mStatus;

        public Data getData() {
            return mData;
        }

        public String getMessage() {
            return mMessage;
        }

        public Long getStatus() {
            return mStatus;
        }

        public void setData(Data data) {
            mData = data;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public void setStatus(Long status) {
            mStatus = status;
        }

        /**
         * The saved record returned in data: its id, the owning user id, the tag string and the
         * creation time.
         */
        public class Data {

            @SerializedName("created_at")
            private String mCreatedAt;
            @SerializedName("id")
            private Long mId;
            @SerializedName("interest_tags")
            private String mInterestTags;
            @SerializedName("user_id")
            private Long mUserId;

            public String getCreatedAt() {
                return mCreatedAt;
            }

            public Long getId() {
                return mId;
            }

            public String getInterestTags() {
                return mInterestTags;
            }

            public Long getUserId() {
                return mUserId;
            }

            public void setCreatedAt(String createdAt) {
                mCreatedAt = createdAt;
            }

            public void setId(Long id) {
                mId = id;
            }

            public void setInterestTags(String interestTags) {
                mInterestTags = interestTags;
            }

            public void setUserId(Long userId) {
                mUserId = userId;
            }

        }
    }
}
