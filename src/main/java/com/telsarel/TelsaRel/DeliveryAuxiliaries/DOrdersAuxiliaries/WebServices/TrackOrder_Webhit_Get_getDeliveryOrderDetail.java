/*
 * Fetches one delivery order's details from the mobile API and turns the JSON reply into a tree of
 * plain model objects. getOrderDetailLatest sends an authenticated asynchronous GET for a single
 * order id. The response handler parses the success or error body with Gson into ResponseModel,
 * stores it in the static responseObject, and reports the result through IWebCallback. The
 * callback is given only a success flag and the server message, so callers read the parsed order
 * from responseObject. The nested classes mirror the JSON layout: order data holds items,
 * promotions, outlet, parent outlet, delivery address and delivery statistics, and menu items hold
 * sub-menus and their choices.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices;

import android.content.Context;
import android.util.Log;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Each instance owns one AsyncHttpClient, so headers and timeouts set in getOrderDetailLatest stay
 * on that client for any later request made through the same instance.
 */
public class TrackOrder_Webhit_Get_getDeliveryOrderDetail {
    /**
     * Created with the object and reused for every request this instance sends, so the header and
     * timeout calls below act on this single client each time.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * Assigned from the context argument on every call to getOrderDetailLatest and holds the most
     * recent one.
     */
    public Context mContext;
    /**
     * Static, so it is shared by every instance. Each parsed reply, whether success or error body,
     * replaces it. It is null until the first reply is parsed, and it keeps the previous reply
     * when parsing fails before assignment.
     */
    public static ResponseModel responseObject;

    /**
     * Starts the request and returns at once without waiting. The outcome arrives later through
     * exactly one of these: callback.onWebResult, callback.onWebException,
     * AppHelper.sendNetworkError, or, on HTTP 401, a jump to login with no callback at all.
     */
    public void getOrderDetailLatest(Context context, final IWebCallback callback, int orderId){
        // The order id is appended as a path segment after a slash. For example, orderId 57 gives
        // the base URL followed by "getDeliveryOrderDetail/57". The base URL has to end in a slash
        // itself, because none is inserted before the endpoint name.
        String url = AppConfig.getInstance().getBaseUrlApiMobileQatar_V2() + "getDeliveryOrderDetail" + "/" + orderId;


        mContext = context;
        // The token and app id are read from the logged-in user held by AppConfig at the moment of
        // the call. If mUser is null, this line throws a NullPointerException straight to the
        // caller, and no request is sent.
        mClient.addHeader("Authorization", AppConfig.getInstance().mUser.getmAuthorizationToken());
        mClient.addHeader("app_id",AppConfig.getInstance().mUser.getmAppId());
        // The first argument, zero, turns off automatic retries, so one timeout or dropped
        // connection goes straight to onFailure.
        mClient.setMaxRetriesAndTimeout(0,15000);
        // Sets a 15000 ms (15 second) limit on both connecting and waiting for the response on
        // this client.
        mClient.setTimeout(15000);
        // The anonymous handler captures callback, which is why that parameter is final. The
        // library chooses onSuccess or onFailure from the HTTP status of the reply.
        mClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Everything that can fail while reading the body sits inside this try. That
                // covers decoding, malformed JSON, a JSON value of the wrong type for a field, and
                // an empty body. All of these end in callback.onWebException rather than
                // onWebResult.
                try {
                    Gson gson = new Gson();
                    // Decodes the raw bytes as UTF-8. A null body throws here, and the exception
                    // is caught below.
                    String str = new String(responseBody, "UTF-8");
                    // Writes the whole response body to the debug log, including any address and
                    // contact fields it contains.
                    Log.d("Summary", "onSuccess: " + str);
                    // A plain new Gson() ignores @Expose. Fields with @SerializedName take that
                    // JSON key, and every other field matches the key equal to its own name.
                    // Unknown keys are skipped, and missing keys leave primitives at 0 and objects
                    // at null. An empty body parses to null, so the getMessage call below throws
                    // and the request ends in onWebException.
                    responseObject = gson.fromJson(str, ResponseModel.class);
                    // Only 2xx statuses arrive in onSuccess, so this switch splits 200 and 204
                    // from the other 2xx codes.
                    switch (statusCode){
                        case 200:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        // Handled the same way as 200. The body is still parsed first, so a 204
                        // with no JSON body ends in onWebException, not here.
                        case 204:
                            callback.onWebResult(true, responseObject.getMessage());
                            break;

                        // Any other 2xx status, for example 201, is reported as a failure while
                        // still passing along the server message.
                        default:
                            callback.onWebResult(false, responseObject.getMessage());
                            break;
                    }
                } catch (Exception e) {
                    // The callback receives the same exception that was caught, so callers can
                    // tell a parse or encoding error apart from a server-reported failure.
                    e.printStackTrace();
                    callback.onWebException(e);
                }
            }
            // Covers non-2xx replies and cases with no HTTP reply at all. Status 0 is the case
            // where no HTTP response was received, such as a timeout or no connectivity.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                switch (statusCode) {
                    case 401:
                        // Sends the app to the login screen and skips the callback. A caller
                        // waiting on onWebResult gets no result for a 401.
                        AppConfig.getInstance().navtoLogin();
                        break;

                    // no network connection
                    case 0:
                        // Passes the callback to the shared helper together with false, and that
                        // helper does the reporting. The response body is never read on this path.
                        AppHelper.sendNetworkError(callback, false);
                        break;

                    // For every other failing status, for example 404 or 500, the error body is
                    // assumed to use the same JSON shape as a success reply, so its message can be
                    // shown.
                    default:
                        try {
                            Gson gson = new Gson();
                            // A null error body, or one that is not valid JSON, throws inside this
                            // try and ends in onWebException instead of onWebResult.
                            String errorStr = new String(errorResponse, "UTF-8");
                            // Replaces the static responseObject with the parsed error reply.
                            // After a failure, its data field holds whatever the error body
                            // contained, often null.
                            responseObject = gson.fromJson(errorStr, ResponseModel.class);
                            // Reported as false whatever the body says. The status field parsed
                            // from the body does not affect the result.
                            callback.onWebResult(false, responseObject.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            callback.onWebException(ex);
                        }
                        break;
                }
            }
        });
    }



    /**
     * Top-level reply envelope. data holds the order, message is the text handed to the callback,
     * and status is the numeric status inside the JSON body. That status is separate from the HTTP
     * status code used in the switches above.
     */
    public class ResponseModel {

        /**
         * Public as well as having accessors. It stays null when the reply has no "data" key, so
         * callers reading responseObject.data must check for null.
         */
        @Expose
        public Data data;
        /**
         * The only part of the reply passed to the callback. It is null when the body has no
         * "message" key, and the callback then receives null.
         */
        @Expose
        private String message;
        /**
         * Read from the JSON body and left at 0 when absent. None of the request code above looks
         * at it.
         */
        @Expose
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
         * Same shape as Purchased: an id, English and Arabic names, timestamps and a list of menu
         * items. It is filled from a promotion's "avail_free" object.
         */
        public class AvailFree {

            /**
             * Timestamps are kept as the raw strings from the server and are not parsed into dates
             * anywhere here.
             */
            @SerializedName("created_at")
            private String createdAt;
            @Expose
            private int id;
            @SerializedName("main_menu_items")
            private List<MainMenuItem> mainMenuItems = null;
            @Expose
            private String name;
            @SerializedName("name_ar")
            private String nameAr;
            @SerializedName("updated_at")
            private String updatedAt;

            public String getCreatedAt() {
                return createdAt;
            }

            public int getId() {
                return id;
            }

            public List<MainMenuItem> getMainMenuItems() {
                return mainMenuItems;
            }

            public String getName() {
                return name;
            }

            public String getNameAr() {
                return nameAr;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMainMenuItems(List<MainMenuItem> mainMenuItems) {
                this.mainMenuItems = mainMenuItems;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameAr(String nameAr) {
                this.nameAr = nameAr;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

        }

        /**
         * The order itself. Scalar fields hold ids, money and timings as sent. The object fields
         * link to the outlet, parent outlet, delivery address, delivery statistics and the ordered
         * items.
         */
        public class Data {

            /**
             * Kept as a string, exactly as the server sends it, with no conversion to a boolean.
             */
            @SerializedName("accepted_delivery")
            private String acceptedDelivery;
            /**
             * Boxed Double, unlike subTotal and walletAmount, so a missing or null "amount" stays
             * null instead of 0.0.
             */
            @Expose
            private Double amount;
            /**
             * Mapped from the JSON key "bee_order_id", separate from id below, and 0 when absent.
             */
            @SerializedName("bee_order_id")
            private int beeOrderId;
            @SerializedName("created_at")
            private String createdAt;
            @Expose
            private String currency;
            @SerializedName("delivery_addresses_id")
            private int deliveryAddressesId;
            /**
             * Nested object that holds the second status string and an estimated time. It is null
             * when the reply omits it.
             */
            @SerializedName("delivery_statistics")
            private DeliveryStatistics deliveryStatistics;
            /**
             * This string, status further down and DeliveryStatistics.deliverStatus come from
             * three different JSON keys, and the code never checks them against each other.
             */
            @SerializedName("delivery_status")
            private String deliveryStatus;
            /**
             * Whole number as sent. The code never converts it, and a missing key leaves it at 0.
             */
            @SerializedName("delivery_time")
            private int deliveryTime;
            @Expose
            private String disposables;
            @SerializedName("driver_id")
            private int driverId;
            @Expose
            private int id;
            /**
             * Public like ResponseModel.data, so callers can reach the items directly. It is null
             * when "order_items" is absent.
             */
            @SerializedName("order_items")
            public OrderItems orderItems;
            @SerializedName("order_notes")
            private String orderNotes;
            @SerializedName("outlet_id")
            private int outletId;
            /**
             * Matched by field name to the JSON key "outlets". It is a single object, not a list.
             */
            @Expose
            private Outlets outlets;
            @SerializedName("outlets_parent_id")
            private int outletsParentId;
            /**
             * Single object from "outlets_parents". It carries the charges and opening times used
             * for the outlet group.
             */
            @SerializedName("outlets_parents")
            private OutletsParents outletsParents;
            @SerializedName("payment_method")
            private String paymentMethod;
            @SerializedName("preparation_time")
            private int preparationTime;
            @SerializedName("ref_id")
            private String refId;
            /**
             * Primitive double, so a missing key reads as 0.0 with no way to tell it apart from a
             * real zero.
             */
            @SerializedName("saving_amount")
            private double savingAmount;
            /**
             * Order-level status string from the "status" key inside data. It is different from
             * the numeric ResponseModel.status.
             */
            @Expose
            private String status;
            @SerializedName("sub_total")
            private double subTotal;
            @SerializedName("updated_at")
            private String updatedAt;
            @SerializedName("user_id")
            private int userId;
            /**
             * The address the order is delivered to, with its area nested inside. It is null when
             * the key is missing.
             */
            @SerializedName("users_delivery_addresses")
            private UsersDeliveryAddresses usersDeliveryAddresses;
            @SerializedName("wallet_amount")
            private double walletAmount;

            public String getAcceptedDelivery() {
                return acceptedDelivery;
            }

            /**
             * Returns the boxed value. Assigning it to a primitive double throws a
             * NullPointerException when the reply had no amount.
             */
            public Double getAmount() {
                return amount;
            }

            public int getBeeOrderId() {
                return beeOrderId;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            /**
             * Currency text exactly as the server sends it. No formatting is applied to amounts
             * here.
             */
            public String getCurrency() {
                return currency;
            }

            public int getDeliveryAddressesId() {
                return deliveryAddressesId;
            }

            public DeliveryStatistics getDeliveryStatistics() {
                return deliveryStatistics;
            }

            public String getDeliveryStatus() {
                return deliveryStatus;
            }

            public int getDeliveryTime() {
                return deliveryTime;
            }

            public String getDisposables() {
                return disposables;
            }

            public int getDriverId() {
                return driverId;
            }

            public int getId() {
                return id;
            }

            /**
             * Returns the same object as the public field, so changes through either path are
             * visible through both.
             */
            public OrderItems getOrderItems() {
                return orderItems;
            }

            public String getOrderNotes() {
                return orderNotes;
            }

            public int getOutletId() {
                return outletId;
            }

            public Outlets getOutlets() {
                return outlets;
            }

            public int getOutletsParentId() {
                return outletsParentId;
            }

            public OutletsParents getOutletsParents() {
                return outletsParents;
            }

            public String getPaymentMethod() {
                return paymentMethod;
            }

            public int getPreparationTime() {
                return preparationTime;
            }

            public String getRefId() {
                return refId;
            }

            public double getSavingAmount() {
                return savingAmount;
            }

            public String getStatus() {
                return status;
            }

            public double getSubTotal() {
                return subTotal;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public int getUserId() {
                return userId;
            }

            public UsersDeliveryAddresses getUsersDeliveryAddresses() {
                return usersDeliveryAddresses;
            }

            public double getWalletAmount() {
                return walletAmount;
            }

            public void setAcceptedDelivery(String acceptedDelivery) {
                this.acceptedDelivery = acceptedDelivery;
            }

            public void setAmount(Double amount) {
                this.amount = amount;
            }

            public void setBeeOrderId(int beeOrderId) {
                this.beeOrderId = beeOrderId;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setDeliveryAddressesId(int deliveryAddressesId) {
                this.deliveryAddressesId = deliveryAddressesId;
            }

            public void setDeliveryStatistics(DeliveryStatistics deliveryStatistics) {
                this.deliveryStatistics = deliveryStatistics;
            }

            public void setDeliveryStatus(String deliveryStatus) {
                this.deliveryStatus = deliveryStatus;
            }

            public void setDeliveryTime(int deliveryTime) {
                this.deliveryTime = deliveryTime;
            }

            public void setDisposables(String disposables) {
                this.disposables = disposables;
            }

            public void setDriverId(int driverId) {
                this.driverId = driverId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOrderItems(OrderItems orderItems) {
                this.orderItems = orderItems;
            }

            public void setOrderNotes(String orderNotes) {
                this.orderNotes = orderNotes;
            }

            public void setOutletId(int outletId) {
                this.outletId = outletId;
            }

            public void setOutlets(Outlets outlets) {
                this.outlets = outlets;
            }

            public void setOutletsParentId(int outletsParentId) {
                this.outletsParentId = outletsParentId;
            }

            public void setOutletsParents(OutletsParents outletsParents) {
                this.outletsParents = outletsParents;
            }

            public void setPaymentMethod(String paymentMethod) {
                this.paymentMethod = paymentMethod;
            }

            public void setPreparationTime(int preparationTime) {
                this.preparationTime = preparationTime;
            }

            public void setRefId(String refId) {
                this.refId = refId;
            }

            public void setSavingAmount(double savingAmount) {
                this.savingAmount = savingAmount;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSubTotal(double subTotal) {
                this.subTotal = subTotal;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUsersDeliveryAddresses(UsersDeliveryAddresses usersDeliveryAddresses) {
                this.usersDeliveryAddresses = usersDeliveryAddresses;
            }

            public void setWalletAmount(double walletAmount) {
                this.walletAmount = walletAmount;
            }

        }

        /**
         * Area record attached to a delivery address. It holds an id, English and Arabic names, a
         * status string and a for_delivery_outlet string.
         */
        public class DeliveryAddressesArea {

            /**
             * String as received from "for_delivery_outlet". The code never interprets it.
             */
            @SerializedName("for_delivery_outlet")
            private String forDeliveryOutlet;
            @Expose
            private int id;
            @Expose
            private String name;
            @SerializedName("name_ar")
            private String nameAr;
            @Expose
            private String status;

            public String getForDeliveryOutlet() {
                return forDeliveryOutlet;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNameAr() {
                return nameAr;
            }

            public String getStatus() {
                return status;
            }

            public void setForDeliveryOutlet(String forDeliveryOutlet) {
                this.forDeliveryOutlet = forDeliveryOutlet;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameAr(String nameAr) {
                this.nameAr = nameAr;
            }

            public void setStatus(String status) {
                this.status = status;
            }

        }

        /**
         * Small object from "delivery_statistics" with two strings. The code neither parses
         * estimatedTime nor maps deliverStatus to any fixed set of values.
         */
        public class DeliveryStatistics {

            @SerializedName("deliver_status")
            private String deliverStatus;
            /**
             * Kept as text, unlike the int time fields on Data, so callers must parse it before
             * doing any arithmetic.
             */
            @SerializedName("estimated_time")
            private String estimatedTime;

            public String getDeliverStatus() {
                return deliverStatus;
            }

            public String getEstimatedTime() {
                return estimatedTime;
            }

            public void setDeliverStatus(String deliverStatus) {
                this.deliverStatus = deliverStatus;
            }

            public void setEstimatedTime(String estimatedTime) {
                this.estimatedTime = estimatedTime;
            }

        }

        /**
         * One catalogue menu item as listed under a Purchased or AvailFree entry. It holds
         * descriptive text in two languages, pricing, size and the sub-menus of selectable
         * options.
         */
        public class MainMenuItem {

            @Expose
            private String allergens;
            @SerializedName("created_at")
            private String createdAt;
            @Expose
            private String description;
            @SerializedName("description_ar")
            private String descriptionAr;
            @Expose
            private int id;
            @Expose
            private String image;
            /**
             * Flag kept as the raw string from "is_base_price". SubMenuItem stores the same key
             * the same way.
             */
            @SerializedName("is_base_price")
            private String isBasePrice;
            /**
             * Kept as a string, so a numeric JSON value arrives as its text form.
             */
            @Expose
            private String kcal;
            @SerializedName("main_menu_item_id")
            private int mainMenuItemId;
            @Expose
            private String name;
            @SerializedName("name_ar")
            private String nameAr;
            @SerializedName("preparation_time")
            private int preparationTime;
            /**
             * Catalogue price of the item as a primitive double, 0.0 when absent.
             */
            @Expose
            private double price;
            @Expose
            private String size;
            @SerializedName("special_instruction")
            private String specialInstruction;
            /**
             * Option groups for this item, each holding its own list of choices. It is null when
             * the key is missing.
             */
            @SerializedName("sub_menu")
            private List<SubMenu> subMenu = null;
            @SerializedName("updated_at")
            private String updatedAt;

            public String getAllergens() {
                return allergens;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getDescription() {
                return description;
            }

            public String getDescriptionAr() {
                return descriptionAr;
            }

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getIsBasePrice() {
                return isBasePrice;
            }

            public String getKcal() {
                return kcal;
            }

            public int getMainMenuItemId() {
                return mainMenuItemId;
            }

            public String getName() {
                return name;
            }

            public String getNameAr() {
                return nameAr;
            }

            public int getPreparationTime() {
                return preparationTime;
            }

            public double getPrice() {
                return price;
            }

            public String getSize() {
                return size;
            }

            public String getSpecialInstruction() {
                return specialInstruction;
            }

            public List<SubMenu> getSubMenu() {
                return subMenu;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setAllergens(String allergens) {
                this.allergens = allergens;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDescriptionAr(String descriptionAr) {
                this.descriptionAr = descriptionAr;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setIsBasePrice(String isBasePrice) {
                this.isBasePrice = isBasePrice;
            }

            public void setKcal(String kcal) {
                this.kcal = kcal;
            }

            public void setMainMenuItemId(int mainMenuItemId) {
                this.mainMenuItemId = mainMenuItemId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameAr(String nameAr) {
                this.nameAr = nameAr;
            }

            public void setPreparationTime(int preparationTime) {
                this.preparationTime = preparationTime;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setSpecialInstruction(String specialInstruction) {
                this.specialInstruction = specialInstruction;
            }

            public void setSubMenu(List<SubMenu> subMenu) {
                this.subMenu = subMenu;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

        }

        /**
         * One ordered line. quantity and promotionPrice belong to the order line, and purchased
         * points to the product record holding the menu items.
         */
        public class MenuItem {

            /**
             * Per-line price from "promotion_price", 0.0 when missing. It is stored apart from the
             * catalogue prices inside purchased.
             */
            @SerializedName("promotion_price")
            private double promotionPrice;
            /**
             * Matched to the JSON key "purchased". It is null when absent, so walking purchased,
             * then its mainMenuItems, needs a null check at each step.
             */
            @Expose
            private Purchased purchased;
            /**
             * Number of units ordered. It is 0 when missing, and the code does not multiply it
             * into any price.
             */
            @Expose
            private int quantity;

            public double getPromotionPrice() {
                return promotionPrice;
            }

            public Purchased getPurchased() {
                return purchased;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setPromotionPrice(double promotionPrice) {
                this.promotionPrice = promotionPrice;
            }

            public void setPurchased(Purchased purchased) {
                this.purchased = purchased;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

        }

        /**
         * Holds the two lists that make up the ordered content: plain menu lines and promotion
         * lines. Either list may be null.
         */
        public class OrderItems {

            /**
             * Public field from "menu_items". It is null when the key is absent and empty when the
             * array is empty.
             */
            @SerializedName("menu_items")
            public List<MenuItem> menuItems = null;
            /**
             * Public field matched to "promotions" by name, with the same null and empty cases as
             * menuItems.
             */
            @Expose
            public List<Promotion> promotions = null;

            public List<MenuItem> getMenuItems() {
                return menuItems;
            }

            public List<Promotion> getPromotions() {
                return promotions;
            }

            public void setMenuItems(List<MenuItem> menuItems) {
                this.menuItems = menuItems;
            }

            public void setPromotions(List<Promotion> promotions) {
                this.promotions = promotions;
            }

        }

        /**
         * Outlet that the order belongs to, with contact details, images and coordinates.
         */
        public class Outlets {

            @Expose
            private String address;
            /**
             * Single string, even though the key is plural. The code does not split it into
             * separate addresses.
             */
            @Expose
            private String emails;
            @Expose
            private int id;
            @Expose
            private String image;
            /**
             * Boxed Double, so missing coordinates read as null. UsersDeliveryAddresses keeps its
             * coordinates as strings instead.
             */
            @Expose
            private Double latitude;
            @Expose
            private String logo;
            @Expose
            private Double longitude;
            @Expose
            private String name;
            @Expose
            private String phone;

            public String getAddress() {
                return address;
            }

            public String getEmails() {
                return emails;
            }

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public Double getLatitude() {
                return latitude;
            }

            public String getLogo() {
                return logo;
            }

            public Double getLongitude() {
                return longitude;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setEmails(String emails) {
                this.emails = emails;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setLatitude(Double latitude) {
                this.latitude = latitude;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setLongitude(Double longitude) {
                this.longitude = longitude;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

        }

        /**
         * Parent outlet data. It carries timings, charges and branding that the order view can
         * show next to the specific outlet.
         */
        public class OutletsParents {

            /**
             * Integer from "approx_delivery_time". The code does not convert its units.
             */
            @SerializedName("approx_delivery_time")
            private int approxDeliveryTime;
            /**
             * Opening and closing times are plain strings and are never parsed into times here.
             */
            @SerializedName("closing_time")
            private String closingTime;
            /**
             * Primitive double, so a missing "delivery_charges" shows as 0.0, the same as a free
             * delivery.
             */
            @SerializedName("delivery_charges")
            private double deliveryCharges;
            @Expose
            private String email;
            @Expose
            private int id;
            @Expose
            private String image;
            @Expose
            private String logo;
            /**
             * Kept as received from "min_order_charges". No comparison against the order total is
             * made here.
             */
            @SerializedName("min_order_charges")
            private double minOrderCharges;
            @Expose
            private String name;
            @SerializedName("opening_time")
            private String openingTime;
            @Expose
            private String phone;
            @Expose
            private String title;

            public int getApproxDeliveryTime() {
                return approxDeliveryTime;
            }

            public String getClosingTime() {
                return closingTime;
            }

            public double getDeliveryCharges() {
                return deliveryCharges;
            }

            public String getEmail() {
                return email;
            }

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getLogo() {
                return logo;
            }

            public double getMinOrderCharges() {
                return minOrderCharges;
            }

            public String getName() {
                return name;
            }

            public String getOpeningTime() {
                return openingTime;
            }

            public String getPhone() {
                return phone;
            }

            public String getTitle() {
                return title;
            }

            public void setApproxDeliveryTime(int approxDeliveryTime) {
                this.approxDeliveryTime = approxDeliveryTime;
            }

            public void setClosingTime(String closingTime) {
                this.closingTime = closingTime;
            }

            public void setDeliveryCharges(double deliveryCharges) {
                this.deliveryCharges = deliveryCharges;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setMinOrderCharges(double minOrderCharges) {
                this.minOrderCharges = minOrderCharges;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpeningTime(String openingTime) {
                this.openingTime = openingTime;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setTitle(String title) {
                this.title = title;
            }

        }

        /**
         * A promotion line in the order. It combines promotion details with order-line data
         * (quantity, purchased) and an optional avail_free entry listing further menu items.
         */
        public class Promotion {

            /**
             * Same shape as Purchased, read from "avail_free". It is null when the promotion has
             * none.
             */
            @SerializedName("avail_free")
            private AvailFree availFree;
            @SerializedName("created_at")
            private String createdAt;
            @Expose
            private String description;
            @SerializedName("description_ar")
            private String descriptionAr;
            @Expose
            private int id;
            @Expose
            private String image;
            @Expose
            private String name;
            @SerializedName("name_ar")
            private String nameAr;
            /**
             * Catalogue price of the promotion, stored next to promotionPrice. The code does not
             * compare the two.
             */
            @Expose
            private double price;
            @SerializedName("promotion_price")
            private double promotionPrice;
            /**
             * Element type is Object, so Gson builds generic values: JSON objects become maps,
             * arrays become lists, and numbers become Double. Callers must cast each element.
             */
            @SerializedName("promotion_sxgyf")
            private List<Object> promotionSxgyf = null;
            @Expose
            private Purchased purchased;
            @Expose
            private int quantity;
            /**
             * Promotion type as a free string. The code defines no fixed set of values for it.
             */
            @Expose
            private String type;
            @SerializedName("updated_at")
            private String updatedAt;

            public AvailFree getAvailFree() {
                return availFree;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getDescription() {
                return description;
            }

            public String getDescriptionAr() {
                return descriptionAr;
            }

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getNameAr() {
                return nameAr;
            }

            public double getPrice() {
                return price;
            }

            public double getPromotionPrice() {
                return promotionPrice;
            }

            public List<Object> getPromotionSxgyf() {
                return promotionSxgyf;
            }

            public Purchased getPurchased() {
                return purchased;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getType() {
                return type;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setAvailFree(AvailFree availFree) {
                this.availFree = availFree;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDescriptionAr(String descriptionAr) {
                this.descriptionAr = descriptionAr;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameAr(String nameAr) {
                this.nameAr = nameAr;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setPromotionPrice(double promotionPrice) {
                this.promotionPrice = promotionPrice;
            }

            public void setPromotionSxgyf(List<Object> promotionSxgyf) {
                this.promotionSxgyf = promotionSxgyf;
            }

            public void setPurchased(Purchased purchased) {
                this.purchased = purchased;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

        }

        /**
         * Product record behind an ordered line or promotion, with its id, names and the menu
         * items it contains. MenuItem and Promotion both reference it.
         */
        public class Purchased {

            @SerializedName("created_at")
            private String createdAt;
            @Expose
            private int id;
            /**
             * Null when "main_menu_items" is absent. Each element is a full MainMenuItem with its
             * own sub-menus.
             */
            @SerializedName("main_menu_items")
            private List<MainMenuItem> mainMenuItems = null;
            @Expose
            private String name;
            @SerializedName("name_ar")
            private String nameAr;
            @SerializedName("updated_at")
            private String updatedAt;

            public String getCreatedAt() {
                return createdAt;
            }

            public int getId() {
                return id;
            }

            public List<MainMenuItem> getMainMenuItems() {
                return mainMenuItems;
            }

            public String getName() {
                return name;
            }

            public String getNameAr() {
                return nameAr;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMainMenuItems(List<MainMenuItem> mainMenuItems) {
                this.mainMenuItems = mainMenuItems;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameAr(String nameAr) {
                this.nameAr = nameAr;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

        }

        /**
         * One option group of a menu item. The heading, title and type strings describe the group,
         * and subMenuItems lists the choices.
         */
        public class SubMenu {

            @SerializedName("created_at")
            private String createdAt;
            @Expose
            private String heading;
            @SerializedName("heading_ar")
            private String headingAr;
            @Expose
            private int id;
            /**
             * Integer link to a menu item id, parsed as given. The code does not check it against
             * the enclosing item.
             */
            @SerializedName("menu_item_id")
            private int menuItemId;
            @SerializedName("menu_type")
            private String menuType;
            /**
             * Selection rule kept as a raw string. Nothing here enforces it against the number of
             * choices marked selected.
             */
            @SerializedName("selection_type")
            private String selectionType;
            /**
             * Choices in this group. The list is null when the key is missing, so loops over it
             * need a null check.
             */
            @SerializedName("sub_menu_items")
            private List<SubMenuItem> subMenuItems = null;
            @Expose
            private String title;
            @SerializedName("title_ar")
            private String titleAr;
            @SerializedName("updated_at")
            private String updatedAt;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getHeading() {
                return heading;
            }

            public String getHeadingAr() {
                return headingAr;
            }

            public int getId() {
                return id;
            }

            public int getMenuItemId() {
                return menuItemId;
            }

            public String getMenuType() {
                return menuType;
            }

            public String getSelectionType() {
                return selectionType;
            }

            public List<SubMenuItem> getSubMenuItems() {
                return subMenuItems;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleAr() {
                return titleAr;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setHeading(String heading) {
                this.heading = heading;
            }

            public void setHeadingAr(String headingAr) {
                this.headingAr = headingAr;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMenuItemId(int menuItemId) {
                this.menuItemId = menuItemId;
            }

            public void setMenuType(String menuType) {
                this.menuType = menuType;
            }

            public void setSelectionType(String selectionType) {
                this.selectionType = selectionType;
            }

            public void setSubMenuItems(List<SubMenuItem> subMenuItems) {
                this.subMenuItems = subMenuItems;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleAr(String titleAr) {
                this.titleAr = titleAr;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

        }

        /**
         * One choice inside a sub-menu, with its price, its selection state and links to its menu
         * item and sub-menu ids.
         */
        public class SubMenuItem {

            @SerializedName("created_at")
            private String createdAt;
            @Expose
            private String description;
            @SerializedName("description_ar")
            private String descriptionAr;
            @Expose
            private int id;
            @SerializedName("is_base_price")
            private String isBasePrice;
            /**
             * Stored as an int from "is_selected", unlike the string flags such as isBasePrice and
             * multiChoice. It reads 0 when missing.
             */
            @SerializedName("is_selected")
            private int isSelected;
            @SerializedName("menu_item_id")
            private int menuItemId;
            /**
             * Kept as the raw string from "multi_choice". The code does not interpret it.
             */
            @SerializedName("multi_choice")
            private String multiChoice;
            @Expose
            private String name;
            @SerializedName("name_ar")
            private String nameAr;
            /**
             * Price of this single choice, 0.0 when absent. It is never added to the parent item's
             * price here.
             */
            @Expose
            private double price;
            /**
             * Integer link to the owning sub-menu, parsed as sent. The code does not check it
             * against the enclosing SubMenu.id.
             */
            @SerializedName("sub_menu_id")
            private int subMenuId;
            @SerializedName("updated_at")
            private String updatedAt;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getDescription() {
                return description;
            }

            public String getDescriptionAr() {
                return descriptionAr;
            }

            public int getId() {
                return id;
            }

            public String getIsBasePrice() {
                return isBasePrice;
            }

            public int getIsSelected() {
                return isSelected;
            }

            public int getMenuItemId() {
                return menuItemId;
            }

            public String getMultiChoice() {
                return multiChoice;
            }

            public String getName() {
                return name;
            }

            public String getNameAr() {
                return nameAr;
            }

            public double getPrice() {
                return price;
            }

            public int getSubMenuId() {
                return subMenuId;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDescriptionAr(String descriptionAr) {
                this.descriptionAr = descriptionAr;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsBasePrice(String isBasePrice) {
                this.isBasePrice = isBasePrice;
            }

            public void setIsSelected(int isSelected) {
                this.isSelected = isSelected;
            }

            public void setMenuItemId(int menuItemId) {
                this.menuItemId = menuItemId;
            }

            public void setMultiChoice(String multiChoice) {
                this.multiChoice = multiChoice;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameAr(String nameAr) {
                this.nameAr = nameAr;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setSubMenuId(int subMenuId) {
                this.subMenuId = subMenuId;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

        }

        /**
         * Delivery address attached to the order, with contact details, free-text address parts,
         * coordinates and the area record.
         */
        public class UsersDeliveryAddresses {

            @SerializedName("additional_details")
            private String additionalDetails;
            @Expose
            private String address;
            /**
             * Area id as given. A matching deliveryAddressesArea object may also be present, and
             * the code does not check that the two agree.
             */
            @SerializedName("area_id")
            private int areaId;
            @Expose
            private String building;
            @SerializedName("contact_name")
            private String contactName;
            @SerializedName("contact_phone")
            private String contactPhone;
            /**
             * Nested area object from "delivery_addresses_area". It is null when missing, even if
             * areaId is set.
             */
            @SerializedName("delivery_addresses_area")
            private DeliveryAddressesArea deliveryAddressesArea;
            @Expose
            private String floor;
            @Expose
            private int id;
            /**
             * Default-address flag kept as the raw string from "isDefault", matched by field name.
             */
            @Expose
            private String isDefault;
            /**
             * Kept as String, unlike the Double coordinates in Outlets. A numeric JSON value is
             * stored as its text, and callers must parse it to use it as a number.
             */
            @Expose
            private String latitude;
            @Expose
            private String longitude;
            @Expose
            private String name;
            /**
             * Stored as a string from "office_no", so values with letters or leading zeros keep
             * their exact form.
             */
            @SerializedName("office_no")
            private String officeNo;
            @Expose
            private String street;

            public String getAdditionalDetails() {
                return additionalDetails;
            }

            public String getAddress() {
                return address;
            }

            public int getAreaId() {
                return areaId;
            }

            public String getBuilding() {
                return building;
            }

            public String getContactName() {
                return contactName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public DeliveryAddressesArea getDeliveryAddressesArea() {
                return deliveryAddressesArea;
            }

            public String getFloor() {
                return floor;
            }

            public int getId() {
                return id;
            }

            public String getIsDefault() {
                return isDefault;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getName() {
                return name;
            }

            public String getOfficeNo() {
                return officeNo;
            }

            public String getStreet() {
                return street;
            }

            public void setAdditionalDetails(String additionalDetails) {
                this.additionalDetails = additionalDetails;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAreaId(int areaId) {
                this.areaId = areaId;
            }

            public void setBuilding(String building) {
                this.building = building;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public void setDeliveryAddressesArea(DeliveryAddressesArea deliveryAddressesArea) {
                this.deliveryAddressesArea = deliveryAddressesArea;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsDefault(String isDefault) {
                this.isDefault = isDefault;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOfficeNo(String officeNo) {
                this.officeNo = officeNo;
            }

            public void setStreet(String street) {
                this.street = street;
            }

        }

    }
}
