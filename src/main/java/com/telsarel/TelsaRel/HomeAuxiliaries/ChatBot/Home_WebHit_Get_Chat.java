/*
 * Posts one chat query as JSON to the configured chatbot endpoint and reports the outcome through
 * an IWebCallback. getChat builds the body from the session id, the current user's email, the
 * query and the prompt name. It then sets the auth headers and a 35-second timeout with no
 * retries, and posts asynchronously. The handler parses the response body with Gson into
 * ResponseModel and stores it in the static responseObject before calling back. So the reply is
 * available through responseObject.getData() when onWebResult reports success. A 401 sends the
 * user to login instead of calling back.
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
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_WebHit_Get_Chat {
    Context context;
    /**
     * Static, so every instance shares it, and whichever response is parsed last, success or
     * failure, replaces it.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient;
    public Home_WebHit_Get_Chat(){
        mClient = new AsyncHttpClient();
    }
    public void getChat(Context context, final IWebCallback callback, String promptName, String query, String sessionId) {
        this.context = context;
        String url = AppConfig.getInstance().chatbotLog;
        JSONObject obj = new JSONObject();
        // Stays null if building the JSON throws; that exception is only printed and the post
        // still goes ahead.
        StringEntity entity = null;
        try{
            obj.put("session_id", sessionId);
            obj.put("identifier", AppConfig.getInstance().mUser.getmEmail());
            obj.put("query", query);
            obj.put("prompt_name", promptName);
            entity = new StringEntity(obj.toString(), "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries; together with setTimeout, 35000 ms bounds the wait, so a slow reply ends in
        // onFailure rather than being resent.
        mClient.setMaxRetriesAndTimeout(0, 35000);
        mClient.setTimeout(35000);
        mClient.post(this.context, url, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] hd, byte[] bytes, Throwable throwable) {
                // The library passes status 0 when no HTTP response arrived, such as after a
                // timeout or with no connection. The callback is handed to the alert rather than
                // called here.
                if (i == 0) {
                    AppConfig.getInstance().sweetWebImeAlert(context, false, callback);
                } else if (i == 401) {
                    AppConfig.getInstance().navtoLogin();
                    return;
                } else {
                    // Other error statuses are expected to carry a server message. A null, empty
                    // or non-JSON body throws inside this try and is reported through
                    // onWebException instead.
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

        public class Data {
            /**
             * Maps the JSON key response_message inside data.
             */
            @SerializedName("response_message")
            private String response_message;

            public String getResponse_message() {
                return response_message;
            }

            public void setResponse_message(String response_message) {
                this.response_message = response_message;
            }
        }
    }
}
