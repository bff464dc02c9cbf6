/*
 * Holds one cart row for display. Name, description, cart position and promo flag are fixed at
 * construction, while price and count can be updated in place.
 */
package com.telsarel.TelsaRel.Utils;

/**
 * One row of the cart list: a promotion or a main menu item, with its place in the cart.
 */
public class DModel_SavedItems {

    private String itemName;
    private String itemDesc;
    private double itemPrice;
    private int itemCount;
    /**
     * Position of this row in the cart, kept as given and not adjusted when other rows change.
     */
    private int cartIndex;
    private boolean typePromo;

    public DModel_SavedItems(int id, String itemName, String itemDesc, String image, double itemPrice, int itemCount, int cartIndex, boolean typePromo) {
        this.itemName = itemName;
        this.itemDesc = itemDesc;
        this.itemPrice = itemPrice;
        this.itemCount = itemCount;
        this.cartIndex = cartIndex;
        this.typePromo = typePromo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getCartIndex() {
        return cartIndex;
    }

    public boolean isTypePromo() {
        return typePromo;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    /**
     * No lower bound is enforced, so a zero or negative count is stored as given.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
