/*
 * Asks the server whether a phone number or an email is known and reports the outcome to an
 * IWebCallback. The check flag picks the endpoint and parameter: true posts to checkPhone with
 * "974" placed before the number, and false posts to checkEmail with the value unchanged. Statuses
 * 200 and 204 report true with the server's message. On failure, 400, 404, 409 and 500 report the
 * app's network error message joined to the error's own message without reading the body, while
 * any other non-zero status parses the body for its message.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

public class SignUp_WebHit_Post_checkPhoneEmail {

    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Static and shared by all instances; each parsed reply replaces it.
     */
    public static ResponseModel responseObject;

    /**
     * number holds either the phone digits or the email address, depending on check.
     */
    public void requestcheckPhoneEmail(final Context context, final IWebCallback callback, String number, boolean check) {
        String loginUrl = "";
        RequestParams params = new RequestParams();

        if (check) {
            loginUrl = AppConfig.getInstance().getBaseUrlApiMobileQatar().concat("checkPhone");
            // For example, check true with "55512345" sends phone=97455512345.
            params.put("phone", "974" + number);
        } else {
            loginUrl = AppConfig.getInstance().getBaseUrlApiMobileQatar().concat("checkEmail");
            params.put("email", number);
        }

        mClient.addHeader("Authorization", "YOUR_AUTHORIZATION_KEY");
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // No retries; 15000 ms limit on connecting and on the response.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(loginUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Gson gson = new Gson();
                    // A null body makes this constructor throw, which the catch reports through
                    // onWebException.
                    String result = new String(responseBody, "UTF-8");
                    responseObject = gson.fromJson(result, ResponseModel.class);

                    switch (statusCode) {
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        // 204 is handled the same as 200, as success.
                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        // Any other 2xx status is reported as false with the server's message.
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
                if (statusCode != 0) {
                    switch (statusCode) {
                        // These statuses never read the body: the text is getNetworkErrorMessage()
                        // with error.getMessage() appended directly, with no separator.
                        case HttpStatus.SC_BAD_REQUEST:
                        case HttpStatus.SC_NOT_FOUND:
                            callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage() + error.getMessage());
                            break;
                        case HttpStatus.SC_CONFLICT:
                            callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage() + error.getMessage());
                            break;
                        case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                            callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage() + error.getMessage());
                            break;
                        // Remaining statuses, for example 401 or 422, expect a JSON body and
                        // forward its message; a null or non-JSON body ends in onWebException.
                        default:
                            try {
                                Gson gson = new Gson();
                                String result = new String(responseBody, "UTF-8");
                                responseObject = gson.fromJson(result, ResponseModel.class);

                                callback.onWebResult(false, responseObject.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onWebException(e);
                            }
                            break;
                    }
                } else {
                    // A status of 0 means no HTTP response arrived, so only the network error
                    // message is sent.
                    callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                }
            }
        });
    }

    /**
     * Gson fills data, message and status from the reply keys of the same names; only message is
     * read here.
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
