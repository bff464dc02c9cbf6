/*
 * Sends profile changes as a POST to updateProfile and reports the server's answer through an
 * IWebCallback. requestUpdateProfile adds only the fields the caller filled in, always adds a
 * fixed network value, and sets the token, app id and lang headers. On HTTP 200 after a password
 * change it also writes a masked PIN into the stored user and saves it. Local state therefore
 * changes only after the server accepted the update. The parsed reply is kept in the static
 * responseObject.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.Utility;

import cz.msebera.android.httpclient.Header;

public class Profile_Webhit_Post_updateProfile {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    public Context mContext;
    /**
     * Static and shared by all instances; each response overwrites it.
     */
    public static ResponseModel responseObject;

    /**
     * name, pwd, email and gender must be non-null because their length is read; nationality is
     * read only when isFirstTime is true. An empty string leaves that key out of the request.
     */
    public void requestUpdateProfile(final Context context, final IWebCallback callback, final String name, final String nationality, final String pwd, final String oldpwd,
                                     final String email, final String gender, final boolean isFirstTime, final String language_preference) {

        String strAPICall = "updateProfile";
        String strUrl = AppConfig.getInstance().Config_BaseUrl + strAPICall;
        mContext = context;
        final RequestParams params = new RequestParams();
        // nationality is sent only on the first-time path and is otherwise dropped even when
        // given.
        if (isFirstTime) {
            params.put("nationality", nationality);
        }
        // old_password is sent together with any new password, whatever its own length.
        if (pwd.length() > 0) {
            params.put("password", pwd);
            params.put("old_password", oldpwd);
        }

        if (name.length() > 0) {
            params.put("name", name);
        }
        if (email.length() > 0) {
            params.put("email", email);
        }
        if (gender.length() > 0) {
            params.put("gender", gender);
        }
        // Added to every request with the same fixed value.
        params.put("network", "ooredoo");
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        // The language comes from the argument, not from the stored user.
        mClient.addHeader("lang", language_preference);
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15 * 1000);
        mClient.setTimeout(15 * 1000);
        // RequestParams are sent as the POST body to updateProfile.
        mClient.post(strUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String strResponse = responseBody != null ? new String(responseBody, "UTF-8") : "";
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(strResponse, ResponseModel.class);

                    final int HTTP_SUCCESS = 200;
                    final int HTTP_NODATA = 204;

                    switch (statusCode) {
                        case HTTP_NODATA:

                            // A 204 with no body parses to null, so null is passed as the message.
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
                            break;
                        case HTTP_SUCCESS:
                            // pwd is the captured method argument, so the PIN is derived from what
                            // was sent, not from the reply.
                            if (pwd.length() > 0) {
                                // Store only the first two characters of the new PIN, masked
                                String mSubstringPinCode = pwd.substring(0, 2);
                                // With pwd "1234" this stores "12**". A one-character pwd makes
                                // substring throw after the server accepted it, and the catch
                                // reports that through onWebException.
                                mSubstringPinCode = mSubstringPinCode + "**";
                                AppConfig.getInstance().mUser.setmPinCode(mSubstringPinCode);
                                // The user is saved before the callback, so the callback already
                                // sees the new masked value.
                                AppConfig.getInstance().saveUserData();
                            }
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:
                            // Any 2xx other than 200 and 204 is reported as false with the
                            // server's message.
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
                switch (statusCode) {
                    case 0:
                        callback.onWebResult(false, Utility.getLocalizedContent(mContext, R.string.connection_not_available));
                        break;
                    // No callback method is called on 401.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            // A null error body makes this throw, and the catch reports it through
                            // onWebException.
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
     * Reply envelope; data is a plain string here, not a nested object.
     */
    public class ResponseModel {
        private String data;
        private String message;
        private int status;

        public String getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
