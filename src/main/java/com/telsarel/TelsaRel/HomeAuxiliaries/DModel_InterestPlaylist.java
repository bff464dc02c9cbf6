/*
 * Holds one home-feed interest playlist as a read-only id, title and image, fixed by the
 * constructor.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

/**
 * One interest playlist of the home feed.
 */
public class DModel_InterestPlaylist {

    private int interestId;
    private String interestTitle;
    private String interestImage;

    public DModel_InterestPlaylist(int interestId, String interestTitle, String interestImage) {
        this.interestId = interestId;
        this.interestTitle = interestTitle;
        this.interestImage = interestImage;
    }

    /**
     * Unlike the outlet ids elsewhere in this package, this id is an int.
     */
    public int getInterestId() {
        return interestId;
    }

    public String getInterestTitle() {
        return interestTitle;
    }

    public String getInterestImage() {
        return interestImage;
    }
}
