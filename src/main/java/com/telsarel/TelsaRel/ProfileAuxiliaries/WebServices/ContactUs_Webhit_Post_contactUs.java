/*
 * Posts a contact request to the contactUs endpoint with form fields "reason" and "message", plus
 * the user's authorization token and app id as headers, and reports the outcome through
 * IWebCallback. Each parsed reply replaces the static responseObject. 200 and 204 are reported as
 * success, other statuses in onSuccess as failure with the server's message. Network failure
 * (status 0) and 401 take separate paths, and parse errors go to onWebException.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class ContactUs_Webhit_Post_contactUs {

    /**
     * Static, so the most recent reply from any instance is the one kept.
     */
    public static ResponseModel responseObject;
    public Context mContext;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void requestContactUs(Context context, final IWebCallback webCallback, final String reason, final String message) {

        String partUrl = "contactUs";
        String accessUrl = ApiConstants.BASE_URL + partUrl;
        this.mContext = context;
        RequestParams params = new RequestParams();
        params.put("reason", reason);
        // Both values are sent as given; nothing here checks them for null or length.
        params.put("message", message);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());

        // No retries, and a 15000 ms timeout for the single attempt.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.post(accessUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null body becomes an empty string, which Gson parses to null rather than
                    // throwing.
                    String response = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(response, ResponseModel.class);
                    if (statusCode == 200) {
                        // If a 200 arrives with an empty body, responseObject is null, and the
                        // exception is reported through onWebException.
                        webCallback.onWebResult(true, responseObject.getMessage());
                    }
                    else if (statusCode == 204) {
                        // A 204 usually carries no body, so a null reply yields success with a
                        // null message.
                        webCallback.onWebResult(true, responseObject == null ? null : responseObject.getMessage());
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
                        // Status 0 is reported when no HTTP response came back, such as offline or
                        // timed out.
                        webCallback.onNoInternetAccess(false);
                        break;
                    }
                    case 401: {
                        // Navigates to login without calling back, so the caller sees no result.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    }
                    default: {
                        try {
                            // A null error body throws here, and the catch reports onWebException.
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
     * Gson sets these fields from JSON keys of the same names; status holds the numeric status
     * from the body, separate from the HTTP code.
     */
    public class ResponseModel {

        private String data;
        private String message;
        private int status;

        public String getData() {
            return data;
        }

        public void setData(String data) {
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

    }
}
