/*
 * Builds an offer row of the offers and saved-offers listings on top of the used-offer row. It
 * passes its values to the parent constructor and keeps only the special and festival values
 * itself. getId, getCategoryLogo and getDetailNEclusion are aliases that read the parent's offer
 * id, category logo and detail-and-exclusions values.
 */
package com.telsarel.TelsaRel.CommonFragments;

import com.telsarel.TelsaRel.ProfileAuxiliaries.DModelUsedOffers;

/**
 * One offer row of the offers and saved-offers listings. It is the used-offer row of the
 * activity listing (DModelUsedOffers.Child) without a use date or order, plus the special
 * (festival) flag and name.
 */
public class DModelOutletOffers extends DModelUsedOffers.Child {

    private String special;
    private String festival;

    public DModelOutletOffers(String id, String image, String title, String description, String outletName,
                              String outletAddress, String outletId, String outletLogo, String categoryId,
                              String categoryLogo, double distance, String special, String festival, String validFor,
                              String approxSavings, boolean approxTimes, boolean fav, boolean canRedeem, String renew,
                              String renewDate, String expiryDate, boolean canSendGift, String discountType,
                              String approxSavingPercentage) {
        // The two leading empty strings fill parent slots that this row has no value for. The
        // remaining values are reordered to match the parent's argument order, so a change to
        // either signature means this call must be checked.
        super("", "", id, title, categoryId, description, categoryLogo, outletId, outletName, outletAddress,
                outletLogo, validFor, approxSavings, fav, canRedeem, renew, renewDate, expiryDate, canSendGift,
                discountType, approxSavingPercentage);
        this.special = special;
        this.festival = festival;
    }

    public String getId() {
        return getOfferId();
    }

    public String getCategoryLogo() {
        return getOfferCategoryLogo();
    }

    public String getDetailNEclusion() {
        return getDetailNExclusions();
    }

    public String getSpecial() {
        return special;
    }

    public String getFestival() {
        return festival;
    }
}
