/*
 * Fetches the membership screen payload for the user held in AppConfig with an authenticated GET
 * and reports the outcome to an IWebCallback. requestMemberShip builds the URL from the configured
 * base URL, attaches the user's token and app id as headers and starts the call. The async handler
 * then parses the JSON body with Gson into the nested ResponseModel tree. It reports a success
 * flag with the server's message, an error message, or an exception. The callback receives only
 * the message, so the savings, package and subscription details stay readable through the static
 * responseObject. A 401 skips the callback and sends the app to login instead.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class MyMemberShip_Webhit_Get_membershipScreen {

    /**
     * One client per instance, so the headers and timeouts set in requestMemberShip remain on it
     * for any later call made through the same instance.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Assigned from the context argument on each request; onFailure uses it to look up the
     * localized connection message for status 0.
     */
    public Context mContext;
    /**
     * Static, so every instance and every response writes the same field; whichever response was
     * parsed last is what remains here for readers after the callback.
     */
    public static ResponseModel responseObject;

    /**
     * Returns as soon as the request is queued; the outcome arrives later through the callback.
     * AppConfig must already hold a user, because its token and app id are read before the request
     * is sent.
     */
    public void requestMemberShip(final Context context, final IWebCallback callback) {

        String strAPICall = "membershipScreen";

        // The base URL is used as a plain prefix with no separator added, so it must already end
        // with the path delimiter for the endpoint name to form its own segment.
        String strUrl = AppConfig.getInstance().Config_BaseUrl + strAPICall;
        mContext = context;

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries means a failed attempt goes straight to onFailure; the 15 000 ms figure is
        // only the pause between retries.
        mClient.setMaxRetriesAndTimeout(0, 15 * 1000);
        // 35 seconds for connect and response, longer than the 15 seconds the profile calls use.
        mClient.setTimeout(35000);
        mClient.get(strUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // A 204 carries no body, so it is answered here with an empty model. For other
                    // codes, a null body makes this constructor throw. An empty body makes Gson return
                    // null, so getMessage throws instead. Either way the catch below routes it to
                    // onWebException, not onWebResult.
                    if (statusCode == 204) {
                        responseObject = new ResponseModel();
                        callback.onWebResult(true, responseObject.getMessage());
                        return;
                    }
                    // The body is decoded as UTF-8 before parsing.
                    String strResponse = new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    // Gson fills fields whose names match the JSON keys exactly, so renaming any
                    // field in the model classes leaves that key unread. Keys absent from the
                    // reply stay null, or 0 for status.
                    responseObject = gson.fromJson(strResponse, ResponseModel.class);

                    final int HTTP_SUCCESS = 200;
                    final int HTTP_NODATA = 204;

                    // onSuccess only sees 2xx codes, so only 200 counts as success here; any other
                    // 2xx, such as 201, is reported as false with the server's message.
                    switch (statusCode) {
                        case HTTP_NODATA:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        case HTTP_SUCCESS:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Reached for non-2xx replies and for transport failures where no reply arrived.
                switch (statusCode) {
                    // Status 0 means no HTTP response was received, for example after a timeout or
                    // with no network, so a local message is shown instead of a server one.
                    case 0:
                        callback.onWebResult(false, Utility.getLocalizedContent(mContext, R.string.connection_not_available));
                        break;
                    // No callback method is called on 401, so a caller waiting on the callback
                    // gets neither a result nor an exception.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        // For other codes the error body is parsed for its message, e.g. a 500
                        // with {"message":"x"} yields onWebResult(false, "x"). A null body makes
                        // the String constructor throw, which ends in onWebException.
                        try {
                            String strResponse = new String(responseBody, "UTF-8");
                            Gson gson = new Gson();
                            responseObject = gson.fromJson(strResponse, ResponseModel.class);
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
     * Top-level envelope of the reply. status is parsed but the handler decides success from the
     * HTTP code, not from this field.
     */
    public class ResponseModel {
        private Data data;
        private String message;
        private int status;

        public Data getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Contents of the "data" object. Every scalar is held as the string the server sent, so
         * savings and day counts must be parsed before any arithmetic.
         */
        public class Data {
            private String current_month_savings;
            private String current_year_savings;
            private String total_savings;
            private String package_name;
            private String no_days_left;
            /**
             * Null when the key is missing from the reply, not an empty list.
             */
            private ArrayList<unsubscribedReasonType> unsubscribed_reason_type;
            private CMS_Subscription cms_subscription;
            private Subscription subscription;
            private String limited_access;

            public CMS_Subscription getCms_subscription() {
                return cms_subscription;
            }

            public String getCurrent_month_savings() {
                return current_month_savings;
            }

            public String getCurrent_year_savings() {
                return current_year_savings;
            }

            public String getLimited_access() {
                return limited_access;
            }

            public String getNo_days_left() {
                return no_days_left;
            }

            public String getPackage_name() {
                return package_name;
            }

            public Subscription getSubscription() {
                return subscription;
            }

            public String getTotal_savings() {
                return total_savings;
            }

            /**
             * Returns the stored list itself, so a caller that changes it changes the shared
             * responseObject as well.
             */
            public ArrayList<unsubscribedReasonType> getUnsubscribed_reason_type() {
                return unsubscribed_reason_type;
            }

            public void setCms_subscription(CMS_Subscription cms_subscription) {
                this.cms_subscription = cms_subscription;
            }

            public void setCurrent_month_savings(String current_month_savings) {
                this.current_month_savings = current_month_savings;
            }

            public void setCurrent_year_savings(String current_year_savings) {
                this.current_year_savings = current_year_savings;
            }

            public void setLimited_access(String limited_access) {
                this.limited_access = limited_access;
            }

            public void setNo_days_left(String no_days_left) {
                this.no_days_left = no_days_left;
            }

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public void setSubscription(Subscription subscription) {
                this.subscription = subscription;
            }

            public void setTotal_savings(String total_savings) {
                this.total_savings = total_savings;
            }

            public void setUnsubscribed_reason_type(ArrayList<unsubscribedReasonType> unsubscribed_reason_type) {
                this.unsubscribed_reason_type = unsubscribed_reason_type;
            }

        }

        /**
         * The subscription record inside "data". Every value, the flags included, is kept as a
         * string exactly as received.
         */
        public class Subscription {
            private String updated_at;
            private String strip_charged_id;
            private String premier_user;
            private String created_at;
            private String user_id;
            private String accesscode_id;
            private String corporate_user;
            private String subscriptionContractId;
            private String language;
            private String expiry_datetime;
            private String network;
            private String business_user;
            private String daysLeft;
            private String id;
            private String start_datetime;
            private String status;
            private String phone;
            public String getAccesscode_id() {
                return accesscode_id;
            }

            public String getBusiness_user() {
                return business_user;
            }

            public String getCorporate_user() {
                return corporate_user;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getDaysLeft() {
                return daysLeft;
            }

            public String getExpiry_datetime() {
                return expiry_datetime;
            }

            public String getId() {
                return id;
            }

            public String getLanguage() {
                return language;
            }

            public String getNetwork() {
                return network;
            }

            public String getPhone() {
                return phone;
            }

            public String getPremier_user() {
                return premier_user;
            }

            public String getStart_datetime() {
                return start_datetime;
            }

            public String getStatus() {
                return status;
            }

            public String getStrip_charged_id() {
                return strip_charged_id;
            }

            public String getSubscriptionContractId() {
                return subscriptionContractId;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setAccesscode_id(String accesscode_id) {
                this.accesscode_id = accesscode_id;
            }

            public void setBusiness_user(String business_user) {
                this.business_user = business_user;
            }

            public void setCorporate_user(String corporate_user) {
                this.corporate_user = corporate_user;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setDaysLeft(String daysLeft) {
                this.daysLeft = daysLeft;
            }

            public void setExpiry_datetime(String expiry_datetime) {
                this.expiry_datetime = expiry_datetime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setNetwork(String network) {
                this.network = network;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPremier_user(String premier_user) {
                this.premier_user = premier_user;
            }

            public void setStart_datetime(String start_datetime) {
                this.start_datetime = start_datetime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStrip_charged_id(String strip_charged_id) {
                this.strip_charged_id = strip_charged_id;
            }

            public void setSubscriptionContractId(String subscriptionContractId) {
                this.subscriptionContractId = subscriptionContractId;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

        }


        /**
         * The cms_subscription object inside "data", with its own id, name, status and start and
         * expiry times.
         */
        public class CMS_Subscription {
            private String id;
            private String name;
            private String status;
            private String start_datetime;
            private String expiry_datetime;

            public String getExpiry_datetime() {
                return expiry_datetime;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getStart_datetime() {
                return start_datetime;
            }

            public String getStatus() {
                return status;
            }

            public void setExpiry_datetime(String expiry_datetime) {
                this.expiry_datetime = expiry_datetime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setStart_datetime(String start_datetime) {
                this.start_datetime = start_datetime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

        }


        /**
         * One entry of the unsubscribed_reason_type list: an id, the type_eng and type_ar texts,
         * and its timestamps.
         */
        public class unsubscribedReasonType {
            private String updated_at;
            private String type_eng;
            private String id;
            private String created_at;
            private String type_ar;

            public String getCreated_at() {
                return created_at;
            }

            public String getId() {
                return id;
            }

            public String getType_ar() {
                return type_ar;
            }

            public String getType_eng() {
                return type_eng;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setType_ar(String type_ar) {
                this.type_ar = type_ar;
            }

            public void setType_eng(String type_eng) {
                this.type_eng = type_eng;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

        }

    }
}
