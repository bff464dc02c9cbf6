/*
 * Loads the user's saved payment cards from the server and reports the outcome through an
 * IWebCallback. getVistaMoneySavedCards sets the auth headers and timeouts on the instance's
 * client and then sends an asynchronous GET. The handler parses the reply into ResponseModel and
 * keeps it in the static responseObject, where callers read the card list after the callback.
 * Success, server errors, lost connections and expired sessions each take a separate callback
 * path, and a 401 takes none.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class CheckOut_Webhit_Get_getVistaSavedCards
{
    public Context mContext;
    /**
     * Static and shared by all instances: it holds the latest parsed reply, and a 404 resets it to
     * null.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getVistaMoneySavedCards(Context context, final IWebCallback callback)
    {
        // No query parameters; the server identifies the user from the Authorization and app_id
        // headers set below.
        String extendUrl = AppConfig.getInstance().getServerNameStandard() + "getSavedCards";
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries; setTimeout then sets the connect and response waits to 15000 ms each.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.get(extendUrl, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    Gson gson = new Gson();
                    // A null body becomes an empty string, and Gson returns null for it rather
                    // than throwing, which is why the 204 branch can test responseObject for null.
                    String responseStr = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    // the body carries card tokens, so only the status is logged
                    Log.d("LOG_UP", "onSuccess: " + statusCode);
                    responseObject = gson.fromJson(responseStr, ResponseModel.class);


                    // 200 and 204 both count as success. Any other 2xx is reported as a failure
                    // with the server's message. A missing body throws and reaches onWebException,
                    // except for 204, which carries no body.
                    switch (statusCode)
                    {
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        case 204:
                            callback.onWebResult(true, responseObject == null ? null : responseObject.getMessage());
                            break;
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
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

                // Failure statuses are checked in order of how much body they are expected to
                // have: none for 0, none read for 404 and 401, and a JSON error body for all
                // others.
                switch (statusCode)
                {
                    case 0:
                        callback.onConnectionFailure(false);
                        break;
                    case 404:
                        // Clearing the shared result means a caller cannot read cards left over
                        // from an earlier request after a 404.
                        responseObject = null;
                        callback.onWebResult(false, "404");
                        break;
                    // Navigates to login and calls no callback method, so the caller receives no
                    // result for a 401.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    // Parses the error body for its message; a null body makes new String throw,
                    // and that exception goes to onWebException.
                    default:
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

    /**
     * data holds one entry per saved card. error is typed Object, so Gson fills it with whatever
     * JSON the server sends: a map, a list, a string, a number or null.
     */
    public class ResponseModel
    {
        private List<Data> data;
        private Object error;
        private String message;
        private int status;

        public List<Data> getData()
        {
            return data;
        }

        public Object getError()
        {
            return error;
        }

        public String getMessage()
        {
            return message;
        }

        public int getStatus()
        {
            return status;
        }

        public void setData(List<Data> data)
        {
            this.data = data;
        }

        public void setError(Object error)
        {
            this.error = error;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }


        /**
         * Each entry pairs the card's id and owning user_id with its card_mask and card_token
         * strings, matched to the JSON keys by field name.
         */
        public class Data
        {
            private String card_mask;
            private String card_token;
            private int id;
            private int user_id;

            public String getCard_mask()
            {
                return card_mask;
            }

            public String getCard_token()
            {
                return card_token;
            }

            public int getId()
            {
                return id;
            }

            public int getUser_id()
            {
                return user_id;
            }

            public void setCard_mask(String card_mask)
            {
                this.card_mask = card_mask;
            }

            public void setCard_token(String card_token)
            {
                this.card_token = card_token;
            }

            public void setId(int id)
            {
                this.id = id;
            }

            public void setUser_id(int user_id)
            {
                this.user_id = user_id;
            }

        }
    }

}
