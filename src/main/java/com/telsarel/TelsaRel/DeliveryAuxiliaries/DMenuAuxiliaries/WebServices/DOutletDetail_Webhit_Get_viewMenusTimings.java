/*
 * Loads the start and end times at which one menu is served, sending the menu id as a query
 * parameter on an authorised GET. viewTimmings builds the request. The handler parses the JSON
 * into the static responseObject before reporting through onWebResult, or routes a failure by
 * status. Callers read getData() from responseObject after the callback, one DataItem per start
 * and end pair.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices;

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

import java.util.ArrayList;

/**
 * Loads the serving times ("HH:mm:ss" start and end) of one menu into the static responseObject.
 */
public class DOutletDetail_Webhit_Get_viewMenusTimings {

    /**
     * Shared by all instances and overwritten on every success. A success with a null body sets it
     * to null rather than keeping an earlier menu's times.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void viewTimmings(Context context, final IWebCallback callback, int menuId) {
        String url = AppHelper.standardServerUrl(new StringBuilder(), "viewMenusTimings");
        RequestParams params = new RequestParams();
        // For a GET this goes in the query string: menuId 7 gives ...viewMenusTimings?menu_id=7.
        params.put("menu_id", menuId);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    responseObject = response == null ? null : new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                    // Success is true only for 200 or 204; with no body the message is null.
                    callback.onWebResult(statusCode == 200 || statusCode == 204, responseObject == null ? null : responseObject.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // Status 0 means no HTTP response arrived; 401 sends the user to log in without
                // calling back; anything else goes to parseErrorMessage_V2.
                if (statusCode == 0) {
                    AppHelper.sendNetworkError(callback, false);
                } else if (statusCode == 401) {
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
        private ArrayList<DataItem> data;

        public String getMessage() {
            return message;
        }

        public ArrayList<DataItem> getData() {
            return data;
        }

        public class DataItem {

            /**
             * Kept as the server's text; nothing here parses these values into times.
             */
            @SerializedName("start_time")
            private String startTime;

            @SerializedName("end_time")
            private String endTime;

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
