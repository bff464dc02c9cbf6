package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * One category tile of the home and delivery home: the name split for display, the name as sent to the server, and its art.
 */
public class DModel_Categories {

    private int categoryID;
    private String categoryName;
    private String categoryNameorTitle;
    private String categoryImage;
    private String categoryLogo;

    public DModel_Categories(int categoryID, String categoryName, String categoryNameorTitle, String categoryImage, String categoryLogo) {
        this.categoryID = categoryID;
        this.categoryName = categoryName;
        this.categoryNameorTitle = categoryNameorTitle;
        this.categoryImage = categoryImage;
        this.categoryLogo = categoryLogo;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNameorTitle() {
        return categoryNameorTitle;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryLogo() {
        return categoryLogo;
    }
}
