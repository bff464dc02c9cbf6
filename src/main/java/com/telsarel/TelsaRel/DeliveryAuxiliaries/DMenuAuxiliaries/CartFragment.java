/*
 * Shows the saved cart as a swipeable list, with a header naming the outlet and a footer for order
 * type, the disposables choice and special requests, and turns the cart into an order request. The
 * cart itself lives in AppConfig's shared cart: quantity changes and removals write back to it and
 * save it, and every load rebuilds the rows from it. Continue checks the selected address, the
 * location setting and the location permission, then fetches the cart's parent outlet. The outlet
 * reply either opens the outlet detail screen, opens checkout for delivery, or for pick-up posts
 * the order built by createOrderFromCart and handles that reply. The result handlers read static
 * response fields on the web-hit classes, which are cleared before each call. Other screens are
 * added on top while this fragment is hidden, and onHiddenChanged reloads the cart and can resume
 * checkout when it shows again.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_GetOutlets_B;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_MenusPromotions;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.OrderSummaryFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.RejectedItemsAlertDialog;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices.DModel_Order;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices.DOrders_WebHit_Post_pickupOutlet;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.LocationFragment;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.DModel_PaginationInfo;
import com.telsarel.TelsaRel.Utils.DModel_SavedItems;
import com.telsarel.TelsaRel.Utils.GPSTracker;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.IWebPaginationCallback;
import com.telsarel.TelsaRel.Utils.SwipeMenuAuxiliries.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This Class is used to fetch menu items from cart and
 * provide cart view at runtime.
 */
public class CartFragment extends Fragment implements View.OnClickListener {

    private static final String KEY_POSITION = "position";
    /**
     * Request code for the fine-location prompt. onRequestPermissionsResult handles this code
     * itself and passes any other code to the superclass.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private TextView txvCartCount, txvAddMore, txvOrignalPrice, txvDiscountedPrice, txvOutletName;
    private RelativeLayout rlContinue;
    private LinearLayout llContinueParent;
    private LinearLayout llOrderTypeCntnr, llDelivery, llPickUp, llYes, llNo, llFooterMainCntnr;
    private RadioButton rdbDelivery, rdbPickup, rdbYes, rdbNo;
    private EditText edtRequests;
    private TextView txvDelivery, txvPickUp;
    private TextView txvNoDataTitle;
    private CartListAdapter cartListAdapter;
    /**
     * Flat rows for the adapter: promotion entries first, then main menu entries. Each row holds
     * its index into its own cart list and a promo flag, so an adapter position can be mapped back
     * to the right cart entry.
     */
    private ArrayList<DModel_SavedItems> lstSavedItems;
    private INavBarUpdateListener iNavBarUpdateListener;
    private View lsvHeaderView, lsvFooterView;
    private SwipeMenuListView lsvCartItems;
    private String strActivityName;
    private ProgressDilogue progressDilogue;
    /**
     * Set from the cart amount once in initData and sent as order metadata by createOrderFromCart;
     * orderSavings and b1g1fSavings start at zero there.
     */
    private double orderPrice, orderSavings, b1g1fSavings, totalPayable;
    /**
     * GPS fix read once in initData, and the radius within which a saved address counts as near
     * the user in updateDefltAddrWrtCurrentLoc.
     */
    private double lat, lng, defaultRadius;
    /**
     * Id of the promotion whose tier matched in getSavingsPromoSxgyf. It is empty until a tier
     * matches and keeps its last value when a later call finds no tier.
     */
    private String strPromotionSxgyfId;
    /**
     * Tells showGetParentOutletResult what to do with the fetched outlet: open its detail screen
     * or go on to checkout. Set just before each requestGetParentOutlet call.
     */
    private int NAVIGATION_DOUTLETS = 0;
    private int NAVIGATION_CHECKOUT = 1;
    private int navigationType = NAVIGATION_DOUTLETS;
    /**
     * True for pick-up, false for delivery. initData sets it true, but bindViews then switches to
     * delivery through setIsPickUp(false).
     */
    private boolean isPickUpOrder;
    /**
     * Selected address id and its position in AppConfig's delivery address list; -1 in either
     * means none chosen.
     */
    private int addressId;
    private int addressIndex;
    /**
     * Set by addNewAddress so that, when this fragment shows again with an address selected,
     * onHiddenChanged clicks Continue for the user.
     */
    private boolean shouldNavToCheckOut;
    /**
     * Readable names of the items the server refused, filled for a 422 reply and handed to
     * RejectedItemsAlertDialog.
     */
    private List<String> lstRejectedList;
    /**
     * Kept in a field so the location prompt stays reachable after showContextualAlertDialog
     * returns.
     */
    CustomBottomSheetDialog bottomSheetDialog;

    public int dpToPx(int dps) {
        // Scales by the display density factor. At a density of 2, 10 dp gives 20 px; the cast
        // drops any fraction.
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (dps * density);
    }

    /**
     * Bind views and set listeners.
     */
    private void bindViews(View v) {

        // Header and footer are inflated without a parent so their child views can be looked up
        // here; they are attached to the list at the end of this method.
        lsvHeaderView = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lsv_cart_headerview, null, false);
        lsvFooterView = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lsv_cart_footerview, null, false);

        txvNoDataTitle = (TextView) v.findViewById(R.id.frg_cart_txv_no_menuitems);
        txvNoDataTitle.setVisibility(View.GONE);

        lsvCartItems = (SwipeMenuListView) v.findViewById(R.id.frg_cart_lsv_menuitems);

        txvOutletName = (TextView) lsvHeaderView.findViewById(R.id.frg_cart_txv_outlet_name);

        txvAddMore = (TextView) lsvFooterView.findViewById(R.id.frg_cart_txv_addmore);
        txvAddMore.setOnClickListener(this);

        llOrderTypeCntnr = (LinearLayout) lsvFooterView.findViewById(R.id.frg_cart_ll_order_type_cntnr);
        llDelivery = (LinearLayout) lsvFooterView.findViewById(R.id.frg_cart_ll_delivery);
        llPickUp = (LinearLayout) lsvFooterView.findViewById(R.id.frg_cart_ll_pickup);
        txvDelivery = (TextView) lsvFooterView.findViewById(R.id.frg_cart_txv_delivery);
        txvPickUp = (TextView) lsvFooterView.findViewById(R.id.frg_cart_txv_pickup);
        rdbDelivery = (RadioButton) lsvFooterView.findViewById(R.id.frg_cart_rdb_delivery);
        rdbPickup = (RadioButton) lsvFooterView.findViewById(R.id.frg_cart_rdb_pickup);

        llYes = (LinearLayout) lsvFooterView.findViewById(R.id.frg_cart_ll_yes);
        llNo = (LinearLayout) lsvFooterView.findViewById(R.id.frg_cart_ll_no);
        llFooterMainCntnr = (LinearLayout) lsvFooterView.findViewById(R.id.frg_cart_ll_footermain_cntnr);
        llDelivery.setOnClickListener(this);
        llPickUp.setOnClickListener(this);
        llYes.setOnClickListener(this);
        llNo.setOnClickListener(this);
        llOrderTypeCntnr.setVisibility(View.GONE);
        // Delivery becomes the default order type, overriding the true set in initData. The radios
        // and labels it styles must be bound above this call.
        setIsPickUp(false);
        rdbYes = (RadioButton) lsvFooterView.findViewById(R.id.frg_cart_rdb_yes);
        rdbNo = (RadioButton) lsvFooterView.findViewById(R.id.frg_cart_rdb_no);
        // Disposables start at Yes. rdbYes and rdbNo are bound on the two lines above, which
        // setDisposables needs.
        setDisposables(true);
        edtRequests = (EditText) lsvFooterView.findViewById(R.id.frg_cart_edt_requests);

        llContinueParent = (LinearLayout) v.findViewById(R.id.frg_cart_ll_continue_cntnr);
        rlContinue = (RelativeLayout) v.findViewById(R.id.frg_cart_rl_continue);
        rlContinue.setOnClickListener(this);

        txvCartCount = (TextView) v.findViewById(R.id.frg_cart_txv_cartcount);
        // The count and price labels stay blank until populateOutletsList fills them.
        txvCartCount.setText("");
        txvOrignalPrice = (TextView) v.findViewById(R.id.frg_cart_txv_orignal_price);
        txvOrignalPrice.setText("");
        txvDiscountedPrice = (TextView) v.findViewById(R.id.frg_cart_txv_discounted_price);
        txvDiscountedPrice.setText("");

        // Selects the first address flagged default. If none is flagged, addressId and
        // addressIndex keep the -1 set in initData.
        checkDefaultAddress();

        llFooterMainCntnr.setOnClickListener(this);
        // Header and footer are attached here, before loadData gives the list its adapter in
        // onCreateView.
        lsvCartItems.addHeaderView(lsvHeaderView);
        lsvCartItems.addFooterView(lsvFooterView);

    }

    /**
     * check default address,
     */

    private void checkDefaultAddress() {

        // Stops at the first address flagged default. Unlike showAddress it does not reset the
        // fields first, so when no address is flagged the previous selection remains.
        if (AppConfig.getInstance().mDeliveryAddresses != null && AppConfig.getInstance().mDeliveryAddresses.size() > 0) {

            for (int i = 0; i < AppConfig.getInstance().mDeliveryAddresses.size(); i++) {

                if (AppConfig.getInstance().mDeliveryAddresses.get(i).isDefault()) {

                    addressIndex = i;
                    addressId = AppConfig.getInstance().mDeliveryAddresses.get(i).getId();
                    return;
                }
            }
        }

    }

    /**
     * Read From Cart and Make a model for web API.
     */
    private DModel_Order createOrderFromCart() {

        // Builds the order body from the shared cart: one order-data entry per promotion in cart
        // order, then one per main menu item, followed by the metadata.
        DModel_Order mDOrder = new DModel_Order();

        // Each promotion entry carries its bought and free item lists, the promotion id and the
        // promotion's calculated price, all as strings. That price is per unit, as
        // populateOutletsList multiplies it by the quantity for display.
        for (int i = 0; i < AppConfig.getInstance().mCart.getLstPromoBgfItems().size(); i++) {

            mDOrder.getData().getOrderData().add(new DModel_Order.OrderDataItem(
                    getPurchasedItemsList(i),
                    getFreeItemsList(i),
                    String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(i).getPromotion().getId()),
                    String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(i).getPromotion().getCalculatedPrice())));
        }

        // Plain menu items carry their sub-menu selections, an empty free list and an empty
        // promotion id.
        for (int i = 0; i < AppConfig.getInstance().mCart.getLstMainMenuItems().size(); i++) {

            mDOrder.getData().getOrderData().add(new DModel_Order.OrderDataItem(
                    getSubMenuItemsList(i),
                    new ArrayList<DModel_Order.AvailFreeItem>(),
                    "",
                    String.valueOf(AppConfig.getInstance().mCart.getLstMainMenuItems().get(i).getMainMenuItem().getCalculatedPrice())));
        }

        double latitude;
        double longitude;
        int addressId;

        // The local addressId shadows the field. A pick-up order with a selected address sends the
        // fixed coordinate value 181 and that address id; every other case sends the GPS fix from
        // initData with address id 0.
        if (isPickUpOrder && this.addressId >= 0) {

            latitude = 181;
            longitude = 181;
            addressId = this.addressId;
        } else {

            latitude = lat;
            longitude = lng;
            addressId = 0;
        }

        mDOrder.setRejection("list");

        // The arguments are positional: outlet id, -1, the chosen coordinates, address id, the
        // three amounts from initData, the special request text, four empty strings, payment type
        // "card", the matched promotion id, and the disposables choice as "yes" or "no".
        mDOrder.getData().setOrderMetaData(
                AppConfig.getInstance().mCart.getParentOutletId(),
                -1,
                latitude,
                longitude,
                addressId,
                orderPrice,
                orderSavings,
                totalPayable,
                edtRequests.getText().toString(),
                "", "", "", "",
                "card",
                strPromotionSxgyfId,
                rdbYes.isChecked()?"yes":"no");

        return mDOrder;
    }

    /**
     * For the promotion at position, lists each checked free item. An item with sub-menus yields
     * one entry per sub-menu that has checked options; an item without sub-menus yields one bare
     * entry. Every entry takes the promotion's calculated quantity.
     */
    private ArrayList<DModel_Order.AvailFreeItem> getFreeItemsList(int position) {

        ArrayList<DModel_Order.AvailFreeItem> lstData = new ArrayList<>();

        for (int i = 0; i < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().size(); i++) {

            if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).isChecked()) {

                if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getSubMenu().size() > 0) {

                    for (int j = 0; j < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getSubMenu().size(); j++) {

                        DModel_Order.AvailFreeItem availFreeItem = new DModel_Order.AvailFreeItem(
                                String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getMainMenu().getId()),
                                String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getId()),
                                "", "",
                                AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getPromotion().getCalculatedQuantity());

                        // Checked option ids are joined with commas and no trailing comma, so
                        // checked ids 12 and 15 give "12,15".
                        String strIds = "";
                        for (int k = 0; k < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getSubMenu().get(j).getSubMenuItems().size(); k++) {

                            if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getSubMenu().get(j).getSubMenuItems().get(k).isChecked()) {

                                if (strIds.length() > 0) {

                                    strIds = strIds.concat(",");
                                }
                                strIds = strIds + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getSubMenu().get(j).getSubMenuItems().get(k).getId();
                            }
                        }
                        availFreeItem.setSubMenuId(String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getSubMenu().get(j).getId()));
                        availFreeItem.setSubMenuItemIds(strIds);

                        // A sub-menu with nothing checked produces no entry.
                        if (availFreeItem.getSubMenuItemIds().length() > 0)
                            lstData.add(availFreeItem);

                        // After the last sub-menu, if the whole result list is still empty, a bare
                        // entry without option ids is added so the item still goes out. The test
                        // counts entries from earlier items too, so once anything was added this
                        // fallback does not run.
                        if (j == AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getSubMenu().size() - 1 && lstData.size() == 0) {

                            lstData.add(new DModel_Order.AvailFreeItem(
                                    String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getMainMenu().getId()),
                                    String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getId()),
                                    "", "",
                                    AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getPromotion().getCalculatedQuantity()));
                        }
                    }

                } else {

                    lstData.add(new DModel_Order.AvailFreeItem(
                            String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getMainMenu().getId()),
                            String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForFree().get(i).getId()),
                            "", "",
                            AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getPromotion().getCalculatedQuantity()));
                }
            }
        }

        return lstData;
    }

    /**
     * Same walk as getFreeItemsList, but over the items the promotion requires buying, producing
     * PurchasedItem entries with the promotion's calculated quantity.
     */
    private ArrayList<DModel_Order.PurchasedItem> getPurchasedItemsList(int position) {

        ArrayList<DModel_Order.PurchasedItem> lstData = new ArrayList<>();

        for (int i = 0; i < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().size(); i++) {

            if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).isChecked()) {

                if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getSubMenu().size() > 0) {

                    for (int j = 0; j < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getSubMenu().size(); j++) {

                        DModel_Order.PurchasedItem purchasedItem = new DModel_Order.PurchasedItem(
                                String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getMainMenu().getId()),
                                String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getId()),
                                "", "",
                                AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getPromotion().getCalculatedQuantity());

                        // Comma list of checked option ids, built the same way as for free items:
                        // ids 7 and 9 give "7,9".
                        String strIds = "";
                        for (int k = 0; k < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getSubMenu().get(j).getSubMenuItems().size(); k++) {

                            if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getSubMenu().get(j).getSubMenuItems().get(k).isChecked()) {
                                if (strIds.length() > 0) {

                                    strIds = strIds.concat(",");
                                }
                                strIds = strIds + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getSubMenu().get(j).getSubMenuItems().get(k).getId();
                            }
                        }
                        purchasedItem.setSubMenuId(String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getSubMenu().get(j).getId()));
                        purchasedItem.setSubMenuItemIds(strIds);

                        if (purchasedItem.getSubMenuItemIds().length() > 0) {

                            lstData.add(purchasedItem);
                        }

                        // Fallback after the last sub-menu, as in getFreeItemsList: a bare entry
                        // only while the whole result list is empty.
                        if (j == AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getSubMenu().size() - 1 && lstData.size() == 0) {

                            lstData.add(new DModel_Order.PurchasedItem(
                                    String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getMainMenu().getId()),
                                    String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getId()),
                                    "", "",
                                    AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getPromotion().getCalculatedQuantity()));
                        }
                    }

                } else {

                    lstData.add(new DModel_Order.PurchasedItem(
                            String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getMainMenu().getId()),
                            String.valueOf(AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getItemsForPurchase().get(i).getId()),
                            "", "",
                            AppConfig.getInstance().mCart.getLstPromoBgfItems().get(position).getPromotion().getCalculatedQuantity()));
                }
            }
        }

        return lstData;
    }

    /**
     * For the main menu item at position, builds one entry per sub-menu group, each with the main
     * menu id, the item id, the item's calculated quantity and the comma list of checked option
     * ids in that group.
     */
    private ArrayList<DModel_Order.PurchasedItem> getSubMenuItemsList(int position) {

        ArrayList<DModel_Order.PurchasedItem> lstData = new ArrayList<>();

        if (AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getLstSubMenuItems().size() > 0) {

            for (int i = 0; i < AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getLstSubMenuItems().size(); i++) {

                DModel_Order.PurchasedItem purchasedItem = new DModel_Order.PurchasedItem(
                        String.valueOf(AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getMainMenuId()),
                        String.valueOf(AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getMainMenuItem().getId()),
                        "", "",
                        AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getMainMenuItem().getCalculatedQuantity());

                String strIds = "";
                if (AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getLstSubMenuItems().size() > 0) {

                    for (int j = 0; j < AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getLstSubMenuItems().get(i).getSubMenuItems().size(); j++) {

                        if (AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getLstSubMenuItems().get(i).getSubMenuItems().get(j).isChecked()) {

                            if (strIds.length() > 0) {

                                strIds = strIds.concat(",");
                            }
                            strIds = strIds + AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getLstSubMenuItems().get(i).getSubMenuItems().get(j).getId();
                        }

                        // Runs for every option, checked or not, so each entry ends with the
                        // sub-menu id of its group's last option.
                        purchasedItem.setSubMenuId(String.valueOf(AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getLstSubMenuItems().get(i).getSubMenuItems().get(j).getSubMenuId()));
                    }
                }

                purchasedItem.setSubMenuItemIds(strIds);

                // Groups with no checked option are dropped. If nothing was added once the last
                // group is reached, one bare entry keeps the item in the order.
                if (purchasedItem.getSubMenuItemIds().length() > 0)
                    lstData.add(purchasedItem);

                if (i == AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getLstSubMenuItems().size() - 1 && lstData.size() == 0) {

                    lstData.add(new DModel_Order.PurchasedItem(
                            String.valueOf(AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getMainMenuId()),
                            String.valueOf(AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getMainMenuItem().getId()),
                            "", "",
                            AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getMainMenuItem().getCalculatedQuantity()));
                }
            }

        } else {
            // An item without sub-menu groups becomes a single bare entry.
            lstData.add(new DModel_Order.PurchasedItem(
                    String.valueOf(AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getMainMenuId()),
                    String.valueOf(AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getMainMenuItem().getId()),
                    "", "",
                    AppConfig.getInstance().mCart.getLstMainMenuItems().get(position).getMainMenuItem().getCalculatedQuantity()));
        }

        return lstData;
    }

    /**
     * Initialize variables
     */

    private void initData() {

        strActivityName = this.getActivity().getClass().getSimpleName();
        progressDilogue = new ProgressDilogue();
        lstSavedItems = new ArrayList<>();

        // -1 marks no address chosen; showAddress or checkDefaultAddress replaces it later if a
        // default address exists.
        addressIndex = -1;
        shouldNavToCheckOut = false;
        isPickUpOrder = true;

        lstRejectedList = new ArrayList<>();

        // Amounts are copied from the cart once here; later quantity changes do not update these
        // fields.
        orderPrice = AppConfig.getInstance().mCart.getCartAmount();
        orderSavings = 0;
        b1g1fSavings = 0;
        totalPayable = AppConfig.getInstance().mCart.getCartAmount();
        addressId = -1;
        strPromotionSxgyfId = "";

        // getLocation refreshes the tracker before latitude and longitude are read. They are
        // assigned nowhere else in this class.
        GPSTracker.getInstance(getContext()).getLocation();
        lat = GPSTracker.getInstance(getContext()).getLatitude();
        lng = GPSTracker.getInstance(getContext()).getLongitude();
        defaultRadius = AppConfig.getInstance().defaultRadius;
    }

    /**
     * Load data into views.
     */
    private void loadData() {

        // Reloads the shared cart through AppConfig before testing it, so changes made on other
        // screens show up.
        AppConfig.getInstance().loadCart();

        // Both cart lists empty shows the no-items text and hides the list and the Continue bar;
        // otherwise the rows are rebuilt.
        if (AppConfig.getInstance().mCart.getLstPromoBgfItems().size() <= 0 &&
                AppConfig.getInstance().mCart.getLstMainMenuItems().size() <= 0) {

            txvNoDataTitle.setVisibility(View.VISIBLE);
            lsvCartItems.setVisibility(View.GONE);
            llContinueParent.setVisibility(View.GONE);

        } else {

            populateOutletsList(true, "");

            txvNoDataTitle.setVisibility(View.GONE);
            lsvCartItems.setVisibility(View.VISIBLE);
            llContinueParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Measure the distance between two geo locations
     */
    private double measureDistance(LatLng mLatLng1, LatLng mLatLng2) {

        // Location.distanceTo returns metres along the earth's surface; the provider names are
        // only labels.
        Location locationA = new Location("locationA");
        locationA.setLatitude(mLatLng1.latitude);
        locationA.setLongitude(mLatLng1.longitude);

        Location locationB = new Location("locationB");
        locationB.setLatitude(mLatLng2.latitude);
        locationB.setLongitude(mLatLng2.longitude);
        double distance = locationA.distanceTo(locationB);

        Log.d("GeoDistance", "onCreateView: " + distance);
        return distance;
    }

    /**
     * Navigate to Checkout fragment passing bundle object to it
     */
    private void navToCheckOutFragment(Bundle extra) {
        // Adds checkout above this fragment and hides it rather than replacing it, so the cart
        // keeps its views and fields. Popping back shows it again, which fires
        // onHiddenChanged(false).
        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
        Fragment nextFragment = new CheckOutFragment();
        nextFragment.setArguments(extra);
        fragTrans.add(R.id.main_act_content_frame, nextFragment, "CheckOutFragment");
        fragTrans.addToBackStack("CheckOutFragment");
        fragTrans.hide(this);
        fragTrans.commit();
    }

    /**
     * Navigate to Doutlet detail fragment
     */
    private void navToDOutletDetailFragment() {

        // Same add-and-hide pattern; the detail screen reads the outlet that
        // showGetParentOutletResult stored in AppConfig.
        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
        Fragment nextFragment = new DOutletDetailFragment();
        fragTrans.add(R.id.main_act_content_frame, nextFragment, "DOutletDetailFragment");
        fragTrans.addToBackStack("DOutletDetailFragment");
        fragTrans.hide(this);
        fragTrans.commit();

    }

    /**
     * Navigate to Location fragment
     */
    private void navToLocationFragment(Bundle extra) {

        // Arguments tell the location screen whether an address is being updated and at which
        // position.
        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
        Fragment nextFragment = new LocationFragment();
        nextFragment.setArguments(extra);
        fragTrans.add(R.id.main_act_content_frame, nextFragment, "LocationFragment");
        fragTrans.addToBackStack("LocationFragment");
        fragTrans.hide(this);
        fragTrans.commit();
    }

    /*
     * Navigate to OrderSummaryFragment fragment
     */
    private void navToOrderSummaryFragment() {

        // Same add-and-hide pattern, with no arguments.
        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
        Fragment nextFragment = new OrderSummaryFragment();
        fragTrans.add(R.id.main_act_content_frame, nextFragment, "OrderSummaryFragment");
        fragTrans.addToBackStack("OrderSummaryFragment");
        fragTrans.hide(this);
        fragTrans.commit();

    }

    /**
     * Populate all the menu items list from cart
     */

    private void populateOutletsList(boolean isFreshLoad, String strSearchText) {

        // Stops any loader left running, for example when a removal triggers loadData.
        progressDilogue.stopiOSLoader();

        txvOutletName.setText(AppConfig.getInstance().mCart.getParentOutletName());

        // Setting the text fires the special-request watcher once it is attached, which saves
        // non-empty text back to the cart.
        edtRequests.setText(AppConfig.getInstance().mCart.getOutletSpecialRequest());

        // A new list on every call, so the rows always match the current cart.
        lstSavedItems = new ArrayList<>();

        for (int i = 0; i < AppConfig.getInstance().mCart.getLstPromoBgfItems().size(); i++) {

            // Promotion rows: the row price is calculated price times quantity, e.g. 250 × 2 =
            // 500. Cart index i and the promo flag let callbacks find the right cart entry.
            lstSavedItems.add(
                    new DModel_SavedItems(
                            AppConfig.getInstance().mCart.getLstPromoBgfItems().get(i).getPromotion().getId(),
                            AppConfig.getInstance().mCart.getLstPromoBgfItems().get(i).getPromotion().getName(),
                            AppConfig.getInstance().getPromotionDescription(i),
                            AppConfig.getInstance().mCart.getLstPromoBgfItems().get(i).getPromotion().getImage(),
                            AppConfig.getInstance().mCart.getLstPromoBgfItems().get(i).getPromotion().getCalculatedPrice() *
                                    AppConfig.getInstance().mCart.getLstPromoBgfItems().get(i).getPromotion().getCalculatedQuantity(),
                            AppConfig.getInstance().mCart.getLstPromoBgfItems().get(i).getPromotion().getCalculatedQuantity(),
                            i, true));
        }

        // Main menu rows follow the promotion rows, with the promo flag false and their own cart
        // index starting again at 0.
        for (int i = 0; i < AppConfig.getInstance().mCart.getLstMainMenuItems().size(); i++) {

            lstSavedItems.add(
                    new DModel_SavedItems(
                            AppConfig.getInstance().mCart.getLstMainMenuItems().get(i).getMainMenuItem().getId(),
                            AppConfig.getInstance().mCart.getLstMainMenuItems().get(i).getMainMenuItem().getName(),
                            AppConfig.getInstance().getMainMenuDescription(i),
                            AppConfig.getInstance().mCart.getLstMainMenuItems().get(i).getMainMenuItem().getImage(),
                            AppConfig.getInstance().mCart.getLstMainMenuItems().get(i).getMainMenuItem().getCalculatedPrice() *
                                    AppConfig.getInstance().mCart.getLstMainMenuItems().get(i).getMainMenuItem().getCalculatedQuantity(),
                            AppConfig.getInstance().mCart.getLstMainMenuItems().get(i).getMainMenuItem().getCalculatedQuantity(),
                            i, false));
        }

        cartListAdapter = new CartListAdapter(getActivity(), new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int nAction, int nPosition) {

                // Adapter action codes: 3 adds one, 2 removes one, 1 deletes the row at nPosition.
                switch (nAction) {

                    // increment
                    case 3:
                        updateItemCounter(true, nPosition);
                        break;

                    // decrement
                    case 2:
                        updateItemCounter(false, nPosition);
                        break;

                    // remove
                    case 1:

                        // Deletion uses the row's cart index in the matching cart list. The cart
                        // is saved, then loadData rebuilds all rows, because indices of later
                        // entries shift after a removal.
                        if (lstSavedItems.get(nPosition).isTypePromo()) {

                            AppConfig.getInstance().mCart.removePromoBgfItemAtIndex(lstSavedItems.get(nPosition).getCartIndex());
                            AppConfig.getInstance().saveCart();
                        } else {

                            AppConfig.getInstance().mCart.removeMainMenuItemAtIndex(lstSavedItems.get(nPosition).getCartIndex());
                            AppConfig.getInstance().saveCart();
                        }

                        loadData();

                        break;
                }

            }
        }, lstSavedItems);
        lsvCartItems.setAdapter(cartListAdapter);

        // The plural label is used only when the cart size is above 1.
        txvCartCount.setText(AppConfig.getInstance().mCart.getCartSize() + " "
                + (AppConfig.getInstance().mCart.getCartSize() > 1 ? getResources().getString(R.string.cartfrg_items) : getResources().getString(R.string.cartfrg_item)));

        // When a tier applies, the full price is struck through and the discounted total shown
        // beside it: cart amount minus savings, e.g. 1200 − 100 = 1100. getSavingsPromoSxgyf is
        // called twice and also records the promotion id.
        if (getSavingsPromoSxgyf() > 0) {
            txvOrignalPrice.setPaintFlags(txvOrignalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            double discPrice = AppConfig.getInstance().mCart.getCartAmount() - getSavingsPromoSxgyf();
            txvDiscountedPrice.setText(AppConfig.getInstance().priceToCurrLang(discPrice));

            txvDiscountedPrice.setVisibility(View.VISIBLE);
        } else {

            // Resetting the flags to 0 removes the strike-through along with any other paint
            // flags.
            txvOrignalPrice.setPaintFlags(0);
            txvDiscountedPrice.setVisibility(View.GONE);
        }

        txvOrignalPrice.setText(AppConfig.getInstance().priceToCurrLang(AppConfig.getInstance().mCart.getCartAmount()));
    }

    /**
     * Get promotion sxgyf savings
     */
    private double getSavingsPromoSxgyf() {

        // Tiers are copied only when the promotion exists, has data, can be availed and has at
        // least one tier; otherwise the result is 0.
        ArrayList<RModel_MenusPromotions.PromotionSxgyfItem> lstX = new ArrayList<>();

        if (AppConfig.getInstance().mCart.getPromoSxgyfItem() != null &&
                AppConfig.getInstance().mCart.getPromoSxgyfItem().getData() != null &&
                AppConfig.getInstance().mCart.getPromoSxgyfItem().getData().isCanAvail() &&
                AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().size() > 0) {

            for (int i = 0; i < AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().size(); i++) {
                lstX.add(AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().get(i));
            }
        }

        // Savings are judged against the main menu items amount alone, not against promotion
        // entries.
        double cartPrice = AppConfig.getInstance().mCart.getMainMenuItemsAmount();

        if (lstX.size() > 0) {

            // Scans tiers from last to first and takes the first one whose getYf the amount
            // reaches; savings = getYf − spendX. With tiers (500, 600) and (900, 1000) and an
            // amount of 800, the last fails (800 < 1000) and the first gives 600 − 500 = 100.
            for (int i = lstX.size() - 1; i >= 0; i--) {

                if (cartPrice >= lstX.get(i).getGetYf()) {
                    double savings = lstX.get(i).getGetYf() - lstX.get(i).getSpendX();
                    strPromotionSxgyfId = String.valueOf(AppConfig.getInstance().mCart.getPromoSxgyfItem().getId());
                    return savings;
                }
            }
            return 0;
        }

        return 0;
    }

    /**
     * Reqeust Get web call for Parent outlt
     */

    private void requestGetParentOutlet() {

        // The loader started here is stopped in showGetParentOutletResult, or, for pick-up
        // checkout, after the order post replies.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

        // The static response and pagination are reset before the call because the result handler
        // reads them from the class; page 1 is requested.
        DOutlets_WebHit_Get_GetOutlets_B.responseObject = null;
        DOutlets_WebHit_Get_GetOutlets_B.mPaginationInfo = new DModel_PaginationInfo();
        DOutlets_WebHit_Get_GetOutlets_B.mPaginationInfo.currIndex = 1;

        DOutlets_WebHit_Get_GetOutlets_B mWebHit = new DOutlets_WebHit_Get_GetOutlets_B();
        // All four callbacks, first page or later, result or exception, end in
        // showGetParentOutletResult; exceptions are turned into a network message first.
        mWebHit.getOutlets(new IWebPaginationCallback() {
            @Override
            public void onWebInitialException(Exception ex) {
                String message = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showGetParentOutletResult(false, message);
            }

            @Override
            public void onWebInitialResult(boolean isSuccess, String message) {
                showGetParentOutletResult(isSuccess, message);
            }

            @Override
            public void onWebSuccessiveException(Exception ex) {
                String message = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showGetParentOutletResult(false, message);
            }

            @Override
            public void onWebSuccessiveResult(boolean isSuccess, boolean isCompleted, String message) {
                showGetParentOutletResult(isSuccess, message);
            }
        }, DOutlets_WebHit_Get_GetOutlets_B.mPaginationInfo.currIndex, "outlets", AppConfig.getInstance().mCart.getParentOutletId());
    }

    /**
     * Return Previous Stack Fragment Tag
     */
    private String returnStackFragmentTag() {

        // Reads the second entry from the top of the back stack: with three entries it returns the
        // name at index 1. Fewer than two entries give an empty string.
        FragmentManager fragMan = getFragmentManager();
        int index = fragMan.getBackStackEntryCount() - 2;
        String fragTag = "";
        if (index >= 0) {

            fragTag = fragMan.getBackStackEntryAt(index).getName();
        }
        return fragTag;
    }

    /**
     * On true, Yes button is checked and No button is unchecked.
     * On false, Yes button is unchecked and No button is checked.
     */
    private void setDisposables(boolean isYes) {

        // Keeps the two radios opposite, so exactly one disposables choice is checked after each
        // call.
        rdbYes.setChecked(isYes);
        rdbNo.setChecked(!isYes);
    }

    /**
     * Selects pick-up (true) or delivery (false) as order type and
     * updates the backgrounds and text colours of both options.
     */
    private void setIsPickUp(boolean isPickUp) {

        // The flag is set before the radios, and createOrderFromCart and the Continue path read it
        // later.
        isPickUpOrder = isPickUp;

        rdbDelivery.setChecked(!isPickUpOrder);
        rdbPickup.setChecked(isPickUpOrder);

        if (isPickUpOrder) {

            // The selected option gets the red-bordered background and red text, the other the
            // grey border and hint colour.
            llDelivery.setBackground(this.getResources().getDrawable(R.drawable.gray_rounded_border));
            llPickUp.setBackground(this.getResources().getDrawable(R.drawable.btn_red_stroke_white_rounded_xmedium));

            txvDelivery.setTextColor(this.getResources().getColor(R.color.thm_txt_hint_dark));
            txvPickUp.setTextColor(this.getResources().getColor(R.color.thm_red));

        } else {

            llDelivery.setBackground(this.getResources().getDrawable(R.drawable.btn_red_stroke_white_rounded_xmedium));
            llPickUp.setBackground(this.getResources().getDrawable(R.drawable.gray_rounded_border));

            txvDelivery.setTextColor(this.getResources().getColor(R.color.thm_red));
            txvPickUp.setTextColor(this.getResources().getColor(R.color.thm_txt_hint_dark));

        }
    }

    /**
     * Reset the selected address and pick the default one, if any.
     */

    private void showAddress() {
        // Unlike checkDefaultAddress, this clears the selection first, so when no address is
        // flagged default both fields end at -1.
        addressIndex = -1;
        addressId = -1;
        if (AppConfig.getInstance().mDeliveryAddresses != null && AppConfig.getInstance().mDeliveryAddresses.size() > 0) {

            for (int i = 0; i < AppConfig.getInstance().mDeliveryAddresses.size(); i++) {

                if (AppConfig.getInstance().mDeliveryAddresses.get(i).isDefault()) {

                    addressIndex = i;
                    addressId = AppConfig.getInstance().mDeliveryAddresses.get(i).getId();
                    return;
                }
            }

        }

    }

    /**
     * Shows Alert Dialog.
     * title and callback can be null if not to be used.
     */

    private void showAlertDialog(String title,
                                 String message,
                                 String positive,
                                 String nagative,
                                 boolean isOptionButton,
                                 boolean isCancelable,
                                 CustomAlertConfirmationInterface callback) {

        // Does nothing once the fragment has no activity, for example after it detached while a
        // request was running.
        if (getActivity() != null) {

            CustomAlertDialog alert = new CustomAlertDialog(getActivity(), title, message, positive, nagative, isOptionButton, callback);
            // Cancelable is applied after the dialog is shown.
            alert.show();
            alert.setCancelable(isCancelable);
        }
    }

    /**
     * Shows a bottom sheet telling that the outlet is not accepting orders.
     */

    private void showOutletNotAcceptingAlertDialog(String title, String message) {

        if (getActivity() != null) {

            // Title and body are set on an inflated layout that the bottom sheet shows as its
            // content.
            RelativeLayout rlDlg = (RelativeLayout) getLayoutInflater().inflate(R.layout.outlet_not_accepting_layout, null);
            TextView txvTitle = (TextView) rlDlg.findViewById(R.id.dlg_outlet_nt_accptng_txv_title);
            TextView txvMessage = (TextView) rlDlg.findViewById(R.id.dlg_outlet_nt_accptng_txv_body);
            txvTitle.setText(title);
            txvMessage.setText(message);

            // One Okay button with empty callbacks; the sheet only informs.
            CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getResources().getString(R.string.btn_okay), "", false, new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {

                }

                @Override
                public void callConfirmationDialogNegative() {

                }
            }, rlDlg);
            dialog.show();

            dialog.setCancelable(true);
        }
    }

    /**
     * Handles the reply to the pick-up order post. On success the message holds a status: "422"
     * lists rejected items, "403" shows the outlet-not-accepting sheet, and any other value opens
     * checkout when outlet data came back.
     */
    private void showPromotionDeliveryOrderResults(boolean isSuccessFull, String message) {

        if (progressDilogue != null)
            progressDilogue.stopiOSLoader();

        if (isSuccessFull) {

            // Statuses are compared as strings, ignoring case.
            if (message.equalsIgnoreCase("422")) {

                if (DOrders_WebHit_Post_pickupOutlet.responseObject != null &&
                        DOrders_WebHit_Post_pickupOutlet.responseObject.getError() != null &&
                        DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList() != null) {

                    // Cleared first so rejections from an earlier attempt do not carry over.
                    lstRejectedList.clear();

                    if (DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getMenuItems() != null &&
                            DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getMenuItems().size() > 0) {

                        for (int i = 0; i < DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getMenuItems().size(); i++) {

                            lstRejectedList.add(DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getMenuItems().get(i).getName());
                        }
                    }

                    if (DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getSubMenu() != null &&
                            DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getSubMenu().size() > 0) {

                        for (int i = 0; i < DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getSubMenu().size(); i++) {

                            // Sub-menu rejections read as the sub-menu title plus "in" plus the
                            // main item, e.g. "Sauces in Burger".
                            String strSubMenu = DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getSubMenu().get(i).getTitle();
                            String strMainMenu = DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getSubMenu().get(i).getMenuItems().getName();

                            lstRejectedList.add(strSubMenu + " in " + strMainMenu);
                        }
                    }

                    if (DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getSubMenuItem() != null &&
                            DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getSubMenuItem().size() > 0) {

                        for (int i = 0; i < DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getSubMenuItem().size(); i++) {

                            // Option rejections name the option and the main item reached through
                            // the option's sub-menu.
                            String strSubMenuItem = DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getSubMenuItem().get(i).getName();
                            String strMainMenu = DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getRejectionList().getSubMenuItem().get(i).getSubMenu().getMenuItems().getName();

                            lstRejectedList.add(strSubMenuItem + " in " + strMainMenu);
                        }
                    }

                    showRejectedItemsDialog(true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {

                        }

                        @Override
                        public void callConfirmationDialogNegative() {

                        }
                    });
                }

            } else if (message.equalsIgnoreCase("403")) {

                // A missing or empty title or body is passed on as an empty string.
                showOutletNotAcceptingAlertDialog(DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getTitle() != null && DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getTitle().length() > 0
                                ? DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getTitle()
                                : "",
                        DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getBody() != null && DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getBody().length() > 0
                                ? DOrders_WebHit_Post_pickupOutlet.responseObject.getError().getBody()
                                : "");
            } else {

                if (DOrders_WebHit_Post_pickupOutlet.responseObject != null && DOrders_WebHit_Post_pickupOutlet.responseObject.getData() != null) {

                    int outletId = DOrders_WebHit_Post_pickupOutlet.responseObject.getData().getId();
                    String outlet_name = (DOrders_WebHit_Post_pickupOutlet.responseObject.getData().getName() != null && DOrders_WebHit_Post_pickupOutlet.responseObject.getData().getName().length() > 0)
                            ? DOrders_WebHit_Post_pickupOutlet.responseObject.getData().getName()
                            : "";
                    String outlet_phone = (DOrders_WebHit_Post_pickupOutlet.responseObject.getData().getPhone() != null && DOrders_WebHit_Post_pickupOutlet.responseObject.getData().getPhone().length() > 0)
                            ? DOrders_WebHit_Post_pickupOutlet.responseObject.getData().getPhone()
                            : "";
                    // Coordinates are joined as latitude, space, comma, longitude, e.g. "24.86
                    // ,67.01".
                    String outlet_lat_lng = DOrders_WebHit_Post_pickupOutlet.responseObject.getData().getLatitude() + " ," +
                            DOrders_WebHit_Post_pickupOutlet.responseObject.getData().getLongitude();

                    // Checkout receives the disposables choice, the special requests, the order
                    // type and the outlet returned by the post.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ordrDisposables", rdbYes.isChecked());
                    bundle.putString("ordrRequests", edtRequests.getText().toString());
                    bundle.putBoolean("ordrType", isPickUpOrder);

                    bundle.putInt("outletId", outletId);
                    bundle.putString("outletName", outlet_name);
                    bundle.putString("outletNumber", outlet_phone);
                    bundle.putString("outletLatLng", outlet_lat_lng);
                    navToCheckOutFragment(bundle);
                } else {

                    // No outlet data: the status message is shown as it came back.
                    showAlertDialog(null, message, null, null, false, true, null);
                }

            }

        } else {

            // Failure or exception: the message is shown with an OK button.
            showAlertDialog(null, message, this.getResources().getString(R.string.btn_ok), "", false, true, null);
        }
    }

    /**
     * Show rejected items list
     */
    private void showRejectedItemsDialog(boolean isCancelable, CustomAlertConfirmationInterface callback) {

        if (getActivity() != null) {

            // The dialog reads lstRejectedList, so the list must be filled before this call.
            RejectedItemsAlertDialog alert = new RejectedItemsAlertDialog(getContext(), lstRejectedList, callback);
            alert.show();
            alert.setCancelable(isCancelable);

            // Both cancelling and dismissing stop the loader.
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                    alert.dismiss();
                    if (progressDilogue != null)
                        progressDilogue.stopiOSLoader();
                }
            });

            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                    if (progressDilogue != null)
                        progressDilogue.stopiOSLoader();
                }
            });
        }
    }

    /**
     * Mark the first saved address within the default radius of the current
     * location as default, clearing the flag on the addresses checked before it.
     */
    private void updateDefltAddrWrtCurrentLoc() {

        if (AppConfig.getInstance().mDeliveryAddresses != null && AppConfig.getInstance().mDeliveryAddresses.size() > 0) {

            for (int i = 0; i < AppConfig.getInstance().mDeliveryAddresses.size(); i++) {

                // Straight-line distance from the GPS fix to each address, compared with
                // defaultRadius as metres.
                LatLng latLng1 = new LatLng(lat, lng);
                LatLng latLng2 = new LatLng(AppConfig.getInstance().mDeliveryAddresses.get(i).getLatitude(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getLongitude());

                double distance = measureDistance(latLng1, latLng2);

                // The first address inside the radius becomes default and the scan ends; addresses
                // checked before it lose their default flag and later ones keep theirs. If none is
                // inside, all are cleared and addressIndex ends at -1. addressId is left
                // unchanged.
                if (distance < defaultRadius) {

                    AppConfig.getInstance().mDeliveryAddresses.get(i).setDefault(true);

                    addressIndex = i;
                    break;

                } else {
                    addressIndex = -1;
                    AppConfig.getInstance().mDeliveryAddresses.get(i).setDefault(false);
                }
            }
        }
    }

    /**
     * Changes a row's quantity by one and keeps it within 1 to 99. Adding at 99 or removing at 1
     * leaves the count as it was, but the cart is still saved and the event still logged.
     */
    private void updateItemCounter(boolean isIncrement, int nPosition) {

        int itemCount = lstSavedItems.get(nPosition).getItemCount();

        if (isIncrement) {

            if (itemCount < 99) {
                itemCount += 1;
            }

        } else {

            if (itemCount > 1) {
                itemCount -= 1;
            }
        }

        double price;
        String itemName;

        // Writes the new quantity into the cart entry the row points to, then reads that entry's
        // per-unit price and name.
        if (lstSavedItems.get(nPosition).isTypePromo()) {

            AppConfig.getInstance().mCart.getLstPromoBgfItems().get(lstSavedItems.get(nPosition).getCartIndex()).getPromotion().setCalculatedQuantity(itemCount);

            price = AppConfig.getInstance().mCart.getLstPromoBgfItems().get(lstSavedItems.get(nPosition).getCartIndex()).getPromotion().getCalculatedPrice();
            itemName = AppConfig.getInstance().mCart.getLstPromoBgfItems().get(lstSavedItems.get(nPosition).getCartIndex()).getPromotion().getName();

        } else {

            AppConfig.getInstance().mCart.getLstMainMenuItems().get(lstSavedItems.get(nPosition).getCartIndex()).getMainMenuItem().setCalculatedQuantity(itemCount);

            price = AppConfig.getInstance().mCart.getLstMainMenuItems().get(lstSavedItems.get(nPosition).getCartIndex()).getMainMenuItem().getCalculatedPrice();
            itemName = AppConfig.getInstance().mCart.getLstMainMenuItems().get(lstSavedItems.get(nPosition).getCartIndex()).getMainMenuItem().getName();
        }

        // Row price is per-unit price times count, e.g. 250 × 3 = 750.
        double finalPrice = price * itemCount;

        // Saved before the row and labels are refreshed, so the stored cart already holds the new
        // quantity.
        AppConfig.getInstance().saveCart();

        //clevertap
        if (isIncrement) {
            CleverTapHelperUtility.getInstance().ctChangeQuantityIncrease(itemName);
        } else {
            CleverTapHelperUtility.getInstance().ctChangeQuantityDecrease(itemName);
        }

        // Only the changed row is updated in place, since cart indices do not move on a quantity
        // change.
        lstSavedItems.get(nPosition).setItemCount(itemCount);
        lstSavedItems.get(nPosition).setItemPrice(finalPrice);
        cartListAdapter.notifyDataSetChanged();

        txvCartCount.setText(AppConfig.getInstance().mCart.getCartSize() + " "
                + (AppConfig.getInstance().mCart.getCartSize() > 1 ? getResources().getString(R.string.cartfrg_items) : getResources().getString(R.string.cartfrg_item)));

        // Same price block as in populateOutletsList, run again because the cart amount changed.
        if (getSavingsPromoSxgyf() > 0) {

            txvOrignalPrice.setPaintFlags(txvOrignalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            double discPrice = AppConfig.getInstance().mCart.getCartAmount() - getSavingsPromoSxgyf();
            txvDiscountedPrice.setText(AppConfig.getInstance().priceToCurrLang(discPrice));

            txvDiscountedPrice.setVisibility(View.VISIBLE);

        } else {

            txvOrignalPrice.setPaintFlags(0);
            txvDiscountedPrice.setVisibility(View.GONE);
        }

        txvOrignalPrice.setText(AppConfig.getInstance().priceToCurrLang(AppConfig.getInstance().mCart.getCartAmount()));
    }

    /**
     * Check if visible then update menu item list if menu items already fetched.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            try {

                // The nav bar is set up again on each return, as the screen above may have changed
                // it. A host that is not an INavBarUpdateListener only logs the exception.
                iNavBarUpdateListener = (INavBarUpdateListener) getActivity();
                iNavBarUpdateListener.setNavBarTitle(this.getActivity().getResources().getString(R.string.frg_cart));
                iNavBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
                iNavBarUpdateListener.setEditBtnVisibility(View.GONE);
                iNavBarUpdateListener.setToolBarVisibility(View.VISIBLE);
                iNavBarUpdateListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-null adapter shows that the first load already happened.
            if (getActivity() != null && isAdded() && cartListAdapter != null) {

                loadData();
            }

            if (getActivity() != null && isAdded()) {

                // Picks up a default address that may have been added on the location screen. With
                // none and no pending checkout, tries to match a saved address to the current
                // location.
                checkDefaultAddress();

                if (!shouldNavToCheckOut && addressId == -1) {

                    updateDefltAddrWrtCurrentLoc();
                }
            }

            if (shouldNavToCheckOut) {

                // Resumes checkout after addNewAddress: the flag is cleared before the click, so
                // the next return does not click again.
                if (addressIndex >= 0) {

                    shouldNavToCheckOut = false;
                    rlContinue.performClick();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 93 comes back from the app details settings page: if permission is now granted, continue
        // as after a grant.
        if (93 == requestCode) {

            if (AppConfig.getInstance().checkPermission(getContext())) {

                CleverTapHelperUtility.getInstance().ctGetLocations(getContext());


                if (isPickUpOrder) {
                    navigationType = NAVIGATION_CHECKOUT;
                    requestGetParentOutlet();
                } else {
                    addNewAddress();
                }
            }

        } else if (94 == requestCode) {

            // 94 comes back from location settings: with location now on, ask for permission if
            // missing, else continue with the order type.
            if (AppConfig.getInstance().isLocationEnabled(getContext())) {

                if (!AppConfig.getInstance().checkPermission(getContext())) {
                    requestPermission();
                } else {
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    if (isPickUpOrder) {
                        navigationType = NAVIGATION_CHECKOUT;
                        requestGetParentOutlet();
                    } else {
                        addNewAddress();
                    }

                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission() {

        // The answer arrives in onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
        requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);

    }

    private void addNewAddress() {

        // The flag is set before leaving so onHiddenChanged resumes checkout on return; the
        // location screen opens for a new address at position 0.
        shouldNavToCheckOut = true;
        Bundle extra = new Bundle();
        extra.putBoolean("deliveryAddrsIsUpdating", false);
        extra.putInt("deliveryAddrsPosition", 0);
        navToLocationFragment(extra);
    }

    public void requestPromotionDeliveryOrder() {

        // The static response is cleared first because showPromotionDeliveryOrderResults reads it;
        // the order body is built from the cart at the moment of the call.
        DOrders_WebHit_Post_pickupOutlet.responseObject = null;

        DOrders_WebHit_Post_pickupOutlet mWebHit = new DOrders_WebHit_Post_pickupOutlet();
        mWebHit.pickOutletBranch(getActivity(), new IWebCallback() {

            @Override
            public void onWebException(Exception ex) {
                // The raw exception message is shown as it is, without network message mapping.
                String message = ex.getMessage();
                showPromotionDeliveryOrderResults(false, message);
            }

            @Override
            public void onWebResult(boolean isSuccess, String message) {
                showPromotionDeliveryOrderResults(isSuccess, message);
            }
        }, createOrderFromCart());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout's root parameters are not applied.
        View v = inflater.inflate(R.layout.fragment_cart, null);

        try {
            iNavBarUpdateListener = (INavBarUpdateListener) getActivity();
            iNavBarUpdateListener.setNavBarTitle(this.getActivity().getResources().getString(R.string.frg_cart));
            iNavBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
            iNavBarUpdateListener.setEditBtnVisibility(View.GONE);
            iNavBarUpdateListener.setToolBarVisibility(View.VISIBLE);
            iNavBarUpdateListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: initData creates the loader and lists that loadData uses, bindViews must
        // bind views before loadData fills them, and showAddress then resets the address to the
        // default one.
        initData();
        bindViews(v);
        loadData();
        showAddress();

        // The watcher is added after loadData set the text, so the first fill is not saved again;
        // later reloads do trigger it.
        edtRequests.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is not saved, so clearing the field leaves the previous request
                // stored in the cart.
                if (edtRequests.length() > 0) {
                    AppConfig.getInstance().mCart.setOutletSpecialRequest(edtRequests.getText().toString());
                    AppConfig.getInstance().saveCart();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.frg_cart_txv_addmore:

                CleverTapHelperUtility.getInstance().ctAddMoreItems();

                // If the outlet detail screen sits just below the cart, going back to it is
                // enough; otherwise the outlet is fetched and a new detail screen opened.
                if (returnStackFragmentTag().equalsIgnoreCase("DOutletDetailFragment")) {

                    if (getActivity() != null && isAdded()) {

                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }

                } else {

                    navigationType = NAVIGATION_DOUTLETS;
                    requestGetParentOutlet();
                }
                break;

            case R.id.frg_cart_ll_delivery:
                setIsPickUp(false);
                break;

            case R.id.frg_cart_ll_pickup:
                setIsPickUp(true);
                break;

            case R.id.frg_cart_ll_footermain_cntnr:
                AppConfig.getInstance().closeKeyboard(getActivity());
                break;

            case R.id.frg_cart_rl_continue:

                // Continue needs an order type; without one a prompt asks the user to choose.
                if (rdbPickup.isChecked() || rdbDelivery.isChecked()) {

                    CleverTapHelperUtility.getInstance().ctConfirmingCart(edtRequests.getText().toString(),
                            AppConfig.getInstance().mCart.getCartSize(),
                            AppConfig.getInstance().mCart.getCartAmount());


                    Log.d("cartFrga", "onClick: index " + addressIndex);
                    Log.d("cartFrga", "onClick: id " + addressId);

                    // A selected address skips the location and permission checks and goes
                    // straight to fetching the outlet for checkout.
                    if (addressId >= 0) {//this if used to check if default address is created or not

                        navigationType = NAVIGATION_CHECKOUT;
                        requestGetParentOutlet();
                    } else {

                        // Without an address, location must be on and permission granted. Then
                        // pick-up fetches the outlet for checkout and delivery opens the address
                        // screen; otherwise a bottom sheet asks the user.
                        if (AppConfig.getInstance().isLocationEnabled(getActivity())) {

                            if (AppConfig.getInstance().checkPermission(getActivity())) {

                                if (isPickUpOrder) {
                                    navigationType = NAVIGATION_CHECKOUT;
                                    requestGetParentOutlet();

                                } else {
                                    addNewAddress();
                                }

                            } else {
                                // Allow asks for permission if location is on, otherwise opens
                                // location settings with code 94, which onActivityResult handles.
                                showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                                    @Override
                                    public void callConfirmationDialogPositive() {
                                        AppConfig.getInstance();
                                        if (AppConfig.isLocationEnabled(getContext())) {

                                            requestPermission();
                                        } else {
                                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                                    94);
                                        }

                                    }

                                    @Override
                                    public void callConfirmationDialogNegative() {

                                    }
                                });

                            }

                        } else {

                            // Location is off here; Allow re-checks and either asks for permission
                            // or opens location settings with code 94.
                            showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                                @Override
                                public void callConfirmationDialogPositive() {
                                    AppConfig.getInstance();
                                    if (AppConfig.isLocationEnabled(getContext())) {

                                        requestPermission();
                                    } else {
                                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                                94);
                                    }

                                }

                                @Override
                                public void callConfirmationDialogNegative() {

                                }
                            });

                        }

                    }

                } else {
                    showAlertDialog(null, this.getString(R.string.cartfrg_select_ordertype), null, null, false, true, null);
                }
                break;

            case R.id.frg_cart_ll_yes:
                setDisposables(true);
                break;

            case R.id.frg_cart_ll_no:
                setDisposables(false);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array means the request was interrupted, so nothing is done.
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    if (isPickUpOrder) {
                        navigationType = NAVIGATION_CHECKOUT;
                        requestGetParentOutlet();
                    } else {
                        addNewAddress();
                    }
                } else {

                    // Denied and no rationale to show: unless the never-ask flag is set, the app's
                    // settings page opens with code 93 so the user can grant the permission there.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {

                        if (AppConfig.getInstance().mUser.isNeverAskActive) {

                            AppConfig.getInstance().mUser.setNeverAskActive(true);
                        } else {
                            Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.telsarel.TelsaRel"));
                            startActivityForResult(myAppSettings, 93);
                        }

                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showGetParentOutletResult(boolean isSuccessFull, String message) {

        // Without an activity the fragment cannot navigate, so the loader is stopped and handling
        // ends here.
        if (getActivity() == null || !isAdded()) {
            progressDilogue.stopiOSLoader();
            showAlertDialog(null, message, null, null, false, true, null);
            return;
        }

        if (isSuccessFull) {

            if (DOutlets_WebHit_Get_GetOutlets_B.responseObject != null && DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData() != null && DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().size() > 0) {

                if (navigationType == NAVIGATION_DOUTLETS) {

                    progressDilogue.stopiOSLoader();
                    // The first returned outlet is copied into AppConfig for the detail screen,
                    // with a fixed delivery-time text and favourite set when the value is 1.
                    AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo(
                            DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getId(),
                            DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getName(),
                            DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getTitle(),
                            DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getImage(),
                            DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getLogo(),
                            DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getDeliveryCharges(),
                            DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getMinOrderCharges(),
                            "60 - 80 mins",
                            DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getDeliveryOperateStatus(),
                            DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getIsFavorite() == 1,
                            DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).isPickup());
                    navToDOutletDetailFragment();

                } else if (navigationType == NAVIGATION_CHECKOUT) {

                    // Pick-up leaves the loader running and posts the order; the post's reply
                    // stops it.
                    if (isPickUpOrder) {

                        //Checkout
                        requestPromotionDeliveryOrder();

                    } else {
                        //Checkout
                        progressDilogue.stopiOSLoader();
                        // Delivery opens checkout with the outlet's delivery charge, but only when
                        // the cart amount reaches the outlet's minimum order; below it nothing
                        // more happens after the loader stops.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ordrDisposables", rdbYes.isChecked());
                        bundle.putString("ordrRequests", edtRequests.getText().toString());
                        bundle.putBoolean("ordrType", isPickUpOrder);
                        bundle.putDouble("ordrDeliveryFee", DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getDeliveryCharges());
                        if (AppConfig.getInstance().mCart.getCartAmount() >= DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getMinOrderCharges()) {

                            navToCheckOutFragment(bundle);

                        }
                    }

                } else {

                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null, "Order must be atleast " + AppConfig.getInstance().priceToCurrLang(DOutlets_WebHit_Get_GetOutlets_B.responseObject.getData().get(0).getMinOrderCharges()), null, null, false, true, null);
                }
            }
        } else {

            // Failed fetch: the message is shown and no screen opens.
            progressDilogue.stopiOSLoader();
            showAlertDialog(null, message, null, null, false, true, null);
        }
    }

    private void showContextualAlertDialog(boolean isCancelable,
                                           CustomAlertConfirmationInterface callback) {

        // Bottom sheet with the location prompt layout and Allow and Not now buttons; the callback
        // decides what Allow does.
        RelativeLayout rlDlg = (RelativeLayout) getLayoutInflater().inflate(R.layout.location_permission_layout, null);
        bottomSheetDialog = new CustomBottomSheetDialog(getActivity(),
                getContext().getResources().getString(R.string.button_text_allow),
                getContext().getResources().getString(R.string.btn_not_now),
                true,
                callback,
                rlDlg);
        bottomSheetDialog.show();
        bottomSheetDialog.setCancelable(isCancelable);
    }

}
