/*
 * Posts a phone number and the user's app id to the eligibility endpoint and turns the reply into
 * a callback outcome. A 200 status inside a successful response sets the shared premier-user flag
 * in AppConfig and reports success. HTTP failures are sorted by status code: 401 sends the user to
 * login, 409 messages are mapped to short outcome keys, and others are passed through. Each parsed
 * reply is stored in the static responseObject, so the last reply from any instance stays visible
 * to other code until the next call replaces it.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_eligibilitychecker;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class QatarSubscription_WebHit_CheckEligibility {

    private AsyncHttpClient mClient;
    public static ResponseModel responseObject;

    public QatarSubscription_WebHit_CheckEligibility() {
        mClient = new AsyncHttpClient();
    }

    public void checkEligibility(final Context context, final IWebCallback callback, String Num) {
        String url = AppConfig.getInstance().getBaseUrlApiSubscriptionQatar() + "eligibilitychecker";
        final RequestParams params = new RequestParams();
        params.put("phone", Num);
        // The app id goes both in the form body and, below, in an app_id header, next to the
        // stored authorization token.
        params.put("user_app_id", AppConfig.getInstance().mUser.getmAppId());

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());

        // Zero retries and a 7000 ms timeout, so a slow or unreachable server fails after about
        // seven seconds instead of being tried again.
        mClient.setMaxRetriesAndTimeout(0, 7000);
        mClient.setTimeout(7000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
                try {
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(new String(rawJsonResponse, "UTF-8"), ResponseModel.class);
                    // The HTTP call can succeed while the body carries another status. Only 200
                    // counts as eligible, and any other value reports the body's message as a
                    // plain failure.
                    if (responseObject.getStatus() == 200) {
                        // Only the string 1, in any case, marks a premier user. Any other value
                        // clears the flag, so a true left from an earlier check does not persist.
                        // A null premier value or a null data block throws and ends in
                        // onWebException.
                        if (responseObject.getData().getPremierUser().equalsIgnoreCase("1"))
                            AppConfig.getInstance().isQatarPremierUser = true;
                        else
                            AppConfig.getInstance().isQatarPremierUser = false;

                        callback.onWebResult(true, "eligible");
                    } else {
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                Log.d("eligibility", "statusCode: " + statusCode);

                String errorMessage;
                // Status 0 means no HTTP response arrived, so the throwable is passed on as an
                // exception rather than parsed.
                if (statusCode == 0) {
                    callback.onWebException((Exception) error);
                } else {
                    switch (statusCode) {
                        case 401:
                            // A 401 hands off to the login flow and makes no callback.
                            AppConfig.getInstance().navtoLogin();
                            break;

                        case 409: {
                            try {

                                Gson gson = new Gson();
                                responseObject = gson.fromJson(new String(errorResponse, "UTF-8"), ResponseModel.class);

                                errorMessage = error.getMessage();
                                // The server message is compared exactly, case and spaces
                                // included, to fold several texts into three keys: card_only,
                                // suspended and not_eligible. For example, NOT A CUSTOMER becomes
                                // card_only, and an unlisted message is passed through as it is.
                                if (responseObject.getMessage() != null && responseObject.getMessage().length() > 0) {
                                    errorMessage = responseObject.getMessage();
                                    String status = responseObject.getMessage();
                                    switch (status) {
                                        case "NOT AN ACTIVE OOREDOO CUSTOMER":
                                        case "PROHIBITED CATEGORY":
                                        case "NOT A CUSTOMER":
                                            callback.onWebResult(false, "card_only");
                                            break;
                                        case "BARRED OR SUSPENDED":
                                        case "5":
                                            callback.onWebResult(false, "suspended");
                                            break;
                                        case "NOT ELIGIBLE":
                                        case "VALIDITY OF NUMBER EXPIRED":
                                        case "Not Prohibited":
                                            callback.onWebResult(false, "not_eligible");
                                            break;
                                        default:
                                            callback.onWebResult(false, errorMessage);
                                            break;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onWebException(e);
                            }
                        }
                        break;

                        default: {
                            try {
                                Gson gson = new Gson();
                                responseObject = gson.fromJson(new String(errorResponse, "UTF-8"), ResponseModel.class);

                                // Starts from the throwable's message and prefers a non-empty
                                // message from the body. A body that cannot be parsed goes to
                                // onWebException instead.
                                errorMessage = error.getMessage();
                                if (responseObject.getMessage() != null && responseObject.getMessage().length() > 0) {
                                    errorMessage = responseObject.getMessage();
                                }
                                callback.onWebResult(false, errorMessage);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onWebException(e);
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    // response getter and setter
    public class ResponseModel {

        private int status;
        private String message;
        /**
         * Filled by Gson, which sets fields by name, so these names must match the JSON keys
         * status, message and data.
         */
        private Home_WebHit_Post_eligibilitychecker.ResponseModel.Data data;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public Home_WebHit_Post_eligibilitychecker.ResponseModel.Data getData() {
            return data;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setData(Home_WebHit_Post_eligibilitychecker.ResponseModel.Data data) {
            this.data = data;
        }

        /**
         * Gson fills its fields from the JSON keys of the same names, such as premier_user.
         * getPremierUser and setPremierUser are spelled differently from that field but read and
         * write it directly.
         */
        public class Data {

            private String eligibility;
            private String premier_subscription;
            private String premier_user;
            private String business_user;

            public String getEligibility() {
                return eligibility;
            }

            public String getPremierUser() {
                return premier_user;
            }

            public String getPremier_subscription() {
                return premier_subscription;
            }

            public String getBusiness_user() {
                return business_user;
            }

            public void setEligibility(String eligibility) {
                this.eligibility = eligibility;
            }

            public void setBusiness_user(String business_user) {
                this.business_user = business_user;
            }

            public void setPremierUser(String premier_user) {
                this.premier_user = premier_user;
            }

            public void setPremier_subscription(String premier_subscription) {
                this.premier_subscription = premier_subscription;
            }
        }
    }
}
