/*
 * Asks the server to send an OTP by posting the phone number and product id to the "generateOtp"
 * endpoint built by AppHelper.standardServerUrl, with the user's token and app id headers.
 * QatarGenerateOtpResponseHandler reports the result and leaves the parsed body in the static
 * responseObject for the callback to read.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;
import android.util.Log;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class SubscriptionQatar_WebHit_Post_generateOtp {

    Context context;
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;

    public void requestGenerateOTP(final Context context, final IWebCallback callback, String phoneNumber, String otp) {
            this.context = context;
            String base_url = "generateOtp";
            String urlBusinessDetails = AppHelper.standardServerUrl(new StringBuilder(), base_url);
            // Starts from the params AppHelper.singleParam returns for the phone number, then adds
            // product_id from AppConfig.
            RequestParams params = AppHelper.singleParam("phoneNumber", phoneNumber);
            params.put("product_id", AppConfig.getInstance().getProductId());
        Log.d("LOG_UP", "requestGenerateOTP: generate otp called api");
            // Both headers come from AppConfig's current user, so a user must be loaded before
            // this is called.
            mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
            mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
            // No retries; connect and response timeouts are 15 seconds each.
            mClient.setMaxRetriesAndTimeout(0, 15000);
            mClient.setTimeout(15000);
            mClient.post(context, urlBusinessDetails, params, new QatarGenerateOtpResponseHandler(callback));

    }

    /**
     * Gson target for both success and error replies; getMessage supplies the text the handler
     * passes to the callback.
     */
    public class ResponseModel {

        private int status;
        private String message;
        private String data;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getData() {
            return data;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
