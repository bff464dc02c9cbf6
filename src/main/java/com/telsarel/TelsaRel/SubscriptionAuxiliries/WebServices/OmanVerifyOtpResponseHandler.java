/*
 * Turns the reply to the Oman OTP confirmation POST into IWebCallback calls. The HTTP library
 * calls onSuccess for 2xx replies and onFailure for the rest. On both paths the JSON body is
 * parsed with Gson into SubscriptionOmanConfirm_Webhit_POST_VerifyOTP.responseObject before the
 * callback runs, so the callback can read the full model there. Any decode or parse exception is
 * reported through onWebException instead.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

class OmanVerifyOtpResponseHandler extends AsyncHttpResponseHandler {
    final IWebCallback callback;

    OmanVerifyOtpResponseHandler(IWebCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // A null body makes this constructor throw, which lands in the catch and reports
            // onWebException.
            String response = new String(responseBody, "UTF-8");
            SubscriptionOmanConfirm_Webhit_POST_VerifyOTP.responseObject = new Gson().fromJson(response, SubscriptionOmanConfirm_Webhit_POST_VerifyOTP.ResponseModel.class);

            // Only 200 counts as success; any other 2xx, such as 204, reports false with the
            // server's message, and an empty body leaves the model null so getMessage throws into
            // the catch.
            switch (statusCode) {
                case 200:
                    this.callback.onWebResult(true, "");
                    break;
                default:
                    this.callback.onWebResult(false, SubscriptionOmanConfirm_Webhit_POST_VerifyOTP.responseObject.getMessage());
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.callback.onWebException(ex);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Status 0 means no response arrived. On 401 the user is sent to login and the callback is
        // never called, so a caller waiting on it gets no result.
        switch (statusCode) {
            case 0://Device is not connected to internet
                AppHelper.sendNetworkError(this.callback, false);
                break;
            case 401: // Authorization failed
                AppConfig.getInstance().navtoLogin();
                break;
            default: {
                try {
                    String errorResponseMsg = new String(responseBody, "UTF-8");
                    SubscriptionOmanConfirm_Webhit_POST_VerifyOTP.responseObject = new Gson().fromJson(errorResponseMsg, SubscriptionOmanConfirm_Webhit_POST_VerifyOTP.ResponseModel.class);
                    this.callback.onWebResult(false, SubscriptionOmanConfirm_Webhit_POST_VerifyOTP.responseObject.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.callback.onWebException(ex);
                }
            }
            break;
        }
    }
}
