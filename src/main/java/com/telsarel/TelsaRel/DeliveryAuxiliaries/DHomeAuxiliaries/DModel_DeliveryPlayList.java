/*
 * Models a playlist: an id, a name and a list of Child outlet records. Child holds per-outlet
 * fields and exposes each one through a plain getter and setter with no validation. The playlist
 * adapter reads the child list of one playlist and, from each Child, the image path, name, type
 * and serving status.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries;

import java.util.List;

public class DModel_DeliveryPlayList {

    private int playListId;
    private String playListName;
    /**
     * Kept by reference; the adapter's row count and row data come straight from this list, so it
     * must be non-null when the list is shown.
     */
    private List<Child> lstChild;

    /**
     * The list reference is stored as passed, with no copy, so later changes by the caller show
     * through.
     */
    public DModel_DeliveryPlayList(int playListId, String playListName, List<Child> Child) {
        this.playListId = playListId;
        this.playListName = playListName;
        lstChild = Child;
    }

    public List<Child> getLstChild() {
        return lstChild;
    }

    public int getPlayListId() {
        return playListId;
    }

    public String getPlayListName() {
        return playListName;
    }

    public void setLstChild(List<Child> lstChild) {
        this.lstChild = lstChild;
    }

    /**
     * Sets the playlist id.
     */
    public void setPlayListId(int childId) {
        this.playListId = childId;
    }

    public void setPlayListName(String parentName) {
        this.playListName = parentName;
    }


    /**
     * A static nested class, so a Child can be built without any playlist instance.
     */
    public static class Child {

        private int outletId;
        private String outletName;
        private String outletDesc;
        /**
         * A path relative to the image base URL the adapter prefixes. Null or empty means the
         * adapter shows its placeholder.
         */
        private String outletImage;
        private String outletLogo;
        private double deliveryFee;
        private double minimumOrder;
        private double deliveryTime;
        private boolean isFavourite;
        private boolean isPickUp;
        private String outletType;
        /**
         * The adapter checks this for "busy" and "closed", ignoring case; any other non-null value
         * hides both overlays.
         */
        private String outletServingStatus;
        /**
         * Capitalised name; reached through isDeliveryStatus and setDeliveryStatus.
         */
        private boolean DeliveryStatus;

        /**
         * Thirteen positional parameters, stored unchanged. The three doubles sit side by side,
         * and so do several strings, so arguments swapped at a call site still compile.
         */
        public Child(int outletId, String outletName, String outletDesc, String outletImage, String outletLogo, double deliveryFee, double minimumOrder, double deliveryTime, boolean isFavourite, boolean isPickUp, String outletType, String outletServingStatus ,boolean deliveryStatus) {
            this.outletId = outletId;
            this.outletName = outletName;
            this.outletDesc = outletDesc;
            this.outletImage = outletImage;
            this.outletLogo = outletLogo;
            this.deliveryFee = deliveryFee;
            this.minimumOrder = minimumOrder;
            this.deliveryTime = deliveryTime;
            this.isFavourite = isFavourite;
            this.isPickUp = isPickUp;
            this.outletType = outletType;
            this.outletServingStatus = outletServingStatus;
            this.DeliveryStatus=deliveryStatus;

        }

        public double getDeliveryFee() {
            return deliveryFee;
        }

        public double getDeliveryTime() {
            return deliveryTime;
        }

        public double getMinimumOrder() {
            return minimumOrder;
        }

        public String getOutletDesc() {
            return outletDesc;
        }

        public int getOutletId() {
            return outletId;
        }

        public String getOutletImage() {
            return outletImage;
        }

        public String getOutletLogo() {
            return outletLogo;
        }

        public String getOutletName() {
            return outletName;
        }

        public String getOutletServingStatus() {
            return outletServingStatus;
        }

        public String getOutletType() {
            return outletType;
        }

        public boolean isDeliveryStatus() {
            return DeliveryStatus;
        }

        public boolean isFavourite() {
            return isFavourite;
        }

        public boolean isPickUp() {
            return isPickUp;
        }

        public void setDeliveryFee(double deliveryFee) {
            this.deliveryFee = deliveryFee;
        }

        public void setDeliveryStatus(boolean deliveryStatus) {
            DeliveryStatus = deliveryStatus;
        }

        public void setDeliveryTime(double deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        /**
         * Changes only this object; a RecyclerView showing it is not redrawn until its adapter is
         * notified.
         */
        public void setFavourite(boolean favourite) {
            isFavourite = favourite;
        }

        public void setMinimumOrder(double minimumOrder) {
            this.minimumOrder = minimumOrder;
        }

        public void setOutletDesc(String outletDesc) {
            this.outletDesc = outletDesc;
        }

        public void setOutletId(int outletId) {
            this.outletId = outletId;
        }

        public void setOutletImage(String outletImage) {
            this.outletImage = outletImage;
        }

        public void setOutletLogo(String outletLogo) {
            this.outletLogo = outletLogo;
        }

        public void setOutletName(String outletName) {
            this.outletName = outletName;
        }

        /**
         * Must not be set to null while a row for this outlet can be bound.
         */
        public void setOutletServingStatus(String outletServingStatus) {
            this.outletServingStatus = outletServingStatus;
        }

        public void setOutletType(String outletType) {
            this.outletType = outletType;
        }

        public void setPickUp(boolean pickUp) {
            isPickUp = pickUp;
        }
    }
}
