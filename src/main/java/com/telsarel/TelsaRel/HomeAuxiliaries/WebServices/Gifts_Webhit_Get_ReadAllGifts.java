/*
 * Sends an authenticated, parameterless GET to the readAllGifts endpoint and reports only the HTTP
 * status to an IWebCallback; the response body is never read. requestReadAllGifts sets up the
 * client, and ResponseHandler maps each status to a success flag plus the code as text.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.AppHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

public class Gifts_Webhit_Get_ReadAllGifts {


    private AsyncHttpClient mClient = new AsyncHttpClient();
    public Context mContext;
    /**
     * Asynchronous; the result comes later through webCallback. AppConfig's mUser must be set,
     * since its token and app id are read here.
     */
    public void requestReadAllGifts(final IWebCallback webCallback){
        String baseUrl = ((AppConfig.getInstance().getBaseUrlApiMobileQatar_V2()));
        String apiUrl = "readAllGifts";
        String url = baseUrl+apiUrl;
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0,15000);
        mClient.setTimeout(15000);
        mClient.get(url,new ResponseHandler(webCallback));
    }

    static class ResponseHandler extends AsyncHttpResponseHandler {
        final IWebCallback webCallback;

        ResponseHandler(IWebCallback iWebCallback) {
            this.webCallback = iWebCallback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                switch (statusCode) {
                    // 200 and 204 both report true with the code as the message, for example
                    // "204". Any other code reaching onSuccess reports false, so 202 gives
                    // onWebResult(false, "202").
                    case 200:
                    case 204:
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
                // 401 navigates to login and fires no callback.
                case 401:
                    AppConfig.getInstance().navtoLogin();
                    return;
                // Unlike the cases above, any other error status is reported as false with the
                // code as text, for example "500", without reading the body.
                default:
                    this.webCallback.onWebResult(false, statusCode + "");
                    return;
            }
        }
    }
}
