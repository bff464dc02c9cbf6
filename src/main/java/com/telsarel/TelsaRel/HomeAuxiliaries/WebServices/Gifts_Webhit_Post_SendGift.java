/*
 * Sends a gift for an offer by posting a JSON body to the sendGiftOffer endpoint and reports the
 * outcome through an IWebCallback. requestSendGift builds the body from its arguments, wraps it as
 * a UTF-8 entity, sets auth headers and a 15-second timeout, and hands the POST to
 * ResponseHandler. The handler decodes the reply with Gson into ResponseModel, whose Data carries
 * the gift's id, parties, offer, dates and status. The handler keeps that model in the static
 * responseObject, shared by all instances, and passes the callback only a success flag and the
 * server's message.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;
import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

public class Gifts_Webhit_Post_SendGift {


    private AsyncHttpClient mClient = new AsyncHttpClient();
    public Context mContext;
    /**
     * Static, and overwritten by each parsed reply before the callback runs, so read it inside
     * onWebResult. 404, 0 and 401 failures leave it untouched.
     */
    public static ResponseModel responseObject;
    /**
     * Asynchronous; it returns before the POST completes. isRedeemed is sent as the number 1 or 0
     * under the key isRedeeme, while canSendGift goes out as a JSON boolean. Example: isRedeemed
     * true and canSendGift false yield "isRedeeme":1 and "can_send_gift":false. AppConfig's mUser
     * must be set or the header lines throw.
     */
    public void requestSendGift(Context context,String receiverPhone,String reciverName,String senderName, int offerId,boolean isRedeemed,boolean canSendGift, final IWebCallback webCallback){
        String baseUrl = ((AppConfig.getInstance().getBaseUrlApiMobileQatar_V2()));
        String apiUrl = "sendGiftOffer";
        String url = baseUrl+apiUrl;
        StringEntity entity;

        JSONObject jsonBody = new JSONObject();
        try{

            // JSONObject.put with a null value removes the key, so a null name or phone is omitted
            // from the body rather than sent as null.
            jsonBody.put("receiver_name",reciverName);
            jsonBody.put("receiver_phone",receiverPhone);//phoneNumber
            jsonBody.put("sender_name",senderName);
            jsonBody.put("offer_id",offerId);
            jsonBody.put("isRedeeme",isRedeemed?1:0);
            jsonBody.put("can_send_gift",canSendGift);
        }catch (Exception e){}//EOC for catch.

        try {
            // If building the entity fails, entity is left null and the POST is still issued.
            entity = new StringEntity(jsonBody.toString(), "UTF-8");
        }catch (Exception e){e.printStackTrace();
            entity = null;}//EOC for catch.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0,15000);
        mClient.setTimeout(15000);

        mClient.post(mContext,url,entity,"application/json",new ResponseHandler(webCallback));
    }


    /**
     * Gson maps JSON keys onto these fields by name; absent keys leave status at 0 and references
     * null. Only message is read by the handler.
     */
    public class ResponseModel {

        private int status;
        private String message;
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

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * Dates and status stay raw strings, and the int ids read 0 when their keys are absent.
         */
        public class Data {

            private int id;
            private String receiver_name;
            private String receiver_phone;
            private String sender_name;
            private int offer_id;
            private int sender_id;
            private String start_datetime;
            private String end_datetime;
            private String status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public void setReceiver_name(String receiver_name) {
                this.receiver_name = receiver_name;
            }

            public String getReceiver_phone() {
                return receiver_phone;
            }

            public void setReceiver_phone(String receiver_phone) {
                this.receiver_phone = receiver_phone;
            }

            public String getSender_name() {
                return sender_name;
            }

            public void setSender_name(String sender_name) {
                this.sender_name = sender_name;
            }

            public int getOffer_id() {
                return offer_id;
            }

            public void setOffer_id(int offer_id) {
                this.offer_id = offer_id;
            }

            public int getSender_id() {
                return sender_id;
            }

            public void setSender_id(int sender_id) {
                this.sender_id = sender_id;
            }

            public String getStart_datetime() {
                return start_datetime;
            }

            public void setStart_datetime(String start_datetime) {
                this.start_datetime = start_datetime;
            }

            public String getEnd_datetime() {
                return end_datetime;
            }

            public void setEnd_datetime(String end_datetime) {
                this.end_datetime = end_datetime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }

    /**
     * One handler per request. Static nested, so it keeps no link to an outer instance and
     * publishes results only via responseObject and the callback.
     */
    static class ResponseHandler extends AsyncHttpResponseHandler {
        final IWebCallback webCallback;

        ResponseHandler(IWebCallback iWebCallback) {
            this.webCallback = iWebCallback;
        }
        /**
         * 200 reports true with the server message, and 204 reports true with "" when no body
         * came. Any other code seen here reports false with the message, so 201 with
         * {"message":"sent"} gives onWebResult(false, "sent"). Exceptions such as malformed JSON
         * go to onWebException.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // Outside 204, a null or empty body ends in onWebException, not onWebResult.
                Gifts_Webhit_Post_SendGift.ResponseModel jsonResponse = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), Gifts_Webhit_Post_SendGift.ResponseModel.class);
                Gifts_Webhit_Post_SendGift.responseObject = jsonResponse;
                switch (statusCode) {
                    case 200:
                        this.webCallback.onWebResult(true, jsonResponse.getMessage());
                        break;
                    case 204:this.webCallback.onWebResult(true, jsonResponse == null ? "" : jsonResponse.getMessage());
                        break;
                    default:
                        this.webCallback.onWebResult(false, jsonResponse.getMessage());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.webCallback.onWebException(e);
            }
        }
        /**
         * 404 gives false with "404", and status 0 goes to AppHelper.sendNetworkError. 401
         * navigates to login without calling the callback at all.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
            switch (statusCode) {
                case 404:
                    this.webCallback.onWebResult(false, "404");
                    return;
                case 0: AppHelper.sendNetworkError(this.webCallback, false);
                    return;
                case 401: AppConfig.getInstance().navtoLogin();
                    return;
                default:
                    // Other codes read the server's message from the body; a null, empty or
                    // non-JSON body throws and ends in onWebException. Example: 422 with
                    // {"message":"Invalid phone"} gives onWebResult(false, "Invalid phone").
                    try {
                        Gifts_Webhit_Post_SendGift.ResponseModel jsonResponse = new Gson().fromJson(new String(responseBody, "UTF-8"), Gifts_Webhit_Post_SendGift.ResponseModel.class);
                        Gifts_Webhit_Post_SendGift.responseObject = jsonResponse;
                        this.webCallback.onWebResult(false, jsonResponse.getMessage());
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        this.webCallback.onWebException(ex);
                        return;
                    }
            }
        }
    }
}
