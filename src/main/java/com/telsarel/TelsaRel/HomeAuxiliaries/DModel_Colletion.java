/*
 * Holds an int collection id together with an image string and a name string. The constructor sets
 * all three, and one getter and one setter per field read or replace them.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

public class DModel_Colletion {

    private int collectionId;
    /**
     * The name field and its accessors are spelled colletionName, so callers must use that exact
     * spelling.
     */
    private String collectionImage, colletionName;

    public DModel_Colletion(int collectionId, String collectionImage, String colletionName) {
        this.collectionId = collectionId;
        this.collectionImage = collectionImage;
        this.colletionName = colletionName;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public String getCollectionImage() {
        return collectionImage;
    }

    public String getColletionName() {
        return colletionName;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionImage(String collectionImage) {
        this.collectionImage = collectionImage;
    }

    public void setColletionName(String colletionName) {
        this.colletionName = colletionName;
    }
}
