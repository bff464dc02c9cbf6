/*
 * Sends a POST that updates one saved delivery address, picked by the id at the end of the URL,
 * and reports the outcome through the caller's IWebCallback. The address fields travel as form
 * parameters. The request also carries authorization and app id headers taken from the current
 * user in AppConfig. A reply that reaches onSuccess is parsed with Gson into the shared static
 * responseObject, and its message goes to onWebResult; any exception while parsing goes to
 * onWebException. A failed reply goes to AppConfig's error parser, or, when no status arrived, is
 * reported as a bare false result.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class Addresses_WebHit_Post_updateDeliveryAddress {

    /**
     * Static, so all instances share it and the last parsed reply overwrites the one before.
     */
    public static RModel_DeliveryAddressModify responseObject;

    private AsyncHttpClient mClient;

    public Addresses_WebHit_Post_updateDeliveryAddress() {
        // Each instance owns its client, so the headers and timeouts set in the request method
        // apply only to calls made through this instance.
        mClient = new AsyncHttpClient();
    }

    public void requestUpdateDeliveryAddress(Context mContext,
                                             final IWebCallback callback,
                                             final String areaNameArabic,
                                             final String nickName,
                                             final double latitude,
                                             final double longitude,
                                             final String address,
                                             final String street,
                                             final String building,
                                             final String floor,
                                             final String officeNo,
                                             final String addtionInfo,
                                             final String contactName,
                                             final String contactPhone,
                                             final boolean isDeafult,
                                             int addressId) {
        // The address id becomes the last path segment; for example, id 42 gives the base URL plus
        // "updateCustomerDeliveryAddress/42".
        String Url = AppConfig.getInstance().getBaseWebUrl()
                + "updateCustomerDeliveryAddress"
                + "/" + addressId;

        RequestParams params = new RequestParams();
        // The same areaNameArabic value is sent under name, area_address_arc and area_address_eng.
        params.put("name", areaNameArabic);
        params.put("area_address_arc", areaNameArabic);
        params.put("area_address_eng", areaNameArabic);
        params.put("nick_name", nickName);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("address", address);
        params.put("street", street);
        params.put("building", building);
        params.put("floor", floor);
        params.put("office_no", officeNo);
        params.put("additional_details", addtionInfo);
        params.put("contact_name", contactName);
        params.put("contact_phone", contactPhone);
        // The flag goes out as 1 or 0 rather than true or false.
        params.put("isDefault",isDeafult?1:0);

        // Adding headers
        mClient.addHeader("Authorization",
                AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries with a 15000 ms timeout, so a slow server gives one failure after 15
        // seconds instead of a repeated POST.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.post(Url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] bytes) {
                try {
                    Gson gson = new Gson();
                    // The body is decoded as UTF-8 before Gson parses it. A null body, unparsable
                    // JSON, or an empty reply that yields a null object then calling getMessage
                    // all throw and end in the catch below.
                    String receivedMessage = new String(bytes, "UTF-8");
                    responseObject = gson.fromJson(receivedMessage,
                            RModel_DeliveryAddressModify.class);
                    // Only exactly 200 counts as success; another status that still reaches
                    // onSuccess, such as 201, is reported as false with the server's message.
                    if (statusCode != 200)
                        callback.onWebResult(false,
                                responseObject.getMessage());
                    else
                        callback.onWebResult(true,
                                responseObject.getMessage());

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Status 0 means no HTTP response came back, for example on timeout or no
                // connection; any real status has its body handed to AppConfig to pull out the
                // error message.
                if (statusCode != 0) {
                    AppConfig.getInstance().parseErrorMessage_V2(callback,
                            responseBody);
                } else {
                    // no response from the server
                    callback.onWebResult(false, false);
                    return;
                }
            }


        });

    }
}
