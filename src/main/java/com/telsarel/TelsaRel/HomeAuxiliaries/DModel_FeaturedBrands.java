/*
 * Holds one brand entry that pairs outlet data (parent outlet name, outlet id, parent id, image,
 * logo and type) with category data (int id, name, image and logo) and a multiple-child flag. The
 * constructor sets all eleven fields. Getters and setters then read or replace them one at a time
 * without validation.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

public class DModel_FeaturedBrands {

    /**
     * category_id is the only int id here; outlet_id and parents_id are held as strings.
     */
    private int category_id;
    private String parents_id, outlet_id;
    private String category_name, parent_outlet_name;
    private String outlet_type;
    private String category_image, category_logo, outlet_image, outlet_logo;
    private boolean isMultipleChild;

    /**
     * This order differs from the field declarations: parent_outlet_name comes first, then the
     * outlet group, the flag, and finally the category group. With nine string parameters, swapped
     * arguments compile without complaint, so callers must follow this signature exactly.
     */
    public DModel_FeaturedBrands(String parent_outlet_name, String outlet_id,
                                 String parents_id, String outlet_image, String outlet_logo,
                                 String outlet_type, boolean isMultipleChild, int category_id, String category_name, String category_image, String category_logo) {
        this.parent_outlet_name = parent_outlet_name;
        this.outlet_id = outlet_id;
        this.parents_id = parents_id;
        this.outlet_image = outlet_image;
        this.outlet_logo = outlet_logo;
        this.outlet_type = outlet_type;
        this.isMultipleChild = isMultipleChild;
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_image = category_image;
        this.category_logo = category_logo;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_logo() {
        return category_logo;
    }

    public String getCategory_name() {
        return category_name;
    }

    /**
     * The flag's accessors use the get prefix, getIsMultipleChild and setIsMultipleChild, rather
     * than isMultipleChild(). JavaBeans-style introspection therefore reports a property named
     * isMultipleChild.
     */
    public boolean getIsMultipleChild() {
        return isMultipleChild;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public String getOutlet_image() {
        return outlet_image;
    }

    public String getOutlet_logo() {
        return outlet_logo;
    }

    public String getOutlet_type() {
        return outlet_type;
    }

    public String getParent_outlet_name() {
        return parent_outlet_name;
    }

    public String getParents_id() {
        return parents_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setCategory_logo(String category_logo) {
        this.category_logo = category_logo;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setIsMultipleChild(boolean multipleChild) {
        isMultipleChild = multipleChild;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public void setOutlet_image(String outlet_image) {
        this.outlet_image = outlet_image;
    }

    public void setOutlet_logo(String outlet_logo) {
        this.outlet_logo = outlet_logo;
    }

    public void setOutlet_type(String outlet_type) {
        this.outlet_type = outlet_type;
    }

    public void setParent_outlet_name(String parent_outlet_name) {
        this.parent_outlet_name = parent_outlet_name;
    }

    public void setParents_id(String parents_id) {
        this.parents_id = parents_id;
    }
}
