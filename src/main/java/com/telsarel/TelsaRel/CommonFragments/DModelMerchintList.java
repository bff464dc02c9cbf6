/*
 * Holds one outlet row for the area, location and nearby listings, with the outlet's offers as
 * nested Child rows. The outlet constructor keeps the id, name, address, logo URL and the child
 * list it is given. The Child constructor keeps the offer fields and turns the comma-separated
 * category ids into one int. The only setter in either class is the offer's setFavorite.
 */
package com.telsarel.TelsaRel.CommonFragments;

import java.util.ArrayList;

/**
 * One outlet row of the area, location and nearby listings, with its offers as child rows.
 */
public class DModelMerchintList {

    private String id;
    private String merchantName;
    private String merchantAddress;
    private String merchantsLogoUrl;
    /**
     * The list is stored and returned by reference, so adding, removing or editing offers through
     * getChild changes this outlet's own rows.
     */
    private ArrayList<Child> child;

    /**
     * Arguments are assigned as given, with no null or empty checks, so a null child list is kept
     * as null and getChild returns that null.
     */
    public DModelMerchintList(String id, String merchantName, String merchantAddress, String timings, String description,
                              int distance, boolean showDistance, String festival, String festivalName,
                              String merchantsLogoUrl, String logo, String phone, ArrayList<Child> child) {
        this.id = id;
        this.merchantName = merchantName;
        this.merchantAddress = merchantAddress;
        this.merchantsLogoUrl = merchantsLogoUrl;
        this.child = child;
    }

    public String getId() {
        return id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchantsLogoUrl() {
        return merchantsLogoUrl;
    }

    public ArrayList<Child> getChild() {
        return child;
    }

    /** One offer of the outlet. */
    public static class Child {

        private String productId;
        private String name;
        private String description;
        private String detailNExclusions;
        private String approxSavings;
        /**
         * 0 when the first category id could not be parsed; see the constructor.
         */
        private int categoryId;
        private String outletName;
        /**
         * This is the only field with a setter, so a listing can flip the flag in place without
         * rebuilding the row.
         */
        private boolean favorite;
        private boolean canRedeem;
        private String expiryDate;
        private boolean canSendGift;
        private String discountType;
        private String approxSavingPercentage;

        public Child(String productId, String image, String name, String description, String specialType, String extra1,
                     String extra2, String special, String detailNExclusions, String approxSavings, String categoryIds,
                     String outletName, boolean favorite, boolean canRedeem, String renew, String renewDate,
                     String expiryDate, boolean canSendGift, String discountType, String approxSavingPercentage) {
            this.productId = productId;
            this.name = name;
            this.description = description;
            this.detailNExclusions = detailNExclusions;
            this.approxSavings = approxSavings;
            // category_ids may list several ids ("3,7"); the first one is the offer's category.
            try {
                // The string is split on commas and the first part is trimmed, so " 12 , 4" gives
                // 12. A null string, an empty string or a non-numeric first part such as "a,3"
                // throws, and the catch below turns each of these cases into 0.
                this.categoryId = Integer.parseInt(categoryIds.split(",")[0].trim());
            } catch (Exception e) {
                this.categoryId = 0;
            }
            this.outletName = outletName;
            this.favorite = favorite;
            this.canRedeem = canRedeem;
            this.expiryDate = expiryDate;
            this.canSendGift = canSendGift;
            this.discountType = discountType;
            this.approxSavingPercentage = approxSavingPercentage;
        }

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getDetailNExclusions() {
            return detailNExclusions;
        }

        public String getApproxSavings() {
            return approxSavings;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getOutletName() {
            return outletName;
        }

        public boolean isFavorite() {
            return favorite;
        }

        /**
         * This changes only this row's flag; a list that shows the row must redraw to show the
         * change.
         */
        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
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
    }
}
