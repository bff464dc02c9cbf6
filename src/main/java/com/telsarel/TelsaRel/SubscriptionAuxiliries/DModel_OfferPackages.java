/*
 * Holds one package row as plain strings (title, duration, free-months text, id and price), which
 * CreditCardPackagesFragment.updateList fills and its confirm handler reads back.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

public class DModel_OfferPackages {

    public String mOfferId;

    public String mOfferTitle;

    /**
     * Parsed with Double.parseDouble on confirm, so it must hold numeric text.
     */
    public String mOfferPrice;

    /**
     * Parsed with Integer.parseInt on confirm, so it must hold whole-number text.
     */
    public String mpackageDuration;

    public String mOfferFreeMonths;

    /**
     * Argument order differs from field order: title, duration, free-months text, id, price.
     * updateList passes the response's name, duration, sub_text, package id and chosen price in
     * that order, so swapping two String arguments would still compile but would mix up the
     * fields.
     */
    public DModel_OfferPackages(String mOffertitle,
                                String mpackageDuration,
                                String mOfferFreeMonths,
                                String mOfferId,
                                String mOfferPrice) {
        this.mOfferTitle=mOffertitle;
        this.mpackageDuration=mpackageDuration;
        this.mOfferFreeMonths=mOfferFreeMonths;
        this.mOfferId=mOfferId;
        this.mOfferPrice=mOfferPrice;
    }

    public String getMpackageDuration() {
        return mpackageDuration;
    }

    public void setMpackageDuration(String mpackageDuration) {
        this.mpackageDuration = mpackageDuration;
    }

    public String getmOfferPrice() {
        return mOfferPrice;
    }

    public void setmOfferPrice(String mOfferPrice) {
        this.mOfferPrice = mOfferPrice;
    }

    public String getmOfferFreeMonths() {
        return mOfferFreeMonths;
    }

    public void setmOfferFreeMonths(String mOfferFreeMonths) {
        this.mOfferFreeMonths = mOfferFreeMonths;
    }

    public String getmOfferTitle() {
        return mOfferTitle;
    }

    public void setmOfferTitle(String mOfferTitle) {
        this.mOfferTitle = mOfferTitle;
    }

    public String getmOfferId() {
        return mOfferId;
    }

    public void setmOfferId(String mOfferId) {
        this.mOfferId = mOfferId;
    }
}
