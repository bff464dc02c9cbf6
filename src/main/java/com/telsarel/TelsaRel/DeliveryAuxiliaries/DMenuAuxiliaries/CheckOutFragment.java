/*
 * Runs the checkout screen. It turns the shared cart in AppConfig into an order summary with
 * subtotal, delivery fee, savings, an optional wallet deduction and a total, and it lets the user
 * choose a delivery address and a payment row before submitting. onCreateView calls initiate,
 * bindViews and populateOrderItemsList in that order, then loads payment rows through one of two
 * web services picked by the user's app id. Checkout builds a DModel_Order with
 * createOrderFromCart and posts it to one of four order endpoints, and each result handler reads
 * that endpoint's static responseObject. Other screens are pushed with add and hide, so this
 * fragment keeps its state and onHiddenChanged refreshes it on return.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.CheckOut_Webhit_Get_AddVistaMoneyCard;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.CheckOut_Webhit_Get_UserWalletAmount;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.CheckOut_Webhit_Get_getStripePaymentMethods;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.CheckOut_Webhit_Get_getVistaSavedCards;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_MenusPromotions;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.DModel_OrderSummary;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.OrderSummaryListAdapter;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.RejectedItemsAlertDialog;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.VistaMoneyWebViewFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices.DModel_Order;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices.DOrders_WebHit_Post_createPromotionDeliveryOrder;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices.DOrders_WebHit_Post_createpickupOrder;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices.DOrders_Webhit_Post_createVistaMoneyOrder;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices.DOrders_Webhit_Post_createVistaMoneyPickupOrder;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.AddressesFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.LocationFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Get_getDeliveryAddresses;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Get_setDefaultDeliveryAddresses;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.CustomToast;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.ExpandableHeightListView;
import com.telsarel.TelsaRel.Utils.GPSTracker;
import com.telsarel.TelsaRel.Utils.IDialogCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own View.OnClickListener, so every view registered with this listener lands
 * in the one onClick switch keyed on view id. The registrations happen in bindViews and in
 * BalanceUI, and that switch must list the same ids.
 */
public class CheckOutFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. The two
     * settings screens opened from this fragment use 93 and 94 instead, and onActivityResult
     * matches those.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set by showOrderProcessingDialog and kept as a field so the order result handlers, the
     * rejected-items dialog and the address dialog can all dismiss it when a flow ends. It is null
     * until first shown, which is why every dismiss is guarded.
     */
    OrderProcessingDialog orderProcessingDialog;
    /**
     * Kept so showAddCreditCardDialog can dismiss a previous instance before it opens a new one,
     * which keeps at most one add-card dialog on screen.
     */
    AddCreditCardDialog addCreditCardDialog;
    INavBarUpdateListener navBarListener;
    /**
     * Set by showContextualAlertDialog each time the location bottom sheet is shown.
     */
    CustomBottomSheetDialog contextualAlertDialog;
    /**
     * Row with the wallet deduction in the totals. BalanceUI and populateOrderItemsList show it
     * only while balanceCheckBox is checked.
     */
    LinearLayout walletContainer;
    CheckBox balanceCheckBox;
    ImageView balanceIcon;
    /**
     * balanceText shows the wallet balance from requestUserWalletAmount, and balanceInvoiceText
     * shows the amount actually deducted, which populateOrderItemsList caps at the order total.
     */
    TextView usesBalanceText,balanceText,balanceInvoiceText;
    /**
     * Tappable wrapper around the wallet checkbox. BalanceUI attaches or removes this fragment as
     * its click listener, and that is the only way the checkbox changes state.
     */
    RelativeLayout balanceCheckContainer;
    // wallet balance applied to the current order
    double walletUsed=0;
    /**
     * Copy of the checkbox state, taken on each tap of the wallet row. The checkout branch of
     * onClick reads it to choose between "partial", "wallet" and "card".
     */
    boolean useBalance=false;
    /**
     * addressIndex is an index into AppConfig.mDeliveryAddresses and addressId is that entry's id.
     * Both are -1 when no address is chosen. showAddress sets them, and addressIndex >= 0 is what
     * lets delivery checkout go on to address confirmation.
     */
    private int addressId, addressIndex;
    /**
     * orderPrice is the cart amount read once in initiate, and deliveryCharges comes from the
     * arguments. orderSavings comes from getSavingsPromoSxgyf, while b1g1fSavings is summed per
     * promotion and only displayed. orderBalance is the wallet balance from the server.
     * totalPayable is orderPrice plus deliveryCharges minus orderSavings, less the wallet part.
     * lat and lng hold the GPS fix taken in initiate.
     */
    private double b1g1fSavings, deliveryCharges, lat, lng, orderBalance, orderPrice, orderSavings, totalPayable;
    private ExpandableHeightListView lsvCartItems, lsvPaymentMethods;
    /**
     * Summary rows rebuilt by populateOrderItemsList. They also feed OrderProcessingDialog, which
     * showOrderProcessingDialog refuses to open while this list is empty.
     */
    private ArrayList<DModel_OrderSummary> lstSavedItems;
    /**
     * outletId comes from the arguments and defaults to -1. selectedPosition is the index of the
     * chosen row in lstPaymentMethods. Every list builder sets it to a valid row, and a negative
     * value only produces the select-payment alert at checkout.
     */
    private int outletId, selectedPosition;
    private LinearLayout llDelivery, llDeliveryDetailsCntnr, llMainCntnr;
    private LinearLayout llPickup;
    private LinearLayout llPickUpDetailsCntnr;
    /**
     * Rebuilt from scratch by each payment result builder. The last entry is always the cash row
     * or the pickup no-cash row. The card type text of each entry drives all branching, including
     * the placeholder label with a trailing space.
     */
    private List<DModel_PaymentMethod> lstPaymentMethods;
    /**
     * Readable names of items the server refused. The "422" branches of the result handlers fill
     * it, and RejectedItemsAlertDialog displays it.
     */
    private List<String> lstRejectedList;
    private OrderSummaryListAdapter cartListAdapter;
    private PaymentMethodAdapter paymentMethodAdapter;
    private ProgressDilogue progressDilogue;
    private RadioButton rdbDelivery;
    private RadioButton rdbPickup;
    /**
     * rlCheckoutCntnr holds the checkout bar. It is hidden for an empty cart and revealed once the
     * payment rows have been built.
     */
    private RelativeLayout rlCheckoutCntnr,rlDeliveryFee;
    private RelativeLayout rlCheckout;
    /**
     * Request fields copied into the order metadata by createOrderFromCart. setPaymentMethodValues
     * fills the card fields just before a submit. initiate starts them all as empty strings, and
     * strOutletLatLng is used as-is for the map directions.
     */
    private String strCardId, strCardToken, strCustomerId, strDisposables, strIsRecurring, strOutletLatLng;
    /**
     * strPaymentMethod starts as "cash_on_delivery", and onClick overwrites it with "card",
     * "partial", "wallet" or "cash_on_delivery". strPromotionSxgyfId is set only when
     * getSavingsPromoSxgyf finds a qualifying tier.
     */
    private String strOutletName, strOutletNumber, strPaymentMethod, strPromotionSxgyfId, strRequests;
    /**
     * txvBtnContinue switches between the proceed and checkout labels depending on whether the
     * add-card placeholder row is selected.
     */
    private TextView txvBtnContinue,txvDeliveryAddress,txvDeliverFrom,txvContactName,txvContactNumber;
    private TextView txvUserNumber,txvOutletName,txvUserName,txvOutletNumber,txvNotFound;
    private TextView txvHowToGetThere;
    private TextView txvTotalAmount,txvSubTotal,txvSavings,txvDeliveryFee,txvUseCode,txvManagePayment,txvManageAddress,txvOrderType;
    /**
     * isCardTokenRegenerated allows one card-token regeneration per fragment instance after a
     * "402" result. isPickUpOrder comes from the arguments and selects the pickup or delivery
     * endpoints, sections and payment rows.
     */
    private boolean isCardTokenRegenerated, isPickUpOrder;

    /**
     * Resumes the add-address flow when the user returns from a settings screen. Code 94 is used
     * when location settings were opened from the contextual sheet, and code 93 when this app's
     * details page was opened after a permanent denial. With 94, nothing happens if location is
     * still off. If location is on but permission is missing, permission is requested again, and
     * the answer arrives in onRequestPermissionsResult.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (94 == requestCode) {
            AppConfig.getInstance();
            if (AppConfig.isLocationEnabled(getContext())) {
                if (!AppConfig.getInstance().checkPermission(getContext())) {
                    requestPermission();
                } else {
                    // With location and permission both in place, a location event is logged and
                    // LocationFragment opens to add an address.
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    addNewAddress();
                }
            }
        } else if (93 == requestCode) {
            // After the app details page only the permission is re-checked. If the user still has
            // not granted it, the flow stops without a message.
            if (AppConfig.getInstance().checkPermission(getContext())) {
                CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                addNewAddress();
            }
        }
    }
    /**
     * Passing true greys out the wallet option: the tap listener is removed, the box is unchecked
     * and the deduction row is hidden. Passing false makes the row tappable and coloured and keeps
     * the current check state. In both branches the CheckBox itself stays disabled, so it can only
     * change through the container tap in onClick, which toggles it and recomputes the totals.
     */
    private void BalanceUI(boolean enable){
        if(enable){
            balanceCheckContainer.setOnClickListener(null);
            balanceCheckBox.setEnabled(false);
            balanceCheckBox.setChecked(false);
            // The resources come from getActivity(), so this must run only while the fragment is
            // attached. The callers are bindViews, the wallet amount callback and the payment row
            // click handler.
            balanceIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.wallet_icon_disable));
            balanceCheckBox.setButtonTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.text_gray_light_delivery)));
            usesBalanceText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_light_delivery));
            balanceText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_light_delivery));
            walletContainer.setVisibility(View.GONE);
        }
        else {
            // Only this branch registers the container, so the wallet can be toggled only after a
            // card row is chosen while a non-zero balance is known.
            balanceCheckContainer.setOnClickListener(this);
            balanceCheckBox.setEnabled(false);
            balanceIcon.setBackground(getActivity().getResources().getDrawable(R.drawable.wallet_icon_enable));
            balanceCheckBox.setButtonTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.thm_accent_cyan)));
            usesBalanceText.setTextColor(getActivity().getResources().getColor(R.color.black));
            balanceText.setTextColor(getActivity().getResources().getColor(R.color.black));
            // This branch does not reset the box, so the deduction row is shown again to match
            // whatever check state survived.
            if(balanceCheckBox.isChecked())
                walletContainer.setVisibility(View.VISIBLE);
            else
                walletContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Opens LocationFragment to create an address rather than edit one, with position 0. It is
     * reached only after location is on and permission is granted, from onClick, onActivityResult
     * or onRequestPermissionsResult.
     */
    private void addNewAddress() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("deliveryAddrsIsUpdating", false);
        bundle.putInt("deliveryAddrsPosition", 0);
        navToLocationFragment(bundle);
    }

    /**
     * Reports whether a package is installed by asking PackageManager for its info.
     * NameNotFoundException is the only signal that it is absent.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Finds every view, then sets up the pickup or delivery sections from isPickUpOrder and the
     * outlet strings, so initiate must have run first. It hides the main container until a payment
     * result shows it, starts the wallet option greyed out and sends the wallet balance request,
     * whose answer arrives later in orderBalance.
     */
    private void bindViews(View view) {
        txvNotFound = view.findViewById(R.id.frg_checkout_txv_ntfound);
        llMainCntnr = view.findViewById(R.id.frg_checkout_ll_main_cntnr);
        rlCheckout = view.findViewById(R.id.frg_checkout_rl_checkout);
        rlCheckoutCntnr = (RelativeLayout) view.findViewById(R.id.frg_checkout_rl_checkout_cntnr);
        llDeliveryDetailsCntnr =view.findViewById(R.id.frg_checkout_ll_deliverly_details_cntnr);
        llPickUpDetailsCntnr = view.findViewById(R.id.frg_checkout_ll_pickup_details_cntnr);
        txvOrderType = view.findViewById(R.id.frg_checkout_txv_order_type);
        txvOutletName = view.findViewById(R.id.frg_checkout_pickup_txv_outlet_name);
        txvOutletNumber = view.findViewById(R.id.frg_checkout_pickup_txv_outlet_number);
        txvUserName = view.findViewById(R.id.frg_checkout_pickup_txv_user_name);
        txvUserNumber = view.findViewById(R.id.frg_checkout_pickup_txv_user_number);
        txvHowToGetThere = view.findViewById(R.id.frg_checkout_txv_how_to_get_there);
        txvDeliveryAddress = view.findViewById(R.id.frg_checkout_txv_deliver_to);
        txvDeliverFrom = view.findViewById(R.id.frg_checkout_txv_deliver_from);
        txvContactName = view.findViewById(R.id.frg_checkout_txv_user_name);
        txvContactNumber = view.findViewById(R.id.frg_checkout_txv_user_number);
        txvManageAddress = view.findViewById(R.id.frg_checkout_txv_edit_address);
        txvManagePayment = view.findViewById(R.id.frg_checkout_txv_edit_payment_method);
        txvUseCode = view.findViewById(R.id.frg_checkout_txv_use_code);
        txvSubTotal = view.findViewById(R.id.frg_checkout_txv_subtotal);
        txvSavings = view.findViewById(R.id.frg_checkout_txv_savings);
        rlDeliveryFee = view.findViewById(R.id.frg_checkout_rl_delivery_fee);
        txvDeliveryFee = view.findViewById(R.id.frg_checkout_txv_delivery_fee);
        txvTotalAmount = view.findViewById(R.id.frg_checkout_txv_total_amount);
        txvBtnContinue = view.findViewById(R.id.frg_checkout_txv_continue);
        lsvPaymentMethods = view.findViewById(R.id.frg_checkout_lsv_payment_methods);
        lsvCartItems = view.findViewById(R.id.frg_checkout_lsv_menuitems);

        walletContainer=view.findViewById(R.id.frg_checkout_ll_wallet);
        balanceCheckBox=view.findViewById(R.id.frg_checkout_balance_chkbtn);
        balanceIcon=view.findViewById(R.id.frg_checkout_balance_imv);
        usesBalanceText=view.findViewById(R.id.frg_checkout_uses_balance_txv);
        balanceText=view.findViewById(R.id.frg_checkout_balance_txv);
        balanceInvoiceText=view.findViewById(R.id.frg_checkout_txv_balance_invoice);

        balanceCheckContainer=view.findViewById(R.id.frg_checkout_rl_balance_chkbtn);

        // The main container stays hidden until showPaymentMethodResults or
        // showVistaMoneyPaymentMethodResults makes it visible, so the screen appears only once
        // payment rows exist.
        llMainCntnr.setVisibility(View.GONE);
        // Pickup hides the address section and the delivery fee row and shows the outlet and user
        // contact instead. The fee value itself still enters totalPayable in
        // populateOrderItemsList.
        if (isPickUpOrder) {
            llDeliveryDetailsCntnr.setVisibility(View.GONE);
            llPickUpDetailsCntnr.setVisibility(View.VISIBLE);
            rlDeliveryFee.setVisibility(View.GONE);
            txvOrderType.setText(getString(R.string.frg_checkout_pickup_detail));
            // The user name and number are written only when non-empty; otherwise the layout's own
            // text stays.
            if (AppConfig.getInstance().mUser.getmName() != null && AppConfig.getInstance().mUser.getmName().length() > 0) {
                txvUserName.setText(AppConfig.getInstance().mUser.getmName());
            }
            if (AppConfig.getInstance().mUser.getmPhoneNumber() != null && AppConfig.getInstance().mUser.getmPhoneNumber().length() > 0) {
                txvUserNumber.setText(AppConfig.getInstance().mUser.getmPhoneNumber());
            }
            txvOutletName.setText(strOutletName);
            txvOutletNumber.setText(strOutletNumber);
        } else {
            llDeliveryDetailsCntnr.setVisibility(View.VISIBLE);
            llPickUpDetailsCntnr.setVisibility(View.GONE);
        }
        // The delivery and pickup rows only flip the radio buttons through setDelivery. The order
        // type used for submission stays the isPickUpOrder value read in initiate.
        llDelivery = view.findViewById(R.id.frg_checkout_ll_delivery);
        llPickup = view.findViewById(R.id.frg_checkout_ll_pickup);
        llDelivery.setOnClickListener(this);
        llPickup.setOnClickListener(this);
        rdbDelivery =view.findViewById(R.id.frg_checkout_rdb_delivery);
        rdbPickup = view.findViewById(R.id.frg_checkout_rdb_pickup);
        // Checks the delivery radio regardless of isPickUpOrder, because setDelivery touches only
        // the two radio buttons.
        setDelivery(true);
        BalanceUI(true);
        rlCheckout.setOnClickListener(this);
        txvHowToGetThere.setOnClickListener(this);
        txvManageAddress.setOnClickListener(this);
        txvManagePayment.setOnClickListener(this);
        txvUseCode.setOnClickListener(this);
        // This call is asynchronous. Until it answers, orderBalance stays 0 from initiate, so
        // totals computed before then have no wallet part.
        requestUserWalletAmount();
    }

    /**
     * Builds the request body. Each promotion entry becomes one OrderDataItem with its purchased
     * and free items, promotion id and price. Each main-menu entry then becomes one OrderDataItem
     * with its sub-menu selections, an empty free list and an empty promotion id. The checkout
     * metadata comes from this fragment's fields, read at call time, so setPaymentMethodValues and
     * showAddress must have run before a submit. onCreateView also calls this once only to log the
     * JSON.
     */
    private DModel_Order createOrderFromCart() {
        DModel_Order mOrder = new DModel_Order();
        // Promotion entries are added before main-menu entries, so the order data lists all
        // promotion items first.
        for (int index = 0; index < AppConfig.getInstance().mCart.getLstPromoBgfItems().size(); index++) {
            DModel_Order.OrderDataItem mOrderData = new DModel_Order.OrderDataItem(
                    getPurchasedItemsList(index),
                    getFreeItemsList(index),
                    "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(index).getPromotion().getId(),
                    "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(index).getPromotion().getCalculatedPrice());
            mOrder.getData().getOrderData().add(mOrderData);
        }
        // Main-menu entries carry an empty promotion id and an empty free-item list. Their price
        // is the item's calculated price, not multiplied by quantity.
        for (int index = 0; index < AppConfig.getInstance().mCart.getLstMainMenuItems().size(); index++) {
            DModel_Order.OrderDataItem mOrderData = new DModel_Order.OrderDataItem(
                    getSubMenuItemsList(index), new ArrayList<>(), "",
                    "" + AppConfig.getInstance().mCart.getLstMainMenuItems().get(index).getMainMenuItem().getCalculatedPrice());
            mOrder.getData().getOrderData().add(mOrderData);
        }
        // Delivery always sends addressId with 181.0 for both coordinates. Pickup sends addressId
        // and 181.0 when an address is selected; otherwise it sends address id 0 with the GPS fix
        // from initiate. For example, pickup with addressId -1 sends id 0 and the lat and lng from
        // GPSTracker.
        double crntLatitude;
        double crntLongitude;
        int intAddressId = 0;
        if (isPickUpOrder && addressId >= 0) {
            intAddressId = addressId;
            crntLatitude = 181.0d;
            crntLongitude = 181.0d;
        } else {
            crntLatitude = lat;
            crntLongitude = lng;
        }
        // The delivery override runs after the pickup branch, so a delivery order never carries
        // the GPS fix, even when addressId is -1.
        if (!isPickUpOrder) {
            intAddressId = addressId;
            crntLatitude = 181.0d;
            crntLongitude = 181.0d;
        }
        mOrder.setRejection("list");
        mOrder.getData().setOrderMetaDataCheckOut(
                AppConfig.getInstance().mCart.getParentOutletId(),
                outletId, crntLatitude, crntLongitude, intAddressId, orderPrice, orderSavings, totalPayable, walletUsed, strRequests, strCardToken,
                strIsRecurring, strCardId, strCustomerId, strPaymentMethod, strPromotionSxgyfId, strDisposables);
        return mOrder;
    }

    /**
     * For the promotion entry at mIndex, keeps only the checked free-item choices. A checked item
     * with no sub-menus becomes one AvailFreeItem with the main menu id, item id and the
     * promotion's calculated quantity. An item with sub-menus gets one AvailFreeItem per sub-menu,
     * holding that sub-menu's id and its checked sub-item ids joined by commas, and a sub-menu
     * with nothing checked is dropped.
     */
    private ArrayList<DModel_Order.AvailFreeItem> getFreeItemsList(int mIndex) {
        ArrayList<DModel_Order.AvailFreeItem> lstAvailFreeItems = new ArrayList<>();
        for (int index = 0; index < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().size(); index++) {
            if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).isChecked()) {
                if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getSubMenu().size() > 0) {
                    for (int a = 0; a < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getSubMenu().size(); a++) {
                        DModel_Order.AvailFreeItem mAvailFreeItem = new DModel_Order.AvailFreeItem(
                                "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getMainMenu().getId(),
                                "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getId(), "", "",
                                AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getPromotion().getCalculatedQuantity());
                        // Joins checked sub-item ids with commas and no trailing comma. With ids 7
                        // and 12 checked the result is "7,12"; with nothing checked it stays "",
                        // and the entry is then skipped below.
                        String strItemIds = "";
                        for (int b = 0; b < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getSubMenu().get(a).getSubMenuItems().size(); b++) {
                            if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getSubMenu().get(a).getSubMenuItems().get(b).isChecked()) {
                                if (strItemIds.length() > 0) {
                                    strItemIds = strItemIds.concat(",");
                                }
                                strItemIds = strItemIds + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getSubMenu().get(a).getSubMenuItems().get(b).getId();
                            }
                        }
                        mAvailFreeItem.setSubMenuId("" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getSubMenu().get(a).getId());
                        mAvailFreeItem.setSubMenuItemIds(strItemIds);
                        if (mAvailFreeItem.getSubMenuItemIds().length() > 0) {
                            lstAvailFreeItems.add(mAvailFreeItem);
                        }
                        // Fallback after the last sub-menu: if the whole result list is still
                        // empty, a bare item without sub-menu data is added so the chosen item is
                        // still sent. The test looks at the whole list, so once an earlier item
                        // has added entries, later items get no fallback.
                        if (a == AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getSubMenu().size() - 1 && lstAvailFreeItems.size() == 0) {
                            lstAvailFreeItems.add(new DModel_Order.AvailFreeItem(
                                    "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getMainMenu().getId(),
                                    "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getId(), "", "",
                                    AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getPromotion().getCalculatedQuantity()));
                        }
                    }
                } else {
                    lstAvailFreeItems.add(new DModel_Order.AvailFreeItem(
                            "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getMainMenu().getId(),
                            "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForFree().get(index).getId(), "", "",
                            AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getPromotion().getCalculatedQuantity()));
                }
            }
        }
        return lstAvailFreeItems;
    }

    /**
     * The purchase-side counterpart of getFreeItemsList for the promotion at mIndex. It produces
     * PurchasedItem objects with the same grouping per sub-menu, comma-joined ids, skipping of
     * empty selections and whole-list fallback.
     */
    private ArrayList<DModel_Order.PurchasedItem> getPurchasedItemsList(int mIndex) {
        ArrayList<DModel_Order.PurchasedItem> lstPurchasedItems = new ArrayList<>();
        for (int index = 0; index < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().size(); index++) {
            if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).isChecked()) {
                if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getSubMenu().size() > 0) {
                    for (int a = 0; a < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getSubMenu().size(); a++) {
                        DModel_Order.PurchasedItem mPurchasedItem = new DModel_Order.PurchasedItem(
                                "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getMainMenu().getId(),
                                "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getId(), "", "",
                                AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getPromotion().getCalculatedQuantity());
                        String strItemIds = "";
                        for (int b = 0; b < AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getSubMenu().get(a).getSubMenuItems().size(); b++) {
                            if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getSubMenu().get(a).getSubMenuItems().get(b).isChecked()) {
                                if (strItemIds.length() > 0) {
                                    strItemIds = strItemIds.concat(",");
                                }
                                strItemIds = strItemIds + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getSubMenu().get(a).getSubMenuItems().get(b).getId();
                            }
                        }
                        mPurchasedItem.setSubMenuId("" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getSubMenu().get(a).getId());
                        mPurchasedItem.setSubMenuItemIds(strItemIds);
                        // A sub-menu with no checked sub-items gives an empty id string, and its
                        // entry is not added.
                        if (mPurchasedItem.getSubMenuItemIds().length() > 0) {
                            lstPurchasedItems.add(mPurchasedItem);
                        }
                        // As on the free side, this fires only while the whole list is still empty
                        // after the last sub-menu of a checked item.
                        if (a == AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getSubMenu().size() - 1 && lstPurchasedItems.size() == 0) {
                            lstPurchasedItems.add(new DModel_Order.PurchasedItem(
                                    "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getMainMenu().getId(),
                                    "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getId(), "", "",
                                    AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getPromotion().getCalculatedQuantity()));
                        }
                    }
                } else {
                    lstPurchasedItems.add(new DModel_Order.PurchasedItem(
                            "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getMainMenu().getId(),
                            "" + AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getItemsForPurchase().get(index).getId(), "", "",
                            AppConfig.getInstance().mCart.getLstPromoBgfItems().get(mIndex).getPromotion().getCalculatedQuantity()));
                }
            }
        }
        return lstPurchasedItems;
    }

    /**
     * Returns the saving from the cart's PromoSxgyfItem. It returns 0 when that item is absent,
     * has no data, cannot be availed or has no tiers. Tiers are scanned from last to first, and
     * the first whose getYf does not exceed the main-menu amount wins. That tier saves getYf minus
     * spendX, and its promotion id goes into strPromotionSxgyfId. Example: tiers (spendX 40, getYf
     * 50) and (80, 100) with an amount of 70; the second tier fails, the first matches and the
     * saving is 10.
     */
    private double getSavingsPromoSxgyf() {
        List<RModel_MenusPromotions.PromotionSxgyfItem> lstSxgyf = new ArrayList<>();
        double savings_SXGYF = 0.0d;
        // All four conditions must hold for any tier to be considered. If one fails, the tier list
        // stays empty and the method returns 0.0 without touching strPromotionSxgyfId.
        if (!(AppConfig.getInstance().mCart.getPromoSxgyfItem() == null || AppConfig.getInstance().mCart.getPromoSxgyfItem().getData() == null || !AppConfig.getInstance().mCart.getPromoSxgyfItem().getData().isCanAvail() || AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().size() <= 0)) {
            for (int index = 0; index < AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().size(); index++) {
                lstSxgyf.add(AppConfig.getInstance().mCart.getPromoSxgyfItem().getPromotionSxgyf().get(index));
            }
        }
        // The threshold is compared against getMainMenuItemsAmount, not against orderPrice or the
        // total with delivery.
        double cartAmount = AppConfig.getInstance().mCart.getMainMenuItemsAmount();
        if (lstSxgyf.size() > 0) {
            // Scanning from the end means a later tier beats an earlier one whenever both qualify.
            // With tiers in ascending getYf order, this picks the highest qualifying tier.
            for (int index = lstSxgyf.size() - 1; index >= 0; index--) {
                if (cartAmount >= lstSxgyf.get(index).getGetYf()) {
                    savings_SXGYF = lstSxgyf.get(index).getGetYf() - lstSxgyf.get(index).getSpendX();
                    strPromotionSxgyfId = "" + AppConfig.getInstance().mCart.getPromoSxgyfItem().getId();
                    break;
                }
            }
        }
        return savings_SXGYF;
    }

    /**
     * Builds PurchasedItem entries for the main-menu cart entry at mIndex. Each sub-menu selection
     * group gives one entry with its checked sub-item ids joined by commas, and a group with
     * nothing checked is skipped. An entry with no groups gives a single bare item, and if every
     * group is empty a bare item is added after the last group.
     */
    private ArrayList<DModel_Order.PurchasedItem> getSubMenuItemsList(int mIndex) {
        ArrayList<DModel_Order.PurchasedItem> lstPurchasedItems = new ArrayList<>();
        if (AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getLstSubMenuItems().size() > 0) {
            for (int index = 0; index < AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getLstSubMenuItems().size(); index++) {
                DModel_Order.PurchasedItem mPurchasedItem = new DModel_Order.PurchasedItem(
                        "" + AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getMainMenuId(),
                        "" + AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getMainMenuItem().getId(),
                        "", "",
                        AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getMainMenuItem().getCalculatedQuantity());
                String strItemIds = "";
                if (AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getLstSubMenuItems().size() > 0) {
                    for (int a = 0; a < AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getLstSubMenuItems().get(index).getSubMenuItems().size(); a++) {
                        if (AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getLstSubMenuItems().get(index).getSubMenuItems().get(a).isChecked()) {
                            if (strItemIds.length() > 0) {
                                strItemIds = strItemIds.concat(",");
                            }
                            strItemIds = strItemIds + AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getLstSubMenuItems().get(index).getSubMenuItems().get(a).getId();
                        }
                        // The sub-menu id is overwritten for every sub-item, so the entry ends up
                        // with the sub-menu id of the group's last sub-item, checked or not.
                        mPurchasedItem.setSubMenuId("" + AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getLstSubMenuItems().get(index).getSubMenuItems().get(a).getSubMenuId());
                    }
                }
                mPurchasedItem.setSubMenuItemIds(strItemIds);
                // A group with nothing checked leaves strItemIds empty and is not added.
                if (mPurchasedItem.getSubMenuItemIds().length() > 0) {
                    lstPurchasedItems.add(mPurchasedItem);
                }
                // Fallback when no group had any checked sub-item: one bare item with the quantity
                // and no sub-menu data, added after the last group.
                if (index == AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getLstSubMenuItems().size() - 1 && lstPurchasedItems.size() == 0) {
                    lstPurchasedItems.add(new DModel_Order.PurchasedItem(
                            "" + AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getMainMenuId(),
                            "" + AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getMainMenuItem().getId(),
                            "", "",
                            AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getMainMenuItem().getCalculatedQuantity()));
                }
            }
        } else {
            // Items without sub-menu groups are sent as a single bare entry carrying the main menu
            // id, item id and calculated quantity.
            lstPurchasedItems.add(new DModel_Order.PurchasedItem(
                    "" + AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getMainMenuId(),
                    "" + AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getMainMenuItem().getId(),
                    "", "",
                    AppConfig.getInstance().mCart.getLstMainMenuItems().get(mIndex).getMainMenuItem().getCalculatedQuantity()));
        }
        return lstPurchasedItems;
    }

    /**
     * Builds the masked label for card rows from the ends-in string resource and the last digits.
     * With "4242" the English form ends in " **4242", while the Arabic form places the digits
     * before the stars as "4242**".
     */
    private String getcardEndingDigits(String strNumber) {
        String strResult = "";
        if (AppConfig.getInstance().isAppLangArabic) {
            strResult = strResult.concat(getString(R.string.frg_checkout_card_ends_in)).concat(" ").concat(strNumber).concat("**");
        } else {
            strResult = strResult.concat(getString(R.string.frg_checkout_card_ends_in)).concat(" **").concat(strNumber);
        }
        return strResult;
    }

    /**
     * Resets all per-screen state, then reads the arguments bundle and takes one GPS fix. The
     * bundle supplies the disposables flag, order type, outlet data, requests text and delivery
     * fee. Without arguments the order defaults to pickup with outletId -1; with arguments, a
     * missing "ordrType" means delivery. orderPrice is read from the cart here and is not
     * recomputed by later totals.
     */
    private void initiate() {
        progressDilogue = new ProgressDilogue();
        lstSavedItems = new ArrayList<>();
        lstRejectedList = new ArrayList<>();
        selectedPosition = -1;
        isCardTokenRegenerated = false;
        isPickUpOrder = true;
        lstPaymentMethods = new ArrayList<>();
        strDisposables = "";
        strRequests = "";
        strCardToken = "";
        strCardId = "";
        strIsRecurring = "";
        strCustomerId = "";
        strOutletName = "";
        strOutletNumber = "";
        strOutletLatLng = "";
        strPaymentMethod = "cash_on_delivery";
        outletId = -1;
        deliveryCharges = 0.0;
        orderBalance = 0.0;
        selectedPosition = 0;
        strPromotionSxgyfId = "";
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // The boolean flag becomes the string "yes" or "no" that createOrderFromCart sends.
            strDisposables = mBundle.getBoolean("ordrDisposables") ? "yes" : "no";
            // getBoolean with a default of false overrides the pickup default set above whenever
            // arguments exist.
            isPickUpOrder = mBundle.getBoolean("ordrType", false);
            strOutletLatLng = mBundle.getString("outletLatLng");
            outletId = mBundle.getInt("outletId");
            strOutletName = mBundle.getString("outletName");
            strOutletNumber = mBundle.getString("outletNumber");
            strRequests = mBundle.getString("ordrRequests");
            // Without "ordrDeliveryFee", getDouble returns 0.0, so the total has no fee.
            deliveryCharges = mBundle.getDouble("ordrDeliveryFee");
        }
        Log.d("intiat","initiate id: "+outletId);
        Log.d("intiat","initiate name: "+strOutletName);
        Log.d("intiat","initiate no: "+strOutletNumber);
        Log.d("intiat","initiate latlng: "+strOutletLatLng);
        // Covers the case with no arguments, where strDisposables is still empty, so the order
        // always carries "yes" or "no".
        if (strDisposables.length() == 0) {
            strDisposables = strDisposables.concat("no");
        }
        // orderPrice is taken once from the cart. Wallet and payment changes later only affect
        // totalPayable.
        orderPrice = AppConfig.getInstance().mCart.getCartAmount();
        orderSavings = 0.0d;
        b1g1fSavings = 0.0;
        totalPayable = 0.0d;
        addressIndex = -1;
        addressId = -1;
        // The GPS fix is taken once here. createOrderFromCart sends it only for pickup orders
        // without a selected address.
        GPSTracker.getInstance(getContext()).getLocation();
        lat = GPSTracker.getInstance(getContext()).getLatitude();
        lng = GPSTracker.getInstance(getContext()).getLongitude();
    }

    /**
     * Pushes DAllCreditCardsFragment over this one in the main content frame with a back stack
     * entry. It hides this fragment instead of replacing it, so the state here survives and
     * onHiddenChanged(false) runs when the back stack pops.
     */
    private void navToDAllCreditCardsFragment(Bundle mBundle) {
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        DAllCreditCardsFragment mFragment = new DAllCreditCardsFragment();
        mFragment.setArguments(mBundle);
        mFragmentTransaction.add(R.id.main_act_content_frame, mFragment, "DAllCreditCardsFragment");
        mFragmentTransaction.addToBackStack("DAllCreditCardsFragment");
        mFragmentTransaction.hide(this);
        mFragmentTransaction.commit();
    }

    /**
     * Pushes the single-card entry screen the same way: added over this fragment and hidden, with
     * a back stack entry.
     */
    private void navToDCreditCardFragment(Bundle mBundle) {
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        DCreditCardFragment mFragment = new DCreditCardFragment();
        mFragment.setArguments(mBundle);
        mFragmentTransaction.add(R.id.main_act_content_frame, mFragment, "DCreditCardFragment");
        mFragmentTransaction.addToBackStack("DCreditCardFragment");
        mFragmentTransaction.hide(this);
        mFragmentTransaction.commit();
    }

    /**
     * If the maps app is installed, opens a geo: query with the outlet coordinates followed by the
     * outlet name in parentheses. Otherwise builds a web directions URL with api=1 and the
     * coordinates as the destination, and opens it with ACTION_VIEW in whatever app handles it.
     * strOutletLatLng is used exactly as received in the arguments.
     */
    private void navToGoogleMaps() {
        if (appInstalledOrNot("com.google.android.apps.maps")) {
            startActivity(
                    new Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri.parse(
                                    "geo:0,0?q="
                                            + strOutletLatLng
                                            + " "
                                            + "(" + strOutletName + ")"
                            )
                    )
            );
        } else {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("https")
                    .authority("www.google.com")
                    .appendPath("maps")
                    .appendPath("dir")
                    .appendPath("")
                    .appendQueryParameter("api", "1")
                    .appendQueryParameter("destination", strOutletLatLng);
            String url = builder.build().toString();
            Log.d("Directions", url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * Pushes LocationFragment with the given bundle, hiding this fragment so it can be shown again
     * from the back stack.
     */
    private void navToLocationFragment(Bundle mBundle) {
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        LocationFragment mFragment = new LocationFragment();
        mFragment.setArguments(mBundle);
        mFragmentTransaction.add(R.id.main_act_content_frame, mFragment, "LocationFragment");
        mFragmentTransaction.addToBackStack("LocationFragment");
        mFragmentTransaction.hide(this);
        mFragmentTransaction.commit();
    }

    /**
     * Recomputes and redraws the whole summary from the cart and the current wallet choice. It
     * runs at creation, on each wallet toggle and on each payment row tap. It rebuilds the rows,
     * re-sums promotion savings by calculation type, recomputes the totals and the wallet part,
     * and then calls showAddress(-1), which reselects the default address. An empty cart shows the
     * not-found text instead.
     */
    private void populateOrderItemsList() {
        progressDilogue.stopiOSLoader();
        if(balanceCheckBox.isChecked()){
            walletContainer.setVisibility(View.VISIBLE);
        }else {
            walletContainer.setVisibility(View.GONE);
        }
        // The rows and b1g1fSavings are rebuilt from zero on every call, so repeated toggles never
        // add the same savings twice.
        lstSavedItems = new ArrayList<>();
        b1g1fSavings = 0.0;
        // Each row's amount is the calculated price times the calculated quantity; for example,
        // price 12.5 and quantity 2 give 25.0.
        for (int index = 0; index < AppConfig.getInstance().mCart.getLstPromoBgfItems().size(); index++) {
            lstSavedItems.add(new DModel_OrderSummary(
                    AppConfig.getInstance().mCart.getLstPromoBgfItems().get(index).getPromotion().getId(),
                    AppConfig.getInstance().mCart.getLstPromoBgfItems().get(index).getPromotion().getCalculatedQuantity(),
                    AppConfig.getInstance().mCart.getLstPromoBgfItems().get(index).getPromotion().getName(), "",
                    AppConfig.getInstance().mCart.getLstPromoBgfItems().get(index).getPromotion().getCalculatedPrice()
                            * (double) AppConfig.getInstance().mCart.getLstPromoBgfItems().get(index).getPromotion().getCalculatedQuantity()));
            // The calculation type picks which AppConfig savings helper to use.
            // "generalwithbasepricezero" and "basepricezero" have their own helpers, and every
            // other type is treated as the B1g1f case.
            if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(index).getPromotion().getCalculationType().equalsIgnoreCase("generalwithbasepricezero")) {
                b1g1fSavings += AppConfig.getInstance().getSavingsForPromoGWBPZ(index);
            }
            else if (AppConfig.getInstance().mCart.getLstPromoBgfItems().get(index).getPromotion().getCalculationType().equalsIgnoreCase("basepricezero")) {
                b1g1fSavings += AppConfig.getInstance().getSavingsForPromoZBP(index);
            } else {
                b1g1fSavings += AppConfig.getInstance().getSavingsForPromoB1g1f(index);
            }
        }
        // Main-menu rows come after the promotion rows, in the same order createOrderFromCart
        // uses.
        for (int index = 0; index < AppConfig.getInstance().mCart.getLstMainMenuItems().size(); index++) {
            lstSavedItems.add(new DModel_OrderSummary(
                    AppConfig.getInstance().mCart.getLstMainMenuItems().get(index).getMainMenuItem().getId(),
                    AppConfig.getInstance().mCart.getLstMainMenuItems().get(index).getMainMenuItem().getCalculatedQuantity(),
                    AppConfig.getInstance().mCart.getLstMainMenuItems().get(index).getMainMenuItem().getName(), "",
                    AppConfig.getInstance().mCart.getLstMainMenuItems().get(index).getMainMenuItem().getCalculatedPrice()
                            * (double) AppConfig.getInstance().mCart.getLstMainMenuItems().get(index).getMainMenuItem().getCalculatedQuantity()));
        }
        // Example: price 50 plus fee 5 minus a saving of 10 gives 45. With the box checked and a
        // balance of 20, 45 >= 20, so 20 is deducted and 25 remains. With a balance of 60, only 45
        // is deducted and 0 remains. Unchecked, walletUsed becomes 0 and the full 45 stays
        // payable. walletUsed is the value createOrderFromCart sends.
        walletUsed=orderBalance;
        orderSavings = getSavingsPromoSxgyf();
        // Only orderSavings is subtracted here. b1g1fSavings is added to the displayed savings but
        // not to this total.
        totalPayable = orderPrice + deliveryCharges - orderSavings;
        if(balanceCheckBox.isChecked()){

            if(totalPayable>=walletUsed) {
                Log.d("CheckOut","if: ");
                totalPayable = totalPayable - walletUsed;

                balanceInvoiceText.setText("- "+AppConfig.getInstance().priceToCurrLang(walletUsed));
            }
            else if(walletUsed>totalPayable){
                walletUsed = walletUsed - totalPayable;
                balanceInvoiceText.setText("- "+AppConfig.getInstance().priceToCurrLang(totalPayable));
                walletUsed = totalPayable;
                totalPayable = 0;
                Log.d("CheckOut","else: "+totalPayable);
            }
        }
        else{
            walletUsed=0;
        }
        if (lstSavedItems != null && lstSavedItems.size() > 0) {
            // A fresh adapter is set on every recompute. The list is expanded to full height so
            // all rows show inside the outer scroll.
            cartListAdapter = new OrderSummaryListAdapter(getActivity(), lstSavedItems, false);
            lsvCartItems.setAdapter(cartListAdapter);
            lsvCartItems.setExpanded(true);

            txvSubTotal.setText(AppConfig.getInstance().priceToCurrLang(orderPrice));
            txvDeliveryFee.setText(AppConfig.getInstance().priceToCurrLang(deliveryCharges));
            // The displayed savings combine the tier saving and the per-promotion savings,
            // although totalPayable used only the tier saving.
            txvSavings.setText(AppConfig.getInstance().priceToCurrLang(orderSavings + b1g1fSavings));
            txvTotalAmount.setText(" " + AppConfig.getInstance().priceToCurrLang(totalPayable));

            // Passing -1 selects the default address, so any address previously chosen by position
            // is replaced by the default on every recompute.
            showAddress(-1);

            rlCheckoutCntnr.setVisibility(View.VISIBLE);
            txvNotFound.setVisibility(View.GONE);
        } else {
            llMainCntnr.setVisibility(View.GONE);
            rlCheckoutCntnr.setVisibility(View.GONE);

            txvNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server for a page where a card can be added and opens it in
     * VistaMoneyAddCardWebViewFragment. onClick uses it for app id "1" when no saved cards are
     * cached. Failures and a missing URL only close the loader, with no message.
     */
    private void requestAddCardUrl() {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new CheckOut_Webhit_Get_AddVistaMoneyCard().getAddCardUrl(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                progressDilogue.stopiOSLoader();
            }

            @Override
            public void onWebResult(boolean isSuccess, String mMessage) {
                progressDilogue.stopiOSLoader();
                // Every link down to the URL is checked, because the response is a shared static
                // field that may hold nothing usable.
                if (isSuccess && CheckOut_Webhit_Get_AddVistaMoneyCard.responseObject != null && CheckOut_Webhit_Get_AddVistaMoneyCard.responseObject.getData() != null && CheckOut_Webhit_Get_AddVistaMoneyCard.responseObject.getData().getNew_card_url() != null){

                    Bundle mBundle = new Bundle();
                    mBundle.putString("url", CheckOut_Webhit_Get_AddVistaMoneyCard.responseObject.getData().getNew_card_url());
                    navToVistaMoneyAddCardWebViewFragment(mBundle);

                }
            }
        });
    }

    /**
     * Re-fetches delivery addresses and, on success, displays the one at mPosition through
     * showAddress. The loader opened by requestSetDefaultDeliveryAddress stays up until this
     * returns. Errors show an alert and leave the previous selection on screen.
     */
    private void requestDeliveryAddresses(int mPosition) {
        new Addresses_WebHit_Get_getDeliveryAddresses().requestGetDeliveryAddresses(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                progressDilogue.stopiOSLoader();
                String strMessage = AppConfig.getInstance().getNetworkExceptionMessage(mException.getMessage());
                showAlertDialog(null, strMessage, null, null, false, true);
            }

            @Override
            public void onWebResult(boolean isSuccess, String mMessage) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    showAddress(mPosition);
                    return;
                }
                showAlertDialog(null, mMessage, null, null, false, true);
            }
        });
    }

    /**
     * Loads saved card payment methods for users whose app id is not "1". Both outcomes, including
     * exceptions, go to showPaymentMethodResults, which also stops the loader opened in
     * onCreateView.
     */
    private void requestPaymentMethods() {
        new CheckOut_Webhit_Get_getStripePaymentMethods().getReviews(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                String strMessage = mException.getMessage();
                showPaymentMethodResults(false, strMessage);
            }

            @Override
            public void onWebResult(boolean isSuccess, String mMessage) {
                showPaymentMethodResults(isSuccess, mMessage);
            }
        });
    }

    /**
     * Turns raw card details into a token with the Stripe SDK, using the key from
     * AppConfig.getStripeToken(). It then resubmits the current order type with isRecurringPayment
     * true. On success the card and its token are stored in AppConfig.dModel_dummycreditcard and
     * the last four digits become the user's default card, which makes the payment builders list
     * this card first afterwards.
     */
    private void requestStripeTransaction(String cardName, String cardNumber, int cardMonth, int cardYear, String cardCVC) {
        Log.d("tokenIs:", "StripeCall");
        int strMonth = cardMonth;
        int strYear = cardYear;
        String str = cardNumber;
        Log.d("tokenIs:", "month:" + strMonth);
        Log.d("tokenIs:", "year:" + strYear);
        Card mCard = new Card(str, strMonth, strYear, cardCVC);
        mCard.setName(cardName);
        new Stripe(getContext(), AppConfig.getInstance().getStripeToken()).createToken(mCard, new TokenCallback() {
            @Override
            public void onError(Exception mException) {
                progressDilogue.stopiOSLoader();
                String strMessage = mException.getMessage();
                Log.d("tokenIs:", "onError: " + mException.getMessage());
                // A token failure shows the SDK's message and does not resubmit, so the order
                // stays unplaced.
                showAlertDialog(null, mException.getMessage(), null, null, false, true);
            }

            @Override
            public void onSuccess(Token mToken) {
                progressDilogue.stopiOSLoader();
                String strNo = str;
                AppConfig.getInstance().mUser.setmUserDefaultCard(getLast4Digits(strNo));
                // Storing the token here is what showPaymentMethodResults and the row click
                // handler later check to treat a local card as present.
                AppConfig.getInstance().dModel_dummycreditcard = new DModel_dummycreditcard(cardName, str, cardMonth, strYear, cardCVC, mToken.getId());
                AppConfig.getInstance().mUser.setmUserDefaultCard(getLast4Digits(strNo));
                // isRecurringPayment true tells the order endpoint that this submit comes from a
                // regenerated token.
                if (isPickUpOrder) {
                    requestPickUpOrder(true);
                } else {
                    requestPromotionDeliveryOrder(true);
                }
            }
        });
    }
    /**
     * Loads the wallet balance into orderBalance and its label. A non-zero amount is shown and
     * stored. Zero shows a zero price and stores 0, which keeps card rows from enabling the wallet
     * option later. A failed or unsuccessful call greys out the option and leaves orderBalance
     * unchanged.
     */
    private void requestUserWalletAmount() {

        new CheckOut_Webhit_Get_UserWalletAmount().getAmount(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                BalanceUI(true);
            }

            @Override
            public void onWebResult(boolean isSuccess, String mMessage) {
                if (isSuccess) {
                    if (CheckOut_Webhit_Get_UserWalletAmount.responseObject != null && CheckOut_Webhit_Get_UserWalletAmount.responseObject.getData() != null ) {
                        // The amount is compared with exactly 0, so any non-zero balance enables
                        // the wallet for card rows.
                        if(CheckOut_Webhit_Get_UserWalletAmount.responseObject.getData().getWallet_amount()!=0) {
                            balanceText.setText("  " + AppConfig.getInstance().priceToCurrLang(CheckOut_Webhit_Get_UserWalletAmount.responseObject.getData().getWallet_amount()) + "  ");
                            orderBalance=CheckOut_Webhit_Get_UserWalletAmount.responseObject.getData().getWallet_amount();
                        }
                        else{
                            balanceText.setText("  " + AppConfig.getInstance().priceToCurrLang(0.0) + "  ");
                            orderBalance=0;
                        }

                    }
                } else {
                    BalanceUI(true);
                }
            }
        });
    }
    /**
     * Posts the delivery order to the endpoint used for app id "1", with isRecurringPayment false,
     * and shows a loader that showVistaMoneyOrderResults stops. The body is built at call time, so
     * strPaymentMethod and the card fields must be set before this runs.
     */
    private void requestVistaMoneyOrder() {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new DOrders_Webhit_Post_createVistaMoneyOrder().createOrder(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                String strMessage = mException.getMessage();
                showVistaMoneyOrderResults(false, strMessage);
            }

            @Override
            public void onWebResult(boolean isSuccess, String mMessage) {
                showVistaMoneyOrderResults(isSuccess, mMessage);
            }
        }, false, createOrderFromCart());
    }

    /**
     * Pickup counterpart of requestVistaMoneyOrder. The result goes to
     * showVistaMoneyPickupOrderResults, which stops the loader opened here.
     */
    private void requestVistaMoneyPickupOrder() {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new DOrders_Webhit_Post_createVistaMoneyPickupOrder().createOrder(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                String strMessage = mException.getMessage();
                showVistaMoneyPickupOrderResults(false, strMessage);
            }

            @Override
            public void onWebResult(boolean isSuccess, String mMessage) {
                showVistaMoneyPickupOrderResults(isSuccess, mMessage);
            }
        }, false, createOrderFromCart());
    }

    /**
     * Loads saved cards for app id "1" and passes the result to showVistaMoneyPaymentMethodResults
     * after stopping the loader opened in onCreateView.
     */
    private void requestVistaMoneySavedCards() {
        new CheckOut_Webhit_Get_getVistaSavedCards().getVistaMoneySavedCards(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                progressDilogue.stopiOSLoader();
                String strMessage = mException.getMessage();
                showVistaMoneyPaymentMethodResults(false, strMessage);
            }

            @Override
            public void onWebResult(boolean isSuccess, String mMessage) {
                progressDilogue.stopiOSLoader();
                showVistaMoneyPaymentMethodResults(isSuccess, mMessage);
            }
        });
    }

    /**
     * Keeps exactly one of the two radios checked. isPickUpOrder is not changed here.
     */
    private void setDelivery(boolean isDelivery) {
        rdbDelivery.setChecked(isDelivery);
        rdbPickup.setChecked(!isDelivery);
    }

    /**
     * Replaces any open add-card dialog. Result 1 rebuilds the payment rows through
     * showPaymentMethodResults, which picks up a newly stored card. Any other result only restores
     * the button label: proceed while the add-card placeholder is selected, checkout otherwise.
     */
    private void showAddCreditCardDialog() {
        if (addCreditCardDialog != null) {
            addCreditCardDialog.dismiss();
        }
        addCreditCardDialog = new AddCreditCardDialog(getActivity(), this, new IDialogCallback() {
            @Override
            public void onDialogResult(int result) {
                if (result != 1) {
                    if (selectedPosition >= 0 && lstPaymentMethods != null && lstPaymentMethods.get(selectedPosition).getCardType().equalsIgnoreCase("Credit Card or Debit Card ")) {
                        txvBtnContinue.setText(R.string.btn_proceed);
                    } else {
                        txvBtnContinue.setText(R.string.btn_checkout);
                    }
                }
                else {
                    showPaymentMethodResults(true, "");
                }
            }
        });
        addCreditCardDialog.show();
        addCreditCardDialog.setCancelable(true);
    }

    /**
     * Chooses and displays the delivery address. mPosition < 0 picks the first address flagged as
     * default; otherwise the entry at mPosition is used directly, so that index must be valid.
     * addressIndex and addressId are reset first, so with no addresses or no default they stay -1
     * and the fields show "...", which sends delivery checkout down the add-address path.
     */
    private void showAddress(int mPosition) {
        addressIndex = -1;
        addressId = -1;
        // The outlet line is filled from the cart's parent outlet name whether or not any address
        // exists.
        if (AppConfig.getInstance().mCart.getParentOutletName() != null && AppConfig.getInstance().mCart.getParentOutletName().length() > 0) {
            txvDeliverFrom.setText(AppConfig.getInstance().mCart.getParentOutletName());
        } else {
            txvDeliverFrom.setText("...");
        }
        // With no addresses, the edit link becomes an add-address link. Tapping it goes to
        // AddressesFragment, because onClick sees an empty list.
        if (AppConfig.getInstance().mDeliveryAddresses == null || AppConfig.getInstance().mDeliveryAddresses.size() <= 0) {
            txvManageAddress.setText(getResources().getText(R.string.frg_checkout_add_address));

            txvDeliveryAddress.setText("...");
            txvContactName.setText("...");
            txvContactNumber.setText("...");
            return;
        }
        txvManageAddress.setText(getResources().getText(R.string.frg_checkout_edit_address));
        // No default flag on any address leaves addressIndex at -1, and the "..." branch below
        // runs.
        if (mPosition < 0) {
            for (int index = 0; index < AppConfig.getInstance().mDeliveryAddresses.size(); index++) {
                if (AppConfig.getInstance().mDeliveryAddresses.get(index).isDefault()) {
                    addressIndex = index;
                    addressId = AppConfig.getInstance().mDeliveryAddresses.get(index).getId();
                    break;
                }
            }
        } else {
            addressIndex = mPosition;
            addressId = AppConfig.getInstance().mDeliveryAddresses.get(mPosition).getId();
        }
        // A nickname is preferred over the street address, and a missing contact phone shows
        // "...".
        if (addressIndex >= 0) {
            if (AppConfig.getInstance().mDeliveryAddresses.get(addressIndex).getNickName() != null
                    && AppConfig.getInstance().mDeliveryAddresses.get(addressIndex).getNickName().length() > 0) {
                txvDeliveryAddress.setText(AppConfig.getInstance().mDeliveryAddresses.get(addressIndex).getNickName());
            } else {
                txvDeliveryAddress.setText(AppConfig.getInstance().mDeliveryAddresses.get(addressIndex).getStreetAddress());
            }
            txvContactName.setText(AppConfig.getInstance().mDeliveryAddresses.get(addressIndex).getContactName());
            if (AppConfig.getInstance().mDeliveryAddresses.get(addressIndex).getContactPhone() != null
                    && AppConfig.getInstance().mDeliveryAddresses.get(addressIndex).getContactPhone().length() > 0) {
                txvContactNumber.setText(AppConfig.getInstance().mDeliveryAddresses.get(addressIndex).getContactPhone());
            } else {

                txvContactNumber.setText("...");
            }
        } else {

            txvDeliveryAddress.setText("...");
            txvContactName.setText("...");
            txvContactNumber.setText("...");
        }
    }

    /**
     * Bottom sheet that repeats the address text. Confirm runs the callback's positive method and
     * select-another runs its negative method. onClick uses these to submit or to open the address
     * picker.
     */
    private void showAddressConfirmationAlertDialog(boolean isCancellable, String strAddress, CustomAlertConfirmationInterface callback) {

        RelativeLayout root = (RelativeLayout) getLayoutInflater().inflate(R.layout.address_confirmation_layout, null);
        TextView addressContent = (TextView) root.findViewById(R.id.dlg_addr_cnfrm_txv_address);
        TextView addressContentTitle = (TextView) root.findViewById(R.id.dlg_addr_cnfrm_txv_title);
        addressContent.setText(strAddress);
        addressContentTitle.setText(getResources().getString(R.string.addr_cnfrmation_heading));
        CustomBottomSheetDialog mDialog = new CustomBottomSheetDialog(getContext(), getResources().getString(R.string.btn_confirm), getResources().getString(R.string.btn_select_another_addr), true, callback, root);
        mDialog.show();
        mDialog.setCancelable(isCancellable);
    }

    /**
     * Shows a CustomAlertDialog whose callbacks do nothing, so it only informs. It is skipped when
     * the fragment has no activity, which covers web callbacks that finish after the user has
     * left.
     */
    private void showAlertDialog(String strTitle, String strMessage, String strPositiveLabel, String strNegativeLabel, boolean showNegative, boolean isCancellable) {
        if (getActivity() != null) {
            CustomAlertDialog mDialog = new CustomAlertDialog(getActivity(), strTitle, strMessage, strPositiveLabel, strNegativeLabel, showNegative, new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {
                }

                @Override
                public void callConfirmationDialogNegative() {
                }
            });
            mDialog.show();
            mDialog.setCancelable(isCancellable);
        }
    }

    /**
     * Bottom sheet built from the location permission layout, with allow and not-now buttons,
     * stored in contextualAlertDialog. The caller's callback decides what allow does.
     */
    private void showContextualAlertDialog(boolean isCancellable, CustomAlertConfirmationInterface callback) {

        RelativeLayout root = (RelativeLayout) getLayoutInflater().inflate(R.layout.location_permission_layout, null);

        contextualAlertDialog = new CustomBottomSheetDialog(getActivity(), getContext().getResources().getString(R.string.button_text_allow), getContext().getResources().getString(R.string.btn_not_now), true, callback, root);
        contextualAlertDialog.show();
        contextualAlertDialog.setCancelable(isCancellable);
    }

    /**
     * Shows the title and body from a "403" response in a bottom sheet with a single okay button.
     * Missing parts arrive as empty strings from the callers.
     */
    private void showOutletNotAcceptingAlertDialog(String title, String message) {

        if (getActivity() != null) {
            RelativeLayout root = (RelativeLayout) getLayoutInflater().inflate(R.layout.outlet_not_accepting_layout, null);
            TextView titleView = (TextView) root.findViewById(R.id.dlg_outlet_nt_accptng_txv_title);
            TextView messageView = (TextView) root.findViewById(R.id.dlg_outlet_nt_accptng_txv_body);
            titleView.setText(title);
            messageView.setText(message);

            CustomBottomSheetDialog mDialog = new CustomBottomSheetDialog(getContext(), getResources().getString(R.string.btn_okay), "", false, new CustomAlertConfirmationInterface() {
                @Override
                public void callConfirmationDialogPositive() {
                }

                @Override
                public void callConfirmationDialogNegative() {

                }
            }, root);
            mDialog.show();
            mDialog.setCancelable(true);
        }
    }

    /**
     * Rebuilds the payment rows for users whose app id is not "1". A card stored locally by
     * requestStripeTransaction takes priority. Otherwise, server methods whose last four digits
     * match the user's default card are listed, or the first method if none match. With nothing
     * usable, a placeholder labelled "Credit Card or Debit Card " with a trailing space is added.
     * A cash row or a pickup no-cash row always comes last.
     */
    private void showPaymentMethodResults(boolean isSuccess, String strMessage) {
        if (progressDilogue != null)
            progressDilogue.stopiOSLoader();
        // The shared list is cleared first, so every call replaces the rows instead of adding to
        // them.
        lstPaymentMethods.clear();
        if (isSuccess) {
            // onCreateView and the add-card dialog also call this with success true and an empty
            // message when a stored card exists, which avoids a network request.
            if (AppConfig.getInstance().dModel_dummycreditcard.getStrNumber().length() > 0) {
                String str_Last4Digit = getLast4Digits(AppConfig.getInstance().dModel_dummycreditcard.getStrNumber());
                lstPaymentMethods.add(new DModel_PaymentMethod(AppConfig.getInstance().dModel_dummycreditcard.getStrToken(), "", "Credit Card or Debit Card", getcardEndingDigits(str_Last4Digit)));
            }
            else if (CheckOut_Webhit_Get_getStripePaymentMethods.responseObject != null && CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData() != null && CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().size() > 0) {
                for (int index = 0; index < CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().size(); index++) {
                    String strCardType;
                    // A server method is listed only when its last four digits equal the user's
                    // default card. Every brand other than "visa" is labelled Mastercard.
                    if (AppConfig.getInstance().mUser.getmUserDefaultCard().equalsIgnoreCase(CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().get(index).getCard().getLast4())) {
                        if (CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().get(index).getCard().getBrand().equalsIgnoreCase("visa")) {
                            strCardType = "Visa";
                        } else {
                            strCardType = "Mastercard";
                        }
                        lstPaymentMethods.add(new DModel_PaymentMethod(
                                CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().get(index).getId(),
                                CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().get(index).getCustomer().getId(),
                                strCardType,
                                getcardEndingDigits(CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().get(index).getCard().getLast4())));
                    }
                }
                // When no method matches the default card, the first returned method is listed
                // alone, so at least one saved card appears.
                if (lstPaymentMethods.size() == 0) {
                    String strCardType2;
                    if (CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().get(0).getCard().getBrand().equalsIgnoreCase("visa")) {
                        strCardType2 = "Visa";
                    } else {
                        strCardType2 = "Mastercard";
                    }
                    lstPaymentMethods.add(new DModel_PaymentMethod(
                            CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().get(0).getId(),
                            CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().get(0).getCustomer().getId(),
                            strCardType2,
                            getcardEndingDigits(CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().get(0).getCard().getLast4())));
                }
            } else {
                // The trailing space is what marks this row as the add-card placeholder. A real
                // card labelled "Credit Card or Debit Card" has no space, and equalsIgnoreCase
                // does not ignore it. onClick, the add-card dialog callback and the row click
                // handler all rely on this difference.
                lstPaymentMethods.add(new DModel_PaymentMethod("", "", "Credit Card or Debit Card ", ""));
            }
        } else {
            lstPaymentMethods.add(new DModel_PaymentMethod("", "", "Credit Card or Debit Card ", ""));
        }
        // Pickup gets a no-cash notice row instead of cash on delivery. The pickup checkout branch
        // treats any row other than a real card at position 0 as needing a card.
        if (isPickUpOrder) {
            lstPaymentMethods.add(new DModel_PaymentMethod("", "", "Cash option not available for pick ups", ""));
        } else {
            lstPaymentMethods.add(new DModel_PaymentMethod("", "", "Cash on delivery", ""));
        }
        // The selection defaults to the last row, the cash or pickup notice row. A stored card
        // token moves it to row 0, where that card sits.
        selectedPosition = lstPaymentMethods.size() - 1;
        paymentMethodAdapter = new PaymentMethodAdapter(getContext(), lstPaymentMethods, isPickUpOrder);
        lsvPaymentMethods.setAdapter(paymentMethodAdapter);
        lsvPaymentMethods.setExpanded(true);

        if (AppConfig.getInstance().dModel_dummycreditcard.getStrToken().length() > 0) {
            selectedPosition = 0;
            paymentMethodAdapter.setPosition(selectedPosition);
            paymentMethodAdapter.notifyDataSetChanged();
        } else if (selectedPosition >= 0) {
            paymentMethodAdapter.setPosition(selectedPosition);
            paymentMethodAdapter.notifyDataSetChanged();
        }
        // The button reads proceed only when the add-card placeholder is selected; with the
        // default last-row selection it reads checkout.
        if (selectedPosition < 0 || lstPaymentMethods == null || !lstPaymentMethods.get(selectedPosition).getCardType().equalsIgnoreCase("Credit Card or Debit Card ")) {
            txvBtnContinue.setText(R.string.btn_checkout);
        } else {
            txvBtnContinue.setText(R.string.btn_proceed);
        }
        // Reveals the screen that bindViews hid, now that payment rows exist.
        llMainCntnr.setVisibility(View.VISIBLE);
        rlCheckoutCntnr.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the pickup order response. A success flag can still carry a code in strMessage.
     * "402" regenerates the card token once and resubmits, but only when a stored card number
     * exists. "422" lists the rejected items and "403" shows the outlet's not-accepting notice.
     * Any other message counts as a placed order and leads to an alert, cart clearing and
     * navigation. A failure flag shows the message with an OK button.
     */
    private void showPickUpOrderResults(boolean isSuccess, String strMessage) {
        if (isSuccess) {
            Log.d("chkaddressID",addressId+"");
            if (strMessage.equalsIgnoreCase("402")) {
                // After the first regeneration isCardTokenRegenerated stays true, so a second
                // "402" only closes the processing dialog instead of retrying again.
                if (!isCardTokenRegenerated) {
                    isCardTokenRegenerated = true;
                    if (AppConfig.getInstance().dModel_dummycreditcard.getStrNumber().length() > 0) {
                        requestStripeTransaction(
                                AppConfig.getInstance().dModel_dummycreditcard.getStrName(),
                                AppConfig.getInstance().dModel_dummycreditcard.getStrNumber(),
                                AppConfig.getInstance().dModel_dummycreditcard.getStrMonth(),
                                AppConfig.getInstance().dModel_dummycreditcard.getStrYear(),
                                AppConfig.getInstance().dModel_dummycreditcard.getStrCVC());
                    } else if (orderProcessingDialog != null) {
                        orderProcessingDialog.dismiss();
                    }
                } else if (orderProcessingDialog != null) {
                    orderProcessingDialog.dismiss();
                }
            } else if (strMessage.equalsIgnoreCase("422")) {
                // Rejected entries come from three lists: menu item names, sub-menu titles "in"
                // their menu item, and sub-menu item names "in" their sub-menu's menu item, for
                // example "Extra in Meal". Nothing is shown when the rejection list is missing.
                if (!(DOrders_WebHit_Post_createpickupOrder.responseObject == null || DOrders_WebHit_Post_createpickupOrder.responseObject.getError() == null || DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList() == null)) {
                    lstRejectedList.clear();
                    if (DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getMenuItems() != null && DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getMenuItems().size() > 0) {
                        for (int index1 = 0; index1 < DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getMenuItems().size(); index1++) {
                            lstRejectedList.add(DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getMenuItems().get(index1).getName());
                        }
                    }
                    if (DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getSubMenu() != null && DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getSubMenu().size() > 0) {
                        for (int index2 = 0; index2 < DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getSubMenu().size(); index2++) {
                            lstRejectedList.add(DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getSubMenu().get(index2).getTitle()
                                    + " in "
                                    + DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getSubMenu().get(index2).getMenuItems().getName());
                        }
                    }
                    if (DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getSubMenuItem() != null && DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getSubMenuItem().size() > 0) {
                        for (int index3 = 0; index3 < DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getSubMenuItem().size(); index3++) {
                            lstRejectedList.add(DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getSubMenuItem().get(index3).getName()
                                    + " in "
                                    + DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getRejectionList().getSubMenuItem().get(index3).getSubMenu().getMenuItems().getName());
                        }
                    }
                    // Positive closes the processing dialog and pops this fragment to go back.
                    // Negative, cancel or dismiss only close the processing dialog and stay on
                    // checkout.
                    showRejectedItemsDialog(true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            if (orderProcessingDialog != null) {
                                orderProcessingDialog.dismiss();
                            }
                            if (getActivity() != null && isAdded()) {
                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                            }
                        }

                        @Override
                        public void callConfirmationDialogNegative() {
                            if (orderProcessingDialog != null) {
                                orderProcessingDialog.dismiss();
                            }
                        }
                    });
                }
            } else if (strMessage.equalsIgnoreCase("403")) {
                if (orderProcessingDialog != null) {
                    orderProcessingDialog.dismiss();
                }
                // Each part falls back to an empty string when the server leaves it null or blank.
                showOutletNotAcceptingAlertDialog(
                        (DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getTitle() != null && DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getTitle().length() > 0) ? DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getTitle() : "",
                        (DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getBody() != null && DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getBody().length() > 0) ? DOrders_WebHit_Post_createpickupOrder.responseObject.getError().getBody() : "");
            } else {
                if (orderProcessingDialog != null) {
                    orderProcessingDialog.dismiss();
                }
                showAlertDialog(null, strMessage, null, null, false, true);
                // The analytics event is sent only when the response carries order data. The cart
                // is cleared in either case.
                if (DOrders_WebHit_Post_createpickupOrder.responseObject != null && DOrders_WebHit_Post_createpickupOrder.responseObject.getData() != null) {
                    CleverTapHelperUtility.getInstance()
                            .ctCheckOutPickup(
                                    getContext(),
                                    DOrders_WebHit_Post_createpickupOrder.responseObject.getData().getId(),
                                    addressIndex, strPaymentMethod, orderPrice, addressId,
                                    strOutletName
                            );
                }
                AppConfig.getInstance().clearCart();
                // Without order data there is no id to track, so the user goes home. Otherwise the
                // tracking screen opens for the new order id with the type "pickup".
                if (DOrders_WebHit_Post_createpickupOrder.responseObject == null || DOrders_WebHit_Post_createpickupOrder.responseObject.getData() == null) {
                    if (getActivity() != null && isAdded()) {
                        ((MainActivity) getActivity()).navToHomeFragment();
                    }
                } else {
                    ((MainActivity) getActivity()).navToTrackOrderFragmentFromCreateOrder(DOrders_WebHit_Post_createpickupOrder.responseObject.getData().getId(), "pickup");
                }
            }
        } else {
            if (orderProcessingDialog != null) {
                orderProcessingDialog.dismiss();
            }
            showAlertDialog(null, strMessage, getResources().getString(R.string.btn_ok), "", false, true);
        }
    }

    /**
     * Delivery counterpart of showPickUpOrderResults with the same code handling. The differences
     * are that the "402" retry regenerates the token without first checking for a stored card
     * number, the analytics call uses the cart's parent outlet name, and tracking opens with the
     * type "delivery".
     */
    private void showPromotionDeliveryOrderResults(boolean isSuccess, String strMessage) {
        Log.d("chkaddressID",addressId+" - D");
        if (isSuccess) {
            if (strMessage.equalsIgnoreCase("402")) {
                if (!isCardTokenRegenerated) {
                    isCardTokenRegenerated = true;
                    requestStripeTransaction(AppConfig.getInstance().dModel_dummycreditcard.getStrName(), AppConfig.getInstance().dModel_dummycreditcard.getStrNumber(), AppConfig.getInstance().dModel_dummycreditcard.getStrMonth(), AppConfig.getInstance().dModel_dummycreditcard.getStrYear(), AppConfig.getInstance().dModel_dummycreditcard.getStrCVC());
                } else if (orderProcessingDialog != null) {
                    orderProcessingDialog.dismiss();
                }
            } else if (strMessage.equalsIgnoreCase("422")) {
                // The same three rejection sources as in the pickup handler, read from the
                // delivery endpoint's response.
                if (!(DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject == null || DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError() == null || DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList() == null)) {
                    lstRejectedList.clear();
                    if (DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getMenuItems() != null && DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getMenuItems().size() > 0) {
                        for (int index1 = 0; index1 < DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getMenuItems().size(); index1++) {
                            lstRejectedList.add(DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getMenuItems().get(index1).getName());
                        }
                    }
                    if (DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getSubMenu() != null && DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getSubMenu().size() > 0) {
                        for (int index2 = 0; index2 < DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getSubMenu().size(); index2++) {
                            lstRejectedList.add(DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getSubMenu().get(index2).getTitle()
                                    + " in "
                                    + DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getSubMenu().get(index2).getMenuItems().getName());
                        }
                    }
                    if (DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getSubMenuItem() != null && DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getSubMenuItem().size() > 0) {
                        for (int index3 = 0; index3 < DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getSubMenuItem().size(); index3++) {
                            lstRejectedList.add(DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getSubMenuItem().get(index3).getName()
                                    + " in "
                                    + DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getRejectionList().getSubMenuItem().get(index3).getSubMenu().getMenuItems().getName());
                        }
                    }
                    showRejectedItemsDialog(true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            if (orderProcessingDialog != null) {
                                orderProcessingDialog.dismiss();
                            }
                            if (getActivity() != null && isAdded()) {
                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                            }
                        }

                        @Override
                        public void callConfirmationDialogNegative() {
                            if (orderProcessingDialog != null) {
                                orderProcessingDialog.dismiss();
                            }
                        }
                    });
                }
            } else if (strMessage.equalsIgnoreCase("403")) {
                if (orderProcessingDialog != null) {
                    orderProcessingDialog.dismiss();
                }
                showOutletNotAcceptingAlertDialog(
                        (DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getTitle() != null && DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getTitle().length() > 0) ? DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getTitle() : "",
                        (DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getBody() != null && DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getBody().length() > 0) ? DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getError().getBody() : "");
            } else {
                if (orderProcessingDialog != null) {
                    orderProcessingDialog.dismiss();
                }
                showAlertDialog(null, strMessage, null, null, false, true);
                if (DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject != null && DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getData() != null) {
                    // This runs before clearCart further down, so it reads the parent outlet name
                    // from the cart as it was for this order.
                    CleverTapHelperUtility.getInstance().ctCheckOutDelivery(
                            DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getData().getId(),
                            addressIndex, strPaymentMethod, orderPrice,
                            AppConfig.getInstance().mCart.getParentOutletName());
                }
                AppConfig.getInstance().clearCart();
                if (DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject == null || DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getData() == null) {
                    if (getActivity() != null && isAdded()) {
                        ((MainActivity) getActivity()).navToHomeFragment();
                    }
                } else {
                    ((MainActivity) getActivity()).navToTrackOrderFragmentFromCreateOrder(DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject.getData().getId(), "delivery");
                }
            }
        } else {
            if (orderProcessingDialog != null) {
                orderProcessingDialog.dismiss();
            }
            showAlertDialog(null, strMessage, getResources().getString(R.string.btn_ok), "", false, true);
        }
    }

    /**
     * Shows lstRejectedList. Cancelling or dismissing it also closes the processing dialog, on top
     * of whatever the callback does, so the non-cancelable processing dialog cannot outlive it.
     */
    private void showRejectedItemsDialog(boolean isCancellable, CustomAlertConfirmationInterface callback) {
        if (getActivity() != null) {
            RejectedItemsAlertDialog mDialog = new RejectedItemsAlertDialog(getContext(), lstRejectedList, callback);
            mDialog.show();
            mDialog.setCancelable(isCancellable);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface mCancelListener) {
                    mDialog.dismiss();
                    if (orderProcessingDialog != null) {
                        orderProcessingDialog.dismiss();
                    }
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface mDismissListener) {
                    if (orderProcessingDialog != null) {
                        orderProcessingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Opens the address picker with this fragment and the current addressIndex. Cancelling or
     * dismissing it also closes any processing dialog. onClick passes a null callback.
     */
    private void showUserAddressesAlertDialog(boolean isCancellable, CustomAlertConfirmationInterface callback) {
        if (getActivity() != null) {
            UserAddressesAlertDialog mDialog = new UserAddressesAlertDialog(getContext(), CheckOutFragment.this, addressIndex, callback);
            mDialog.show();
            mDialog.setCancelable(isCancellable);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface mCancelListener) {
                    mDialog.dismiss();
                    if (orderProcessingDialog != null) {
                        orderProcessingDialog.dismiss();
                    }
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface mDismissListener) {
                    if (orderProcessingDialog != null) {
                        orderProcessingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Handles the delivery response for app id "1". "422" and "403" are handled as in the other
     * handlers, and there is no "402" branch. Otherwise, an order whose status and payment status
     * are both "created" and that carries a non-empty card URL goes to VistaMoneyWebViewFragment,
     * after the cart is cleared and isComingFromCheckOut is set. Any other order is handled by
     * payment status: "success" logs and opens tracking, "created" or "waiting" opens the activity
     * hub, and other statuses leave the screen as it is.
     */
    private void showVistaMoneyOrderResults(boolean isSuccess, String strMessage) {
        progressDilogue.stopiOSLoader();
        if (isSuccess) {
            if (strMessage.equalsIgnoreCase("422")) {
                // The rejection entries are built exactly as in the Stripe-path handlers, from
                // this endpoint's response.
                if (!(DOrders_Webhit_Post_createVistaMoneyOrder.responseObject == null || DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError() == null || DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList() == null)) {
                    lstRejectedList.clear();
                    if (DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getMenuItems() != null && DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getMenuItems().size() > 0) {
                        for (int index1 = 0; index1 < DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getMenuItems().size(); index1++) {
                            lstRejectedList.add(DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getMenuItems().get(index1).getName());
                        }
                    }
                    if (DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getSubMenu() != null && DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getSubMenu().size() > 0) {
                        for (int index2 = 0; index2 < DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getSubMenu().size(); index2++) {
                            lstRejectedList.add(DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getSubMenu().get(index2).getTitle()
                                    + " in "
                                    + DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getSubMenu().get(index2).getMenuItems().getName());
                        }
                    }
                    if (DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getSubMenuItem() != null && DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getSubMenuItem().size() > 0) {
                        for (int index3 = 0; index3 < DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getSubMenuItem().size(); index3++) {
                            lstRejectedList.add(DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getSubMenuItem().get(index3).getName()
                                    + " in "
                                    + DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getRejectionList().getSubMenuItem().get(index3).getSubMenu().getMenuItems().getName());
                        }
                    }
                    showRejectedItemsDialog(true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            if (orderProcessingDialog != null) {
                                orderProcessingDialog.dismiss();
                            }
                            if (getActivity() != null && isAdded()) {
                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                            }
                        }

                        @Override
                        public void callConfirmationDialogNegative() {
                            if (orderProcessingDialog != null) {
                                orderProcessingDialog.dismiss();
                            }
                        }
                    });
                }
            } else if (strMessage.equalsIgnoreCase("403")) {
                if (orderProcessingDialog != null) {
                    orderProcessingDialog.dismiss();
                }
                showOutletNotAcceptingAlertDialog(
                        (DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getTitle() != null && DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getTitle().length() > 0) ? DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getTitle() : "",
                        (DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getBody() != null && DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getBody().length() > 0) ? DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getError().getBody() : "");
            } else if (DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getSaved_order().getStatus().equalsIgnoreCase("created") && DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getSaved_order().getPayment_status().equalsIgnoreCase("created") && !"".equals(DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getNew_card_url())) {
                String urlno = DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getNew_card_url();
                int orderNo = DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getSaved_order().getId();
                int amount = DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getSaved_order().getAmount();

                Bundle mBundle = new Bundle();

                mBundle.putString("url", urlno);
                mBundle.putString("orderType", "delivery");
                mBundle.putInt("addressIndex", addressIndex);
                mBundle.putString("paymentMethod", strPaymentMethod);
                mBundle.putDouble("orderPrice", orderPrice);
                mBundle.putInt("amount", amount);
                mBundle.putInt("orderId", orderNo);

                // The cart is cleared before leaving, so returning to this screen would show the
                // empty-cart state.
                AppConfig.getInstance().clearCart();
                AppConfig.getInstance().isComingFromCheckOut = true;
                navToVistaMoneyWebViewFragment(mBundle);
            } else {
                // Any placed order that does not need the web page also empties the cart, whatever
                // the payment status turns out to be.
                AppConfig.getInstance().clearCart();
                switch (DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getSaved_order().getPayment_status()) {
                    case "success":
                        CleverTapHelperUtility.getInstance()
                                .ctCheckOutDelivery(
                                        DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getSaved_order().getId(),
                                        addressIndex,
                                        strPaymentMethod,
                                        DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getSaved_order().getAmount(),
                                        AppConfig.getInstance().mCart.getParentOutletName()
                                );

                        if (DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getSaved_order() == null) {
                            if (getActivity() != null && isAdded()) {
                                ((MainActivity) getActivity()).navToHomeFragment();
                            }
                        } else {
                            ((MainActivity) getActivity()).navToTrackOrderFragmentFromCreateOrder(
                                    DOrders_Webhit_Post_createVistaMoneyOrder.responseObject.getData().getSaved_order().getId(),
                                    "delivery"
                            );
                        }
                        break;
                    // Orders whose payment is still pending go to the activity hub instead of
                    // tracking.
                    case "created":
                    case "waiting":
                        ((MainActivity) getActivity()).navToActivityHubFragment();
                        break;
                    default:
                        break;
                }
            }
        } else {
            showAlertDialog(null, strMessage, getResources().getString(R.string.btn_ok), "", false, true);
        }

    }

    /**
     * Counterpart of showPaymentMethodResults for app id "1". Saved cards become rows whose type
     * comes from the first character of the card mask: "5" gives Mastercard, "4" gives Visa, and
     * anything else gives the generic label without a trailing space. The last four mask
     * characters are shown. Cards with an empty mask are skipped. Nothing happens while the
     * fragment is not visible, so a result that arrives after navigating away leaves the old rows.
     */
    private void showVistaMoneyPaymentMethodResults(boolean isSuccess, String strMessage) {
        if (isVisible()) {
            lstPaymentMethods.clear();
            if (isSuccess) {
                if (CheckOut_Webhit_Get_getVistaSavedCards.responseObject != null && CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData() != null && CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData().size() > 0) {
                    for (int index = 0; index < CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData().size(); index++) {
                        if (CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData().get(index).getCard_mask().length() > 0) {
                            String strCardType;
                            // Because the card type compares only one character, a mask starting
                            // with any other digit still counts as a real card, not as the
                            // placeholder.
                            if (CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData().get(index).getCard_mask().substring(0, 1).equalsIgnoreCase("5")) {
                                strCardType = "Mastercard";
                            } else if (CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData().get(index).getCard_mask().substring(0, 1).equalsIgnoreCase("4")) {
                                strCardType = "Visa";
                            } else {
                                strCardType = "Credit Card or Debit Card";
                            }
                            String imageUrl = CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData().get(index).getCard_mask();
                            // The last four characters of the mask feed getcardEndingDigits; for a
                            // mask ending in 1234 the label ends with **1234.
                            String last4Digit = imageUrl.substring(imageUrl.length() - 4);
                            lstPaymentMethods.add(new DModel_PaymentMethod(
                                    CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData().get(index).getId(),
                                    CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData().get(index).getCard_token(),
                                    "",
                                    strCardType,
                                    getcardEndingDigits(last4Digit)));
                        }
                    }
                } else {
                    lstPaymentMethods.add(new DModel_PaymentMethod("", "", "Credit Card or Debit Card ", ""));
                }
            } else {
                lstPaymentMethods.add(new DModel_PaymentMethod("", "", "Credit Card or Debit Card ", ""));
            }
            // As on the other path, the final row is the cash or pickup notice row, and the
            // selection defaults to it.
            if (isPickUpOrder) {
                lstPaymentMethods.add(new DModel_PaymentMethod("", "", "Cash option not available for pick ups", ""));
            } else {
                lstPaymentMethods.add(new DModel_PaymentMethod("", "", "Cash on delivery", ""));
            }
            selectedPosition = lstPaymentMethods.size() - 1;
            paymentMethodAdapter = new PaymentMethodAdapter(getContext(), lstPaymentMethods, isPickUpOrder);
            lsvPaymentMethods.setAdapter(paymentMethodAdapter);
            lsvPaymentMethods.setExpanded(true);

            if (AppConfig.getInstance().dModel_dummycreditcard.getStrToken().length() > 0) {
                selectedPosition = 0;
                paymentMethodAdapter.setPosition(selectedPosition);
                paymentMethodAdapter.notifyDataSetChanged();
            } else if (selectedPosition >= 0) {
                paymentMethodAdapter.setPosition(selectedPosition);
                paymentMethodAdapter.notifyDataSetChanged();
            }
            // The same label rule as the other builder: proceed only for the add-card placeholder.
            if (selectedPosition < 0 || lstPaymentMethods == null || !lstPaymentMethods.get(selectedPosition).getCardType().equalsIgnoreCase("Credit Card or Debit Card ")) {
                txvBtnContinue.setText(R.string.btn_checkout);
            } else {
                txvBtnContinue.setText(R.string.btn_proceed);
            }
            llMainCntnr.setVisibility(View.VISIBLE);
            rlCheckoutCntnr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pickup counterpart of showVistaMoneyOrderResults. The web view opens whenever status and
     * payment status are both "created", without checking the card URL. The cart is not cleared
     * before going there, and the bundle carries addressId and the outlet name instead of the
     * amount and order id. The handling of other payment statuses matches the delivery version,
     * with tracking type "pickup".
     */
    private void showVistaMoneyPickupOrderResults(boolean isSuccess, String strMessage) {
        progressDilogue.stopiOSLoader();
        if (isSuccess) {
            if (strMessage.equalsIgnoreCase("422")) {
                if (!(DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject == null || DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError() == null || DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList() == null)) {
                    lstRejectedList.clear();
                    if (DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getMenuItems() != null && DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getMenuItems().size() > 0) {
                        for (int index1 = 0; index1 < DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getMenuItems().size(); index1++) {
                            lstRejectedList.add(DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getMenuItems().get(index1).getName());
                        }
                    }
                    if (DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getSubMenu() != null && DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getSubMenu().size() > 0) {
                        for (int index2 = 0; index2 < DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getSubMenu().size(); index2++) {
                            lstRejectedList.add(DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getSubMenu().get(index2).getTitle()
                                    + " in "
                                    + DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getSubMenu().get(index2).getMenuItems().getName());
                        }
                    }
                    if (DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getSubMenuItem() != null && DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getSubMenuItem().size() > 0) {
                        for (int index3 = 0; index3 < DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getSubMenuItem().size(); index3++) {
                            lstRejectedList.add(DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getSubMenuItem().get(index3).getName()
                                    + " in "
                                    + DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getRejectionList().getSubMenuItem().get(index3).getSubMenu().getMenuItems().getName());
                        }
                    }
                    showRejectedItemsDialog(true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            if (orderProcessingDialog != null) {
                                orderProcessingDialog.dismiss();
                            }
                            if (getActivity() != null && isAdded()) {
                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                            }
                        }

                        @Override
                        public void callConfirmationDialogNegative() {
                            if (orderProcessingDialog != null) {
                                orderProcessingDialog.dismiss();
                            }
                        }
                    });
                }
            } else if (strMessage.equalsIgnoreCase("403")) {
                if (orderProcessingDialog != null) {
                    orderProcessingDialog.dismiss();
                }
                showOutletNotAcceptingAlertDialog(
                        (DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getTitle() != null && DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getTitle().length() > 0) ? DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getTitle() : "",
                        (DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getBody() != null && DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getBody().length() > 0) ? DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getError().getBody() : "");
            } else if (DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getData().getSaved_order().getStatus().equalsIgnoreCase("created") && DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getData().getSaved_order().getPayment_status().equalsIgnoreCase("created")) {
                String urlno = DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getData().getNew_card_url();

                Bundle mBundle = new Bundle();
                mBundle.putString("url", urlno);
                mBundle.putString("orderType", "pickup");
                mBundle.putInt("addressIndex", addressIndex);
                mBundle.putString("paymentMethod", strPaymentMethod);
                mBundle.putDouble("orderPrice", orderPrice);
                mBundle.putInt("addressId", addressId);
                mBundle.putString("outletName", strOutletName);

                // The cart is left intact on this path, unlike in the delivery version.
                navToVistaMoneyWebViewFragment(mBundle);
            } else {
                AppConfig.getInstance().clearCart();
                switch (DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getData().getSaved_order().getPayment_status()) {
                    case "success":

                        CleverTapHelperUtility.getInstance()
                                .ctCheckOutPickup(
                                        getContext(),
                                        DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getData().getSaved_order().getId(),
                                        addressIndex,
                                        strPaymentMethod,
                                        orderPrice,
                                        addressId,
                                        strOutletName);

                        if (DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getData().getSaved_order() == null) {
                            if (getActivity() != null && isAdded()) {
                                ((MainActivity) getActivity()).navToHomeFragment();
                            }
                        } else {
                            ((MainActivity) getActivity()).navToTrackOrderFragmentFromCreateOrder(
                                    DOrders_Webhit_Post_createVistaMoneyPickupOrder.responseObject.getData().getSaved_order().getId(), "pickup");
                        }
                        break;
                    case "created":
                    case "waiting":
                        ((MainActivity) getActivity()).navToActivityHubFragment();
                        break;
                    default:
                        break;
                }
            }
        } else {
            showAlertDialog(null, strMessage, getResources().getString(R.string.btn_ok), "", false, true);
        }
    }

    /**
     * Returns the last four characters. A string shorter than four characters makes substring
     * throw StringIndexOutOfBoundsException, so callers pass full card numbers.
     */
    public String getLast4Digits(String strNumber) {
        return strNumber.substring(strNumber.length() - 4);
    }

    /**
     * Opens the address management screen over this one. onClick uses it when the edit-address
     * link is tapped while no addresses are saved.
     */
    public void navToAddressesFragment() {
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.main_act_content_frame, new AddressesFragment(), "AddressesFragment");
        mFragmentTransaction.addToBackStack("AddressesFragment");
        mFragmentTransaction.hide(this);
        mFragmentTransaction.commit();
    }

    /**
     * Pushes the add-card web view with the URL from requestAddCardUrl and hides this fragment
     * until the back stack pops.
     */
    public void navToVistaMoneyAddCardWebViewFragment(Bundle mBundle) {
        VistaMoneyAddCardWebViewFragment mFragment = new VistaMoneyAddCardWebViewFragment();
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragment.setArguments(mBundle);
        mFragmentTransaction.add(R.id.main_act_content_frame, mFragment, "VistaMoneyAddCardWebViewFragment");
        mFragmentTransaction.addToBackStack("VistaMoneyAddCardWebViewFragment");
        mFragmentTransaction.hide(this);
        mFragmentTransaction.commit();
    }

    /**
     * Pushes the payment web view for app id "1" orders whose payment is still "created", with the
     * bundle built by the result handler.
     */
    public void navToVistaMoneyWebViewFragment(Bundle mBundle) {
        VistaMoneyWebViewFragment mFragment = new VistaMoneyWebViewFragment();
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragment.setArguments(mBundle);
        mFragmentTransaction.add(R.id.main_act_content_frame, mFragment, "VistaMoneyWebViewFragment");
        mFragmentTransaction.addToBackStack("VistaMoneyWebViewFragment");
        mFragmentTransaction.hide(this);
        mFragmentTransaction.commit();
    }

    /**
     * One handler for every registered view, chosen by view id. The wallet row toggles the box and
     * recomputes totals. Checkout splits into pickup, delivery with an address and delivery
     * without one. The edit links open the address or card screens, and the directions link opens
     * maps.
     */
    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.frg_checkout_ll_delivery:
                setDelivery(true);
                break;
            case R.id.frg_checkout_ll_pickup:
                setDelivery(false);
                break;
            case R.id.frg_checkout_rl_balance_chkbtn:
                // The checkbox is disabled, so its state changes only here, on taps of the
                // enclosing row.
                balanceCheckBox.setChecked(!balanceCheckBox.isChecked());
                useBalance = balanceCheckBox.isChecked();
                // Cleared before the recompute; populateOrderItemsList derives totalPayable again
                // from orderPrice, the fee and the savings.
                totalPayable = 0;
                Log.d("CheckOut", "ButtonClicked: " + orderBalance);
                populateOrderItemsList();
                break;
            case R.id.frg_checkout_rl_checkout:
                // A negative selection means no payment row is chosen, and only the select-payment
                // alert is shown.
                if (selectedPosition >= 0) {
                    if (isPickUpOrder) {
                        // Pickup: a real card at row 0 pays with that card, through the endpoint
                        // for app id "1" or the standard pickup endpoint. Any other row with app
                        // id "1" submits with strIsRecurring "yes" and method "card", without
                        // setting card fields here. Otherwise the add-card dialog opens.
                        if (selectedPosition == 0 && lstPaymentMethods != null && !lstPaymentMethods.get(selectedPosition).getCardType().equalsIgnoreCase("Credit Card or Debit Card ")) {
                            setPaymentMethodValues("card", lstPaymentMethods.get(selectedPosition).getCardToken(), lstPaymentMethods.get(selectedPosition).getCustomerId(), "" + lstPaymentMethods.get(selectedPosition).getCardId());
                            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                                requestVistaMoneyPickupOrder();
                            } else {
                                requestPickUpOrder(false);
                            }
                        } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                            strIsRecurring = "yes";
                            strPaymentMethod = "card";
                            requestVistaMoneyPickupOrder();
                        } else {
                            showAddCreditCardDialog();
                        }
                    } else if (addressIndex >= 0) {
                        showAddressConfirmationAlertDialog(true, txvDeliveryAddress.getText().toString(), new CustomAlertConfirmationInterface() {
                            @Override
                            public void callConfirmationDialogPositive() {
                                String strMethod = "partial";
                                // A real card or the cash row. Cash submits through the standard
                                // delivery endpoint behind a processing dialog. A card row picks
                                // "card" when the wallet is off, or "partial" or "wallet" when it
                                // is on.
                                if (selectedPosition >= 0 && lstPaymentMethods != null && !lstPaymentMethods.get(selectedPosition).getCardType().equalsIgnoreCase("Credit Card or Debit Card ")) {
                                    if (lstPaymentMethods.get(selectedPosition).getCardType().equalsIgnoreCase("Cash on delivery")) {
                                        setPaymentMethodValues("cash_on_delivery", null, null, null);
                                        showOrderProcessingDialog();
                                        requestPromotionDeliveryOrder(false);
                                    } else {
                                        String strToken;
                                        // wallet only covers the whole order when nothing is left to pay by card
                                        if (useBalance) {
                                            // With the wallet on and 25 left to pay, strMethod
                                            // stays "partial" with the card token. With 0 left it
                                            // becomes "wallet" with an empty token.
                                            if (totalPayable != 0.0) {
                                                strToken = lstPaymentMethods.get(selectedPosition).getCardToken();
                                            } else {
                                                strMethod = "wallet";
                                                strToken = "";
                                            }
                                        } else {
                                            strToken = lstPaymentMethods.get(selectedPosition).getCardToken();
                                            strMethod = "card";
                                        }
                                        setPaymentMethodValues(strMethod, strToken, lstPaymentMethods.get(selectedPosition).getCustomerId(), "" + lstPaymentMethods.get(selectedPosition).getCardId());
                                        // App id "1" goes to the endpoint whose result may open
                                        // the payment web page. Other users go to the standard
                                        // delivery endpoint without a processing dialog.
                                        if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                                            requestVistaMoneyOrder();
                                        } else {
                                            requestPromotionDeliveryOrder(false);
                                        }
                                    }
                                } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                                    strIsRecurring = "yes";
                                    if (useBalance) {
                                        if (totalPayable != 0.0) {
                                            strPaymentMethod = "partial";
                                        } else {
                                            strPaymentMethod = "wallet";
                                        }
                                    } else {
                                        strPaymentMethod = "card";
                                    }
                                    requestVistaMoneyOrder();
                                } else {
                                    // Other users with no card on file must add one first. The
                                    // dialog's result then rebuilds the payment rows.
                                    showAddCreditCardDialog();
                                }
                            }

                            @Override
                            public void callConfirmationDialogNegative() {
                                // Declining the shown address opens the address picker instead of
                                // submitting.
                                showUserAddressesAlertDialog(true, null);
                            }
                        });
                    } else {
                        // No address selected: if location is on and permission is granted,
                        // LocationFragment opens directly. Otherwise the bottom sheet appears, and
                        // its allow button asks for permission when location is on, or opens
                        // location settings with code 94 when it is off.
                        AppConfig.getInstance();
                        if (AppConfig.isLocationEnabled(getActivity()) && AppConfig.getInstance().checkPermission(getActivity())) {
                            addNewAddress();
                        } else {
                            showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                                @Override
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                public void callConfirmationDialogPositive() {
                                    AppConfig.getInstance();
                                    if (AppConfig.isLocationEnabled(getContext())) {
                                        requestPermission();
                                    } else {
                                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 94);
                                    }
                                }

                                @Override
                                public void callConfirmationDialogNegative() {
                                }
                            });
                        }
                    }
                } else {
                    showAlertDialog(null, getString(R.string.frg_checkout_select_payment), null, null, false, true);
                }
                break;
            case R.id.frg_checkout_txv_edit_address:
                CleverTapHelperUtility.getInstance().ctEditAddress();
                // With saved addresses the picker opens; without any, the address management
                // screen opens.
                if (AppConfig.getInstance().mDeliveryAddresses != null && AppConfig.getInstance().mDeliveryAddresses.size() > 0) {
                    showUserAddressesAlertDialog(true, null);
                } else {
                    navToAddressesFragment();
                }
                break;
            case R.id.frg_checkout_txv_edit_payment_method:
                CleverTapHelperUtility.getInstance().ctManagePayment();
                // Card management. App id "1" with no cached saved cards fetches the add-card
                // page, and the inner break ends the case early. With cached cards, or on the
                // other path with server methods or a stored token, the all-cards list opens.
                // Otherwise the single-card entry screen opens.
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                    if (CheckOut_Webhit_Get_getVistaSavedCards.responseObject == null || CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData() == null || CheckOut_Webhit_Get_getVistaSavedCards.responseObject.getData().size() <= 0) {
                        requestAddCardUrl();
                        break;
                    }
                    Bundle mBundle1 = new Bundle();
                    mBundle1.putBoolean("isProfileState", false);
                    navToDAllCreditCardsFragment(mBundle1);
                } else if ((CheckOut_Webhit_Get_getStripePaymentMethods.responseObject != null && CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData() != null && CheckOut_Webhit_Get_getStripePaymentMethods.responseObject.getData().size() > 0) || AppConfig.getInstance().dModel_dummycreditcard.getStrToken().length() > 0) {
                    Bundle mBundle1 = new Bundle();
                    mBundle1.putBoolean("isProfileState", false);
                    navToDAllCreditCardsFragment(mBundle1);
                } else {
                    Bundle mBundle2 = new Bundle();
                    mBundle2.putBoolean("isCheckOut", false);
                    navToDCreditCardFragment(mBundle2);
                }
                break;
            case R.id.frg_checkout_txv_how_to_get_there:
                navToGoogleMaps();
                break;
            case R.id.frg_checkout_txv_use_code:
                CustomToast.showToastMessage(getContext(), "Use Code Comming Soon", 0, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the toolbar through the activity's INavBarUpdateListener, ignoring a failed cast. It
     * then runs initiate, bindViews and populateOrderItemsList in that order, because each needs
     * the fields or views set by the one before. Finally it installs the payment row click handler
     * and loads payment rows: a stored card is listed at once; otherwise a loader opens and the
     * saved-card request for the user's app id is sent.
     */
    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mParent, Bundle mState) {
        View mView = mInflater.inflate(R.layout.fragment_checkout, null);
        try
        {
            // The cast fails if the host activity does not implement INavBarUpdateListener. The
            // catch keeps the screen usable, but navBarListener then stays null.
            navBarListener
            = (INavBarUpdateListener) getActivity();
            navBarListener
                    .setNavBarTitle(getActivity().getResources()
                            .getString(R.string.frg_checkout));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initiate();
        bindViews(mView);
        populateOrderItemsList();
        // A draft order is serialized only for the log; any failure is printed and ignored.
        try {
            Log.d("createOrderJson", "createOrder: " + new Gson().toJson(createOrderFromCart(), DModel_Order.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every branch sets the button label and the wallet option and then recomputes the totals.
        // The placeholder row reads proceed. A real card, whether a stored card without the
        // trailing space, Visa or Mastercard, reads checkout and enables the wallet only when
        // orderBalance is non-zero. Cash or the pickup notice greys out and unchecks the wallet
        // option.
        lsvPaymentMethods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> mParent, View mView, int mPosition, long mID) {
                selectedPosition = mPosition;
                Log.d("CheckOut", "onItemClick: " + lstPaymentMethods.get(selectedPosition).getCardType());
                if (selectedPosition >= 0 && lstPaymentMethods != null && lstPaymentMethods.get(selectedPosition).getCardType().equalsIgnoreCase("Credit Card or Debit Card ")) {
                    txvBtnContinue.setText(R.string.btn_proceed);
                    BalanceUI(orderBalance==0?true:false);
                    totalPayable=0;
                    Log.d("CheckOut", "Card: "+orderBalance);
                    populateOrderItemsList();
                }
                else if (selectedPosition >= 0 && lstPaymentMethods != null && lstPaymentMethods.get(selectedPosition).getCardType().equalsIgnoreCase("Credit Card or Debit Card")) {
                    txvBtnContinue.setText(R.string.btn_checkout);
                    BalanceUI(orderBalance==0?true:false);
                    totalPayable=0;
                    Log.d("CheckOut", "Card: "+orderBalance);
                    populateOrderItemsList();
                }
                else if (selectedPosition >= 0 && lstPaymentMethods != null && lstPaymentMethods.get(selectedPosition).getCardType().equalsIgnoreCase("Visa")) {
                    txvBtnContinue.setText(R.string.btn_checkout);
                    BalanceUI(orderBalance==0?true:false);
                    totalPayable=0;
                    Log.d("CheckOut", "Card: "+orderBalance);
                    populateOrderItemsList();
                }
                else if (selectedPosition >= 0 && lstPaymentMethods != null && lstPaymentMethods.get(selectedPosition).getCardType().equalsIgnoreCase("Mastercard")) {
                    txvBtnContinue.setText(R.string.btn_checkout);
                    BalanceUI(orderBalance==0?true:false);
                    totalPayable=0;
                    Log.d("CheckOut", "Card: "+orderBalance);
                    populateOrderItemsList();
                }

                else {
                    txvBtnContinue.setText(R.string.btn_checkout);
                    BalanceUI(true);
                    totalPayable=0;
                    Log.d("CheckOut", "cash: "+orderBalance);
                    populateOrderItemsList();
                }
                Log.d("lsvPaymentMethods", "onItemClick: " + mPosition);
                Log.d("lsvPaymentMethods", "onItemClick: " + isPickUpOrder);

                // For pickup only row 0 becomes the highlighted row. Tapping the pickup notice
                // still changes selectedPosition but not the highlight. Delivery highlights any
                // tapped row.
                if ((isPickUpOrder && mPosition == 0) || !isPickUpOrder) {
                    Log.d("lsvPaymentMethods", "onItemClicked: " + ((isPickUpOrder && mPosition == 0) ? true : false) + " || " + !isPickUpOrder);
                    paymentMethodAdapter.setPosition(selectedPosition);
                    paymentMethodAdapter.notifyDataSetChanged();
                }
                // Logs the card type label of the tapped row as the chosen payment method.
                CleverTapHelperUtility.getInstance()
                        .ctSelectedPaymentMethod(
                                lstPaymentMethods.get(selectedPosition).getCardType()
                        );
            }
        });

        // A stored card skips the network request. Otherwise the loader opened here is closed by
        // the result builders.
        if (AppConfig.getInstance().dModel_dummycreditcard.getStrNumber().length() > 0) {
            showPaymentMethodResults(true, "");
        } else {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("1")) {
                requestVistaMoneySavedCards();
            } else {
                requestPaymentMethods();
            }
        }
        return mView;
    }

    /**
     * Runs when a pushed screen is popped and this fragment is shown again. It restores the
     * toolbar and re-reads the default address from AppConfig.mDeliveryAddresses, so the totals
     * stay as they were but the address line is refreshed.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(getActivity()!=null && isAdded()) {
                try {
                    navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_checkout));
                    navBarListener.setBackBtnVisibility(View.VISIBLE);
                    navBarListener.setEditBtnVisibility(View.GONE);
                    navBarListener.setBottomTabsVisibility(View.GONE);
                    navBarListener.setToolBarVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showAddress(-1);
            }

        }
    }

    /**
     * An empty result array ends the request without action. A grant logs the location and opens
     * LocationFragment. A denial after which the rationale may no longer be shown opens this app's
     * details page with code 93 while isNeverAskActive is false, and onActivityResult re-checks
     * the permission on return. A plain denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    addNewAddress();
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (!AppConfig.getInstance().mUser.isNeverAskActive) {
                        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.telsarel.TelsaRel")), 93);
                    } else {
                        AppConfig.getInstance().mUser.setNeverAskActive(true);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Asks only for fine location, with PERMISSION_REQUEST_CODE. The answer arrives in
     * onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission() {

        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Posts the pickup order built from the cart. isRecurringPayment is true only when
     * requestStripeTransaction resubmits. The static responseObject is cleared first, so the
     * result handler's null checks see only this request's response.
     */
    public void requestPickUpOrder(boolean isRecurringPayment) {
        DOrders_WebHit_Post_createpickupOrder.responseObject = null;
        new DOrders_WebHit_Post_createpickupOrder().createOrder(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                String strMessage = mException.getMessage();
                showPickUpOrderResults(false, strMessage);
            }

            @Override
            public void onWebResult(boolean isSuccess, String mMessage) {
                showPickUpOrderResults(isSuccess, mMessage);
            }
        }, isRecurringPayment, createOrderFromCart());
    }

    /**
     * Delivery counterpart of requestPickUpOrder. It clears the same kind of static response
     * before posting and passes the result to showPromotionDeliveryOrderResults.
     */
    public void requestPromotionDeliveryOrder(boolean isRecurringPayment) {
        DOrders_WebHit_Post_createPromotionDeliveryOrder.responseObject = null;
        new DOrders_WebHit_Post_createPromotionDeliveryOrder().createOrder(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                String strMessage = mException.getMessage();
                showPromotionDeliveryOrderResults(false, strMessage);
            }

            @Override
            public void onWebResult(boolean isSuccess, String mMessage) {
                showPromotionDeliveryOrderResults(isSuccess, mMessage);
            }
        }, isRecurringPayment, createOrderFromCart());
    }

    /**
     * Marks the address at mPosition as default on the server, then re-fetches the addresses and
     * shows that position. The loader opened here is closed by requestDeliveryAddresses, or here
     * on failure. mPosition must be a valid index into AppConfig.mDeliveryAddresses, because its
     * id is read when the request is built.
     */
    public void requestSetDefaultDeliveryAddress(int mPosition) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new Addresses_WebHit_Get_setDefaultDeliveryAddresses().requestSetDefaultDeliveryAddress(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception mException) {
                progressDilogue.stopiOSLoader();
                String strMessage = AppConfig.getInstance().getNetworkExceptionMessage(mException.getMessage());
                showAlertDialog(null, strMessage, null, null, false, true);
            }

            @Override
            public void onWebResult(boolean isSuccess, String mMessage) {
                if (isSuccess) {
                    requestDeliveryAddresses(mPosition);
                    return;
                }
                // On an unsuccessful reply the refresh is skipped, so the old address stays
                // selected and the server message is shown.
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, mMessage, null, null, false, true);
            }
        },
        AppConfig.getInstance().mDeliveryAddresses.get(mPosition).getId());
    }

    /**
     * Stores the payment choice that createOrderFromCart reads, so it must run before the request
     * methods. Cash passes null for all card fields. It then saves user data through AppConfig.
     */
    public void setPaymentMethodValues(String strPaymentMethod2, String strCardToken2, String strCustomerId2, String strCardId2) {
        strPaymentMethod = strPaymentMethod2;
        strCardToken = strCardToken2;
        strCardId = strCardId2;
        strCustomerId = strCustomerId2;
        AppConfig.getInstance().saveUserData();
    }

    /**
     * Replaces any previous processing dialog with a non-cancelable one built from the summary
     * rows and addressIndex. Result handlers and the rejected-items and address dialogs close it.
     * With an empty summary or no activity, a toast reports incomplete data instead.
     */
    public void showOrderProcessingDialog() {
        if (getActivity() != null && lstSavedItems.size() > 0) {
            if (orderProcessingDialog != null) {
                orderProcessingDialog.dismiss();
            }
            orderProcessingDialog = new OrderProcessingDialog(getActivity(), lstSavedItems, addressIndex, new IDialogCallback() {
                @Override
                public void onDialogResult(int result) {
                }
            });
            orderProcessingDialog.show();
            // Not cancelable, so only the dismiss calls in the result handlers and the dialog
            // listeners can remove it.
            orderProcessingDialog.setCancelable(false);
        } else {
            CustomToast.showToastMessage(getActivity(), getResources().getString(R.string.outletmenu_data_incomplete), 0, 0);
        }
    }


}
