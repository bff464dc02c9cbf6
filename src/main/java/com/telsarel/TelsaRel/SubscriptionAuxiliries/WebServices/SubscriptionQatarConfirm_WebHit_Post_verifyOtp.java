/*
 * Posts the phone number, OTP code and product id to the "verifyOtp" endpoint built by
 * AppHelper.standardServerUrl, authenticated by the user's token and app id headers.
 * QatarVerifyOtpResponseHandler handles the reply and stores its parsed body in the static
 * responseObject for the callback to read.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class SubscriptionQatarConfirm_WebHit_Post_verifyOtp {

    Context context;
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;


    /**
     * Keeps the context, then posts; passing that Context to post lets the client cancel this
     * request by that Context.
     */
    public void requestGenerateOTP(final Context context, final IWebCallback callback, String phoneNumber, String otp) {
            this.context = context;
            String base_url = "verifyOtp";
            String urlBusinessDetails = AppHelper.standardServerUrl(new StringBuilder(), base_url);
            RequestParams params = new RequestParams();
            params.put("phoneNumber", phoneNumber);
            params.put("otpCode", otp);
            params.put("product_id", AppConfig.getInstance().getProductId());
            // Both headers are read from AppConfig's current user, so a user must be loaded first.
            mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
            mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
            // Zero retries and 15-second timeouts, so a slow or failed attempt reaches onFailure
            // with no second try.
            mClient.setMaxRetriesAndTimeout(0, 15000);
            mClient.setTimeout(15000);
            mClient.post(context, urlBusinessDetails, params, new QatarVerifyOtpResponseHandler(callback));
    }

    /**
     * Shared shape for success and error bodies: Gson fills status, message and data from the
     * matching JSON keys.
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
