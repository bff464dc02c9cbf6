/*
 * Gson model for a paged outlet list. JSON keys are mapped through SerializedName, and nothing
 * here parses or sends a request. Each outlet carries its charges, flags and collection. The
 * favourite flag is the only value with a setter, so a screen can change it in place after a
 * reply. Absent numeric keys read as 0 and absent text or lists as null.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for one page of parent outlets: the message, the outlets and where the page stands.
 */
public class RModel_Outlets {

    @SerializedName("message")
    private String message;

    /**
     * Null when the reply has no data key, so check it before iterating.
     */
    @SerializedName("data")
    private ArrayList<DataItem> data;

    /**
     * Null when the reply has no pagination block, so check it before reading page numbers.
     */
    @SerializedName("pagination")
    private Pagination pagination;

    public String getMessage() {
        return message;
    }

    public ArrayList<DataItem> getData() {
        return data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * Page numbers as sent by the server. Both read 0 when their keys are absent.
     */
    public class Pagination {

        @SerializedName("page")
        private int page;

        @SerializedName("pages")
        private int pages;

        public int getPage() {
            return page;
        }

        public int getPages() {
            return pages;
        }
    }

    public class DataItem {

        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("title")
        private String title;

        @SerializedName("image")
        private String image;

        @SerializedName("logo")
        private String logo;

        @SerializedName("delivery_charges")
        private double deliveryCharges;

        @SerializedName("min_order_charges")
        private double minOrderCharges;

        @SerializedName("delivery_operate_status")
        private String deliveryOperateStatus;

        /**
         * An int, not a boolean. The setter below lets a screen change it in place, without a new
         * request.
         */
        @SerializedName("is_favorite")
        private int isFavorite;

        /**
         * Also an int flag, read exactly as the server sends it.
         */
        @SerializedName("is_new")
        private int isNew;

        @SerializedName("special")
        private String special;

        /**
         * A string, unlike the int ids elsewhere in this model.
         */
        @SerializedName("collection_id")
        private String collectionId;

        /**
         * True or false as sent by the server; false when the key is absent.
         */
        @SerializedName("pickup")
        private boolean pickup;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getLogo() {
            return logo;
        }

        public double getDeliveryCharges() {
            return deliveryCharges;
        }

        public double getMinOrderCharges() {
            return minOrderCharges;
        }

        public String getDeliveryOperateStatus() {
            return deliveryOperateStatus;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public int getIsNew() {
            return isNew;
        }

        public String getSpecial() {
            return special;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public boolean isPickup() {
            return pickup;
        }
    }
}
