/*
 * Loads subscription packages from the Qatar subscription API with a GET carrying the scenario
 * and, when non-empty, a type filter. The authorization and app id headers come from the current
 * user in AppConfig. The parsed ResponseModel, a message plus a list of Package entries, is stored
 * in the static field before the callback is invoked, so callers read the list from there inside
 * onWebResult. Status 0 goes to AppHelper.sendNetworkError and 401 calls navtoLogin; neither path
 * reaches the callback.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices;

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
 * Fetches the Qatar subscription packages for a scenario (eligible, not_eligible, card_only),
 * optionally of one type (free_subscription; "" for all). The list stays in the static
 * responseObject; 200 and 204 report success with the server message.
 */
public class QatarSubscription_WebHit_Get_ViewPackages {

    /**
     * One field serves all instances, so when two requests overlap it holds whichever response was
     * parsed last.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void getViewPackages(String scenario, String type, final IWebCallback callback) {
        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionQatar() + "viewPackages";
        RequestParams params = new RequestParams();
        params.put("scenario", scenario);
        // type is read before any request is made, so a null type throws here on the caller's
        // thread. An empty string sends no type parameter at all.
        if (type.length() > 0) {
            params.put("type", type);
        }

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A 2xx response with no body makes new String throw, so it reaches
                    // onWebException, not onWebResult.
                    responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    if (statusCode == 200 || statusCode == 204) {
                        callback.onWebResult(true, responseObject.getMessage());
                    } else {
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
                    default:
                        try {
                            // Error bodies are parsed with the same model so that the server's
                            // message can be passed on. A missing body or non-JSON text falls
                            // through to onWebException.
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
        private ArrayList<Package> data;

        public String getMessage() {
            return message;
        }

        public ArrayList<Package> getData() {
            return data;
        }

        public class Package {

            private int id;
            private String name;
            private String name_ar;
            private String sub_text;
            private String sub_text_ar;
            private String type;
            /**
             * qatar_value and doller_value are kept as the server's text, while standard_value is
             * numeric. Gson fills each field by its exact name and leaves 0 or null when a key is
             * absent.
             */
            private String qatar_value;
            private String doller_value;
            private double standard_value;
            /**
             * duration is an int, so a JSON value such as 30.5 makes Gson reject the whole body,
             * and the handler then reports onWebException.
             */
            private int duration;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getName_ar() {
                return name_ar;
            }

            public String getSub_text() {
                return sub_text;
            }

            public String getSub_text_ar() {
                return sub_text_ar;
            }

            public String getType() {
                return type;
            }

            public String getQatar_value() {
                return qatar_value;
            }

            public String getDoller_value() {
                return doller_value;
            }

            public double getStandard_value() {
                return standard_value;
            }

            public int getDuration() {
                return duration;
            }
        }
    }
}
