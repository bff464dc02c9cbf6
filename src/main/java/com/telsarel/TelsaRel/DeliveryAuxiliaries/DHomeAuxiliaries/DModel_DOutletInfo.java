/*
 * A mutable holder for a title, a numeric filter id, a filter string and a view-all flag, with
 * plain getters and setters. The no-argument constructor starts from empty strings, a filter id of
 * -1 and false.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries;

public class DModel_DOutletInfo {

    private String frgTitle;
    private int filterID;
    private String filter;
    private boolean isViewAll;

    public DModel_DOutletInfo() {
        frgTitle = "";
        filterID = -1;
        filter = "";
        isViewAll = false;
    }

    public String getFilter() {
        return filter;
    }

    public int getFilterID() {
        return filterID;
    }

    public String getFrgTitle() {
        return frgTitle;
    }

    public boolean isViewAll() {
        return isViewAll;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFilterID(int filterID) {
        this.filterID = filterID;
    }

    public void setFrgTitle(String frgTitle) {
        this.frgTitle = frgTitle;
    }

    public void setViewAll(boolean viewAll) {
        isViewAll = viewAll;
    }


    /**
     * Stores all four values as given; nothing is checked, so null strings are kept.
     */
    public DModel_DOutletInfo(String frgTitle, int filterID, String filter, boolean isViewAll) {
        this.frgTitle = frgTitle;
        this.filterID = filterID;
        this.filter = filter;
        this.isViewAll = isViewAll;
    }
}
