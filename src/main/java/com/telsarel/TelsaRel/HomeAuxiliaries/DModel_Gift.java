/*
 * Holds one gift record: sender and receiver names, three date strings, the linked offer and
 * outlet with their names and image, saving details as strings, and five status flags. The
 * nineteen-argument constructor sets every field at once, and getters and setters read or replace
 * them singly. Dates and savings stay as strings, so any parsing or arithmetic happens in the
 * caller. Nothing here keeps the flags consistent with each other or with the dates.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

public class DModel_Gift {
    int id;
    /**
     * Most fields have no access modifier and can be reached directly from the same package; only
     * discountType and approxSavingPercentage are private.
     */
    String senderName, receiverName, receivedDate, giftExpiryDate, offerExpiryDate;
    int offerId;
    String offerTitle, image;
    int outletId;
    /**
     * approxSaving is a string, not a number, so it is returned exactly as supplied.
     */
    String outletName, approxSaving;
    boolean canRedeem, sentGift, fav, giftExpired, used;
    /**
     * The saving percentage is also a string, so a value is stored and returned as given, with no
     * numeric check or formatting.
     */
    private String discountType, approxSavingPercentage;


    /**
     * The parameters sender, receiver and isFav fill the fields senderName, receiverName and fav.
     * The five booleans come in the order canRedeem, sentGift, isFav, giftExpired, used, so
     * swapping two adjacent flags compiles but records the wrong status.
     */
    public DModel_Gift(int id, String sender, String receiver, String receivedDate,
                       String giftExpiryDate, String offerExpiryDate,
                       int offerId, String offerTitle, String image, int outletId, String outletName, String approxSaving,
                       boolean canRedeem, boolean sentGift, boolean isFav, boolean giftExpired, boolean used, String discountType, String approxSavingPercentage) {
        this.id = id;
        this.senderName = sender;
        this.receiverName = receiver;
        this.receivedDate = receivedDate;
        this.giftExpiryDate = giftExpiryDate;
        this.offerExpiryDate = offerExpiryDate;
        this.offerId = offerId;
        this.offerTitle = offerTitle;
        this.image = image;
        this.outletId = outletId;
        this.outletName = outletName;
        this.approxSaving = approxSaving;
        this.canRedeem = canRedeem;
        this.sentGift = sentGift;
        this.fav = isFav;
        this.giftExpired = giftExpired;
        this.used = used;
        this.discountType = discountType;
        this.approxSavingPercentage = approxSavingPercentage;
    }


    public String getApproxSaving() {
        return approxSaving;
    }

    public String getApproxSavingPercentage() {
        return approxSavingPercentage;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getGiftExpiryDate() {
        return giftExpiryDate;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getOfferExpiryDate() {
        return offerExpiryDate;
    }

    public int getOfferId() {
        return offerId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public int getOutletId() {
        return outletId;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getSenderName() {
        return senderName;
    }

    public boolean isCanRedeem() {
        return canRedeem;
    }

    /**
     * The favourite flag is exposed as isFav and setFav, following the field name fav rather than
     * the constructor's isFav parameter.
     */
    public boolean isFav() {
        return fav;
    }

    public boolean isGiftExpired() {
        return giftExpired;
    }

    public boolean isSentGift() {
        return sentGift;
    }

    public boolean isUsed() {
        return used;
    }

    public void setApproxSaving(String approxSaving) {
        this.approxSaving = approxSaving;
    }

    /**
     * The parameter is named approxSaving, but this setter writes approxSavingPercentage. The
     * approxSaving field is changed only by setApproxSaving or the constructor.
     */
    public void setApproxSavingPercentage(String approxSaving) {
        this.approxSavingPercentage = approxSaving;
    }

    public void setCanRedeem(boolean canRedeem) {
        this.canRedeem = canRedeem;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    /**
     * Setting giftExpired leaves giftExpiryDate, canRedeem and used untouched; callers update
     * those separately when they need them to agree.
     */
    public void setGiftExpired(boolean giftExpired) {
        this.giftExpired = giftExpired;
    }

    public void setGiftExpiryDate(String giftExpiryDate) {
        this.giftExpiryDate = giftExpiryDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOfferExpiryDate(String offerExpiryDate) {
        this.offerExpiryDate = offerExpiryDate;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSentGift(boolean sentGift) {
        this.sentGift = sentGift;
    }

    /**
     * The used flag is independent of canRedeem, so marking a gift used does not by itself stop
     * isCanRedeem from returning true.
     */
    public void setUsed(boolean used) {
        this.used = used;
    }
}
