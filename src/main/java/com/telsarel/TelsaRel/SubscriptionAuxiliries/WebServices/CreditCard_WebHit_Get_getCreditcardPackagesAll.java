/*
 * Fetches the user's credit-card package lists with one authorized GET request and turns the JSON
 * reply into a ResponseModel. requestCreditCardPackages reads the base URL, the user's app id and
 * token, and the language flag from the AppConfig singleton, then sends the request. The outcome
 * reaches the caller only through the IWebCallback: onWebResult with a flag and the server
 * message, or onWebException when the body cannot be read. The parsed reply stays in the static
 * responseObject, where code holding the callback can read it. A 401 reply calls
 * AppConfig.navtoLogin instead of the callback.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Each instance owns one AsyncHttpClient, and every call sets that client's headers and timeouts
 * before it sends.
 */
public class CreditCard_WebHit_Get_getCreditcardPackagesAll {

    /**
     * Reused for every request made through this instance, so headers added in earlier calls stay
     * on the client; each call adds the same header names again.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Static, so every instance shares it, and it holds the last reply parsed by any of them, on
     * success or failure; a request ending in status 0 or 401 leaves the previous value in place.
     */
    public static ResponseModel responseObject;

    /**
     * Returns at once and the result arrives later through the handler.
     * AppConfig.getInstance().mUser must already be set, because its app id and token are read
     * before sending.
     */
    public void requestCreditCardPackages(Context mContext, final IWebCallback callback) {

        RequestParams mParams = new RequestParams();
        // The endpoint name is appended directly, so BASE_URL must end with the path separator.
        String mURL = AppConfig.getInstance().BASE_URL + "getCreditcardPackagesAll";

        // For a GET, loopj appends RequestParams to the URL as a query string, so the app id is
        // sent here and also in the app_id header.
        mParams.put("user_app_id", AppConfig.getInstance().mUser.getmAppId());

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // The value is "ar" when the Arabic flag is set and "en" in every other case.
        String X_Lang = AppConfig.getInstance().isAppLangArabic ? "ar" : "en";
        mClient.addHeader("lang", X_Lang);
        // Zero retries means a timeout or dropped connection fails at once. setTimeout then sets
        // both the connect and the response timeout to 15000 ms (15 s).
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);

        // loopj delivers onSuccess for 2xx replies, and onFailure for other codes or when no reply
        // arrives.
        mClient.get(mURL, mParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // A null body makes this constructor throw, and the catch below reports that.
                    String responseString = new String(responseBody, "UTF-8");
                    // An empty body makes Gson return null, so reading message below throws and
                    // the catch sends it to onWebException instead of onWebResult.
                    responseObject = gson.fromJson(responseString, ResponseModel.class);
                    // Success here is decided by the HTTP code, not the body's status field. 200
                    // and 204 report true with the server message; any other 2xx, such as 201,
                    // reports false with that message.
                    switch (statusCode) {
                        case 200:
                            callback.onWebResult(true, responseObject.message);
                            break;
                        case 204:
                            callback.onWebResult(true, responseObject.message);
                            break;
                        default:
                            callback.onWebResult(false, responseObject.message);
                            break;
                    }
                } catch (Exception ex) {
                    // If the callback's own onWebResult throws, the exception is caught here too
                    // and passed to onWebException.
                    ex.printStackTrace();
                    callback.onWebException(ex);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status 0 means no HTTP response arrived, for example a network error or timeout.
                // That case goes to AppHelper.sendNetworkError with false instead of to the callback.
                switch (statusCode) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    // A 401 only calls navtoLogin and never invokes the callback, so a caller
                    // waiting on it gets no answer for this request.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    // Other error codes, such as 500, are parsed like a success body and reported
                    // as onWebResult(false, message). A body that is not JSON, for example an HTML
                    // error page, makes Gson throw and goes to onWebException.
                    default:
                        try {
                            Gson gson = new Gson();
                            String responseString = new String(responseBody, "UTF-8");
                            responseObject = gson.fromJson(responseString, ResponseModel.class);
                            callback.onWebResult(false, responseObject.message);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            callback.onWebException(ex);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Matches the reply's top-level JSON object: Gson fills status, message and data by matching
     * field names through reflection.
     */
    public class ResponseModel {
        /**
         * Read from the body, but the switch in onSuccess decides success by the HTTP code and not
         * by this field.
         */
        private int status;
        private String message;
        private Data data;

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
         * Holds the two package lists. A key missing from the JSON leaves its list null rather
         * than empty, so callers need a null check before iterating.
         */
        public class Data {
            private List<OoredooUsers> ooredooUsers;
            private List<NonOoredooUsers> nonOoredooUsers;

            public List<NonOoredooUsers> getNonOoredooUsers() {
                return nonOoredooUsers;
            }

            public List<OoredooUsers> getOoredooUsers() {
                return ooredooUsers;
            }

            public void setNonOoredooUsers(List<NonOoredooUsers> nonOoredooUsers) {
                this.nonOoredooUsers = nonOoredooUsers;
            }

            public void setOoredooUsers(List<OoredooUsers> ooredooUsers) {
                this.ooredooUsers = ooredooUsers;
            }
        }

        /**
         * One package entry. Every field is a String, so Gson also accepts JSON numbers here and
         * keeps them as text; for example, 25 becomes "25". Any conversion to a number is up to
         * the reader.
         */
        public class OoredooUsers {

            private String id;
            private String creditcard_packages_id;
            private String name;
            private String sub_text;
            private String scenario;
            private String type;
            private String qatar_value;
            private String kuwait_value;
            private String doller_value;
            private String status;
            private String created_at;
            private String duration;


            public String getId() {
                return id;
            }

            public String getCreditcard_packages_id() {
                return creditcard_packages_id;
            }

            public String getName() {
                return name;
            }

            public String getSub_text() {
                return sub_text;
            }

            public String getScenario() {
                return scenario;
            }

            public String getType() {
                return type;
            }

            public String getQatar_value() {
                return qatar_value;
            }

            public String getKuwait_value() {
                return kuwait_value;
            }

            public String getDoller_value() {
                return doller_value;
            }

            public String getStatus() {
                return status;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getDuration() {
                return duration;
            }


            public void setId(String id) {
                this.id = id;
            }

            public void setCreditcard_packages_id(String creditcard_packages_id) {
                this.creditcard_packages_id = creditcard_packages_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSub_text(String sub_text) {
                this.sub_text = sub_text;
            }

            public void setScenario(String scenario) {
                this.scenario = scenario;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setQatar_value(String qatar_value) {
                this.qatar_value = qatar_value;
            }

            public void setKuwait_value(String kuwait_value) {
                this.kuwait_value = kuwait_value;
            }

            public void setDoller_value(String doller_value) {
                this.doller_value = doller_value;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }

        /**
         * Same fields as OoredooUsers but a separate type, so code handling both lists deals with
         * two classes, and a field change must be made in both.
         */
        public class NonOoredooUsers {
            private String id;
            private String creditcard_packages_id;
            private String name;
            private String sub_text;
            private String scenario;
            private String type;
            private String qatar_value;
            private String kuwait_value;
            private String doller_value;
            private String status;
            private String created_at;
            private String duration;


            public String getId() {
                return id;
            }

            public String getCreditcard_packages_id() {
                return creditcard_packages_id;
            }

            public String getName() {
                return name;
            }

            public String getSub_text() {
                return sub_text;
            }

            public String getScenario() {
                return scenario;
            }

            public String getType() {
                return type;
            }

            public String getQatar_value() {
                return qatar_value;
            }

            public String getKuwait_value() {
                return kuwait_value;
            }

            public String getDoller_value() {
                return doller_value;
            }

            public String getStatus() {
                return status;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getDuration() {
                return duration;
            }


            public void setId(String id) {
                this.id = id;
            }

            public void setCreditcard_packages_id(String creditcard_packages_id) {
                this.creditcard_packages_id = creditcard_packages_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSub_text(String sub_text) {
                this.sub_text = sub_text;
            }

            public void setScenario(String scenario) {
                this.scenario = scenario;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setQatar_value(String qatar_value) {
                this.qatar_value = qatar_value;
            }

            public void setKuwait_value(String kuwait_value) {
                this.kuwait_value = kuwait_value;
            }

            public void setDoller_value(String doller_value) {
                this.doller_value = doller_value;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }

    }
}
