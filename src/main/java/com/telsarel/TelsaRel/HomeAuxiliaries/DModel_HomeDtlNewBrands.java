/*
 * Holds one new brand of the category detail screen as a read-only value set once by the
 * constructor. multipleChild records whether the brand has more than one location, which decides
 * what outlet_address holds.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * One new brand of the category detail screen; outlet_address holds the address or the count of other locations.
 */
public class DModel_HomeDtlNewBrands {

    private String parent_outlet_name;
    private String outlet_address;
    private String outlet_id;
    private String parents_id;
    private String outlet_image;
    private String strCategoryName;
    private boolean multipleChild;

    /**
     * Takes eight positional arguments, several of them Strings, so their order must match
     * exactly.
     */
    public DModel_HomeDtlNewBrands(String parent_outlet_name, String outlet_address, String outlet_id, String parents_id, String outlet_image, String strCategoryName, boolean multipleChild, String outletLogo) {
        this.parent_outlet_name = parent_outlet_name;
        this.outlet_address = outlet_address;
        this.outlet_id = outlet_id;
        this.parents_id = parents_id;
        this.outlet_image = outlet_image;
        this.strCategoryName = strCategoryName;
        this.multipleChild = multipleChild;
    }

    public String getParent_outlet_name() {
        return parent_outlet_name;
    }

    public String getOutlet_address() {
        return outlet_address;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public String getParents_id() {
        return parents_id;
    }

    public String getOutlet_image() {
        return outlet_image;
    }

    public String getStrCategoryName() {
        return strCategoryName;
    }

    /**
     * When true, outlet_address is the count of other locations rather than a street address.
     */
    public boolean isMultipleChild() {
        return multipleChild;
    }
}
