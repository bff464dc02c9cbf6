/*
 * Asks the server by GET for the address of the page where a Vista Money card is added. The
 * request has no parameters, only the user's token and app id as headers. The reply is parsed into
 * the static responseObject, and the address is read from its data. Success means status 200 or
 * 204. Failures go to the network error helper, the login screen, or parseErrorMessage_V2, the
 * same as the other requests here.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Asks for the page where the user adds a Vista Money card; its address comes back in
 * responseObject.getData().getNew_card_url().
 */
public class CheckOut_Webhit_Get_AddVistaMoneyCard {

    /**
     * Static, so the address stays readable after the callback returns, until the next call
     * replaces it.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getAddCardUrl(Context context, final IWebCallback callback) {
        String url = AppHelper.standardServerUrl(new StringBuilder(), "AddVistaMoneyCard");
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        // A plain GET; only the headers identify the user.
        mClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    responseObject = new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                    // The success flag doesn't check that data or its address exists. Callers must
                    // check both for null.
                    callback.onWebResult(statusCode == 200 || statusCode == 204, responseObject.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                if (statusCode == 0) {
                    AppHelper.sendNetworkError(callback, false);
                } else if (statusCode == 401) {
                    // On 401 the callback is not called, so the caller hears nothing back.
                    AppConfig.getInstance().navtoLogin();
                } else {
                    AppConfig.getInstance().parseErrorMessage_V2(callback, response);
                }
            }
        });
    }

    public class ResponseModel {

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public class Data {

            @SerializedName("new_card_url")
            private String new_card_url;

            /**
             * Null when the reply's data has no new_card_url key.
             */
            public String getNew_card_url() {
                return new_card_url;
            }
        }
    }
}
