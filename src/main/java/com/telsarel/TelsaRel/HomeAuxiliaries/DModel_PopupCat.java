/*
 * Holds one popular category of the home feed as a read-only int id and title, fixed by the
 * constructor.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * One popular category of the home feed.
 */
public class DModel_PopupCat {

    private int catId;
    private String catTitle;

    public DModel_PopupCat(int catId, String catTitle, String catImage) {
        this.catId = catId;
        this.catTitle = catTitle;
    }

    public int getCatId() {
        return catId;
    }

    public String getCatTitle() {
        return catTitle;
    }
}
