/*
 * Asks the server to close a chat session by sending its id as a GET query parameter, and reports
 * the result through an IWebCallback. The headers, the 35-second no-retry timeout, the handling of
 * status 0 and 401, and the static responseObject all follow the pattern of Home_WebHit_Get_Chat.
 * Two things differ: there is no request body, and the response data holds an id instead of a
 * reply message.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.ChatBot;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class Home_WebHit_Get_Close_Session {
    /**
     * Shared by all instances and overwritten by every response this class parses.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient;
    public Home_WebHit_Get_Close_Session(){
        mClient = new AsyncHttpClient();
    }
    public void getSession(final Context context, final IWebCallback callback, String sessionID) {
        String url = AppConfig.getInstance().closeSession;
        // RequestParams adds id to the query string, so session id abc is sent as ?id=abc.
        RequestParams params = new RequestParams();
        params.put("id",sessionID);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 35000);
        mClient.setTimeout(35000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] hd, byte[] bytes, Throwable throwable) {
                // Status 0 means no HTTP response arrived; the alert receives the callback instead
                // of it being called here.
                if (i == 0) {
                    AppConfig.getInstance().sweetWebImeAlert(context, false, callback);
                } else if (i == 401) {
                    AppConfig.getInstance().navtoLogin();
                    return;
                } else {
                    // A null, empty or non-JSON body throws here and is reported through
                    // onWebException.
                    try {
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
         * sessionId is filled from the JSON key id; getId and setId read and write it.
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
