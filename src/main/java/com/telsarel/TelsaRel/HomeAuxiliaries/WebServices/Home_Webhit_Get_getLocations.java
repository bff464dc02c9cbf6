/*
 * Requests one page of locations from the getLocations endpoint, optionally filtered by search
 * text and ordered by name, by distance from the device, or by the server's order_by value.
 * requestLocation builds the query parameters, attaches the user's authorization headers and sends
 * an asynchronous GET. Gson parses the reply into ResponseModel, which is stored in the static
 * responseObject while the outcome goes to the IWebCallback as a flag and message. The location
 * list is reachable only through that static field.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;
import android.util.Log;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.GPSTracker;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class Home_Webhit_Get_getLocations {
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Static, so every instance writes the same field; a later response replaces an earlier one
     * even when it came from a different request.
     */
    public static ResponseModel responseObject;
    public  Context mContext;

    /**
     * In per-page mode pageCount is the page size; otherwise it is the page number and sort_by
     * chooses the ordering, so sort_by must be non-null there. searchKey must never be null
     * because its length is read. Example: (ctx, cb, 20, true, "mall", null) sends per_page=20,
     * sort_by=order_by, search=mall and sort_order=asc.
     */
    public void requestLocation(Context context, final IWebCallback callback, int pageCount, boolean isPerpage, String searchKey, String sort_by) {
        mContext = context;
        String url = AppHelper.standardServerUrl(new StringBuilder(), "getLocations");
        RequestParams requestParams = new RequestParams();
        // This branch ignores sort_by entirely and sends no coordinates.
        if (isPerpage) {
            requestParams.put("per_page", pageCount);
            requestParams.put("sort_by", "order_by");
        } else {
            requestParams.put("page", pageCount);

            if(sort_by.equalsIgnoreCase("location"))
            {
                AppConfig.getInstance();
                // Without enabled location or granted permission, the request still asks for
                // distance ordering but carries no latitude or longitude.
                if(AppConfig.isLocationEnabled(context) && AppConfig.getInstance().checkPermission(mContext)) {
                    double lat = GPSTracker.getInstance(context).getLatitude();
                    double lon = GPSTracker.getInstance(context).getLongitude();
                    requestParams.put("longitude", lon);
                    requestParams.put("latitude", lat);
                }
                requestParams.put("sort_by", "distance");

            }
            else
            {
                // Any sort_by other than "location", compared case-insensitively, falls back to
                // ordering by name.
                requestParams.put("sort_by", "name");
            }
        }
        // Search is sent only for non-empty text.
        if (searchKey.length() > 0)
            requestParams.put("search", searchKey);
        requestParams.put("sort_order", "asc");
        // Logs the URL and query string at debug level, including any search text and coordinates.
        Log.d("LOG_UP", "params: "+url+requestParams);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {

                try {
                    Gson gson = new Gson();
                    // A null body is replaced by an empty string so the decode cannot throw; Gson
                    // then returns null for it, which the next check handles.
                    String body = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(body, ResponseModel.class);
                    // Guarantees a non-null model with an empty list, so code reading getData
                    // after a bodiless success finds zero items instead of null.
                    if (responseObject == null) {
                        responseObject = new ResponseModel();
                        responseObject.setData(new ArrayList<ResponseModel.Data>());
                    }

                    // 200 and 204 both report success with the body's message, which is null when
                    // no body came back.
                    switch (i)
                    {
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        case 204:

                            callback.onWebResult(true, responseObject.getMessage());

                            break;

                        // Other codes reaching onSuccess are reported as failures.
                        default:

                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {

                switch (i) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;

                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;

                    // A 404 skips parsing and passes the text "404" as the message.
                    case 404:
                        callback.onWebResult(false,"404");
                        break;

                    default:
                        try {
                            Gson gson = new Gson();
                            responseObject =
                                    gson.fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(false, responseObject.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                }
            }
        });

    }


    public class ResponseModel {

        @Expose()
        private int status;
        @Expose()
        private String message;
        @Expose()
        private List<Data> data;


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

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public class Data {

            @SerializedName("id")
            String locationId;

            @SerializedName("name")
            String locationName;

            @SerializedName("name_ar")
            String locationNameAr;

            @SerializedName("image")
            String locationImage;

            public String getId() {
                return locationId;
            }

            public void setId(String locationId) {
                this.locationId = locationId;
            }

            public String getImage() {
                return locationImage;
            }

            public void setImage(String locationImage) {
                this.locationImage = locationImage;
            }

            public String getName() {
                return locationName;
            }

            public void setName(String locationName) {
                this.locationName = locationName;
            }

            public String getName_ar() {
                return locationNameAr;
            }

            public void setName_ar(String locationNameAr) {
                this.locationNameAr = locationNameAr;
            }
        }
    }
}
