/*
 * Sends a pickup order to the server as JSON and reports the outcome through an IWebCallback.
 * createOrder serializes the DModel_Order with Gson, sets auth headers taken from AppConfig's
 * current user on this instance's AsyncHttpClient, and posts asynchronously. The anonymous handler
 * then decodes the reply into ResponseModel and maps the HTTP status to onWebResult,
 * onWebException, a shared network-error helper, a shared error parser or a jump to login. Every
 * decoded reply is stored in the static responseObject, so it holds whatever any instance decoded
 * last. The nested ResponseModel, Error, Data and Saved_order classes only mirror the JSON shape
 * for Gson.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices;

import android.content.Context;
import android.util.Log;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;


/**
 * Each instance owns its own HTTP client, so the headers and timeouts set in createOrder apply
 * only to requests sent through that instance.
 */
public class DOrders_Webhit_Post_createVistaMoneyPickupOrder {
    /**
     * Overwritten by every createOrder call and handed to the client's post as the request
     * context.
     */
    public Context mContext;
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Static, so shared by all instances: each success or parsed failure replaces it, and the
     * value reflects whichever reply was decoded last.
     */
    public static ResponseModel responseObject;

    public DOrders_Webhit_Post_createVistaMoneyPickupOrder() { }

    /**
     * Returns at once; the outcome arrives later on callback. mOrder is serialized with its
     * declared type DModel_Order, so that class's field names become the JSON keys sent.
     */
    public void createOrder(final Context mContext, final IWebCallback callback, boolean parse, DModel_Order mOrder){
        // AppHelper builds the full address from the endpoint name; the StringBuilder passed in
        // starts empty.
        String URL = AppHelper.standardServerUrl(new StringBuilder(), "createVistaMoneypickupOrderV2");

        this.mContext = mContext;

        // Declared outside the try so the post call below can use it.
        StringEntity mEntityJSON = null;
        try {
            Gson gson = new Gson();
            String json = gson.toJson(mOrder, DModel_Order.class);
            // The UTF-8 charset keeps non-ASCII text in the order intact, matching the UTF-8
            // decoding of replies below.
            mEntityJSON = new StringEntity(json, "UTF-8");
            // Logs the full order JSON at debug level under the tag createOrderJson.
            Log.d("createOrderJson", "createOrder: "+json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both headers are read from AppConfig's singleton user at call time, so a user must be
        // set before createOrder runs, and a changed token takes effect on the next call.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries, so a timed-out or dropped request fails once and goes straight to
        // onFailure; the second argument is the pause between retries in milliseconds.
        mClient.setMaxRetriesAndTimeout(0,15000);
        // Connect and response timeout of 15 * 1000 = 15000 ms.
        mClient.setTimeout(15 * 1000);

        // Posts the entity with content type application/json; the handler below runs when the
        // request completes.
        mClient.post(this.mContext, URL, mEntityJSON, "application/json", new AsyncHttpResponseHandler() {
            // The library calls this for 2xx replies. The body is decoded before the status is
            // checked, so a body that fails to decode reports an exception even for 200.
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    responseObject = new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                    // 200 and 204 count as success. Any other 2xx, for example 201, reaches
                    // default and is reported as false with the server's message.
                    switch (statusCode) {
                        case 200:
                            /**
                             * Success with contents
                             */
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        case 204:
                            /**
                             * Success with no contents (Nothing to return)
                             */
                            callback.onWebResult(true, responseObject.getMessage());
                            break;
                        default:
                            /**
                             * Any other status
                             */
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    // Covers both decode failures and errors while reading the message, so a bad
                    // body is reported through onWebException instead of onWebResult.
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            // Called for non-2xx replies and for requests that got no reply. Routes by status: 0
            // goes to the network-error helper, 401 to login, and 406 to a false result with the
            // message. 403 and 422 go to a true result carrying the body's status number, and
            // every other code goes to AppConfig's V2 error parser.
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                int httpStatusCode = statusCode;
                // A status of 0 comes with no HTTP response to parse, so it is handed to AppHelper.sendNetworkError
                // with false instead of going through the body parsing below.
                if (httpStatusCode == 0) {
                    AppHelper.sendNetworkError(callback, false);
                } else  if (httpStatusCode != 401) {
                    if (httpStatusCode != 403) {
                        if (httpStatusCode != 406) {
                            if (httpStatusCode != 422) {
                                // Any status other than 0, 401, 403, 406 and 422 ends here, for
                                // example 404 or 500; the raw bytes are passed on without being
                                // parsed.
                                AppConfig.getInstance().parseErrorMessage_V2(callback, response);
                                // Return keeps these statuses from falling through to the 403/422
                                // handling below.
                                return;
                            }
                        }else {
                            try {
                                // 406 branch: same decoding as onSuccess. A null or non-JSON body
                                // throws, and that is reported through onWebException.
                                responseObject = new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                                // Appending "" turns a missing message into the text null rather
                                // than passing a null reference.
                                callback.onWebResult(false, responseObject.getMessage()+"");
                            }catch (Exception e) {
                                e.printStackTrace();
                                callback.onWebException(e);
                            }
                            // Keeps 406 from also running the 403/422 block.
                            return;
                        }
                    }
                    // 403 and 422: report the status carried in the response body
                    try {
                        responseObject = new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                        // The success flag is true here, and the second argument is the numeric
                        // status from the body, not a message. status stays 0 when the body has
                        // none.
                        callback.onWebResult(true, responseObject.getStatus()+"");
                    }catch (Exception e) {
                        e.printStackTrace();
                        callback.onWebException(e);
                    }
                }else {
                    // 401 sends the user to login without calling the callback, so callers waiting
                    // on it get no result in this case.
                    AppConfig.getInstance().navtoLogin();
                }
            }
        });
    }

    /**
     * Mirrors the reply body. Gson binds status, message, error and data by field name and leaves
     * absent keys at null or 0.
     */
    public class ResponseModel {
        private int status;
        private String message;
        private Error error;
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

        public Error getError() {
            return error;
        }

        public void setError(Error error) {
            this.error = error;
        }

        /**
         * Error details sent by the server. createOrder's handler does not read them; it uses only
         * message and status.
         */
        public class Error {
            /**
             * SerializedName maps the lowercase keys title and body to these capitalized fields;
             * without it, Gson would look for Title and Body.
             */
            @SerializedName("title")
            private String Title;
            @SerializedName("body")
            private String Body;

            /**
             * Reuses the rejection-list model from
             * DOrders_WebHit_Post_createPromotionDeliveryOrder, so changes to that class change
             * how this field decodes.
             */
            @SerializedName("rejection_list")
            private DOrders_WebHit_Post_createPromotionDeliveryOrder.ResponseModel.RejectionList rejectionList;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getBody() {
                return Body;
            }

            public void setBody(String body) {
                Body = body;
            }

            public DOrders_WebHit_Post_createPromotionDeliveryOrder.ResponseModel.RejectionList getRejectionList() {
                return rejectionList;
            }

            public void setRejectionList(DOrders_WebHit_Post_createPromotionDeliveryOrder.ResponseModel.RejectionList rejectionList) {
                this.rejectionList = rejectionList;
            }
        }

        /**
         * Payload of a reply: new_card_url and the saved order, bound by their exact snake_case
         * field names.
         */
        public class Data {
            private String new_card_url;
            private Saved_order saved_order;

            public String getNew_card_url() {
                return new_card_url;
            }

            public void setNew_card_url(String new_card_url) {
                this.new_card_url = new_card_url;
            }

            public Saved_order getSaved_order() {
                return saved_order;
            }

            public void setSaved_order(Saved_order saved_order) {
                this.saved_order = saved_order;
            }

            /**
             * Field names match the JSON keys one to one, so renaming a field stops it from being
             * filled without any error. Numeric ids and amounts are int and stay 0 when absent;
             * the rest are Strings and stay null.
             */
            public class Saved_order {
                private int id;
                private int user_id;
                private int outlet_id;
                private String order_type;
                private String admin_notes;
                private String created_at;
                private String updated_at;
                private String pending_status;
                private String status;
                /**
                 * amount, sub_total and saving_amount are int, so a decimal value in the reply
                 * such as 12.5 makes Gson throw while decoding the whole response.
                 */
                private int amount;
                private int sub_total;
                private String currency;
                private String send_push;
                private String accepted_delivery;
                private String order_notes;
                private String ref_id;
                private String pending_status_email;
                private String disposables;
                private int saving_amount;
                private String accepted;
                private String accepted_by;
                private String cancellation_reason;
                private String customer_current_location;
                private String payment_method;
                /**
                 * delivery_time is an int while preparation_time below is a String, so a numeric
                 * JSON value binds to one as a number and to the other as text.
                 */
                private int delivery_time;
                private int delivery_addresses_id;
                private int outlets_parent_id;
                private String delivery_status;
                private String payment_status;
                private String cancellation_notes;
                private String cancel_reason;
                private String cancellation_reason_2;
                private String cancellation_reason_type_2;
                private String cancellation_reason_type;
                private String preparation_time;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public int getOutlet_id() {
                    return outlet_id;
                }

                public void setOutlet_id(int outlet_id) {
                    this.outlet_id = outlet_id;
                }

                public String getOrder_type() {
                    return order_type;
                }

                public void setOrder_type(String order_type) {
                    this.order_type = order_type;
                }

                public String getAdmin_notes() {
                    return admin_notes;
                }

                public void setAdmin_notes(String admin_notes) {
                    this.admin_notes = admin_notes;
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

                public String getPending_status() {
                    return pending_status;
                }

                public void setPending_status(String pending_status) {
                    this.pending_status = pending_status;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public int getAmount() {
                    return amount;
                }

                public void setAmount(int amount) {
                    this.amount = amount;
                }

                public int getSub_total() {
                    return sub_total;
                }

                public void setSub_total(int sub_total) {
                    this.sub_total = sub_total;
                }

                public String getCurrency() {
                    return currency;
                }

                public void setCurrency(String currency) {
                    this.currency = currency;
                }

                public String getSend_push() {
                    return send_push;
                }

                public void setSend_push(String send_push) {
                    this.send_push = send_push;
                }

                public String getAccepted_delivery() {
                    return accepted_delivery;
                }

                public void setAccepted_delivery(String accepted_delivery) {
                    this.accepted_delivery = accepted_delivery;
                }

                public String getOrder_notes() {
                    return order_notes;
                }

                public void setOrder_notes(String order_notes) {
                    this.order_notes = order_notes;
                }

                public String getRef_id() {
                    return ref_id;
                }

                public void setRef_id(String ref_id) {
                    this.ref_id = ref_id;
                }

                public String getPending_status_email() {
                    return pending_status_email;
                }

                public void setPending_status_email(String pending_status_email) {
                    this.pending_status_email = pending_status_email;
                }

                public String getDisposables() {
                    return disposables;
                }

                public void setDisposables(String disposables) {
                    this.disposables = disposables;
                }

                public int getSaving_amount() {
                    return saving_amount;
                }

                public void setSaving_amount(int saving_amount) {
                    this.saving_amount = saving_amount;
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

                public String getCancellation_reason() {
                    return cancellation_reason;
                }

                public void setCancellation_reason(String cancellation_reason) {
                    this.cancellation_reason = cancellation_reason;
                }

                public String getCustomer_current_location() {
                    return customer_current_location;
                }

                public void setCustomer_current_location(String customer_current_location) {
                    this.customer_current_location = customer_current_location;
                }

                public String getPayment_method() {
                    return payment_method;
                }

                public void setPayment_method(String payment_method) {
                    this.payment_method = payment_method;
                }

                public int getDelivery_time() {
                    return delivery_time;
                }

                public void setDelivery_time(int delivery_time) {
                    this.delivery_time = delivery_time;
                }

                public int getDelivery_addresses_id() {
                    return delivery_addresses_id;
                }

                public void setDelivery_addresses_id(int delivery_addresses_id) {
                    this.delivery_addresses_id = delivery_addresses_id;
                }

                public int getOutlets_parent_id() {
                    return outlets_parent_id;
                }

                public void setOutlets_parent_id(int outlets_parent_id) {
                    this.outlets_parent_id = outlets_parent_id;
                }

                public String getDelivery_status() {
                    return delivery_status;
                }

                public void setDelivery_status(String delivery_status) {
                    this.delivery_status = delivery_status;
                }

                public String getPayment_status() {
                    return payment_status;
                }

                public void setPayment_status(String payment_status) {
                    this.payment_status = payment_status;
                }

                public String getCancellation_notes() {
                    return cancellation_notes;
                }

                public void setCancellation_notes(String cancellation_notes) {
                    this.cancellation_notes = cancellation_notes;
                }

                public String getCancel_reason() {
                    return cancel_reason;
                }

                public void setCancel_reason(String cancel_reason) {
                    this.cancel_reason = cancel_reason;
                }

                public String getCancellation_reason_2() {
                    return cancellation_reason_2;
                }

                public void setCancellation_reason_2(String cancellation_reason_2) {
                    this.cancellation_reason_2 = cancellation_reason_2;
                }

                public String getCancellation_reason_type_2() {
                    return cancellation_reason_type_2;
                }

                public void setCancellation_reason_type_2(String cancellation_reason_type_2) {
                    this.cancellation_reason_type_2 = cancellation_reason_type_2;
                }

                public String getCancellation_reason_type() {
                    return cancellation_reason_type;
                }

                public void setCancellation_reason_type(String cancellation_reason_type) {
                    this.cancellation_reason_type = cancellation_reason_type;
                }

                public String getPreparation_time() {
                    return preparation_time;
                }

                public void setPreparation_time(String preparation_time) {
                    this.preparation_time = preparation_time;
                }

            }
        }
    }
}
