/*
 * Mutable value holder for one row of an order summary: a menu item's id, how many were ordered,
 * its name, description and price. OrderSummaryListAdapter reads one of these for each list
 * position.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries;

public class DModel_OrderSummary {

    private int menuItemCount;
    private String menuItemName;
    private String menuItemDescription;
    /**
     * OrderSummaryListAdapter formats this value with AppConfig.priceToCurrLang, so display
     * formatting lives there, not here.
     */
    private double menuItemprice;
    private int menuItemId;


    /**
     * Values are stored as passed, with no checks. OrderSummaryListAdapter calls length() on the
     * description, so pass "" rather than null for an item that has none.
     */
    public DModel_OrderSummary(int menuItemId, int menuItemCount, String menuItemName, String menuItemDescription, double menuItemprice){
        this.menuItemId = menuItemId;
        this.menuItemCount = menuItemCount;
        this.menuItemName = menuItemName;
        this.menuItemDescription = menuItemDescription;
        this.menuItemprice = menuItemprice;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public int getMenuItemCount() {
        return menuItemCount;
    }

    public double getMenuItemprice() {
        return menuItemprice;
    }

    public String getMenuItemDescription() {
        return menuItemDescription;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public void setMenuItemCount(int menuItemCount) {
        this.menuItemCount = menuItemCount;
    }

    public void setMenuItemDescription(String menuItemDescription) {
        this.menuItemDescription = menuItemDescription;
    }

    public void setMenuItemprice(double menuItemprice) {
        this.menuItemprice = menuItemprice;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }

    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }
}
