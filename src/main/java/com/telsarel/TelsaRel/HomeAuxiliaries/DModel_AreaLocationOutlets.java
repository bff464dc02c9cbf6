/*
 * Holds one outlet's id, name, alternate name and image string, with getters and setters for each.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

public class DModel_AreaLocationOutlets {

    String id, name,nameAr;
    String image;

    /**
     * The name_ar argument is stored in nameAr and exposed through getName_ar and setName_ar.
     */
    public DModel_AreaLocationOutlets(String id , String name , String name_ar , String image){

        this.id = id;
        this.name = name;
        this.nameAr = name_ar;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getName_ar() {
        return nameAr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_ar(String name_ar) {
        this.nameAr = name_ar;
    }
}
