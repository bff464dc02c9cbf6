/*
 * Keeps four badge counters, each starting at 0. The counters are public fields, so code can
 * change them directly as well as through the setters.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

public class DModel_Badges {

    /**
     * The setters accept any int with no range check, negative values included.
     */
    public int notificationCount=0, reviewCount = 0, newOfferCount = 0, favoriteCount = 0;

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getNewOfferCount() {
        return newOfferCount;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setNewOfferCount(int newOfferCount) {
        this.newOfferCount = newOfferCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }
}
