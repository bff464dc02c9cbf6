/*
 * Requests a payment page address for a subscription package. It uses a GET whose query carries
 * the package id, amount, discount id, payment method, phone and email, plus the usual
 * authorization and app id headers. The handler parses the body into ResponseModel, stores it
 * statically and reports success for 200 or 204. The caller then reads getData().getNew_card_url()
 * from the static field. Status 0 and 401 are handled without calling the callback.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Asks for the card payment page of a subscription package (Vista Money). The page address comes
 * back in data.new_card_url, kept in the static responseObject; 200 and 204 report success.
 */
public class VistaMoneyDirectionUrl_WebHit_get_Url {

    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * offerId is sent under the name creditcard_package_id. No argument is checked for null or
     * empty before sending.
     */
    public void getVistaMoneyDirectionUrl(Context context, String offerId, double price, String discountId, String paymentMethod, String phone, String email, final IWebCallback callback) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar_V2() + "getSubscriptionPaymentUrl";
        RequestParams params = new RequestParams();
        params.put("creditcard_package_id", offerId);
        // The amount is the double's Java text form: 25 becomes "25.0", 12.5 becomes "12.5", and
        // values of 10 000 000 or more switch to exponent form such as "1.0E7". No rounding or
        // currency formatting is applied.
        params.put("amount", String.valueOf(price));
        params.put("discount_id", discountId);
        params.put("payment_method", paymentMethod);
        params.put("phone", phone);
        params.put("email", email);

        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        // Because this is a GET, every parameter above, phone and email included, is sent in the
        // URL query string.
        mClient.get(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // getData() can still be null after a success if the body has no data object,
                    // so check it before reading new_card_url.
                    responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    if (statusCode == 200 || statusCode == 204) {
                        callback.onWebResult(true, responseObject.getMessage());
                    } else {
                        callback.onWebResult(false, responseObject.getMessage());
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
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            // Error bodies reuse ResponseModel to carry the message. A null body
                            // throws in new String and is reported through onWebException.
                            responseObject = new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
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

    public class ResponseModel {

        private String message;
        private Data data;

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public class Data {

            private String new_card_url;

            public String getNew_card_url() {
                return new_card_url;
            }
        }
    }
}
