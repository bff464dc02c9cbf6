/*
 * Describes one sub-menu: an id, a name, the flags isMandatory and isSingle, and a list of Child
 * options. Each option has an id, a name, a price and a mutable isSelected flag. The class only
 * stores these values. Nothing here checks that the options agree with the flags, for example that
 * at most one is selected when isSingle is true, so any such rule is left to the code that uses
 * it.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import java.util.List;

public class DModel_DOutletSubMenu {

    private int subMenuId;
    private String subMenuName;
    private boolean isMandatory, isSingle;
    /**
     * Kept by reference, so calling setSelected on an option taken from getChild changes the same
     * object held in the caller's list.
     */
    private List<Child> child;

    public DModel_DOutletSubMenu(int subMenuId, String subMenuName, boolean isMandatory, boolean isSingle, List<Child> child) {
        this.subMenuId = subMenuId;
        this.subMenuName = subMenuName;
        this.isMandatory = isMandatory;
        this.isSingle = isSingle;
        this.child = child;
    }

    public List<Child> getChild() {
        return child;
    }

    public int getSubMenuId() {
        return subMenuId;
    }

    public String getSubMenuName() {
        return subMenuName;
    }

    public boolean isMandatory() {
        return this.isMandatory;
    }

    public boolean isSingle() {
        return this.isSingle;
    }

    public void setChild(List<Child> child) {
        this.child = child;
    }

    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public void setSubMenuId(int subMenuId) {
        this.subMenuId = subMenuId;
    }

    public void setSubMenuName(String subMenuName) {
        this.subMenuName = subMenuName;
    }

    public static class Child {

        private int itemId;
        private String itemName;
        private double itemPrice;
        /**
         * Starts as passed to the constructor and can be changed later through setSelected,
         * independently of the sibling options.
         */
        private boolean isSelected;

        public Child(int itemId, String itemName, double itemPrice, boolean isSelected) {
            this.itemId = itemId;
            this.itemName = itemName;
            this.itemPrice = itemPrice;
            this.isSelected = isSelected;
        }

        public int getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public double getItemPrice() {
            return itemPrice;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemPrice(double itemPrice) {
            this.itemPrice = itemPrice;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
