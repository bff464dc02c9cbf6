package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * What a listing screen opens on: the category (or area, location) id and name, the sort, the
 * gender filter, the parent outlet and the interest. Kept in AppConfig.mcategorySorting.
 */
public class DModel_CategorySorting {

    private String genderSelectedSortType;
    private String sortBy;
    private int categoryId;
    private String categoryName;
    private int popularCategoryId;
    private String parentId;
    private String collectionId;
    private String playlistId;
    private int interestId;

    public DModel_CategorySorting() {
    }

    public DModel_CategorySorting(String genderSelectedSortType, String sortBy, int categoryId, String categoryName,
                                  int popularCategoryId, String parentId, String extra1, String extra2, int interestId) {
        this.genderSelectedSortType = genderSelectedSortType;
        this.sortBy = sortBy;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.popularCategoryId = popularCategoryId;
        this.parentId = parentId;
        this.collectionId = extra1;
        this.playlistId = extra2;
        this.interestId = interestId;
    }

    public String getGenderSelectedSortType() {
        return genderSelectedSortType;
    }

    public void setGenderSelectedSortType(String genderSelectedSortType) {
        this.genderSelectedSortType = genderSelectedSortType;
    }

    public String getSortBy() {
        return sortBy;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getPopularCategoryId() {
        return popularCategoryId;
    }

    /** extra1: the collection a category page's collection tile opens. */
    public String getCollectionId() {
        return collectionId == null ? "" : collectionId;
    }

    /** extra2: the playlist a category page's playlist "view all" opens. */
    public String getPlaylistId() {
        return playlistId == null ? "" : playlistId;
    }

    public String getParentId() {
        return parentId;
    }

    public int getInterestId() {
        return interestId;
    }
}
