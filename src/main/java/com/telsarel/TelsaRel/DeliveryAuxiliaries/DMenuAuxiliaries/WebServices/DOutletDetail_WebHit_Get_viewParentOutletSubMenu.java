/*
 * Requests the sub-menu groups of one menu item with a GET call, decodes the JSON reply into
 * RModel_SubMenuMainMenu and reports the outcome through an IWebCallback. The decoded reply is
 * kept in a static field so other code can read it after the callback fires. On a 200 reply, each
 * group whose type is mandatory gets its first sub-item preselected before the callback runs. The
 * authentication headers come from the user held by AppConfig, so that user must be set before
 * calling.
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

public class DOutletDetail_WebHit_Get_viewParentOutletSubMenu
{
    public Context mContext;
    private AsyncHttpClient mClient = new AsyncHttpClient ();
    /**
     * Static, so every instance shares it. It is overwritten by each reply that reaches onSuccess,
     * and becomes null when the body is null.
     */
    public static RModel_SubMenuMainMenu responseObject;


    public void getOutletMenu(final Context pmContext, final IWebCallback pCallback, final int menuItemId)
    {
        String mUrl = "viewParentOutletSubMenu";
        mUrl = AppConfig.getInstance ().BASEURL + mUrl;
        this.mContext = pmContext;

        RequestParams mReqParams = new RequestParams ();
        mReqParams.put ("menu_item_id",menuItemId);
        // Page size is fixed at 50 and sent as text.
        mReqParams.put ("per_page", "50");

        mClient.addHeader ("Authorization", AppConfig.getInstance ().mUser.getmAuthorizationToken ());
        mClient.addHeader ("app_id", AppConfig.getInstance ().mUser.getmAppId ());
        // Retries are set to zero, so a request that gets no answer within 15000 ms fails once and
        // reaches onFailure.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout (15000);
        mClient.get (mUrl,mReqParams,  new AsyncHttpResponseHandler (){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {

                try
                {
                    RModel_SubMenuMainMenu  response = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), RModel_SubMenuMainMenu.class);
                    // Assigned before the status switch, so a reply with a status other than 200
                    // also replaces the previous value.
                    responseObject = response;
                    switch (i)
                    {
                        case 200:
                            // Preselect the first option of every mandatory sub-menu
                            for (int x = 0; x < responseObject.getData().size(); x++)
                            {
                                // The match ignores case, so "Mandatory" also qualifies. Groups
                                // with no sub-items are skipped, and only index 0 is marked; the
                                // other sub-items keep their decoded state.
                                if(responseObject.getData().get(x).getMenuType().equalsIgnoreCase("mandatory"))
                                {
                                    if(responseObject.getData().get(x).getSubMenuItems().size()>0)
                                    {
                                        responseObject.getData().get(x).getSubMenuItems().get(0).setIsChecked(true);
                                    }
                                }
                            }
                            pCallback.onWebResult(true, responseObject.getMessage());
                            break;
                        case 204:
                            // A 204 reply may carry no body, so the message is passed only when
                            // something was decoded.
                            pCallback.onWebResult(true, response != null ? response.getMessage() : null);
                            break;
                        // Any other success code is reported to the caller as a failed result.
                        default:
                            pCallback.onWebResult(false, response.getMessage());
                            break;
                    }

                }catch(Exception ex)
                {
                    ex.printStackTrace();
                    pCallback.onWebException(ex);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                switch (statusCode)
                {
                    // Status 0 means no HTTP status arrived, so the caller gets a failure with no
                    // message.
                    case 0:
                        pCallback.onWebResult (false,null);
                        break;
                    case 401:
                        // The callback is not called on this path; control passes to the login
                        // navigation instead.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        AppConfig.getInstance().parseErrorMessage_V2(pCallback,responseBody);
                        break;
                }
            }
        });



    }
 }
