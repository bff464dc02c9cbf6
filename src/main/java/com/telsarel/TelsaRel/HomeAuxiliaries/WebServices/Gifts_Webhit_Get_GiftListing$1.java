package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Handles the gift listing reply. Only the 401 path never touches webCallback.
 */
class Gifts_Webhit_Get_GiftListing$1 extends AsyncHttpResponseHandler {
    final IWebCallback webCallback;

    Gifts_Webhit_Get_GiftListing$1(IWebCallback iWebCallback) {
        this.webCallback = iWebCallback;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // A null or empty body leaves jsonResponse null. Outside 204, getMessage then throws
            // and the case reaches onWebException.
            Gifts_Webhit_Get_GiftListing.ResponseModel jsonResponse = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), Gifts_Webhit_Get_GiftListing.ResponseModel.class);
            // Stored before the callback so onWebResult can read the parsed data.
            Gifts_Webhit_Get_GiftListing.responseObject = jsonResponse;
            // Only 200 and 204 count as success. Any other 2xx is reported as a failure with the
            // server's message.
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
            // No callback fires here; callers waiting for a result get none.
            case 401: AppConfig.getInstance().navtoLogin();
                return;
            default:
                try {
                    // Other error statuses have their body parsed for the server's message. A null
                    // or non-JSON body goes to onWebException.
                    Gifts_Webhit_Get_GiftListing.ResponseModel jsonResponse = new Gson().fromJson(new String(responseBody, "UTF-8"), Gifts_Webhit_Get_GiftListing.ResponseModel.class);
                    Gifts_Webhit_Get_GiftListing.responseObject = jsonResponse;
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
