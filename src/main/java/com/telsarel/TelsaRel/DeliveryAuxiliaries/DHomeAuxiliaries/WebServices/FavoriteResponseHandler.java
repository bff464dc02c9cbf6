/*
 * Turns the reply to a favorite toggle into calls on IWebIndexedCallback, always passing back the
 * requestIndex captured at construction. Failures that carry a status are parsed by AppConfig;
 * successful replies are parsed into ResponseModel and stored in its static field before
 * reporting.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebIndexedCallback;

import cz.msebera.android.httpclient.Header;

class FavoriteResponseHandler extends AsyncHttpResponseHandler {

    final IWebIndexedCallback callback;
    final int requestIndex;

    FavoriteResponseHandler(IWebIndexedCallback callback, int requestIndex) {
        this.callback = callback;
        this.requestIndex = requestIndex;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        int reqIndx = requestIndex;
        IWebIndexedCallback webCallback = callback;

        // Status 0 means no response reached the client
        if(statusCode != 0) {
            AppConfig.getInstance().parseErrorMessage_V2(webCallback, responseBody, reqIndx);
        }
        else {
            // Only the network error message is sent here, since there is no body to parse.
            webCallback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage(), reqIndx);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        int reqIndx = requestIndex;
        IWebIndexedCallback webCallback = callback;

        // A null body or a body that parses to null makes a call below throw, and the exception is
        // reported instead of a result.
        try {
            String jsonString = new String(responseBody, "UTF-8");

            DOutlets_WebHit_Get_setOutletParentAsFavorite.ResponseModel sres = new Gson().fromJson(jsonString, DOutlets_WebHit_Get_setOutletParentAsFavorite.ResponseModel.class);

            // Stored before the status check, so it is updated even when the result is reported as
            // a failure.
            DOutlets_WebHit_Get_setOutletParentAsFavorite.responseObject = sres;

            // Other 2xx codes such as 201 also reach onSuccess and are reported as failure with
            // the server's message.
            if(statusCode != 200) {
                webCallback.onWebResult(false, sres.getMessage(), reqIndx);
            }
            else {
                webCallback.onWebResult(true, sres.getMessage(), reqIndx);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            webCallback.onWebException(e, reqIndx);
        }
    }
}
