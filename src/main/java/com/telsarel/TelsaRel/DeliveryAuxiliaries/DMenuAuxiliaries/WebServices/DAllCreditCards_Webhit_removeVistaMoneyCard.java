/*
 * Deletes one saved Vista Money card through an authorised GET, with the card id as the final path
 * segment. removeVistaMoneyCard takes no Context. It sets headers from AppConfig's current user
 * and 15 s timeouts with no retries, then forwards the server's message or routes a failure by
 * status.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Removes one saved Vista Money card by its id (the last path segment).
 */
public class DAllCreditCards_Webhit_removeVistaMoneyCard {

    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void removeVistaMoneyCard(String cardId, final IWebCallback callback) {
        // This is plain concatenation: cardId "42" gives .../removeVistaMoneyCard/42, and the id
        // is not URL-encoded here.
        String url = AppHelper.standardServerUrl(new StringBuilder(), "removeVistaMoneyCard/") + cardId;
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    ResponseModel responseObject = response == null ? null : new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                    // Success is true only for 200 or 204; a null body gives a null message rather
                    // than an exception.
                    callback.onWebResult(statusCode == 200 || statusCode == 204, responseObject == null ? null : responseObject.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // Status 0 means no response arrived; 401 sends the user to log in without a
                // callback; other codes go to parseErrorMessage_V2.
                if (statusCode == 0) {
                    AppHelper.sendNetworkError(callback, false);
                } else if (statusCode == 401) {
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

        public String getMessage() {
            return message;
        }
    }
}
