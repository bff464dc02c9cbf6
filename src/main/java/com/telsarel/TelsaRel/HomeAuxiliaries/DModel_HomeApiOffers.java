/*
 * Holds one home-feed special offer as a value object that the constructor fills all at once.
 * Every field is read-only afterwards except the favourite flag, which setFavourite changes after
 * the user toggles it.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * One special offer of the home feed.
 */
public class DModel_HomeApiOffers {

    private String offerId;
    private String saveApprox;
    private String offerName;
    private String offerImage;
    private String categoryId;
    private String categoryName;
    private String categoryLogo;
    private String offerDescription;
    private String merchantName;
    private String merchantAddress;
    private String merchntId;
    private String merchntlogo;
    private String detailNExclusions;
    /**
     * The only mutable field, so it is the one a favourite change must update for the row to
     * redraw correctly.
     */
    private boolean favourite;
    private boolean canRedeem;
    private String expiryDate;
    private boolean canSendGift;
    private String discountType;
    private String approxSavingPercentage;

    /**
     * Takes nineteen positional arguments, most of them Strings, so swapping two of them still
     * compiles. Callers must pass them in the declared order.
     */
    public DModel_HomeApiOffers(String offerId, String saveApprox, String offerName, String offerImage, String categoryId, String categoryName, String categoryLogo, String offerDescription, String merchantName, String merchantAddress, String merchntId, String merchntlogo, String detailNExclusions, boolean favourite, boolean canRedeem, String expiryDate, boolean canSendGift, String discountType, String approxSavingPercentage) {
        this.offerId = offerId;
        this.saveApprox = saveApprox;
        this.offerName = offerName;
        this.offerImage = offerImage;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryLogo = categoryLogo;
        this.offerDescription = offerDescription;
        this.merchantName = merchantName;
        this.merchantAddress = merchantAddress;
        this.merchntId = merchntId;
        this.merchntlogo = merchntlogo;
        this.detailNExclusions = detailNExclusions;
        this.favourite = favourite;
        this.canRedeem = canRedeem;
        this.expiryDate = expiryDate;
        this.canSendGift = canSendGift;
        this.discountType = discountType;
        this.approxSavingPercentage = approxSavingPercentage;
    }

    /**
     * The id is kept as a String. Callers that need a number must parse it themselves and cope
     * with non-numeric text.
     */
    public String getOfferId() {
        return offerId;
    }

    public String getSaveApprox() {
        return saveApprox;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryLogo() {
        return categoryLogo;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchntId() {
        return merchntId;
    }

    public String getMerchntlogo() {
        return merchntlogo;
    }

    public String getDetailNExclusions() {
        return detailNExclusions;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isCanRedeem() {
        return canRedeem;
    }

    /**
     * Returned exactly as stored, with no date parsing.
     */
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
     * Changes only this object, not any server state; the caller decides when the server call has
     * succeeded.
     */
    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
