/*
 * Fetches the signed-in user's savings summary with an authorized GET to the viewSavings endpoint
 * and reports the outcome through IWebCallback. Gson parses the reply into ResponseModel and
 * stores it in the static responseObject, so each call overwrites the one value shared by every
 * instance. The callback receives only a success flag and the server's message; the figures stay
 * in responseObject. A 401 reply calls AppConfig.navtoLogin and the callback is not invoked.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices;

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
 * Loads the user's savings: this month, all time, the monthly average and the previous months.
 */
public class Savings_Webhit_Get_viewSavings {

    /**
     * One client per instance; the headers and timeouts below are applied to it on every call,
     * before the request starts.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;

    public void requestViewSavings(Context context, final IWebCallback callback) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "viewSavings";
        RequestParams params = new RequestParams();
        // The token and app id are read from the current user at call time, so AppConfig's mUser
        // must be set before this runs.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No automatic retries, and connect and response timeouts of 15000 ms each.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null body is parsed as an empty string, for which Gson returns null, so a
                    // 204 with no content reaches the callback as success with a null message.
                    responseObject = new Gson().fromJson(responseBody != null ? new String(responseBody, "UTF-8") : "", ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                        case 204:
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
                            break;
                        // Any other success code, such as 201, lands here and is reported as
                        // false; if the body parsed to null, getMessage throws and the catch below
                        // reports the exception instead.
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON also ends here, as a Gson syntax exception.
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                switch (statusCode) {
                    // Status 0 means no HTTP response arrived, for example no connection or a
                    // timeout, so the app's generic network message is passed on.
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    // The caller gets no result for this request; control goes to the login flow
                    // instead.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        // Other error codes carry the server's JSON message; a null body makes new
                        // String throw and a non-JSON body makes Gson throw, and both go to
                        // onWebException.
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

        /**
         * Gson fills these by matching field names exactly to JSON keys, so renaming a field
         * leaves it at its default.
         */
        private int status;
        private String message;
        private Data data;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public class Data {

            /**
             * Counts are whole numbers and amounts are doubles; a key missing from the JSON leaves
             * 0.
             */
            private int currentMonthOffersUsed;
            private double currentMonthSavingAmount;
            private int allTimeOffersUsed;
            private double allTimeSavingsAmount;
            private double average;
            /**
             * Null, not an empty list, when the key is absent.
             */
            private List<PreviousMonthsData> previousMonthsData;

            public int getCurrentMonthOffersUsed() {
                return currentMonthOffersUsed;
            }

            public double getCurrentMonthSavingAmount() {
                return currentMonthSavingAmount;
            }

            public int getAllTimeOffersUsed() {
                return allTimeOffersUsed;
            }

            public double getAllTimeSavingsAmount() {
                return allTimeSavingsAmount;
            }

            public double getAverage() {
                return average;
            }

            public List<PreviousMonthsData> getPreviousMonthsData() {
                return previousMonthsData;
            }

            public class PreviousMonthsData {

                /**
                 * Kept as the server's string; no date parsing happens here.
                 */
                private String month;
                private double savings;

                public String getMonth() {
                    return month;
                }

                public double getSavings() {
                    return savings;
                }
            }
        }
    }
}
