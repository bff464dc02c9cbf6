/*
 * Sends the Qatar unsubscribe request as a form POST of phone number and product id to the
 * "unSubscribe" endpoint built by AppHelper.standardServerUrl, with the user's token and app id
 * headers. QatarUnSubscribeResponseHandler reports the outcome and stores the parsed reply in the
 * static responseObject.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;
import android.util.Log;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class SubscriptionQatar_WebHit_Post_unSubscribe {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    public Context mContext;
    public static ResponseModel responseObject;

    /**
     * Unlike the generate and verify requests, this posts without a Context, so the request cannot
     * be cancelled by one.
     */
    public void requestUnSubscribe(Context mContext, final IWebCallback callback, String mobileNumber) {

        String base_url = "unSubscribe";
        String urlBusinessDetails = AppHelper.standardServerUrl(new StringBuilder(), base_url);
        this.mContext = mContext;
        RequestParams params = AppHelper.singleParam("phoneNumber", mobileNumber);
        params.put("product_id", AppConfig.getInstance().getProductId());
        // Logs the URL followed by the encoded params, which include the phone number.
        Log.d("LOG_UP", "requestUnSubscribe qatar called: "+urlBusinessDetails+params);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());

        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(urlBusinessDetails, params, new QatarUnSubscribeResponseHandler(callback));

    }

    /**
     * Gson target for the reply; the handler may leave responseObject null when a 204 carries no
     * body.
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
