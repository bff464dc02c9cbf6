/*
 * Fetches the menus and promotions of a parent outlet and reports the outcome through an
 * IWebCallback. getMenusWithPromotions sends the outlet id as a query parameter on an asynchronous
 * GET that uses the user's auth headers and 15-second timeouts. The handler parses the reply into
 * RModel_MenusPromotions and stores it in the static responseObject, which callers read after a
 * successful onWebResult. Error bodies go to AppConfig.parseErrorMessage_V2, while lost
 * connections and 401 replies are handled separately.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class DOutletDetail_WebHit_Get_menusWithPromotions
{
    public Context mContext;
    /**
     * Static and shared by all instances; each reply that parses replaces it, and a failure
     * response leaves it as it was.
     */
    public static RModel_MenusPromotions responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getMenusWithPromotions(Context context, final IWebCallback callback, final int Id)
    {
        final String url = AppConfig.getInstance().getServerNameStandard()+"menusWithPromotions";

        mContext = context;
        RequestParams rq = new RequestParams();
        // On a GET the library appends these params as a query string, so Id 12 gives
        // menusWithPromotions?parent_outlet_id=12.
        rq.put("parent_outlet_id", Id);

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries; setTimeout then sets both the connect and the response timeout to 15000
        // ms.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.get(url, rq, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    Gson gson = new Gson();
                    // A null body becomes an empty string, which Gson parses to null rather than
                    // throwing.
                    String responseStr = responseBody != null ? new String(responseBody, "UTF-8") : "";
                    responseObject = gson.fromJson(responseStr, RModel_MenusPromotions.class);

                    // 200 and 204 mean success. A 204 may carry no body; otherwise a missing or
                    // unparsable body throws and reaches onWebException.
                    switch (statusCode)
                    {
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        case 204:
                            // When nothing was parsed, this passes an empty message rather than
                            // null.
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : "");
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

                // Status 0 means no response arrived. A 401 goes to login and calls no callback
                // method, and every other status hands its raw body to parseErrorMessage_V2.
                switch (statusCode)
                {
                    case 0:
                        callback.onConnectionFailure(false);
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        AppConfig.getInstance().parseErrorMessage_V2(callback, responseBody);
                        break;
                }

            }
        });
    }
}
