/*
 * Holds one recommended outlet and its offer as eighteen public String fields. It has no
 * constructor, so a reader fills the fields directly.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * One recommended outlet with its offer, read by Gson from the day's recommendation list; the
 * fields carry the JSON names.
 */
public class DModel_RecommendationOutlets {

    /**
     * The field names are the JSON keys, so renaming one changes which key a reflective reader
     * such as Gson fills it from.
     */
    public String outlet_id;
    public String outlet_title;
    public String outlet_image;
    public String outlet_description;
    public String outlet_open_till;
    public String outlet_opening_hrs;
    public String store_address;
    public String category_id;
    public String category_name;
    public String total_offer;
    public String offer_id;
    public String offer_name;
    public String offer_image;
    public String offer_description;
    public String offer_price;
    public String actual_pice;
    public String claim_percent;
    public String offer_type_id;

    /**
     * Only five of the eighteen fields have getters; the rest are read directly.
     */
    public String getOutletId() {
        return outlet_id;
    }

    public String getOutletName() {
        return outlet_title;
    }

    public String getOutletImage() {
        return outlet_image;
    }

    public String getCategoryName() {
        return category_name;
    }

    public String getTotalOffer() {
        return total_offer;
    }
}
