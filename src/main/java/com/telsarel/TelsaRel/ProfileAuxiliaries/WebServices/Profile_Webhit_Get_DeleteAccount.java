/*
 * Calls the deleteUserAccount endpoint with an authenticated GET and reports the outcome through
 * an IWebCallback. The request sends only the token and app id headers. The handler parses any
 * body with Gson into the small ResponseModel held in the static responseObject. It maps 200 and
 * 204 to success and other 2xx codes to failure. Status 0 gives a connection message and 401 sends
 * the app to login.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.Utility;

import cz.msebera.android.httpclient.Header;

public class Profile_Webhit_Get_DeleteAccount {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * requestDeleteAccount never assigns this, so the status-0 message lookup uses whatever a
     * caller has placed in this public field.
     */
    public Context mContext;
    public static ResponseModel responseObject;

    /**
     * Takes no context, unlike the other requests. AppConfig must already hold a user, since its
     * token and app id are read before sending.
     */
    public void requestDeleteAccount(final IWebCallback callback) {

        String strAPICall = "deleteUserAccount";

        String strUrl = AppConfig.getInstance().Config_BaseUrl + strAPICall;


        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries; a failed attempt goes straight to onFailure.
        mClient.setMaxRetriesAndTimeout(0, 15 * 1000);
        // 15 seconds for connect and response.
        mClient.setTimeout(15 * 1000);
        mClient.get(strUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // A null or empty body on a code other than 204 fails at getMessage. The catch
                    // then reports it through onWebException.
                    String strResponse = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(strResponse, ResponseModel.class);

                    final int HTTP_SUCCESS = 200;
                    final int HTTP_NODATA = 204;

                    switch (statusCode) {
                        case HTTP_NODATA:
                            // A 204 with no body parses to null, so an empty string is passed in
                            // place of the message. A 200 must carry a body with a message.
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : "");
                            break;
                        case HTTP_SUCCESS:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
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
                    case 0:
                        callback.onWebResult(false, Utility.getLocalizedContent(mContext, R.string.connection_not_available));
                        break;
                    // No callback method is called on 401.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            // A null error body makes this throw, and the catch reports it through
                            // onWebException.
                            String strResponse = new String(responseBody, "UTF-8");
                            Gson gson = new Gson();
                            responseObject = gson.fromJson(strResponse, ResponseModel.class);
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

    /**
     * Reply envelope: only message and status are read from the JSON.
     */
    public class ResponseModel {
        private String message;
        private int status;

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
