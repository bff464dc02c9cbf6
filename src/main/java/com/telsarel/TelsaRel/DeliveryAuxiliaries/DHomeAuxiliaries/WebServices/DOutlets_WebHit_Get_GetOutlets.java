/*
 * Loads one page of parent outlets with delivery status 1 from the server and merges it into a
 * list held in static fields, so that pages loaded one after another build a single growing
 * result. getOutlets sends the request asynchronously, and the response handler compares the
 * requested page with mPaginationInfo.currIndex to decide whether this is a first load or a later
 * page. A first load replaces responseObject, while a later page is appended to it and moves
 * currIndex forward. Before the first call, the caller must set currIndex to the page it requests
 * first, and it reads every outcome through the paging callbacks.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.DModel_PaginationInfo;
import com.telsarel.TelsaRel.Utils.IWebPaginationCallback;

import cz.msebera.android.httpclient.Header;

public class DOutlets_WebHit_Get_GetOutlets {

    /**
     * Each instance has its own client, and every call sets its headers and timeouts again.
     */
    private AsyncHttpClient mClient;
    /**
     * Static, so all instances and the caller share one accumulated outlet list. A first page must
     * already be stored here before a later page can be appended to it.
     */
    public static RModel_Outlets responseObject;
    /**
     * Shared paging cursor. currIndex marks the page that counts as the first load, and only later
     * pages move it forward.
     */
    public static DModel_PaginationInfo mPaginationInfo = new DModel_PaginationInfo();

    public DOutlets_WebHit_Get_GetOutlets(){
        mClient = new AsyncHttpClient();
    }

    public void getOutlets(final IWebPaginationCallback callback,final int page,final String filter,final int filterOptionID){
        String url = AppHelper.standardServerUrl(new StringBuilder(), "viewAllParentOutlets");
        RequestParams params = new RequestParams();
        params.put("page",page);
        // An empty filter is left out of the query. A null filter throws here, before any request
        // is sent.
        if (filter.length()>0){
            params.put("filter",filter);
        }
        // -1 stands for no filter option, so filter_id is sent only when an option is chosen.
        if (filterOptionID!=-1){
            params.put("filter_id",filterOptionID);
        }
        params.put("delivery_status",1);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries and a 15 second timeout, so a slow server leads straight to onFailure.
        mClient.setMaxRetriesAndTimeout(0,15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    String responseString = new String(responseBody,"UTF-8");
                    Gson gson = new Gson();
                    RModel_Outlets responseModel = gson.fromJson(responseString,RModel_Outlets.class);
                    boolean paginationFlag = false;
                    if (statusCode == 200 || statusCode == 204){
                        // Example: with currIndex at 1, a reply for page 1 takes this branch and
                        // replaces the list. A reply for page 2 takes the else branch, is
                        // appended, and sets currIndex to 2.
                        if (page==mPaginationInfo.currIndex){
                            //success
                            responseObject = responseModel;
                            mPaginationInfo.isCompleted = false;
                            callback.onWebInitialResult(true,responseObject.getMessage());
                        }else{
                            //successive response
                            for(int k=0;k<responseModel.getData().size();k++){
                                responseObject.getData().add(responseModel.getData().get(k));
                            }
                            mPaginationInfo.currIndex = page;
                            if (mPaginationInfo!=null){
                                String feedbackMessage = responseModel.getMessage();
                                // The flag marks the last page. A reply reporting page 3 of 3 sets
                                // it, so the caller can stop asking for more.
                                if(responseModel.getPagination().getPage()>=responseModel.getPagination().getPages())paginationFlag =true;
                                callback.onWebSuccessiveResult(true, paginationFlag,feedbackMessage);
                            }
                        }
                    }else{
                        if (page==mPaginationInfo.currIndex) callback.onWebInitialResult(false,responseModel.getMessage());
                        else callback.onWebSuccessiveResult(false,false,responseModel.getMessage());
                    }
                }catch(Exception e){
                    // A null body, unparsable JSON or a missing data or pagination object ends up
                    // here. The same page test decides which exception callback is called.
                    e.printStackTrace();
                    if (page==mPaginationInfo.currIndex) callback.onWebInitialException(e);
                    else callback.onWebSuccessiveException(e);
                }

            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable error) {
                // Status 0 means no response arrived, so the generic network message is used
                // because there is no body to parse.
                switch(statusCode){
                    case 0:
                        if (page==mPaginationInfo.currIndex) callback.onWebInitialResult(false,AppConfig.getInstance().getNetworkErrorMessage());
                        else callback.onWebSuccessiveResult(false,false,AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 404:
                        // Parsing the error body is left to AppConfig, which receives the page and
                        // currIndex so it can pick the initial or successive callback.
                        AppConfig.getInstance().parseErrorMessage_V2(callback,errorResponse,page,mPaginationInfo.currIndex);
                        break;
                    case 409:
                        // 409 only navigates to login, and neither callback is called.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        AppConfig.getInstance().parseErrorMessage_V2(callback,errorResponse,page,mPaginationInfo.currIndex);
                        break;
                }

            }
        });
    }

}
