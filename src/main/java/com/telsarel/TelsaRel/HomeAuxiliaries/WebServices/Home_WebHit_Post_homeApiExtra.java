/*
 * Posts the chosen country to the homeApiExtra endpoint and uses Gson to turn the JSON reply into
 * the nested ResponseModel tree. requestHomeApiExtra sets auth headers from the current user and
 * sends the request with no retries. It reports back only through IWebCallback: onWebResult gets a
 * success flag and the server message, and onWebException gets any error thrown while reading or
 * parsing. The parsed reply is not handed to the callback. It is stored in the static
 * responseObject, so callers read it there once onWebResult fires, and each later reply overwrites
 * it.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.WebServices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Loads the second part of the home feed: categories, popular categories, new and featured brands,
 * special offers and whether the chat bot is on ("1").
 */
public class Home_WebHit_Post_homeApiExtra {

    /**
     * Each instance has its own client, and the headers set in requestHomeApiExtra are added to
     * this client, so they also go out with later requests made through the same instance.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Shared by every instance and overwritten by each handled reply. It is null after a 204, and
     * after a 401 it still holds whatever an earlier call left, because that branch does not
     * parse.
     */
    public static ResponseModel responseObject;

    /**
     * context is not used here, and countryId is sent as the country_id form field. The
     * Authorization and app_id values are read from AppConfig's user at call time, so mUser must
     * already be set, or the call throws before any request is sent.
     */
    public void requestHomeApiExtra(Context context, final IWebCallback callback, String countryId) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "homeApiExtra";
        RequestParams params = new RequestParams();
        params.put("country_id", countryId);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // With zero retries, a timed-out or dropped request reaches onFailure once and is not
        // resent. setTimeout then applies the 15000 ms limit to connecting and to waiting for the
        // reply.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A 204 has no body, so parsing is skipped and responseObject becomes null.
                    // For any other status a null responseBody makes new String throw, and a reply
                    // that does not fit ResponseModel makes Gson throw. Either way control jumps
                    // to the catch, and the caller gets onWebException instead of onWebResult.
                    responseObject = statusCode == 204 ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                        case 204:
                            // Both 200 and 204 count as success. For a 204 the message passed on
                            // is the empty string, because nothing was parsed.
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : "");
                            break;
                        default:
                            // Other success codes, such as 201, are reported as failures carrying
                            // the server message. If parsing gave null, as Gson does for an empty
                            // body, getMessage throws and the catch reports an exception instead.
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
                // Status 0 means no HTTP response arrived (no network, a refused connection or a
                // timeout). There is then no body to parse, so a fixed network message is passed
                // on.
                switch (statusCode) {
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    case 401:
                        // On 401 the app is sent to login and the callback is never called, so a
                        // caller waiting on onWebResult gets nothing for this case.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    default:
                        try {
                            // Any other status, for example 500, is expected to carry the same
                            // JSON shape with a message. A null or non-JSON body makes this throw,
                            // and the failure is reported through onWebException.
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

    /**
     * Top-level shape of the reply: status, message and a single data object. Gson fills fields by
     * name, so a key missing from the JSON leaves message or data null and status 0.
     */
    public class ResponseModel {

        private int status;
        private String message;
        private Data data;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        /**
         * Any of these lists is null when its key is absent, so check before iterating. chatbot is
         * kept as the raw string, and nothing here turns it into a boolean.
         */
        public class Data {

            private List<Category> categories;
            private List<PopularCategory> popularCategories;
            private List<NewBrand> newBrands;
            /**
             * Maps the JSON key specialOffers onto the field spelled specailOffers. The field can
             * be renamed only as long as this annotation stays.
             */
            @SerializedName("specialOffers")
            private List<Offer> specailOffers;
            private List<Featured> featured;
            private String chatbot;

            public List<Category> getCategories() {
                return categories;
            }

            public List<PopularCategory> getPopularCategories() {
                return popularCategories;
            }

            public List<NewBrand> getNewBrands() {
                return newBrands;
            }

            public List<Offer> getSpecailOffers() {
                return specailOffers;
            }

            public List<Featured> getFeatured() {
                return featured;
            }

            public String getChatbot() {
                return chatbot;
            }

            /**
             * Top-level category entry. Unlike the Category nested in Featured, it also carries
             * name_ar.
             */
            public class Category {

                private int id;
                private String name;
                private String name_ar;
                private String image;
                private String logo;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getName_ar() {
                    return name_ar;
                }

                public String getImage() {
                    return image;
                }

                public String getLogo() {
                    return logo;
                }
            }

            public class PopularCategory {

                private int id;
                private String name;
                private String name_ar;
                private String image;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getName_ar() {
                    return name_ar;
                }

                public String getImage() {
                    return image;
                }
            }

            public class NewBrand {

                @SerializedName("parent_outlet_name")
                private String parentOutletName;
                @SerializedName("outlet_id")
                private String outletId;
                @SerializedName("parents_id")
                private String parentsId;
                @SerializedName("outlet_image")
                private String outletImage;
                @SerializedName("outlet_logo")
                private String outletLogo;
                @SerializedName("outlet_type")
                private String outletType;
                @SerializedName("isMultipleChild")
                private boolean multipleChild;
                @SerializedName("category_id")
                private int categoryId;
                @SerializedName("category_name")
                private String categoryName;
                @SerializedName("category_image")
                private String categoryImage;
                @SerializedName("category_logo")
                private String categoryLogo;

                public String getParentOutletName() {
                    return parentOutletName;
                }

                public String getOutletId() {
                    return outletId;
                }

                public String getParentsId() {
                    return parentsId;
                }

                public String getOutletImage() {
                    return outletImage;
                }

                public String getOutletLogo() {
                    return outletLogo;
                }

                public String getOutletType() {
                    return outletType;
                }

                public boolean isMultipleChild() {
                    return multipleChild;
                }

                public int getCategoryId() {
                    return categoryId;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public String getCategoryImage() {
                    return categoryImage;
                }

                public String getCategoryLogo() {
                    return categoryLogo;
                }
            }

            public class Offer {

                private String id;
                private String title;
                private String description;
                private String image;
                @SerializedName("category_id")
                private String categoryId;
                @SerializedName("category_logo")
                private String categoryLogo;
                @SerializedName("outlet_name")
                private String outletName;
                @SerializedName("outlet_address")
                private String outletAddress;
                @SerializedName("outlet_id")
                private String outletId;
                @SerializedName("outlet_logo")
                private String outletLogo;
                @SerializedName("valid_for")
                private String validFor;
                @SerializedName("end_datetime")
                private String endDatetime;
                private String discount_type;
                @SerializedName("approx_saving")
                private String approxSaving;
                private String percentage_saving;
                private String isfavourite;
                private String isRedeeme;
                private boolean canSendGift;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getDescription() {
                    return description;
                }

                public String getImage() {
                    return image;
                }

                public String getCategoryId() {
                    return categoryId;
                }

                public String getCategoryLogo() {
                    return categoryLogo;
                }

                public String getOutletName() {
                    return outletName;
                }

                public String getOutletAddress() {
                    return outletAddress;
                }

                public String getOutletId() {
                    return outletId;
                }

                public String getOutletLogo() {
                    return outletLogo;
                }

                public String getValidFor() {
                    return validFor;
                }

                public String getEndDatetime() {
                    return endDatetime;
                }

                public String getDiscount_type() {
                    return discount_type;
                }

                public String getApproxSaving() {
                    return approxSaving;
                }

                public String getPercentage_saving() {
                    return percentage_saving;
                }

                public String getIsfavourite() {
                    return isfavourite;
                }

                public String getIsRedeeme() {
                    return isRedeeme;
                }

                public boolean isCanSendGift() {
                    return canSendGift;
                }
            }

            /**
             * Inside Featured, the name Category resolves to the nested Featured.Category, not
             * Data.Category. So linked_outlet_category entries have no name_ar, and Gson drops
             * that key if the reply sends it.
             */
            public class Featured {

                private String id;
                private String parents_id;
                private String outlet_logo;
                private Parent outlets_parents;
                private List<Category> linked_outlet_category;

                public String getId() {
                    return id;
                }

                public String getParents_id() {
                    return parents_id;
                }

                public String getOutlet_logo() {
                    return outlet_logo;
                }

                public Parent getOutlets_parents() {
                    return outlets_parents;
                }

                public List<Category> getLinked_outlet_category() {
                    return linked_outlet_category;
                }

                /**
                 * checkMultipleChild is held as a string here, while NewBrand holds its
                 * isMultipleChild flag as a boolean.
                 */
                public class Parent {

                    private String name;
                    @SerializedName("check_multiple_child")
                    private String checkMultipleChild;

                    public String getName() {
                        return name;
                    }

                    public String getCheckMultipleChild() {
                        return checkMultipleChild;
                    }
                }

                public class Category {

                    private int id;
                    private String name;
                    private String image;
                    private String logo;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getImage() {
                        return image;
                    }

                    public String getLogo() {
                        return logo;
                    }
                }
            }
        }
    }
}
