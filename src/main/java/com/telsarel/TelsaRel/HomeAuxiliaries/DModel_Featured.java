/*
 * Holds one outlet entry: an int id, strings for name, description, image and logo, three doubles
 * for delivery fee, minimum order and delivery time, two flags, and serving-status and type
 * strings. The twelve-argument constructor fills every field at once. Paired getters and setters
 * then read or replace single fields without checking ranges or nulls.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

public class DModel_Featured {
    private int outletId;
    private String outletName, outletDesc, outletImage, outletLogo;
    /**
     * These amounts are doubles, so fractional values such as 2.5 are kept as given. Exact
     * equality tests on them can still be affected by binary floating-point representation.
     */
    private double deliveryFee, minimumOrder, deliveryTime;
    /**
     * These boolean fields are exposed as isFavourite()/setFavourite and isPickUp()/setPickUp.
     * Under JavaBeans introspection that makes the properties favourite and pickUp.
     */
    private boolean isFavourite, isPickUp;
    /**
     * Both are free-form strings; nothing here limits them to a fixed set of values.
     */
    private String outletServingStatus, outletType;


    /**
     * The argument order matches the field declarations: the doubles come as fee, minimum order,
     * time, and the flags as favourite, then pick-up. Swapping two adjacent doubles or booleans
     * still compiles but stores values in the wrong fields.
     */
    public DModel_Featured(int outletId, String outletName, String outletDesc, String outletImage, String outletLogo, double deliveryFee, double minimumOrder, double deliveryTime, boolean isFavourite, boolean isPickUp, String outletServingStatus, String outletType) {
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
        this.outletServingStatus = outletServingStatus;
        this.outletType = outletType;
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

    public boolean isFavourite() {
        return isFavourite;
    }

    public boolean isPickUp() {
        return isPickUp;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDeliveryTime(double deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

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
