/*
 * Sends a new delivery address to the server as form parameters in an asynchronous POST and
 * reports the server's answer through IWebCallback. The request carries AppConfig's current user
 * token and app id, so that user must be set first. The reply is parsed into
 * RModel_DeliveryAddressModify and kept in the static responseObject. Only HTTP 200 counts as
 * success. The address list stored in AppConfig is not changed here, so it stays stale until it is
 * fetched again.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class Addresses_WebHit_Post_addDeliveryAddresses {

    /**
     * Static, so every instance shares it and each completed request overwrites it.
     */
    public static RModel_DeliveryAddressModify responseObject = null;
    private AsyncHttpClient mClient;

    //Constructor
    public Addresses_WebHit_Post_addDeliveryAddresses()
    {
        mClient = new AsyncHttpClient();
    }

    public void requestAddDeliveryAddress(final Context context, final IWebCallback callback, String marker_name, String marker_nickName,
                                          double latitude, double longitude, String address, String street, String building, String floor,
                                          String officeNo, String additionalDetails, String contact_name, String contact_phone)
    {

        String url = AppHelper.standardServerUrl(new StringBuilder(), "addCustomerDeliveryAddress");

        RequestParams postParams = new RequestParams();
        // marker_name is sent under three keys, name, area_address_arc and area_address_eng, so
        // all three carry the same value.
        postParams.put("name", marker_name);
        postParams.put("area_address_arc", marker_name);
        postParams.put("area_address_eng", marker_name);
        postParams.put("nick_name", marker_nickName);
        // The coordinates are boxed into Double so they go through the RequestParams overload that
        // takes an Object.
        postParams.put("latitude", Double.valueOf(latitude));
        postParams.put("longitude", Double.valueOf(longitude));
        postParams.put("address", address);
        postParams.put("street", street);
        postParams.put("building", building);
        postParams.put("floor", floor);
        postParams.put("office_no", officeNo);
        postParams.put("additional_details", additionalDetails);
        postParams.put("contact_name", contact_name);
        postParams.put("contact_phone", contact_phone);
        // Every address added here is sent with isDefault set to 1, and no parameter lets the
        // caller change that.
        postParams.put("isDefault", 1);

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries, and a 15000 ms timeout, so a failed POST is never sent twice by the client.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, postParams, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable)
            {
                // Status 0 means no HTTP response arrived, so a network error is reported instead
                // of a parsed server message.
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
                    // A null body makes new String throw, which the catch below reports through
                    // onWebException.
                    String jsonResponse = new String(response, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(jsonResponse, RModel_DeliveryAddressModify.class);

                    switch (statusCode)
                    {
                        // Only 200 is success, so a 201 reply is passed to onWebResult as false
                        // even though onSuccess ran.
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
                    e.printStackTrace();
                    // Parse failures and a null responseObject are reported here rather than
                    // through onWebResult.
                    callback.onWebException(e);
                }
            }
        });
    }
}
