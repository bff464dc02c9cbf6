/*
 * Records user actions and profile data to the CleverTap analytics SDK for outlet, offer, gift,
 * cart, address, search and subscription actions. One shared helper is created by initInstance and
 * fetched with getInstance. initCleverTapDefaultInstance must then set clevertapDefaultInstance,
 * because most ct* methods call it with no null check. Each event method builds a HashMap of
 * string keys from its arguments, and for some events from AppConfig state or GPSTracker, logs it
 * under one debug tag, and passes it to pushEvent with a name from the nested CleverTapEvents
 * constants. Profile data goes through ctUpdateUserProfile, which every ctSubscription overload
 * calls after its event; a few other methods attach SDK listeners or set up geofencing and
 * location.
 */
package com.telsarel.TelsaRel.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.clevertap.android.geofence.CTGeofenceAPI;
import com.clevertap.android.geofence.CTGeofenceSettings;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_SubMenuMainMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Holds one static helper created by initInstance; the SDK instance and the context are per-helper
 * fields that the push methods read on every call.
 */
public class CleverTapHelperUtility {
    /**
     * Set by the first initInstance call and never cleared; getInstance returns null until then.
     */
    private static CleverTapHelperUtility ourInstance;
    /**
     * Null until initCleverTapDefaultInstance assigns it. Only the listener, native-display,
     * geofence-init and location paths guard against null; every other push dereferences it
     * directly and throws NullPointerException while it is unset. Being public, callers can also
     * read it or replace it.
     */
    public CleverTapAPI clevertapDefaultInstance;
    /**
     * Context from the constructor, read by ctRedemption for GPSTracker and by ctUpdateUserProfile
     * for the notification check; it stays null when the constructor received null.
     */
    Context appContext;

    /**
     * Keeps the context only when it is non-null and does not touch the SDK, so the new helper
     * cannot push anything until initCleverTapDefaultInstance runs.
     */
    public CleverTapHelperUtility(Context context) {
        if (context != null) appContext = context;
    }

    /**
     * Returns the shared helper, or null if initInstance has not run, so a chained ct* call made
     * that early throws NullPointerException.
     */
    public static CleverTapHelperUtility getInstance() {
        return ourInstance;
    }

    /**
     * Only the first call builds the helper; later calls keep the first context and ignore theirs,
     * so that first context is the one ctRedemption and ctUpdateUserProfile later use.
     */
    public static void initInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new CleverTapHelperUtility(context);
        }
    }

    /**
     * Builds the property map shared by all the gift events, where only the parent fields are
     * optional. A parentId of 0 or less is left out, and so is an empty parent name; for example
     * (0, "", "7", "A", 3, "B", "10") yields only Outlet ID, Outlet Name, Offer ID, Offer Name and
     * Approx_Saved. A null offerParentName throws NullPointerException at equalsIgnoreCase. Each
     * call returns a new map, so callers such as ctSentGift can add keys to it.
     */
    public HashMap<String, Object> createGiftOfferHashmap(int offerParentId, String offerParentName, String outletId, String outletName, int offerId, String offerName, String approxSaved){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();

        if (offerParentId > 0) {
            prodViewedAction.put("Parent ID", offerParentId);
        }

        // Comparing case-insensitively with "" is only an emptiness test here; a name made of
        // spaces still counts as present and is sent.
        if (!offerParentName.equalsIgnoreCase("")) {
            prodViewedAction.put("Parent Name", offerParentName);
        }

        prodViewedAction.put("Outlet ID", outletId);
        prodViewedAction.put("Outlet Name", outletName);
        prodViewedAction.put("Offer ID", offerId);
        prodViewedAction.put("Offer Name", offerName);

        prodViewedAction.put("Approx_Saved", approxSaved);
        return prodViewedAction;
    }

    /**
     * Pushes "Add Menu Item to Cart" for one item together with its checked add-ons. Brand_Name
     * comes from AppConfig's current outlet details, which must be set or the first line throws.
     * AddOns is true whenever addOnList has entries, even if none of its sub-items is checked, and
     * false for a null or empty list.
     */
    public void ctAddMenuItemToCart(String menuItemName, double menuItemPrice, ArrayList<RModel_SubMenuMainMenu.DataItem> addOnList, int menuItemQuntity, boolean isPromoItem){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Brand_Name", AppConfig.getInstance().mDOutletDetialInfo.getOutletName());
        prodViewedAction.put("MenuItem_Name", menuItemName);
        prodViewedAction.put("MenuItem_Price", menuItemPrice);
        prodViewedAction.put("MenuItem_Quantity", menuItemQuntity);
        prodViewedAction.put("B1G1", isPromoItem);

        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: brandName: " + AppConfig.getInstance().mDOutletDetialInfo.getOutletName());
        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: menuItemName: " + menuItemName);
        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: menuItemPrice: " + menuItemPrice);
        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: menuItemQuntity: " + menuItemQuntity);

        if (addOnList != null && addOnList.size() > 0) {
            prodViewedAction.put("AddOns", true);
            // A single counter runs across all groups, numbering checked add-ons 1, 2, 3 in list
            // order. For example, group A with its second item checked and group B with both items
            // checked gives AddOn1_Selected for A's item, then AddOn2_Selected and AddOn3_Selected
            // for B's. Unchecked items take no number, so the keys never have gaps.
            int addDOnCounter = 0;
            for (int i = 0; i < addOnList.size(); i++) {
                // getSubMenuItems() is called on every group with no null check, so each group
                // must return a list, even an empty one.
                for (int j = 0; j < addOnList.get(i).getSubMenuItems().size(); j++) {
                    if (addOnList.get(i).getSubMenuItems().get(j).isChecked()) {
                        addDOnCounter++;
                        prodViewedAction.put("AddOn" + addDOnCounter +"_Selected", addOnList.get(i).getSubMenuItems().get(j).getName());
                        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: AddOn" + addDOnCounter + "_Selected :" + addOnList.get(i).getSubMenuItems().get(j).getName());
                    }
                }
            }
        } else prodViewedAction.put("AddOns", false);

        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.AddMenuItemToCart, prodViewedAction);

    }

    /**
     * Pushes the top-level event "Add More Items" with no properties.
     */
    public void ctAddMoreItems(){
        Log.d("LOG_UP: CT Event: ", "ctAddMoreItems: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.AddMoreItems);
    }

    /**
     * Pushes "Add New Address" with no properties. It is a separate event from Delivery's "Clicked
     * add new address" and from the "from Delivery Home" variant below.
     */
    public void ctAddNewAddress(){
        Log.d("LOG_UP: CT Event: ", "ctAddNewAddress: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.AddNewAddress);
    }

    /**
     * Pushes "Add New Address from Delivery Home" with no properties.
     */
    public void ctAddNewAddressFromDeliveryHome(){
        Log.d("LOG_UP: CT Event: ", "ctAddNewAddressFromDeliveryHome: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.AddNewAddressFromDeliveryHome);
    }

    /**
     * Sends the same event name and the same five keys as ctAddMenuItemToCart but never adds
     * AddOns or AddOnN_Selected, so in the analytics data the B1G1 flag the caller passes is the
     * only thing that sets these lines apart.
     */
    public void ctAddPromoMenuItemToCart(String menuItemName, double menuItemPrice, int menuItemQuntity, boolean isPromoItem){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Brand_Name", AppConfig.getInstance().mDOutletDetialInfo.getOutletName());
        prodViewedAction.put("MenuItem_Name", menuItemName);
        prodViewedAction.put("MenuItem_Price", menuItemPrice);
        prodViewedAction.put("MenuItem_Quantity", menuItemQuntity);
        prodViewedAction.put("B1G1", isPromoItem);

        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: brandName: " + AppConfig.getInstance().mDOutletDetialInfo.getOutletName());
        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: menuItemName: " + menuItemName);
        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: menuItemPrice: " + menuItemPrice);
        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: menuItemQuntity: " + menuItemQuntity);
        Log.d("LOG_UP: CT Event: ", "ctAddMenuItemToCart: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.AddMenuItemToCart, prodViewedAction);
    }

    /**
     * Pushes the Delivery event "Added new card" with no properties.
     */
    public void ctAddedNewCard(){
        Log.d("LOG_UP: CT Event: ", "ctAddedNewCard: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Delivery.AddedNewCard);
    }

    /**
     * Pushes nine NativeDisplay event names in order, from "Native Display" to "ND
     * Recommendations", each without properties and each as its own pushEvent call.
     * ClickedNativeDisplay is the one constant in that group that is not sent here.
     */
    public void ctAppLaunched(){
        Log.d("LOG_UP: CT Event: ", "ctAppLaunched: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.NativeDisplay.NativeDisplay);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.NativeDisplay.Subscription);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.NativeDisplay.CategoryScreen);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.NativeDisplay.NewBrands);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.NativeDisplay.PopularCategories);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.NativeDisplay.Brand);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.NativeDisplay.OutletPage);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.NativeDisplay.OfferPopup);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.NativeDisplay.Recommendations);
    }

    /**
     * Registers the listener only when the SDK instance exists; before
     * initCleverTapDefaultInstance the call just logs, nothing is attached, and it has to be made
     * again once the instance is set.
     */
    public void ctAttachNativeDisplayListener(DisplayUnitListener listener){
        Log.d("LOG_UP: CT Event: ", "DisplayUnitListener: Attached");
         if (clevertapDefaultInstance != null) clevertapDefaultInstance.setDisplayUnitListener(listener);
    }

    /**
     * Sends the merchant ID as an int under Merchant_ID with the event "Call Restaurant".
     */
    public void ctCallRestaurant(int merchantId){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Merchant_ID", merchantId);
        Log.d("LOG_UP: CT Event: ", "ctCallRestaurant: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.CallRestaurant, prodViewedAction);
    }

    /**
     * Sends the address text under Address_Name with "Center to Current Location".
     */
    public void ctCenterToCurrentLocation(String address){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Address_Name", address);
        Log.d("LOG_UP: CT Event: ", "ctCenterToCurrentLocation: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.CenterToCurrentLocation, prodViewedAction);
    }

    /**
     * Shares the "Change Quantity" event with the next method. The two differ only by which key is
     * present, Decrease_Item here and Increase_Item there, and that key is always true.
     */
    public void ctChangeQuantityDecrease(String menuItemName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("MenuItem_Name", menuItemName);
        prodViewedAction.put("Decrease_Item", true);
        Log.d("LOG_UP: CT Event: ", "ctChangeQuantity: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ChangeQuantity, prodViewedAction);
    }

    public void ctChangeQuantityIncrease(String menuItemName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("MenuItem_Name", menuItemName);
        prodViewedAction.put("Increase_Item", true);
        Log.d("LOG_UP: CT Event: ", "ctChangeQuantity: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ChangeQuantity, prodViewedAction);
    }

    /**
     * Sends the code under Language with the Accounts event "Changed Language"; the log prints the
     * whole map.
     */
    public void ctChangedLanguage(String language_code){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Language", language_code);
        Log.d("LOG_UP: CT Event: ", "ctChangedLanguage: " + prodViewedAction);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Accounts.ChangedLanguage, prodViewedAction);
    }

    /**
     * Pushes "Check Out" for a delivery order, copying the chosen saved address field by field.
     * mAddressIndex must be a valid index into AppConfig's mDeliveryAddresses, or get() throws
     * IndexOutOfBoundsException before anything is sent. Detected_Location and Area both receive
     * the area name. The brand goes under Brand_Name, whereas the pickup variant sends its brand
     * under Outlet_Name.
     */
    public void ctCheckOutDelivery(int orderId, int mAddressIndex, String paymentMethodType, double orderAmount, String brandName){
        String currentDate = AppConfig.getInstance().currentDate();
        String currentTime = AppConfig.getInstance().currentTime();

        // A single space joins AppConfig's date and time strings; for date D and time T the value
        // is "D T". Their formats come from AppConfig.
        String combinedDate = currentDate + " " + currentTime;
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Order_ID", orderId);
        prodViewedAction.put("Detected_Location", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAreaName());
        prodViewedAction.put("Address_Name", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getNickName());
        prodViewedAction.put("Area", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAreaName());
        prodViewedAction.put("Street", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getStreet());
        prodViewedAction.put("Building", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getBuilding());
        prodViewedAction.put("Floor", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getFloor());
        prodViewedAction.put("Unit_No", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getOfficeNo());
        prodViewedAction.put("Additional Details", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAdditionalDetails());
        prodViewedAction.put("Contact_No", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactPhone());
        prodViewedAction.put("Contact_Name", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactName());
        prodViewedAction.put("Long_Address", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getLongitude());
        prodViewedAction.put("Lat_Address", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getLatitude());

        prodViewedAction.put("DateTime_Checkout", combinedDate);
        prodViewedAction.put("Payment_Method", paymentMethodType);
        prodViewedAction.put("Order_Amount", orderAmount);
        // The currency is read from AppConfig at push time, not passed by the caller.
        prodViewedAction.put("Order_Currency", AppConfig.getInstance().currentCurrency());
        prodViewedAction.put("Brand_Name", brandName);
        Log.d("LOG_UP: CT Event: ", "ctCheckingOut: ");
        Log.d("LOG_UP: CT Event: ", "orderId :" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAreaName());
        Log.d("LOG_UP: CT Event: ", "Detected_Location :" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAreaName());
        Log.d("LOG_UP: CT Event: ", "Address_Name: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getNickName());
        Log.d("LOG_UP: CT Event: ", "Area: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAreaName());
        Log.d("LOG_UP: CT Event: ", "Street: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getStreet());
        Log.d("LOG_UP: CT Event: ", "Building: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getBuilding());
        Log.d("LOG_UP: CT Event: ", "Floor: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getFloor());
        Log.d("LOG_UP: CT Event: ", "Unit_No: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getOfficeNo());
        Log.d("LOG_UP: CT Event: ", "Additional Details:" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAdditionalDetails());
        Log.d("LOG_UP: CT Event: ", "Contact_No:" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactPhone());
        Log.d("LOG_UP: CT Event: ", "Contact_Name:" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactName());
        Log.d("LOG_UP: CT Event: ", "Long_Address:" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getLongitude());
        Log.d("LOG_UP: CT Event: ", "Lat_Address:" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getLatitude());
        Log.d("LOG_UP: CT Event: ", "Brand_Name:" + brandName);

        clevertapDefaultInstance.pushEvent(CleverTapEvents.CheckOut, prodViewedAction);
    }

    /**
     * deliveyType 0 or below takes the branch with no saved address. The address fields are sent
     * as "", the contact comes from mUser, and the coordinates come from GPSTracker for the given
     * context. Any positive value reads every address field from mDeliveryAddresses at
     * mAddressIndex, which must then be a valid index, and also adds "Outlet_Name".
     */
    public void ctCheckOutPickup(Context context, int orderId, int mAddressIndex, String paymentMethodType, double orderAmount, int deliveyType, String brandName){
        // Date and time are read before the branch, so both address cases share the same
        // DateTime_Checkout.
        String currentDate = AppConfig.getInstance().currentDate();
        String currentTime = AppConfig.getInstance().currentTime();

        String combinedDate = currentDate + " " + currentTime;
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Order_ID", orderId);
        // Positive or not is the only distinction made. The exact positive value is not used.
        if (deliveyType > 0) {
            prodViewedAction.put("Detected_Location", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAreaName());
            prodViewedAction.put("Address_Name", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getNickName());
            prodViewedAction.put("Area", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAreaName());
            prodViewedAction.put("Street", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getStreet());
            prodViewedAction.put("Building", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getBuilding());
            prodViewedAction.put("Floor", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getFloor());
            prodViewedAction.put("Unit_No", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getOfficeNo());
            prodViewedAction.put("Additional Details", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAdditionalDetails());
            prodViewedAction.put("Contact_No", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactPhone());
            prodViewedAction.put("Contact_Name", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactName());
            prodViewedAction.put("Long_Address", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getLongitude());
            prodViewedAction.put("Lat_Address", AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getLatitude());
            prodViewedAction.put("Outlet_Name", brandName);

            Log.d("LOG_UP: CT Event: ", "ctCheckingOutPickup: ");
            Log.d("LOG_UP: CT Event: ", "orderId :" + orderId);
            Log.d("LOG_UP: CT Event: ", "Detected_Location :" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAreaName());
            Log.d("LOG_UP: CT Event: ", "Address_Name: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getNickName());
            Log.d("LOG_UP: CT Event: ", "Area: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAreaName());
            Log.d("LOG_UP: CT Event: ", "Street: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getStreet());
            Log.d("LOG_UP: CT Event: ", "Building: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getBuilding());
            Log.d("LOG_UP: CT Event: ", "Floor: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getFloor());
            Log.d("LOG_UP: CT Event: ", "Unit_No: " + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getOfficeNo());
            Log.d("LOG_UP: CT Event: ", "Additional Details:" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getAdditionalDetails());
            Log.d("LOG_UP: CT Event: ", "Contact_No:" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactPhone());
            Log.d("LOG_UP: CT Event: ", "Contact_Name:" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactName());
            Log.d("LOG_UP: CT Event: ", "Long_Address:" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getLongitude());
            Log.d("LOG_UP: CT Event: ", "Lat_Address:" + AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getLatitude());
            Log.d("LOG_UP: CT Event: ", "Outlet_Name:" + brandName);
        }else {
            prodViewedAction.put("Detected_Location", "");
            prodViewedAction.put("Address_Name", "");
            prodViewedAction.put("Area", "");
            prodViewedAction.put("Street", "");
            prodViewedAction.put("Building", "");
            prodViewedAction.put("Floor", "");
            prodViewedAction.put("Unit_No", "");
            prodViewedAction.put("Additional Details", "");
            prodViewedAction.put("Contact_No", AppConfig.getInstance().mUser.getmPhoneNumber());
            prodViewedAction.put("Contact_Name", AppConfig.getInstance().mUser.getmName());
            // Each coordinate is a fresh GPSTracker read; the values are whatever the tracker
            // returns at that moment.
            prodViewedAction.put("Long_Address", GPSTracker.getInstance(context).getLongitude());
            prodViewedAction.put("Lat_Address", GPSTracker.getInstance(context).getLatitude());
            Log.d("LOG_UP: CT Event: ", "ctCheckingOutPickup: AddressId is zero");
            Log.d("LOG_UP: CT Event: ", "orderId :" + orderId);
            Log.d("LOG_UP: CT Event: ", "Contact_No:" + AppConfig.getInstance().mUser.getmPhoneNumber());
            Log.d("LOG_UP: CT Event: ", "Contact_Name:" + AppConfig.getInstance().mUser.getmName());
            Log.d("LOG_UP: CT Event: ", "Long_Address:" + GPSTracker.getInstance(context).getLongitude());
            Log.d("LOG_UP: CT Event: ", "Lat_Address:" + GPSTracker.getInstance(context).getLatitude());
        }

        // These four keys are added on both branches, after the branch has run.
        prodViewedAction.put("DateTime_Checkout", combinedDate);
        prodViewedAction.put("Payment_Method", paymentMethodType);
        prodViewedAction.put("Order_Amount", orderAmount);
        prodViewedAction.put("Order_Currency", AppConfig.getInstance().currentCurrency());

        clevertapDefaultInstance.pushEvent(CleverTapEvents.CheckOut, prodViewedAction);
    }

    /**
     * Sends outlet ID and name under space-separated keys, the spelling the gift map also uses,
     * rather than the Outlet_ID and Outlet_Name keys of ctSelectAnOutlet.
     */
    public void ctClickedANearbyOffer(String mOutletId, String mOutletName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet ID", mOutletId);
        prodViewedAction.put("Outlet Name", mOutletName);

        Log.d("LOG_UP: CT Event: ", "ctClickedANearbyOffer: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedANearbyOffer, prodViewedAction);
    }

    /**
     * Pushes the HomePageSections event "Clicked Account icon" with no properties.
     */
    public void ctClickedAccountIcon(){
        Log.d("LOG_UP: CT Event: ", "ctClickedAccountIcon: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedAccountIcon);
    }

    /**
     * Pushes the HomePageSections event "Clicked Activities icon" with no properties.
     */
    public void ctClickedActivitiesIcon(){
        Log.d("LOG_UP: CT Event: ", "ctClickedActivitiesIcon: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedActivitiesIcon);
    }

    /**
     * Pushes the Delivery event "Clicked add new address", distinct from "Add New Address" sent by
     * ctAddNewAddress.
     */
    public void ctClickedAddNewAddress(){
        Log.d("LOG_UP: CT Event: ", "ctClickedAddNewAddress: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Delivery.ClickedAddNewAddress);
    }

    /**
     * Pushes the Accounts event "Clicked Addresses" with no properties.
     */
    public void ctClickedAddresses(){
        Log.d("LOG_UP: CT Event: ", "ctClickedAddresses: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Accounts.ClickedAddresses);
    }

    /**
     * Pushes the Accounts event "Clicked Cards" with no properties.
     */
    public void ctClickedCards(){
        Log.d("LOG_UP: CT Event: ", "ctClickedCards: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Accounts.ClickedCards);
    }

    /**
     * Pushes the Delivery event "Clicked your cart button" with no properties.
     */
    public void ctClickedCartButton(){
        Log.d("LOG_UP: CT Event: ", "ctClickedCartButton: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Delivery.ClickedCartButton);
    }

    /**
     * Pushes the Accounts event "Clicked Contact Us" with no properties.
     */
    public void ctClickedContactUs(){
        Log.d("LOG_UP: CT Event: ", "ctClickedContactUs: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Accounts.ClickedContactUs);
    }

    /**
     * The outlet name goes under Parent Name and the type under Offer Type. ctSavedDeliveryBrand
     * sends the same three keys under a different event.
     */
    public void ctClickedDeliveryBrand(int deliveryOutletParentId, String deliveryOutletName, String deliveryOutletType){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Parent ID", deliveryOutletParentId);
        prodViewedAction.put("Parent Name", deliveryOutletName);
        prodViewedAction.put("Offer Type", deliveryOutletType);

        Log.d("LOG_UP: CT Event: ", "ctClickedDeliveryBrand: " );

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Delivery.ClickedDeliveryBrand, prodViewedAction);
    }

    /**
     * Pushes the HomePageSections event "Clicked delivery offers" with no properties.
     */
    public void ctClickedDeliveryOffers(){
        Log.d("LOG_UP: CT Event: ", "ctClickedDeliveryOffers: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedDeliveryOffers);
    }

    /**
     * The parent ID is sent as a string here, while the gift and delivery-brand events send Parent
     * ID as an int.
     */
    public void ctClickedFeaturedBrand(String mParentId, String mParentName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Parent ID", mParentId);
        prodViewedAction.put("Parent Name", mParentName);

        Log.d("LOG_UP: CT Event: ", "ctFeaturedBrand: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedFeaturedBrand, prodViewedAction);
    }

    /**
     * All gift events build their map with createGiftOfferHashmap, so they carry the same keys and
     * differ only in event name; this one sends "Clicked gift offer icon".
     */
    public void ctClickedGiftOfferIcon(int parentId, String parentName, String outletId, String outletName, int offerId, String offerName, String approxSaved){
        HashMap<String, Object> prodViewedAction = createGiftOfferHashmap(parentId, parentName, outletId, outletName, offerId, offerName, approxSaved);

        Log.d("LOG_UP: CT Event: ", "ctClickedGiftOfferIcon: " );

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.ClickedGiftOfferIcon, prodViewedAction);
    }

    /**
     * Gift map sent as "Clicked gift offer on offer pop up".
     */
    public void ctClickedGiftOfferOnPopup(int parentId, String parentName, String outletId, String outletName, int offerId, String offerName, String approxSaved){
        HashMap<String, Object> prodViewedAction = createGiftOfferHashmap(parentId, parentName, outletId, outletName, offerId, offerName, approxSaved);

        Log.d("LOG_UP: CT Event: ", "ctClickedGiftOfferOnPopup: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.ClickedGiftOfferOnPopup, prodViewedAction);
    }

    /**
     * Gift map sent as "Clicked gifted offer".
     */
    public void ctClickedGiftedOffer(int parentId, String parentName, String outletId, String outletName, int offerId, String offerName, String approxSaved){
        HashMap<String, Object> prodViewedAction = createGiftOfferHashmap(parentId, parentName, outletId, outletName, offerId, offerName, approxSaved);

        Log.d("LOG_UP: CT Event: ", "ctClickedGiftedOffer: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.ClickedGiftedOffer, prodViewedAction);
    }

    /**
     * Gift map sent through the constant ClickedGiftedTermsOfService, whose value is "Clicked
     * gifted offer terms of service".
     */
    public void ctClickedGiftedOfferTermsAndService(int parentId, String parentName, String outletId, String outletName, int offerId, String offerName, String approxSaved){
        HashMap<String, Object> prodViewedAction = createGiftOfferHashmap(parentId, parentName, outletId, outletName, offerId, offerName, approxSaved);

        Log.d("LOG_UP: CT Event: ", "ctClickedGiftedOfferTermsAndService: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.ClickedGiftedTermsOfService, prodViewedAction);
    }

    /**
     * Pushes the HomePageSections event "Clicked Gifts icon" with no properties.
     */
    public void ctClickedGiftsIcon(){
        Log.d("LOG_UP: CT Event: ", "ctClickedGiftsIcon: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedGiftsIcon);
    }

    /**
     * Pushes the Accounts event "Clicked Help" with no properties.
     */
    public void ctClickedHelp(){
        Log.d("LOG_UP: CT Event: ", "ctClickedHelp: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Accounts.ClickedHelp);
    }

    /**
     * Pushes the HomePageSections event "Clicked Hide Socials" with no properties.
     */
    public void ctClickedHideSocials(){
        Log.d("LOG_UP: CT Event: ", "ctClickedHideSocials: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedHideSocials);
    }

    /**
     * Pushes the HomePageSections event "Clicked Home icon" with no properties.
     */
    public void ctClickedHomeIcon(){
        Log.d("LOG_UP: CT Event: ", "ctClickedHomeIcon: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedHomeIcon);
    }

    /**
     * Pushes the Gifts constant ClikedHowToUseGifts with no properties.
     */
    public void ctClickedHowGiftsWork(){
        Log.d("LOG_UP: CT Event: ", "ctClickedHowGiftsWork: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.ClikedHowToUseGifts);
    }

    /**
     * Sends Interest ID as an int and Interest Name as the given string with "Clicked an interest
     * playlist".
     */
    public void ctClickedInterestPlaylist(int mInterestId, String mInterestName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Interest ID", mInterestId);
        prodViewedAction.put("Interest Name", mInterestName);
        Log.d("LOG_UP: CT Event: ", "ctClickedInterestPlaylist: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedInterestPlaylist, prodViewedAction);
    }

    /**
     * Pushes the Accounts event "Clicked Interests" with no properties.
     */
    public void ctClickedInterests(){
        Log.d("LOG_UP: CT Event: ", "ctClickedInterests: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Accounts.ClickedInterests);
    }

    /**
     * Outlet ID is an int here, while ctClickedANearbyOffer and ctClickedRecentlyViewedOutlet send
     * a string under the same key.
     */
    public void ctClickedMenu(String outletName, int outletId){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet Name", outletName);
        prodViewedAction.put("Outlet ID", outletId);

        Log.d("LOG_UP: CT Event: ", "ctClickedMenu: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Others.ClickedMenu, prodViewedAction);
    }

    /**
     * Records a tap on a native display card with the three caller strings under Navigation Type,
     * id and Name. This is an ordinary event and is separate from the per-unit click that
     * ctRaiseNativeDisplayClickedEvent reports.
     */
    public void ctClickedNativeDisplay(String navigationType, String id, String name){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Navigation Type", navigationType);
        prodViewedAction.put("id", id);
        prodViewedAction.put("Name", name);
        Log.d("LOG_UP: CT Event: ", "ctClickedNativeDisplay: " + prodViewedAction);

        clevertapDefaultInstance.pushEvent(CleverTapEvents.NativeDisplay.ClickedNativeDisplay, prodViewedAction);
    }

    /**
     * Sends the string parent ID and name with "Clicked a new brand".
     */
    public void ctClickedNewBrand(String mParentId, String mParentName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Parent ID", mParentId);
        prodViewedAction.put("Parent Name", mParentName);

        Log.d("LOG_UP: CT Event: ", "ctNewBrand: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedNewBrand, prodViewedAction);
    }

    /**
     * Pushes the Accounts event "Clicked Notifications" with no properties.
     */
    public void ctClickedNotifications(){
        Log.d("LOG_UP: CT Event: ", "ctClickedNotifications: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Accounts.ClickedNotifications);
    }

    /**
     * The offer names arrive as one string and are sent unchanged under Offer Name.
     */
    public void ctClickedOffersUseAgain(String outletId, String outletName, String mOfferNames){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet ID", outletId);
        prodViewedAction.put("Outlet Name", outletName);
        prodViewedAction.put("Offer Name", mOfferNames);

        Log.d("LOG_UP: CT Event: ", "ctClickedOffersUseAgain: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedOffersYouCanUseAgain, prodViewedAction);
    }

    /**
     * Order ID and Outlet Name are always sent, while Outlet ID and Payment Type are left out when
     * empty. For example (12, "X", "", "card") sends Order ID, Outlet Name and Payment Type only.
     * A null outletId or paymentType throws NullPointerException at equalsIgnoreCase.
     */
    public void ctClickedPayNow(int orderId, String outletName, String outletId, String paymentType){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Order ID", orderId);
        prodViewedAction.put("Outlet Name", outletName);
        if (!outletId.equalsIgnoreCase("")) prodViewedAction.put("Outlet ID", outletId);
        if (!paymentType.equalsIgnoreCase("")) prodViewedAction.put("Payment Type", paymentType);

        Log.d("LOG_UP: CT Event: ", "ctClickedPayNow: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Others.ClickedPayNow, prodViewedAction);
    }

    /**
     * Sends the category ID as an int and its name as a string with "Clicked a popular category".
     */
    public void ctClickedPopularCategory(int mCatid, String mCatName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Popular Category ID", mCatid);
        prodViewedAction.put("Popular Category Name", mCatName);

        Log.d("LOG_UP: CT Event: ", "ctPopularCategory: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedPopularCategory, prodViewedAction);
    }

    /**
     * Pushes the Accounts event "Clicked Profile" with no properties.
     */
    public void ctClickedProfile(){
        Log.d("LOG_UP: CT Event: ", "ctClickedProfile: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Accounts.ClickedProfile);
    }

    /**
     * Pushes the Accounts event "Clicked Ratings" with no properties.
     */
    public void ctClickedRatings(){
        Log.d("LOG_UP: CT Event: ", "ctClickedRatings: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Accounts.ClickedRatings);
    }

    /**
     * Pushes the Gifts constant ClickedReceivedTab, "Clicked received tab on gifts page", with no
     * properties.
     */
    public void ctClickedReceivedGifts(){
        Log.d("LOG_UP: CT Event: ", "ctClickedReceivedGifts: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.ClickedReceivedTab);
    }

    /**
     * Sends outlet name and ID, both strings, with "Clicked recently viewed outlet".
     */
    public void ctClickedRecentlyViewedOutlet(String outletId, String outletName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet Name", outletName);
        prodViewedAction.put("Outlet ID", outletId);

        Log.d("LOG_UP: CT Event: ", "ctClickedRecentlyViewedOutlet: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedRecentlyViewedOutlet, prodViewedAction);
    }

    /**
     * Pushes the HomePageSections event "Clicked Saved icon" with no properties.
     */
    public void ctClickedSavedIcon(){
        Log.d("LOG_UP: CT Event: ", "ctClickedSavedIcon: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedSavedIcon);
    }

    /**
     * Pushes the Others event "Clicked Savings icon" with no properties.
     */
    public void ctClickedSavingsIcon(){
        Log.d("LOG_UP: CT Event: ", "ctClickedSavingsIcon: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Others.ClickedSavingsIcon);
    }

    /**
     * Sends the text under "Searched text" with the Delivery event "Clicked search delivery".
     * ctSearch and ctSearchDeliveryOutlet use other keys and other events.
     */
    public void ctClickedSearchDelivery(String searchedText){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Searched text", searchedText);
        Log.d("LOG_UP: CT Event: ", "ctClickedSearchDelivery: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Delivery.ClickedSearchDelivery, prodViewedAction);
    }

    /**
     * Copies ten address strings into keys with spaces such as "Apart/Office No." and pushes
     * "Clicked select address". ctSavedAddress sends the same key set under "Saved Address", while
     * ctSaveAddress uses underscore keys.
     */
    public void ctClickedSelectedAddress(String mAddressNickName, String mAddressPlaceName, String mAddressAreaName, String mAddressStreetName, String mAddressBuildingNo, String mAddressFloorNo, String mAddressOffice_No, String mAddressAdditionalDetails, String mAddressPickContact, String mAddressPickContactName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Address Name", mAddressNickName);
        prodViewedAction.put("Detected Location", mAddressPlaceName);
        prodViewedAction.put("Detected Area", mAddressAreaName);
        prodViewedAction.put("Street", mAddressStreetName);
        prodViewedAction.put("Building", mAddressBuildingNo);
        prodViewedAction.put("Floor", mAddressFloorNo);
        prodViewedAction.put("Apart/Office No.", mAddressOffice_No);
        prodViewedAction.put("Additional Details", mAddressAdditionalDetails);
        prodViewedAction.put("Contact Number", mAddressPickContact);
        prodViewedAction.put("Contact Name", mAddressPickContactName);

        Log.d("LOG_UP: CT Event: ", "ctClickedSelectAddress: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Delivery.ClickedSelectAddress, prodViewedAction);
    }

    /**
     * Pushes the Gifts constant ClickedSentTab, "Clicked sent tab on gifts page", with no
     * properties.
     */
    public void ctClickedSentGifts(){
        Log.d("LOG_UP: CT Event: ", "ctClickedSentGifts: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.ClickedSentTab);
    }

    /**
     * Sends the channel under Channel with "Clicked Social Banner"; the log prints the map.
     */
    public void ctClickedSocialBanner(String social_channel){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Channel", social_channel);
        Log.d("LOG_UP: CT Event: ", "ctClickedSocialBanner: " + prodViewedAction);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedSocialBanner, prodViewedAction);
    }

    /**
     * Pushes the Accounts event "Clicked Subscription" with no properties, distinct from the
     * "Subscription_Date" event the ctSubscription overloads send.
     */
    public void ctClickedSubscription(){
        Log.d("LOG_UP: CT Event: ", "ctClickedSubscription: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Accounts.ClickedSubscription);
    }

    /**
     * Pushes its top-level CleverTapEvents constant with no properties.
     */
    public void ctClickedToBookUber(){
        Log.d("LOG_UP: CT Event: ", "ctClickedToBookUber: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ClickedToBookUber);
    }

    /**
     * Pushes the top-level event "Clicked to Call" with no properties.
     */
    public void ctClickedToCall() {
        Log.d("LOG_UP: CT Event: ", "ctClickedToCall: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ClickedToCall);
    }

    /**
     * Pushes the Gifts event "Clicked unlock offers pop up on gifts page" with no properties.
     */
    public void ctClickedUnlockOffersOnGiftsPage(){
        Log.d("LOG_UP: CT Event: ", "ctClickedUnlockOffersOnGiftsPage: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.ClickedUnlockOffersOnGiftsPage);
    }

    /**
     * Gift map sent as "Clicked use gifted offer".
     */
    public void ctClickedUseGiftedOffer(int parentId, String parentName, String outletId, String outletName, int offerId, String offerName, String approxSaved){
        HashMap<String, Object> prodViewedAction = createGiftOfferHashmap(parentId, parentName, outletId, outletName, offerId, offerName, approxSaved);

        Log.d("LOG_UP: CT Event: ", "ctClickedUseGiftedOffer: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.ClickedUseGiftedOffer, prodViewedAction);
    }

    /**
     * Pushes the Others event "Clicked View All Offers" with no properties.
     */
    public void ctClickedViewAllOffers(){
        Log.d("LOG_UP: CT Event: ", "ctClickedViewAllOffers: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Others.ClickedViewAllOffers);
    }

    /**
     * Pushes "Clicked View All Popular Categories"; ctViewAllPopularCategories sends the different
     * string "Viewed all popular categories".
     */
    public void ctClickedViewAllPopularCategories(){
        Log.d("LOG_UP: CT Event: ", "ctClickedViewAllPopularCategories: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedViewAllPopularCategories);
    }

    /**
     * Pushes the constant ClickedViewedAllRecentlyViewedOutlets, whose value is "Viewed all
     * recently viewed outlets".
     */
    public void ctClickedViewedAllRecentlyViewedOutlets(){
        Log.d("LOG_UP: CT Event: ", "ctClickedViewedAllRecentlyViewedOutlets: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedViewedAllRecentlyViewedOutlets);
    }

    /**
     * The parameters come longitude first, then latitude. They go under Long_Address and
     * Lat_Address, the same keys the checkout events use, and the tag text goes under
     * Detected_Location.
     */
    public void ctConfirmPinLocation(String selectedTags, double long_point, double lat_point){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Detected_Location", selectedTags);
        prodViewedAction.put("Long_Address", long_point);
        prodViewedAction.put("Lat_Address", lat_point);
        Log.d("LOG_UP: CT Event: ", "ctConfirmPinLocation: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ConfirmPinLocation, prodViewedAction);
    }

    /**
     * Sends the note as Special_Request, the caller's count and amount, and the currency read from
     * AppConfig, with "Confirming Cart".
     */
    public void ctConfirmingCart(String note, int orderCount, double orderAmount){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Special_Request", note);
        prodViewedAction.put("Items_Count", orderCount);
        prodViewedAction.put("Order_Amount", orderAmount);
        prodViewedAction.put("Order_Currency", AppConfig.getInstance().currentCurrency());
        Log.d("LOG_UP: CT Event: ", "ctConfirmingCart: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ConfirmingCart, prodViewedAction);
    }

    /**
     * Sends Selected_Country with "Country Selection"; ctSelectingCountry sends a different event
     * and uses the key Country_Name.
     */
    public void ctCountrySelection(String countrySelect){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Selected_Country", countrySelect);
        Log.d("LOG_UP: CT Event: ", "ctCountrySelection: " + countrySelect);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.CountrySelection, prodViewedAction);
    }

    /**
     * Sends the item name and its double price with "Delete Item".
     */
    public void ctDeleteItem(String menuItemName, double menuItemPrice){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("MenuItem_Name", menuItemName);
        prodViewedAction.put("MenuItem_Price", menuItemPrice);
        Log.d("LOG_UP: CT Event: ", "ctDeleteItem: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.DeleteItem, prodViewedAction);
    }

    /**
     * Pushes "Edit Address" with no properties, separate from "Edit Saved Address" below.
     */
    public void ctEditAddress(){
        Log.d("LOG_UP: CT Event: ", "ctEditAddress: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.EditAddress);
    }

    /**
     * Sends the address name under Address_Name with "Edit Saved Address".
     */
    public void ctEditSavedAddress(String addressName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Address_Name", addressName);
        Log.d("LOG_UP: CT Event: ", "ctEditSavedAddress: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.EditSavedAddress, prodViewedAction);
    }

    /**
     * Pushes "Exit Promo Pop Up Image" with no properties.
     */
    public void ctExitPromoPopUpImage(){
        Log.d("LOG_UP: CT Event: ", "ctExitPromoPopUpImage: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ExitPromoPopUpImage);
    }

    /**
     * Sends the four IDs and names as strings under underscore keys, the same key set
     * ctSelectAnOffer sends under "Select an Offer".
     */
    public void ctFavoriteAnOffer(String outletId, String outletName, String offerID, String offerName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet_ID", outletId);
        prodViewedAction.put("Outlet_Name", outletName);
        prodViewedAction.put("Offer_ID", offerID);
        prodViewedAction.put("Offer_Name", offerName);
        Log.d("LOG_UP: CT Event: ", "ctFavoriteAnOffer: " + outletId);
        Log.d("LOG_UP: CT Event: ", "ctFavoriteAnOffer: " + outletName);
        Log.d("LOG_UP: CT Event: ", "ctFavoriteAnOffer: " + offerID);
        Log.d("LOG_UP: CT Event: ", "ctFavoriteAnOffer: " + offerName);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.FavoriteAnOffer, prodViewedAction);
    }

    /**
     * Sends Brand_Name with "Favorite Brand"; the next method sends the same key under "Favorite
     * Brand from list".
     */
    public void ctFavoriteBrand(String brandName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Brand_Name", brandName);
        Log.d("LOG_UP: CT Event: ", "ctFavoriteBrand: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.FavoriteBrand, prodViewedAction);
    }

    /**
     * Sends Brand_Name with "Favorite Brand from list".
     */
    public void ctFavoriteBrandFromList(String brandName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Brand_Name", brandName);
        Log.d("LOG_UP: CT Event: ", "ctFavoriteBrandFromList: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.FavoriteBrandFromList, prodViewedAction);
    }

    /**
     * Uses the same two keys as ctSelectPlayListItem, but under the event "Favorite playlist
     * Item".
     */
    public void ctFavoritePlaylistItem(String playlist_item_selected, String playlist_name){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Playlist_Item_Selected", playlist_item_selected);
        prodViewedAction.put("Playlist_Name", playlist_name);
        Log.d("LOG_UP: CT Event: ", "ctFavoritePlaylistItem: " + playlist_item_selected);
        Log.d("LOG_UP: CT Event: ", "ctFavoritePlaylistItem: " + playlist_name);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.FavoritePlaylistItem, prodViewedAction);
    }

    /**
     * Configures and starts CleverTap geofencing for the given context. The settings are built
     * first; init runs only when the SDK instance exists, then triggerLocation is attempted, and
     * last an empty init listener is registered. backgroundLocationUpdatesEnabled and the log
     * level go straight to the builder, while accuracy, fetch mode and a monitoring count of 5 are
     * fixed here.
     */
    public void ctGeofencing(Context context, boolean backgroundLocationUpdatesEnabled, byte indexDebugLogLevel){
        CTGeofenceSettings ctGeofenceSettings = new CTGeofenceSettings.Builder()
                .enableBackgroundLocationUpdates(backgroundLocationUpdatesEnabled)
                .setLogLevel(indexDebugLogLevel)
                .setLocationAccuracy((byte) 1)
                .setLocationFetchMode((byte) 1)
                .setGeofenceMonitoringCount(5)
                .build();

        // create the CTGeofenceAPI instance
        if (clevertapDefaultInstance != null) CTGeofenceAPI.getInstance(context).init(ctGeofenceSettings, clevertapDefaultInstance);

        // ask the geofence api to do the location work
        try {
            // This runs whether or not init ran above; the catch keeps the skipped-init case from
            // throwing out of this method.
            CTGeofenceAPI.getInstance(context).triggerLocation();
        } catch (IllegalStateException e) {
            // geofence api not initialised yet
        }

        // Registered after init and triggerLocation and with an empty body, so no work here
        // depends on it firing.
        CTGeofenceAPI.getInstance(context).setOnGeofenceApiInitializedListener(new CTGeofenceAPI.OnGeofenceApiInitializedListener() {
            @Override
            public void OnGeofenceApiInitialized() {
                // callback from the api once its init work is done
            }
        });
    }

    /**
     * Acts only when fine location permission is granted; otherwise it neither logs nor calls the
     * SDK. It reads the SDK's current location and sets it back on the same instance. Any
     * exception, including NullPointerException from an unset instance, is printed and swallowed.
     */
    public void ctGetLocations(Context context){
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.d("LOG_UP: CT Event: ", "ctGetLocations: ");
            try {
                Location location = clevertapDefaultInstance.getLocation();
                clevertapDefaultInstance.setLocation(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same guard as ctAttachNativeDisplayListener: before the instance exists, the listener is
     * dropped and only the log line runs.
     */
    public void ctInAppListener(InAppNotificationButtonListener listener){
        Log.d("LOG_UP: CT Event: ", "INApp: Attached");
        if (clevertapDefaultInstance != null) clevertapDefaultInstance.setInAppNotificationButtonListener(listener);
    }

    /**
     * Splits interest_name on commas and pushes one "Interest Selection" event per piece, each
     * with its own Interest Name; "Music,Food" gives two events. Pieces are not trimmed, so
     * "Music, Food" sends " Food", and an empty string still sends one event with an empty name.
     * interest_id is only logged and is never sent.
     */
    public void ctInterestSelection(String interest_name, int interest_id){
        String[] separated = interest_name.split(",");
        for (int i = 0; i < separated.length; i++) {
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Interest Name", separated[i]);
            clevertapDefaultInstance.pushEvent(CleverTapEvents.InterestSelection, prodViewedAction);
            Log.d("LOG_UP: CT Event: ", "ctInterestName: " + separated[i]);
        }
        Log.d("LOG_UP: CT Event: ", "ctInterestSelection: " + interest_name);
        Log.d("LOG_UP: CT Event: ", "ctInterestSelection: " + interest_id);

    }

    /**
     * Sends Login_Type as a string and Attempts as an int with "Log In".
     */
    public void ctLogin(String login_type, int attempts){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Login_Type", login_type);
        prodViewedAction.put("Attempts", attempts);
        Log.d("LOG_UP: CT Event: ", "ctLogin: " + login_type);
        Log.d("LOG_UP: CT Event: ", "ctLogin: " + attempts);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.LogIn, prodViewedAction);
    }

    /**
     * Pushes "Manage Payment" with no properties.
     */
    public void ctManagePayment(){
        Log.d("LOG_UP: CT Event: ", "ctManagePayment: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ManagePayment);
    }

    /**
     * Sends the recovery type and the text the user entered under Recovery_Type and
     * Entered_Credential with "Password Recovery".
     */
    public void ctPasswordRecovery(String recovery_type, String recovery_input){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Recovery_Type", recovery_type);
        prodViewedAction.put("Entered_Credential", recovery_input);
        Log.d("LOG_UP: CT Event: ", "ctPasswordRecovery: " + recovery_type);
        Log.d("LOG_UP: CT Event: ", "ctPasswordRecovery: " + recovery_input);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.PasswordRecovery, prodViewedAction);
    }

    /**
     * Pushes the Others event "Pay now successful" with no properties.
     */
    public void ctPayNowSuccessful(){
        Log.d("LOG_UP: CT Event: ", "ctPayNowSuccessful: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Others.PayNowSuccessful);
    }

    /**
     * The action goes under the hyphenated key Pop-Up_Action with "Pop Up Banner".
     */
    public void ctPopUpBanner(String popup_banner_action){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Pop-Up_Action", popup_banner_action);
        Log.d("LOG_UP: CT Event: ", "ctPopUpBanner: " + popup_banner_action);

        clevertapDefaultInstance.pushEvent(CleverTapEvents.PopUpBanner, prodViewedAction);
    }

    /**
     * Gift map sent as "Proceeded with gifting offer".
     */
    public void ctProceedGiftingOffer(int parentId, String parentName, String outletId, String outletName, int offerId, String offerName, String approxSaved){
        HashMap<String, Object> prodViewedAction = createGiftOfferHashmap(parentId, parentName, outletId, outletName, offerId, offerName, approxSaved);

        Log.d("LOG_UP: CT Event: ", "ctProceedGiftingOffer: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.ProceedGiftingOffer, prodViewedAction);
    }

    /**
     * Pushes "Prompted for Location Services" with no properties.
     */
    public void ctPromptedForLocationServices(){
        Log.d("LOG_UP: CT Event: ", "ctPromptedForLocationServices: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.PromptedForLocationServices);
    }

    /**
     * Both values are strings under Duration_Open and Permission_Type, pushed as "Push
     * Notification"; only the duration is logged.
     */
    public void ctPushNotification(String duration_open, String permission_type){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Duration_Open", duration_open);
        prodViewedAction.put("Permission_Type", permission_type);
        Log.d("LOG_UP: CT Event: ", "ctPushNotification: " + duration_open);

        clevertapDefaultInstance.pushEvent(CleverTapEvents.PushNotification, prodViewedAction);
    }

    /**
     * Reports a click on the display unit with this ID through the SDK's display-unit call rather
     * than pushEvent; when the instance is null it does nothing and does not log.
     */
    public void ctRaiseNativeDisplayClickedEvent(String unitID){
        if(clevertapDefaultInstance != null) {
            Log.d("LOG_UP: CT Event: ", "ctRaiseNativeDisplayClickedEvent: " + unitID);
            clevertapDefaultInstance.pushDisplayUnitClickedEventForID(unitID);
        }
    }

    /**
     * Viewed counterpart of the method above, with the same null guard.
     */
    public void ctRaiseNativeDisplayViewedEvent(String unitID){
        if(clevertapDefaultInstance != null) {
            Log.d("LOG_UP: CT Event: ", "ctRaiseNativeDisplayViewedEvent: " + unitID);
            clevertapDefaultInstance.pushDisplayUnitViewedEventForID(unitID);
        }
    }

    /**
     * Gift map sent as "Redeemed gifted offer".
     */
    public void ctRedeemedGiftedOffer(int parentId, String parentName, String outletId, String outletName, int offerId, String offerName, String approxSaved){
        HashMap<String, Object> prodViewedAction = createGiftOfferHashmap(parentId, parentName, outletId, outletName, offerId, offerName, approxSaved);

        Log.d("LOG_UP: CT Event: ", "ctRedeemedGiftedOffer: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.RedeemedGiftedOffer, prodViewedAction);
    }

    /**
     * Pushes "Redemption" with outlet, brand, category, offer, saving and user fields, plus the
     * current date and time from AppConfig as separate keys. GPSTracker is built from appContext,
     * so the helper must have been created with a context. getLocation is called before the
     * latitude and longitude are read.
     */
    public void ctRedemption(String outlet_id, String outlet_name, String brandName, String category_id, String offer_name, String approx_saved, int uid) {
        GPSTracker.getInstance(appContext).getLocation();
        double lat = GPSTracker.getInstance(appContext).getLatitude();
        double lng = GPSTracker.getInstance(appContext).getLongitude();

        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet_ID", outlet_id);
        prodViewedAction.put("Outlet_Name", outlet_name);
        prodViewedAction.put("Brand Name", brandName);
        // Only latitude is tested; a latitude of exactly 0 drops both keys whatever the longitude
        // is. For example lat 10.5 with lng 20.25 adds both, and lat 0 with lng 20.25 adds
        // neither.
        if (lat != 0) {
            prodViewedAction.put("Longitude", lng);
            prodViewedAction.put("Latitude", lat);
        }
        prodViewedAction.put("Category_ID", category_id);
        prodViewedAction.put("Order_Date", AppConfig.getInstance().currentDate());
        prodViewedAction.put("Order_Time", AppConfig.getInstance().currentTime());
        prodViewedAction.put("Offer_Name", offer_name);
        prodViewedAction.put("Approx_Saved", approx_saved);
        // uid goes as an int under "User ID", spelled with a space, unlike the underscore keys
        // around it.
        prodViewedAction.put("User ID", uid);
        Log.d("LOG_UP: CT Event: ", "ctRedemption: " + outlet_id);
        Log.d("LOG_UP: CT Event: ", "ctRedemption: " + outlet_name);
        Log.d("LOG_UP: CT Event: ", "ctRedemption: " + category_id);
        Log.d("LOG_UP: CT Event: ", "ctRedemption: " + offer_name);
        Log.d("LOG_UP: CT Event: ", "ctRedemption: " + approx_saved);
        Log.d("LOG_UP: CT Event: ", "ctRedemption: " + uid);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Redemption, prodViewedAction);
    }

    /**
     * Sends Address_Name with "Remove Saved Address".
     */
    public void ctRemoveSavedAddress(String addressName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Address_Name", addressName);
        Log.d("LOG_UP: CT Event: ", "ctRemoveSavedAddress: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.RemoveSavedAddress, prodViewedAction);
    }

    /**
     * Pushes "Review active cart" with no properties.
     */
    public void ctReviewActiveCart(){
        Log.d("LOG_UP: CT Event: ", "ctReviewActiveCart: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ReviewActiveCart);
    }

    /**
     * Sends ten caller strings under underscore keys such as Unit_No and Contact_No, the keys the
     * checkout events use for address fields, with "Save Address".
     */
    public void ctSaveAddress(String detectedLocation, String addressName, String area, String street, String building, String floor, String unitNo, String additionalDetails, String contactNo, String contactName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Detected_Location", detectedLocation);
        prodViewedAction.put("Address_Name", addressName);
        prodViewedAction.put("Area", area);
        prodViewedAction.put("Street", street);
        prodViewedAction.put("Building", building);
        prodViewedAction.put("Floor", floor);
        prodViewedAction.put("Unit_No", unitNo);
        prodViewedAction.put("Additional Details", additionalDetails);
        prodViewedAction.put("Contact_No", contactNo);
        prodViewedAction.put("Contact_Name", contactName);
        Log.d("LOG_UP: CT Event: ", "ctSaveAddress: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SaveAddress, prodViewedAction);
    }

    /**
     * Same ten keys as ctClickedSelectedAddress, sent under the Delivery event "Saved Address".
     */
    public void ctSavedAddress(String mAddressNickName, String mAddressPlaceName, String mAddressAreaName, String mAddressStreetName, String mAddressBuildingNo, String mAddressFloorNo, String mAddressOffice_No, String mAddressAdditionalDetails, String mAddressPickContact, String mAddressPickContactName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Address Name", mAddressNickName);
        prodViewedAction.put("Detected Location", mAddressPlaceName);
        prodViewedAction.put("Detected Area", mAddressAreaName);
        prodViewedAction.put("Street", mAddressStreetName);
        prodViewedAction.put("Building", mAddressBuildingNo);
        prodViewedAction.put("Floor", mAddressFloorNo);
        prodViewedAction.put("Apart/Office No.", mAddressOffice_No);
        prodViewedAction.put("Additional Details", mAddressAdditionalDetails);
        prodViewedAction.put("Contact Number", mAddressPickContact);
        prodViewedAction.put("Contact Name", mAddressPickContactName);

        Log.d("LOG_UP: CT Event: ", "ctSavedAddress: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Delivery.SavedAddress, prodViewedAction);
    }

    /**
     * Same three keys as ctClickedDeliveryBrand, sent as "Saved delivery brand".
     */
    public void ctSavedDeliveryBrand(int deliveryOutletParentId, String deliveryOutletName, String deliveryOutletType){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Parent ID", deliveryOutletParentId);
        prodViewedAction.put("Parent Name", deliveryOutletName);
        prodViewedAction.put("Offer Type", deliveryOutletType);

        Log.d("LOG_UP: CT Event: ", "ctSavedDeliveryBrand: " );

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Delivery.SavedDeliveryBrand, prodViewedAction);
    }

    /**
     * Gift map sent as "Saved gifted offer".
     */
    public void ctSavedGiftedOffer(int parentId, String parentName, String outletId, String outletName, int offerId, String offerName, String approxSaved){
        HashMap<String, Object> prodViewedAction = createGiftOfferHashmap(parentId, parentName, outletId, outletName, offerId, offerName, approxSaved);

        Log.d("LOG_UP: CT Event: ", "ctSavedGiftedOffer: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.SavedGiftedOffer, prodViewedAction);
    }

    /**
     * Sends Searched_Text with the top-level event "Search".
     */
    public void ctSearch(String searchedText) {
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Searched_Text", searchedText);
        Log.d("LOG_UP: CT Event: ", "ctSearch: " + searchedText);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Search, prodViewedAction);
    }

    /**
     * Shares "Search Delivery" with ctSearchDeliveryTags. This one sends Selected_Result and that
     * one sends Selected_Dynamic, so each push carries only one of the two keys.
     */
    public void ctSearchDeliveryOutlet(String outletOrTyped){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Selected_Result", outletOrTyped);
        Log.d("LOG_UP: CT Event: ", "ctSearchDelivery: " + outletOrTyped);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SearchDelivery, prodViewedAction);
    }

    /**
     * Sends Selected_Dynamic under the same "Search Delivery" event as ctSearchDeliveryOutlet.
     */
    public void ctSearchDeliveryTags(String dynamic_profile_by) {
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Selected_Dynamic", dynamic_profile_by);
        Log.d("LOG_UP: CT Event: ", "ctSearchDelivery: " + dynamic_profile_by);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SearchDelivery, prodViewedAction);
    }

    /**
     * Sends the typed text as Search_Address_Input with "Search New Address".
     */
    public void ctSearchNewAddress(String inputText){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Search_Address_Input", inputText);
        Log.d("LOG_UP: CT Event: ", "ctSearchNewAddress: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SearchNewAddress, prodViewedAction);
    }

    /**
     * Sends type and result with "Search Result Selection"; the variant below adds Outlet_ID to
     * the same event.
     */
    public void ctSearchResultSelection(String selected_type, String selected_result){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Selected_Type", selected_type);
        prodViewedAction.put("Selected_Result", selected_result);
        Log.d("LOG_UP: CT Event: ", "ctSearchResultSelection: " + selected_result);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SearchResultSelection, prodViewedAction);
    }

    /**
     * Same event and keys as ctSearchResultSelection, plus Outlet_ID as a string.
     */
    public void ctSearchResultSelectionOuletId(String selected_type, String selected_result, String outlet_id){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Selected_Type", selected_type);
        prodViewedAction.put("Selected_Result", selected_result);
        prodViewedAction.put("Outlet_ID", outlet_id);
        Log.d("LOG_UP: CT Event: ", "ctSearchResultSelection: " + selected_result);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SearchResultSelection, prodViewedAction);
    }

    /**
     * Sends outlet ID and name with "See Offers under Outlet".
     */
    public void ctSeeOffersUnderOutlet(String outlet_id, String outlet_name){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet_ID", outlet_id);
        prodViewedAction.put("Outlet_Name", outlet_name);
        Log.d("LOG_UP: CT Event: ", "ctSeeOffersUnderOutlet: " + outlet_id);
        Log.d("LOG_UP: CT Event: ", "ctSeeOffersUnderOutlet: " + outlet_name);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SeeOffersUnderOutlet, prodViewedAction);
    }

    /**
     * Sends outlet and offer IDs and names, all strings, with "Select an Offer".
     */
    public void ctSelectAnOffer(String id, String name, String offerID, String offerName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet_ID", id);
        prodViewedAction.put("Outlet_Name", name);
        prodViewedAction.put("Offer_ID", offerID);
        prodViewedAction.put("Offer_Name", offerName);
        Log.d("LOG_UP: CT Event: ", "ctSelectAnOffer: " + id);
        Log.d("LOG_UP: CT Event: ", "ctSelectAnOffer: " + name);
        Log.d("LOG_UP: CT Event: ", "ctSelectAnOffer: " + offerID);
        Log.d("LOG_UP: CT Event: ", "ctSelectAnOffer: " + offerName);

        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectAnOffer, prodViewedAction);
    }

    /**
     * Sends Outlet_ID and Outlet_Name with "Select an Outlet".
     */
    public void ctSelectAnOutlet(String id, String name){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet_ID", id);
        prodViewedAction.put("Outlet_Name", name);
        Log.d("LOG_UP: CT Event: ", "ctSelectAnOutlet: " + id);
        Log.d("LOG_UP: CT Event: ", "ctSelectAnOutlet: " + name);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectAnOutlet, prodViewedAction);
    }

    /**
     * Playlist_Name is added only when playlistName is non-empty; a null playlistName throws
     * NullPointerException at length(). Brand_Name is always sent.
     */
    public void ctSelectBrandFromList(String playlistName, String brandName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        if (playlistName.length() > 0) prodViewedAction.put("Playlist_Name", playlistName);
        prodViewedAction.put("Brand_Name", brandName);
        Log.d("LOG_UP: CT Event: ", "ctSelectBrandFromList: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectBrandFromList, prodViewedAction);
    }

    /**
     * Sends Category_Name with "Select Category"; ctSelectedCategory is a different event keyed by
     * ID.
     */
    public void ctSelectCategory(String category){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Category_Name", category);
        Log.d("LOG_UP: CT Event: ", "ctSelectCategory: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectCategory, prodViewedAction);
    }

    /**
     * Sends the argument as Brand_Name with "Select Featured".
     */
    public void ctSelectFeatured(String brandNoe){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Brand_Name", brandNoe);
        Log.d("LOG_UP: CT Event: ", "ctSelectFeatured: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectFeatured, prodViewedAction);
    }

    /**
     * Sends Brand_Name and Category_Name with "Select Menu Category".
     */
    public void ctSelectMenuCategory(String brandName, String categoryName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Brand_Name", brandName);
        prodViewedAction.put("Category_Name", categoryName);
        Log.d("LOG_UP: CT Event: ", "SelectMenuCategory: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectMenuCategory, prodViewedAction);
    }

    /**
     * Sends brand, item name and double price with "Select Menu Item".
     */
    public void ctSelectMenuItem(String brandName, String itemName, double itemPrice){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Brand_Name", brandName);
        prodViewedAction.put("MenuItem_Name", itemName);
        prodViewedAction.put("MenuItem_Price", itemPrice);
        Log.d("LOG_UP: CT Event: ", "ctSelectMenuItem: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectMenuItem, prodViewedAction);
    }

    /**
     * Sends the same two playlist keys as ctFavoritePlaylistItem, under "Select playlist Item".
     */
    public void ctSelectPlayListItem(String playlist_item_selected, String playlist_name){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Playlist_Item_Selected", playlist_item_selected);
        prodViewedAction.put("Playlist_Name", playlist_name);
        Log.d("LOG_UP: CT Event: ", "ctSelectPlayListItem: " + playlist_item_selected);
        Log.d("LOG_UP: CT Event: ", "ctSelectPlayListItem: " + playlist_name);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectPlayListItem, prodViewedAction);
    }

    /**
     * Sends Banner_Name with "Select Promo Banner".
     */
    public void ctSelectPromoBanner(String bannerName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Banner_Name", bannerName);
        Log.d("LOG_UP: CT Event: ", "ctSelectPromoBanner: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectPromoBanner, prodViewedAction);
    }

    /**
     * The id argument is sent under Brand Name and name under Outlet Name, with "Selected an offer
     * from outlet page"; the log prints the whole map.
     */
    public void ctSelectedAnOfferFromOutletPage(String offerName, String id, String name){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Offer Name", offerName);
        prodViewedAction.put("Brand Name", id);
        prodViewedAction.put("Outlet Name", name);
        Log.d("LOG_UP: CT Event: ", "ctSelectedAnOfferFromOutletPage: " + prodViewedAction);

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Others.SelectedAnOfferFromOutletPage, prodViewedAction);
    }

    /**
     * Category_ID is always sent, and Category_Name is added only for the four IDs in the switch;
     * any other ID, say "20", is pushed with the ID alone. A null id throws NullPointerException
     * at the string switch, after the log line and before the push.
     */
    public void ctSelectedCategory(String id){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Category_ID", id);
        Log.d("LOG_UP: CT Event: ", "ctSelectedCategory: " + id);

        // The string switch matches with equals, so "065" or " 65" matches no case and adds no
        // name.
        switch (id) {
            case "65":
                // Retail & Services
                prodViewedAction.put("Category_Name", "Retail & Services");
                Log.d("LOG_UP: CT Event: ", "ctSelectedCategory: Retail & Services");
                break;
            case "64":
                // Beauty & Health
                prodViewedAction.put("Category_Name", "Beauty & Health");
                Log.d("LOG_UP: CT Event: ", "ctSelectedCategory: Beauty & Health");
                break;
            case "17":
                // food & drinks
                prodViewedAction.put("Category_Name", "Food & Drinks");
                Log.d("LOG_UP: CT Event: ", "ctSelectedCategory: Food & Drinks");
                break;
            case "15":
                // Fun & Leisure
                prodViewedAction.put("Category_Name", "Fun & Leisure");
                Log.d("LOG_UP: CT Event: ", "ctSelectedCategory: Fun & Leisure");
                break;
        }

        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectedCategory, prodViewedAction);
    }

    /**
     * Sends Outlet Name with the Others event "Selected Nearby Outlet".
     */
    public void ctSelectedNearbyOutlet(String outletName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet Name", outletName);
        Log.d("LOG_UP: CT Event: ", "ctSelectedNearbyOutlet: " + prodViewedAction);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Others.SelectedNearbyOutlet, prodViewedAction);
    }

    /**
     * Sends Outlet Name with the Others event "Selected New Brands and Outlet".
     */
    public void ctSelectedNewBrandsAndOutlet(String outletName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Outlet Name", outletName);
        Log.d("LOG_UP: CT Event: ", "ctSelectedNewBrandsAndOutlet: " + prodViewedAction);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.Others.SelectedNewBrandsAndOutlet, prodViewedAction);
    }

    /**
     * Sends the argument under the key "Searched text" with the Delivery event "Selected payment
     * method".
     */
    public void ctSelectedPaymentMethod(String searchedText){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Searched text", searchedText);


        Log.d("LOG_UP: CT Event: ", "ctSelectedPaymentMethod: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Delivery.SelectedPaymentMethod, prodViewedAction);
    }

    /**
     * Sends Subcategory Name with the Others event "Selected Subcategory".
     */
    public void ctSelectedSubcategory(String subCatName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Subcategory Name", subCatName);
        Log.d("LOG_UP: CT Event: ", "ctSelectedSubcategory: " + prodViewedAction);

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Others.SelectedSubcategory, prodViewedAction);
    }

    /**
     * Sends the argument as Country_Name with "Selecting Country"; ctCountrySelection sends the
     * other country event.
     */
    public void ctSelectingCountry(String searchedText){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Country_Name", searchedText);
        Log.d("LOG_UP: CT Event: ", "ctSelectingCountry: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectingCountry, prodViewedAction);
    }

    /**
     * Pushes "Selecting Go Out" with no properties.
     */
    public void ctSelectingGoOut(){
        Log.d("LOG_UP: CT Event: ", "ctSelectingGoOut: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectingGoOut);
    }

    /**
     * Pushes "Selecting Order In" with no properties.
     */
    public void ctSelectingOrderIn(){
        Log.d("LOG_UP: CT Event: ", "ctSelectingOrderIn: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectingOrderIn);
    }

    /**
     * Sends Address_Name with "Selecting Saved Address from Homepage".
     */
    public void ctSelectingSavedAddressFromHomepage(String addressName){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Address_Name", addressName);
        Log.d("LOG_UP: CT Event: ", "ctSelectingSavedAddressFromHomepage: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SelectingSavedAddressFromHomepage, prodViewedAction);
    }

    /**
     * Starts from the gift map, so createGiftOfferHashmap's parent rules apply, then adds the
     * sender name and the recipient name and number before pushing "Sent gift".
     */
    public void ctSentGift(String senderName, String receipientName, String receipientPhoneNumber, int parentId, String parentName, String outletId, String outletName, int offerId, String offerName, String approxSaved){
        HashMap<String, Object> prodViewedAction = createGiftOfferHashmap(parentId, parentName, outletId, outletName, offerId, offerName, approxSaved);

        prodViewedAction.put("Sender Name", senderName);
        prodViewedAction.put("Recipient Name", receipientName);
        prodViewedAction.put("Recipient Number", receipientPhoneNumber);

        Log.d("LOG_UP: CT Event: ", "ctSentGift: ");

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Gifts.SentGift, prodViewedAction);
    }

    /**
     * Pushes the top-level event "Sign_Up" with no properties.
     */
    public void ctSignUp() {
        Log.d("LOG_UP: CT Event: ", "ctSignUp: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SignUp);
    }

    /**
     * Sends Sort_Type with "Sort Outlet List".
     */
    public void ctSortOutletList(String sort_type){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Sort_Type", sort_type);
        Log.d("LOG_UP: CT Event: ", "ctSortOutletList: " + sort_type);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.SortOutletList, prodViewedAction);
    }

    /**
     * Each of the four ctSubscription overloads pushes "Subscription_Date", the value of
     * CleverTapEvents.Subscription, with a Start Date from AppConfig, then calls
     * ctUpdateUserProfile with subscription_status "subscribed". This one sends its argument as
     * Subscription_Type and passes "" for every other profile field, so the update leaves those
     * keys out and falls back to the user's stored phone.
     */
    public void ctSubscription(String subscription_date){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Subscription_Type", subscription_date);
        prodViewedAction.put("Start Date", AppConfig.getInstance().currentDate());
        Log.d("LOG_UP: CT Event: ", "ctSubscription: " + subscription_date);

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Subscription, prodViewedAction);
        // Runs after the event push; isIden false sends it through pushProfile rather than
        // onUserLogin.
        ctUpdateUserProfile(false, "", "", "subscribed", "", "", "", "", "", "");
    }

    /**
     * Adds amount, currency, payment amount and duration to the event. The five plan and status
     * strings go only to the profile update, which drops any that are null or empty.
     */
    public void ctSubscription(String subscription_type, double amount, String currency, String payment_amount, int subscription_duration, String lastBundledPingDate, String currentBundledStatus, String currentPaymentPlan, String lastPaymentPlan, String currentPayingStatus){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Subscription_Type", subscription_type);
        prodViewedAction.put("Amount", amount);
        prodViewedAction.put("Currency", currency);
        prodViewedAction.put("Payment Amount", payment_amount);
        prodViewedAction.put("Subscription_Duration", subscription_duration);
        prodViewedAction.put("Start Date", AppConfig.getInstance().currentDate());
        Log.d("LOG_UP: CT Event: ", "ctSubscription: " + subscription_type);
        Log.d("LOG_UP: CT Event: ", "ctSubscription: " + amount);
        Log.d("LOG_UP: CT Event: ", "ctSubscription: " + currency);
        Log.d("LOG_UP: CT Event: ", "ctSubscription: " + payment_amount);
        Log.d("LOG_UP: CT Event: ", "ctSubscription: " + subscription_duration);

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Subscription, prodViewedAction);
        ctUpdateUserProfile(false, "", "", "subscribed", lastBundledPingDate, currentBundledStatus, currentPaymentPlan, lastPaymentPlan, currentPayingStatus, "");
    }

    /**
     * Like the overload above, but it also puts Phone on the event, and it writes no log lines.
     * The profile update receives mobileNumber, which therefore must start with "+"; for "+123"
     * the profile stores "+123".
     */
    public void ctSubscription(String subscription_type, double amount, String currency, String payment_amount, int subscription_duration, String lastBundledPingDate, String currentBundledStatus, String currentPaymentPlan, String lastPaymentPlan, String currentPayingStatus, String mobileNumber){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Subscription_Type", subscription_type);
        prodViewedAction.put("Amount", amount);
        prodViewedAction.put("Currency", currency);
        prodViewedAction.put("Payment Amount", payment_amount);
        prodViewedAction.put("Subscription_Duration", subscription_duration);
        prodViewedAction.put("Phone", mobileNumber);
        prodViewedAction.put("Start Date", AppConfig.getInstance().currentDate());

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Subscription, prodViewedAction);
        ctUpdateUserProfile(false, "", "", "subscribed", lastBundledPingDate, currentBundledStatus, currentPaymentPlan, lastPaymentPlan, currentPayingStatus, mobileNumber);
    }

    /**
     * Adds Access_Code to the event; the profile update receives only the subscription status.
     */
    public void ctSubscription(String subscription_type, String access_code){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Subscription_Type", subscription_type);
        prodViewedAction.put("Start Date", AppConfig.getInstance().currentDate());
        prodViewedAction.put("Access_Code", access_code);
        Log.d("LOG_UP: CT Event: ", "ctSubscription: " + subscription_type);
        Log.d("LOG_UP: CT Event: ", "ctSubscription: " + access_code);

        clevertapDefaultInstance.pushEvent(CleverTapEvents.Subscription, prodViewedAction);
        ctUpdateUserProfile(false, "", "", "subscribed", "", "", "", "", "", "");
    }

    /**
     * Pushes "Terms of Use" with no properties.
     */
    public void ctTermsOfUse(){
        Log.d("LOG_UP: CT Event: ", "ctTermsOfUse: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.TermsOfUse);
    }

    /**
     * Sends the order ID as an int and the status string with "Track Order".
     */
    public void ctTrackOrder(int order_id, String order_status){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Order_ID", order_id);
        prodViewedAction.put("Order_Status", order_status);
        Log.d("LOG_UP: CT Event: ", "ctTrackOrder: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.TrackOrder, prodViewedAction);
    }

    /**
     * Sends Selected_Keyword with "Trending Keyword Selection".
     */
    public void ctTrendingKeywordSelection(String selected_keyword){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("Selected_Keyword", selected_keyword);
        Log.d("LOG_UP: CT Event: ", "ctTrendingKeywordSelection: " + selected_keyword);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.TrendingKeywordSelection, prodViewedAction);
    }

    /**
     * Pushes "Unlock Offers" with no properties.
     */
    public void ctUnlockOffers(){
        Log.d("LOG_UP: CT Event: ", "ctUnlockOffers: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.UnlockOffers);
    }

    /**
     * Builds one profile map from AppConfig's mUser, the device time zone and the caller's plan
     * fields, then sends it as a login when isIden is true and as an update otherwise. mUser must
     * be set, and getmGender must not return null. lastNetworkType, lastPackageType and
     * subscription_status are read with no null check, so callers pass "" to leave them out; the
     * five plan fields are null-checked.
     */
    public void ctUpdateUserProfile(boolean isIden, String lastNetworkType, String lastPackageType, String subscription_status, String lastBundledPingDate, String currentBundledStatus, String currentPaymentPlan, String lastPaymentPlan, String currentPayingStatus, String phoneNumber){
        /** Retrieve device's current timezone**/
        TimeZone tz = TimeZone.getDefault();
        // getDisplayName returns the zone's long standard-time name in the default locale, not its
        // ID, and that name is what Tz receives.
        String timezoneId = tz.getDisplayName();

        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put("Name", AppConfig.getInstance().mUser.getmName()); // String
        profileUpdate.put("Identity", AppConfig.getInstance().mUser.getmUserId()); // String
        profileUpdate.put("Tz", timezoneId);
        // Email is sent only when it is non-null and non-empty.
        if (AppConfig.getInstance().mUser.getmEmail() != null && AppConfig.getInstance().mUser.getmEmail().length() > 0) {
            profileUpdate.put("Email", AppConfig.getInstance().mUser.getmEmail()); // String
        }
        // A non-empty phoneNumber takes precedence over the stored one; it must start with the "+"
        // that substring(1) drops, because "+" is added back below. The number from mUser is used
        // as it is.
        String mobileNumber = "";
        if (phoneNumber != null && phoneNumber.length() > 0) {
            // drop the leading character (the "+")
            mobileNumber = phoneNumber.substring(1);
        }else{
            mobileNumber = AppConfig.getInstance().mUser.getmPhoneNumber();
        }

        Log.d("ctUpdateUserProfile", "ctUpdateUserProfile: " + mobileNumber);
        Log.d("ctUpdateUserProfile", "ctUpdateUserProfileT: " + timezoneId);

        profileUpdate.put("Phone", "+" + mobileNumber); // Phone (with the country code, starting with +)
        // Each optional field is added only when non-empty, so the "" that callers pass leaves
        // that key out entirely.
        if (lastNetworkType.length() > 0) profileUpdate.put("Network_Type", lastNetworkType);
        if (lastPackageType.length() > 0) profileUpdate.put("Package_Type", lastPackageType);
        if (subscription_status.length() > 0) profileUpdate.put("subscription_status", subscription_status);
        if (lastBundledPingDate != null && lastBundledPingDate.length() > 0) profileUpdate.put("lastBundledPingDate", lastBundledPingDate);
        if (currentBundledStatus != null && currentBundledStatus.length() > 0) profileUpdate.put("currentBundledStatus", currentBundledStatus);
        if (currentPaymentPlan != null && currentPaymentPlan.length() > 0) profileUpdate.put("currentPaymentPlan", currentPaymentPlan);
        if (lastPaymentPlan != null && lastPaymentPlan.length() > 0) profileUpdate.put("lastPaymentPlan", lastPaymentPlan);
        if (currentPayingStatus != null && currentPayingStatus.length() > 0) profileUpdate.put("currentPayingStatus", currentPayingStatus);

        // Matching is case-insensitive, so "Male" gives M and "FEMALE" gives F; any other value,
        // including "", sends Gender as "".
        String gender = "";
        if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("male")) gender = "M";
        else if (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) gender = "F";

        profileUpdate.put("Gender", gender); // M, F or empty
        // DOB is sent only when non-null and non-empty, in whatever format mUser holds it.
        if (AppConfig.getInstance().mUser.getmDob() != null && AppConfig.getInstance().mUser.getmDob().length() > 0) {
            profileUpdate.put("DOB", AppConfig.getInstance().mUser.getmDob()); // Date of Birth
        }
        // push notifications follow the device's notification setting
        profileUpdate.put("MSG-push", AppConfig.getInstance().checkNotificationsEnabled(appContext));
        // The savings totals are sent exactly as mUser returns them.
        profileUpdate.put("Instore_Total", AppConfig.getInstance().mUser.getmUserInstoreSavings());
        profileUpdate.put("Delivery_Total", AppConfig.getInstance().mUser.getmUserDeliverySavings());
        // Total_Activity is delivery orders plus offer redemptions; 3 orders and 5 redemptions
        // give 8.
        int totalActivity = AppConfig.getInstance().mUser.getmUserTotalDOrders() + AppConfig.getInstance().mUser.getmUserTotalOfferRedeem();
        profileUpdate.put("Total_Activity", totalActivity);

        // onUserLogin is the SDK's identify call, keyed on Identity; pushProfile adds the fields
        // to the current profile. The isIden flag alone decides which one runs.
        if (isIden) clevertapDefaultInstance.onUserLogin(profileUpdate);
        else clevertapDefaultInstance.pushProfile(profileUpdate);
    }

    /**
     * Pushes the top-level event "Use_Offer" with no properties.
     */
    public void ctUseOffer(){
        Log.d("LOG_UP: CT Event: ", "ctUseOffer: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.UseOffer);
    }

    /**
     * Pushes the HomePageSections event "Viewed all featured brands" with no properties.
     */
    public void ctViewAllFeaturedBrands(){
        Log.d("LOG_UP: CT Event: ", "ctViewAllFeaturedBrands: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ViewAllFeaturedBrands);
    }

    /**
     * Pushes the constant ClickedViewedAllOffersNearby, whose value is "Viewed all offers nearby".
     */
    public void ctViewAllNearbyOutlets(){
        Log.d("LOG_UP: CT Event: ", "ctViewAllNNearbyOutlets: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ClickedViewedAllOffersNearby);
    }

    /**
     * Pushes the HomePageSections event "Viewed all new brands" with no properties.
     */
    public void ctViewAllNewBrands(){
        Log.d("LOG_UP: CT Event: ", "ctViewAllNewBrands: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ViewAllNewBrands);
    }

    /**
     * Pushes "View all offers you can use again" with no properties.
     */
    public void ctViewAllOffersUseAgain(){
        Log.d("LOG_UP: CT Event: ", "ctViewAllOffersUseAgain: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ViewAllOffersYouCanUseAgain);
    }

    /**
     * Sends View_Playlist with "View All Playlist".
     */
    public void ctViewAllPlaylist(String view_playlist){
        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("View_Playlist", view_playlist);
        Log.d("LOG_UP: CT Event: ", "ctViewAllPlaylist: " + view_playlist);
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ViewAllPlaylist, prodViewedAction);
    }

    /**
     * Pushes "Viewed all popular categories", a different string from the one
     * ctClickedViewAllPopularCategories sends.
     */
    public void ctViewAllPopularCategories(){
        Log.d("LOG_UP: CT Event: ", "ctViewAllPopularCategories: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.HomePageSections.ViewAllPopularCategories);
    }

    /**
     * Pushes "View How it works" with no properties.
     */
    public void ctViewHowItWorks(){
        Log.d("LOG_UP: CT Event: ", "ctViewHowItWorks: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ViewHowItWorks);
    }

    /**
     * Pushes "View Order Summary" with no properties.
     */
    public void ctViewOrderSummary(){
        Log.d("LOG_UP: CT Event: ", "ctViewOrderSummary: ");
        clevertapDefaultInstance.pushEvent(CleverTapEvents.ViewOrderSummary);
    }

    /**
     * Sets up the SDK instance that the push methods use. The instance is assigned first because
     * every following step, ctGetLocations included, goes through it. Then the FCM token from
     * mUser is registered, the debug level is set, location is read if permission allows, and
     * device network reporting is turned on. Calling it again replaces the field with whatever
     * getDefaultInstance returns and pushes the token again.
     */
    public void initCleverTapDefaultInstance(Context context){
        clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context);
        clevertapDefaultInstance.pushFcmRegistrationId(AppConfig.getInstance().mUser.getmFCMToken(), true);
        CleverTapAPI.setDebugLevel(1277182231);
        ctGetLocations(context);
        clevertapDefaultInstance.enableDeviceNetworkInfoReporting(true);
    }

    /**
     * Callback type that receives a click payload as a map of string keys to string values.
     */
    public static interface InAppCallBack{
        void onClicked(HashMap<String, String> payload);
    }

    /**
     * Callback type that receives the loaded display units as a list.
     */
    public static interface INativeDisplayCallBack {
        void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> units);
    }

    /**
     * Event names passed to pushEvent. The string value, not the constant's name, is what reaches
     * the SDK, and interface fields are implicitly public static final. Nested groups can reuse a
     * name with a different value: NativeDisplay.Subscription is "ND Subscription", while the
     * top-level Subscription is "Subscription_Date".
     */
    interface CleverTapEvents {

        String SignUp = "Sign_Up";
        String InterestSelection = "Interest Selection";
        String LogIn = "Log In";
        String PromptedForLocationServices = "Prompted for Location Services";
        String PushNotification = "Push Notification";
        String PasswordRecovery = "Password Recovery";
        String SelectingCountry = "Selecting Country";
        String CountrySelection = "Country Selection";
        String TermsOfUse = "Terms of Use";

        String SelectingGoOut = "Selecting Go Out";
        String SelectingOrderIn = "Selecting Order In";

        String TrendingKeywordSelection = "Trending Keyword Selection";
        String SearchNewAddress = "Search New Address";
        String Search = "Search";
        String SearchResultSelection = "Search Result Selection";

        String ClickedToCall = "Clicked to Call";
        String ClickedToBookUber = "Clicked to Book Uber";
        String CallRestaurant = "Call Restaurant";

        String SelectingSavedAddressFromHomepage = "Selecting Saved Address from Homepage";
        String RemoveSavedAddress = "Remove Saved Address";
        String EditSavedAddress = "Edit Saved Address";
        String AddNewAddress = "Add New Address";
        String SearchDelivery = "Search Delivery";

        String ConfirmPinLocation = "Confirm Pin Location";
        String CenterToCurrentLocation = "Center to Current Location";
        String AddNewAddressFromDeliveryHome = "Add New Address from Delivery Home";

        String SaveAddress = "Save Address";
        String EditAddress = "Edit Address";

        String AddMenuItemToCart = "Add Menu Item to Cart";
        String ChangeQuantity = "Change Quantity";
        String DeleteItem = "Delete Item";
        String ConfirmingCart = "Confirming Cart";

        String CheckOut = "Check Out";

        String ManagePayment = "Manage Payment";
        String ReviewActiveCart = "Review active cart";
        String TrackOrder = "Track Order";
        String ViewHowItWorks = "View How it works";

        String FavoriteBrand = "Favorite Brand";
        String FavoriteBrandFromList = "Favorite Brand from list";
        String SelectBrandFromList = "Select Brand from list";
        String SelectCategory = "Select Category";
        String SelectFeatured = "Select Featured";
        String SelectMenuCategory = "Select Menu Category";
        String SelectMenuItem = "Select Menu Item";
        String SortOutletList = "Sort Outlet List";
        String SeeOffersUnderOutlet = "See Offers under Outlet";
        String ViewOrderSummary = "View Order Summary";
        String SelectPlayListItem = "Select playlist Item";
        String FavoritePlaylistItem = "Favorite playlist Item";

        String ViewAllPlaylist = "View All Playlist";
        String PopUpBanner = "Pop Up Banner";
        String SelectAnOutlet = "Select an Outlet";
        String SelectAnOffer = "Select an Offer";
        String UseOffer = "Use_Offer";
        String FavoriteAnOffer = "Favorite an Offer";
        String AddMoreItems = "Add More Items";

        String UnlockOffers = "Unlock Offers";
        String SelectedCategory = "Selected Category";

        /**
         * The constant is named Subscription, but its event string is "Subscription_Date"; every
         * ctSubscription overload sends it.
         */
        String Subscription = "Subscription_Date";

        String SelectPromoBanner = "Select Promo Banner";
        String Redemption = "Redemption";
        String ExitPromoPopUpImage = "Exit Promo Pop Up Image";

        /**
         * Delivery-flow events, referenced as CleverTapEvents.Delivery followed by the constant
         * name.
         */
        interface Delivery {
            String ClickedSearchDelivery = "Clicked search delivery";
            String ClickedCartButton = "Clicked your cart button";
            String AddedNewCard = "Added new card";
            String SavedAddress = "Saved Address";
            String ClickedSelectAddress = "Clicked select address";
            String ClickedDeliveryBrand = "Clicked delivery brand";
            String SavedDeliveryBrand = "Saved delivery brand";
            String SelectedPaymentMethod = "Selected payment method";
            String ClickedAddNewAddress = "Clicked add new address";
        }

        /**
         * Account-screen events; ctChangedLanguage is the only one here sent with properties.
         */
        interface Accounts {
            String ClickedContactUs = "Clicked Contact Us";
            String ClickedHelp = "Clicked Help";
            String ClickedInterests = "Clicked Interests";
            String ClickedNotifications = "Clicked Notifications";
            String ClickedProfile = "Clicked Profile";
            String ClickedRatings = "Clicked Ratings";
            String ClickedSubscription = "Clicked Subscription";
            String ClickedCards = "Clicked Cards";
            String ClickedAddresses = "Clicked Addresses";
            String ChangedLanguage = "Changed Language";
        }

        /**
         * Gift events. Except for the tab, unlock and how-to constants, each is sent with the map
         * from createGiftOfferHashmap.
         */
        interface Gifts {
            String SentGift = "Sent gift";
            String ProceedGiftingOffer = "Proceeded with gifting offer";
            String RedeemedGiftedOffer = "Redeemed gifted offer";

            String ClickedGiftOfferIcon = "Clicked gift offer icon";
            String ClickedGiftOfferOnPopup = "Clicked gift offer on offer pop up";
            String ClickedSentTab = "Clicked sent tab on gifts page";
            String ClickedReceivedTab = "Clicked received tab on gifts page";
            String ClickedGiftedOffer = "Clicked gifted offer";
            String ClickedGiftedTermsOfService = "Clicked gifted offer terms of service";
            String ClickedUnlockOffersOnGiftsPage = "Clicked unlock offers pop up on gifts page";
            String ClickedUseGiftedOffer = "Clicked use gifted offer";
            String ClikedHowToUseGifts = "Clicked how to use UP Gifts";
            String SavedGiftedOffer = "Saved gifted offer";
        }

        /**
         * Home page events, several of them sent with outlet, brand or category properties.
         */
        interface HomePageSections {
            String ClickedAccountIcon = "Clicked Account icon";
            String ClickedActivitiesIcon = "Clicked Activities icon";
            String ClickedSavedIcon = "Clicked Saved icon";
            String ClickedGiftsIcon = "Clicked Gifts icon";
            String ClickedHomeIcon = "Clicked Home icon";
            String ClickedHideSocials = "Clicked Hide Socials";
            String ClickedSocialBanner = "Clicked Social Banner";
            String ClickedFeaturedBrand = "Clicked a featured brand";
            String ClickedRecentlyViewedOutlet = "Clicked recently viewed outlet";
            String ClickedViewedAllRecentlyViewedOutlets = "Viewed all recently viewed outlets";
            String ClickedNewBrand = "Clicked a new brand";
            String ClickedPopularCategory = "Clicked a popular category";
            String ViewAllPopularCategories = "Viewed all popular categories";
            String ClickedViewAllPopularCategories = "Clicked View All Popular Categories";
            String ClickedViewedAllOffersNearby = "Viewed all offers nearby";
            String ViewAllFeaturedBrands = "Viewed all featured brands";
            String ViewAllNewBrands = "Viewed all new brands";
            String ClickedOffersYouCanUseAgain = "Clicked offers you can use again";
            String ViewAllOffersYouCanUseAgain = "View all offers you can use again";
            String ClickedANearbyOffer = "Clicked a nearby offer";
            String ClickedDeliveryOffers = "Clicked delivery offers";
            String ClickedInterestPlaylist = "Clicked an interest playlist";
        }

        /**
         * Other screen events, some with outlet, order or offer properties.
         */
        interface Others {
            String ClickedViewAllOffers = "Clicked View All Offers";
            String ClickedSavingsIcon = "Clicked Savings icon";
            String ClickedPayNow = "Clicked pay now";
            String PayNowSuccessful = "Pay now successful";
            String ClickedMenu = "Clicked menu";
            String SelectedAnOfferFromOutletPage = "Selected an offer from outlet page";
            String SelectedNearbyOutlet = "Selected Nearby Outlet";
            String SelectedNewBrandsAndOutlet = "Selected New Brands and Outlet";
            String SelectedSubcategory = "Selected Subcategory";
        }

        /**
         * ctAppLaunched pushes the first nine together, and ctClickedNativeDisplay sends
         * ClickedNativeDisplay.
         */
        interface NativeDisplay {
            String NativeDisplay = "Native Display";
            String Subscription = "ND Subscription";
            String CategoryScreen = "ND Category Screen";
            String NewBrands = "ND New Brands";
            String PopularCategories = "ND Popular Categories";
            String Brand = "ND Brand";
            String OutletPage = "ND Outlet Page";
            String OfferPopup = "ND Offer Popup";
            String Recommendations = "ND Recommendations";
            String ClickedNativeDisplay = "Clicked Native Display";
        }

        String AnyPageVisit = "Any Page Visit";
    }
}
