/*
 * Holds one parsed promotion response for Gson: a status, a message and a single Data object. Data
 * in turn carries a Promotion, a list of ItemsForPurchaseItem and a list of ItemsForFreeItem. Both
 * item types have the same shape, each pointing to a MainMenu and to a list of SubMenuItem groups
 * whose options are this file's own SubMenuItemsItem. Gson fills every field through its
 * @SerializedName key, and the accessors only read or overwrite those fields. Absent keys leave
 * nulls, zeros and false, and this includes the keys marked @Optional, since Gson ignores that
 * annotation.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices;

import com.google.gson.annotations.SerializedName;
import com.mobsandgeeks.saripaar.annotation.Optional;

import java.util.ArrayList;

/**
 * Every nested type is an inner class, so building one by hand needs an instance of this class,
 * for example response.new Promotion().
 */
public class RModel_SubMenuPromoBgf {

   /**
    * A single object here, not a list as in RModel_SubMenuMainMenu; it is null when the key is
    * absent or sent as JSON null.
    */
   @SerializedName("data")
    private Data data;

    @SerializedName("message")
    private String message;

    /**
     * A plain int that this class gives no meaning to; it is 0 when the key is missing.
     */
    @SerializedName("status")
    private int status;

    public Data getData(){
        return data;
    }

    public String getMessage(){
        return message;
    }

    public int getStatus(){
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Groups the two item lists around one Promotion. The lists are independent fields, and
     * nothing here links an entry of one to an entry of the other or compares their sizes.
     */
    public class Data{

        @SerializedName("items_for_purchase")
        private ArrayList<ItemsForPurchaseItem> itemsForPurchase;

        @SerializedName("promotion")
        private Promotion promotion;

        /**
         * Declared after promotion, but Gson matches by key, so neither the order of keys in the
         * JSON nor the order of fields here matters.
         */
        @SerializedName("items_for_free")
        private ArrayList<ItemsForFreeItem> itemsForFree;

        public ArrayList<ItemsForPurchaseItem> getItemsForPurchase(){
            return itemsForPurchase;
        }

        public Promotion getPromotion(){
            return promotion;
        }

        public ArrayList<ItemsForFreeItem> getItemsForFree(){
            return itemsForFree;
        }

        public void setItemsForPurchase(ArrayList<ItemsForPurchaseItem> itemsForPurchase) {
            this.itemsForPurchase = itemsForPurchase;
        }

        public void setPromotion(Promotion promotion) {
            this.promotion = promotion;
        }

        public void setItemsForFree(ArrayList<ItemsForFreeItem> itemsForFree) {
            this.itemsForFree = itemsForFree;
        }
    }

    /**
     * Promotion details as sent. price, calculatedQuantity and calculatedPrice are separate stored
     * values, and this class derives none of them from the others.
     */
    public class Promotion{

        @SerializedName("image")
        private String image;

        @SerializedName("name_ar")
        private String nameAr;

        @SerializedName("price")
        private double price;

        /**
         * Raw String; no set of allowed values is enforced here.
         */
        @SerializedName("calculation_type")
        private String calculationType;

        @SerializedName("name")
        private String name;

        @SerializedName("description_ar")
        private String descriptionAr;

        @SerializedName("description")
        private String description;

        /**
         * When calculated_quantity is absent this stays 0, so a reader of getCalculatedQuantity
         * can't tell a missing value from a sent 0.
         */
        @SerializedName("calculated_quantity")
        @Optional
        private int calculatedQuantity;

        @SerializedName("id")
        private int id;

        /**
         * Likewise it reads as 0.0 when calculated_price is absent.
         */
        @SerializedName("calculated_price")
        @Optional
        private double calculatedPrice;


        public String getImage(){
            return image;
        }

        public String getNameAr(){
            return nameAr;
        }

        public double getPrice(){
            return price;
        }

        public String getCalculationType(){
            return calculationType;
        }

        public String getName(){
            return name;
        }

        public String getDescriptionAr(){
            return descriptionAr;
        }

        public String getDescription(){
            return description;
        }

        public int getCalculatedQuantity(){
            return calculatedQuantity;
        }

        public int getId(){
            return id;
        }

        public double getCalculatedPrice(){
            return calculatedPrice;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNameAr(String nameAr) {
            this.nameAr = nameAr;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setCalculationType(String calculationType) {
            this.calculationType = calculationType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescriptionAr(String descriptionAr) {
            this.descriptionAr = descriptionAr;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCalculatedQuantity(int calculatedQuantity) {
            this.calculatedQuantity = calculatedQuantity;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCalculatedPrice(double calculatedPrice) {
            this.calculatedPrice = calculatedPrice;
        }
    }

    /**
     * One entry of items_for_purchase: item fields plus a MainMenu reference and a list of
     * SubMenuItem groups. Its fields, keys and accessors match ItemsForFreeItem exactly, yet the
     * two are separate types, so one can't be passed where the other is expected without copying
     * fields.
     */
    public class ItemsForPurchaseItem{

        @SerializedName("size")
        private String size;

        /**
         * allergens, size and kcal are kept as raw Strings, and nothing here parses kcal into a
         * number.
         */
        @SerializedName("allergens")
        private String allergens;

        @SerializedName("name_ar")
        private String nameAr;

        @SerializedName("price")
        private double price;

        @SerializedName("description")
        private String description;

        @SerializedName("image")
        private String image;

        @SerializedName("description_ar")
        private String descriptionAr;

        @SerializedName("main_menu")
        private MainMenu mainMenu;

        /**
         * Null if the sub_menu key is missing; each SubMenuItem in it holds its own list of
         * options.
         */
        @SerializedName("sub_menu")
        private ArrayList<SubMenuItem> subMenu;

        @SerializedName("kcal")
        private String kcal;

        @SerializedName("name")
        private String name;

        @SerializedName("id")
        private int id;

        /**
         * Reads as 0 when preparation_time is missing.
         */
        @SerializedName("preparation_time")
        private int preparationTime;

        @SerializedName("is_base_price")
        private String isBasePrice;

        @SerializedName("special_instruction")
        private String specialInstruction;

        @SerializedName("is_checked")
        @Optional
        private boolean isChecked;

        public String getSize(){
            return size;
        }

        public String getAllergens(){
            return allergens;
        }

        public String getNameAr(){
            return nameAr;
        }

        public double getPrice(){
            return price;
        }

        public String getDescription(){
            return description;
        }

        public String getImage(){
            return image;
        }

        public String getDescriptionAr(){
            return descriptionAr;
        }

        public MainMenu getMainMenu(){
            return mainMenu;
        }

        /**
         * Returns the field's own list, so edits through it change this item for every holder of
         * the reference.
         */
        public ArrayList<SubMenuItem> getSubMenu(){
            return subMenu;
        }

        public String getKcal(){
            return kcal;
        }

        public String getName(){
            return name;
        }

        public int getId(){
            return id;
        }

        public int getPreparationTime(){
            return preparationTime;
        }

        public String getIsBasePrice(){
            return isBasePrice;
        }

        public String getSpecialInstruction(){
            return specialInstruction;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setAllergens(String allergens) {
            this.allergens = allergens;
        }

        public void setNameAr(String nameAr) {
            this.nameAr = nameAr;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setDescriptionAr(String descriptionAr) {
            this.descriptionAr = descriptionAr;
        }

        public void setMainMenu(MainMenu mainMenu) {
            this.mainMenu = mainMenu;
        }

        public void setSubMenu(ArrayList<SubMenuItem> subMenu) {
            this.subMenu = subMenu;
        }

        public void setKcal(String kcal) {
            this.kcal = kcal;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPreparationTime(int preparationTime) {
            this.preparationTime = preparationTime;
        }

        public void setIsBasePrice(String isBasePrice) {
            this.isBasePrice = isBasePrice;
        }

        public void setSpecialInstruction(String specialInstruction) {
            this.specialInstruction = specialInstruction;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

    }

    /**
     * One entry of items_for_free, with the same fields, keys and accessors as
     * ItemsForPurchaseItem. A field added to one of the two classes does not appear in the other.
     */
    public class ItemsForFreeItem{

        @SerializedName("size")
        private String size;

        @SerializedName("allergens")
        private String allergens;

        @SerializedName("name_ar")
        private String nameAr;

        @SerializedName("price")
        private double price;

        @SerializedName("description")
        private String description;

        @SerializedName("image")
        private String image;

        @SerializedName("description_ar")
        private String descriptionAr;

        @SerializedName("main_menu")
        private MainMenu mainMenu;

        @SerializedName("sub_menu")
        private ArrayList<SubMenuItem> subMenu;

        @SerializedName("kcal")
        private String kcal;

        @SerializedName("name")
        private String name;

        @SerializedName("id")
        private int id;

        @SerializedName("preparation_time")
        private int preparationTime;

        @SerializedName("is_base_price")
        private String isBasePrice;

        @SerializedName("special_instruction")
        private String specialInstruction;

        /**
         * Handled as in ItemsForPurchaseItem: false when the key is missing, and changeable
         * through setIsChecked.
         */
        @SerializedName("is_checked")
        @Optional
        private boolean isChecked;

        public String getSize(){
            return size;
        }

        public String getAllergens(){
            return allergens;
        }

        public String getNameAr(){
            return nameAr;
        }

        public double getPrice(){
            return price;
        }

        public String getDescription(){
            return description;
        }

        public String getImage(){
            return image;
        }

        public String getDescriptionAr(){
            return descriptionAr;
        }

        public MainMenu getMainMenu(){
            return mainMenu;
        }

        public ArrayList<SubMenuItem> getSubMenu(){
            return subMenu;
        }

        public String getKcal(){
            return kcal;
        }

        public String getName(){
            return name;
        }

        public int getId(){
            return id;
        }

        public int getPreparationTime(){
            return preparationTime;
        }

        public String getIsBasePrice(){
            return isBasePrice;
        }

        public String getSpecialInstruction(){
            return specialInstruction;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setAllergens(String allergens) {
            this.allergens = allergens;
        }

        public void setNameAr(String nameAr) {
            this.nameAr = nameAr;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setDescriptionAr(String descriptionAr) {
            this.descriptionAr = descriptionAr;
        }

        public void setMainMenu(MainMenu mainMenu) {
            this.mainMenu = mainMenu;
        }

        public void setSubMenu(ArrayList<SubMenuItem> subMenu) {
            this.subMenu = subMenu;
        }

        public void setKcal(String kcal) {
            this.kcal = kcal;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPreparationTime(int preparationTime) {
            this.preparationTime = preparationTime;
        }

        public void setIsBasePrice(String isBasePrice) {
            this.isBasePrice = isBasePrice;
        }

        public void setSpecialInstruction(String specialInstruction) {
            this.specialInstruction = specialInstruction;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }

    /**
     * Keeps only id, name and name_ar from its JSON object; Gson drops any other keys in that
     * object.
     */
    public class MainMenu{

        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("name_ar")
        private String nameAr;

        public int getId(){
            return id;
        }

        public String getName(){
            return name;
        }

        public String getNameAr(){
            return nameAr;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameAr(String nameAr) {
            this.nameAr = nameAr;
        }
        }

    /**
     * Shares its simple name with the option type in RModel_SubMenuMainMenu but is a separate
     * class with fewer fields (no menu item, sub menu or outlet ids and no timestamps). The two
     * are not interchangeable, so imports must name the right one.
     */
    public class SubMenuItemsItem{

        @SerializedName("name_ar")
        private String nameAr;

        @SerializedName("price")
        private double price;

        @SerializedName("description")
        private String description;

        @SerializedName("description_ar")
        private String descriptionAr;

        /**
         * Raw String as in the main-menu model; it is not converted to a boolean.
         */
        @SerializedName("is_base_price")
        private String isBasePrice;

        /**
         * Stays false unless the JSON sends is_checked or setIsChecked is called.
         */
        @SerializedName("is_checked")
        @Optional
        private boolean isChecked;

        @SerializedName("id")
        private int id;

        @SerializedName("multi_choice")
        private String multiChoice;

        @SerializedName("name")
        private String name;

        public String getNameAr(){
            return nameAr;
        }

        public double getPrice(){
            return price;
        }

        public String getDescription(){
            return description;
        }

        public String getDescriptionAr(){
            return descriptionAr;
        }

        public String getIsBasePrice(){
            return isBasePrice;
        }

        public int getId(){
            return id;
        }

        public String getMultiChoice(){
            return multiChoice;
        }

        public String getName(){
            return name;
        }
        public boolean isChecked() {
            return isChecked;
        }

        public void setNameAr(String nameAr) {
            this.nameAr = nameAr;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDescriptionAr(String descriptionAr) {
            this.descriptionAr = descriptionAr;
        }

        public void setIsBasePrice(String isBasePrice) {
            this.isBasePrice = isBasePrice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMultiChoice(String multiChoice) {
            this.multiChoice = multiChoice;
        }

        public void setName(String name) {
            this.name = name;
        }
        public void setIsChecked(boolean b) {
            this.isChecked = b;
        }

    }

    /**
     * One group of options inside an item, with its options in subMenuItems. It mirrors DataItem
     * of RModel_SubMenuMainMenu but lacks the menu item and outlet ids and the timestamps.
     */
    public class SubMenuItem{

        /**
         * Null if sub_menu_items is missing, so callers must check before iterating.
         */
        @SerializedName("sub_menu_items")
        private ArrayList<SubMenuItemsItem> subMenuItems;

        @SerializedName("title_ar")
        private String titleAr;

        @SerializedName("title")
        private String title;

        @SerializedName("menu_type")
        private String menuType;

        /**
         * selectionType and menuType stay raw Strings, and nothing in this class acts on their
         * values.
         */
        @SerializedName("selection_type")
        private String selectionType;

        @SerializedName("heading")
        private String heading;

        @SerializedName("id")
        private int id;

        @SerializedName("heading_ar")
        private String headingAr;

        public ArrayList<SubMenuItemsItem> getSubMenuItems(){
            return subMenuItems;
        }

        public String getTitleAr(){
            return titleAr;
        }

        public String getTitle(){
            return title;
        }

        public String getMenuType(){
            return menuType;
        }

        public String getSelectionType(){
            return selectionType;
        }

        public String getHeading(){
            return heading;
        }

        public int getId(){
            return id;
        }

        public String getHeadingAr(){
            return headingAr;
        }

        public void setSubMenuItems(ArrayList<SubMenuItemsItem> subMenuItems) {
            this.subMenuItems = subMenuItems;
        }

        public void setTitleAr(String titleAr) {
            this.titleAr = titleAr;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }

        public void setSelectionType(String selectionType) {
            this.selectionType = selectionType;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setHeadingAr(String headingAr) {
            this.headingAr = headingAr;
        }
    }
}
