/*
 * Requests a chat session with a bare GET and reports the result through an IWebCallback. It sets
 * the same auth headers and 35-second no-retry timeout as the other requests. Gson parses the
 * response into the static responseObject before the callback runs, so the session id is readable
 * through responseObject.getData().getId() after onWebResult reports success. Status 0 goes to the
 * alert, and 401 goes to login without calling back.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.ChatBot;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class Home_WebHit_Get_Open_Session {
    /**
     * Shared by all instances; each parsed response, success or failure, replaces it.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient;
    public Home_WebHit_Get_Open_Session(){
        mClient = new AsyncHttpClient();
    }
    public void getSession(final Context context, final IWebCallback callback) {
        String url = AppConfig.getInstance().openSession;
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 35000);
        mClient.setTimeout(35000);
        // The request carries no parameters, only the two headers set above.
        mClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] hd, byte[] bytes, Throwable throwable) {
                if (i == 0) {
                    // Status 0 means no HTTP response arrived; the alert receives the callback
                    // instead of it being called here.
                    AppConfig.getInstance().sweetWebImeAlert(context, false, callback);
                } else if (i == 401) {
                    // Neither callback method runs on 401.
                    AppConfig.getInstance().navtoLogin();
                    return;
                } else {
                    try {
                        // A null, empty or non-JSON body throws here and is reported through
                        // onWebException.
                        responseObject = new Gson().fromJson(new String(bytes, "UTF-8"), ResponseModel.class);
                        callback.onWebResult(false, responseObject.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onWebException(e);
                    }
                }
            }

            @Override
            public void onSuccess(int i, Header[] hd, byte[] bytes) {
                try {
                    responseObject = new Gson().fromJson(new String(bytes, "UTF-8"), ResponseModel.class);
                    // Reports the HTTP status code as text, such as "200"; the session id is only
                    // in responseObject.
                    callback.onWebResult(true, i + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);


                }
            }
        });
    }

    public class ResponseModel {

        @Expose
        private Data data;
        @Expose
        private String message;
        @Expose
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
         * sessionId is filled from the JSON key id, the same key Home_WebHit_Get_Close_Session
         * sends as its query parameter.
         */
        public class Data {
            public void setId(String sessionId) {
                this.sessionId = sessionId;
            }

            public String getId() {
                return sessionId;
            }

            @SerializedName("id")
            String sessionId;
        }
    }
}
