/*
 * Groups used offers by month: each instance carries a month label, a total-savings string and a
 * list of Child entries, one per used offer. Child is a static nested class, so its entries are
 * built on their own and then passed to the outer constructor or to setChild. Both classes only
 * store values. totalSavings is not computed here from the children's approxSavings.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import java.util.List;

public class DModelUsedOffers {
    String strMonth;
    String totalSavings;
    /**
     * The list is stored by reference, not copied, so changes made through getChild or to the
     * caller's list show up in this object.
     */
    List<Child> child;

    /**
     * Stores the three values as passed; an empty or null list is not rejected.
     */
    public DModelUsedOffers(String strMonth, String totalSavings, List<Child> child) {
        this.strMonth = strMonth;
        this.totalSavings = totalSavings;
        this.child = child;
    }

    /**
     * Returns the same list instance held in the field, or null if null was stored.
     */
    public List<Child> getChild() {
        return child;
    }

    public String getStrMonth() {
        return strMonth;
    }

    public String getTotalSavings() {
        return totalSavings;
    }

    /**
     * Replaces the whole list reference; entries are not merged with the old list.
     */
    public void setChild(List<Child> child) {
        this.child = child;
    }

    public void setStrMonth(String strMonth) {
        this.strMonth = strMonth;
    }

    public void setTotalSavings(String totalSavings) {
        this.totalSavings = totalSavings;
    }

    /**
     * One used offer with its merchant, savings, redemption and renewal details; every field is
     * text except fav, canRedeem and canSendGift, which are booleans.
     */
    public static class Child {
        /**
         * The first seventeen fields are package-private and can be touched directly within this
         * package; the last four are private and go through the accessors.
         */
        String usedDate;
        String orderId;
        String offerId;
        String offerName;
        String categoryId;
        String offerDescription ;
        String offerCategoryLogo;
        String merchantId;
        String merchantName ;
        String merchantAddress;
        String merchantLogo;
        String detailNExclusions;
        String approxSavings;
        boolean fav ;
        boolean canRedeem;
        String renew;
        String renewDate;
        private String expiryDate;
        private boolean canSendGift;
        private String discountType;
        private String approxSavingPercentage;

        /**
         * Takes all twenty-one values by position; the three booleans sit at positions 14, 15 and
         * 19 (fav, canRedeem, canSendGift). The eighteen strings around them can be swapped
         * without a compile error, e.g. passing merchantId where merchantName belongs.
         */
        public Child(String usedDate, String orderId, String offerId, String offerName, String categoryId, String offerDescription, String offerCategoryLogo, String merchantId, String merchantName, String merchantAddress, String merchantLogo, String detailNExclusions, String approxSavings, boolean fav, boolean canRedeem, String renew, String renewDate, String expiryDate, boolean canSendGift, String discountType, String approxSavingPercentage) {
            this.usedDate = usedDate;
            this.orderId = orderId;
            this.offerId = offerId;
            this.offerName = offerName;
            this.categoryId = categoryId;
            this.offerDescription = offerDescription;
            this.offerCategoryLogo = offerCategoryLogo;
            this.merchantId = merchantId;
            this.merchantName = merchantName;
            this.merchantAddress = merchantAddress;
            this.merchantLogo = merchantLogo;
            this.detailNExclusions = detailNExclusions;
            this.approxSavings = approxSavings;
            this.fav = fav;
            this.canRedeem = canRedeem;
            this.renew = renew;
            this.renewDate = renewDate;
            this.expiryDate = expiryDate;
            this.canSendGift = canSendGift;
            this.discountType = discountType;
            this.approxSavingPercentage = approxSavingPercentage;
        }

        public String getApproxSavingPercentage() {
            return approxSavingPercentage;
        }

        public String getApproxSavings() {
            return approxSavings;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getDetailNExclusions() {
            return detailNExclusions;
        }

        public String getDiscountType() {
            return discountType;
        }

        public String getExpiryDate() {
            return expiryDate;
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

        public String getMerchantName() {
            return merchantName;
        }

        public String getOfferCategoryLogo() {
            return offerCategoryLogo;
        }

        public String getOfferDescription() {
            return offerDescription;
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

        public String getRenew() {
            return renew;
        }

        public String getRenewDate() {
            return renewDate;
        }

        public String getUsedDate() {
            return usedDate;
        }

        /**
         * The boolean flags use is-prefixed getters (isCanRedeem, isCanSendGift, isFav), while
         * every other field uses get.
         */
        public boolean isCanRedeem() {
            return canRedeem;
        }

        public boolean isCanSendGift() {
            return canSendGift;
        }

        public boolean isFav() {
            return fav;
        }

        public void setApproxSavingPercentage(String approxSavingPercentage) {
            this.approxSavingPercentage = approxSavingPercentage;
        }

        public void setApproxSavings(String approxSavings) {
            this.approxSavings = approxSavings;
        }

        /**
         * Setters only assign; changing canRedeem or expiryDate does not touch any related field
         * such as renewDate.
         */
        public void setCanRedeem(boolean canRedeem) {
            this.canRedeem = canRedeem;
        }

        public void setCanSendGift(boolean canSendGift) {
            this.canSendGift = canSendGift;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setDetailNExclusions(String detailNExclusions) {
            this.detailNExclusions = detailNExclusions;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setFav(boolean fav) {
            this.fav = fav;
        }

        public void setMerchantAddress(String merchantAddress) {
            this.merchantAddress = merchantAddress;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMerchantLogo(String merchantLogo) {
            this.merchantLogo = merchantLogo;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setOfferCategoryLogo(String offerCategoryLogo) {
            this.offerCategoryLogo = offerCategoryLogo;
        }

        public void setOfferDescription(String offerDescription) {
            this.offerDescription = offerDescription;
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

        public void setRenew(String renew) {
            this.renew = renew;
        }

        public void setRenewDate(String renewDate) {
            this.renewDate = renewDate;
        }

        public void setUsedDate(String usedDate) {
            this.usedDate = usedDate;
        }
    }}
