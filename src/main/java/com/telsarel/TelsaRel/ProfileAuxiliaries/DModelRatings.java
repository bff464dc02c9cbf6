/*
 * Holds the fields of one order-and-offer entry as eleven plain strings, with a getter and a
 * setter for each and no validation or conversion. Amounts, the saving percentage and the purchase
 * date are kept as the text given, so any parsing or formatting is left to the caller.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

public class DModelRatings{


    /**
     * Nine fields are package-private, so code in this package can read or write them directly as
     * well as through the accessors; discountType and approxSavingPercentage are private and
     * reachable only through them.
     */
    String offerId;
    String orderId;
    String outletId;
    String parentId;
    String merchantName;
    String offerName;
    String image;
    String approxSaved;
    String purchaseDate;
    private String discountType;
    private String approxSavingPercentage;

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile; the order
     * follows the fields above, with discountType and approxSavingPercentage last.
     */
    public DModelRatings(String offerId, String orderId, String outletId, String parentId, String merchantName, String offerName, String image, String approxSaved, String purchaseDate, String discountType, String approxSavingPercentage) {
        this.offerId = offerId;
        this.orderId = orderId;
        this.outletId = outletId;
        this.parentId = parentId;
        this.merchantName = merchantName;
        this.offerName = offerName;
        this.image = image;
        this.approxSaved = approxSaved;
        this.purchaseDate = purchaseDate;
        this.discountType = discountType;
        this.approxSavingPercentage = approxSavingPercentage;
    }


    /**
     * Returns the stored text unchanged; nothing here derives it from approxSavingPercentage or
     * any other field.
     */
    public String getApproxSaved() {
        return approxSaved;
    }

    public String getApproxSavingPercentage() {
        return approxSavingPercentage;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getImage() {
        return image;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOutletId() {
        return outletId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setApproxSaved(String approxSaved) {
        this.approxSaved = approxSaved;
    }

    public void setApproxSavingPercentage(String approxSavingPercentage) {
        this.approxSavingPercentage = approxSavingPercentage;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }
}
