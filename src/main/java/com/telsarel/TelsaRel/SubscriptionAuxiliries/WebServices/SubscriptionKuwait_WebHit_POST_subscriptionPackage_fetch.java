/*
 * Fetches the list of subscription packages from the Kuwait API's subscriptionPackage/fetch
 * endpoint with a POST that has no form parameters, and reports the outcome through an
 * IWebCallback. The asynchronous handler parses the reply with Gson into ResponseModel, whose data
 * list holds one Data entry per package, and stores it in the static responseObject. The package
 * list stays readable there after the callback returns. Status 200 and 204 count as success, and a
 * 204 may have no body. Other codes become a false result, a network error, or a navtoLogin call
 * on 401.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SubscriptionKuwait_WebHit_POST_subscriptionPackage_fetch {
    private AsyncHttpClient mClient;

    /**
     * Static and overwritten by each reply. After a successful fetch it holds the package list
     * only until the next reply of this type, even an error reply.
     */
    public static ResponseModel responseObject;

    public SubscriptionKuwait_WebHit_POST_subscriptionPackage_fetch()
    {
        mClient = new AsyncHttpClient();
    }


    /**
     * No request parameters are sent, so only the two headers below accompany the POST. The method
     * returns before the reply arrives.
     */
    public void subscriptionPackageFetch(final Context _context, final IWebCallback callback)
    {
        String mURL = AppConfig.getInstance().getBaseUrlApiPortKuwait() + "subscriptionPackage/fetch";
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries and a 15 * 1000 = 15000 ms timeout, so a stalled request ends in onFailure
        // with status 0.
        mClient.setMaxRetriesAndTimeout(0, 15 * 1000);
        mClient.setTimeout(15 * 1000);
        mClient.post(mURL,  new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    // Gson parses an empty body to null, so a 204 with no content leaves
                    // responseObject null and is reported without a message.
                    String responseString = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(responseString, ResponseModel.class);
                    // A 200 gives true with the server message, and a 204 gives true with an empty
                    // or server message. Any other 2xx code, e.g. 201, gives false with the
                    // message.
                    if(statusCode != 200)
                    {
                        if(statusCode != 204)
                        {
                            callback.onWebResult(false, responseObject.getMessage());
                        }
                        else
                            callback.onWebResult(true, responseObject == null ? "" : responseObject.getMessage());
                    }
                    else {
                        // A 200 with an empty body leaves responseObject null, so getMessage
                        // throws and the catch reports it through onWebException.
                        callback.onWebResult(true, responseObject.getMessage());
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onWebException(ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Status 0 means no HTTP response, e.g. a 15000 ms timeout, and is sent as a
                // network error. A 401 calls navtoLogin and never invokes the callback.
                if (statusCode == 0)
                    AppHelper.sendNetworkError(callback, false);
                else if (statusCode == 401) {
                    AppConfig.getInstance().navtoLogin();
                }
                else {

                    // Other failing codes must carry a JSON body with a message. A null or
                    // non-JSON body takes the exception path instead.
                    try {
                        String responseString = new String(errorResponse, "UTF-8");
                        Gson gson = new Gson();
                        responseObject = gson.fromJson(responseString, ResponseModel.class);

                        callback.onWebResult(false, responseObject.getMessage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onWebException(ex);
                    }

                }
            }
        });
    }

    public class ResponseModel {

        /**
         * Holds one entry per package in the order of the JSON array. Gson leaves it null when the
         * reply has no data key.
         */
        private List<Data> data;
        private String message;
        private int status;
        public List<Data> getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Field names match the JSON keys exactly, underscores included, because Gson maps by
         * field name. Renaming a field leaves its value at the default without any error.
         */
        public class Data {

            /**
             * The numeric fields are doubles, so a JSON value of 30 arrives as 30.0, and a missing
             * key leaves 0.0.
             */
            private double duration;
            private double fall_back_approach;
            private String id;
            private double kuwait_value;
            private String name;
            private String name_ar;
            private String sub_text;
            private String sub_text_ar;

            public double getDuration() {
                return duration;
            }

            public double getFall_back_approach() {
                return fall_back_approach;
            }

            public String getId() {
                return id;
            }

            public double getKuwait_value() {
                return kuwait_value;
            }

            public String getName() {
                return name;
            }

            public String getName_ar() {
                return name_ar;
            }

            /**
             * getSubText and getSub_text return the same field, and setSubText and setSub_text
             * both write it. Either pair can be used for sub_text.
             */
            public String getSubText() {
                return sub_text;
            }

            public String getSub_text() {
                return sub_text;
            }

            public String getSub_text_ar() {
                return sub_text_ar;
            }

            public void setDuration(double duration) {
                this.duration = duration;
            }

            public void setFall_back_approach(double fall_back_approach) {
                this.fall_back_approach = fall_back_approach;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setKuwait_value(double kuwait_value) {
                this.kuwait_value = kuwait_value;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setName_ar(String name_ar) {
                this.name_ar = name_ar;
            }

            public void setSubText(String sub_text) {
                this.sub_text = sub_text;
            }

            public void setSub_text(String sub_text) {
                this.sub_text = sub_text;
            }

            public void setSub_text_ar(String sub_text_ar) {
                this.sub_text_ar = sub_text_ar;
            }

        }
    }
}
