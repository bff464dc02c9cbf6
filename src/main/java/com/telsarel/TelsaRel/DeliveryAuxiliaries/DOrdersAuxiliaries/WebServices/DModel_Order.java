/*
 * Gson-mapped model of an order: a top-level object holding a data block and a rejection string.
 * Data carries the order's money figures, delivery address id, outlet, location, payment and
 * promotion fields, plus a list of OrderDataItem groups. Each group pairs purchased items with
 * free items under one promotion id. Data can be filled through its constructor or through either
 * setOrderMetaData method, with items supplied via setOrderData or added to getOrderData(). The
 * @SerializedName keys fix the JSON names, so renaming a Java field leaves the wire format
 * unchanged, but editing a key string changes it.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DModel_Order {

    /**
     * Starts as an empty Data so getData() is non-null on a new instance. Gson builds this class
     * through its implicit no-argument constructor, so this default survives parsing JSON that has
     * no "data" key.
     */
    @SerializedName("data")
    private Data data = new Data();

    /**
     * Defaults to "" rather than null, so callers can test length() on an object whose JSON
     * carried no "rejection" key.
     */
    @SerializedName("rejection")
    private String rejection = "";

    public Data getData() {
        return data;
    }

    public String getRejection() {
        return rejection;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setRejection(String rejection) {
        this.rejection = rejection;
    }


    /**
     * Gson builds Data through the public no-argument constructor, so the 0 and "" defaults below
     * remain whenever a key is absent from parsed JSON.
     */
    public static class Data {

        @SerializedName("outlets_parent_id")
        private int outletsParentId = 0;

        /**
         * outletId, latitude and longitude have no getters or setters. They are written only by
         * the two setOrderMetaData methods and reach the JSON through the fields themselves.
         */
        @SerializedName("outlet_id")
        private int outletId;

        @SerializedName("latitude")
        private double latitude;

        @SerializedName("longitude")
        private double longitude;

        @SerializedName("delivery_addresses_id")
        private int deliveryAddressesId = 0;

        @SerializedName("order_amount")
        private double orderAmount = 0;

        @SerializedName("wallet_amount")
        private double walletAmount = 0;

        @SerializedName("sub_total")
        private double subTotal = 0;

        @SerializedName("saving_amount")
        private double savingAmount = 0;

        @SerializedName("order_notes")
        private String orderNotes = "";

        /**
         * cardId, customerId and isRecurring have no default, so they stay null until set. A Gson
         * instance with default settings leaves null fields out of the JSON it writes.
         */
        @SerializedName("card_id")
        private String cardId;

        @SerializedName("customer_id")
        private String customerId;

        @SerializedName("card_token")
        private String cardToken = "";

        @SerializedName("payment_method")
        private String paymentMethod = "";

        @SerializedName("promotion_sxgyf_id")
        private String promotion_sxgyf_id = "";

        @SerializedName("disposables")
        private String disposables = "";

        /**
         * Sent as a String, not a boolean, under the all-lowercase key "isrecurring".
         */
        @SerializedName("isrecurring")
        private String isRecurring;

        /**
         * Starts as an empty list, so items can be appended through getOrderData() without calling
         * setOrderData first.
         */
        @SerializedName("order_data")
        private ArrayList<OrderDataItem> orderData = new ArrayList<>();


        public Data() {
        }

        /**
         * Sets twelve fields. outletId, latitude and longitude keep 0, while cardId, customerId
         * and isRecurring stay null. The orderData list is stored by reference, so later changes
         * to the caller's list show up in this object.
         */
        public Data(int outletsParentId, int deliveryAddressesId, double subTotal, double savingAmount, double orderAmount, double walletAmount, String orderNotes, String cardToken, String paymentMethod, String promotion_sxgyf_id, String disposables, ArrayList<OrderDataItem> orderData) {
            this.outletsParentId = outletsParentId;
            this.deliveryAddressesId = deliveryAddressesId;
            this.orderAmount = orderAmount;
            this.walletAmount = walletAmount;
            this.subTotal = subTotal;
            this.savingAmount = savingAmount;
            this.orderNotes = orderNotes;
            this.cardToken = cardToken;
            this.paymentMethod = paymentMethod;
            this.promotion_sxgyf_id = promotion_sxgyf_id;
            this.disposables = disposables;
            this.orderData = orderData;
        }

        public int getDeliveryAddressesId() {
            return deliveryAddressesId;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public double getWalletAmount() {
            return walletAmount;
        }

        public ArrayList<OrderDataItem> getOrderData() {
            return orderData;
        }

        public double getSavingAmount() {
            return savingAmount;
        }

        public double getSubTotal() {
            return subTotal;
        }

        public String getCardToken() {
            return cardToken;
        }

        public String getDisposables() {
            return disposables;
        }

        public String getOrderNotes() {
            return orderNotes;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getPromotion_sxgyf_id() {
            return promotion_sxgyf_id;
        }

        public int getOutletsParentId() {
            return outletsParentId;
        }

        public void setDeliveryAddressesId(int deliveryAddressesId) {
            this.deliveryAddressesId = deliveryAddressesId;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setOrderData(ArrayList<OrderDataItem> orderData) {
            this.orderData = orderData;
        }

        public void setCardToken(String cardToken) {
            this.cardToken = cardToken;
        }

        public void setDisposables(String disposables) {
            this.disposables = disposables;
        }

        public void setOrderNotes(String orderNotes) {
            this.orderNotes = orderNotes;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public void setPromotion_sxgyf_id(String promotion_sxgyf_id) {
            this.promotion_sxgyf_id = promotion_sxgyf_id;
        }

        public void setOutletsParentId(int outletsParentId) {
            this.outletsParentId = outletsParentId;
        }

        public void setSavingAmount(double savingAmount) {
            this.savingAmount = savingAmount;
        }

        public void setSubTotal(double subTotal) {
            this.subTotal = subTotal;
        }

        public void setWalletAmount(double walletAmount) {
            this.walletAmount = walletAmount;
        }

        public String getCardId() {
            return cardId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getIsRecurring() {
            return isRecurring;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setIsRecurring(String isRecurring) {
            this.isRecurring = isRecurring;
        }

        /**
         * Overwrites every scalar field except walletAmount and leaves orderData untouched, so it
         * can be called before or after items are added. walletAmount keeps its earlier value,
         * which is 0 on a new Data.
         */
        public void setOrderMetaData(int outletsParentId, int outletId, double latitude, double longitude, int deliveryAddressesId, double subTotal, double savingAmount, double orderAmount, String orderNotes, String cardToken, String isRecurring, String cardId, String customerId, String paymentMethod, String promotion_sxgyf_id, String disposables) {
            this.outletsParentId = outletsParentId;
            this.outletId = outletId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.deliveryAddressesId = deliveryAddressesId;
            this.subTotal = subTotal;
            this.savingAmount = savingAmount;
            this.orderAmount = orderAmount;
            this.orderNotes = orderNotes;
            this.cardToken = cardToken;
            this.isRecurring = isRecurring;
            this.cardId = cardId;
            this.customerId = customerId;
            this.paymentMethod = paymentMethod;
            this.promotion_sxgyf_id = promotion_sxgyf_id;
            this.disposables = disposables;
        }

        /**
         * Same as setOrderMetaData, but also writes walletAmount; use this one when the order must
         * carry a wallet amount.
         */
        public void setOrderMetaDataCheckOut(int outletsParentId, int outletId, double latitude, double longitude, int deliveryAddressesId, double subTotal, double savingAmount, double orderAmount, double walletAmount, String orderNotes, String cardToken, String isRecurring, String cardId, String customerId, String paymentMethod, String promotion_sxgyf_id, String disposables) {
            this.outletsParentId = outletsParentId;
            this.outletId = outletId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.deliveryAddressesId = deliveryAddressesId;
            this.subTotal = subTotal;
            this.savingAmount = savingAmount;
            this.orderAmount = orderAmount;
            this.walletAmount = walletAmount;
            this.orderNotes = orderNotes;
            this.cardToken = cardToken;
            this.isRecurring = isRecurring;
            this.cardId = cardId;
            this.customerId = customerId;
            this.paymentMethod = paymentMethod;
            this.promotion_sxgyf_id = promotion_sxgyf_id;
            this.disposables = disposables;
        }
    }


    /**
     * Groups the items bought and the items given free under one promotion. The type has no
     * no-argument constructor and its fields have no initializers, so a list absent from parsed
     * JSON comes back null and callers must check.
     */
    public static class OrderDataItem {

        @SerializedName("purchased")
        private ArrayList<PurchasedItem> purchased;

        @SerializedName("avail_free")
        private ArrayList<AvailFreeItem> availFree;

        @SerializedName("promotion_id")
        private String promotionId;

        /**
         * Held as a String, so Gson writes it as a JSON string rather than a number.
         */
        @SerializedName("promotion_price")
        private String promotionPrice;

        public OrderDataItem(ArrayList<PurchasedItem> purchased, ArrayList<AvailFreeItem> availFree, String promotionId, String promotionPrice) {
            this.purchased = purchased;
            this.availFree = availFree;
            this.promotionId = promotionId;
            this.promotionPrice = promotionPrice;
        }

        public ArrayList<PurchasedItem> getPurchased() {
            return purchased;
        }

        public ArrayList<AvailFreeItem> getAvailFree() {
            return availFree;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }

        public void setAvailFree(ArrayList<AvailFreeItem> availFree) {
            this.availFree = availFree;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public void setPurchased(ArrayList<PurchasedItem> purchased) {
            this.purchased = purchased;
        }
    }

    /**
     * Identifies one bought item by String ids, plus an int quantity that defaults to 0.
     */
    public static class PurchasedItem {

        @SerializedName("menu_id")
        private String menuId;

        @SerializedName("menu_item_id")
        private String menuItemId;

        @SerializedName("quantity")
        private int quantity = 0;

        @SerializedName("sub_menu_id")
        private String subMenuId;

        /**
         * Holds all sub-item ids in a single String, not a list.
         */
        @SerializedName("sub_menu_item_ids")
        private String subMenuItemIds;

        /**
         * quantity comes last, unlike the field order. The four ids are all Strings, so swapping
         * two of them, such as menuItemId and subMenuId, still compiles and sends the wrong ids.
         */
        public PurchasedItem(String menuId, String menuItemId, String subMenuId, String subMenuItemIds, int quantity) {
            this.menuId = menuId;
            this.menuItemId = menuItemId;
            this.subMenuId = subMenuId;
            this.subMenuItemIds = subMenuItemIds;
            this.quantity = quantity;
        }

        public String getMenuId() {
            return menuId;
        }

        public String getMenuItemId() {
            return menuItemId;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getSubMenuId() {
            return subMenuId;
        }

        public String getSubMenuItemIds() {
            return subMenuItemIds;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public void setMenuItemId(String menuItemId) {
            this.menuItemId = menuItemId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setSubMenuId(String subMenuId) {
            this.subMenuId = subMenuId;
        }

        public void setSubMenuItemIds(String subMenuItemIds) {
            this.subMenuItemIds = subMenuItemIds;
        }
    }

    /**
     * Same fields and JSON keys as PurchasedItem. It is a separate type so the avail_free list
     * cannot be mixed up with the purchased list at compile time.
     */
    public static class AvailFreeItem {

        @SerializedName("menu_id")
        private String menuId;

        @SerializedName("menu_item_id")
        private String menuItemId;

        @SerializedName("quantity")
        private int quantity = 0;

        @SerializedName("sub_menu_id")
        private String subMenuId;

        @SerializedName("sub_menu_item_ids")
        private String subMenuItemIds;

        /**
         * Same argument order as PurchasedItem: four String ids followed by quantity.
         */
        public AvailFreeItem(String menuId, String menuItemId, String subMenuId, String subMenuItemIds, int quantity) {
            this.menuId = menuId;
            this.menuItemId = menuItemId;
            this.subMenuId = subMenuId;
            this.subMenuItemIds = subMenuItemIds;
            this.quantity = quantity;
        }

        public String getMenuId() {
            return menuId;
        }

        public String getMenuItemId() {
            return menuItemId;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getSubMenuId() {
            return subMenuId;
        }

        public String getSubMenuItemIds() {
            return subMenuItemIds;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public void setMenuItemId(String menuItemId) {
            this.menuItemId = menuItemId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setSubMenuId(String subMenuId) {
            this.subMenuId = subMenuId;
        }

        public void setSubMenuItemIds(String subMenuItemIds) {
            this.subMenuItemIds = subMenuItemIds;
        }
    }
}
