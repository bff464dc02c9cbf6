/*
 * Describes one menu section and its items: an id, a name, a promotion flag and a list of Child
 * entries. The list is kept by reference, so changes made through getChild or by the caller are
 * seen everywhere. In the outlet menu adapter each section becomes a group row, and its promotion
 * flag decides which of two layouts its items use.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import java.util.List;

public class DModel_DOutletMenu {

    private int mainMenuId;
    private String mainMenuName;
    /**
     * When true, the adapter draws this section's items with the promotion layout and border
     * colours. When false, it uses the thumbnail layout.
     */
    private boolean isPromotionType;
    /**
     * The adapter calls size() on this list to count children, so a null list throws there, while
     * an empty list gives a group with no rows under it.
     */
    private List<Child> child;

    public DModel_DOutletMenu(int mainMenuId, String mainMenuName, boolean isPromotionType, List<Child> child) {
        this.mainMenuId = mainMenuId;
        this.mainMenuName = mainMenuName;
        this.isPromotionType = isPromotionType;
        this.child = child;
    }

    public List<Child> getChild() {
        return child;
    }

    public int getMainMenuId() {
        return mainMenuId;
    }

    public String getMainMenuName() {
        return mainMenuName;
    }

    public boolean isPromotionType() {
        return isPromotionType;
    }

    public void setChild(List<Child> child) {
        this.child = child;
    }

    public void setMainMenuId(int mainMenuId) {
        this.mainMenuId = mainMenuId;
    }

    public void setMainMenuName(String mainMenuName) {
        this.mainMenuName = mainMenuName;
    }

    public void setPromotionType(boolean isPromotionType) {
        this.isPromotionType = isPromotionType;
    }

    public static class Child {

        private int itemId;
        private String itemName;
        private String itemDesc;
        private String itemImage;
        private double itemPrice;
        /**
         * When false, the adapter shows a text resource in the menu layout in place of the
         * formatted itemPrice.
         */
        private boolean isPriceValid;
        /**
         * Read only for promotion sections. True picks a red border and dark name colour; false
         * picks a gray border and light name colour.
         */
        private boolean canAvail;
        /**
         * Kept as a string, not a number. The adapter treats exactly "0" (case ignored) as
         * unavailable and shows an overlay and a label. Null or any other value leaves the item
         * shown normally.
         */
        private String menuTimingCount;

        public Child(int itemId, String itemName, String itemDesc, String itemImage, double itemPrice, boolean isPriceValid, boolean canAvail, String menuTimingCount) {
            this.itemId = itemId;
            this.itemName = itemName;
            this.itemDesc = itemDesc;
            this.itemImage = itemImage;
            this.itemPrice = itemPrice;
            this.isPriceValid = isPriceValid;
            this.canAvail = canAvail;
            this.menuTimingCount = menuTimingCount;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public int getItemId() {
            return itemId;
        }

        public String getItemImage() {
            return itemImage;
        }

        public String getItemName() {
            return itemName;
        }

        public double getItemPrice() {
            return itemPrice;
        }

        public String getMenuTimingCount() {
            return menuTimingCount;
        }

        public boolean isCanAvail() {
            return canAvail;
        }

        public boolean isPriceValid() {
            return isPriceValid;
        }

        public void setCanAvail(boolean canAvail) {
            this.canAvail = canAvail;
        }

        public void setItemDesc(String itemDesc) {
            this.itemDesc = itemDesc;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setItemImage(String itemImage) {
            this.itemImage = itemImage;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemPrice(double itemPrice) {
            this.itemPrice = itemPrice;
        }

        public void setMenuTimingCount(String menuTimingCount) {
            this.menuTimingCount = menuTimingCount;
        }

        public void setPriceValid(boolean priceValid) {
            isPriceValid = priceValid;
        }
    }

}
