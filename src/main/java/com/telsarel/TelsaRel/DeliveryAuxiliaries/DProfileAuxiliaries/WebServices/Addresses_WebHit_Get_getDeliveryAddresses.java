/*
 * Fetches the signed-in customer's delivery addresses and replaces the app-wide list in AppConfig
 * with them. requestGetDeliveryAddresses sets auth headers from AppConfig's current user and
 * issues an asynchronous GET. The handler parses the body with Gson into ResponseModel, turns each
 * RModel_DeliveryAddress into a DModel_DeliveryAddress, saves the list and reports through
 * IWebCallback. A failure that carries an HTTP status goes to AppConfig's error parser, and status
 * 0 is reported as a network error. AppConfig's user must be set before calling, since its token
 * and app id are read on every request.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.DModel_DeliveryAddress;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class Addresses_WebHit_Get_getDeliveryAddresses {

    /**
     * Static, so every instance shares the last parsed response and each completed request
     * overwrites it.
     */
    public static ResponseModel responseObject;
    /**
     * Each instance owns its own client, and the headers and timeouts below are set on it every
     * time a request is made.
     */
    private AsyncHttpClient mClient;

    //Constructor
    public Addresses_WebHit_Get_getDeliveryAddresses()
    {
        mClient = new AsyncHttpClient();
    }

    public void requestGetDeliveryAddresses(final Context context, final IWebCallback callback)
    {
        String url = AppHelper.standardServerUrl(new StringBuilder(), "getCustomerDeliveryAddresses");

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // With zero retries and a 15000 ms timeout, a slow or dropped request fails once, after
        // about 15 seconds, instead of being repeated.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable)
            {
                // Status 0 means no HTTP response arrived, so there is no server message to parse
                // and a network error is sent instead.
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
                    // A missing body is read as an empty JSON object. Malformed JSON or a
                    // null parse result makes a later line throw; the catch reports it through
                    // onWebException.
                    String jsonResponse = response == null ? "{}" : new String(response, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(jsonResponse, ResponseModel.class);

                    // A 204 is handled like a 200. For a 204 with no body, the "{}" parse leaves
                    // data and message null, so the stored list is emptied and onWebResult gets
                    // true with a null message.
                    switch (statusCode)
                    {
                        case 200:
                        case 204:
                            //Save the addresses returned in the App Config
                            if(responseObject.getData() != null && responseObject.getData().size() > 0)
                            {
                                // A new list replaces the old one rather than clearing it, so any
                                // holder of the previous list keeps the old addresses.
                                AppConfig.getInstance().mDeliveryAddresses = new ArrayList<DModel_DeliveryAddress>();
                                for(int i=0; i<responseObject.getData().size(); i++)
                                {
                                    // isDefault arrives as an int and becomes true only when it
                                    // equals 1, so 0 or 2 both count as not default.
                                    AppConfig.getInstance().mDeliveryAddresses.add(new DModel_DeliveryAddress(responseObject.getData().get(i).getId(),
                                                                                                               responseObject.getData().get(i).getLatitude(),
                                                                                                               responseObject.getData().get(i).getLongitude(),
                                                                                                               responseObject.getData().get(i).getAddress(),
                                                                                                               responseObject.getData().get(i).getAreaId(),
                                                                                                               responseObject.getData().get(i).getName(),
                                                                                                               responseObject.getData().get(i).getNickName(),
                                                                                                               responseObject.getData().get(i).getStreet(),
                                                                                                               responseObject.getData().get(i).getBuilding(),
                                                                                                               responseObject.getData().get(i).getFloor(),
                                                                                                               responseObject.getData().get(i).getOfficeNo(),
                                                                                                               responseObject.getData().get(i).getAdditionalDetails(),
                                                                                                               responseObject.getData().get(i).getContactName(),
                                                                                                               responseObject.getData().get(i).getContactPhone(),
                                                                                                               responseObject.getData().get(i).getIsDefault() == 1));
                                }

                                // Save the modified addresses
                                AppConfig.getInstance().saveDeliveryAddresses();
                            }
                            else
                            {
                                // An empty or missing data array still overwrites and saves an
                                // empty list, so addresses gone from the server also disappear
                                // locally.
                                AppConfig.getInstance().mDeliveryAddresses = new ArrayList<DModel_DeliveryAddress>();
                                AppConfig.getInstance().saveDeliveryAddresses();
                            }

                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        default:
                            // Other 2xx statuses, such as 201, reach onSuccess but are reported as
                            // failures carrying the server's message.
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Decoding, parsing and saving errors, including a null responseObject, are
                    // reported here and never through onWebResult.
                    callback.onWebException(e);
                }
            }
        });
    }

    /**
     * Gson target for the reply, with SerializedName mapping the JSON keys message, status and
     * data onto these fields.
     */
    public class ResponseModel {

        @SerializedName("message")
        private String message;

        @SerializedName("status")
        private int status;

        @SerializedName("data")
        private List<RModel_DeliveryAddress> data;

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public List<RModel_DeliveryAddress> getData() {
            return data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setData(List<RModel_DeliveryAddress> data) {
            this.data = data;
        }
    }
}
