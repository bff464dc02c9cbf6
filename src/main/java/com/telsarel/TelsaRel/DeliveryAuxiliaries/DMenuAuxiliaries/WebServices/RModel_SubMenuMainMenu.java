/*
 * Holds one parsed server response for Gson: a status code, a message, a list of DataItem groups
 * and a Pagination block, each field bound to its JSON key by @SerializedName. Each DataItem
 * carries its options as a list of SubMenuItemsItem, read from the sub_menu_items array. Gson
 * fills the fields directly, so the getters only read back what was sent and the setters overwrite
 * it; no method computes or checks anything. A key absent from the JSON leaves its field at the
 * Java default, which is null, 0 or false.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices;

import com.google.gson.annotations.SerializedName;
import com.mobsandgeeks.saripaar.annotation.Optional;

import java.util.ArrayList;

/**
 * The nested types are inner, not static, classes, so code that builds a DataItem,
 * SubMenuItemsItem or Pagination by hand must do it through an instance of this class, for example
 * response.new DataItem().
 */
public  class RModel_SubMenuMainMenu {

 /**
  * Null when the data key is missing or sent as JSON null, and empty when the server sends an
  * empty array, so callers that iterate it must handle both cases.
  */
 @SerializedName("data")
    private ArrayList<DataItem> data;

    @SerializedName("message")
    private String message;

    /**
     * Null when the response carries no pagination object.
     */
    @SerializedName("pagination")
    private Pagination pagination;

    /**
     * Read as a plain int that this class gives no meaning to; a missing key reads as 0.
     */
    @SerializedName("status")
    private int status;

    /**
     * Returns the field's own list rather than a copy, so edits made through it are seen by every
     * later caller of getData.
     */
    public ArrayList<DataItem> getData(){
        return data;
    }

    public String getMessage(){
        return message;
    }

    public Pagination getPagination(){
        return pagination;
    }

    public int getStatus(){
        return status;
    }

    public void setData(ArrayList<DataItem> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One group of options, holding menu_item_id and parent_outlet_id as ints and its options in
     * subMenuItems.
     */
    public class DataItem{

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("heading")
        private String heading;

        @SerializedName("heading_ar")
        private String headingAr;

        @SerializedName("id")
        private int id;

        /**
         * Kept as the raw String; nothing in this class splits it into separate ids.
         */
        @SerializedName("id_csv")
        private String idCsv;

        @SerializedName("menu_item_id")
        private int menuItemId;

        @SerializedName("menu_type")
        private String menuType;

        /**
         * An int here, while SubMenuItemsItem keeps the same key as a String, so matching an
         * option to its group by this id needs a conversion such as Integer.parseInt or
         * String.valueOf.
         */
        @SerializedName("parent_outlet_id")
        private int parentOutletId;

        @SerializedName("selection_type")
        private String selectionType;

        /**
         * Null if sub_menu_items is missing, so callers must check before iterating.
         */
        @SerializedName("sub_menu_items")
        private ArrayList<SubMenuItemsItem> subMenuItems;

        @SerializedName("title")
        private String title;

        @SerializedName("title_ar")
        private String titleAr;

        @SerializedName("updated_at")
        private String updatedAt;

        public String getCreatedAt(){
            return createdAt;
        }

        public String getHeading(){
            return heading;
        }

        public String getHeadingAr(){
            return headingAr;
        }

        public int getId(){
            return id;
        }

        public String getIdCsv(){
            return idCsv;
        }

        public int getMenuItemId(){
            return menuItemId;
        }

        public String getMenuType(){
            return menuType;
        }

        public int getParentOutletId(){
            return parentOutletId;
        }

        public String getSelectionType(){
            return selectionType;
        }

        public ArrayList<SubMenuItemsItem> getSubMenuItems(){
            return subMenuItems;
        }

        public String getTitle(){
            return title;
        }

        public String getTitleAr(){
            return titleAr;
        }

        public String getUpdatedAt(){
            return updatedAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public void setHeadingAr(String headingAr) {
            this.headingAr = headingAr;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdCsv(String idCsv) {
            this.idCsv = idCsv;
        }

        public void setMenuItemId(int menuItemId) {
            this.menuItemId = menuItemId;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }

        public void setParentOutletId(int parentOutletId) {
            this.parentOutletId = parentOutletId;
        }

        public void setSelectionType(String selectionType) {
            this.selectionType = selectionType;
        }

        public void setSubMenuItems(ArrayList<SubMenuItemsItem> subMenuItems) {
            this.subMenuItems = subMenuItems;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleAr(String titleAr) {
            this.titleAr = titleAr;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

  /**
   * One option inside a DataItem; besides the server fields it holds isChecked, which callers can
   * change after parsing through setIsChecked.
   */
  public class SubMenuItemsItem{

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("description")
        private String description;


        @SerializedName("description_ar")
        private String descriptionAr;

        @SerializedName("id")
        private int id;


        @SerializedName("id_csv")
        private String idCsv;

        /**
         * Kept as the raw String from the JSON and never turned into a boolean, so callers compare
         * its text.
         */
        @SerializedName("is_base_price")
        private String isBasePrice;

      @SerializedName("is_checked")
      @Optional
      private boolean isChecked;

    @SerializedName("menu_item_id")
        private int menuItemId;

        @SerializedName("multi_choice")
        private String multiChoice;

        @SerializedName("name")
        private String name;

        @SerializedName("name_ar")
        private String nameAr;

        /**
         * A String here, unlike the int in DataItem; Gson's String handling also accepts a JSON
         * number for this key and stores its text.
         */
        @SerializedName("parent_outlet_id")

        private String parentOutletId;

        /**
         * A missing price reads as 0.0, which can't be told apart from a price actually sent as
         * zero.
         */
        @SerializedName("price")
        private double price;

        @SerializedName("sub_menu_id")
        private int subMenuId;

        @SerializedName("updated_at")
        private String updatedAt;

        public String getCreatedAt(){
            return createdAt;
        }

        public boolean isChecked() {
            return isChecked;
        }
        public void setIsChecked(boolean b) {
            this.isChecked = b;
        }

        public String getDescription(){
            return description;
        }

        public String getDescriptionAr(){
            return descriptionAr;
        }

        public int getId(){
            return id;
        }

        public String getIdCsv(){
            return idCsv;
        }

        public String getIsBasePrice(){
            return isBasePrice;
        }

        public int getMenuItemId(){
            return menuItemId;
        }

        public String getMultiChoice(){
            return multiChoice;
        }

        public String getName(){
            return name;
        }

        public String getNameAr(){
            return nameAr;
        }

        public String getParentOutletId(){
            return parentOutletId;
        }

        public double getPrice(){
            return price;
        }

        public int getSubMenuId(){
            return subMenuId;
        }

        public String getUpdatedAt(){
            return updatedAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDescriptionAr(String descriptionAr) {
            this.descriptionAr = descriptionAr;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdCsv(String idCsv) {
            this.idCsv = idCsv;
        }

        public void setIsBasePrice(String isBasePrice) {
            this.isBasePrice = isBasePrice;
        }

        public void setMenuItemId(int menuItemId) {
            this.menuItemId = menuItemId;
        }

        public void setMultiChoice(String multiChoice) {
            this.multiChoice = multiChoice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameAr(String nameAr) {
            this.nameAr = nameAr;
        }

        public void setParentOutletId(String parentOutletId) {
            this.parentOutletId = parentOutletId;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSubMenuId(int subMenuId) {
            this.subMenuId = subMenuId;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Carries the paging numbers exactly as sent; nothing here checks that page lies between 1 and
     * pages or that count agrees with perPage and pages.
     */
    public class Pagination{

        @SerializedName("count")
        private int count;

        @SerializedName("page")
        private int page;

        @SerializedName("pages")
        private int pages;

        @SerializedName("per_page")
        private int perPage;

        /**
         * sortBy and sortOrder stay raw strings, and no set of allowed values is enforced here.
         */
        @SerializedName("sort_by")
        private String sortBy;

        @SerializedName("sort_order")
        private String sortOrder;

        public int getCount(){
            return count;
        }

        public int getPage(){
            return page;
        }

        public int getPages(){
            return pages;
        }

        public int getPerPage(){
            return perPage;
        }

        public String getSortBy(){
            return sortBy;
        }

        public String getSortOrder(){
            return sortOrder;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }

        public void setSortBy(String sortBy) {
            this.sortBy = sortBy;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }
    }
}
