/*
 * Checks a phone number against the subscription server's validatemsisdn endpoint and reports the
 * outcome through an IWebCallback. requestValidateMsisdn wraps the number in a JSON object and
 * sends its text as the raw request body, with the user's authorization token and app id. The
 * handler parses the reply into ResponseModel, held in the static responseObject. As in the other
 * requests here, the HTTP status picks the callback flag, 401 sends the user to login, and parse
 * failures go to onWebException.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;
import android.util.Log;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class Subscribe_WebHit_Post_validatemsisdn {

    Context context;
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void requestValidateMsisdn(Context activity, final IWebCallback callback, String phone){

        // Kept in a field because the post call below takes its Context from it.
        this.context = activity;

        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionQatar()+"validatemsisdn";

        Log.d("LOG_UP", "validate msisdn called api");

        // The body is built by hand, so the server receives text such as {"phone":"12345"} rather
        // than form fields.
        JSONObject jsonObject = new JSONObject();
        // With a literal key and a String value, put does not fail here; the empty catch would
        // leave an empty object to be sent.
        try {
            jsonObject.put("phone",phone);

        } catch (Exception e) {

        }
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mClient.addHeader("Authorization" , AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id" , AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        // Passing a Context lets the library group this request under it, so cancelling requests
        // for that Context can stop it.
        mClient.post(context, url, stringEntity, "application/x-www-form-urlencoded", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    Gson gson = new Gson();
                    String s = new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(s, ResponseModel.class);

                    // Success comes from the HTTP code only; the body's status field is parsed but
                    // not checked here.
                    switch (statusCode){
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }

                } catch (Exception e){
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // 0 means no HTTP response reached the client.
                if(statusCode == 0){
                    AppHelper.sendNetworkError(callback, false);
                } else {

                    // A 401 goes straight to login; the callback is not called.
                    if (statusCode == 401) {
                        AppConfig.getInstance().navtoLogin();
                    } else {
                        try {

                            Gson gson = new Gson();
                            String s = new String(responseBody, "UTF-8");

                            // An empty error body makes fromJson return null, so getMessage throws
                            // and onWebException runs.
                            responseObject = gson.fromJson(s, ResponseModel.class);

                            callback.onWebResult(false, responseObject.getMessage());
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
     * Gson fills these fields by key name. data is a String, so a JSON object under data fails
     * parsing and reaches onWebException.
     */
    public class ResponseModel{

        private int status;
        private String message;
        private String data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

}
