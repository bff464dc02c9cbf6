/*
 * Requests one page of wallet history with a GET whose only query parameter is the page number,
 * sending the user's authorization token and app id as headers. The handler decodes the body with
 * Gson into ResponseModel, whose Data holds the balance and a list of WalletLog entries. The
 * caller reads that model from the static field once its callback fires. Statuses 200 and 204
 * count as success. A 404 is reported before any parsing, 0 goes to AppHelper.sendNetworkError,
 * and 401 calls navtoLogin without calling back.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Fetches one page of the user's wallet log with the wallet balance. The parsed body stays in the
 * static responseObject. A 404 (no more entries) reports the text "404".
 */
public class Wallet_Webhit_Get_UserWalletLogs {

    /**
     * Shared by all instances. A failed call with a parsable body replaces the previous page's
     * model too, so copy the logs out on success.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getData(Context context, final IWebCallback callback, int page) {
        String url = AppConfig.getInstance().getServerNameStandard() + "userWalletLogs";
        RequestParams params = new RequestParams();
        // The page number is sent as given; no bounds are checked here.
        params.put("page", page);

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null body becomes the empty string, which Gson turns into a null model;
                    // with status 200 or 204 that still reports success, with a null message.
                    responseObject = new Gson().fromJson(responseBody == null ? "" : new String(responseBody, "UTF-8"), ResponseModel.class);
                    if (statusCode == 200 || statusCode == 204) {
                        callback.onWebResult(true, responseObject == null ? null : responseObject.getMessage());
                    } else {
                        // Reached for other 2xx codes. If the model is null here, getMessage
                        // throws and the catch reports onWebException.
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                switch (statusCode) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    // Matched before default, so a 404 body is never parsed and responseObject
                    // keeps its earlier value.
                    case 404:
                        callback.onWebResult(false, "404");
                        break;
                    default:
                        try {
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

    public class ResponseModel {

        private String message;
        private Data data;

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public class Data {

            /**
             * Field names, including the spelling wallaet_balance, must equal the JSON keys
             * because Gson binds by field name. A mismatch leaves the default 0 or null without
             * any error.
             */
            private int wallaet_balance;
            private ArrayList<WalletLog> logs;

            public int getWallaet_balance() {
                return wallaet_balance;
            }

            public ArrayList<WalletLog> getLogs() {
                return logs;
            }
        }

        public class WalletLog {

            private String createdAt;
            /**
             * Amounts arrive as strings and are stored unparsed; any formatting or arithmetic is
             * left to the caller.
             */
            private String total_order_amount;
            private String wallet_amount;
            private String amount;
            private String type;
            private String method;
            private String currency;
            private String phone;
            private String brand_name;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getTotal_order_amount() {
                return total_order_amount;
            }

            public String getWallet_amount() {
                return wallet_amount;
            }

            public String getAmount() {
                return amount;
            }

            public String getType() {
                return type;
            }

            public String getMethod() {
                return method;
            }

            public String getCurrency() {
                return currency;
            }

            public String getPhone() {
                return phone;
            }

            public String getBrand_name() {
                return brand_name;
            }
        }
    }
}
