/*
 * Asks the Oman operator API to send an OTP to a phone number, posting it as a form field with the
 * signed-in user's token and app id as headers. The anonymous handler reports each HTTP outcome
 * through the IWebCallback, except a 401, which signs the user out via AppConfig.navtoLogin and
 * calls nothing. Other replies are parsed by Gson into ResponseModel and kept in the static
 * responseObject, shared by every instance.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Requests an Oman operator OTP for a phone number. 200 and 204 report success with the server
 * message; a 404 (not an operator number) reports the text "404".
 */
public class SubscriptionOman_Webhit_POST_GenerateOTP {

    /**
     * Static, so every parsed reply from any instance replaces it; it is null before the first
     * parse.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void generateOTP(Context context, final IWebCallback callback, String phoneNumber) {
        // Unlike the subscription hits, this one uses the Oman base: with server_base B, the
        // request goes to B + "oman/otp/generate".
        String url = AppConfig.getInstance().getBaseUrlApiPortOman() + "otp/generate";
        RequestParams params = new RequestParams();
        params.put("phoneNumber", phoneNumber);

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries, so one failed attempt goes straight to onFailure; connecting and the
        // response each get 15 s.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        // Passing the context lets loopj's cancelRequests for that context stop this request.
        mClient.post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    // Other 2xx statuses also reach onSuccess and report false with the server's
                    // message.
                    if (statusCode == 200 || statusCode == 204) {
                        callback.onWebResult(true, responseObject.getMessage());
                    } else {
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that cannot be parsed, or parses to nothing, throws when its message
                    // is read and is reported here.
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                switch (statusCode) {
                    case 0:
                        // Status 0 means no HTTP reply arrived; the callback and a false result
                        // flag go to AppHelper.sendNetworkError.
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 404:
                        // The body is not read, so callers must compare against the literal text
                        // "404".
                        callback.onWebResult(false, "404");
                        break;
                    default:
                        try {
                            // Any other failure status takes its text from the body's message
                            // field.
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

        public String getMessage() {
            return message;
        }
    }
}
