/*
 * Performs the outlet detail GET and parses the JSON reply with Gson into ResponseModel, which is
 * stored in the static responseObject before the callback runs. Callers read the data from that
 * static field, so each reply replaces the previous one for every reader. The callback receives
 * onWebResult with a success flag and the server message, or onWebException when the body cannot
 * be read or parsed. A 401 leads to AppConfig's login navigation instead.
 */
package com.telsarel.TelsaRel.CommonFragments.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Loads one outlet's detail (name, address, images, menu images, offers); the merchant and menu
 * screens read it from responseObject.
 */
public class MerchantDetail_Webhit_Get_getMerchantDetail {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Shared by all instances and overwritten by every parsed reply, error bodies included, so a
     * reader should use it right after its own callback.
     */
    public static ResponseModel responseObject;

    public void requestMerchantDetail(Context context, final IWebCallback callback, int outletId) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "getMerchantDetail";
        RequestParams params = new RequestParams();
        params.put("outlet_id", outletId);
        // Headers are added to this instance's client on each call; the token and app id come from
        // the user held by AppConfig.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries; setTimeout then sets the connection and response timeouts to 15000 ms,
        // i.e. 15 seconds.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is parsed before the status check so that both branches can pass
                    // the server's message on.
                    responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                        // Only 200 and 204 count as success; any other code that reaches
                        // onSuccess, such as 201, is reported as a failure with the server
                        // message.
                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A read or parse error, including a null parse result that fails on
                    // getMessage, is passed on as an exception rather than a result.
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                switch (statusCode) {
                    // 0 means no HTTP reply at all, such as no connection or a timeout, so there
                    // is no body to parse and a fixed network message is used.
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        // Sends the user to login and makes no callback, so neither onWebResult
                        // nor onWebException is called for this reply.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            // Other error codes carry the server's JSON message, which is parsed
                            // the same way as a success body.
                            responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(false, responseObject.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Gson fills fields by name, so each field name must match its JSON key exactly; a renamed
     * field without a serialized-name annotation is left null or 0.
     */
    public class ResponseModel {

        private int status;
        private String message;
        private List<DataItem> data;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public List<DataItem> getData() {
            return data;
        }

        public class DataItem {

            private String name;
            private String address;
            private String logo;
            private List<Outlet_images> outlet_images;
            private List<Outlet_images> outlet_menu;
            private List<Offer> offers;

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getLogo() {
                return logo;
            }

            public List<Outlet_images> getOutlet_images() {
                return outlet_images;
            }

            public List<Offer> getOffers() {
                return offers;
            }

            public List<Outlet_images> getOutlet_menu() {
                return outlet_menu;
            }

            /** One offer of the outlet; isfavourite and isRedeeme are "1" when true. */
            public class Offer {

                private int id;
                private String title;
                private String description;
                private String category_ids;
                private String approx_saving;
                private String percentage_saving;
                private String valid_for;
                private String end_datetime;
                private String discount_type;
                /**
                 * Kept as a string, "1" for true, while canSendGift is a JSON boolean; the
                 * merchant page compares with "1" and writes "1" or "0" back through
                 * setIsfavourite.
                 */
                private String isfavourite;
                private String isRedeeme;
                private boolean canSendGift;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getDescription() {
                    return description;
                }

                public String getCategory_ids() {
                    return category_ids;
                }

                public String getApprox_saving() {
                    return approx_saving;
                }

                public String getPercentage_saving() {
                    return percentage_saving;
                }

                public String getValid_for() {
                    return valid_for;
                }

                public String getEnd_datetime() {
                    return end_datetime;
                }

                public String getDiscount_type() {
                    return discount_type;
                }

                public String getIsfavourite() {
                    return isfavourite;
                }

                public void setIsfavourite(String isfavourite) {
                    this.isfavourite = isfavourite;
                }

                public String getIsRedeeme() {
                    return isRedeeme;
                }

                public boolean isCanSendGift() {
                    return canSendGift;
                }
            }

            public class Outlet_images {

                private String file;

                public String getFile() {
                    return file;
                }
            }
        }
    }
}
