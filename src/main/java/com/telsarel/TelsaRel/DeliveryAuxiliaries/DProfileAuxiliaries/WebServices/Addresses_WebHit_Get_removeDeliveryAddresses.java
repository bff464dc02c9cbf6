/*
 * Asks the server to delete one delivery address, named by id, through an asynchronous GET. The
 * reply is parsed into RModel_DeliveryAddressModify, and success or failure is reported with the
 * server's message through IWebCallback. The request carries AppConfig's current user token and
 * app id, so that user must be set first. Nothing here changes the address list stored in
 * AppConfig.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class Addresses_WebHit_Get_removeDeliveryAddresses {

    /**
     * Static, so all instances share it and each completed request overwrites it.
     */
    public static RModel_DeliveryAddressModify responseObject;
    private AsyncHttpClient mClient;

    //Constructor
    public Addresses_WebHit_Get_removeDeliveryAddresses()
    {
        mClient = new AsyncHttpClient();
    }

    public void requestRemoveDeliveryAddress(final Context context, final IWebCallback callback, int id)
    {
        // The id follows a slash, e.g. id 42 gives the AppHelper.standardServerUrl result followed by "/42".
        String url = new StringBuilder()
                            .append(AppHelper.standardServerUrl(new StringBuilder(), "removeDeliveryAddress"))
                            .append("/")
                            .append(id)
                            .toString();

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries, and a 15000 ms timeout for the single attempt.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable)
            {
                // Status 0 means no HTTP response arrived, so a network error is sent instead of
                // parsing a server message.
                if(statusCode != 0)
                {
                    AppConfig.getInstance().parseErrorMessage_V2(callback, response);
                }
                else
                    AppHelper.sendNetworkError(
                            callback, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                try
                {
                    // A null body is not replaced with "{}" here, so new String throws and the
                    // catch passes the exception to onWebException.
                    String jsonResponse = new String(response, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(jsonResponse, RModel_DeliveryAddressModify.class);

                    switch (statusCode)
                    {
                        // Only 200 counts as success, so any other 2xx, such as 204, is passed to
                        // onWebResult as false.
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                }
                catch (Exception e)
                {
                    // Parse failures and a null responseObject end up here rather than in
                    // onWebResult.
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }
        });
    }
}
