package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to sendGiftOffer, handled like the listing. 200 and 204 succeed, and 401 goes to login
 * without a callback.
 */
class Gifts_Webhit_Post_SendGift$1 extends AsyncHttpResponseHandler {
    final IWebCallback webCallback;

    Gifts_Webhit_Post_SendGift$1(IWebCallback iWebCallback) {
        this.webCallback = iWebCallback;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Outside 204, a null or empty body ends in onWebException, not onWebResult.
            Gifts_Webhit_Post_SendGift.ResponseModel jsonResponse = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), Gifts_Webhit_Post_SendGift.ResponseModel.class);
            // Saved before the callback so onWebResult can read the returned data.
            Gifts_Webhit_Post_SendGift.responseObject = jsonResponse;
            switch (statusCode) {
                case 200:
                    this.webCallback.onWebResult(true, jsonResponse.getMessage());
                    break;
                case 204:this.webCallback.onWebResult(true, jsonResponse == null ? "" : jsonResponse.getMessage());
                    break;
                default:
                    this.webCallback.onWebResult(false, jsonResponse.getMessage());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.webCallback.onWebException(e);
        }
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
        switch (statusCode) {
            case 404:
                this.webCallback.onWebResult(false, "404");
                return;
            case 0: AppHelper.sendNetworkError(this.webCallback, false);
                return;
            case 401: AppConfig.getInstance().navtoLogin();
                return;
            default:
                try {
                    // Error bodies use the same model so the server's message reaches the caller.
                    // If parsing fails, the exception is passed on instead.
                    Gifts_Webhit_Post_SendGift.ResponseModel jsonResponse = new Gson().fromJson(new String(responseBody, "UTF-8"), Gifts_Webhit_Post_SendGift.ResponseModel.class);
                    Gifts_Webhit_Post_SendGift.responseObject = jsonResponse;
                    this.webCallback.onWebResult(false, jsonResponse.getMessage());
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.webCallback.onWebException(ex);
                    return;
                }
        }
    }
}
