/*
 * Shows the summary of one delivery or pickup order: a header with order number, merchant, date,
 * status and contact details, a list of promotion and menu-item rows, and a footer with subtotal,
 * savings, delivery fee, total, payment method and wallet amount. onCreateView reads the arguments
 * in initiate, inflates the header and footer in bindViews, then either renders the order already
 * held in the static TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject or starts a
 * loader and requests it. All rendering goes through updateList, which reads that shared static
 * response, builds DModel_OrderSummary rows with the two price-and-description helpers and hands
 * them to OrderSummaryListAdapter. Failures hide the list, show the not-found text and open an
 * alert.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices.TrackOrder_Webhit_Get_getDeliveryOrderDetail;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Fragment whose whole screen is one ListView; the order header and the price footer are separate
 * inflated views attached to that list, so the text views below belong to those views and not to
 * the fragment layout.
 */
public class OrderSummaryFragment extends Fragment {

    /**
     * Header fields (title, id, merchant, date, status, user detail, address) come from
     * lsvHeaderView; the amount fields come from lsvFooterView; only txvNotFound is found in the
     * fragment layout itself.
     */
    private TextView txvDetailTitle,txvOrderId, txvMerchantName, txvOrderDate, txvOrderStatus, txvNotFound, txvUserDetail, txvDeliveryAddress, txvSubTotal,
            txvSavings, txvDeliveryFee, txvTotalAmount, txvPaymentMethod, txvBalancedUsed;
    private CircularImageView imvMerchantLogo;
    private ListView lsvMenuItems;
    /**
     * Inflated without a parent in bindViews and scrolled together with the rows once added as the
     * list header.
     */
    private View lsvHeaderView;
    private View lsvFooterView;
    /**
     * Order to request; stays -1 when no arguments or no "orderId" key were supplied.
     */
    private int orderId;
    /**
     * Read from the boolean "orderType" argument; true switches the title, hides the delivery-fee
     * row and picks pickup status strings and the pickup user-detail layout.
     */
    private boolean isPickupOrder = false;
    /**
     * Rows for the adapter, recreated empty in initiate on every onCreateView and filled only by
     * updateList, promotions first and menu items after.
     */
    private ArrayList<DModel_OrderSummary> lstMenuItems;
    private OrderSummaryListAdapter orderSummaryListAdapter;
    private ProgressDilogue progressDilogue;
    /**
     * The hosting activity cast to the nav-bar interface in onCreateView; it stays null if that
     * cast fails.
     */
    INavBarUpdateListener navBarListener;
    private RelativeLayout rlDeliveryFee;

    /**
     * Must run after initiate, because it reads isPickupOrder to choose the header title and the
     * delivery-fee row visibility.
     */
    private void bindViews(View view) {
        // Header and footer are inflated with a null parent since ListView supplies its own layout
        // params when they are added as header and footer views.
        lsvHeaderView = ((LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.lsv_ordersummary_headerview, null, false);

        lsvFooterView = ((LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.lsv_ordersummary_footerview, null, false);

        txvDetailTitle = lsvHeaderView.findViewById(R.id.frg_order_summary_txv_detail_title);

        // Only the pickup case changes the title; delivery orders keep the title set in the header
        // layout.
        if (isPickupOrder) {
            txvDetailTitle.setText(R.string.frg_track_order_pickup_detials);
        }

        lsvMenuItems = view.findViewById(R.id.frg_order_summary_lsv_menuitems);
        txvNotFound = view.findViewById(R.id.frg_order_summary_txv_ntfound);

        txvOrderId = lsvHeaderView.findViewById(R.id.frg_order_summary_txv_order_id);
        txvMerchantName = lsvHeaderView.findViewById(R.id.frg_order_summary_txv_merchant_name);
        txvOrderDate = lsvHeaderView.findViewById(R.id.frg_order_summary_txv_date_stamp);
        txvOrderStatus = lsvHeaderView.findViewById(R.id.frg_order_summary_txv_order_status);
        txvUserDetail = lsvHeaderView.findViewById(R.id.frg_order_summary_txv_user_detail1);
        txvDeliveryAddress = lsvHeaderView.findViewById(R.id.frg_order_summary_txv_delivery_address);
        imvMerchantLogo = lsvHeaderView.findViewById(R.id.frg_order_summary_imv_merchant_logo);

        txvSubTotal = lsvFooterView.findViewById(R.id.frg_order_summary_txv_subtotal);
        txvSavings = lsvFooterView.findViewById(R.id.frg_order_summary_txv_savings);
        txvDeliveryFee = lsvFooterView.findViewById(R.id.frg_order_summary_txv_delivery_fee);
        txvTotalAmount = lsvFooterView.findViewById(R.id.frg_order_summary_txv_total_amount);
        txvPaymentMethod = lsvFooterView.findViewById(R.id.frg_order_summary_txv_payment_method);
        txvBalancedUsed = lsvFooterView.findViewById(R.id.frg_order_summary_txv_balance_used);
        rlDeliveryFee = lsvFooterView.findViewById(R.id.frg_order_summary_rl_delivery_fee);

        // Pickup orders have no delivery, so the whole fee row is removed from layout, not just
        // its text.
        if (isPickupOrder) {
            rlDeliveryFee.setVisibility(View.GONE);
        }

        // Header and footer are attached here, before updateList calls setAdapter, so the adapter
        // the ListView wraps already accounts for them.
        lsvMenuItems.addHeaderView(lsvHeaderView);
        lsvMenuItems.addFooterView(lsvFooterView);
    }

    private int existsInSavedItemsAt(int menuItemId) {
        if (lstMenuItems != null) {
            for (int i = 0; i < lstMenuItems.size(); i++) {
                if (lstMenuItems.get(i).getMenuItemId() == menuItemId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Parses a server timestamp written as "yyyy-MM-dd HH:mm:ss" in UTC and reformats it as month
     * name, day, year, a pipe, then 12-hour time with AM/PM; the second formatter has no time zone
     * set, so the output is in the device's default zone and locale.
     */
    public static String getCustomDateStringChild(String str) {
        String odrDateStamp;
        // Any failure, including a null input (SimpleDateFormat.parse throws NullPointerException)
        // or text that does not match the pattern, is caught and yields "--,--" instead of
        // propagating.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            Date myDate = sdf.parse(str);
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy | hh:mm a");
            String laDate = formatter.format(myDate);
            odrDateStamp = laDate;
        } catch (Exception ex) {
            odrDateStamp = "--,--";
            ex.printStackTrace();
        }
        return odrDateStamp;
    }

    // Returns {combined base price, comma-separated sub menu item names}
    private String[] getMainMenuPriceNDescription(int menuItemIndex) {
        double combinedPrice = 0;

        String combinedDescription = "";
        String s2[] = new String[2];

        // An item with no purchased block or no main menu items keeps price 0 and an empty
        // description, which updateList then shows as a zero-priced row.
        if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems() != null &&
                TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().size() > 0) {
            for (int mmi = 0; mmi < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().size(); mmi++) {

                // Example: a main item priced 10.0 with base price "yes", and sub-menu items
                // "Cheese" 2.5 ("yes") and "Sauce" 1.0 ("no") give price 12.5 and description
                // "Cheese, Sauce"; the "no" item is named but not added to the price.
                if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getIsBasePrice().equalsIgnoreCase("yes")) {
                    combinedPrice += TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getPrice();
                }

                if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().size() > 0) {
                    for (int sm = 0; sm < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().size(); sm++) {
                        if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems() != null &&
                                TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().size() > 0) {
                            for (int smi = 0; smi < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().size(); smi++) {

                                if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().get(smi).getIsBasePrice().equalsIgnoreCase("yes")) {
                                    combinedPrice += TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().get(smi).getPrice();
                                }

                                // A separator is written only after the first name, so the string
                                // never starts with ", ".
                                if (combinedDescription.length() > 0) {
                                    combinedDescription = combinedDescription.concat(", ");
                                }

                                // The language flag is read on every name, so a single string is
                                // always entirely Arabic or entirely non-Arabic names.
                                if (AppConfig.getInstance().isAppLangArabic) {
                                    combinedDescription = combinedDescription.concat(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().get(smi).getNameAr());
                                } else {
                                    combinedDescription = combinedDescription.concat(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.menuItems.get(menuItemIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().get(smi).getName());
                                }
                            }
                        }
                    }
                }
            }
        }

        // The price is turned into text by double concatenation, for example 12.5 becomes "12.5",
        // and updateList parses it back with Double.parseDouble.
        s2[0] = combinedPrice + "";
        s2[1] = combinedDescription;

        return s2;
    }

    // Returns {promotion price, comma-separated names of purchased and free items}
    private String[] getPromotionPriceNDescription(int promotionIndex) {
        double combinedPrice = 0;

        String combinedDescription = "";
        String s2[] = new String[2];

        // The promotion price replaces the initial 0, so nested item prices never affect the
        // result.
        combinedPrice = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPromotionPrice();

        // Purchased items are described first, then the free items from getAvailFree, all in one
        // comma-separated string; for a purchased "Burger" with sub item "Fries" and a free
        // "Drink" the result is "Burger, Fries, Drink".
        if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems() != null &&
                TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().size() > 0) {
            for (int mmi = 0; mmi < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().size(); mmi++) {

                // Each main item name gets a separator only when something has already been
                // written, whether from an earlier main item or from a sub item.
                if (combinedDescription.length() > 0) {
                    combinedDescription = combinedDescription.concat(", ");
                }

                if (AppConfig.getInstance().isAppLangArabic) {
                    combinedDescription = combinedDescription.concat(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().get(mmi).getNameAr());
                } else {
                    combinedDescription = combinedDescription.concat(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().get(mmi).getName());
                }

                if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().size() > 0) {
                    for (int sm = 0; sm < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().size(); sm++) {
                        if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems() != null &&
                                TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().size() > 0) {
                            for (int smi = 0; smi < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().size(); smi++) {

                                if (combinedDescription.length() > 0) {
                                    combinedDescription = combinedDescription.concat(", ");
                                }

                                if (AppConfig.getInstance().isAppLangArabic) {
                                    combinedDescription = combinedDescription.concat(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().get(smi).getNameAr());
                                } else {
                                    combinedDescription = combinedDescription.concat(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getPurchased().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().get(smi).getName());
                                }
                            }
                        }
                    }
                }
            }
        }

        // Free items are appended to the same description after the purchased ones, with the same
        // separator rule, so they are not marked apart from purchased items in the text.
        if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems() != null &&
                TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().size() > 0) {
            for (int mmi = 0; mmi < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().size(); mmi++) {

                if (combinedDescription.length() > 0) {
                    combinedDescription = combinedDescription.concat(", ");
                }

                if (AppConfig.getInstance().isAppLangArabic) {
                    combinedDescription = combinedDescription.concat(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().get(mmi).getNameAr());
                } else {
                    combinedDescription = combinedDescription.concat(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().get(mmi).getName());
                }

                if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().get(mmi).getSubMenu() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().get(mmi).getSubMenu().size() > 0) {
                    for (int sm = 0; sm < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().get(mmi).getSubMenu().size(); sm++) {
                        if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems() != null &&
                                TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().size() > 0) {
                            for (int smi = 0; smi < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().size(); smi++) {

                                if (combinedDescription.length() > 0) {
                                    combinedDescription = combinedDescription.concat(", ");
                                }

                                if (AppConfig.getInstance().isAppLangArabic) {
                                    combinedDescription = combinedDescription.concat(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().get(smi).getNameAr());
                                } else {
                                    combinedDescription = combinedDescription.concat(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.orderItems.promotions.get(promotionIndex).getAvailFree().getMainMenuItems().get(mmi).getSubMenu().get(sm).getSubMenuItems().get(smi).getName());
                                }
                            }
                        }
                    }
                }
            }
        }

        s2[0] = combinedPrice + "";
        s2[1] = combinedDescription;

        return s2;
    }

    /**
     * Resets the row list and reads the order id and type from the fragment arguments; a fresh
     * list here keeps rows from an earlier view of this fragment from being shown twice.
     */
    private void initiate() {
        progressDilogue = new ProgressDilogue();
        lstMenuItems = new ArrayList<>();
        Bundle b = this.getArguments();
        if (b != null) {
            // A missing "orderId" key gives -1, and a missing "orderType" key gives false, so such
            // an order is treated as a delivery order.
            orderId = b.getInt("orderId", -1);
            isPickupOrder = b.getBoolean("orderType");
        } else {
            orderId = -1;
        }
    }

    /**
     * Starts the detail request for orderId; the loader started in onCreateView is stopped at the
     * top of both callback paths so it never stays on screen after a result or exception.
     */
    private void requestGetOrderDetail(int orderId) {
        TrackOrder_Webhit_Get_getDeliveryOrderDetail trackOrder_webhit_getOrder = new TrackOrder_Webhit_Get_getDeliveryOrderDetail();
        trackOrder_webhit_getOrder.getOrderDetailLatest(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String resMessage) {
                progressDilogue.stopiOSLoader();

                if (status) {
                    // updateList uses getString and getContext, so it runs only while the fragment
                    // is still attached when the response arrives.
                    if (isAdded()) {
                        updateList();
                    }
                } else {
                    // Any non-success status hides the list, shows the not-found text and displays
                    // the server message in a cancelable single-button alert.
                    lsvMenuItems.setVisibility(View.GONE);
                    txvNotFound.setVisibility(View.VISIBLE);
                    showAlertDialog(null, resMessage, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                lsvMenuItems.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
                // Network exceptions take the same path as a failed status, with the message
                // produced by AppConfig from the exception text.
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, orderId);
    }

    /**
     * Shows the alert only while an activity is attached; with no activity the message is silently
     * dropped.
     */
    private void showAlertDialog(String title, String message, String nbLabel, String pbLabel, boolean showDualBtns,
                                 boolean cancelable, CustomAlertConfirmationInterface callback) {
        CustomAlertDialog customAlertDialog;

        if (getActivity() != null) {
            customAlertDialog = new CustomAlertDialog(getActivity(), title, message, nbLabel, pbLabel, showDualBtns, callback);
            customAlertDialog.show();
            // Cancelability is applied after show, on the already-created dialog.
            customAlertDialog.setCancelable(cancelable);
        }
    }

    /**
     * Fills the header, the rows and the footer from the static response; a null response or null
     * data shows the not-found text instead and leaves the rows untouched.
     */
    private void updateList() {
        if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject == null || TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data == null) {
            lsvMenuItems.setVisibility(View.GONE);
            txvNotFound.setVisibility(View.VISIBLE);
        } else {
            // Formatted once up front and written to txvOrderDate below; a bad timestamp shows
            // "--,--".
            String createdAt = getCustomDateStringChild(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getCreatedAt());

            txvOrderId.setText(getString(R.string.frg_order_summary_order_id) + " " + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getId());

            // The logo is loaded only when the merchant image path is non-empty; the path is
            // appended to the thumbnail base URL, with the same drawable as placeholder and error
            // image.
            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOutletsParents().getImage() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOutletsParents().getImage().length() > 0) {
                Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs() + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOutletsParents().getImage()).error(R.drawable.rmv_place_holder).placeholder(R.drawable.rmv_place_holder).into(imvMerchantLogo);
            }

            txvMerchantName.setText(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOutletsParents().getName());

            txvOrderDate.setText(createdAt);

            // The same status value is mapped through different string tables for pickup and
            // delivery orders.
            if (isPickupOrder) {
                txvOrderStatus.setText(AppConfig.getInstance().getPickUpOrderStatusString(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getStatus()));
            } else {
                txvOrderStatus.setText(AppConfig.getInstance().getDeliveryOrderStatusString(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getStatus()));
            }

            // The contact name falls back in order: delivery-address contact name, then the
            // logged-in user's name, then a resource string; the phone uses the same order ending
            // with "xxxx xxxx".
            String name = getContext().getResources().getString(R.string.frg_profile_name_dummy);
            String phoneNo = "xxxx xxxx";

            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses().getContactName() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses().getContactName().length() > 0) {
                name = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses().getContactName();
            } else  if (AppConfig.getInstance().mUser.getmName() != null && AppConfig.getInstance().mUser.getmName().length() > 0) {
                name = AppConfig.getInstance().mUser.getmName();
            }

            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses().getContactPhone() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses().getContactPhone().length() > 0) {
                phoneNo = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses().getContactPhone();
            } else  if (AppConfig.getInstance().mUser.getmPhoneNumber() != null && AppConfig.getInstance().mUser.getmPhoneNumber().length() > 0) {
                phoneNo = AppConfig.getInstance().mUser.getmPhoneNumber();
            }

            // The address carries its own " | " suffix so that it joins the phone as "address |
            // phone"; with no address only the phone is shown.
            String address = "";
            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses().getAddress() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses().getAddress().length() > 0) {
                address = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getUsersDeliveryAddresses().getAddress() + " | ";
            }

            // For pickup the user line shows "name | phone" and the address line shows the outlet
            // name; for delivery only the address line is set and txvUserDetail keeps its layout
            // text.
            if (isPickupOrder) {
                txvUserDetail.setText(name + " | " + phoneNo);
                txvDeliveryAddress.setText(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOutlets().getName());
            } else {
                txvDeliveryAddress.setText(address + phoneNo);
            }

            // Promotion rows are added before menu-item rows, which fixes their order in the list.
            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getPromotions() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getPromotions().size() > 0) {
                for (int promotionIndex = 0; promotionIndex < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getPromotions().size(); promotionIndex++) {
                    String price_details[] = getPromotionPriceNDescription(promotionIndex);
                    int quantity = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getPromotions().get(promotionIndex).getQuantity();
                    // The promotion row price is the promotion price as returned, not multiplied
                    // by quantity.
                    double price = Double.parseDouble(price_details[0]);
                    String outletName = AppConfig.getInstance().isAppLangArabic ? TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getPromotions().get(promotionIndex).getNameAr() : TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getPromotions().get(promotionIndex).getName();

                    lstMenuItems.add(new DModel_OrderSummary(
                            TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getPromotions().get(promotionIndex).getId(),
                            quantity,
                            outletName,
                            price_details[1],
                            price
                    ));
                }
            }

            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getMenuItems() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getMenuItems().size() > 0) {
                for (int menuItemIndex = 0; menuItemIndex < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getMenuItems().size(); menuItemIndex++) {
                    String price_details[] = getMainMenuPriceNDescription(menuItemIndex);
                    int quantity = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getMenuItems().get(menuItemIndex).getQuantity();
                    // The menu-item row price is the per-unit base sum times quantity, for example
                    // 12.5 with quantity 2 gives 25.0.
                    double price = (Double.parseDouble(price_details[0]) * quantity);
                    String basePriceName = "";

                    // Items without a purchased block produce no row; for the rest the row title
                    // is the first main menu item's name and the row id is the purchased block's
                    // id.
                    if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getMenuItems().get(menuItemIndex).getPurchased() != null) {
                        basePriceName = AppConfig.getInstance().isAppLangArabic ? TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getMenuItems().get(menuItemIndex).getPurchased().getMainMenuItems().get(0).getNameAr() : TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getMenuItems().get(menuItemIndex).getPurchased().getMainMenuItems().get(0).getName();

                        lstMenuItems.add(new DModel_OrderSummary(
                                TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOrderItems().getMenuItems().get(menuItemIndex).getPurchased().getId(),
                                quantity,
                                basePriceName,
                                price_details[1],
                                price
                        ));
                    }
                }
            }

            // The delivery fee shown is the merchant-level delivery charge, while subtotal,
            // savings, total and wallet amount come from the order itself.
            double deliveryCharges = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getOutletsParents().getDeliveryCharges();
            double subTotal = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getSubTotal();
            double saving = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getSavingAmount();
            double total = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getAmount();

            txvSubTotal.setText(AppConfig.getInstance().priceToCurrLang(subTotal));
            txvSavings.setText(AppConfig.getInstance().priceToCurrLang(saving));
            txvDeliveryFee.setText(AppConfig.getInstance().priceToCurrLang(deliveryCharges));

            String paymentType = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getPaymentMethod();
            // Payment type is compared case-insensitively against "card", "cash_on_delivery" and
            // "wallet"; any other value shows the partial-payment label.
            if (paymentType.equalsIgnoreCase("card")) {
                txvPaymentMethod.setText(getResources().getString(R.string.frg_order_summary_payment_card));
            } else if (paymentType.equalsIgnoreCase("cash_on_delivery")) {
                txvPaymentMethod.setText(getResources().getString(R.string.frg_order_summary_payment_cod));
            } else if (paymentType.equalsIgnoreCase("wallet")) {
                txvPaymentMethod.setText(getResources().getString(R.string.frg_order_summary_payment_wallet));
            } else {
                txvPaymentMethod.setText(getResources().getString(R.string.frg_order_summary_payment_partial));
            }

            txvTotalAmount.setText(AppConfig.getInstance().priceToCurrLang(total));

            // Only a fully rendered response makes the list visible again, undoing the not-found
            // state an earlier failure may have set.
            lsvMenuItems.setVisibility(View.VISIBLE);
            txvNotFound.setVisibility(View.GONE);

            txvBalancedUsed.setText(AppConfig.getInstance().priceToCurrLang(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.data.getWalletAmount()));

            // A new adapter is created on each call, so it always reflects the current contents of
            // lstMenuItems.
            orderSummaryListAdapter = new OrderSummaryListAdapter(getContext(), lstMenuItems, false);
            lsvMenuItems.setAdapter(orderSummaryListAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment view; the list header and footer
        // are added to it in bindViews.
        View view = inflater.inflate(R.layout.fragment_order_summary, null);

        // If the activity does not implement INavBarUpdateListener, the cast throws, the exception
        // is caught and logged, and the screen still loads without updating the bar.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();

            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_order_summary));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // initiate must come before bindViews so that isPickupOrder is already known when the
        // header and footer are set up.
        initiate();
        bindViews(view);

        // A response already held in the static field is rendered directly with no new request and
        // no loader; only when it is null is the loader shown and the request sent for orderId.
        if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject == null) {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait),false);
            requestGetOrderDetail(orderId);
        } else {
            updateList();
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null && isAdded()) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_order_summary));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
