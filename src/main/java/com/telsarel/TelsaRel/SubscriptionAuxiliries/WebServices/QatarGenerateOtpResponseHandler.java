/*
 * Maps the reply to the Qatar OTP generation POST onto IWebCallback calls, first storing the
 * parsed body in SubscriptionQatar_WebHit_Post_generateOtp.responseObject. The library routes 2xx
 * replies to onSuccess and all others to onFailure. Both paths decode the body as UTF-8 JSON with
 * Gson, and any exception during that step, including one from a null body, becomes
 * onWebException.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

class QatarGenerateOtpResponseHandler extends AsyncHttpResponseHandler {
    final IWebCallback callback;

    QatarGenerateOtpResponseHandler(IWebCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = new String(responseBody, "UTF-8");
            SubscriptionQatar_WebHit_Post_generateOtp.ResponseModel model =
                    new Gson().fromJson(response, SubscriptionQatar_WebHit_Post_generateOtp.ResponseModel.class);
            SubscriptionQatar_WebHit_Post_generateOtp.responseObject = model;
            // 200 and 204 both report success with the server's message, and other 2xx codes
            // report false. If the reply has no body, either the String constructor or getMessage
            // throws, so the catch reports onWebException instead of success.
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
        // Status 0 means no response came back, and the callback is handed to
        // AppHelper.sendNetworkError. A 401 sends the user to login without calling the callback.
        switch (statusCode) {
            case 0://Device is not connected to internet
                AppHelper.sendNetworkError(this.callback, false);
                break;
            case 401: // Authorization failed
                AppConfig.getInstance().navtoLogin();
                break;
            default: {
                // Error bodies are parsed with the same model as success bodies, so the server's
                // message becomes the failure text; an empty or unparseable body goes to
                // onWebException.
                try {
                    String errorResponseMsg = new String(responseBody, "UTF-8");
                    SubscriptionQatar_WebHit_Post_generateOtp.responseObject =
                            new Gson().fromJson(errorResponseMsg, SubscriptionQatar_WebHit_Post_generateOtp.ResponseModel.class);
                    this.callback.onWebResult(false, SubscriptionQatar_WebHit_Post_generateOtp.responseObject.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.callback.onWebException(ex);
                }
            }
            break;
        }
    }
}
