/*
 * Loads the questions and answers of one FAQ topic with an authorized POST to getHelpQuestion and
 * reports the outcome through IWebCallback. Gson parses the reply into ResponseModel, stored in
 * the static responseObject, which each call overwrites and which keeps the parsed list for later
 * reads. Status 0 passes the app's network message, 401 calls AppConfig.navtoLogin without
 * invoking the callback, and other failures pass the server's message or, when the body cannot be
 * parsed, an exception.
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

import java.util.List;

/**
 * Loads the questions of one FAQ topic with their answers.
 */
public class Help_WebHit_Post_getHelpQuestion {

    /**
     * One client per instance; the headers and timeouts below are set on it on every call.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;

    /**
     * helpId is sent unchanged as the help_id field.
     */
    public void requestGetHelpQuestion(Context context, final IWebCallback callback, String helpId) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "getHelpQuestion";
        RequestParams params = new RequestParams();
        params.put("help_id", helpId);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        // post sends the params as a form-encoded body, not in the query string.
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null body skips parsing, leaving responseObject null.
                    responseObject = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                        case 204:
                            // A 204 with no body reports success with a null message.
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
                            break;
                        // Other success codes such as 201 are reported as false; a null
                        // responseObject throws here and goes to onWebException.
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
                    // No HTTP response arrived, for example no connection or a timeout.
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    // The callback is not invoked; the caller gets no result for this request.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        // A null body or a body that is not JSON throws, and the catch hands it to
                        // onWebException.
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
         * Gson fills these by exact field name, so renaming one leaves it at its default.
         */
        private int status;
        private String message;
        /**
         * A list here: one Data per question in the topic, null if the key is absent.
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

        public class Data {

            /**
             * Mapped from the JSON key question_title, so this field can be renamed; the other
             * fields still depend on their exact names.
             */
            @SerializedName("question_title")
            private String questionTitle;
            /**
             * A question may carry several answer entries, each holding only a description.
             */
            private List<Answer> answer;

            public String getQuestionTitle() {
                return questionTitle;
            }

            public List<Answer> getAnswer() {
                return answer;
            }

            public class Answer {

                private String description;

                public String getDescription() {
                    return description;
                }
            }
        }
    }
}
