/*
 * Sends one review to the mobile API as a form POST carrying the order, offer, outlet and parent
 * ids and the review text, with the user's authorization token and app id as headers. The request
 * runs asynchronously. The anonymous handler parses any JSON body into the nested ResponseModel,
 * stores it in the shared static field and reports back through the IWebCallback. Status 0 goes to
 * AppHelper.sendNetworkError, and 401 calls navtoLogin without calling the callback; every other
 * outcome ends in onWebResult or onWebException.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Posts the user's star rating of one used offer; 200 and 204 report success with the server message.
 */
public class Ratings_Webhit_Post_addReview {

    /**
     * Static, so every instance shares it and each parsed response, success or error, overwrites
     * it; read it inside the callback before another review is posted.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void requestAddReview(Context context, final IWebCallback callback, String orderId, String offerId,
                                 String outletId, String parentId, String review) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "addReview";
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("offer_id", offerId);
        params.put("outlet_id", outletId);
        params.put("parent_id", parentId);
        params.put("review", review);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries means a timed-out review is not sent a second time, and setTimeout gives
        // the request a 15 000 ms limit.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // An absent body gives a null model and an empty message. new String can throw
                    // on the charset name and Gson can throw on malformed JSON; both end in the
                    // catch.
                    responseObject = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    callback.onWebResult(statusCode == 200 || statusCode == 204, responseObject == null ? "" : responseObject.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                switch (statusCode) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            // In this default branch a null body makes new String throw, so the
                            // caller gets onWebException rather than onWebResult.
                            responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(false, responseObject.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                        break;
                }
            }
        });
    }

    public class ResponseModel {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
