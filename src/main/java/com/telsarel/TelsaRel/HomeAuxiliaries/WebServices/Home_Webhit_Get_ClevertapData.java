/*
 * Fetches the signed-in user's account and eligibility details from the clevertapData endpoint and
 * reports the outcome to an IWebCallback. getClevertapData builds the URL, attaches the user's
 * authorization token and app id as headers, and sends an asynchronous GET. The response handler
 * parses the body with Gson into the nested ResponseModel tree and stores it in the static
 * responseObject. The callback receives only a flag and a string, so the parsed data is reachable
 * only through that shared field, which each parsed response overwrites.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

public class Home_Webhit_Get_ClevertapData {
    /**
     * One client per instance; the headers and timeouts below are set on it each time
     * getClevertapData runs, so they apply to every request this instance makes.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Shared by all instances and replaced by whichever parsed response arrives last, error bodies
     * included. The 0 and 401 failure paths leave it untouched, and an empty success body can set
     * it to null.
     */
    public static ResponseModel responseObject;

    /**
     * Starts the request and returns at once; the result arrives later through the callback. A 401
     * invokes neither callback method and navigates to login instead. AppConfig's current user
     * must be set, since both headers are read from it.
     */
    public void getClevertapData(final IWebCallback callback) {

        // AppHelper.standardServerUrl appends the endpoint name; no query parameters are sent.
        String url = AppHelper.standardServerUrl(new StringBuilder(), "clevertapData");

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries, so a failed or timed-out request goes to onFailure once; setTimeout then
        // applies the 35000 ms limit to connecting and to waiting for the response.
        mClient.setMaxRetriesAndTimeout(0, 35000);
        mClient.setTimeout(35000);

        mClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // Decodes the body as UTF-8 JSON. A null body throws from the String
                    // constructor, and an empty body makes Gson return null so getStatus throws;
                    // both end in onWebException through the catch.
                    responseObject =
                            gson.fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);

                    // Success is decided by the status field inside the JSON, not by the HTTP code
                    // i: an HTTP 200 whose body says status 400 is reported as a failure with the
                    // body's message.
                    if (responseObject.getStatus() == 200) {
                        // On success the string argument is the HTTP status code as text, e.g.
                        // "200", not the server's message.
                        callback.onWebResult(true, "" + i);
                    } else {
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {

                // i is the HTTP status code; 0 means no HTTP status was received, as with a
                // timeout or no connection.
                switch (i) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    // A rejected token sends the user to login; the callback is not invoked here,
                    // so whoever waits on it gets no result.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;

                    // For any other code, e.g. 500, the body is parsed for its message; a null or
                    // non-JSON body lands in the catch and is reported as an exception instead.
                    default:
                        try {
                            Gson gson = new Gson();
                            responseObject =
                                    gson.fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(false, responseObject.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                }
            }
        });

    }


    public class ResponseModel {

        private int status;
        private String message;
        /**
         * Declared as Object so any JSON shape is accepted; Gson fills it with its generic types,
         * such as a map for an object or a list for an array.
         */
        private Object error;
        private Data data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getError() {
            return error;
        }

        public void setError(Object error) {
            this.error = error;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * Holds two independent sections; either is null when its key is absent from the JSON.
         */
        public class Data {

            private Clevertapdata clevertapdata;
            private Eligibilitychecker eligibilitychecker;

            public Clevertapdata getClevertapdata() {
                return clevertapdata;
            }

            public void setClevertapdata(Clevertapdata clevertapdata) {
                this.clevertapdata = clevertapdata;
            }

            public Eligibilitychecker getEligibilitychecker() {
                return eligibilitychecker;
            }

            public void setEligibilitychecker(Eligibilitychecker eligibilitychecker) {
                this.eligibilitychecker = eligibilitychecker;
            }

            /**
             * Flat record of account fields; names mix camelCase and snake_case because each must
             * equal its JSON key exactly.
             */
            public class Clevertapdata {

                private String subscription;
                private String email;
                private String currentPaymentPlan;
                private String currentPayingStatus;
                private String currentBundledStatus;
                private String lastBundledPingDate;
                /**
                 * The int counters default to 0 when their key is missing while the String fields
                 * default to null, so a 0 here does not prove the server sent a value.
                 */
                private int total_offers_redeem;
                private int total_delivery_orders;
                /**
                 * Savings amounts stay as the server's text and are not parsed into numbers.
                 */
                private String instore_total_savings;
                private String delivery_total_savings;
                private String lastPaymentPlan;
                private String expiry_datetime;
                private int duration;
                private int id;
                private String name;
                private String phone;
                private String userPhone;


                public String getSubscription() {
                    return subscription;
                }

                public void setSubscription(String subscription) {
                    this.subscription = subscription;
                }

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public String getCurrentPaymentPlan() {
                    return currentPaymentPlan;
                }

                public void setCurrentPaymentPlan(String currentPaymentPlan) {
                    this.currentPaymentPlan = currentPaymentPlan;
                }

                public String getCurrentPayingStatus() {
                    return currentPayingStatus;
                }

                public void setCurrentPayingStatus(String currentPayingStatus) {
                    this.currentPayingStatus = currentPayingStatus;
                }

                public String getCurrentBundledStatus() {
                    return currentBundledStatus;
                }

                public void setCurrentBundledStatus(String currentBundledStatus) {
                    this.currentBundledStatus = currentBundledStatus;
                }

                public String getLastBundledPingDate() {
                    return lastBundledPingDate;
                }

                public void setLastBundledPingDate(String lastBundledPingDate) {
                    this.lastBundledPingDate = lastBundledPingDate;
                }

                public int getTotal_offers_redeem() {
                    return total_offers_redeem;
                }

                public void setTotal_offers_redeem(int total_offers_redeem) {
                    this.total_offers_redeem = total_offers_redeem;
                }

                public int getTotal_delivery_orders() {
                    return total_delivery_orders;
                }

                public void setTotal_delivery_orders(int total_delivery_orders) {
                    this.total_delivery_orders = total_delivery_orders;
                }

                public String getInstore_total_savings() {
                    return instore_total_savings;
                }

                public void setInstore_total_savings(String instore_total_savings) {
                    this.instore_total_savings = instore_total_savings;
                }

                public String getDelivery_total_savings() {
                    return delivery_total_savings;
                }

                public void setDelivery_total_savings(String delivery_total_savings) {
                    this.delivery_total_savings = delivery_total_savings;
                }

                public String getLastPaymentPlan() {
                    return lastPaymentPlan;
                }

                public void setLastPaymentPlan(String lastPaymentPlan) {
                    this.lastPaymentPlan = lastPaymentPlan;
                }

                public String getExpiry_datetime() {
                    return expiry_datetime;
                }

                public void setExpiry_datetime(String expiry_datetime) {
                    this.expiry_datetime = expiry_datetime;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getUserPhone() {
                    return userPhone;
                }

                public void setUserPhone(String userPhone) {
                    this.userPhone = userPhone;
                }

            }

            /**
             * Has its own status and message, separate from the outer envelope's; the success
             * check in onSuccess looks only at the outer status.
             */
            public class Eligibilitychecker {

                private int status;
                private EligibilityData data;
                private String message;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public EligibilityData getData() {
                    return data;
                }

                public void setData(EligibilityData data) {
                    this.data = data;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                /**
                 * All four flags are held as Strings, so they keep exactly the text the server
                 * sends.
                 */
                public class EligibilityData {

                    private String business_user;
                    private String eligibility;
                    private String premier_user;
                    private String premier_subscription;

                    public String getBusiness_user() {
                        return business_user;
                    }

                    public void setBusiness_user(String business_user) {
                        this.business_user = business_user;
                    }

                    public String getEligibility() {
                        return eligibility;
                    }

                    public void setEligibility(String eligibility) {
                        this.eligibility = eligibility;
                    }

                    /**
                     * The accessor name differs from the field, but Gson reads the field, so the
                     * JSON key is still premier_user.
                     */
                    public String getPremierUser() {
                        return premier_user;
                    }

                    public void setPremierUser(String premier_user) {
                        this.premier_user = premier_user;
                    }

                    public String getPremier_subscription() {
                        return premier_subscription;
                    }

                    public void setPremier_subscription(String premier_subscription) {
                        this.premier_subscription = premier_subscription;
                    }

                }
            }
        }
    }
}
