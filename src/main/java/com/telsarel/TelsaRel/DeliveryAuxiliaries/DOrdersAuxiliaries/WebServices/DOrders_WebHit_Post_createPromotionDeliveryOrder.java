/*
 * Sends a delivery order to the server and reports the outcome, leaving the parsed reply in the
 * static responseObject. createOrder serialises the DModel_Order to a UTF-8 JSON body, sets
 * headers and 15 s timeouts with no retries, and posts it. On 200 or 204 the caller gets the
 * server message and can read the new order's id from getData(). On the three special statuses the
 * caller reads getError() for the title, body and rejection list. RejectionList here is also the
 * type used by the pick-up order and pick-up outlet replies.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices;

import android.content.Context;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

/**
 * Posts a delivery order (a DModel_Order as JSON) to createPromotionDeliveryOrder. 402, 403 and 422
 * come back as onWebResult(true, status) for the caller to act on; the body is kept in the static
 * responseObject.
 */
public class DOrders_WebHit_Post_createPromotionDeliveryOrder {

    /**
     * Static, so a reply from any instance replaces it; after an error status it holds the error
     * body rather than an order.
     */
    public static ResponseModel responseObject;
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public void createOrder(Context context, final IWebCallback callback, boolean isRecurringPayment, DModel_Order order) {
        String url = AppHelper.standardServerUrl(new StringBuilder(), "createPromotionDeliveryOrder");
        StringEntity entity = null;
        try {
            // Passing the explicit class and the UTF-8 charset makes the body the JSON text of the
            // DModel_Order, sent as application/json below.
            entity = new StringEntity(new Gson().toJson(order, DModel_Order.class), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token and app id are read from AppConfig's current user when the order is sent.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id", AppConfig.getInstance().mUser.getmAppId());
        mClient.setMaxRetriesAndTimeout(0, 15000);
        mClient.setTimeout(15000);
        mClient.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // Parsed without a null check, so an absent body throws here and ends in
                    // onWebException.
                    responseObject = new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                    // Success is true only on 200 or 204; other 2xx codes report false with the
                    // server's message.
                    callback.onWebResult(statusCode == 200 || statusCode == 204, responseObject.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                switch (statusCode) {
                    case 0:
                        AppHelper.sendNetworkError(callback, false);
                        break;
                    case 401:
                        // Login takes over here, and the callback is not called for 401.
                        AppConfig.getInstance().navtoLogin();
                        break;
                    case 402:
                    case 403:
                    case 422:
                        try {
                            // The error body is parsed first so responseObject is ready when the
                            // callback runs. The callback then gets true with the code as text: a
                            // 422 gives onWebResult(true, "422"). The caller must compare the
                            // message with these codes to tell this case from a real success.
                            responseObject = new Gson().fromJson(new String(response, "UTF-8"), ResponseModel.class);
                            callback.onWebResult(true, statusCode + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onWebException(e);
                        }
                        break;
                    default:
                        // Any other failing status is reported by parseErrorMessage_V2.
                        AppConfig.getInstance().parseErrorMessage_V2(callback, response);
                        break;
                }
            }
        });
    }

    public class ResponseModel {

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

        @SerializedName("error")
        private Error error;

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public Error getError() {
            return error;
        }

        /** The order that was made. */
        public class Data {

            /**
             * Gson leaves this at 0 if the reply has no id.
             */
            @SerializedName("id")
            private int id;

            public int getId() {
                return id;
            }
        }

        public class Error {

            @SerializedName("title")
            private String title;

            @SerializedName("body")
            private String body;

            @SerializedName("rejection_list")
            private RejectionList rejectionList;

            public String getTitle() {
                return title;
            }

            public String getBody() {
                return body;
            }

            public RejectionList getRejectionList() {
                return rejectionList;
            }
        }

        /** The ordered items the outlet can't serve: main items, sub-menus and their options. */
        public class RejectionList {

            /**
             * Any of these lists is null when the server omits its key, since Gson leaves
             * unmatched fields unset.
             */
            @SerializedName("menu_items")
            private ArrayList<MenuItem> menuItems;

            @SerializedName("sub_menu")
            private ArrayList<SubMenu> subMenu;

            @SerializedName("sub_menu_item")
            private ArrayList<SubMenuItem> subMenuItem;

            public ArrayList<MenuItem> getMenuItems() {
                return menuItems;
            }

            public ArrayList<SubMenu> getSubMenu() {
                return subMenu;
            }

            public ArrayList<SubMenuItem> getSubMenuItem() {
                return subMenuItem;
            }
        }

        public class MenuItem {

            @SerializedName("name")
            private String name;

            public String getName() {
                return name;
            }
        }

        /** A sub-menu with the main item it belongs to. */
        public class SubMenu {

            @SerializedName("title")
            private String title;

            /**
             * Holds one object, not a list, although both the key and the field name are plural.
             */
            @SerializedName("menu_items")
            private MenuItem menuItems;

            public String getTitle() {
                return title;
            }

            public MenuItem getMenuItems() {
                return menuItems;
            }
        }

        /** An option with the sub-menu it belongs to. */
        public class SubMenuItem {

            @SerializedName("name")
            private String name;

            /**
             * Nests a full SubMenu, which in turn names its main item, so an option traces back
             * two levels.
             */
            @SerializedName("sub_menu")
            private SubMenu subMenu;

            public String getName() {
                return name;
            }

            public SubMenu getSubMenu() {
                return subMenu;
            }
        }
    }
}
