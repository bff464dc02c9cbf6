/*
 * Sends one authenticated GET to the getUserNotifications endpoint, with the signed-in user's
 * token and app id as headers, and reports the outcome to an IWebCallback. The outcome is one of
 * four: a parsed message with a success flag, the app's network error, a switch to login on 401,
 * or an exception. Every parsed body, from success and error responses alike, replaces the static
 * responseObject, so callers read the notification list from there once onWebResult fires.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Fetches the user's notifications (the pushes the server sent them), latest first, with the ids
 * that Notification_WebHit_Get_deleteNotification deletes by. The parsed body stays in the static
 * responseObject.
 */
public class Notification_WebHit_Get_getNotifications {

    /**
     * Shared by all instances and replaced by every parsed response, error bodies included. If
     * parsing throws it keeps its previous value, and an empty body sets it to null.
     */
    public static ResponseModel responseObject;
    /**
     * Each instance owns one client, and headers added to it stay on it for later requests from
     * the same instance.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getNotifications(Context context, final IWebCallback callback) {
        String url = AppHelper.standardServerUrl(new StringBuilder(), "getUserNotifications");

        // The token and app id are read from AppConfig's user at call time, so sign-in must have
        // stored them first.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No automatic retries; together with setTimeout, both the connect and the response
        // timeouts are 15 s.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // onSuccess runs for any 2xx status. An empty body, usual with 204, parses to
                    // null, so getMessage throws and the catch routes it to onWebException.
                    responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    // Only 200 and 204 count as success; a 201, for example, still parses but
                    // reports false with the server's message.
                    callback.onWebResult(statusCode == 200 || statusCode == 204, responseObject.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status 0 means no HTTP response arrived, as with no connection or a timeout.
                switch (statusCode) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        // The callback is not called on 401; AppConfig.navtoLogin takes over.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 404:
                        // A 404 reports the literal text "404" as the message and parses no body.
                        callback.onWebResult(false, "404");
                        break;
                    default:
                        try {
                            // Other error statuses must carry a JSON body with a message; a null
                            // or non-JSON body ends in onWebException.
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

        private String message;
        private ArrayList<Notification> data;

        public String getMessage() {
            return message;
        }

        public ArrayList<Notification> getData() {
            return data;
        }

        /**
         * Gson fills each entry by field name: id, title, message, date, image and read. The date
         * stays the server's string, and a missing id or read defaults to 0 or false.
         */
        public class Notification {
            private int id;
            private String title;
            private String message;
            private String date;
            private String image;
            private boolean read;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMessage() {
                return message;
            }

            public String getDate() {
                return date;
            }

            public String getImage() {
                return image;
            }

            public boolean isRead() {
                return read;
            }
        }
    }
}
