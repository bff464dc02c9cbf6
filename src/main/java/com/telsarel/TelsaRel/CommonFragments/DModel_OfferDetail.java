/*
 * Carries one offer into the offer detail sheet together with where it came from. The list name
 * and the group and child positions let the opener find the same row again when the favourite flag
 * changes. The two constructors that take an int category id, and optionally an int merchant id,
 * turn those ids into strings and delegate to the all-string constructor, so every instance stores
 * ids as text. After construction only the favourite flag can change.
 */
package com.telsarel.TelsaRel.CommonFragments;

/**
 * The offer shown in the offer detail sheet, with the list (lstName) and row (group, child) it
 * came from so the row can be updated when the favourite flag changes.
 */
public class DModel_OfferDetail {

    /**
     * With the no-argument constructor this and both positions are 0, the strings are null and the
     * flags are false.
     */
    private int offerId;
    /**
     * Index of the row in the opener's list; MerchantDetailFragment passes the tapped list
     * position here and gets the same index back through updateFlagsFav.
     */
    private int groupPosition;
    /**
     * Index within a group for grouped lists; a flat list such as the merchant page passes 0.
     */
    private int childPosition;
    /**
     * Names the list that the positions refer to, for example "offers" from the merchant page.
     */
    private String lstName;
    private String strSaveApprox;
    private String strOfferName;
    private String strOfferDescription;
    /**
     * Kept as text by every constructor, so an int id 5 becomes "5" and a server string such as
     * "3,7" is kept whole.
     */
    private String strCategoryIds;
    private String strMerchantName;
    private String strmerchantAddress;
    /**
     * Also stored as text; the int overload turns merchant id 12 into "12" with String.valueOf.
     */
    private String strMerchntId;
    private String strMerchntlogo;
    private String strDetailNExclusions;
    private boolean isFavourite;
    private boolean canRedeem;
    private String expiryDate;
    private boolean canSendGift;

    public DModel_OfferDetail() {
    }

    /**
     * The all-string constructor that both int overloads delegate to; it assigns each value as
     * given, without checks.
     */
    public DModel_OfferDetail(int offerId, int groupPosition, int childPosition, String lstName, String strSaveApprox,
                              String strOfferName, String strOfferDescription, String strCategoryIds, String strMerchantName,
                              String strmerchantAddress, String strMerchntId, String strMerchntlogo, String strDetailNExclusions,
                              boolean isFavourite, boolean canRedeem, String expiryDate, boolean canSendGift,
                              String discountType, String approxSavingPercentage) {
        this.offerId = offerId;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.lstName = lstName;
        this.strSaveApprox = strSaveApprox;
        this.strOfferName = strOfferName;
        this.strOfferDescription = strOfferDescription;
        this.strCategoryIds = strCategoryIds;
        this.strMerchantName = strMerchantName;
        this.strmerchantAddress = strmerchantAddress;
        this.strMerchntId = strMerchntId;
        this.strMerchntlogo = strMerchntlogo;
        this.strDetailNExclusions = strDetailNExclusions;
        this.isFavourite = isFavourite;
        this.canRedeem = canRedeem;
        this.expiryDate = expiryDate;
        this.canSendGift = canSendGift;
    }

    /**
     * Java picks this overload from the static types of the arguments, so an int category id
     * together with a String merchant id lands here.
     */
    public DModel_OfferDetail(int offerId, int groupPosition, int childPosition, String lstName, String strSaveApprox,
                              String strOfferName, String strOfferDescription, int categoryId, String strMerchantName,
                              String strmerchantAddress, String strMerchntId, String strMerchntlogo, String strDetailNExclusions,
                              boolean isFavourite, boolean canRedeem, String expiryDate, boolean canSendGift,
                              String discountType, String approxSavingPercentage) {
        this(offerId, groupPosition, childPosition, lstName, strSaveApprox, strOfferName, strOfferDescription,
                String.valueOf(categoryId), strMerchantName, strmerchantAddress, strMerchntId, strMerchntlogo,
                strDetailNExclusions, isFavourite, canRedeem, expiryDate, canSendGift, discountType, approxSavingPercentage);
    }

    /**
     * Used when both the category id and the merchant id are ints; each is converted with
     * String.valueOf before delegating.
     */
    public DModel_OfferDetail(int offerId, int groupPosition, int childPosition, String lstName, String strSaveApprox,
                              String strOfferName, String strOfferDescription, int categoryId, String strMerchantName,
                              String strmerchantAddress, int merchantId, String strMerchntlogo, String strDetailNExclusions,
                              boolean isFavourite, boolean canRedeem, String expiryDate, boolean canSendGift,
                              String discountType, String approxSavingPercentage) {
        this(offerId, groupPosition, childPosition, lstName, strSaveApprox, strOfferName, strOfferDescription,
                String.valueOf(categoryId), strMerchantName, strmerchantAddress, String.valueOf(merchantId), strMerchntlogo,
                strDetailNExclusions, isFavourite, canRedeem, expiryDate, canSendGift, discountType, approxSavingPercentage);
    }

    public int getOfferId() {
        return offerId;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public String getLstName() {
        return lstName;
    }

    public String getStrSaveApprox() {
        return strSaveApprox;
    }

    public String getStrOfferName() {
        return strOfferName;
    }

    public String getStrOfferDescription() {
        return strOfferDescription;
    }

    public String getStrCategoryIds() {
        return strCategoryIds;
    }

    public String getStrMerchantName() {
        return strMerchantName;
    }

    public String getStrmerchantAddress() {
        return strmerchantAddress;
    }

    public String getStrMerchntId() {
        return strMerchntId;
    }

    public String getStrMerchntlogo() {
        return strMerchntlogo;
    }

    public String getStrDetailNExclusions() {
        return strDetailNExclusions;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    /**
     * The one setter, so the favourite flag can follow a save or unsave while every other value
     * stays as created.
     */
    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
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
}
