/*
 * Holds one offer the user redeemed before, for the use-again row, with the merchant details that
 * the offer detail needs. All fields are fixed by the constructor except the favourite flag, which
 * setFavourite changes.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * One offer of the home use-again row: an offer the user redeemed before.
 */
public class DModel_OfferUseAgain {

    /**
     * Kept as a String, so callers that need a numeric id must parse it and handle failure.
     */
    private String offerId;
    private String categoryId;
    private String merchantName;
    private String merchantAddress;
    private String merchantId;
    private String merchantLogo;
    private String approxSaving;
    private String offerName;
    private String offerFreeDescription;
    /**
     * Free text about how many persons the offer covers, shown as given.
     */
    private String personsDetail;
    /**
     * The only mutable field; favourite toggles update it through setFavourite.
     */
    private boolean favourite;
    private boolean canRedeem;
    private String expiryDate;
    private boolean canSendGift;
    private String discountType;
    private String approxSavingPercentage;

    /**
     * Takes nineteen positional arguments, and long runs of them are Strings, so a swap still
     * compiles. Callers must pass them in the declared order.
     */
    public DModel_OfferUseAgain(String offerId, String image, String categoryId, String categoryName, String categoryLogo, String merchantName, String merchantAddress, String merchantId, String merchantLogo, String approxSaving, String offerName, String offerFreeDescription, String personsDetail, boolean favourite, boolean canRedeem, String expiryDate, boolean canSendGift, String discountType, String approxSavingPercentage) {
        this.offerId = offerId;
        this.categoryId = categoryId;
        this.merchantName = merchantName;
        this.merchantAddress = merchantAddress;
        this.merchantId = merchantId;
        this.merchantLogo = merchantLogo;
        this.approxSaving = approxSaving;
        this.offerName = offerName;
        this.offerFreeDescription = offerFreeDescription;
        this.personsDetail = personsDetail;
        this.favourite = favourite;
        this.canRedeem = canRedeem;
        this.expiryDate = expiryDate;
        this.canSendGift = canSendGift;
        this.discountType = discountType;
        this.approxSavingPercentage = approxSavingPercentage;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getApproxSaving() {
        return approxSaving;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOfferFreeDescription() {
        return offerFreeDescription;
    }

    public String getPersonsDetail() {
        return personsDetail;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isCanRedeem() {
        return canRedeem;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public boolean isCanSendGift() {
        return canSendGift;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getApproxSavingPercentage() {
        return approxSavingPercentage;
    }

    /**
     * Changes only this object. The server update is the caller's concern, and so is refreshing
     * the list that shows it.
     */
    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
