/*
 * Asks the showActivity endpoint, with a GET carrying the user's token and app id as headers,
 * whether the user has an active activity, and reports the outcome through IWebCallback. The
 * parsed reply is stored in the static responseObject, where callers read data.isActiveActivity
 * after a successful callback. Status 0 reports no internet, 401 navigates to login with no
 * callback, and other failures pass on the server's message. Any parse or null error is sent to
 * onWebException.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class Account_Webhit_Get_showActivity {

    /**
     * Static and shared across instances; each reply overwrites it.
     */
    public static ResponseModel responseObject;
    public Context mContext;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void requestShowActivity(Context context, final IWebCallback webCallback) {

        String partUrl = "showActivity";
        String accessUrl = ApiConstants.BASE_URL + partUrl;
        this.mContext = context;
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());

        // Tried once only, with a 15000 ms limit.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.get(accessUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null body is turned into an empty string. Gson returns null for empty
                    // input, so responseObject can be null here.
                    String response = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(response, ResponseModel.class);

                    // With an empty 200 body, responseObject is null and this throws, which the
                    // catch reports through onWebException.
                    if (statusCode == 200) {
                        webCallback.onWebResult(true, responseObject.getMessage());
                    }
                    else if (statusCode == 204) {
                        // A 204 normally has no body, so a null response is reported as success
                        // with a null message.
                        webCallback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
                    } else {
                        webCallback.onWebResult(false, responseObject.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    webCallback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                switch (statusCode) {
                    case 0: {
                        // Status 0 means no HTTP response was received.
                        webCallback.onNoInternetAccess(false);
                        break;
                    }
                    case 401: {
                        // The user is sent to login, and the caller's callback is not invoked.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    }
                    default: {
                        try {
                            // A null error body throws here and ends in onWebException.
                            String response = new String(responseBody, "UTF-8");
                            Gson gson = new Gson();
                            responseObject = gson.fromJson(response, ResponseModel.class);
                            webCallback.onWebResult(false, responseObject.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            webCallback.onWebException(e);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Gson fills these fields by matching JSON key names. error is typed Object so any JSON shape
     * in that key parses without failing.
     */
    public class ResponseModel {

        private Data data;
        private String message;
        private int status;
        private Object error;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getError() {
            return error;
        }

        public void setError(Object error) {
            this.error = error;
        }

        public class Data {

            /**
             * Filled from the JSON key "isActiveActivity"; false when the key is absent.
             */
            private boolean isActiveActivity;

            public boolean getIsActiveActivity() {
                return isActiveActivity;
            }

            public void setIsActiveActivity(boolean isActiveActivity) {
                this.isActiveActivity = isActiveActivity;
            }
        }
}


}
