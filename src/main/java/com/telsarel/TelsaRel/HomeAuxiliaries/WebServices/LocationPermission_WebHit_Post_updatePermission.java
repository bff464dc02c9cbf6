/*
 * Sends the user's location-permission setting to the server with an asynchronous POST and reports
 * the result through an IWebCallback. setLocationPermission posts the permission name and its
 * integer value with the current user's auth headers from AppConfig. The handler parses any JSON
 * reply into ResponseModel and stores it in the static responseObject, which all instances share.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class LocationPermission_WebHit_Post_updatePermission {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;

    /**
     * The integer is posted unchanged; the code does not limit it to particular values.
     */
    public void setLocationPermission(Context context, final IWebCallback callback, int isLocationPermission) {
        final String url = Urls.getInstance().getDomainUrl() + "updatePermission";
        RequestParams params = new RequestParams();
        // The permission field names the setting being changed, and the key of the same name
        // carries its value.
        params.put("permission", "locationPermission");
        params.put("locationPermission", isLocationPermission);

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
                    // A missing body becomes an empty string, which Gson parses to null.
                    String jsonString = responseBody == null ? "" : new String(responseBody, "UTF-8");

                    ResponseModel response = gson.fromJson(jsonString, ResponseModel.class);
                    responseObject = response;
                    switch (statusCode) {
                        case 200:
                            // A 200 reports success with an empty message, whatever message the
                            // server sent.
                            callback.onWebResult(true, "");
                            break;

                        // A 204 counts as success. An empty body parses to null and reports an
                        // empty message.
                        case 204:
                            callback.onWebResult(true, response != null ? response.getMessage() : "");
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
                // Codes 0 and 401 are handled without reading the body. Other codes report the
                // server message, or go to onWebException when the body is null or not JSON.
                switch (statusCode) {
                    case 0:
                        // no response from the server
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        // Only redirects to login; the callback is not called for a 401.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            String strResp = new String(responseBody, "UTF-8");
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

        private String message;

        /**
         * Here data is a plain string, not the list or object used by the other replies.
         */
        private String data;

        private int status;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
