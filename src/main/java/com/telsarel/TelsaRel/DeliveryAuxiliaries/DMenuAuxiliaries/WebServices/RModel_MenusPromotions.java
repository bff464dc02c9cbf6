/*
 * Describes, for Gson, a JSON reply made of a message, a numeric status and a data block that
 * groups promotions, menus and a delivery-zone flag. Each inner class maps one nested JSON object,
 * and @SerializedName gives the exact key, so Java field names can differ from the JSON. Every
 * getter and setter only reads or writes its own field, with no checks or conversions. The inner
 * classes are not static, so code that builds one by hand needs an enclosing instance, as in
 * outer.new Data().
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices;

import com.google.gson.annotations.SerializedName;
import com.mobsandgeeks.saripaar.annotation.Optional;

import java.util.ArrayList;

/**
 * Top-level reply. When a key is missing from the JSON, message and data stay null and status
 * stays 0.
 */
public class RModel_MenusPromotions
{

	@SerializedName ("message")
	private String message;

	/**
	 * Holds a Data object. The "data" key inside SxgyfItem and B1g1fItem maps to mData instead,
	 * because Gson picks the type from the declared field and not from the key name.
	 */
	@SerializedName ("data")
	private Data data;

	@SerializedName ("status")
	private int status;

	public void setMessage (String message){
		this.message = message;
	}

	public String getMessage (){
		return message;
	}

	public void setData (Data data){
		this.data = data;
	}

	public Data getData (){
		return data;
	}

	public void setStatus (int status){
		this.status = status;
	}

	public int getStatus (){
		return status;
	}

	/**
	 * One menu under data.menus, with its items nested inside it.
	 */
	public class MenusItem {

		/**
		 * This is null, not an empty list, when the key is absent, so loops over it need a null
		 * check.
		 */
		@SerializedName ("main_menu_items")
		private ArrayList<MainMenuItemsItem> mainMenuItems;

		/**
		 * Held as text even though the name reads like a count, so any arithmetic must parse it
		 * first.
		 */
		@SerializedName ("menu_timing_count")
		private String menuTimingCount;

		@SerializedName ("name")
		private String name;

		@SerializedName ("name_ar")
		private String nameAr;

		@SerializedName ("id")
		private int id;

		public void setMainMenuItems (ArrayList<MainMenuItemsItem> mainMenuItems){
			this.mainMenuItems = mainMenuItems;
		}

		public ArrayList<MainMenuItemsItem> getMainMenuItems (){
			return mainMenuItems;
		}

		public void setMenuTimingCount (String menuTimingCount){
			this.menuTimingCount = menuTimingCount;
		}

		public String getMenuTimingCount (){
			return menuTimingCount;
		}

		public void setName (String name){
			this.name = name;
		}

		public String getName (){
			return name;
		}

		public void setNameAr (String nameAr){
			this.nameAr = nameAr;
		}

		public String getNameAr (){
			return nameAr;
		}

		public void setId (int id){
			this.id = id;
		}

		public int getId (){
			return id;
		}
	}


	/**
	 * One element of SxgyfItem.promotionSxgyf. Its timestamps stay as the server's strings, and
	 * nothing here parses them.
	 */
	public class PromotionSxgyfItem {

		@SerializedName ("created_at")
		private String createdAt;

		@SerializedName ("updated_at")
		private String updatedAt;

		/**
		 * Held as doubles, so both whole and fractional JSON numbers fit. A missing key leaves
		 * 0.0.
		 */
		@SerializedName ("spend_x")
		private double spendX;

		@SerializedName ("get_yf")
		private double getYf;

		@SerializedName ("id")
		private int id;

		@SerializedName ("promotion_id")
		private int promotionId;

		public void setCreatedAt (String createdAt){
			this.createdAt = createdAt;
		}

		public String getCreatedAt (){
			return createdAt;
		}

		public void setUpdatedAt (String updatedAt){
			this.updatedAt = updatedAt;
		}

		public String getUpdatedAt (){
			return updatedAt;
		}

		public void setSpendX (double spendX){
			this.spendX = spendX;
		}

		public double getSpendX (){
			return spendX;
		}

		public void setGetYf (double getYf){
			this.getYf = getYf;
		}

		public double getGetYf (){
			return getYf;
		}

		public void setId (int id){
			this.id = id;
		}

		public int getId (){
			return id;
		}

		public void setPromotionId (int promotionId){
			this.promotionId = promotionId;
		}

		public int getPromotionId (){
			return promotionId;
		}
	}
	/**
	 * One entry of Promotions.sxgyf, carrying display fields, a price, its list of
	 * PromotionSxgyfItem rows and an mData block.
	 */
	public class SxgyfItem {

		@SerializedName ("promotion_sxgyf")
		private ArrayList<PromotionSxgyfItem> promotionSxgyf;

		@SerializedName ("description_ar")
		private String descriptionAr;

		@SerializedName ("image")
		private String image;

		@SerializedName ("name")
		private String name;

		@SerializedName ("name_ar")
		private String nameAr;

		@SerializedName ("description")
		private String description;

		@SerializedName ("id")
		private int id;

		@SerializedName ("price")
		private double price;

		/**
		 * Uses the same mData type as B1g1fItem.data, so both promotion lists expose the same
		 * availability and usage fields.
		 */
		@SerializedName ("data")
		private mData data;

		public void setPromotionSxgyf (ArrayList<PromotionSxgyfItem> promotionSxgyf){
			this.promotionSxgyf = promotionSxgyf;
		}

		public ArrayList<PromotionSxgyfItem> getPromotionSxgyf (){
			return promotionSxgyf;
		}

		public void setDescriptionAr (String descriptionAr){
			this.descriptionAr = descriptionAr;
		}

		public String getDescriptionAr (){
			return descriptionAr;
		}

		public void setImage (String image){
			this.image = image;
		}

		public String getImage (){
			return image;
		}

		public void setName (String name){
			this.name = name;
		}

		public String getName (){
			return name;
		}

		public void setNameAr (String nameAr){
			this.nameAr = nameAr;
		}

		public String getNameAr (){
			return nameAr;
		}

		public void setDescription (String description){
			this.description = description;
		}

		public String getDescription (){
			return description;
		}

		public void setId (int id){
			this.id = id;
		}

		public int getId (){
			return id;
		}

		public void setPrice (double price){
			this.price = price;
		}

		public double getPrice (){
			return price;
		}

		public mData getData() {
			return data;
		}

		public void setData(mData data) {
			this.data = data;
		}
	}

	/**
	 * Availability and usage details shared by SxgyfItem and B1g1fItem. Date-like values such as
	 * from_date_time, to_date_time, next_renewal and used_date stay as strings in whatever format
	 * the server sends.
	 */
	public class mData {

		/**
		 * Held as text, not as a boolean.
		 */
		@SerializedName ("renew")
		private String renew;

		@SerializedName ("next_renewal")
		private String nextRenewal;

		@SerializedName ("id")
		private int id;

		@SerializedName ("to_date_time")
		private String toDateTime;

		/**
		 * Neither this nor perUser, usedCount or redeemed is derived from another in this class.
		 * Each is 0 when its key is missing.
		 */
		@SerializedName ("redemptions")
		private int redemptions;

		@SerializedName ("from_date_time")
		private String fromDateTime;

		/**
		 * A missing can_avail key reads as false, so an absent key cannot be told apart from an
		 * explicit false.
		 */
		@SerializedName ("can_avail")
		private boolean canAvail;

		@SerializedName ("per_user")
		private int perUser;

		@SerializedName ("used_count")
		private int usedCount;

		@SerializedName ("used_date")
		private String usedDate;

		@SerializedName ("redeemed")
		private int redeemed;

		public void setRenew (String renew){
			this.renew = renew;
		}

		public String getRenew (){
			return renew;
		}

		public void setNextRenewal (String nextRenewal){
			this.nextRenewal = nextRenewal;
		}

		public String getNextRenewal (){
			return nextRenewal;
		}

		public void setId (int id){
			this.id = id;
		}

		public int getId (){
			return id;
		}

		public void setToDateTime (String toDateTime){
			this.toDateTime = toDateTime;
		}

		public String getToDateTime (){
			return toDateTime;
		}

		public void setRedemptions (int redemptions){
			this.redemptions = redemptions;
		}

		public int getRedemptions (){
			return redemptions;
		}

		public void setFromDateTime (String fromDateTime){
			this.fromDateTime = fromDateTime;
		}

		public String getFromDateTime (){
			return fromDateTime;
		}

		public void setCanAvail (boolean canAvail){
			this.canAvail = canAvail;
		}

		public boolean isCanAvail (){
			return canAvail;
		}

		public void setPerUser (int perUser){
			this.perUser = perUser;
		}

		public int getPerUser (){
			return perUser;
		}

		public void setUsedCount (int usedCount){
			this.usedCount = usedCount;
		}

		public int getUsedCount (){
			return usedCount;
		}

		public String getUsedDate() {
			return usedDate;
		}

		public void setUsedDate(String usedDate) {
			this.usedDate = usedDate;
		}

		public int getRedeemed() {
			return redeemed;
		}

		public void setRedeemed(int redeemed) {
			this.redeemed = redeemed;
		}
	}

	/**
	 * One entry of Promotions.b1g1f. Unlike SxgyfItem, it carries calculation fields but has no
	 * list of PromotionSxgyfItem rows.
	 */
	public class B1g1fItem {
		@SerializedName ("price")
		private double price;

		/**
		 * Free text that nothing in this class interprets or applies to price.
		 */
		@SerializedName ("calculation_type")
		private String calculationType;

		@SerializedName ("data")
		private mData data;

		@SerializedName ("calculated_price")
		@Optional
		private double calculatedPrice;

		@SerializedName ("image")
		private String image;

		@SerializedName ("name")
		private String name;

		@SerializedName ("name_ar")
		private String nameAr;

		@SerializedName ("description")
		private String description;

		/**
		 * Follows the same rule as calculatedPrice: an absent key leaves 0.
		 */
		@SerializedName ("calculated_quantity")
		@Optional
		private int calculatedQuantity;

		@SerializedName ("id")
		private int id;

		@SerializedName ("description_ar")
		private String descriptionAr;

		public void setPrice (double price){
			this.price = price;
		}

		public double getPrice (){
			return price;
		}

		public void setCalculationType (String calculationType){
			this.calculationType = calculationType;
		}

		public String getCalculationType (){
			return calculationType;
		}

		public void setData (mData data){
			this.data = data;
		}

		public mData getData (){
			return data;
		}

		public void setCalculatedPrice (double calculatedPrice){
			this.calculatedPrice = calculatedPrice;
		}

		public double getCalculatedPrice (){
			return calculatedPrice;
		}

		public void setImage (String image){
			this.image = image;
		}

		public String getImage (){
			return image;
		}

		public void setName (String name){
			this.name = name;
		}

		public String getName (){
			return name;
		}

		public void setNameAr (String nameAr){
			this.nameAr = nameAr;
		}

		public String getNameAr (){
			return nameAr;
		}

		public void setDescription (String description){
			this.description = description;
		}

		public String getDescription (){
			return description;
		}

		public void setCalculatedQuantity (int calculatedQuantity){
			this.calculatedQuantity = calculatedQuantity;
		}

		public int getCalculatedQuantity (){
			return calculatedQuantity;
		}

		public void setId (int id){
			this.id = id;
		}

		public int getId (){
			return id;
		}

		public void setDescriptionAr (String descriptionAr){
			this.descriptionAr = descriptionAr;
		}

		public String getDescriptionAr (){
			return descriptionAr;
		}
	}

	/**
	 * Mapped from data.delivery_zone. If the object lacks these keys, outOfZone defaults to false
	 * and zoneMessage to null.
	 */
	public class DeliveryZone {
		@SerializedName ("out_of_zone")
		private boolean outOfZone;

		@SerializedName ("zone_message")
		private String zoneMessage;

		public void setOutOfZone (boolean outOfZone){
			this.outOfZone = outOfZone;
		}

		public boolean isOutOfZone (){
			return outOfZone;
		}

		public void setZoneMessage (String zoneMessage){
			this.zoneMessage = zoneMessage;
		}

		public String getZoneMessage (){
			return zoneMessage;
		}
	}

	/**
	 * Two independent lists under data.promotions, read from the keys sxgyf and b1g1f. Either may
	 * be null when its key is missing.
	 */
	public class Promotions {
		@SerializedName ("sxgyf")
		private ArrayList<SxgyfItem> sxgyf;

		@SerializedName ("b1g1f")
		private ArrayList<B1g1fItem> b1g1f;

		public void setSxgyf (ArrayList<SxgyfItem> sxgyf){
			this.sxgyf = sxgyf;
		}

		public ArrayList<SxgyfItem> getSxgyf (){
			return sxgyf;
		}

		public void setB1g1f (ArrayList<B1g1fItem> b1g1f){
			this.b1g1f = b1g1f;
		}

		public ArrayList<B1g1fItem> getB1g1f (){
			return b1g1f;
		}
	}

	/**
	 * Contents of the top-level data key. Any of its three fields may be null if the server leaves
	 * it out.
	 */
	public class Data {
		@SerializedName ("promotions")
		private Promotions promotions;

		@SerializedName ("menus")
		private ArrayList<MenusItem> menus;

		@SerializedName ("delivery_zone")
		private DeliveryZone deliveryZone;

		public void setPromotions (Promotions promotions){
			this.promotions = promotions;
		}

		public Promotions getPromotions (){
			return promotions;
		}

		public void setMenus (ArrayList<MenusItem> menus){
			this.menus = menus;
		}

		public ArrayList<MenusItem> getMenus (){
			return menus;
		}

		public void setDeliveryZone (DeliveryZone deliveryZone){
			this.deliveryZone = deliveryZone;
		}

		public DeliveryZone getDeliveryZone (){
			return deliveryZone;
		}
	}

	/**
	 * One item inside MenusItem.mainMenuItems, with display, price and preparation fields.
	 */
	public class MainMenuItemsItem {
		@SerializedName ("kcal")
		private String kcal;

		/**
		 * A string, not a boolean, so callers must compare text to read it.
		 */
		@SerializedName ("is_base_price")
		private String isBasePrice;

		@SerializedName ("price")
		private double price;

		@SerializedName ("size")
		private String size;

		/**
		 * The item-level counterpart of MenusItem.menuTimingCount, and also stored as text.
		 */
		@SerializedName ("menu_timing_count")
		private String menuTimingCount;

		@SerializedName ("special_instruction")
		private String specialInstruction;

		@SerializedName ("calculated_price")
		@Optional
		private double calculatedPrice;

		/**
		 * Held as a single string, not as a list.
		 */
		@SerializedName ("allergens")
		private String allergens;

		@SerializedName ("image")
		private String image;

		@SerializedName ("name")
		private String name;

		@SerializedName ("name_ar")
		private String nameAr;

		@SerializedName ("description")
		private String description;

		/**
		 * Read as a whole number with no unit fixed by this class. A missing key gives 0.
		 */
		@SerializedName ("preparation_time")
		private int preparationTime;

		@SerializedName ("calculated_quantity")
		@Optional
		private int calculatedQuantity;

		@SerializedName ("id")
		private int id;

		@SerializedName ("description_ar")
		private String descriptionAr;

		public void setKcal (String kcal){
			this.kcal = kcal;
		}

		public String getKcal (){
			return kcal;
		}

		public void setIsBasePrice (String isBasePrice){
			this.isBasePrice = isBasePrice;
		}

		public String getIsBasePrice (){
			return isBasePrice;
		}

		public void setPrice (double price){
			this.price = price;
		}

		public double getPrice (){
			return price;
		}

		public void setSize (String size){
			this.size = size;
		}

		public String getSize (){
			return size;
		}

		public void setMenuTimingCount (String menuTimingCount){
			this.menuTimingCount = menuTimingCount;
		}

		public String getMenuTimingCount (){
			return menuTimingCount;
		}

		public void setSpecialInstruction (String specialInstruction){
			this.specialInstruction = specialInstruction;
		}

		public String getSpecialInstruction (){
			return specialInstruction;
		}

		public void setCalculatedPrice (double calculatedPrice){
			this.calculatedPrice = calculatedPrice;
		}

		public double getCalculatedPrice (){
			return calculatedPrice;
		}

		public void setAllergens (String allergens){
			this.allergens = allergens;
		}

		public String getAllergens (){
			return allergens;
		}

		public void setImage (String image){
			this.image = image;
		}

		public String getImage (){
			return image;
		}

		public void setName (String name){
			this.name = name;
		}

		public String getName (){
			return name;
		}

		public void setNameAr (String nameAr){
			this.nameAr = nameAr;
		}

		public String getNameAr (){
			return nameAr;
		}

		public void setDescription (String description){
			this.description = description;
		}

		public String getDescription (){
			return description;
		}

		public void setPreparationTime (int preparationTime){
			this.preparationTime = preparationTime;
		}

		public int getPreparationTime (){
			return preparationTime;
		}

		public void setCalculatedQuantity (int calculatedQuantity){
			this.calculatedQuantity = calculatedQuantity;
		}

		public int getCalculatedQuantity (){
			return calculatedQuantity;
		}

		public void setId (int id){
			this.id = id;
		}

		public int getId (){
			return id;
		}

		public void setDescriptionAr (String descriptionAr){
			this.descriptionAr = descriptionAr;
		}

		public String getDescriptionAr (){
			return descriptionAr;
		}
	}
}
