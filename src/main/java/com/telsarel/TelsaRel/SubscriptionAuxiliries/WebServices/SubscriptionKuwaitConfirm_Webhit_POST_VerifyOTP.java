/*
 * Posts a phone number, transaction id and OTP code to the Kuwait API's otp/verify endpoint and
 * reports the outcome through an IWebCallback. The request runs asynchronously on the instance's
 * AsyncHttpClient. Both onSuccess and onFailure parse the JSON body with Gson into ResponseModel
 * and store it in the static responseObject. They then call either onWebResult or onWebException.
 * Unlike the charge and OTP-generate hits, a successful result here passes the server's message
 * back to the callback.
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

public class SubscriptionKuwaitConfirm_Webhit_POST_VerifyOTP {
    private AsyncHttpClient mClient;
    private Context mContext;
    /**
     * Static, so every instance shares it. It holds whichever reply was parsed last, success or
     * error, and each new reply overwrites it.
     */
    public static ResponseModel responseObject;

    public SubscriptionKuwaitConfirm_Webhit_POST_VerifyOTP()
    {
        mClient = new AsyncHttpClient();
    }

    /**
     * Despite its name, this method sends the verification request. It returns at once, and the
     * callback fires later from the response handler.
     */
    public void generateOTP(final Context _context, final IWebCallback callback, String _phoneNumber, String _transctionId, String _otpCode)
    {
        String mURL = AppConfig.getInstance().getBaseUrlApiPortKuwait() + "otp/verify";
        mContext = _context;
        RequestParams params = new RequestParams();
        params.put("phoneNumber", _phoneNumber);
        params.put("transactionId", _transctionId);
        params.put("otpCode", _otpCode);

        // Both header values are read from AppConfig's current user at call time, so a null mUser
        // throws here before any request goes out.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries means a failed attempt goes straight to onFailure. setTimeout then allows
        // 15 * 1000 = 15000 ms for connecting and for the response.
        mClient.setMaxRetriesAndTimeout(0, 15 * 1000);
        mClient.setTimeout(15 * 1000);
        mClient.post(mURL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // A body that is not valid JSON, or an empty body that leaves responseObject null,
                // throws inside this block. That case is routed to onWebException instead of
                // onWebResult.
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(responseString, ResponseModel.class);
                    // onSuccess also receives other 2xx codes, so a 201, for example, is reported
                    // as false with the server's message. Only exactly 200 counts as verified.
                    if(statusCode != 200)
                    {
                        callback.onWebResult(false, responseObject.getMessage());
                    }
                    else {
                        callback.onWebResult(true, responseObject.getMessage());
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onWebException(ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The client reports status 0 when no HTTP response arrived, such as after the
                // 15000 ms timeout or a dropped connection. That case becomes a network error
                // rather than a parsed message.
                if (statusCode == 0)
                    AppHelper.sendNetworkError(callback, false);
                else if (statusCode == 401) {
                    // A 401 calls navtoLogin and never invokes the callback, so nothing reaches
                    // onWebResult or onWebException in this case.
                    AppConfig.getInstance().navtoLogin();
                }
                else {

                    // Any other failing status, e.g. 400 or 500, must carry a JSON body whose
                    // message is passed on as a false result. A null or non-JSON body lands in
                    // onWebException.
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
    /**
     * Gson target for both success and error bodies, filled from the JSON keys data, message and
     * status. A missing key leaves the field null or 0.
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
         * Payload of a verify reply. getPhoneNumbe and setPhoneNumbe read and write the
         * phoneNumber field, which Gson fills from the phoneNumber key.
         */
        public class Data {

            private String phoneNumber;
            private String sequenceNumber;
            private String transactionId;

            public String getPhoneNumbe() {
                return phoneNumber;
            }

            public String getSequenceNumber() {
                return sequenceNumber;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public void setPhoneNumbe(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public void setSequenceNumber(String sequenceNumber) {
                this.sequenceNumber = sequenceNumber;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }

        }
    }
}
