/*
 * Fetches the delivery schedule for an app id by GET and parses it into the static responseObject.
 * Unlike the home request, a null body on success is allowed: responseObject becomes null and the
 * callback gets a null message, with success still decided by the status code. Failures follow the
 * same split: status 0 is a network error, 401 goes to login, and other codes go to
 * parseErrorMessage_V2. The times come back as strings; this code does no time arithmetic.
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

/**
 * Loads the delivery hours ("HH:mm:ss" start, end and the server's current time) and the notice
 * shown outside them, for the given app id, into the static responseObject.
 */
public class Home_Webhit_Get_DeliveryScheduleData {

    /**
     * Static, so callers read the last stored schedule. It can be null after a success with no
     * body.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getDeliveryScheduleData(Context context, final IWebCallback callback, String appId) {
        // The address is built by AppHelper.standardServerUrl from the endpoint name.
        String url = AppHelper.standardServerUrl(new StringBuilder(), "DeliveryScheduleData");
        RequestParams params = new RequestParams();
        params.put("app_id", appId);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries and a 15000 ms timeout, so one slow answer ends in onFailure.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The null check means an empty 200 gives a null responseObject instead of an
                    // exception.
                    responseObject = response == null ? null : new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                    // Success depends only on the status. For example, a 200 with no body reports
                    // true with a null message.
                    callback.onWebResult(statusCode == 200 || statusCode == 204, responseObject != null ? responseObject.getMessage() : null);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                if (statusCode == 0) {
                    AppHelper.sendNetworkError(callback, false);
                } else if (statusCode == 401) {
                    // No callback on 401; only the move to login happens.
                    AppConfig.getInstance().navtoLogin();
                } else {
                    AppConfig.getInstance().parseErrorMessage_V2(callback, response);
                }
            }
        });
    }

    public class ResponseModel {

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        /**
         * All six values are kept as strings. A key missing from the reply leaves its field null.
         */
        public class Data {

            @SerializedName("title")
            private String title;

            @SerializedName("text")
            private String text;

            @SerializedName("body")
            private String body;

            @SerializedName("start_time")
            private String start_time;

            @SerializedName("end_time")
            private String end_time;

            @SerializedName("current_time")
            private String current_time;

            public String getTitle() {
                return title;
            }

            public String getText() {
                return text;
            }

            public String getBody() {
                return body;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getCurrent_time() {
                return current_time;
            }
        }
    }
}
