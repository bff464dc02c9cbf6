/*
 * Holds one playlist of the category detail screen as an id, a name and its first outlets as
 * nested Child values. All of these are set once by the constructors.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import java.util.ArrayList;

/**
 * One playlist of the category detail screen with its first outlets.
 */
public class DModel_Playlist {

    private String id;
    private String name;
    /**
     * Kept by reference: the constructor stores the caller's list and getLstChild returns it, so
     * changes through either side are shared.
     */
    private ArrayList<Child> lstChild;

    public DModel_Playlist(String id, String name, ArrayList<Child> lstChild) {
        this.id = id;
        this.name = name;
        this.lstChild = lstChild;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so callers that add or remove items change this playlist.
     */
    public ArrayList<Child> getLstChild() {
        return lstChild;
    }

    /** One outlet of the playlist; other_outlet_name holds its address and other locations. */
    public static class Child {

        private String merchintId;
        private String parentId;
        private String name;
        private String image;
        private String other_outlet_name;
        /**
         * The number of locations the outlet has; other_outlet_name is meant to be read alongside
         * it.
         */
        private int noOfChilds;

        /**
         * Takes seven positional arguments, six of them Strings, so their order must match the
         * declaration exactly.
         */
        public Child(String merchintId, String parentId, String playlistId, String name, String image,
                     String other_outlet_name, int noOfChilds) {
            this.merchintId = merchintId;
            this.parentId = parentId;
            this.name = name;
            this.image = image;
            this.other_outlet_name = other_outlet_name;
            this.noOfChilds = noOfChilds;
        }

        public String getMerchintId() {
            return merchintId;
        }

        public String getParentId() {
            return parentId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getOther_outlet_name() {
            return other_outlet_name;
        }

        public int getNoOfChilds() {
            return noOfChilds;
        }
    }
}
