/*
 * Converts the reply to the Qatar OTP verification POST into IWebCallback calls, first publishing
 * the parsed body to SubscriptionQatarConfirm_WebHit_Post_verifyOtp.responseObject. Success
 * replies pass through onSuccess, where 200 and 204 count as verified. Error replies pass through
 * onFailure, which alone among these handlers treats 409 separately. Decode or parse exceptions
 * are reported through onWebException.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

class QatarVerifyOtpResponseHandler extends AsyncHttpResponseHandler {
    final IWebCallback callback;

    QatarVerifyOtpResponseHandler(IWebCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = new String(responseBody, "UTF-8");
            SubscriptionQatarConfirm_WebHit_Post_verifyOtp.ResponseModel model =
                    new Gson().fromJson(response, SubscriptionQatarConfirm_WebHit_Post_verifyOtp.ResponseModel.class);
            SubscriptionQatarConfirm_WebHit_Post_verifyOtp.responseObject = model;
            // Any 2xx other than 200 or 204 reports false with the body's message; a missing body
            // throws into the catch instead.
            switch (statusCode) {
                case 200:
                    this.callback.onWebResult(true, model.getMessage());
                    break;
                case 204:
                    this.callback.onWebResult(true, model.getMessage());
                    break;
                default:
                    this.callback.onWebResult(false, model.getMessage());
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.callback.onWebException(ex);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Status 0 means no response; 401 opens login and never calls the callback.
        switch (statusCode) {
            case 0://Device is not connected to internet
                AppHelper.sendNetworkError(this.callback, false);
                break;
            case 401: // Authorization failed
                AppConfig.getInstance().navtoLogin();
                break;
            // 409 skips body parsing and passes the literal string "409" as the message, so the
            // caller must compare against that text to tell this case apart. responseObject keeps
            // whatever it held before.
            case 409:
                this.callback.onWebResult(false, "409");
                break;
            default: {
                try {
                    // Other error codes reuse the success model, so the server's message becomes
                    // the failure text.
                    String errorResponseMsg = new String(responseBody, "UTF-8");
                    SubscriptionQatarConfirm_WebHit_Post_verifyOtp.responseObject =
                            new Gson().fromJson(errorResponseMsg, SubscriptionQatarConfirm_WebHit_Post_verifyOtp.ResponseModel.class);
                    this.callback.onWebResult(false, SubscriptionQatarConfirm_WebHit_Post_verifyOtp.responseObject.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.callback.onWebException(ex);
                }
            }
            break;
        }
    }
}
