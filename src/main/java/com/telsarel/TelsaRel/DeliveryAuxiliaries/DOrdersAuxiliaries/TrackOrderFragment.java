/*
 * Shows the live status of one order, pickup or delivery, as a row of step icons, status and time
 * texts, an address block and a list of ordered items. onCreateView runs initiate, which reads the
 * "orderId" and "orderType" arguments and picks the icon sets, then bindViews, which inflates the
 * matching list header and the footer; it then requests the order detail when the id is not
 * negative. The request callback stops the loader and calls updateList, which reads the static
 * responseObject of the web-service class to fill the header and rebuild the list adapter. A local
 * broadcast receiver, registered in onResume and removed in onStop, reloads the detail when a push
 * names this order. Taps on the header and footer bars open maps, a phone number chooser or the
 * order summary screen.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.WebServices.TrackOrder_Webhit_Get_getDeliveryOrderDetail;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.MultipleMobileNumberDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.CustomAlertMultipleMobileInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as its own click listener, so a single onClick switch on the view id serves the navigate
 * bar, the call restaurant bar and the order summary bar.
 */
public class TrackOrderFragment extends Fragment implements View.OnClickListener{

    /**
     * Most of these texts are found in the inflated list header, not in the fragment root, so they
     * exist only after bindViews. txvUserDetail is assigned only in the pickup branch and stays
     * null for delivery orders, where updateList never touches it.
     */
    private TextView txvNotFound, txvOrderState, txvOrderTime, txvOrderTimeSubText, txvDeliveryAddress, txvOrderId, txvCallRestaurant, txvUserDetail;
    /**
     * rlNavigate is bound and given a click listener only for pickup orders; rlOrderSummary is
     * found in the footer view, which both order types share.
     */
    private RelativeLayout rlOrderSummary, rlNavigate;
    /**
     * llCallRestaurant is found in the header of either layout and is wired to onClick in
     * bindViews.
     */
    private LinearLayout llMainCntnr, llCallRestaurant;
    private ListView lsvMenuItems;
    /**
     * Created in initiate, started in onCreateView before the first request and stopped in both
     * web callbacks, including the callbacks of push-triggered reloads, which never start it.
     */
    private ProgressDilogue progressDilogue;
    /**
     * Set by casting the host activity in onCreateView and reused by onHiddenChanged. A host that
     * does not implement the interface makes the cast throw, which the surrounding catch only
     * logs.
     */
    INavBarUpdateListener navBarListener;
    /**
     * Holds -1 until updateList copies the outlet id from the response; the call restaurant click
     * passes it to the analytics call.
     */
    private int merchantID;
    /* true for a pickup order, false for a delivery order */
    boolean isPickUp = false;

    /*Menu Item Array List */
    private ArrayList<DModel_OrderSummary> lstMenuItems;

    /* OrderSummary ListView Header */
    private View lsvHeaderView, lsvFooterView;

    /* OrderSummary ListView Adapter */
    private OrderSummaryListAdapter orderSummaryListAdapter;

    /**
     * Built in initiate with the single action "p_notification_intent_order" and used for the
     * local receiver registration in onResume. The receiver checks the same action string.
     */
    private IntentFilter intentFilter;

    /* Broadcast receiver to receive/handle intent for the active order */
    private BroadcastReceiver broadcastReceiver;

    /**
     * Comes from the "orderId" argument and is -1 when that key or the whole bundle is missing. A
     * negative value skips the first request, and push updates are compared against this value.
     */
    private int orderId;

    /* Merchant Phone Number */
    private String merchantPhone;

    /*Permission Request Code */
    final private int REQUEST_CODE_ASK_PERMISSIONS_CALL = 0;

    /* Number Of Tracking Tabs */
    private final byte NUM_TRACKING_TABS_DELIVERY     = 7;
    /**
     * Delivery uses seven header buttons, indexes 0 to 6, and pickup uses five, indexes 0 to 4.
     * updateTrackingBar loops only up to this count, so the icon slots beyond it are never read.
     */
    private final byte NUM_TRACKING_TABS_PICKUP       = 5;

    /* TAB_(*) Represents Value For Each Tracking Tab, -1 for a cancelled order */
    private final byte TRACKING_TAB_CREATED     = 0;
    /**
     * Negative so it can never equal a loop index; updateTrackingBar tests for it before anything
     * else and paints every tab with the white set.
     */
    private final byte TRACKING_TAB_CANCELLED   =-1;
    /**
     * Step icons sit at even indexes and connector bars at odd ones, which is why preparing is 2,
     * delivering or pickup is 4 and completed is 6.
     */
    private final byte TRACKING_TAB_PREPARING   = 2;
    private final byte TRACKING_TAB_DELIVERING  = 4;
    /**
     * Index 6 exists only in the delivery header, so this value is used only by
     * setTrackingStateDelivery.
     */
    private final byte TRACKING_TAB_COMPLETED   = 6;

    /**
     * bindViews fills indexes 0 to 4 for a pickup header and 0 to 6 for a delivery header; the
     * other slots of the fourteen stay null.
     */
    private Button[] arrchbBottom = new Button[14];

    /* Resources */
    private int[] arrGrayIcons = new int[7];

    /**
     * Marks the current tab. For delivery the last slot holds the dark gray completed icon, the
     * same one as the gray set, so reaching the completed tab shows no red icon.
     */
    private int[] arrRedIcons = new int[7];

    /**
     * The light gray drawables, used for tabs after the current one and for every tab of a
     * cancelled order.
     */
    private int[] arrWhiteIcons = new int[7];

    /**
     * check whether a package is installed on the device
     */
    private boolean appInstalledOrNot(String uri) {
        // getActivity() must be non-null here; it is only called from a click handler while the
        // fragment is shown.
        final PackageManager pm = getActivity().getPackageManager();
        try {
            // Only whether this throws matters; the returned package info is discarded.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            // A NameNotFoundException, for a package that is absent or not visible to this app,
            // becomes false, so callers fall back to the web link.
            return false;
        }
    }

    /**
     * Must run after initiate, because it branches on isPickUp and prints orderId. It inflates the
     * header that matches the order type, looks up the header views in it and attaches the header
     * and footer to the list.
     */
    private void bindViews(View view) {

        // The footer layout is the same for both order types; only the header layout depends on
        // isPickUp.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the ListView takes ownership when addFooterView
        // attaches it below.
        lsvFooterView            = inflater.inflate(R.layout.lsv_trackorder_footerview, null, false);
        txvNotFound              = (TextView) view.findViewById(R.id.frg_track_order_txv_ntfound);
        lsvMenuItems             = (ListView) view.findViewById(R.id.frg_track_order_lsv_menuitems);
        // The pickup header has five step buttons, a user detail line and a navigate bar. The
        // delivery header has seven step buttons and neither of those.
        if (isPickUp){
            inflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
            lsvHeaderView            = inflater.inflate(R.layout.lsv_trackorder_pickup_headerview, null, false);
            arrchbBottom[0]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_created);
            arrchbBottom[1]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_pre_preparing);
            arrchbBottom[2]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_preparing);
            arrchbBottom[3]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_pre_pickup);
            arrchbBottom[4]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_pickup);
            txvOrderState            = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_order_state);
            txvOrderTime             = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_order_time);
            txvOrderTimeSubText      = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_order_time_subtext);
            txvUserDetail            = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_user_detail);
            /* element name: Delivery Address || Order Address label, type : TextView , module:Common  */
            txvDeliveryAddress       = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_pickup_address);
            txvOrderId               = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_order_id);
            rlNavigate               = (RelativeLayout) lsvHeaderView.findViewById(R.id.frg_track_order_rl_navigate);
            // Only the pickup header registers this listener, so the navigate case in onClick can
            // only be reached for pickup orders.
            rlNavigate.setOnClickListener(this);
        }else{
            inflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
            lsvHeaderView            = inflater.inflate(R.layout.lsv_trackorder_headerview, null, false);
            // These seven buttons line up with the seven slots of each icon array that initiate
            // fills for delivery.
            arrchbBottom[0]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_created);
            arrchbBottom[1]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_pre_preparing);
            arrchbBottom[2]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_preparing);
            arrchbBottom[3]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_pre_delivering);
            arrchbBottom[4]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_delivering);
            arrchbBottom[5]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_pre_completed);
            arrchbBottom[6]          = (Button) lsvHeaderView.findViewById(R.id.tab_img_completed);
            txvOrderState            = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_order_state);
            txvOrderTime             = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_order_time);
            txvOrderTimeSubText      = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_order_time_subtext);
            /* element name: Delivery Address || Order Address label, type : TextView , module:Common  */
            txvDeliveryAddress       = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_delivery_address);
            txvOrderId               = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_order_id);
        }


        // Prints orderId as it stands, so a missing argument shows -1 after the label.
        txvOrderId.setText(getResources().getString(R.string.frg_checkout_order)+" "+orderId);

        /* element name: Call Restaurant label, type : TextView , module:Common  */
        txvCallRestaurant           = (TextView) lsvHeaderView.findViewById(R.id.frg_track_order_txv_call_restaurant);

        /* element name: Order summary Bar, type : RelativeLayout , module:Common  */
        rlOrderSummary           = (RelativeLayout) lsvFooterView.findViewById(R.id.frg_track_order_rl_ordersummary);

        /* element name: Call Restaurant Bar, type : LinearLayout , module:Common  */
        llCallRestaurant           = (LinearLayout) lsvHeaderView.findViewById(R.id.frg_track_order_rl_call_restaurant);


        /* add headerview to the listview */
        lsvMenuItems.addHeaderView(lsvHeaderView);

        /* add footerview to the listview */
        lsvMenuItems.addFooterView(lsvFooterView);


        /* register the callback, type: onClick */
        rlOrderSummary.setOnClickListener(this);

        /* register the callback, type: onClick */
        llCallRestaurant.setOnClickListener(this);


    }//end of bindViews

    /************************************
     * Non-Interface Methods - Start 
     ***********************************/

    private void initiate() {
        // Runs on every onCreateView, so a recreated view starts with an empty item list, an empty
        // merchant phone and merchantID -1.
        progressDilogue = new ProgressDilogue();
        lstMenuItems              = new ArrayList<>();
        merchantPhone = "";
        merchantID                = -1;
        intentFilter = new IntentFilter();
        // Must stay equal to the action string that onReceive compares against.
        intentFilter.addAction("p_notification_intent_order");
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getInt("orderId", -1);
            // isPickUp becomes true only when "orderType" equals "pickup" ignoring case. A missing
            // value reaches equalsIgnoreCase as null, which returns false, so such an order is
            // treated as delivery.
            isPickUp = "pickup".equalsIgnoreCase(bundle.getString("orderType"));
        }else{
            // With no arguments isPickUp keeps its default of false, and onCreateView skips the
            // request for this -1 id.
            orderId = -1;
        }
        // pick up or delivery - resource for the tracking bar
        if (isPickUp){
            // pickup
            arrGrayIcons[0]    = R.drawable.tracking_created_red;
            // For pickup the gray set reuses the red step icons, so passed steps look the same as
            // the current one. Slots 5 and 6 are filled here but are never read, because the
            // pickup loop stops at index 4.
            arrGrayIcons[1]    = R.drawable.shp_rect_rounded_dark_gray;
            arrGrayIcons[2]    = R.drawable.tracking_preparing_red;
            arrGrayIcons[3]    = R.drawable.shp_rect_rounded_dark_gray;
            // Pickup puts the completed icon at index 4, so its final pickup step shows the
            // completed image.
            arrGrayIcons[4]    = R.drawable.tracking_completed_red;
            arrGrayIcons[5]    = R.drawable.shp_rect_rounded_dark_gray;
            arrGrayIcons[6]    = R.drawable.tracking_completed_red;

            arrRedIcons[0]     = R.drawable.tracking_created_red;
            arrRedIcons[1]     = R.drawable.shp_rect_rounded_dark_gray;
            arrRedIcons[2]     = R.drawable.tracking_preparing_red;
            arrRedIcons[3]     = R.drawable.shp_rect_rounded_dark_gray;
            arrRedIcons[4]     = R.drawable.tracking_completed_red;
            arrRedIcons[5]     = R.drawable.shp_rect_rounded_dark_gray;
            arrRedIcons[6]     = R.drawable.tracking_completed_red;

            // Later pickup steps use the gray variants of the same icons, with light gray
            // connector bars between them.
            arrWhiteIcons[0]   = R.drawable.tracking_created_dark_gray;
            arrWhiteIcons[1]   = R.drawable.shp_rect_rounded_light_gray;
            arrWhiteIcons[2]   = R.drawable.tracking_preparing_gray;
            arrWhiteIcons[3]   = R.drawable.shp_rect_rounded_light_gray;
            arrWhiteIcons[4]   = R.drawable.tracking_completed_gray;
            arrWhiteIcons[5]   = R.drawable.shp_rect_rounded_light_gray;
            arrWhiteIcons[6]   = R.drawable.tracking_completed_gray;

        }else{
            // delivery
            arrGrayIcons[0]   = R.drawable.tracking_created_dark_gray;
            // For delivery, passed steps use distinct dark gray icons, the current step uses red
            // and later steps use light gray.
            arrGrayIcons[1]   = R.drawable.shp_rect_rounded_dark_gray;
            arrGrayIcons[2]   = R.drawable.tracking_preparing_dark_gray;
            arrGrayIcons[3]   = R.drawable.shp_rect_rounded_dark_gray;
            arrGrayIcons[4]   = R.drawable.tracking_delivering_dark_gray;
            arrGrayIcons[5]   = R.drawable.shp_rect_rounded_dark_gray;
            arrGrayIcons[6]   = R.drawable.tracking_completed_dark_gray;


            // Only indexes 0, 2 and 4 differ from the gray set; the connectors and the completed
            // icon are shared with it.
            arrRedIcons[0]    = R.drawable.tracking_created_red;
            arrRedIcons[1]    = R.drawable.shp_rect_rounded_dark_gray;
            arrRedIcons[2]    = R.drawable.tracking_preparing_red;
            arrRedIcons[3]    = R.drawable.shp_rect_rounded_dark_gray;
            arrRedIcons[4]    = R.drawable.tracking_delivering_red;
            arrRedIcons[5]    = R.drawable.shp_rect_rounded_dark_gray;
            arrRedIcons[6]    = R.drawable.tracking_completed_dark_gray;

            // Used for steps after the current one and for every step of a cancelled delivery.
            arrWhiteIcons[0]  = R.drawable.tracking_created_light_gray;
            arrWhiteIcons[1]  = R.drawable.shp_rect_rounded_light_gray;
            arrWhiteIcons[2]  = R.drawable.tracking_preparing_gray;
            arrWhiteIcons[3]  = R.drawable.shp_rect_rounded_light_gray;
            arrWhiteIcons[4]  = R.drawable.tracking_delivering_gray;
            arrWhiteIcons[5]  = R.drawable.shp_rect_rounded_light_gray;
            arrWhiteIcons[6]  = R.drawable.tracking_completed_gray;
        }


    }

    /**
     * Takes a "latitude,longitude" string from onClick. When the Maps app is installed it opens a
     * geo: query; otherwise it opens a Google Maps directions URL with whatever app handles https
     * links.
     */
    private void navToGoogleMaps(String position){
        boolean isAppInstalled = appInstalledOrNot("com.google.android.apps.maps");
        if(isAppInstalled) {
            // The geo URI centres on 0,0 and searches for the given coordinates, with an empty
            // label in the parentheses that follow the query.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + position + " ()"));
            startActivity(intent);
        }
        else{
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.scheme("https").authority("www.google.com").appendPath("maps").appendPath("dir").appendPath("").appendQueryParameter("api","1").appendQueryParameter("destination",position);

            String url = uriBuilder.build().toString();
            Log.d("Directions", url);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * get promotion price and description string
     * @param index index of promotion request model
     * @return [0] - price, [1] - description
     */
    private String[] getPromotionPriceNDescription(int index){


        // Reads the promotion straight from the static responseObject, so it works only after a
        // successful request; index must be below the promotions size, which the loop in
        // updateList keeps.
        String[] priceNnDescription = new String[2];
        String Description = "";
        // The price is the promotion's own price turned into a string, not a sum of its items.
        // updateList parses it back and does not multiply it by the quantity.
        priceNnDescription[0] = "" + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPromotionPrice();

        // The description lists the purchased main items, each followed by its sub-menu items,
        // then the free items in the same order, all joined by ", ".
        if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems() != null
                && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().size() > 0){



            for(int i=0; i< TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().size(); i++){
                // Description
                if(Description.length() > 0) Description = Description.concat(", ");
                // Arabic names are used when the app language flag is set, otherwise the default
                // names.
                if(AppConfig.getInstance().isAppLangArabic)
                    Description = Description + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().get(i).getNameAr();
                else
                    Description = Description + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().get(i).getName();


                if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu() != null
                        && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().size() > 0){


                    for(int j = 0; j < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().size(); j ++){
                        if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems() != null
                                && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().size() > 0){


                            // Sub item names follow their own main item name directly, so the text
                            // reads as a flat list without grouping.
                            for(int k = 0; k < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().size(); k++){
                                // Description
                                if(Description.length() > 0) Description = Description.concat(", ");
                                if(AppConfig.getInstance().isAppLangArabic)
                                    Description = Description + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().get(k).getNameAr();
                                else
                                    Description = Description + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().get(k).getName();

                            }
                        }
                    }
                }
            }
        }


        // Free items are appended to the same text as the purchased ones, so the list row shows
        // both, separated only by commas.
        if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems() != null
                && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().size() > 0){


            for(int i=0; i< TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().size(); i++){

                // Description
                if(Description.length() > 0) Description = Description.concat(", ");
                if(AppConfig.getInstance().isAppLangArabic)
                    Description = Description + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().get(i).getNameAr();
                else
                    Description = Description + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().get(i).getName();


                if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().get(i).getSubMenu() != null
                        && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().get(i).getSubMenu().size() > 0){


                    for(int j = 0; j < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().get(i).getSubMenu().size(); j ++){
                        if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems() != null
                                && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().size() > 0){


                            for(int k = 0; k < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().size(); k++){
                                // Description
                                if(Description.length() > 0) Description = Description.concat(", ");
                                if(AppConfig.getInstance().isAppLangArabic)
                                    Description = Description + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().get(k).getNameAr();
                                else
                                    Description = Description + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(index).getAvailFree().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().get(k).getName();

                            }
                        }
                    }
                }
            }
        }


        // With no purchased or free main items the description stays empty and the row shows only
        // the promotion name and price.
        priceNnDescription[1] = Description;

        return priceNnDescription;
    }

    /**
     * Get menu item price (MainMenu + Submenu base prices) and description
     * @param index index of the menu item
     * @return [0] - price, [1] - description
     */
    private String[] getMainMenuPriceNDescription(int index){
        // Unlike the promotion variant, this sums a unit price: only entries whose isBasePrice is
        // "yes", ignoring case, add their price, at both the main item and the sub item level.
        // Main item names are left out of the description; only sub item names go in. For example,
        // main 20 (yes) with subs 3 (yes) and 5 (no) gives 23.0 and "sub1, sub2".
        String[] priceNnDescription = new String[2];
        double MainMenuPrice = 0;
        String Description = "";


        // A null purchased part or an empty main item list yields price 0.0 and an empty
        // description rather than an error.
        if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased() != null
                && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems() != null
                && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().size() > 0){


            for (int i= 0 ; i< TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().size(); i++){

                // isBasePrice is read without a null check, so every main item must carry that
                // flag.
                if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getIsBasePrice().equalsIgnoreCase("yes"))
                    MainMenuPrice = MainMenuPrice + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getPrice();


                // sub menu price calculation and description
                if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu() != null
                        && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().size() > 0){

                    // Sub-menu groups without items are passed over, but each of their siblings is
                    // still processed.
                    for(int j = 0; j < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().size(); j++){

                        if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems() != null
                                && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().size() > 0){


                            for(int k = 0; k< TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().size(); k++){
                                // Every sub item adds its name to the description whether or not
                                // its price is counted; each one also needs a non-null
                                // isBasePrice.
                                if(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().get(k).getIsBasePrice().equalsIgnoreCase("yes"))
                                    MainMenuPrice = MainMenuPrice + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().get(k).getPrice();


                                // Description
                                if(Description.length() > 0) Description = Description.concat(", ");
                                if(AppConfig.getInstance().isAppLangArabic)
                                    Description = Description + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().get(k).getNameAr();
                                else
                                    Description = Description + TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(index).getPurchased().getMainMenuItems().get(i).getSubMenu().get(j).getSubMenuItems().get(k).getName();


                            }

                        }
                    }
                }

            }

        }

        // Java's double-to-string form is used, for example 23.0, and updateList parses it back
        // with Double.parseDouble.
        priceNnDescription[0] = MainMenuPrice +"";
        priceNnDescription[1] = Description;
        return priceNnDescription;
    }

    /**
     * set pickup order tracking status value
     * @param statusValue
     */
    private void setTrackingStatePickUp(String statusValue)
    {
        // statusValue is never null here, because updateList passes "" when the response has no
        // status. The pickup header has only five tabs, so its final stage uses index 4, the
        // pickup tab, for dispatched, ready, delivered and completed orders.
        switch (statusValue)
        {
            case "outlet_dispatched":
            case "ready_for_pickup":
            case "outlet_delivered":
            case "completed":
                updateTrackingBar(TRACKING_TAB_DELIVERING);
                break;

            // Own acceptance, preparing and platform acceptance all light the preparing tab for
            // pickup orders.
            case "outlet_own_accepted":
            case "outlet_preparing":
            case "outlet_telsarel_accepted":
                updateTrackingBar(TRACKING_TAB_PREPARING);
                break;

            case "created":
            case "outlet_assigned":
            case "pending":
                updateTrackingBar(TRACKING_TAB_CREATED);
                break;


            // An unknown or empty status falls back to the created tab, so a pickup order never
            // reaches the cancelled drawing.
            default:
                updateTrackingBar(TRACKING_TAB_CREATED);
                break;
        }
    }

    /**
     * set delivery order tracking status value
     * @param statusValue
     */
    private void setTrackingStateDelivery(String statusValue){
        // For delivery, "ready_for_pickup" counts as completed alongside "outlet_delivered", while
        // only "outlet_dispatched" lights the delivering tab.
        switch (statusValue){
            case "completed":
            case "outlet_delivered":
            case "ready_for_pickup":
                updateTrackingBar(TRACKING_TAB_COMPLETED);
                break;
            case "outlet_dispatched":
                updateTrackingBar(TRACKING_TAB_DELIVERING);
                break;

            // Maps to the same tab as the preparing statuses further down.
            case "outlet_own_accepted":
                updateTrackingBar(TRACKING_TAB_PREPARING);
                break;

            // Freshly created, pending or outlet-assigned orders light only the first tab.
            case "created":
            case "pending":
            case "outlet_assigned":
                updateTrackingBar(TRACKING_TAB_CREATED);
                break;

            case "outlet_preparing":
            case "outlet_telsarel_accepted":
                updateTrackingBar(TRACKING_TAB_PREPARING);
                break;
            // Any other status, including the "" that updateList passes when none is present,
            // paints the whole bar in the cancelled style.
            default:
                updateTrackingBar(TRACKING_TAB_CANCELLED);
                break;
        }
    }

    /*
    * This method for showing alert messages
    * */
    private void showAlertDialog(final  String title, final String messageBody, String positiveBtnTxt,
                                 String negativeBtnTxt, boolean showNegativeButton, boolean isCancelable, final CustomAlertConfirmationInterface alertConfirmationInterface) {

        // Shows nothing once the fragment is no longer attached to an activity, so web callbacks
        // that arrive late open no dialog.
        if (getActivity() != null){
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(),
                    title, messageBody, positiveBtnTxt, negativeBtnTxt, showNegativeButton, alertConfirmationInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(isCancelable);
        }
    }


    /**
     * Method for call to restaurent
     * @param restaurentNumber
     */
    private void showPhoneNumberDialog(String restaurentNumber) {
        // Splits the outlet phone field on ";" first and on "," only if there is no ";", so a
        // value holding both is split only on ";". For example, "111;222" gives two choices, and
        // "111, 222" gives "111" and " 222" with the space kept.
        String arr[] = null;
        if (restaurentNumber != null && restaurentNumber.length() > 0 && restaurentNumber.contains(";")) {
            arr = restaurentNumber.trim().split(";");
        } else if (restaurentNumber != null && restaurentNumber.length() > 0 && restaurentNumber.contains(",")) {
            arr = restaurentNumber.trim().split(",");
        } else if (restaurentNumber != null && restaurentNumber.length() > 0 ){
            arr = new String[1];
            arr[0] = restaurentNumber;
        }

        // A null or empty number leaves arr null and no dialog opens; onClick already sends empty
        // numbers to an alert instead.
        if (arr != null) {
                ArrayList<String> listPhoneNumbers = new ArrayList<String>(Arrays.asList(arr));

            MultipleMobileNumberDialog mobileNumberDialog = new MultipleMobileNumberDialog(getContext(),
                    listPhoneNumbers, new CustomAlertMultipleMobileInterface() {
                @Override
                public void callConfirmationDialogPositive(int clickedPosition) {
                    // From API 23, CALL_PHONE is a runtime permission. When it is not granted, the
                    // permission is requested with code 0 and no call is placed on this tap.
                    int currentApiVersion = android.os.Build.VERSION.SDK_INT;
                    int permissionState = ContextCompat
                            .checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                    if (currentApiVersion > android.os.Build.VERSION_CODES.LOLLIPOP_MR1
                            && permissionState != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                REQUEST_CODE_ASK_PERMISSIONS_CALL);
                    } else {
                        // ACTION_CALL places the call directly, without the dialer's confirmation,
                        // which is why the permission check comes first.
                        String clickedPhoneNumber = listPhoneNumbers.get(clickedPosition);
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + clickedPhoneNumber));
                        startActivity(intent);
                    }
                }

                @Override
                public void callConfirmationDialogNegative() {

                }
            });
            mobileNumberDialog.setCancelable(true);
            mobileNumberDialog.show();
        }
    }
    /**
     * Method for navigate OrderSummaryFragment Class
     * @param bundle
     */
    private void navToOrderSummaryFragment(Bundle bundle) {
        // Adds the summary on top and hides this fragment instead of replacing it, so its view and
        // fields survive. Its receiver stays registered while it is hidden. Back pops the
        // transaction and shows this fragment again, which runs onHiddenChanged(false) to restore
        // the nav bar.
        FragmentManager FM = getFragmentManager();
        FragmentTransaction FT = FM.beginTransaction();
        /*Instantiate an object of Order Summary Fragment*/
        OrderSummaryFragment orderSummaryFragment = new OrderSummaryFragment();
        // The bundle carries orderId and a boolean isPickUp under "orderType", built in onClick.
        orderSummaryFragment.setArguments(bundle);
        /*
         * inflate order summary fragment onto the container
         * type: add, id: main_act_content_frame, fragment object: OrderSummaryFragment
         * */
        FT.add(R.id.main_act_content_frame, orderSummaryFragment, "OrderSummaryFragment");
        /*
         * add fragment tag for backstack handling
         * */
        FT.addToBackStack("OrderSummaryFragment");
        /*
         * hide current fragment
         * fragment to be hidden: this (TrackOrderFragment)
         * */
        FT.hide(this);
        /*
         * commit the fragment transaction for execution
         * */
        FT.commit();
    }

    /**
     * Method for requesting the order details of the given order id
     * @param orderID
     */
    private void requestGetOrderDetail(int orderID) {

        // The callbacks carry no order data; updateList reads the static responseObject of the
        // web-service class, which is shared by every user of that class. The loader started in
        // onCreateView is stopped in each path.
        new TrackOrder_Webhit_Get_getDeliveryOrderDetail().getOrderDetailLatest(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                // Push-triggered reloads also reach this stop call even though they never start
                // the loader.
                progressDilogue.stopiOSLoader();

                // On a network exception the list is hidden and the not-found text is shown before
                // the mapped error message is displayed.
                lsvMenuItems.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);

                showAlertDialog(null,  AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String statusMessage) {
                progressDilogue.stopiOSLoader();

                // The loader is stopped first, then the method returns once the fragment is
                // detached, so updateList does not touch views or getContext() after the fragment
                // has left its activity.
                if (!isAdded()) return;

                if(isSuccess)
                    updateList();
                else{

                    // A failed reply is treated like a missing order, and the server's status
                    // message is shown in a cancelable alert.
                    lsvMenuItems.setVisibility(View.GONE);
                    txvNotFound.setVisibility(View.VISIBLE);

                    showAlertDialog(null, statusMessage, null, null, false, true, null);
                }
            }
        }, orderID);
    }

    /**
     * Method for set the data to view components
     */
    private void updateList() {
        // A null response or null data hides the list and shows the not-found text, the same as a
        // failed request.
        if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData() != null) {
            // Clearing first makes each refresh rebuild the rows instead of adding to the previous
            // ones.
            lstMenuItems.clear();

            // Using "" instead of null keeps the string switches from throwing and sends an absent
            // status to their default cases.
            String statusValue = "";
            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getStatus() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getStatus().length() > 0)
                statusValue = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getStatus();
            // if else for pick up and delivery
            if (isPickUp) {
                setTrackingStatePickUp(statusValue);
            }else{
                setTrackingStateDelivery(statusValue);
            }


            // The status text comes from AppConfig's mapping for the order type, separate from the
            // tab chosen just above.
            if (isPickUp)
                txvOrderState.setText(AppConfig.getInstance().getPickUpOrderStatusString(statusValue));
            else txvOrderState.setText(AppConfig.getInstance().getDeliveryOrderStatusString(statusValue));

            // getOutlets() is used without a null check, so the response must contain an outlet;
            // its phone feeds the call restaurant bar.
            merchantID = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOutlets().getId();
            merchantPhone = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOutlets().getPhone();

            int estimatedTime = 0;
            // estimatedTime stays 0 when the statistics or its string is missing. A non-numeric
            // string makes Integer.parseInt throw NumberFormatException.
            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getDeliveryStatistics() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getDeliveryStatistics().getEstimatedTime() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getDeliveryStatistics().getEstimatedTime().length() > 0)
                estimatedTime = Integer.parseInt(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getDeliveryStatistics().getEstimatedTime());

            // Pickup always shows both time lines, even at 0 minutes, because its text is derived
            // from the status; delivery shows them only for a positive estimate.
            if (estimatedTime > 0 || isPickUp){
                txvOrderTime.setVisibility(View.VISIBLE);
                txvOrderTimeSubText.setVisibility(View.VISIBLE);

                if (isPickUp)
                    txvOrderTime.setText(AppConfig.getInstance().getPickUpOrderTimeStatusString(statusValue, estimatedTime));
                else {
                    // The minutes are passed as a string argument into the delivery time format
                    // resource.
                    String estimatedTimeMessage = String.format(getString(R.string.frg_track_order_delivery_time), estimatedTime + "");
                    SpannableString text = new SpannableString(estimatedTimeMessage);
                    StyleSpan boldFontSpan = new StyleSpan(Typeface.BOLD);
                    // The bold span starts at a fixed offset of 24 characters and runs to the end,
                    // applied only to non-Arabic text; the formatted message must be at least that
                    // long, or setSpan throws.
                    if (!AppConfig.getInstance().isAppLangArabic)
                        text.setSpan(boldFontSpan, 24, text.length(), Spanned.SPAN_COMPOSING);
                    txvOrderTime.setText(text);
                }

            } else {
                // Without an estimate, both delivery time lines are hidden rather than showing
                // zero.
                txvOrderTime.setVisibility(View.GONE);
                txvOrderTimeSubText.setVisibility(View.GONE);
            }
            String headerDeliveryAddress = "";

            // The name is the order's contact name, else the signed-in user's name, else a
            // placeholder string resource; the phone follows the same order with "xxxx xxxx" as
            // its last fallback.
            String name = getContext().getResources().getString(R.string.frg_profile_name_dummy);
            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getContactName() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getContactName().length() > 0)
                name = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getContactName();
            else if (AppConfig.getInstance().mUser.getmName() != null && AppConfig.getInstance().mUser.getmName().length() > 0)
                name = AppConfig.getInstance().mUser.getmName();

            String phoneNumber = "xxxx xxxx";
            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getContactPhone() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getContactPhone().length() > 0)
                phoneNumber = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getContactPhone();
            else if (AppConfig.getInstance().mUser.getmPhoneNumber() != null && AppConfig.getInstance().mUser.getmPhoneNumber().length() > 0)
                phoneNumber = AppConfig.getInstance().mUser.getmPhoneNumber();

            // The address stays empty when missing, so a delivery header then shows just a line
            // break and the phone.
            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getAddress() != null && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getAddress().length() > 0)
                headerDeliveryAddress = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getAddress();


            // Pickup shows name and phone on the user line and the outlet name in the address
            // field; delivery puts the address and phone on two lines.
            if (isPickUp){
                txvUserDetail.setText(name + " | " + phoneNumber);
                txvDeliveryAddress.setText(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOutlets().getName());
            }
            else {
                txvDeliveryAddress.setText(headerDeliveryAddress + "\n" + phoneNumber);
            }

            // Promotion rows go into the list before menu item rows. Each promotion row uses the
            // promotion id, its quantity and its unscaled price.
            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems() != null
                    && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions() != null
                    && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().size() > 0){
                for (int i = 0; i < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().size(); i++){
                    String[] priceNDesc = getPromotionPriceNDescription(i);

                    int quantity = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(i).getQuantity();
                    // A promotion's price is not multiplied by its quantity, unlike menu item rows
                    // below.
                    double totalPrice = Double.parseDouble(priceNDesc[0]);

                    String menuItemName;
                    if (AppConfig.getInstance().isAppLangArabic)
                        menuItemName = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(i).getNameAr();
                    else
                        menuItemName = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(i).getName();

                    lstMenuItems.add(new DModel_OrderSummary(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getPromotions().get(i).getId()
                            , quantity, menuItemName, priceNDesc[1],
                            totalPrice));
                }
            }

            if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems() != null
                    && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems() != null
                    && TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().size() > 0){
                for(int i = 0; i < TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().size(); i++){
                    // Menu item rows multiply the summed unit price by the quantity; a unit of
                    // 23.0 with quantity 2 gives 46.0.
                    String[] priceNDesc = getMainMenuPriceNDescription(i);
                    int quantity = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(i).getQuantity();
                    double totalPrice = Double.parseDouble(priceNDesc[0]) * quantity;

                    // Items with no purchased part add no row, although their price helper has
                    // already run and returned 0.0.
                    if (TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(i).getPurchased() != null){
                        String menuItemName = "";
                        if (AppConfig.getInstance().isAppLangArabic){
                            // The row name is taken from the first main item, so the purchased
                            // main item list must not be empty.
                            menuItemName = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(i).getPurchased().getMainMenuItems().get(0).getNameAr();
                        }else {
                            menuItemName = TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(i).getPurchased().getMainMenuItems().get(0).getName();
                        }

                        // The row id is the id of the purchased part, not of the outer menu item.
                        lstMenuItems.add(new DModel_OrderSummary(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getOrderItems().getMenuItems().get(i).getPurchased().getId()
                                , quantity, menuItemName, priceNDesc[1],
                                totalPrice));
                    }
                }
            }


            // Only reached when data exists, so a refresh after a failure shows the list again.
            lsvMenuItems.setVisibility(View.VISIBLE);
            txvNotFound.setVisibility(View.GONE);

            // A new adapter is built over the same list object on each refresh; the header and
            // footer stay attached to the ListView.
            orderSummaryListAdapter = new OrderSummaryListAdapter(getContext(), lstMenuItems, false);
            lsvMenuItems.setAdapter(orderSummaryListAdapter);
        }else{
            lsvMenuItems.setVisibility(View.GONE);
            txvNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search that returns the first row whose menu item id equals the argument, or -1 when
     * none matches or the list is null; with duplicate ids the earliest row wins.
     */
    private int existsInSavedItemsAt(int menuItemID) {
        int index = -1;
        if (lstMenuItems != null) {
            for (int i = 0; i < lstMenuItems.size(); i++) {
                if (lstMenuItems.get(i).getMenuItemId() == menuItemID) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }


    /**
     * Method for highlighting the tracking bar up to the given tab
     * @param tabToBeActivated
     */
    private void updateTrackingBar(int tabToBeActivated){
        // Loops only over the tabs the current header has, five for pickup and seven for delivery,
        // so the button slots beyond them are never touched.
        int tabCount = 0;
        if (isPickUp)
            tabCount = NUM_TRACKING_TABS_PICKUP;
        else tabCount = NUM_TRACKING_TABS_DELIVERY;
        for(int i=0;i<tabCount;i++){
            // A cancelled order paints every tab with the white set, so no step is shown as
            // reached.
            if(tabToBeActivated == TRACKING_TAB_CANCELLED ){ //TRACKING_TAB_CANCELLED == -1
                arrchbBottom[i].setBackgroundResource(arrWhiteIcons[i]);
            }else{
                // Tabs up to the target get the gray icon and the target is then repainted red;
                // for example, delivery with tab 4 gives gray at 0 to 3, red at 4 and white at 5
                // and 6.
                if(i <= tabToBeActivated) {
                    arrchbBottom[i].setBackgroundResource(arrGrayIcons[i]);
                    if(i == tabToBeActivated)
                        arrchbBottom[i].setBackgroundResource(arrRedIcons[i]);
                }else{
                    // Tabs after the target use the white set.
                    arrchbBottom[i].setBackgroundResource(arrWhiteIcons[i]);
                }

            }
        }

    }

    /***************************
     * Activity Overriding
     **************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        /* getting the reference to the layout file */
        View mRootView = inflater.inflate(R.layout.fragment_track_order, null);

        // The cast fails with ClassCastException when the host activity does not implement
        // INavBarUpdateListener; the catch logs it and the view is still built.
        try {
            /* updating the navigation bar */
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_track_order));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created here but registered only in onResume, so pushes are received only between
        // onResume and onStop.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase("p_notification_intent_order")) {
                    // The pushed order id is parsed with Integer.parseInt, so a non-numeric value
                    // throws inside onReceive.
                    String orderUpdate = intent.getStringExtra("p_notification_order_id");
                    String isPickUpOrNot = intent.getStringExtra("p_notification_order_type");
                    // A push whose order type differs from the bound type is ignored, since the
                    // header views stay the ones bound in onCreateView.
                    if (isPickUpOrNot != null && isPickUp != isPickUpOrNot.equalsIgnoreCase("pickup"))
                        return;
                    Log.i("mBroadcastReceiver","onReceive: " + orderUpdate);
                    // The detail is reloaded only when the push is for the order tracked here,
                    // so the order summary button opens the same order that is shown.
                    if (orderUpdate != null && orderUpdate.length() > 0 && Integer.parseInt(orderUpdate) == orderId)
                        requestGetOrderDetail(orderId);
                }
            }
        };

        /* bind the views for the layout */
        initiate();
        // initiate sets isPickUp from the "orderType" argument before both it and bindViews branch on
        // it, so the icon set and the header layout match the order type. bindViews also
        // adds the header and footer before updateList sets any adapter.
        bindViews(mRootView);

        // Before any data arrives the bar is drawn at index 4, the delivering tab for delivery and
        // the last, pickup tab for pickup; updateList redraws it from the real status.
        updateTrackingBar(TRACKING_TAB_DELIVERING);

        // A negative id, from a missing argument, leaves the screen with no request and no loader.
        if(orderId >= 0){
            // The loader is started only for this first request; push-triggered reloads run
            // without it.
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            requestGetOrderDetail(orderId);
        }


        /* return the view */
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        /* when the fragment becomes visible updating the navigation bar*/
        if (!hidden &&
                (getActivity()!=null)&&
                (isAdded())) {

            // Repeats the nav bar setup from onCreateView each time the fragment is shown again,
            // for example after the summary fragment is popped. If the earlier cast failed,
            // navBarListener is null here and the catch logs the resulting exception.
            try {

                /* updating the navigation bar */
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_track_order));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Uses the local broadcast manager, so only intents sent through LocalBroadcastManager
        // within this process reach the receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering happens in onStop rather than onPause, so the receiver keeps running while
        // the fragment is paused but still visible.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    /******************************
     * Activity Overriding - End
     ******************************/

    /**********************************
     * Event Handling Callbacks - Start
     **********************************/


    /*
     * CallBack Method under View.OnClickListener interface
     * Callback: onClick
     * */
    @Override
    public void onClick(View view) {
        // Handles the three bars that set this fragment as their click listener in bindViews.
        switch (view.getId()){
            case R.id.frg_track_order_rl_navigate:
                    // Joins the delivery address latitude and longitude with a comma, so 1.5 and
                    // 2.5 give "1.5,2.5"; it reads the static response, so the detail must already
                    // be loaded.
                    navToGoogleMaps(TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getLatitude()+","+ TrackOrder_Webhit_Get_getDeliveryOrderDetail.responseObject.getData().getUsersDeliveryAddresses().getLongitude());
                break;

            case R.id.frg_track_order_rl_call_restaurant:
                // The analytics event is sent before the phone check, so it is logged even when no
                // number is available.
                CleverTapHelperUtility.getInstance().ctCallRestaurant(merchantID); //CleverTap - Order Tracking - Call outlet.
                // merchantPhone starts as "" in initiate and may be null if the outlet has no
                // phone; both cases show the invalid number alert, whose OK button does nothing.
                if (merchantPhone != null && !merchantPhone.equalsIgnoreCase("")) {
                    showPhoneNumberDialog(merchantPhone);
                } else {

                    showAlertDialog(null, getContext().getString(R.string.invalid__merchint_phone_number), getString(R.string.btn_ok), null, false, true, new CustomAlertConfirmationInterface() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            // taking no action

                        }

                        @Override
                        public void callConfirmationDialogNegative() {
                            // taking no action
                        }
                    });
                }

                break;
            case R.id.frg_track_order_rl_ordersummary:
                CleverTapHelperUtility.getInstance().ctViewOrderSummary(); //CleverTap - Order Tracking - View Order Summary Page
                // The summary fragment receives "orderType" as the boolean isPickUp, not the
                // "pickup" string this fragment reads from its own arguments.
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", orderId);
                bundle.putBoolean("orderType", isPickUp);
                navToOrderSummaryFragment(bundle);
                break;
        }
    }

    /******************************
     * Event Handling Callbacks End
     ******************************/

}
