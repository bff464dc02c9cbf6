/*
 * Asks the server's deleteUserNotification endpoint to remove either one notification by id or all
 * of the user's notifications, and reports the outcome through an IWebCallback. deleteNotification
 * builds a JSON body, sets auth headers on this instance's async HTTP client and posts it. The
 * response handler parses the body into ResponseModel, stores it in the static responseObject and
 * turns the status code into a callback call. Because responseObject is static, every instance
 * shares it and the latest parsed response overwrites it.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;
import android.util.Log;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class Notification_WebHit_Get_deleteNotification {
    public Context mContext;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * Set in the success path and the default failure path; holds null when the body was empty,
     * since Gson parses an empty string to null.
     */
    public static ResponseModel responseObject;

    public void deleteNotification(Context ctx, final IWebCallback callback, int id, boolean deleteAll) {


        String strUrl = AppHelper.standardServerUrl(new StringBuilder(), "deleteUserNotification");

        mContext = ctx;

        JSONObject jsonParams = new JSONObject();
        StringEntity entity = null;
        try {

            // deleteAll wins over id: deleteNotification(ctx, cb, 7, true) sends
            // {"delete_all":true,"user_deviceType":"android"} and never sends 7.
            if(deleteAll){
                jsonParams.put("delete_all", true);
                jsonParams.put("user_deviceType", "android");
            }else{
                jsonParams.put("notification_id", id);
            }

            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            // Errors while building the body are rethrown unchecked on the caller's thread before
            // any request is sent, so the callback is not called.
            throw new RuntimeException(e);
        }

        // The token and app id are read from AppConfig's current user on every call, so mUser must
        // already be set.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());

        // Zero retries with a 15000 ms timeout: a slow request fails after 15 seconds instead of
        // being sent again.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.post(mContext, strUrl, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {


                    Gson gson = new Gson();
                    // A null body becomes "", which Gson turns into a null model; only the 204
                    // branch handles that, while in the other branches getMessage on null throws
                    // into the catch and ends in onWebException.
                    String responseString = bytes == null ? "" : new String(bytes, "UTF-8");
                    Log.d("TestNotification", "onSuccess " + responseString);
                    ResponseModel deleteResponse = gson.fromJson(responseString, (ResponseModel.class));

                    responseObject = deleteResponse;
                    // Any 2xx other than 200 or 204 falls to default and is reported as a failure
                    // with the server's message.
                    switch (i) {
                        case 200:
                            callback.onWebResult(true, deleteResponse.getMessage());
                            break;
                        case 204:
                            callback.onWebResult(true, deleteResponse == null ? null : deleteResponse.getMessage());
                            break;
                        default:
                            callback.onWebResult(false, deleteResponse.getMessage());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.d("TestNotification", "onFailure "+i );
                // Status 0 means no HTTP response arrived, such as no connection or a timeout. A
                // 409 sends the user to login and does not call the callback.
                switch (i) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;

                    case 404:
                        callback.onWebResult(false, "404");
                        break;

                    case 409:
                        AppConfig.getInstance().navtoLogin();
                        break;

                    default:
                        try {

                            Gson gson = new Gson();
                            // When a failure carries no body, building the String throws
                            // NullPointerException, which the catch passes on as onWebException.
                            String responseString = new String(bytes, "UTF-8");
                            Log.d("TestNotification", "onFailure "+responseString );
                            ResponseModel deleteResponse = gson.fromJson(responseString, (ResponseModel.class));

                            responseObject = deleteResponse;
                            callback.onWebResult(false, deleteResponse.getMessage());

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
     * Gson maps the JSON keys status, message and data onto the fields of the same names. Datum
     * has no fields, so any data object parses to an empty Datum.
     */
    public class ResponseModel {


        public class Datum {


        }


        private int status;
        private String message;
        private Notification_WebHit_Get_deleteNotification.ResponseModel.Datum data;


        public Notification_WebHit_Get_deleteNotification.ResponseModel.Datum getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setData(Notification_WebHit_Get_deleteNotification.ResponseModel.Datum data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
