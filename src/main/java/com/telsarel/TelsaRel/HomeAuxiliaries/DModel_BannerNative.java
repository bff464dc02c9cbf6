/*
 * Holds one banner record: three string ids, three int ids, three names and an image string, all
 * set together by the constructor. Paired getters and setters then read or replace one field at a
 * time. No method checks or transforms a value, so whatever the caller passes, including null
 * strings or zero ids, is stored and returned unchanged. The object shares no state with other
 * code and needs no call order.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

public class DModel_BannerNative {
    private String native_display_category_id, parent_id, outlet_id, popular_category_name, outlet_parent_name, category_name, image;
    /**
     * The ids are split by type: offer_id, category_id and popular_category_id are ints, while
     * native_display_category_id, parent_id and outlet_id are strings. Comparing an id from one
     * group with an id from the other needs an explicit conversion.
     */
    private int offer_id, category_id, popular_category_id;

    /**
     * The parameter order differs from the field declarations. The three ints come right after
     * outlet_id, and category_name comes before outlet_parent_name, so a call must follow this
     * signature, not the field list. For example, the seventh argument is popular_category_name
     * and the tenth is image.
     */
    public DModel_BannerNative(String native_display_category_id, String parent_id,
                               String outlet_id, int offer_id, int category_id, int popular_category_id,
                               String popular_category_name, String category_name, String outlet_parent_name, String image) {
        this.native_display_category_id = native_display_category_id;
        this.parent_id = parent_id;
        this.outlet_id = outlet_id;
        this.offer_id = offer_id;
        this.category_id = category_id;
        this.popular_category_id = popular_category_id;
        this.popular_category_name = popular_category_name;
        this.category_name = category_name;
        this.outlet_parent_name = outlet_parent_name;
        this.image = image;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImage() {
        return image;
    }

    public String getNative_display_category_id() {
        return native_display_category_id;
    }

    public int getOffer_id() {
        return offer_id;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public String getOutlet_parent_name() {
        return outlet_parent_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public int getPopular_category_id() {
        return popular_category_id;
    }

    public String getPopular_category_name() {
        return popular_category_name;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNative_display_category_id(String native_display_category_id) {
        this.native_display_category_id = native_display_category_id;
    }

    public void setOffer_id(int offer_id) {
        this.offer_id = offer_id;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public void setOutlet_parent_name(String outlet_parent_name) {
        this.outlet_parent_name = outlet_parent_name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setPopular_category_id(int popular_category_id) {
        this.popular_category_id = popular_category_id;
    }

    public void setPopular_category_name(String popular_category_name) {
        this.popular_category_name = popular_category_name;
    }
}
