/*
 * Holds one selectable interest: an id, a title, an image URL and a selected flag, which
 * setSelected changes in place. The class is package-private, so only code in this package can use
 * it.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

class DModel_Interest {

    private String strTitle, strImageUrl, interestId;
    /**
     * Set by the constructor and changed afterwards only through setSelected.
     */
    private boolean isSelected;

    public DModel_Interest(String interestId, String strTitle, String strImageUrl, boolean isSelected) {
        this.interestId = interestId;
        this.strTitle = strTitle;
        this.strImageUrl = strImageUrl;
        this.isSelected = isSelected;
    }

    public String getInterestId() {
        return interestId;
    }

    public String getStrImageUrl() {
        return strImageUrl;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setInterestId(String interestId) {
        this.interestId = interestId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStrImageUrl(String strImageUrl) {
        this.strImageUrl = strImageUrl;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }
}
