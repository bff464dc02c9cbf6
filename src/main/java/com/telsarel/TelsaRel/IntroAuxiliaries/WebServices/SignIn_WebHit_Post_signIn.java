/*
 * Signs the user in with a phone number or email plus a pin by POSTing to signIn under the Qatar
 * mobile base URL. The request also carries the device type, a device description, an optional
 * device id and the token argument. On HTTP 200 the returned data is copied field by field into
 * AppConfig's user, which is marked logged in and saved before the callback fires; 204 reports
 * success and stores nothing. Both 2xx and error bodies land in the static responseObject, and
 * status 0 yields the app's network error message.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries.WebServices;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

public class SignIn_WebHit_Post_signIn {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    public static ResponseModel responseObject;

    public void requestSignIn(final Context context, final IWebCallback callback, String mEmail, String countryCode,
                              String mPhoneNumber, final String mPin, String mToken, String deviceId) {
        String mSignInUrl = AppConfig.getInstance().getBaseUrlApiMobileQatar().concat("signIn");
        // Pipe-separated description built from Build: "Android|" followed by the OS release,
        // brand and model, so release 12 gives "Android|12|brand|model".
        final String deviceInfo = "Android|" + Build.VERSION.RELEASE + "|" + Build.BRAND + "|" + Build.MODEL;
        RequestParams params = new RequestParams();
        // A non-empty phone wins, and the email is then not sent at all. Phone and deviceId must
        // both be non-null, because length() is called on them before any request starts.
        if (mPhoneNumber.length() > 0)
            params.put("phone", countryCode + mPhoneNumber);
        else
            params.put("email", mEmail);
        // device_id is left out entirely when it is empty rather than sent blank.
        if (deviceId.length() > 0)
            params.put("device_id", deviceId);
        // The pin is sent as the password field; after a 200 only a masked form of it is kept on
        // the user.
        params.put("password", mPin);
        params.put("deviceType", "android");
        params.put("device_info", deviceInfo);
        params.put("token", mToken);

        // The Authorization header is a fixed value, not a user token; the token from the response
        // replaces it for later signed-in requests.
        mClient.addHeader("Authorization", "YOUR_AUTHORIZATION_KEY");
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(mSignInUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    String result = new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(result, ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                            // data must be present on a 200. The setters run one by one, so if a
                            // step throws (null data, or an empty pin for the mask) the fields
                            // already set stay on the user. Logged-in is then not set, nothing is
                            // saved, and the catch calls onWebException.
                            ResponseModel.Data data = responseObject.getData();
                            // The numeric id is stored as text: 42 becomes "42".
                            AppConfig.getInstance().mUser.setmUserId(data.getId() + "");
                            AppConfig.getInstance().mUser.setmName(data.getName());
                            AppConfig.getInstance().mUser.setmEmail(data.getEmail());
                            AppConfig.getInstance().mUser.setmPhoneNumber(data.getPhone());
                            AppConfig.getInstance().mUser.setmGender(data.getGender());
                            AppConfig.getInstance().mUser.setmDob(data.getDob());
                            AppConfig.getInstance().mUser.setmNationality(data.getNationality());
                            AppConfig.getInstance().mUser.setmAuthorizationToken(data.getAuthorization());
                            // Masked pin: first and last digit
                            AppConfig.getInstance().mUser.setmPinCode(mPin.charAt(0) + "**" + mPin.charAt(mPin.length() - 1));
                            // With the mask above, a pin "1234" is stored as "1**4". Subscribed is
                            // true only for the value 1, so 0 or 2 both give false.
                            AppConfig.getInstance().mUser.setSubscribed(data.getSubscribed() == 1);
                            // Logged-in is set before saveUserData so the saved state includes it,
                            // and the callback runs only after saving.
                            AppConfig.getInstance().mUser.setLoggedIn(true);
                            AppConfig.getInstance().saveUserData();
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        // 204 reports success but leaves the user object untouched.
                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        // Other 2xx statuses parse but report failure with the server's message.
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
                // Any non-zero error status, 401 included, is parsed as a JSON body; a null body
                // throws inside the try and ends in onWebException.
                if (statusCode != 0) {
                    try {
                        Gson gson = new Gson();
                        String result = new String(responseBody, "UTF-8");
                        responseObject = gson.fromJson(result, ResponseModel.class);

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

        public class InterestTag {
            @SerializedName("created_at")
            private String createdAt;
            @Expose
            private Long id;
            @Expose
            private String image;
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

            public String getTitle() {
                return title;
            }
        }

        /**
         * Gson fills fields by name, so the keys are id, name, email, phone, gender, nationality,
         * Authorization and subscribed, with DOB upper case through SerializedName.
         */
        public class Data {
            private int id;
            private String name;
            private String email;
            private String phone;
            private String gender;
            @SerializedName("DOB")
            private String dob;
            private String nationality;
            /**
             * The capitalised name matches the JSON key "Authorization". Through
             * setmAuthorizationToken it becomes the Authorization header that later requests read
             * from the user.
             */
            private String Authorization;
            /**
             * An integer flag; sign-in treats only 1 as subscribed.
             */
            private int subscribed;
            /**
             * Both tag lists are parsed but not copied to the user; after sign-in they are
             * reachable only through responseObject.
             */
            @SerializedName("interest_tags")
            private ArrayList<InterestTag> interestTags;
            @SerializedName("user_interest_tags")
            private ArrayList<InterestTag> userInterestTags;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEmail() {
                return email;
            }

            public String getPhone() {
                return phone;
            }

            public String getGender() {
                return gender;
            }

            public String getDob() {
                return dob;
            }

            public String getNationality() {
                return nationality;
            }

            public String getAuthorization() {
                return Authorization;
            }

            public int getSubscribed() {
                return subscribed;
            }

            public ArrayList<InterestTag> getInterestTags() {
                return interestTags;
            }

            public ArrayList<InterestTag> getUserInterestTags() {
                return userInterestTags;
            }
        }
    }
}
