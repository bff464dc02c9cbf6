/*
 * Registers a new user account and, on a 201 reply, copies the submitted profile plus the
 * server-issued id and authorization token into AppConfig's user, marks it logged in and saves it.
 * requestSignUp builds form parameters, adding the optional ones only when non-empty, posts them
 * asynchronously, and the handler maps the status to an IWebCallback result. ResponseModel and its
 * nested Data mirror the JSON reply, and the interest tag list reuses the InterestTag type from
 * the sign-in response model. Failures that carry a status pass on the server's message, and
 * failures without one pass on the app's network error message.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries.WebServices;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SignUp_WebHit_Post_addUser {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Static and shared by all instances; each parsed reply overwrites it.
     */
    public static ResponseModel responseObject;

    public void requestSignUp(final Context context, final IWebCallback callback, final String mFullName, final String mEmail,
                              final String mGender, String countryCode, final String mPhoneNumber, final String mBirthYear, String mToken, String deviceId) {
        String mSignUpUrl = AppConfig.getInstance().getBaseUrlApiMobileQatar().concat("addUser");
        // Pipe-joined device summary; for example release "13", brand "acme", model "m1" gives
        // "Android|13|acme|m1".
        final String deviceInfo = "Android|" + Build.VERSION.RELEASE + "|" + Build.BRAND + "|" + Build.MODEL;
        RequestParams params = new RequestParams();
        // Name, gender, email and device id are sent only when non-empty; calling length()
        // requires each of them to be non-null.
        if (mFullName.length() > 0)
            params.put("name", mFullName);
        if (mGender.length() > 0)
            params.put("gender", mGender);
        if (mEmail.length() > 0)
            params.put("email", mEmail);

        if (deviceId.length() > 0)
            params.put("device_id", deviceId);

        // These fields are always sent. DOB is built as January 1 of the birth year, so "1990"
        // becomes "1990-01-01".
        params.put("phone", countryCode + mPhoneNumber);
        params.put("DOB", mBirthYear + "-01-01");
        params.put("network", "ooredoo");
        params.put("password", mBirthYear);
        params.put("deviceType", "android");
        params.put("device_info", deviceInfo);
        params.put("token", mToken);

        mClient.addHeader("Authorization", "YOUR_AUTHORIZATION_KEY");
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries; 15000 ms limit on connecting and on the response.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(mSignUpUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // A null body becomes "", which Gson parses to null.
                    String result = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(result, SignUp_WebHit_Post_addUser.ResponseModel.class);
                    switch (statusCode) {
                        // 201 is the only status that stores the account locally; a 200 falls
                        // through to the default branch and is reported as a failure.
                        case 201:
                            AppConfig.getInstance().mUser.setmName(mFullName);
                            // Appending "" turns the numeric id into the string the user model
                            // stores.
                            AppConfig.getInstance().mUser.setmUserId(responseObject.getData().getId() + "");
                            AppConfig.getInstance().mUser.setmEmail(mEmail);
                            // The stored phone gets a "965" prefix when the app id is "4" and
                            // "974" otherwise, instead of the countryCode sent to the server;
                            // getmAppId() must be non-null here.
                            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4"))
                                AppConfig.getInstance().mUser.setmPhoneNumber("965" + mPhoneNumber);
                            else
                                AppConfig.getInstance().mUser.setmPhoneNumber("974" + mPhoneNumber);

                            AppConfig.getInstance().mUser.setmGender(mGender);
                            AppConfig.getInstance().mUser.setmDob(mBirthYear + "-01-01");
                            AppConfig.getInstance().mUser.setmNetworkType("ooredoo");
                            AppConfig.getInstance().mUser.setmNationality("");
                            // This is the token that SignUp_WebHit_Get_sendMT later reads for its
                            // Authorization header.
                            AppConfig.getInstance().mUser.setmAuthorizationToken(responseObject.getData().getAuthorization());

                            // Masked pin: first and last digit of the birth year
                            String mCurrentPinCode = mBirthYear;
                            // parseInt throws on a non-numeric year, and the outer catch then
                            // reports onWebException with the fields above already set but nothing
                            // saved. For example, 1987 gives digit1 = 1987 / 1000 % 10 = 1 and
                            // digit4 = 7, stored as "1**7".
                            int mPin = Integer.parseInt(mCurrentPinCode);
                            int digit1 = mPin / 1000 % 10;
                            int digit4 = mPin % 10;

                            AppConfig.getInstance().mUser.setmPinCode(digit1 + "**" + digit4);
                            // The logged-in flag is set before saveUserData so that the saved user
                            // includes it.
                            AppConfig.getInstance().mUser.setLoggedIn(true);
                            AppConfig.getInstance().saveUserData();

                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        // 204 reports success, with "" when nothing parsed, but leaves the stored
                        // user unchanged.
                        case 204: {
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : "");
                            break;
                        }
                        // Any other 2xx status is reported as a failure with the server's message.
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
                // A status of 0 means no HTTP response arrived, so the network error message is
                // used instead of a body.
                if (statusCode != 0) {
                    try {
                        Gson gson = new Gson();
                        String result = new String(responseBody, "UTF-8");
                        responseObject = gson.fromJson(result, SignUp_WebHit_Post_addUser.ResponseModel.class);
                        // The raw error body is logged at debug level before its message is
                        // forwarded.
                        Log.d("hsasdfhdslkhf", "onFailure: " + result);

                        callback.onWebResult(false, responseObject.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onWebException(e);
                    }
                } else {
                    callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                }
            }
        });
    }

    /**
     * Reply shape for addUser. premierUserRegistered is a Boolean object, so it stays null when
     * the key is absent.
     */
    public class ResponseModel {
        private Data data;
        private String message;
        private int status;
        private Boolean premierUserRegistered;

        public Data getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public Boolean getPremierUserRegistered() {
            return premierUserRegistered;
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

        public void setPremierUserRegistered(Boolean premierUserRegistered) {
            this.premierUserRegistered = premierUserRegistered;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public class InterestTag {
            @SerializedName("created_at")
            private String createdAt;
            @Expose
            private Long id;
            @Expose
            private String image;
            @Expose
            private String tags;
            @Expose
            private String title;

            public String getCreatedAt() {
                return createdAt;
            }

            public Long getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getTags() {
                return tags;
            }

            public String getTitle() {
                return title;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Gson matches field names exactly: the capitalised Authorization field reads the
         * "Authorization" key, premier_user and business_user read snake_case keys, and
         * interest_tags is mapped by annotation to the sign-in InterestTag type.
         */
        public class Data {
            private int id;
            private String Authorization;
            private int eligibility;
            private String premier_user;
            private String business_user;
            private String verificationCode;

            public String getBusiness_user() {
                return business_user;
            }

            public String getVerificationCode() {
                return verificationCode;
            }

            public void setVerificationCode(String verificationCode) {
                this.verificationCode = verificationCode;
            }

            @SerializedName("interest_tags")
            private List<SignIn_WebHit_Post_signIn.ResponseModel.InterestTag> interestTags;

            public List<SignIn_WebHit_Post_signIn.ResponseModel.InterestTag> getInterestTags() {
                return interestTags;
            }

            public void setInterestTags(List<SignIn_WebHit_Post_signIn.ResponseModel.InterestTag> interestTags) {
                this.interestTags = interestTags;
            }

            public int getId() {
                return id;
            }

            public String getPremier_user() {
                return premier_user;
            }

            public int getEligibility() {
                return eligibility;
            }

            public void setEligibility(int eligibility) {
                this.eligibility = eligibility;
            }

            /**
             * Both getPremierUser and getPremier_user return premier_user, and setPremierUser and
             * setPremier_user both write it.
             */
            public String getPremierUser() {
                return premier_user;
            }

            public void setPremierUser(String isPremierUser) {
                this.premier_user = isPremierUser;
            }

            public void setBusiness_user(String business_user) {
                this.business_user = business_user;
            }

            public String getAuthorization() {
                return Authorization;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPremier_user(String premier_user) {
                this.premier_user = premier_user;
            }

            public void setAuthorization(String Authorization) {
                this.Authorization = Authorization;
            }
        }
    }
}
