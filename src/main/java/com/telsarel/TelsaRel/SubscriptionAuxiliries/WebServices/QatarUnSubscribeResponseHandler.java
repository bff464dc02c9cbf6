/*
 * Reports the outcome of the Qatar unsubscribe POST to an IWebCallback and leaves the parsed reply
 * in SubscriptionQatar_WebHit_Post_unSubscribe.responseObject. Unlike the other handlers,
 * onSuccess treats a null body as an empty string and null-checks the model for 204. A bodiless
 * 204 therefore reports success with a null message. onFailure handles no response, 401 and other
 * errors the same way the other handlers do.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.util.Log;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

class QatarUnSubscribeResponseHandler extends AsyncHttpResponseHandler {
    final IWebCallback callback;

    QatarUnSubscribeResponseHandler(IWebCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = responseBody == null ? "" : new String(responseBody, "UTF-8");
            Log.d("requestUnSubscribe", "onFailure: ".concat(response));
            // An empty body parses to null, so getMessage below throws into the catch, except for 204.
            SubscriptionQatar_WebHit_Post_unSubscribe.ResponseModel model = new Gson().fromJson(response, SubscriptionQatar_WebHit_Post_unSubscribe.ResponseModel.class);
            // Stored before the switch, so even a null model overwrites any earlier reply in the
            // static field.
            SubscriptionQatar_WebHit_Post_unSubscribe.responseObject = model;
            // 200 needs a parsed body, 204 succeeds with or without one, and other 2xx codes
            // report false.
            switch (statusCode) {
                case 200:
                    this.callback.onWebResult(true, model.getMessage());
                    break;
                case 204:
                    this.callback.onWebResult(true, model == null ? null : model.getMessage());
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
        // No response (status 0) goes to AppHelper.sendNetworkError; 401 triggers navtoLogin and
        // leaves the callback uncalled.
        switch (statusCode) {
            case 0://Device is not connected to internet
                AppHelper.sendNetworkError(this.callback, false);
                break;
            case 401: // Authorization failed
                AppConfig.getInstance().navtoLogin();
                break;
            default: {
                try {
                    // A null body is not guarded on this path, so the String constructor throws
                    // and the catch reports onWebException.
                    String errorResponseMsg = new String(responseBody, "UTF-8");
                    SubscriptionQatar_WebHit_Post_unSubscribe.responseObject = new Gson().fromJson(errorResponseMsg, SubscriptionQatar_WebHit_Post_unSubscribe.ResponseModel.class);
                    this.callback.onWebResult(false, SubscriptionQatar_WebHit_Post_unSubscribe.responseObject.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.callback.onWebException(ex);
                }
            }
            break;
        }
    }
}
