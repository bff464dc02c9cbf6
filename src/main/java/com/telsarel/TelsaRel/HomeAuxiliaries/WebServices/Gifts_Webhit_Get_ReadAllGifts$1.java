package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to readAllGifts. The body is never mapped to a model and nothing is stored, so callers get
 * only the status code.
 */
class Gifts_Webhit_Get_ReadAllGifts$1 extends AsyncHttpResponseHandler {
    final IWebCallback webCallback;

    Gifts_Webhit_Get_ReadAllGifts$1(IWebCallback iWebCallback) {
        this.webCallback = iWebCallback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            new Gson();
            if (responseBody != null) new String(responseBody, "UTF-8");
            switch (statusCode) {
                case 200:
                case 204:
                    // The message is the status code as text, e.g. "200" or "204".
                    this.webCallback.onWebResult(true, statusCode + "");
                    return;
                default:
                    this.webCallback.onWebResult(false, statusCode + "");
                    return;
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
            case 0:
                AppHelper.sendNetworkError(this.webCallback, false);
                return;
            // Goes to login without calling webCallback.
            case 401:
                AppConfig.getInstance().navtoLogin();
                return;
            default:
                // Any other failure reports its code as text, e.g. "500". The body is ignored.
                this.webCallback.onWebResult(false, statusCode + "");
                return;
        }
    }
}
