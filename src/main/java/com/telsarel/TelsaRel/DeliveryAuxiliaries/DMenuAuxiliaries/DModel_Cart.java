/*
 * The cart allows one parent outlet at a time. Callers ask isValidParentOutletId before adding,
 * and every add overwrites the stored outlet id, name and pickup flag. Added items are deep-copied
 * through a Gson round trip. Totals are computed on demand from each item's calculated price and
 * quantity. The spend-x-get-y-free promotion is kept apart: it doesn't count toward emptiness or
 * any total here. Getters return the live lists, so edits through them change the cart.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import com.google.gson.Gson;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_MenusPromotions;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_SubMenuMainMenu;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_SubMenuPromoBgf;

import java.util.ArrayList;

/**
 * The delivery cart (AppConfig.mCart): items of one parent outlet only. It holds plain menu items
 * with their sub-menu choices, buy-x-get-y-free promotions, and the outlet's spend-x-get-y-free
 * promotion. Items are copied in, so later changes to the menu responses don't reach the cart.
 * AppConfig saves it as JSON.
 */
public class DModel_Cart {

    /**
     * -1 means no outlet yet. Removing the last item doesn't reset it, but isEmpty makes the old
     * id irrelevant.
     */
    private int parentOutletId = -1;
    private String parentOutletName = "";
    private boolean isPickUp;
    private String outletSpecialRequest = "";
    private ArrayList<MainMenuItem> lstMainMenuItems = new ArrayList<>();
    /**
     * Buy-x-get-y-free promotions are kept whole, and their quantity and price are read from
     * getPromotion().
     */
    private ArrayList<RModel_SubMenuPromoBgf.Data> lstPromoBgfItems = new ArrayList<>();
    private RModel_MenusPromotions.SxgyfItem promoSxgyfItem;

    /** A menu item in the cart: its menu, the item (price and quantity on it) and its sub-menus. */
    public static class MainMenuItem {

        private int mainMenuId;
        private RModel_MenusPromotions.MainMenuItemsItem mainMenuItem;
        private ArrayList<RModel_SubMenuMainMenu.DataItem> lstSubMenuItems;

        public int getMainMenuId() {
            return mainMenuId;
        }

        public RModel_MenusPromotions.MainMenuItemsItem getMainMenuItem() {
            return mainMenuItem;
        }

        public ArrayList<RModel_SubMenuMainMenu.DataItem> getLstSubMenuItems() {
            return lstSubMenuItems;
        }
    }

    /**
     * Serializes to JSON and reads it back, so the copy shares no objects with the source. Only
     * fields Gson writes survive. A null item comes back as null.
     */
    private static <T> T copy(T item, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(item), type);
    }

    /** True when the cart is empty or already holds items of this parent outlet. */
    public boolean isValidParentOutletId(int outletId) {
        // The outlet id only matters while the cart has items. For example, an empty cart holding
        // id 7 still accepts outlet 9.
        return isEmpty() || parentOutletId == outletId;
    }

    public boolean isEmpty() {
        // The spend-x-get-y-free promotion is not counted, so a cart holding only that reports
        // empty.
        return lstMainMenuItems.isEmpty() && lstPromoBgfItems.isEmpty();
    }

    private void setOutlet(int outletId, String outletName, boolean pickUp) {
        parentOutletId = outletId;
        parentOutletName = outletName;
        isPickUp = pickUp;
    }

    public void addMainMenuItem(int outletId, String outletName, boolean pickUp, int mainMenuId,
                                RModel_MenusPromotions.MainMenuItemsItem item,
                                ArrayList<RModel_SubMenuMainMenu.DataItem> subMenus) {
        // Overwrites the outlet for the whole cart. Adding from another outlet without the
        // validity check relabels every existing item.
        setOutlet(outletId, outletName, pickUp);
        MainMenuItem cartItem = new MainMenuItem();
        cartItem.mainMenuId = mainMenuId;
        cartItem.mainMenuItem = copy(item, RModel_MenusPromotions.MainMenuItemsItem.class);
        cartItem.lstSubMenuItems = new ArrayList<>();
        // A null list gives an empty one, so items added here never have null sub-menus.
        if (subMenus != null) {
            for (RModel_SubMenuMainMenu.DataItem subMenu : subMenus) {
                cartItem.lstSubMenuItems.add(copy(subMenu, RModel_SubMenuMainMenu.DataItem.class));
            }
        }
        lstMainMenuItems.add(cartItem);
    }

    public void addPromoBgfItem(int outletId, String outletName, boolean pickUp, RModel_SubMenuPromoBgf.Data promo) {
        setOutlet(outletId, outletName, pickUp);
        // No duplicate check here. hasPromoBgfItem lets callers avoid adding a promotion twice.
        lstPromoBgfItems.add(copy(promo, RModel_SubMenuPromoBgf.Data.class));
    }

    public boolean hasPromoBgfItem(int promotionId) {
        // Linear search by promotion id; stops at the first match.
        for (RModel_SubMenuPromoBgf.Data promo : lstPromoBgfItems) {
            if (promo.getPromotion().getId() == promotionId) {
                return true;
            }
        }
        return false;
    }

    public void removeMainMenuItemAtIndex(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        lstMainMenuItems.remove(index);
    }

    public void removePromoBgfItemAtIndex(int index) {
        lstPromoBgfItems.remove(index);
    }

    public ArrayList<MainMenuItem> getLstMainMenuItems() {
        return lstMainMenuItems;
    }

    public ArrayList<RModel_SubMenuPromoBgf.Data> getLstPromoBgfItems() {
        return lstPromoBgfItems;
    }

    public RModel_MenusPromotions.SxgyfItem getPromoSxgyfItem() {
        return promoSxgyfItem;
    }

    public void setPromoSxgyfItem(RModel_MenusPromotions.SxgyfItem item) {
        // Passing null stores null, since the Gson round trip of null returns null.
        promoSxgyfItem = copy(item, RModel_MenusPromotions.SxgyfItem.class);
    }

    public void removePromoSxgyfItem() {
        promoSxgyfItem = null;
    }

    /** Number of pieces: the quantities of all items added up. */
    public int getCartSize() {
        // Adds the quantities of both lists. For example, one item with quantity 2 and one
        // promotion with quantity 1 give 3.
        int size = 0;
        for (MainMenuItem item : lstMainMenuItems) {
            size += item.getMainMenuItem().getCalculatedQuantity();
        }
        for (RModel_SubMenuPromoBgf.Data promo : lstPromoBgfItems) {
            size += promo.getPromotion().getCalculatedQuantity();
        }
        return size;
    }

    /** Price of the plain menu items: unit price times quantity, added up. */
    public double getMainMenuItemsAmount() {
        double amount = 0;
        for (MainMenuItem item : lstMainMenuItems) {
            // For example, a unit price of 12.5 with quantity 2 adds 25.0. Sub-menu prices are not
            // added separately here.
            amount += item.getMainMenuItem().getCalculatedPrice() * item.getMainMenuItem().getCalculatedQuantity();
        }
        return amount;
    }

    /** Price of everything in the cart, before any saving. */
    public double getCartAmount() {
        // Adds promotion price times quantity to the menu item total. The spend-x-get-y-free
        // promotion is neither added nor subtracted.
        double amount = getMainMenuItemsAmount();
        for (RModel_SubMenuPromoBgf.Data promo : lstPromoBgfItems) {
            amount += promo.getPromotion().getCalculatedPrice() * promo.getPromotion().getCalculatedQuantity();
        }
        return amount;
    }

    public int getParentOutletId() {
        return parentOutletId;
    }

    public String getParentOutletName() {
        return parentOutletName;
    }

    public String getOutletSpecialRequest() {
        return outletSpecialRequest;
    }

    /**
     * Null is stored as given; the field starts as "".
     */
    public void setOutletSpecialRequest(String outletSpecialRequest) {
        this.outletSpecialRequest = outletSpecialRequest;
    }
}
