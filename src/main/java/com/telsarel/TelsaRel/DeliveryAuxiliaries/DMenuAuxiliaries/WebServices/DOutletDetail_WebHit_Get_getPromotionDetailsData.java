/*
 * Fetches one promotion's details and preselects default choices in the parsed model before
 * reporting success through an IWebCallback. getPromotionDetails builds the URL from the promotion
 * id, sets headers and timeouts, and sends an asynchronous GET. On a 200 reply the handler walks
 * the purchasable and free item lists and marks default selections in place in the static
 * responseObject. Only then does it call onWebResult, so callers read a model that already shows
 * those defaults.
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

public class DOutletDetail_WebHit_Get_getPromotionDetailsData
{
    public Context mContext;
    /**
     * Static and shared by every instance; it holds the latest promotion model, including the
     * selections set in the 200 branch.
     */
    public static RModel_SubMenuPromoBgf responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getPromotionDetails(Context context, final IWebCallback callback, final int Id) {
        // The id is a path segment and per_page=50 is fixed in the query. For example, Id 7 gives
        // the base URL plus getPromotionDetailsData/7?per_page=50, and the empty rp adds nothing
        // to it.
        final String url = AppConfig.getInstance().getServerNameStandard()+"getPromotionDetailsData/"+Id+"?per_page=50";

        mContext = context;
        RequestParams rp = new RequestParams();

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.get(url, rp, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {

                    Gson gson = new Gson();
                    // A null body stays null and Gson returns null for it; only the 204 branch
                    // handles that, and other statuses then throw a NullPointerException into
                    // onWebException.
                    String responseStr = responseBody == null ? null : new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(responseStr, RModel_SubMenuPromoBgf.class);

                    switch (statusCode)
                    {
                        // An empty purchase or free list makes get(0) throw, so onWebException
                        // runs instead of the success callback; a sub menu with a null type or no
                        // items throws the same way.
                        case 200:
                            // select the first item and the first option of each mandatory sub menu
                            responseObject.getData().getItemsForPurchase().get(0).setIsChecked(true);
                            // Only item 0 is itself checked, but the sub menu defaults apply to
                            // every item. Example: with items A (sub menus mandatory, optional)
                            // and B (MANDATORY), A is checked and the first option of A's first
                            // sub menu and of B's sub menu is checked, while A's optional menu is
                            // left unchecked.
                            for (int i =0 ;i<responseObject.getData().getItemsForPurchase().size();i++)
                            {
                                for (int j=0; j<responseObject.getData().getItemsForPurchase().get(i).getSubMenu().size();j++)
                                {
                                    if(responseObject.getData().getItemsForPurchase().get(i).getSubMenu().get(j).getMenuType().equalsIgnoreCase("mandatory"))
                                    {
                                        responseObject.getData().getItemsForPurchase().get(i).getSubMenu().get(j).getSubMenuItems().get(0).setIsChecked(true);
                                    }
                                }
                            }

                            // The free items get the same defaults as the purchase items, applied
                            // the same way.
                            responseObject.getData().getItemsForFree().get(0).setIsChecked(true);
                            for (int i =0 ;i<responseObject.getData().getItemsForFree().size();i++)
                            {
                                for (int j=0; j<responseObject.getData().getItemsForFree().get(i).getSubMenu().size();j++)
                                {
                                    if(responseObject.getData().getItemsForFree().get(i).getSubMenu().get(j).getMenuType().equalsIgnoreCase("mandatory"))
                                    {
                                        responseObject.getData().getItemsForFree().get(i).getSubMenu().get(j).getSubMenuItems().get(0).setIsChecked(true);
                                    }
                                }
                            }
                            // Fires only after every default is set, so the success callback never
                            // sees a half-prepared model.
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        case 204:
                            callback.onWebResult(true, responseObject == null ? null : responseObject.getMessage());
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
                // There is no 404 case here: any status other than 0 or 401 passes the callback
                // and the raw body to AppConfig.parseErrorMessage_V2.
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
