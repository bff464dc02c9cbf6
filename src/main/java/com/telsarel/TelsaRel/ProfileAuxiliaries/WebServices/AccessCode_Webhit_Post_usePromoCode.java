/*
 * Sends an access or promo code to the usePromoCode endpoint as a POST form field "code", with the
 * user's authorization token and app id as headers, and reports the outcome through IWebCallback.
 * Each parsed reply, success or error, replaces the static responseObject, so callers can read it
 * after the callback. A 200 reply also records a subscription event through
 * CleverTapHelperUtility; a 204 is reported as success without it. Status 0 reports no internet,
 * 401 sends the user to login with no callback, and other failures report the server's message or
 * a local fallback string.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class AccessCode_Webhit_Post_usePromoCode {

    /**
     * Static and shared by every instance; the last reply to arrive wins.
     */
    public static ResponseModel responseObject;
    public Context mContext;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void requestFreeAccess(Context context, final IWebCallback webCallback, final String promoCode) {

        String partUrl = "usePromoCode";
        String accessUrl = ApiConstants.BASE_URL + partUrl;
        this.mContext = context;
        RequestParams params = new RequestParams();
        params.put("code",promoCode);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());

        // No retries: a request is tried once and fails after 15000 ms.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.post(accessUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // If the body is null, this throws, and the catch reports onWebException
                    // instead of a result.
                    String response = new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(response, ResponseModel.class);
                    // Only 200 and 204 count as success; any other status reaching onSuccess is
                    // passed on as a failure with the server's message.
                    if (statusCode == 200) {
                        webCallback.onWebResult(true, responseObject.getMessage());
                        // Runs after the callback, with the code the user entered as the event
                        // value.
                        CleverTapHelperUtility.getInstance().ctSubscription("subscription_code",promoCode);
                    }
                    else if (statusCode == 204) {
                        webCallback.onWebResult(true, responseObject.getMessage());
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
                        // Status 0 means no HTTP response arrived, such as a connection failure or
                        // a timeout.
                        webCallback.onNoInternetAccess(false);
                        break;
                    }
                    case 401: {
                        // No callback fires for 401, so the caller gets no result for this
                        // request.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    }
                    default: {
                        try {
                            String response = new String(responseBody, "UTF-8");
                            Gson gson = new Gson();
                            responseObject = gson.fromJson(response, ResponseModel.class);

                            String message = "";
                            // A null or empty server message is replaced with the app's
                            // enter_access_code_empty_2 string, so the callback always receives
                            // non-empty text.
                            if (responseObject.getMessage() != null && responseObject.getMessage().length() > 0) {
                                message = responseObject.getMessage();
                            } else {
                                message = mContext.getResources().getString(R.string.enter_access_code_empty_2);
                            }
                            webCallback.onWebResult(false, message);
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
     * Field names match the JSON keys that Gson maps by name; data is read as a plain string.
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
