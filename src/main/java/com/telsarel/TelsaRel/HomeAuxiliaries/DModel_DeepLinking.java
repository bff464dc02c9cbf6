/*
 * Carries deep-link state as six public string fields, an optional map of string pairs and an
 * on/off flag, with a getter and setter for each. A new instance starts with every string empty,
 * the map null and the flag false. Readers can therefore test the strings for emptiness without a
 * null check, but must null-check getBundleMap.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import java.util.HashMap;

public class DModel_DeepLinking {

    /**
     * These string fields are public, so other code can also assign them directly and skip the
     * setters.
     */
    public String offerId = "";
    public String merchantId = "";
    public String newoffers = "";
    public String home = "";
    public String creditcard = "";
    public String CTPush = "";
    HashMap<String, String> bundleMap = null;
    /**
     * The flag is set on its own. No method ties it to whether any id or the map has been filled.
     */
    public boolean isDeepLinkingActive = false;

    public HashMap<String, String> getBundleMap() {
        return bundleMap;
    }

    public String getCTPush() {
        return CTPush;
    }

    public String getCreditcard() {
        return creditcard;
    }

    public String getHome() {
        return home;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getNewoffers() {
        return newoffers;
    }

    public String getOfferId() {
        return offerId;
    }

    public boolean isDeepLinkingActive() {
        return isDeepLinkingActive;
    }

    public void setBundleMap(HashMap<String, String> bundleMap) {
        this.bundleMap = bundleMap;
    }

    public void setCTPush(String CTPush) {
        this.CTPush = CTPush;
    }

    public void setCreditcard(String creditcard) {
        this.creditcard = creditcard;
    }

    public void setDeepLinkingActive(boolean deepLinkingActive) {
        isDeepLinkingActive = deepLinkingActive;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setNewoffers(String newoffers) {
        this.newoffers = newoffers;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
}
