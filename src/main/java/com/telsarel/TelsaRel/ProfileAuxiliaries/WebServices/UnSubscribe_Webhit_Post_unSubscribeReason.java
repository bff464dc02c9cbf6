/*
 * Posts an unsubscribe reason (phone, reason type id and optional description) to the Qatar
 * subscription API and reports the server's answer asynchronously through IWebCallback.
 * requestAddReason assembles the form fields and headers, with the app id supplied by the caller.
 * The anonymous handler parses the reply into ResponseModel, stores it in the static
 * responseObject, and turns the status code into onWebResult, onWebException, a network error or a
 * redirect to login.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.net.HttpURLConnection;

import cz.msebera.android.httpclient.Header;

public class UnSubscribe_Webhit_Post_unSubscribeReason {

    /**
     * Per-instance client whose headers and timeouts are set on each requestAddReason call.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public Context mContext;

    public void requestAddReason(Context mContext, final IWebCallback callback, String phone, String type_id, String description,String app_id) {

        // Shares the Qatar subscription base URL with the Qatar unsubscribe call, with
        // "addUnsubscribedReason" appended.
        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionQatar()+"addUnsubscribedReason";
        this.mContext = mContext;

        RequestParams params = new RequestParams();

        params.put("phone", phone);
        params.put("type_id", type_id);
        // description is sent only when non-empty, e.g. "" leaves the field out entirely. A null
        // description throws here in the caller's thread before any request.
        if (description.length()>0){
            params.put("description", description);
        }

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        // Unlike the token, which comes from AppConfig's user, app_id is taken from the caller's
        // argument.
        mClient.addHeader("app_id", app_id);
        // No retries; the 15000 ms limit bounds how long a stalled call waits before onFailure
        // runs.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // A non-JSON body, or a null or empty one outside 204, throws here or at
                    // getMessage and is reported through onWebException.
                    String responseStr = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(responseStr, ResponseModel.class);
                    switch (statusCode) {
                        case HttpURLConnection.HTTP_NO_CONTENT:

                            // Example: a 204 with an empty body parses to null and is reported as
                            // onWebResult(true, ""). Here the message is an empty string rather
                            // than null.
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : "");
                            break;
                        case HttpURLConnection.HTTP_OK:

                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:

                            // Any 2xx other than 200 or 204 is reported as a failure with the
                            // server's message.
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
                // 401 goes to login without calling back; 0 means no HTTP response and is reported
                // as a network error by AppHelper.
                switch (statusCode) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    default:
                        try {
                            // An error body such as {"message":"Invalid type"} yields
                            // onWebResult(false, "Invalid type"). A null or non-JSON body throws
                            // and is passed to onWebException.
                            responseObject = (new Gson()).fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(false, responseObject.getMessage());
                        } catch (Exception localException) {
                            localException.printStackTrace();
                            callback.onWebException(localException);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fields are filled by Gson from the keys message, status and data. A non-string value under
     * data makes parsing throw.
     */
    public class ResponseModel {

        private String message;
        private int status;
        private String data;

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
        public void setData(String data) {
            this.data = data;
        }
        public String getData() {
            return data;
        }
    }
    /**
     * One static slot shared by all instances, replaced on every parsed reply.
     */
    public static ResponseModel responseObject;
}
