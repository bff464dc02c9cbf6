/*
 * Sends the Oman OTP confirmation as a form POST to the Oman API base URL plus "otp/confirm",
 * carrying the user's authorization token and app id as headers. OmanVerifyOtpResponseHandler
 * handles the reply and writes the parsed body to the static responseObject, which callers read
 * once the callback fires.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class SubscriptionOmanConfirm_Webhit_POST_VerifyOTP {

    private AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * Static, so every instance shares it and it holds only the latest reply from any call.
     */
    public static ResponseModel responseObject;
    private Context mContext;

    public void verifyOTP(final Context mContext, final IWebCallback callback, String customer_number, String otp){

        String urlBusinessDetails = AppConfig.getInstance().getBaseUrlApiPortOman() + "otp/confirm";
        this.mContext = mContext;
        RequestParams params = new RequestParams();

        params.put("phoneNumber", customer_number);
        params.put("otpCode", otp);

        // AppConfig's mUser must be set before calling, since both headers are read from it.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());

        // No retries, so a single error goes straight to the handler's onFailure; connect and
        // response timeouts are 20 seconds.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(20000);
        mClient.post(urlBusinessDetails, params, new OmanVerifyOtpResponseHandler(callback));

    }

    /**
     * Gson target for the reply JSON; status, message and data are filled from the matching keys.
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
