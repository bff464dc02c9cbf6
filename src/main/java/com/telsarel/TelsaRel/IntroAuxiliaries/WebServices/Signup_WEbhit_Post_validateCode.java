/*
 * Sends a phone number and verification code as a POST to the validateCode endpoint and reports
 * the outcome through an IWebCallback. Each parsed JSON body is stored in the static
 * responseObject, so callers can read it after the callback fires. A 200 or 204 counts as success
 * and passes on the server's message. A 409 gives a local "pin incorrect" string, status 0 is
 * reported as a network error, and any other status is reported as failure with the message parsed
 * from the body. Parse errors go to onWebException.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class Signup_WEbhit_Post_validateCode
{
    /**
     * Static, so it holds the most recently parsed response for all instances; both handlers
     * overwrite it whenever a body is parsed.
     */
    public static ResponseModel responseObject;
    Context context;
    /**
     * Headers and timeouts are set on this client, so they apply to every request this instance
     * sends.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void requestValidateCode(final Context context, final IWebCallback webCallback, String phone, String code)
    {

        // Kept on the instance because onFailure reads the 409 string resource through the outer
        // object.
        this.context = context;

        RequestParams params = new RequestParams();

        // The endpoint is the subscription base URL with "validateCode" appended; phone and code
        // go in the RequestParams body.
        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionQatar() + "validateCode";

        params.put("phone", phone);
        params.put("code", code);

        // Both headers come from AppConfig's current user, so mUser must be set before this call
        // or it throws before any request is made.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());

        // Retries are set to zero, so a timed-out request fails once; both calls use the same
        // 15000 ms value.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.post(url, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    // A null or non-JSON body, or one that Gson turns into a null object, throws
                    // here or at getMessage, and the catch reports it through onWebException.
                    String mTranslatedData = new String(responseBody, "UTF-8");

                    Gson gson = new Gson();
                    responseObject = gson.fromJson(mTranslatedData, ResponseModel.class);

                    // Only 200 and 204 count as success; any other status that reaches onSuccess
                    // is reported as failure with the server's message.
                    switch (statusCode)
                    {
                        case 200:
                            webCallback.onWebResult(true, responseObject.getMessage());
                            break;

                        case 204:
                            webCallback.onWebResult(true, responseObject.getMessage());
                            break;

                        default:
                            webCallback.onWebResult(false, responseObject.getMessage());
                    }

                } catch (Exception pException)
                {
                    pException.printStackTrace();
                    webCallback.onWebException(pException);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                switch (statusCode)
                {
                    // Status 0 means no HTTP response arrived, so the body is not parsed.
                    case 0:
                        AppHelper.sendNetworkError(webCallback, false);
                        return;
                    // A 409 ignores the body and shows a local string instead.
                    case 409:
                        webCallback.onWebResult(false, Signup_WEbhit_Post_validateCode.this.context.getResources().getString(R.string.pin_incorrect));
                        return;
                    default:
                        try
                        {
                            // Other failure statuses are expected to carry a JSON body with a
                            // message; a null body throws and goes to onWebException.
                            String mTranslatedData = new String(responseBody, "UTF-8");

                            Gson gson = new Gson();
                            responseObject = gson.fromJson(mTranslatedData, ResponseModel.class);

                            webCallback.onWebResult(false, responseObject.getMessage());

                        } catch (Exception pException)
                        {
                            pException.printStackTrace();
                            webCallback.onWebException(pException);
                        }
                }
            }
        });
    }

    /**
     * Gson fills these private fields by matching the JSON keys "status", "message" and "data".
     */
    public class ResponseModel
    {

        private int status;
        private String message;
        private String data;

        public int getStatus()
        {
            return status;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public String getData()
        {
            return data;
        }

        public void setData(String data)
        {
            this.data = data;
        }
    }
}
