/*
 * Requests one page of areas from the getAreas endpoint, optionally filtered by search text and
 * ordered by name, by distance from the device, or by the server's order_by value. requestAreas
 * assembles the query parameters, adds the user's authorization headers and sends an asynchronous
 * GET. The handler parses the reply with Gson into ResponseModel, keeps it in the static
 * responseObject and signals success or failure through the IWebCallback. The area list is
 * reachable only through that static field.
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

public class Home_Webhit_Get_getAreas {
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Shared across instances and overwritten by each parsed response, so overlapping requests see
     * the last one to finish.
     */
    public static ResponseModel responseObject;
    public  Context mContext;

    /**
     * pageCount is the page size when isPerpage is true and the page number otherwise. sort_by is
     * read only in the second case and must then be non-null; searchKey must always be non-null
     * because its length is checked. Example: (ctx, cb, 2, false, "", "location") sends page=2,
     * sort_by=distance and sort_order=asc, plus latitude and longitude when location is available.
     */
    public void requestAreas(Context context, final IWebCallback callback, int pageCount, boolean isPerpage, String searchKey, String sort_by) {
        mContext = context;
        String url = AppHelper.standardServerUrl(new StringBuilder(), "getAreas");
        RequestParams requestParams = new RequestParams();
        // The per_page mode always uses the order_by ordering and never sends coordinates.
        if (isPerpage) {
            requestParams.put("per_page", pageCount);
            requestParams.put("sort_by", "order_by");
        } else {
            requestParams.put("page", pageCount);

            if(sort_by.equalsIgnoreCase("location"))
            {
                AppConfig.getInstance();
                // Coordinates are added only when location services are on and permission is
                // granted; otherwise sort_by is still distance but no position is sent.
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
                requestParams.put("sort_by", "name");
            }
        }
        // An empty key sends no search parameter, leaving the list unfiltered.
        if (searchKey.length() > 0)
            requestParams.put("search", searchKey);
        requestParams.put("sort_order", "asc");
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
                    // A null body becomes an empty string, for which Gson returns null; the block
                    // below swaps in an empty model so the switch never dereferences null.
                    responseObject = gson.fromJson(responseBody == null ? "" : new String(responseBody, "UTF-8"), ResponseModel.class);
                    if (responseObject == null) {
                        responseObject = new ResponseModel();
                        responseObject.setData(new ArrayList<ResponseModel.Data>());
                    }

                    // Both 200 and 204 count as success; a 204 with no body gives the callback a
                    // null message and leaves an empty list.
                    switch (i)
                    {
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        case 204:

                            callback.onWebResult(true, responseObject.getMessage());

                            break;

                        // Any other code that reaches onSuccess is reported as a failure with the
                        // body's message.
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

                    // A 404 is reported with the literal "404" without parsing the body, so the
                    // caller can tell it apart from other errors.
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
            String areaId;

            @SerializedName("name")
            String areaName;

            @SerializedName("name_ar")
            String areaNameAr;

            @SerializedName("image")
            String areaImage;

        public String getId() {
            return areaId;
        }

        public void setId(String areaId) {
            this.areaId = areaId;
        }

        public String getImage() {
            return areaImage;
        }

        public void setImage(String areaImage) {
            this.areaImage = areaImage;
        }

        public String getName() {
            return areaName;
        }

        public void setName(String areaName) {
            this.areaName = areaName;
        }

        public String getName_ar() {
            return areaNameAr;
        }

        public void setName_ar(String areaNameAr) {
            this.areaNameAr = areaNameAr;
        }
    }
    }

}
