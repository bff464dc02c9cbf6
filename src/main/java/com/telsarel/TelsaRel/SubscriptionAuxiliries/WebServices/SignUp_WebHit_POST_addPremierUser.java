/*
 * Enrolls a phone number as a premier subscriber and reports the result through an IWebCallback.
 * addPremierUser posts the number as both msisdn and userIdentifier, with the user's authorization
 * token and app id. The handler parses the reply into ResponseModel and keeps it in the static
 * responseObject. It then maps the HTTP status plus the body's code string to a callback result. A
 * confirmed enrollment also records a subscription event whose name depends on
 * AppConfig.isSubscriptionExtend.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class SignUp_WebHit_POST_addPremierUser {

    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void addPremierUser(Context context, final IWebCallback callback, String phoneNumber){
        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionAddPremierQatarV2()+"addPremierUser/3304";

        RequestParams params = new RequestParams();
        params.put("msisdn", phoneNumber);
        params.put("userIdentifier", phoneNumber);

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken() );
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId() );
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    Gson gson = new Gson();
                    String s = new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(s, ResponseModel.class);

                    switch (statusCode){
                        case 200:
                            // Only HTTP 200 with a code of "SUCCESS", in any letter case, counts
                            // as enrolled. A missing code makes equalsIgnoreCase throw, and the
                            // catch then sends it to onWebException instead of onWebResult.
                            if (responseObject.getCode().equalsIgnoreCase("SUCCESS")) {
                                // The callback runs before the event is recorded. If the event
                                // helper throws, onWebException is also called after a success was
                                // already reported.
                                callback.onWebResult(true, "");
                                // Extending an existing subscription is logged as
                                // "renewed_bundled"; a first purchase is logged as
                                // "subscription_bundled".
                                if (AppConfig.getInstance().isSubscriptionExtend){
                                    CleverTapHelperUtility.getInstance().ctSubscription("renewed_bundled");
                                }else {
                                    CleverTapHelperUtility.getInstance().ctSubscription("subscription_bundled");
                                }
                            }else {
                                callback.onWebResult(false, responseObject.getCode());
                            }
                            break;
                        // A 204 counts as success and passes the code through unchanged, without
                        // the SUCCESS check or the event.
                        case 204:
                            callback.onWebResult(true, responseObject.getCode());
                            break;
                        default:
                            callback.onWebResult(false, responseObject.getCode());
                            break;
                    }

                } catch (Exception e){
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if(statusCode == 0){
                    AppHelper.sendNetworkError(callback, false);
                } else {

                    // A 401 redirects to login and never calls the callback, so the caller gets no
                    // result for this request.
                    if (statusCode == 401) {
                        AppConfig.getInstance().navtoLogin();
                    } else {
                        try {

                            Gson gson = new Gson();
                            String s = new String(responseBody, "UTF-8");

                            responseObject = gson.fromJson(s, ResponseModel.class);

                            // Other HTTP errors report the body's code, which is null when the
                            // error body has no code field. A null or non-JSON body goes to
                            // onWebException instead.
                            callback.onWebResult(false, responseObject.getCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                    }
                }
            }
        });
    }



    /**
     * Gson fills code by matching the JSON key name; an absent key leaves it null.
     */
    public class ResponseModel{


        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

}
