/*
 * Requests one page of parent outlets with delivery_status 1 and the "merge_outlets" filter, and
 * hands the page number to OutletsResponseHandler. That handler reads and updates the two static
 * fields here.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.DModel_PaginationInfo;
import com.telsarel.TelsaRel.Utils.IWebPaginationCallback;

public class Delivery_WebHit_Get_GetAllParentOutlets {

    public static RModel_Outlets responseObject;
    /**
     * currIndex is the page the handler treats as the initial load; a reply for that page replaces
     * responseObject, any other page is appended.
     */
    public static DModel_PaginationInfo mPaginationInfo = new DModel_PaginationInfo();

    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getOutlets(IWebPaginationCallback callback, int pageIndex) {

        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar_V2();
        url += "viewAllParentOutlets";

        RequestParams params = new RequestParams();
        // For pageIndex 3 the query becomes page=3&filter=merge_outlets&delivery_status=1.
        params.put("page", pageIndex);
        params.put("filter", "merge_outlets");
        params.put("delivery_status", 1);

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        mClient.get(url, params, new OutletsResponseHandler(pageIndex, callback));
    }

}
