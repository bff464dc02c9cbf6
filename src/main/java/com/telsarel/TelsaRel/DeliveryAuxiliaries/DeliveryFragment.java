/*
 * Shows the delivery home screen: a paged list of delivery outlets, the chosen delivery address in
 * the tool bar, a cart button, and an out-of-hours schedule popup. onCreateView first runs
 * initialize and then bindViews, since updateCartButton and the list callbacks need the bound
 * views. It then starts three independent requests: outlets, delivery schedule and saved
 * addresses. Their callbacks can arrive in any order. State is shared through the AppConfig
 * singleton (cart, addresses, selected outlet models, radius) and through static fields of the web
 * hit classes (response objects and pagination info). Location permission answers come back
 * through onRequestPermissionsResult, and they can replace the shown address with one that lies
 * within range of the device.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.DModel_DOutletInfo;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.DOutletsListAdapter;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.SearchDOutletsFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_GetOutlets;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.Delivery_WebHit_Get_GetAllParentOutlets;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.Home_Webhit_Get_DeliveryScheduleData;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.CartFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DModel_DOutletDetailInfo;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DOutletDetailFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.AddressesFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Get_getDeliveryAddresses;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.LocationPermission_WebHit_Post_updatePermission;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.GPSTracker;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.IWebPaginationCallback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click handler, scroll listener and pagination callback. The outlets request
 * therefore reports first-page and later-page results straight back into onWebInitialResult and
 * onWebSuccessiveResult.
 */
public class DeliveryFragment extends Fragment implements View.OnClickListener, IWebPaginationCallback, AbsListView.OnScrollListener {

    //region Global Declaration

    private static final int PERMISSION_REQUEST_CODE = 10;
    private static final int BACKGROUND_PERMISSION_REQUEST_CODE = 20;


    /**
     * The address, back, cart and search tool bar views all send their taps to onClick.
     */
    private RelativeLayout rlAddress, rlBack, rlCart, rlSearch;
    private TextView txvCart, txvNoData;
    private ListView lsvDeliveryOutlets;
    private DOutletsListAdapter adapterOutlets;
    /**
     * Footer inflated once in bindViews. It is added while a later page loads and removed when
     * that page's result arrives.
     */
    private View lsvFooterView;
    INavBarUpdateListener navBarListener;
    private LinearLayout llSelectedAddress;
    private TextView txvSelectedAddress;

    private ProgressDilogue progressDilogue;

    /**
     * Scroll metrics stored by onScroll and onScrollStateChanged, then read by isScrollCompleted
     * to decide when to fetch the next page.
     */
    private int nFirstVisibleItem;
    private int nVisibleItemCount;
    private int nTotalItemCount;
    private int nScrollState;
    private int nErrorMsgShown;
    /**
     * True while a next-page request is in flight, so repeated idle scroll events at the bottom
     * cannot send overlapping requests for the same page.
     */
    boolean isLoadingMore = false;
    Delivery_WebHit_Get_GetAllParentOutlets outletsRequest;

    /**
     * Last coordinates read from GPSTracker. A latitude of exactly 0 is treated everywhere here as
     * "no fix".
     */
    private double lat, lng;

    /**
     * Compared against Location.distanceTo results, so it is used as a distance in meters.
     */
    private double defaultRadius;
    /**
     * Gate for populateAddressList in the addresses callback. isHomeApiResponded is set true in
     * initialize and is not changed elsewhere here, so a successful addresses response alone lets
     * the list populate.
     */
    private boolean isAddressesApiResponded;
    private boolean isHomeApiResponded;
    CustomBottomSheetDialog bottomSheetDialog;

//endregion Global Declaration

    //region Initialization

    public void initialize() {
        progressDilogue = new ProgressDilogue();

        // Clears any outlet selected on an earlier visit, so the detail and search screens start
        // from empty shared models.
        AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo();
        AppConfig.getInstance().mDOutletInfo = new DModel_DOutletInfo();
        isAddressesApiResponded = false;
        isHomeApiResponded = true;
        // The cast fails if the hosting activity does not implement INavBarUpdateListener. The
        // catch then leaves navBarListener null, and the later nav bar calls in onHiddenChanged
        // fail inside that method's own catch.
        try {
            // Initializing Nav Bar Listener
            navBarListener = (INavBarUpdateListener) getActivity();
            // Setting up Nav Bar...
            navBarListener.setNavBarTitle(getResources().getString(R.string.frg_Home));
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh request object each time the view is created; paging position itself lives in
        // the static mPaginationInfo, not here.
        outletsRequest = new Delivery_WebHit_Get_GetAllParentOutlets();
        nFirstVisibleItem = 0;
        nVisibleItemCount = 0;
        nTotalItemCount = 0;
        nScrollState = 0;
        nErrorMsgShown = 0;
        isLoadingMore = false;

        // Copied once per view creation, so a later change in AppConfig is not seen until the view
        // is rebuilt.
        defaultRadius = AppConfig.getInstance().defaultRadius;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The navigation methods hide this fragment instead of replacing it, so coming back from a
        // pushed screen ends up here. This refreshes the nav bar and cart count, which may have
        // changed meanwhile, and clears the outlet selection again.
        if (!hidden && getActivity() != null && isAdded()) {
            try {
                navBarListener.setBackBtnVisibility(View.GONE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.VISIBLE);

                updateCartButton();

                AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo();
                AppConfig.getInstance().mDOutletInfo = new DModel_DOutletInfo();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_delivery, container, false);

        // initialize must come first: it creates progressDilogue and outletsRequest, which
        // loadDeliveryOutlets uses, and bindViews must precede updateCartButton because that
        // writes to txvCart.
        initialize();
        bindViews(rootView);

        updateCartButton();
        myAddCurrentAddressInDeliveryAddresses();

        // The three requests run concurrently. The outlet loader started here is stopped by
        // populateOutletListing, and the addresses callback may also stop it.
        loadDeliveryOutlets();
        requestDeliverySchedule();
        requestDeliveryAddresses();

        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void myAddCurrentAddressInDeliveryAddresses() {
        // Does nothing when device location services are off. When permission is missing it only
        // shows the explanation sheet, and the real permission result arrives later in
        // onRequestPermissionsResult.
        if (AppConfig.getInstance().isLocationEnabled(getActivity())) {
            // check if permission is not granted then
            // show alert dialog and request location
            // permission
            if (!AppConfig.getInstance().checkPermission(getActivity())) {
                // show the alert dialog and on positive button, request permission to user
                showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {
                        // fire intent to check permission
                        requestPermission();
                    }

                    @Override
                    public void callConfirmationDialogNegative() {
                    }
                });
            } else {
                // if permission
                // already granted then
                // get coordinates
                // from gps
                // class

                GPSTracker.getInstance(getContext()).getLocation();

                lat = GPSTracker.getInstance(getContext()).getLatitude();
                lng = GPSTracker.getInstance(getContext()).getLongitude();

                myPerformBackgroundLocationAccess();
            }
        }
    }

    //endregion Initialization

    //region Views Events

    @Override
    public void onClick(View v) {
        // Both address views open the same selection dialog.
        switch (v.getId()) {
            case R.id.frg_dhome_tool_bar_ll_slctd_addrs:
            case R.id.frg_dhome_tool_bar_rl_slctd_addrs:
                showSelectAddressDialog();
                break;

            case R.id.frg_dhome_tool_bar_rl_back:
                if (getActivity() != null && isAdded()) {
                    // popBackStackImmediate runs the pop synchronously, and only while the
                    // fragment is still attached to its activity.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();

                }
                break;
            case R.id.frg_dhome_tool_bar_rl_cart:
                CleverTapHelperUtility.getInstance().ctClickedCartButton();
                navToCartFragment();

                break;
            case R.id.frg_dhome_tool_bar_rl_search:

                // Sets the shared outlet info model to a search-titled entry before opening the
                // search screen, which is pushed on top of this one.
                AppConfig.getInstance().mDOutletInfo = new DModel_DOutletInfo(
                        getResources().getString(R.string.frg_search_doutlet),
                        -1,
                        "",
                        false
                );
                navToSearchDOutletsFragment();

                break;


        }
    }

    //endregion Views Events

    //region Webservice Events


    /**
     * Shows the default delivery address (or its nick name) in the tool bar, keeping only one address marked as default,
     * then re-evaluates the default address against the current location when one is available.
     */
    private void populateAddressList() {
        if(getActivity() != null && isAdded()) {
            if(AppConfig.getInstance().mDeliveryAddresses != null && AppConfig.getInstance().mDeliveryAddresses.size() > 0) {
                // Falls back to index 0 when no address is flagged. Example: flags [false, true,
                // true] give defaultAddress 1 and clear index 2, while flags all false keep index
                // 0 shown without setting its flag.
                int defaultAddress = 0;
                // first search which address is default..
                for (int i = 0; i < AppConfig.getInstance().mDeliveryAddresses.size(); i++) {
                    if(AppConfig.getInstance().mDeliveryAddresses.get(i).isDefault()) {
                        defaultAddress = i;
                        break;
                    }
                }

                // keep only one address marked as default
                for (int i = 0; i < AppConfig.getInstance().mDeliveryAddresses.size(); i++) {
                    if(i != defaultAddress) {
                        AppConfig.getInstance().mDeliveryAddresses.get(i).setDefault(false);
                    }
                }

                // The nick name is shown when it is non-empty; otherwise the street address is
                // shown.
                if(AppConfig.getInstance().mDeliveryAddresses.get(defaultAddress).getNickName() != null && AppConfig.getInstance().mDeliveryAddresses.get(defaultAddress).getNickName().length() > 0) {
                    updateUserDefaultAddress(AppConfig.getInstance().mDeliveryAddresses.get(defaultAddress).getNickName());
                }
                else {
                    updateUserDefaultAddress(AppConfig.getInstance().mDeliveryAddresses.get(defaultAddress).getStreetAddress());
                }
            }
            else {
                // With no saved addresses the tool bar shows the "select address" prompt. The GPS
                // step below may then replace it with the geocoded current location.
                updateUserDefaultAddress(getString(R.string.popup_menu_homedlvry_select_address));
            }

            // GPS is re-read here because the addresses may arrive well after onCreateView's first
            // reading. A nonzero latitude lets the in-range check override the default chosen
            // above.
            GPSTracker.getInstance(getContext()).getLocation();
            lat = GPSTracker.getInstance(getContext()).getLatitude();
            lng = GPSTracker.getInstance(getContext()).getLongitude();

            if (lat != 0) {
                updateDefltAddrWrtCurrentLoc();
            }
        }
    }

    /**
     * Handles the first page only, reached from onWebInitialResult or onWebInitialException.
     */
    private void populateOutletListing(boolean result, String message) {
        progressDilogue.stopiOSLoader();
        progressDilogue.stopiOSLoader();

        if (getActivity() != null && isAdded()) {

            if (result) {

                // Shows the list only when the first page actually holds outlets; a successful but
                // empty response falls to the "no outlets" text.
                if (Delivery_WebHit_Get_GetAllParentOutlets.responseObject != null && Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData() != null && Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().size() > 0) {

                    lsvDeliveryOutlets.setVisibility(View.VISIBLE);
                    txvNoData.setVisibility(View.GONE);

                    adapterOutlets = new DOutletsListAdapter(new IAdapterCallback() {
                        @Override
                        public void onAdapterEventFired(int nEventType, int nPosition) {
                            // Two specific collection ids map to label strings sent with the
                            // analytics events below. Any other id, or a null id, leaves an empty
                            // label.
                            String temp = "";
                            if (Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getCollectionId() != null) {
                                if (Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getCollectionId().equalsIgnoreCase("57")) {
                                    temp = getResources().getString(R.string.collection_b1g1);
                                } else if (Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getCollectionId().equalsIgnoreCase("56")) {
                                    temp = getResources().getString(R.string.collection_save50qar);
                                }
                            }
                            // Event type 1 opens the outlet's detail screen; event type 2 follows
                            // a favorite toggle.
                            switch (nEventType) {
                                // outlet detail
                                case 1:

                                    // save outlet data into its model
                                    if (Delivery_WebHit_Get_GetAllParentOutlets.responseObject != null && Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData() != null) {
                                        // Copies the tapped row into the shared detail model that
                                        // DOutletDetailFragment reads after navigation. The
                                        // delivery time is the fixed text given here, and a
                                        // favorite value of 1 becomes true.
                                        AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo(
                                                Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getId(),
                                                Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getName(),
                                                Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getTitle(),
                                                Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getImage(),
                                                Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getLogo(),
                                                Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getDeliveryCharges(),
                                                Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getMinOrderCharges(),
                                                "60 - 80 mins",
                                                Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getDeliveryOperateStatus(),
                                                Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getIsFavorite() == 1 ? true : false,
                                                Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).isPickup()
                                        );
                                        CleverTapHelperUtility.getInstance().ctClickedDeliveryBrand(AppConfig.getInstance().mDOutletDetialInfo.getOutletId(),AppConfig.getInstance().mDOutletDetialInfo.getOutletName(), temp);
                                        navToDOutletDetailFragment();
                                    }
                                    break;

                                // favorite toggled
                                case 2:
                                    // The saved-brand event is logged only when the row's favorite
                                    // flag reads 1 at the time the callback runs.
                                    if (Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getIsFavorite() == 1) {
                                        CleverTapHelperUtility.getInstance().ctSavedDeliveryBrand(Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getId(), Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData().get(nPosition).getName(), temp);
                                    }

                                    break;

                            }
                        }
                    }, getActivity(), Delivery_WebHit_Get_GetAllParentOutlets.responseObject.getData(), false);
                    lsvDeliveryOutlets.setAdapter(adapterOutlets);
                    // Paging is enabled only when the first page had rows. The empty branch
                    // removes the listener so no next-page request can start.
                    lsvDeliveryOutlets.setOnScrollListener(this);

                } else {
                    lsvDeliveryOutlets.setOnScrollListener(null);
                    lsvDeliveryOutlets.setVisibility(View.GONE);
                    txvNoData.setVisibility(View.VISIBLE);
                }


            } else {
                lsvDeliveryOutlets.setVisibility(View.GONE);
                txvNoData.setVisibility(View.VISIBLE);
                showAlertDialog(null, message, null, null, false, true, null);
            }

        }
    }

    /**
     * Clears the loading flag and footer before checking the result, so a failed page does not
     * block the next scroll attempt.
     */
    private void updateOutletListing(boolean result, boolean isBlankResponse, String message) {
        isLoadingMore = false;
        lsvDeliveryOutlets.removeFooterView(lsvFooterView);

        if (result) {
            if (isBlankResponse) {
                // A blank later page marks pagination completed, which stops isScrollCompleted
                // from requesting more. The check keeps it from running twice.
                if (!Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.isCompleted) {
                    adapterOutlets.notifyDataSetChanged();
                    Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.isCompleted = true;
                }
            } else {
                adapterOutlets.notifyDataSetChanged();
            }
        }
    }

    //endregion Webservice Events

    //region Local Defined Methods

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission() {
        Log.d("chkPermission", "reqPerm Called");

        // The answer is delivered to this fragment's onRequestPermissionsResult with
        // PERMISSION_REQUEST_CODE.
        requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void requestBackgroundPermission() {
        requestPermissions(new String[]{android.Manifest.permission.ACCESS_BACKGROUND_LOCATION}, BACKGROUND_PERMISSION_REQUEST_CODE);
    }



    /**
     * Requests the next page only when scrolling has stopped with the last row showing. Example:
     * 20 rows, first visible 12, 8 visible gives 12 + 8 = 20, so page currIndex + 1 is requested.
     * The footer added here also counts as a row until it is removed.
     */
    private void isScrollCompleted() {
        if (nVisibleItemCount > 0) {
            if (nScrollState == SCROLL_STATE_IDLE) {            //when scrolling is stopped

                if (nTotalItemCount == (nFirstVisibleItem + nVisibleItemCount)) {                   // last item is fully visible
                    if (!isLoadingMore && !Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.isCompleted) {
                        isLoadingMore = true;

                        lsvDeliveryOutlets.addFooterView(lsvFooterView);

                        outletsRequest.getOutlets(DeliveryFragment.this, Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex + 1);
                    }
                }
            }
        }
    }

    private void showAlertDialog(String title, String message, String positiveBtnText, String negativeBtnText, boolean showCancelBtn,
                                 boolean isCancelable, CustomAlertConfirmationInterface mConfirmationInterface) {
        // Nothing is shown once the fragment has no activity, because a late web callback would
        // otherwise build a dialog on a missing context.
        if (getActivity() != null) {
            CustomAlertDialog mCustomAlert = new CustomAlertDialog(
                    getActivity(),
                    title,
                    message,
                    positiveBtnText,
                    negativeBtnText,
                    showCancelBtn,
                    mConfirmationInterface
            );

            mCustomAlert.show();
            // Cancelability is set after show, on the already displayed dialog.
            mCustomAlert.setCancelable(isCancelable);
        }
    }

    private void showContextualAlertDialog(boolean cancelable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {

        // Kept in the bottomSheetDialog field, unlike the background-permission sheet, which is
        // held only locally.
        RelativeLayout root = (RelativeLayout)getLayoutInflater().inflate(R.layout.location_permission_layout, null);
        bottomSheetDialog = new CustomBottomSheetDialog(getActivity(), getContext().getResources().getString(R.string.button_text_allow), getContext().getResources().getString(R.string.btn_not_now), true, customAlertConfirmationInterface, root);
        bottomSheetDialog.show();
        bottomSheetDialog.setCancelable(cancelable);

    }

    //endregion Local Defined Methods

    //region Event Nav Methods

    public void bindViews(View view) {
        rlAddress = view.findViewById(R.id.frg_dhome_tool_bar_rl_slctd_addrs);
        llSelectedAddress = view.findViewById(R.id.frg_dhome_tool_bar_ll_slctd_addrs);
        // Both the container and the inner layout of the address area take taps, so a tap anywhere
        // in it opens the dialog.
        llSelectedAddress.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlBack = view.findViewById(R.id.frg_dhome_tool_bar_rl_back);
        rlCart = view.findViewById(R.id.frg_dhome_tool_bar_rl_cart);
        txvCart = view.findViewById(R.id.frg_dhome_tool_bar_txv_cart);
        rlSearch = view.findViewById(R.id.frg_dhome_tool_bar_rl_search);
        rlBack.setOnClickListener(this);
        rlCart.setOnClickListener(this);
        rlSearch.setOnClickListener(this);

        txvNoData = view.findViewById(R.id.frg_delivery_txv_no_outlets);

        lsvDeliveryOutlets = view.findViewById(R.id.frg_delivery_lsv_outlets);

        txvSelectedAddress = view.findViewById(R.id.frg_dhome_tool_bar_txv_slctd_addrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it is attached later through ListView.addFooterView.
        lsvFooterView = inflater.inflate(R.layout.lsv_footer, null, false);
    }

    private void navToDOutletDetailFragment() {
        // Each navigation method adds the new screen and hides this one on the back stack, instead
        // of replacing it. This keeps the list and its scroll position, and onHiddenChanged runs
        // again when the user returns.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.main_act_content_frame, new DOutletDetailFragment(), "DOutletDetailFragment");
        ft.addToBackStack("DOutletDetailFragment");
        ft.hide(DeliveryFragment.this);
        ft.commit();
    }

    private void navToCartFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.main_act_content_frame, new CartFragment(), "CartFragment");
        ft.addToBackStack("CartFragment");
        ft.hide(DeliveryFragment.this);
        ft.commit();
    }

    private void navToSearchDOutletsFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.main_act_content_frame, new SearchDOutletsFragment(), "SearchDOutletsFragment");
        ft.addToBackStack("SearchDOutletsFragment");
        ft.hide(DeliveryFragment.this);
        ft.commit();
    }

    public void navToAddressesFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.main_act_content_frame, new AddressesFragment(), "AddressesFragment");
        ft.addToBackStack("AddressesFragment");
        ft.hide(DeliveryFragment.this);
        ft.commit();
    }

    //endregion Event Nav Methods

    //region Core Nav Methods

    private void updateCartButton() {
        // if cart size is 0 hide cart button
        int nTotalItems = AppConfig.getInstance().mCart.getCartSize();
        if (nTotalItems > 0) {
            // Example: 1 item shows "1" plus the singular item string; 3 items show "3" plus the
            // plural string. A count of 0 hides the button.
            txvCart.setText(nTotalItems + " " + (nTotalItems > 1 ? getResources().getString(R.string.cartfrg_items) : getResources().getString(R.string.cartfrg_item)));
            rlCart.setVisibility(View.VISIBLE);
        } else {
            rlCart.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first address line for the coordinates. It returns an empty string when the
     * geocoder throws IOException or finds no match, since the empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public String getAddress(double lat, double lng) {

        String address = "";
        try {

            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            address = addresses.get(0).getAddressLine(0);


        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        Log.d("GeoDistance", "getAddress: " + address);

        return address;
    }


    /**
     * Checks the delivery range of the saved addresses against the current location: the first address in range
     * becomes the default and is shown; otherwise the geocoded current location is shown.
     */
    private void updateDefltAddrWrtCurrentLoc() {
        // Addresses are checked in list order, and the first one within defaultRadius wins and
        // stops the loop. Each out-of-range address checked before it shows the geocoded current
        // location instead, so getAddress runs once per such address.
        if(AppConfig.getInstance().mDeliveryAddresses.size() > 0) {
            for (int i = 0; i < AppConfig.getInstance().mDeliveryAddresses.size(); i++) {
                LatLng curr_loc = new LatLng(lat, lng);
                LatLng add_loc = new LatLng(AppConfig.getInstance().mDeliveryAddresses.get(i).getLatitude(), AppConfig.getInstance().mDeliveryAddresses.get(i).getLongitude());

                // we save it isDefault status of this address
                int defltAddWhichisManu = 0;
                if (AppConfig.getInstance().mDeliveryAddresses.get(i).isDefault()) {
                    defltAddWhichisManu = i;
                }

                // Example: defaultRadius 500 and a distance of 320 m make this address the default
                // and stop the loop; 700 m falls to the else branch.
                if (measureDistance(curr_loc, add_loc) < defaultRadius) {

                    // save this location as default
                    if(AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName() != null && AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName().length() > 0) {
                        updateUserDefaultAddress(AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName());
                    }
                    else {
                        updateUserDefaultAddress(AppConfig.getInstance().mDeliveryAddresses.get(i).getStreetAddress());
                    }

                    // keep only this in-range address marked as default
                    for (int j = 0; j < AppConfig.getInstance().mDeliveryAddresses.size(); j++) {
                        if (j != i) {
                            AppConfig.getInstance().mDeliveryAddresses.get(j).setDefault(false);
                        }
                    }
                    AppConfig.getInstance().mDeliveryAddresses.get(i).setDefault(true);

                    break;

                } else {

                    // remove default flag from that address which
                    // user has manually marked default
                    AppConfig.getInstance().mDeliveryAddresses.get(defltAddWhichisManu).setDefault(false);
                    updateUserDefaultAddress(getAddress(lat, lng));
                }
            }
        } else {
            updateUserDefaultAddress(getAddress(lat, lng));
        }
    }

    public void updateUserDefaultAddress(String address) {
        if (getActivity() != null && isAdded()) {
            // An empty string is ignored, so a failed geocode leaves the previously shown address
            // in place.
            if(address.length() > 0) txvSelectedAddress.setText(address);
        }
    }

    /**
     * Location.distanceTo gives the distance in meters as a float, widened here to double. The
     * provider names only label the two Location objects.
     */
    private double measureDistance(LatLng latLng1, LatLng latLng2) {
        Location loc1 = new Location("locationA");
        loc1.setLatitude(latLng1.latitude);
        loc1.setLongitude(latLng1.longitude);

        Location loc2 = new Location("locationB");
        loc2.setLatitude(latLng2.latitude);
        loc2.setLongitude(latLng2.longitude);

        double distance = loc1.distanceTo(loc2);
        Log.d("GeoDistance", "onCreateView: " + distance);

        return distance;
    }

    public void loadDeliveryOutlets() {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        // The pagination info is static and shared, so it is reset to page 1 on every fresh load,
        // or a new screen would continue from an old page index.
        Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex = 1;
        outletsRequest.getOutlets(DeliveryFragment.this, Delivery_WebHit_Get_GetAllParentOutlets.mPaginationInfo.currIndex);
    }

    private void requestDeliveryOutlets() {

    }

    private void requestDeliveryAddresses() {
        // Runs alongside the outlets request; a result is applied only if the fragment is still
        // attached, which populateAddressList checks.
        new Addresses_WebHit_Get_getDeliveryAddresses().requestGetDeliveryAddresses(getActivity(), new IWebCallback() {
            @Override
            public void onWebResult(boolean result, String message) {
                // Set before checking the result, so even a failed response counts as answered.
                isAddressesApiResponded = true;
                if(result) {
                    if(isHomeApiResponded && isAddressesApiResponded) {
                        populateAddressList();
                        progressDilogue.stopiOSLoader();
                    }
                } else {
                    // A failure stops the shared loader, which can also end the spinner started
                    // for the outlets list.
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception e) {
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()), null, null, false, true, null);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void myPerformBackgroundLocationAccess() {
        // Asks only when background access is missing and the AppConfig flag still allows asking.
        if (!AppConfig.getInstance().checkBackgroundPermission(getActivity())) {
            if(AppConfig.getInstance().isShouldShowBackgroundLocationDialog) {
                Log.d("chkRationale", "" + Build.VERSION.SDK_INT + ": " + shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION));
                // show the alert dialog and on positive button, request permission to user
                showDHomeLocationDialog(true, new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {

                        requestBackgroundPermission();
                    }

                    @Override
                    public void callConfirmationDialogNegative() {
                        // Declining clears the flag in the AppConfig singleton, so the sheet is
                        // not offered again while that instance holds the value.
                        AppConfig.getInstance().isShouldShowBackgroundLocationDialog = false;
                    }
                });
            }
        }
    }

    private void showSelectAddressDialog() {
        // The dialog is given this fragment itself, so it can reach this fragment's public
        // methods.
        SelectDeliveryAddressBottomDialog showDeliveryAddressBottomDialog = new SelectDeliveryAddressBottomDialog(getActivity(), DeliveryFragment.this);
        showDeliveryAddressBottomDialog.show();
    }

    private void requestDeliverySchedule() {
        new Home_Webhit_Get_DeliveryScheduleData().getDeliveryScheduleData(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean result, String message) {
                if (result) {
                    if (Home_Webhit_Get_DeliveryScheduleData.responseObject != null && Home_Webhit_Get_DeliveryScheduleData.responseObject.getData() != null) {
                        // The popup is shown only when the current time is outside the delivery
                        // window, as decided by shouldShowDeliverySchedulePopup.
                        if (shouldShowDeliverySchedulePopup()) {
                            String scheduleTime = "";

                            // Reformats the server's 24-hour times for display. Example:
                            // "09:30:00" becomes "09:30 AM" and "22:00:00" becomes "10:00 PM".
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                            SimpleDateFormat sdf_format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

                            try {
                                Date d1 = sdf.parse(Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getStart_time());
                                Date d2 = sdf.parse(Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getEnd_time());

                                String s1 = sdf_format.format(d1);
                                String s2 = sdf_format.format(d2);

                                scheduleTime = s1 + " to " + s2;

                            } catch (ParseException e) {
                                Log.d("LOG_UP", "bindViews: " + e.getMessage());

                                // If either time cannot be parsed, the raw server strings are
                                // shown instead, so the popup still appears.
                                scheduleTime = Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getStart_time() + " to " + Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getEnd_time();
                                e.printStackTrace();
                            }
                            // The message is the text, then the time range on its own line, then a
                            // blank line and the body. The negative button text is empty, and both
                            // buttons only close the dialog.
                            showAlertDialog(Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getTitle(),
                                    Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getText() + "\n" + scheduleTime + "\n\n" + Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getBody(),
                                    getResources().getString(R.string.btn_okay),
                                    "",
                                    false,
                                    true,
                                    new CustomAlertConfirmationInterface() {
                                        @Override
                                        public void callConfirmationDialogPositive() {

                                        }

                                        @Override
                                        public void callConfirmationDialogNegative() {

                                        }
                                    }
                            );
                        }
                    }
                }
            }

            @Override
            public void onWebException(Exception e) {

            }
        }, AppConfig.getInstance().mUser.getmAppId());
    }

    private boolean shouldShowDeliverySchedulePopup() {
        // Stays false when data is missing or a time fails to parse, so in those cases no popup is
        // shown.
        boolean shouldForwardUser = false;
        if (Home_Webhit_Get_DeliveryScheduleData.responseObject != null && Home_Webhit_Get_DeliveryScheduleData.responseObject.getData() != null) {
            try {
                // All three strings are parsed with the same formatter and default time zone, so
                // they compare as times of day on one base date.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                Date d1 = sdf.parse(Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getStart_time());
                Date d2 = sdf.parse(Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getEnd_time());
                Date d3 = sdf.parse(Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getCurrent_time());

                long currMillis = 0;
                // Shifts the current time forward by 4 hours when the app id is "5", and by 3
                // hours otherwise, before comparing it with the window.
                if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                    currMillis = d3.getTime() + TimeUnit.HOURS.toMillis(4);
                } else {
                    currMillis = d3.getTime() + TimeUnit.HOURS.toMillis(3);
                }

                Date currTime = new Date(currMillis);

                Log.d("LOG_UP", "shouldShowDeliverySchedulePopup: " + Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getStart_time() + " -" + d1);
                Log.d("LOG_UP", "shouldShowDeliverySchedulePopup: " + Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getCurrent_time() + " - " + currTime);
                Log.d("LOG_UP", "shouldShowDeliverySchedulePopup: " + Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getEnd_time() + " - " + d2);

                // Inside the window, including both ends, gives false; outside gives true.
                // Example: start 10:00, end 23:00, current 05:00 shifted by 3 hours to 08:00 is 2
                // hours before start, so the popup shows. Current 22:00 shifted to 01:00 of the
                // next day lies past end, so the popup also shows.
                long scheduleEnd = getDifferenceInSeconds(currTime, d2);
                if (scheduleEnd >= 0 && getDifferenceInSeconds(d1, currTime) >= 0) {
                    shouldForwardUser = false;
                } else {
                    shouldForwardUser = true;
                }

            } catch (ParseException e) {
                Log.d("LOG_UP", "shouldShowDeliverySchedulePopup: " + e.getMessage());

                e.printStackTrace();
            }
        }
        return shouldForwardUser;
    }

    public long getDifferenceInSeconds(Date startDate, Date endDate) {
        // Splits the millisecond gap into days, hours, minutes and seconds and then recombines
        // them. Java's / and % both truncate toward zero, so the result equals the gap divided by
        // 1000, truncated.
        long difference = endDate.getTime() - startDate.getTime();

        Log.d("LOG_UP", "getDifferenceInSeconds: " + startDate);
        Log.d("LOG_UP", "getDifferenceInSeconds: " + endDate);
        Log.d("LOG_UP", "getDifferenceInSeconds: " + difference);

        long days = difference / (1000 * 60 * 60 * 24);
        long hours = (difference % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long min = (difference % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) / (1000 * 60);
        long sec = (difference % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) % (1000 * 60) / 1000;

        Log.d("LOG_UP", "getDifferenceInSeconds: " + days + " " + hours + " " + min + " " + sec);

        // Example: 90500 ms gives 0, 0, 1, 30 and returns 90, while -1500 ms gives seconds -1 and
        // returns -1. A gap of -500 ms returns 0, which the window check counts as not before.
        long differenceInSeconds = days * 24 * 60 * 60 + hours * 60 * 60 + min * 60 + sec;
        Log.d("LOG_UP", "getDifferenceInSeconds: " + differenceInSeconds);
        return differenceInSeconds;
    }

    private void requestSetLocationPermission(int locationPermissionStatus) {
        // Reports 1 when the location permission was granted and 0 when it was denied; the
        // server's reply and any errors are ignored.
        new LocationPermission_WebHit_Post_updatePermission().setLocationPermission(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean result, String message) {
            }

            @Override
            public void onWebException(Exception e) {

            }
        }, locationPermissionStatus);
    }

    /**
     * Shows a contextual bottom sheet explaining why background location access is needed.
     *
     * @param isCancelable                     when true user can close dialog other wise user is constraint to perform the mention action
     * @param customAlertConfirmationInterface to take response what action user performed at dialog
     */
    private void showDHomeLocationDialog(boolean isCancelable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {

        // Same Allow and Not now sheet as showContextualAlertDialog, but with the
        // background-location layout.
        RelativeLayout root = (RelativeLayout)getLayoutInflater().inflate(R.layout.permission_dhome_layout, null);
        CustomBottomSheetDialog customBottomSheetDialog = new CustomBottomSheetDialog(getActivity(), getContext().getResources().getString(R.string.button_text_allow), getContext().getResources().getString(R.string.btn_not_now), true, customAlertConfirmationInterface, root);
        customBottomSheetDialog.show();
        customBottomSheetDialog.setCancelable(isCancelable);
    }



    //endregion Core Methods

    //region Global Events Implementation

    /********************** implementation of on permission result
     * its is a callback which is called when user interacts with alert dialog
     * when permission dialog is shown
     *************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles the answer to the fine-location request and to the background request sent from
        // this fragment.
        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:

                // An empty result array, such as when the request is interrupted, is treated as a
                // denial and reported as 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // call background permission dialog....
                    myPerformBackgroundLocationAccess();

                    // if permission granted by user
                    GPSTracker.getInstance(getContext()).getLocation();

                    // Reading GPS right after the grant can still give latitude 0 when no fix
                    // exists yet. That case shows the GPS alert instead of changing the address.
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();

                    // set location permission is granted
                    requestSetLocationPermission(1);

                    //Method will get called to update the user's selected address with the current location of the device and the devices is location enabled.
                    if (lat != 0) {
                        updateDefltAddrWrtCurrentLoc();
                        CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    } else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                    }
                } else {
                    // if user deny permission
                    // set location permission is not granted
                    requestSetLocationPermission(0);
                }

                break;

            case BACKGROUND_PERMISSION_REQUEST_CODE:

                // A denied background request is ignored; a granted one is only passed on to the
                // superclass.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Only stores the metrics. The page check waits for onScrollStateChanged, so it runs when the
     * scroll state changes rather than on every scrolled row.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        nFirstVisibleItem = firstVisibleItem;
        nVisibleItemCount = visibleItemCount;
        nTotalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        nScrollState = scrollState;
        isScrollCompleted();
    }

    /**
     * The first page's result and exceptions both go to populateOutletListing; an exception
     * becomes a failed result carrying the network error message.
     */
    @Override
    public void onWebInitialResult(boolean result, String message) {
        populateOutletListing(result, message);
    }

    @Override
    public void onWebInitialException(Exception e) {
        populateOutletListing(false, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()));
    }

    /**
     * Later pages go to updateOutletListing; an exception becomes a failed, non-blank result,
     * which only clears the loading state.
     */
    @Override
    public void onWebSuccessiveResult(boolean result, boolean isBlankResponse, String message) {
        updateOutletListing(result, isBlankResponse, message);
    }

    @Override
    public void onWebSuccessiveException(Exception e) {
        updateOutletListing(false, false, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()));
    }

    //endregion Global Events Implementations
}
