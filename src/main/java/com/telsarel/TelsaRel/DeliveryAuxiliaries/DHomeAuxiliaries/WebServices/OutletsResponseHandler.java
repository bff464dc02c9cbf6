/*
 * Routes paginated outlet replies to IWebPaginationCallback, choosing the initial-load methods
 * when this handler's page equals mPaginationInfo.currIndex and the successive-page methods
 * otherwise. A successful initial page replaces the static responseObject and sets isCompleted to
 * false; a later page is appended to its data list and currIndex moves to that page. Failures are
 * parsed by AppConfig, except 409, which sends the user to login, and 0, which reports the network
 * error message.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebPaginationCallback;

import cz.msebera.android.httpclient.Header;

class OutletsResponseHandler extends AsyncHttpResponseHandler {

    final int page;
    final IWebPaginationCallback callback;

    OutletsResponseHandler(int pageIndex, IWebPaginationCallback mCallback) {
        page = pageIndex;
        callback = mCallback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        int pIndex = page;
        IWebPaginationCallback webCallback = callback;

        switch (statusCode) {
            case 404: {
                int currIndx = Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex;
                // Both the requested page and currIndex are passed, so the error can be sent to
                // the initial or the successive callback.
                AppConfig.getInstance().parseErrorMessage_V2(webCallback, responseBody, pIndex, currIndx);
                break;
            }
            case 409:
                // No callback is called for 409; navigation to login replaces it.
                AppConfig.getInstance().navtoLogin();
                break;
            case 0:
                // No response reached the client; report against the initial or a later page
                if (pIndex == Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex) {
                    webCallback.onWebInitialResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                } else {
                    webCallback.onWebSuccessiveResult(false, false, AppConfig.getInstance().getNetworkErrorMessage());
                }
                break;
            default:
                AppConfig.getInstance().parseErrorMessage_V2(webCallback, responseBody, pIndex, Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        int pIndex = page;
        IWebPaginationCallback webCallback = callback;

        try {

            String jsonString = new String(responseBody, "UTF-8");

            RModel_Outlets sres = new Gson().fromJson(jsonString, RModel_Outlets.class);

            switch (statusCode) {
                case 200:
                // A 204 with no body fails to parse or yields null, so it ends in the exception
                // branch below.
                case 204: {
                    if (pIndex == Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex) {

                        // Replaces any earlier pages, so a reload of the initial page starts the
                        // list over.
                        Delivery_WebHit_Get_GetAllParentOutlets.responseObject = sres;
                        Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.isCompleted = false;

                        webCallback.onWebInitialResult(true, Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getMessage());
                    } else {
                        // Append the next page to the already loaded outlets
                        for(int i = 0; i< sres.getData().size(); i++) {
                            Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().add(sres.getData().get(i));
                        }
                        // After this, a reply for the same page number is treated as an initial
                        // load.
                        Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex = pIndex;
                        if (Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo != null)
                            webCallback.onWebSuccessiveResult(true, !(sres.getPagination().getPage() < sres.getPagination().getPages()), sres.getMessage());
                    }
                    break;
                }
                default:
                    // Other 2xx codes report the server's message as a failure and leave the
                    // stored outlets unchanged.
                    if (pIndex == Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex) {
                        webCallback.onWebInitialResult(false, sres.getMessage());
                    } else {
                        webCallback.onWebSuccessiveResult(false, false, sres.getMessage());
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors go to the initial or the successive exception callback by the same page
            // test.
            if (pIndex == Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex) {
                webCallback.onWebInitialException(e);
            } else {
                webCallback.onWebSuccessiveException(e);
            }
        }
    }
}
