/*
 * Fetches one page of the user's sent or received gifts from the mobile API and reports the
 * outcome through an IWebCallback. getGiftsListing builds the URL, query and auth headers from
 * AppConfig and hands the GET to ResponseHandler. ResponseHandler decodes the JSON body with Gson
 * into the nested ResponseModel, Data, Listing, Offers and Outlet tree. The parsed tree never goes
 * to the callback: it is stored in the static responseObject, shared by all instances, while the
 * callback gets only a success flag and the server's message, or an exception. A 401 sends the app
 * to login and fires no callback at all.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.List;
import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

public class Gifts_Webhit_Get_GiftListing {


    /**
     * One client per instance: the headers and timeouts set in getGiftsListing stay on it and
     * apply to any later request sent by the same instance.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    public Context mContext;
    /**
     * Static, so it is shared by every instance and overwritten by whichever parsed response
     * arrives last. It is set before the callback fires, so read it inside onWebResult. It is null
     * after a success with an empty or null body, and 404, status 0 and 401 failures leave it
     * untouched, so it can still hold an earlier response.
     */
    public static ResponseModel responseObject;
    /**
     * Asynchronous: it returns at once and the result arrives later through webCallback. pageNo is
     * sent unchanged as the page query parameter. Example: pageNo 2 with isSentListing false
     * issues GET baseUrl + "receivedGifts" with page=2. AppConfig's mUser is dereferenced here, so
     * calling without a user set throws before any request goes out.
     */
    public void getGiftsListing(int pageNo,boolean isSentListing,Context context, final IWebCallback webCallback){
        String baseUrl = AppConfig.getInstance().getBaseUrlApiMobileQatar_V2();
        String apiUrl = "sentGifts";
        if(!isSentListing) {
            apiUrl = "receivedGifts";
        }
        // Plain concatenation adds no separator, so the base URL must already end where the
        // endpoint name belongs.
        String url = baseUrl+apiUrl;
        RequestParams params = new RequestParams();
        params.put("page",pageNo);
        // Headers are set on the client rather than on this one request, so they also go out with
        // any later request from this instance.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries means a single attempt; the 15000 passed with it is the delay between
        // retries in milliseconds and has no effect without retries. setTimeout then applies a
        // 15-second limit to the request itself.
        mClient.setMaxRetriesAndTimeout(0,15000);
        mClient.setTimeout(15000);
        mClient.get(url, params,new ResponseHandler(webCallback));
    }


    /**
     * Gson fills these fields by matching JSON keys to field names, so a renamed field simply
     * stays at its default. Keys missing from the JSON leave ints at 0 and references at null. The
     * handler reads only message, so error and status are there for readers of responseObject.
     */
    public class ResponseModel {

        private int status;
        private String message;
        private Data data;
        private String error;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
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
         * listing stays null, not empty, when the key is absent, so callers must null-check before
         * iterating; used_gifts_count then reads 0.
         */
        public class Data {

            private int used_gifts_count;
            private List<Listing> listing;

            public int getUsed_gifts_count() {
                return used_gifts_count;
            }

            public void setUsed_gifts_count(int used_gifts_count) {
                this.used_gifts_count = used_gifts_count;
            }

            public List<Listing> getListing() {
                return listing;
            }

            public void setListing(List<Listing> listing) {
                this.listing = listing;
            }

            /**
             * One gift record. Dates, gift_expired and status are kept as raw strings with no
             * parsing here, and offers is null when its key is missing.
             */
            public class Listing {

                private int id;
                private String start_datetime;
                private String end_datetime;
                private String gift_expired;
                private String status;
                private String received_date;
                private String transaction_datetime;
                private int sender_id;
                private String receiver_name;
                private String receiver_phone;
                private String sender_name;
                private int offer_id;
                private Offers offers;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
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

                public String getGift_expired() {
                    return gift_expired;
                }

                public void setGift_expired(String gift_expired) {
                    this.gift_expired = gift_expired;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getReceived_date() {
                    return received_date;
                }

                public void setReceived_date(String received_date) {
                    this.received_date = received_date;
                }

                public String getTransaction_datetime() {
                    return transaction_datetime;
                }

                public void setTransaction_datetime(String transaction_datetime) {
                    this.transaction_datetime = transaction_datetime;
                }

                public int getSender_id() {
                    return sender_id;
                }

                public void setSender_id(int sender_id) {
                    this.sender_id = sender_id;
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

                public Offers getOffers() {
                    return offers;
                }

                public void setOffers(Offers offers) {
                    this.offers = offers;
                }

                /**
                 * price, special_price, redemptions, redeemed and per_user are ints, so a
                 * fractional value such as 12.5 in the JSON makes Gson throw. onSuccess then
                 * reports onWebException instead of a result. The saving fields are strings and
                 * accept any text.
                 */
                public class Offers {
                    private int id;
                    private String title;
                    private String image;
                    private String description;
                    private int outlet_id;
                    private String approx_saving;
                    private String rules_of_purchase;
                    private int price;
                    private Outlet outlet;

                    public class Outlet {
                        private String name;

                        @SerializedName("outlet_logo")
                        private String outletLogo;

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getOutletLogo() {
                            return outletLogo;
                        }

                        public void setOutletLogo(String outletLogo) {
                            this.outletLogo = outletLogo;
                        }
                    }

                    private String search_tags;
                    private String valid_for;
                    private String isfavourite;
                    private int special_price;
                    private String discount_type;
                    private String created_at;
                    private String updated_at;
                    private String active;
                    private String percentage_saving;
                    private int redemptions;
                    private String special;
                    private int redeemed;
                    private int per_user;
                    private String start_datetime;
                    private String end_datetime;
                    private String renew;
                    private String special_type;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getImage() {
                        return image;
                    }

                    public void setImage(String image) {
                        this.image = image;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public int getOutlet_id() {
                        return outlet_id;
                    }

                    public void setOutlet_id(int outlet_id) {
                        this.outlet_id = outlet_id;
                    }

                    public String getApprox_saving() {
                        return approx_saving;
                    }

                    public void setApprox_saving(String approx_saving) {
                        this.approx_saving = approx_saving;
                    }

                    public String getRules_of_purchase() {
                        return rules_of_purchase;
                    }

                    public void setRules_of_purchase(String rules_of_purchase) {
                        this.rules_of_purchase = rules_of_purchase;
                    }

                    public int getPrice() {
                        return price;
                    }

                    public void setPrice(int price) {
                        this.price = price;
                    }

                    public Outlet getOutlet() {
                        return outlet;
                    }

                    public void setOutlet(Outlet outlet) {
                        this.outlet = outlet;
                    }

                    public String getSearch_tags() {
                        return search_tags;
                    }

                    public void setSearch_tags(String search_tags) {
                        this.search_tags = search_tags;
                    }

                    public String getValid_for() {
                        return valid_for;
                    }

                    public void setValid_for(String valid_for) {
                        this.valid_for = valid_for;
                    }

                    public String getIsfavourite() {
                        return isfavourite;
                    }

                    public void setIsfavourite(String isfavourite) {
                        this.isfavourite = isfavourite;
                    }

                    public int getSpecial_price() {
                        return special_price;
                    }

                    public void setSpecial_price(int special_price) {
                        this.special_price = special_price;
                    }

                    public String getDiscount_type() {
                        return discount_type;
                    }

                    public void setDiscount_type(String discount_type) {
                        this.discount_type = discount_type;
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

                    public String getActive() {
                        return active;
                    }

                    public void setActive(String active) {
                        this.active = active;
                    }

                    public String getPercentage_saving() {
                        return percentage_saving;
                    }

                    public void setPercentage_saving(String percentage_saving) {
                        this.percentage_saving = percentage_saving;
                    }

                    public int getRedemptions() {
                        return redemptions;
                    }

                    public void setRedemptions(int redemptions) {
                        this.redemptions = redemptions;
                    }

                    public String getSpecial() {
                        return special;
                    }

                    public void setSpecial(String special) {
                        this.special = special;
                    }

                    public int getRedeemed() {
                        return redeemed;
                    }

                    public void setRedeemed(int redeemed) {
                        this.redeemed = redeemed;
                    }

                    public int getPer_user() {
                        return per_user;
                    }

                    public void setPer_user(int per_user) {
                        this.per_user = per_user;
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

                    public String getRenew() {
                        return renew;
                    }

                    public void setRenew(String renew) {
                        this.renew = renew;
                    }

                    public String getSpecial_type() {
                        return special_type;
                    }

                    public void setSpecial_type(String special_type) {
                        this.special_type = special_type;
                    }


                }
            }

        }
    }

    /**
     * Static nested class, so it holds no reference to an outer instance and publishes results
     * only through the static responseObject and the callback it was given. One handler is created
     * per request.
     */
    static class ResponseHandler extends AsyncHttpResponseHandler {
        final IWebCallback webCallback;

        ResponseHandler(IWebCallback iWebCallback) {
            this.webCallback = iWebCallback;
        }
        /**
         * 200 reports true with the server message, and 204 reports true with an empty string when
         * there is no body. Any other code arriving here reports false with the message. Example:
         * 201 with body {"message":"ok"} gives onWebResult(false, "ok").
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // A null or empty body leaves jsonResponse null. Outside 204, getMessage then throws
                // and the case reaches onWebException.
                Gifts_Webhit_Get_GiftListing.ResponseModel jsonResponse = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), Gifts_Webhit_Get_GiftListing.ResponseModel.class);
                // Stored before the switch, so responseObject is updated even when the branch that
                // follows throws or reports failure.
                Gifts_Webhit_Get_GiftListing.responseObject = jsonResponse;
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
                e.printStackTrace();
                // Any exception here, including a JSON syntax error from Gson, reaches the caller
                // as onWebException, never as onWebResult.
                this.webCallback.onWebException(e);
            }
        }
        /**
         * 404, 0 and 401 are decided by status alone, without reading the body, and none of them
         * touches responseObject.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
            switch (statusCode) {
                case 404:
                    // 404 reports failure with the literal string "404" as its message.
                    this.webCallback.onWebResult(false, "404");
                    return;
                // Status 0 means no HTTP status code arrived; the case is handed to
                // AppHelper.sendNetworkError along with the callback.
                case 0: AppHelper.sendNetworkError(this.webCallback, false);
                    return;
                // 401 triggers navigation to login and returns without calling webCallback, so the
                // caller receives neither onWebResult nor onWebException for it.
                case 401: AppConfig.getInstance().navtoLogin();
                    return;
                default:
                    // Other codes take the server's message from the body. A null body makes new
                    // String throw, a non-JSON body makes Gson throw, and an empty body yields a
                    // null model whose getMessage throws; each ends in onWebException. Example:
                    // 500 with {"message":"Server error"} gives onWebResult(false, "Server
                    // error").
                    try {
                        Gifts_Webhit_Get_GiftListing.ResponseModel jsonResponse = new Gson().fromJson(new String(responseBody, "UTF-8"), Gifts_Webhit_Get_GiftListing.ResponseModel.class);
                        Gifts_Webhit_Get_GiftListing.responseObject = jsonResponse;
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
