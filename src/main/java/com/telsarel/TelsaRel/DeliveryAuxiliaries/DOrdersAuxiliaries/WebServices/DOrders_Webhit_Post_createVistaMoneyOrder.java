/*
 * Sends a delivery order to the server as a JSON POST and reports the HTTP outcome through an
 * IWebCallback. createOrder serializes the order model with Gson, adds the current user's
 * authorization and app id headers from AppConfig, turns off retries, and posts asynchronously.
 * The result arrives later in one of two handler callbacks. Each callback parses any body into
 * ResponseModel, stores it in the static responseObject, and picks the success flag and message
 * from the HTTP status code. ResponseModel and its nested classes mirror the JSON the server
 * returns so that Gson can fill them by field name.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

public class DOrders_Webhit_Post_createVistaMoneyOrder {
    /**
     * Shared by every instance and overwritten by each parsed response, including the 403, 406 and
     * 422 error bodies. The 0, 401 and default failure paths leave whatever an earlier call stored
     * here, so callers reading it after a callback should know which path ran.
     */
    public static ResponseModel responseObject;
    /**
     * One client per instance, so headers and timeouts set in createOrder stay on this client for
     * later calls made through the same object.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Assigned at the start of createOrder from the parameter of the same name, which shadows this
     * field inside that method.
     */
    public Context mContext;
    /**
     * Returns as soon as the request is queued, and the outcome comes later through webCallback.
     * AppConfig.getInstance().mUser must be non-null before this is called, because the header
     * lines below dereference it outside any try block.
     */
    public void createOrder(Context mContext, final IWebCallback webCallback, boolean isCartPayment, DModel_Order model) {
        // AppConfig builds the full delivery URL from this endpoint name.
        String URL = AppConfig.getInstance().getDeliveryURL("createVistaMoneyOrderV2");
        this.mContext = mContext;
        // Stays null if serialization or entity creation throws, and the post below still runs
        // with that null entity.
        StringEntity se = null;
        try {
           // Gson writes each non-null field of the model under its field name or its
           // SerializedName, if it has one; passing the class fixes which type's fields are used.
           String json = new Gson().toJson(model,DModel_Order.class);
            // The entity is encoded as UTF-8 so that non-ASCII text in the order reaches the
            // server unchanged. The content type is supplied separately in the post call.
            se = new StringEntity(json, "UTF-8");
            Log.d("createOrderJson", "createOrder:DOrders_Webhit_Post_createVistaMoneyOrder "+json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token and app id come from the logged-in user at the moment of the call. A 401
        // response below sends the app to the login screen rather than retrying with a new token.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());

        // Zero retries means a timed-out or failed order POST is not resent automatically, which
        // keeps the same order from being submitted twice by the client itself.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        // Sets the client timeout to 15000 ms, which matches the value passed to the retry setting
        // above.
        mClient.setTimeout(15000);
        mClient.post(mContext, URL, se, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Gson gson = new Gson();
                    String responseJson = new String(response, "UTF-8");
                    responseObject = gson.fromJson(responseJson, ResponseModel.class);
                    Log.d("createOrderJson", "createOrder:onSuccess "+responseJson);
                    // Only 200 and 204 count as success; any other 2xx code, for example 201,
                    // reaches the default case and is reported as false with the server's message.
                    switch (statusCode) {
                        case 204:
                            webCallback.onWebResult(true, responseObject.getMessage());
                            break;
                        case 200:
                            webCallback.onWebResult(true, responseObject.getMessage());
                            break;

                        default:
                            webCallback.onWebResult(false, responseObject.getMessage());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    webCallback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String json = null;
                try {
                    // connection failures deliver no response body
                    if (errorResponse != null) {
                        json = new String(errorResponse, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // Logs "null" when there was no body.
                Log.d("createOrderJson", "createOrder:onFailure "+json);
                switch (statusCode) {
                    // No callback is invoked on 401, so the caller's webCallback never hears about
                    // this request; the app is sent to login instead.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 422:
                    // Both codes share one path. The body is read directly from errorResponse, so
                    // a missing body throws inside the try and is reported through onWebException.
                    case 403:
                        // these codes are reported as a result carrying the response status
                        try {
                            Gson gson = new Gson();
                            responseObject = gson.fromJson(new String(errorResponse, "UTF-8"), ResponseModel.class);
                            // Success is reported as true, with the status number taken from the
                            // JSON body rather than the HTTP code. For example, a body containing
                            // "status": 403 yields the string "403", and a body with no status
                            // field yields "0".
                            webCallback.onWebResult(true, responseObject.getStatus() + "");
                        } catch (Exception ue) {
                            ue.printStackTrace();
                            webCallback.onWebException(ue);
                        }
                        break;
                    // Reported as a failure carrying the server's message. If the body has no
                    // message field, the string concatenation turns the null into the text "null".
                    case 406:
                        try {
                            Gson gson = new Gson();
                            responseObject = gson.fromJson(new String(errorResponse, "UTF-8"), ResponseModel.class);
                            webCallback.onWebResult(false, responseObject.getMessage() + "");
                        } catch (Exception ue) {
                            ue.printStackTrace();
                            webCallback.onWebException(ue);
                        }
                        break;
                    // Status 0 means no HTTP response was received, such as a timeout or no
                    // network. This uses the onWebResult overload that takes a boolean as its
                    // second argument instead of a message.
                    case 0:
                        webCallback.onWebResult(false, false);
                        break;
                    default:
                        // Every other status code, such as 400 or 500, is handled by AppConfig's
                        // shared error parser. It receives the raw body, which may be null.
                        AppConfig.getInstance().parseErrorMessage_V2(webCallback, errorResponse);
                        break;
                }
            }
        });

    }





    /**
     * Gson fills these fields by matching JSON keys to field names exactly. A missing key leaves
     * an object field null and an int field 0. It is a non-static inner class, so building one in
     * code needs an enclosing DOrders_Webhit_Post_createVistaMoneyOrder instance.
     */
    public class ResponseModel {

        private String message;
        /**
         * Holds the saved order and card URL returned on success; it is null when the body has no
         * data key.
         */
        private Data data;
        /**
         * Holds the error details; it is null when the body has no error key.
         */
        private Error error;
        /**
         * Read by the 403/422 path, where its value becomes the callback message.
         */
        private int status;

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

        public Error getError() {
            return error;
        }

        public void setError(Error error) {
            this.error = error;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        /**
         * Wraps the saved order record together with a URL field that Gson fills from the
         * new_card_url key, and is null when that key is absent.
         */
        public class Data{

            private Saved_order saved_order;
            private String new_card_url;

            public Saved_order getSaved_order() {
                return saved_order;
            }

            public void setSaved_order(Saved_order saved_order) {
                this.saved_order = saved_order;
            }

            public String getNew_card_url() {
                return new_card_url;
            }

            public void setNew_card_url(String new_card_url) {
                this.new_card_url = new_card_url;
            }

            /**
             * Field names mirror the server's snake_case keys one to one, since none carry
             * SerializedName. A key renamed on either side silently leaves the field at its
             * default instead of failing.
             */
            public class Saved_order{
                private String ref_id;
                private int outlets_parent_id;
                private int outlet_id;
                private String pending_status;
                private int delivery_time;
                private String accepted;
                private String accepted_by;
                private String accepted_delivery;
                /**
                 * This and the other int fields will not parse a JSON value with a fractional
                 * part, such as 12.5. Gson throws, and onSuccess then reports onWebException
                 * instead of a result.
                 */
                private int sub_total;
                private int amount;
                private int user_id;
                /**
                 * Timestamps are kept as raw strings, and nothing in this file parses them.
                 */
                private String created_at;
                private String updated_at;
                private String admin_notes;
                private String payment_status;
                private String cancellation_reason;
                private String cancellation_notes;
                private String cancellation_reason_2;
                private String delivery_status;
                private String cancellation_reason_type;
                private String cancellation_reason_type_2;
                private String send_push;
                private String cancel_reason;
                private String disposables;
                private int delivery_addresses_id;
                private String order_notes;
                private String currency;
                private String payment_method;
                private String status;
                private String preparation_time;
                private int saving_amount;
                /**
                 * The numeric record id, which is separate from the string ref_id above.
                 */
                private int id;
                private String pending_status_email;
                private String order_type;
                private String customer_current_location;

                public String getRef_id() {
                    return ref_id;
                }

                public void setRef_id(String ref_id) {
                    this.ref_id = ref_id;
                }

                public int getOutlets_parent_id() {
                    return outlets_parent_id;
                }

                public void setOutlets_parent_id(int outlets_parent_id) {
                    this.outlets_parent_id = outlets_parent_id;
                }

                public int getOutlet_id() {
                    return outlet_id;
                }

                public void setOutlet_id(int outlet_id) {
                    this.outlet_id = outlet_id;
                }

                public String getPending_status() {
                    return pending_status;
                }

                public void setPending_status(String pending_status) {
                    this.pending_status = pending_status;
                }

                public int getDelivery_time() {
                    return delivery_time;
                }

                public void setDelivery_time(int delivery_time) {
                    this.delivery_time = delivery_time;
                }

                public String getAccepted() {
                    return accepted;
                }

                public void setAccepted(String accepted) {
                    this.accepted = accepted;
                }

                public String getAccepted_by() {
                    return accepted_by;
                }

                public void setAccepted_by(String accepted_by) {
                    this.accepted_by = accepted_by;
                }

                public String getAccepted_delivery() {
                    return accepted_delivery;
                }

                public void setAccepted_delivery(String accepted_delivery) {
                    this.accepted_delivery = accepted_delivery;
                }

                public int getSub_total() {
                    return sub_total;
                }

                public void setSub_total(int sub_total) {
                    this.sub_total = sub_total;
                }

                public int getAmount() {
                    return amount;
                }

                public void setAmount(int amount) {
                    this.amount = amount;
                }

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                public String getUpdated_at() {
                    return updated_at;
                }

                public void setUpdated_at(String updated_at) {
                    this.updated_at = updated_at;
                }

                public String getAdmin_notes() {
                    return admin_notes;
                }

                public void setAdmin_notes(String admin_notes) {
                    this.admin_notes = admin_notes;
                }

                public String getPayment_status() {
                    return payment_status;
                }

                public void setPayment_status(String payment_status) {
                    this.payment_status = payment_status;
                }

                public String getCancellation_reason() {
                    return cancellation_reason;
                }

                public void setCancellation_reason(String cancellation_reason) {
                    this.cancellation_reason = cancellation_reason;
                }

                public String getCancellation_notes() {
                    return cancellation_notes;
                }

                public void setCancellation_notes(String cancellation_notes) {
                    this.cancellation_notes = cancellation_notes;
                }

                public String getCancellation_reason_2() {
                    return cancellation_reason_2;
                }

                public void setCancellation_reason_2(String cancellation_reason_2) {
                    this.cancellation_reason_2 = cancellation_reason_2;
                }

                public String getDelivery_status() {
                    return delivery_status;
                }

                public void setDelivery_status(String delivery_status) {
                    this.delivery_status = delivery_status;
                }

                public String getCancellation_reason_type() {
                    return cancellation_reason_type;
                }

                public void setCancellation_reason_type(String cancellation_reason_type) {
                    this.cancellation_reason_type = cancellation_reason_type;
                }

                public String getCancellation_reason_type_2() {
                    return cancellation_reason_type_2;
                }

                public void setCancellation_reason_type_2(String cancellation_reason_type_2) {
                    this.cancellation_reason_type_2 = cancellation_reason_type_2;
                }

                public String getSend_push() {
                    return send_push;
                }

                public void setSend_push(String send_push) {
                    this.send_push = send_push;
                }

                public String getCancel_reason() {
                    return cancel_reason;
                }

                public void setCancel_reason(String cancel_reason) {
                    this.cancel_reason = cancel_reason;
                }

                public String getDisposables() {
                    return disposables;
                }

                public void setDisposables(String disposables) {
                    this.disposables = disposables;
                }

                public int getDelivery_addresses_id() {
                    return delivery_addresses_id;
                }

                public void setDelivery_addresses_id(int delivery_addresses_id) {
                    this.delivery_addresses_id = delivery_addresses_id;
                }

                public String getOrder_notes() {
                    return order_notes;
                }

                public void setOrder_notes(String order_notes) {
                    this.order_notes = order_notes;
                }

                public String getCurrency() {
                    return currency;
                }

                public void setCurrency(String currency) {
                    this.currency = currency;
                }

                public String getPayment_method() {
                    return payment_method;
                }

                public void setPayment_method(String payment_method) {
                    this.payment_method = payment_method;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getPreparation_time() {
                    return preparation_time;
                }

                public void setPreparation_time(String preparation_time) {
                    this.preparation_time = preparation_time;
                }

                public int getSaving_amount() {
                    return saving_amount;
                }

                public void setSaving_amount(int saving_amount) {
                    this.saving_amount = saving_amount;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getPending_status_email() {
                    return pending_status_email;
                }

                public void setPending_status_email(String pending_status_email) {
                    this.pending_status_email = pending_status_email;
                }

                public String getOrder_type() {
                    return order_type;
                }

                public void setOrder_type(String order_type) {
                    this.order_type = order_type;
                }

                public String getCustomer_current_location() {
                    return customer_current_location;
                }

                public void setCustomer_current_location(String customer_current_location) {
                    this.customer_current_location = customer_current_location;
                }
            }
        }

        /**
         * Maps the lowercase JSON keys rejection_list, body and title onto these fields through
         * SerializedName. The capitalized field names alone would not match those keys.
         */
        public class Error{

            @SerializedName("rejection_list")
            private DOrders_WebHit_Post_createPromotionDeliveryOrder.ResponseModel.RejectionList rejectionList;
            @SerializedName("body")
            private String Body;
            @SerializedName("title")
            private String Title;

            public DOrders_WebHit_Post_createPromotionDeliveryOrder.ResponseModel.RejectionList getRejectionList() {
                return rejectionList;
            }

            public void setRejectionList(DOrders_WebHit_Post_createPromotionDeliveryOrder.ResponseModel.RejectionList rejectionList) {
                this.rejectionList = rejectionList;
            }

            /**
             * Returns the text Gson read from the body key, or null when the error object had no
             * body.
             */
            public String getBody() {
                return Body;
            }

            public void setBody(String Body) {
                this.Body = Body;
            }

            /**
             * Returns the text Gson read from the title key, or null when it is absent.
             */
            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            }

    }
}
