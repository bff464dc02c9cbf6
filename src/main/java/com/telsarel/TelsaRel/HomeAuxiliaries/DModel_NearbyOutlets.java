/*
 * Holds one outlet of the home nearby row as a read-only value. It records its first linked
 * category and its parent outlet, so a tap can open either the outlet or its parent.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * One outlet of the home nearby row, with its first linked category and its parent outlet.
 */
public class DModel_NearbyOutlets {

    private String id;
    private String name;
    private boolean isMultipleChild;
    private String category_id;
    private String parent_outlet_id;
    private String parent_outlet_name;

    /**
     * Takes fourteen positional arguments, nearly all Strings, so their order must match the
     * declaration exactly.
     */
    public DModel_NearbyOutlets(String id, String name, boolean isMultipleChild, String offersCount, String distance, String category_id, String categoryName, String categoryNameAr, String categoryImage, String categoryImageV2, String categoryLogo, String image, String parent_outlet_id, String parent_outlet_name) {
        this.id = id;
        this.name = name;
        this.isMultipleChild = isMultipleChild;
        this.category_id = category_id;
        this.parent_outlet_id = parent_outlet_id;
        this.parent_outlet_name = parent_outlet_name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether the parent outlet has more than one location.
     */
    public boolean getIsMultipleChild() {
        return isMultipleChild;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getParent_outlet_id() {
        return parent_outlet_id;
    }

    public String getParent_outlet_name() {
        return parent_outlet_name;
    }
}
