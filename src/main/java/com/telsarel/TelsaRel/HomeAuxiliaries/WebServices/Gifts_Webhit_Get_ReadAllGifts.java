package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

/**
 * Calls readAllGifts with a plain GET and no parameters.
 */
public class Gifts_Webhit_Get_ReadAllGifts {


    private AsyncHttpClient mClient = new AsyncHttpClient();
    public Context mContext;
    public void requestReadAllGifts(final IWebCallback webCallback){
        String baseUrl = ((AppConfig.getInstance().getBaseUrlApiMobileQatar_V2()));
        String apiUrl = "readAllGifts";
        String url = baseUrl+apiUrl;
        // mUser must be set. The headers and the single 15 s attempt match the listing call.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0,15000);
        mClient.setTimeout(15000);
        mClient.get(url,new Gifts_Webhit_Get_ReadAllGifts$1(webCallback));
    }


}
