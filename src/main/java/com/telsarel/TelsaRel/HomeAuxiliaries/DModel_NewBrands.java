/*
 * Holds one brand of the home new-brands row, or one nearby outlet of the category detail screen,
 * as a read-only value set by the constructor. It carries the outlet, its parent and its category.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * One brand of the home new-brands row, or one nearby outlet of the category detail screen.
 */
public class DModel_NewBrands {

    private String parent_outlet_name;
    private String outlet_id;
    private String parents_id;
    private String outlet_image;
    private String outlet_logo;
    private boolean isMultipleChild;
    /**
     * The category id is an int here, while the outlet and parent ids are Strings.
     */
    private int category_id;
    private String category_name;
    private String category_logo;

    /**
     * Takes eleven positional arguments, and many neighbouring ones are Strings, so their order
     * must match the declaration exactly.
     */
    public DModel_NewBrands(String parent_outlet_name, String outlet_id, String parents_id, String outlet_image, String outlet_logo, String outletType, boolean isMultipleChild, int category_id, String category_name, String categoryImage, String category_logo) {
        this.parent_outlet_name = parent_outlet_name;
        this.outlet_id = outlet_id;
        this.parents_id = parents_id;
        this.outlet_image = outlet_image;
        this.outlet_logo = outlet_logo;
        this.isMultipleChild = isMultipleChild;
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_logo = category_logo;
    }

    public String getParent_outlet_name() {
        return parent_outlet_name;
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

    public String getOutlet_logo() {
        return outlet_logo;
    }

    /**
     * Whether the parent has several locations, so the caller can choose between the outlet and
     * the parent view.
     */
    public boolean getIsMultipleChild() {
        return isMultipleChild;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_logo() {
        return category_logo;
    }
}
