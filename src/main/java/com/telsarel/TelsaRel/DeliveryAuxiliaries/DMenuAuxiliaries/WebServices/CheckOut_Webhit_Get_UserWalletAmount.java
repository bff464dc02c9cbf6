/*
 * Fetches the signed-in user's wallet amount from the server and reports the outcome through an
 * IWebCallback. getAmount sets the auth headers and timeouts on the instance's client and then
 * sends an asynchronous GET. The response handler parses the body into ResponseModel and stores it
 * in the static responseObject before it calls back. The callback receives only a success flag and
 * the server's message, so callers read the amount from
 * responseObject.getData().getWallet_amount() once onWebResult reports success.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class CheckOut_Webhit_Get_UserWalletAmount
{
    public Context mContext;
    /**
     * Static, so the last parsed reply is shared by every instance and stays readable after the
     * callback returns; a later request from any instance overwrites it.
     */
    public static ResponseModel responseObject;
    /**
     * One client per instance; getAmount sets headers and timeouts on it each time, before the
     * request goes out.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getAmount(Context context, final IWebCallback callback)
    {
        final String url = AppConfig.getInstance().getServerNameStandard() + "userWalletAmount";
        mContext = context;
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries; setTimeout then caps both the connect and the response wait at 15000 ms.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.get(url, new AsyncHttpResponseHandler(){


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    Gson gson = new Gson();
                    String responseStr = new String(responseBody, "UTF-8");
                    // Parsing comes before the status check, so a missing body or one that is not
                    // JSON for ResponseModel throws into onWebException whatever the status.
                    responseObject = gson.fromJson(responseStr, ResponseModel.class);
                    Log.d("Wallet", "onSuccess " + responseStr);
                    switch (statusCode)
                    {
                        // 200 and 204 both count as success; any other 2xx is reported as a
                        // failure with the server's message.
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                Log.d("Wallet", "onFailure " + statusCode);
                switch (statusCode)
                {
                    // Status 0 means no HTTP response arrived, so it is reported as a connection
                    // failure rather than as a web result.
                    case 0:
                        callback.onConnectionFailure(false);
                        break;
                    case 404:
                        callback.onWebResult(false, "404");
                        break;
                    // A 401 sends the app to login and calls no callback method, so the caller
                    // gets no result for this request.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        // Other error statuses are expected to carry a JSON body with a message;
                        // an absent or unparsable body goes to onWebException instead.
                        try
                        {
                            Gson gson = new Gson();
                            String responseStr = new String(responseBody, "UTF-8");
                            responseObject = gson.fromJson(responseStr, ResponseModel.class);
                            callback.onWebResult(false, responseObject.getMessage());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            callback.onWebException(e);

                        }
                        break;
                }

            }
        });
    }

    public class ResponseModel
    {
        public ResponseModel.Data getData()
        {
            return data;
        }

        public void setData(ResponseModel.Data data)
        {
            this.data = data;
        }

        @Expose
        private Data data;
        public Long getStatus()
        {
            return status;
        }

        public void setStatus(Long status)
        {
            this.status = status;
        }

        @Expose
        private Long status;
        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        @Expose
        private String message;

        public class Data
        {
            /**
             * Declared int, so the server's wallet_amount must be a whole number for Gson to parse
             * it.
             */
            @Expose
            private int wallet_amount;

            public int getWallet_amount()
            {
                return wallet_amount;
            }

            public void setWallet_amount(int wallet_amount)
            {
                this.wallet_amount = wallet_amount;
            }
        }
    }

}
