/*
 * Carries the details of one outlet: an id, name, description, image and logo strings, a delivery
 * fee and minimum order as doubles, delivery time and serving status as strings, and favourite and
 * pick-up flags. An instance is either built empty and filled through setters, or built in one
 * step by the full constructor. Getters return the fields unchanged.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

public class DModel_DOutletDetailInfo {

    private int outletId;
    private String outletName;
    private String outletDesc;
    private String outletImage;
    private String outletLogo;
    private double deliveryFee;
    private double minimumOrder;
    private String deliveryTime;
    private String outletServingStatus;
    private boolean isFavourite;
    private boolean isPickUp;

    /**
     * Gives every field a value so no getter on a default instance returns null: the id is -1, all
     * six strings are empty, both amounts are 0 and both flags are false.
     */
    public DModel_DOutletDetailInfo() {
        outletId = -1;
        outletName = "";
        outletDesc = "";
        outletImage = "";
        outletLogo = "";
        deliveryFee = 0;
        minimumOrder = 0;
        deliveryTime = "";
        outletServingStatus = "";
        isFavourite = false;
        isPickUp = false;
    }

    /**
     * The eleven arguments follow the field declaration order. Several strings, the two doubles
     * and the two trailing booleans sit next to each other, so a swapped pair still compiles.
     * Nothing is validated, so null strings pass straight through to the getters.
     */
    public DModel_DOutletDetailInfo(int outletId, String outletName, String outletDesc, String outletImage, String outletLogo,
                                    double deliveryFee, double minimumOrder, String deliveryTime, String outletServingStatus, boolean isFavourite, boolean isPickUp) {
        this.outletId = outletId;
        this.outletName = outletName;
        this.outletDesc = outletDesc;
        this.outletImage = outletImage;
        this.outletLogo = outletLogo;
        this.deliveryFee = deliveryFee;
        this.minimumOrder = minimumOrder;
        this.deliveryTime = deliveryTime;
        this.outletServingStatus = outletServingStatus;
        this.isFavourite = isFavourite;
        this.isPickUp = isPickUp;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public String getDeliveryTime() {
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

    /**
     * The getter uses the field's own name, while the setter is setFavourite; isPickUp and
     * setPickUp follow the same pattern.
     */
    public boolean isFavourite() {
        return isFavourite;
    }

    public boolean isPickUp() {
        return this.isPickUp;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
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

    public void setOutletServingStatus(String outletServingStatus) {
        this.outletServingStatus = outletServingStatus;
    }

    public void setPickUp(boolean isPickUp) {
        this.isPickUp = isPickUp;
    }
}
