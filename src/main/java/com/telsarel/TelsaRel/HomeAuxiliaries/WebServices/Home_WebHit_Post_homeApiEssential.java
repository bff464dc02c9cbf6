/*
 * Posts the device id, country id and an update_status flag to homeApiEssential. The JSON answer
 * is decoded into a large ResponseModel: defaults with version and text lists, subscription state
 * and banners, gift counts, offers, interest tags, nearby outlets and campaigns. The whole model
 * goes into the static responseObject, and a flag and message go to IWebCallback. On HTTP 200 with
 * a subscription section, the stored user's subscribed flag is updated and saved before the
 * callback. Failure routing matches the other home requests.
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
 * Loads the first part of the home feed: app version, subscription state and banners, gift counts,
 * use-again offers, interests, nearby outlets, campaigns and texts. On success the user's
 * subscribed flag is refreshed from it.
 */
public class Home_WebHit_Post_homeApiEssential {

    /**
     * Headers and timeouts are set on this instance's client, so they carry over to later calls
     * through it.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * The only place the parsed feed is kept; each request through any instance replaces it.
     */
    public static ResponseModel responseObject;

    /**
     * Fires the request and returns; the result arrives later through the handler below.
     */
    public void requestHomeApiEssential(Context context, final IWebCallback callback, String deviceId, String countryId, boolean shouldUpdateStatus) {
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar() + "homeApiEssential";
        RequestParams params = new RequestParams();
        params.put("device_id", deviceId);
        params.put("country_id", countryId);
        // The boolean goes out as 1 or 0, not as true/false.
        params.put("update_status", shouldUpdateStatus ? 1 : 0);
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        // Zero retries: a connection failure or timeout goes to onFailure after one attempt, with
        // a 15-second timeout.
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A null body yields a null model. With 204 the message is then null, while
                    // with 200 the getData call below throws and ends in onWebException.
                    responseObject = responseBody == null ? null : new Gson().fromJson(new String(responseBody, "UTF-8"), ResponseModel.class);
                    switch (statusCode) {
                        case 200:
                            // Touches the stored flag only when both data and subscription are
                            // present. A 200 without them still reports success and leaves the
                            // stored flag unchanged.
                            if (responseObject.getData() != null && responseObject.getData().getSubscription() != null) {
                                // Only a subscribed value of exactly 1 stores true. Any other
                                // value, such as 0, 2, or a missing key read as 0, stores false.
                                AppConfig.getInstance().mUser.setSubscribed(responseObject.getData().getSubscription().getSubscribed() == 1);
                                // Saved before the callback so the caller already sees the new
                                // flag.
                                AppConfig.getInstance().saveUserData();
                            }
                        // Case 200 has no break and falls through here, so both 200 and 204 report
                        // success.
                        case 204:
                            callback.onWebResult(true, responseObject != null ? responseObject.getMessage() : null);
                            break;
                        // Any other status that reaches onSuccess is reported as failure with the
                        // body's message.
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
                switch (statusCode) {
                    // Status 0 means no HTTP response came back.
                    case 0:
                        callback.onWebResult(false, AppConfig.getInstance().getNetworkErrorMessage());
                        break;
                    // On 401 the login flow takes over and the callback is not called.
                    case 401:
                        AppConfig.getInstance().navtoLogin();
                        break;
                    // Other statuses decode the error body for its message; a null body throws and
                    // goes to onWebException.
                    default:
                        try {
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
     * Gson fills this by field name, so unannotated fields must keep the spelling of their JSON
     * keys.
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

        public class Data {

            /**
             * Many home sections arrive in one answer. Any section whose key is absent stays null,
             * and the two gift counts stay 0.
             */
            private Defaults defaults;
            private Subscription subscription;
            private List<Banner> subscriptionBanner;
            /**
             * Plain ints; a missing key reads as 0, just like a real count of zero.
             */
            private int unreadGiftCount;
            private int sentGiftsCount;
            private List<Offer> offerUsedAgain;
            private List<Interest> userInterestTags;
            private List<NearbyOutlet> nearbyOutlets;
            private List<Campaign> campaign;

            public Defaults getDefaults() {
                return defaults;
            }

            public Subscription getSubscription() {
                return subscription;
            }

            public List<Banner> getSubscriptionBanner() {
                return subscriptionBanner;
            }

            public int getUnreadGiftCount() {
                return unreadGiftCount;
            }

            public int getSentGiftsCount() {
                return sentGiftsCount;
            }

            public List<Offer> getOfferUsedAgain() {
                return offerUsedAgain;
            }

            public List<Interest> getUserInterestTags() {
                return userInterestTags;
            }

            public List<NearbyOutlet> getNearbyOutlets() {
                return nearbyOutlets;
            }

            public List<Campaign> getCampaign() {
                return campaign;
            }

            /**
             * Server-supplied version info and three text lists, each made of Text items with a
             * text and a text_ar value.
             */
            public class Defaults {

                private Version version;
                private List<Text> subscriptionText1;
                private List<Text> creditCardScreen;
                private List<Text> trendingSearch;

                public Version getVersion() {
                    return version;
                }

                public List<Text> getSubscriptionText1() {
                    return subscriptionText1;
                }

                public List<Text> getCreditCardScreen() {
                    return creditCardScreen;
                }

                public List<Text> getTrendingSearch() {
                    return trendingSearch;
                }

                /**
                 * version and forcefully_updated are kept as strings; nothing in this model
                 * compares them with the installed app.
                 */
                public class Version {

                    private String version;
                    @SerializedName("forcefully_updated")
                    private String forcefullyUpdated;

                    public String getVersion() {
                        return version;
                    }

                    public String getForcefullyUpdated() {
                        return forcefullyUpdated;
                    }
                }

                public class Text {

                    private String text;
                    @SerializedName("text_ar")
                    private String textAr;

                    public String getText() {
                        return text;
                    }

                    public String getTextAr() {
                        return textAr;
                    }
                }
            }

            /**
             * subscribed is the int that onSuccess turns into the user's flag; user_status is
             * passed through as raw text.
             */
            public class Subscription {

                private String user_status;
                private int subscribed;

                public String getUser_status() {
                    return user_status;
                }

                public int getSubscribed() {
                    return subscribed;
                }
            }

            /**
             * Subscription banner with its type and image kept as raw strings.
             */
            public class Banner {

                private String type;
                private String image;

                public String getType() {
                    return type;
                }

                public String getImage() {
                    return image;
                }
            }

            /**
             * Every value is a raw string, including dates, savings and flags such as isfavourite
             * and isRedeeme; only canSendGift is a real boolean. Annotated fields map snake_case
             * keys, while unannotated ones match their keys as spelled.
             */
            public class Offer {

                private String id;
                private String title;
                private String description;
                private String image;
                @SerializedName("category_id")
                private String categoryId;
                @SerializedName("category_name")
                private String categoryName;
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
                @SerializedName("discount_type")
                private String discountType;
                @SerializedName("approx_saving")
                private String approxSaving;
                private String percentage_saving;
                private String isfavourite;
                private String isRedeeme;
                /**
                 * A missing key leaves this false.
                 */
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

                public String getCategoryName() {
                    return categoryName;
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

                public String getDiscountType() {
                    return discountType;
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
             * Interest tag with an int id, unlike the String ids of the other entries; a missing
             * id reads as 0.
             */
            public class Interest {

                private int id;
                private String title;
                private String image;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getImage() {
                    return image;
                }
            }

            /**
             * isMultipleChild, offersCount and distance are kept as Strings with no conversion.
             * Each outlet may carry several linked categories and one parent object.
             */
            public class NearbyOutlet {

                private String id;
                private String name;
                private String image;
                private String isMultipleChild;
                private String offersCount;
                private String distance;
                /**
                 * Unannotated, so the JSON keys must be exactly linked_outlet_category and
                 * outlets_parents.
                 */
                private List<Category> linked_outlet_category;
                private Parent outlets_parents;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }

                public String getIsMultipleChild() {
                    return isMultipleChild;
                }

                public String getOffersCount() {
                    return offersCount;
                }

                public String getDistance() {
                    return distance;
                }

                public List<Category> getLinked_outlet_category() {
                    return linked_outlet_category;
                }

                public Parent getOutlets_parents() {
                    return outlets_parents;
                }

                /**
                 * Category linked to a nearby outlet; image and image_v2 come from separate keys
                 * and both are kept.
                 */
                public class Category {

                    private String id;
                    private String name;
                    private String name_ar;
                    private String image;
                    private String image_v2;
                    private String logo;

                    public String getId() {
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

                    public String getImage_v2() {
                        return image_v2;
                    }

                    public String getLogo() {
                        return logo;
                    }
                }

                /**
                 * Parent outlet reduced to its id and name.
                 */
                public class Parent {

                    private String id;
                    private String name;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }

            /**
             * Campaign banner. hex_code and navigation are kept as the server's text with no
             * parsing, and offer_id and outlet_id map onto String fields.
             */
            public class Campaign {

                private String id;
                private String image;
                @SerializedName("hex_code")
                private String hexCode;
                private String navigation;
                @SerializedName("offer_id")
                private String offerId;
                @SerializedName("outlet_id")
                private String outletId;

                public String getId() {
                    return id;
                }

                public String getImage() {
                    return image;
                }

                public String getHexCode() {
                    return hexCode;
                }

                public String getNavigation() {
                    return navigation;
                }

                public String getOfferId() {
                    return offerId;
                }

                public String getOutletId() {
                    return outletId;
                }
            }
        }
    }
}
