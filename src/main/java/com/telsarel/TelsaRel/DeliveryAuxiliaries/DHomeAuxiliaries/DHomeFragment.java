/*
 * Builds the delivery home screen. On creation it starts a loader and fires three requests: home
 * content, the delivery schedule and the saved delivery addresses. The home sections are drawn
 * only after both the home reply and the address reply have arrived, which two boolean flags
 * track. Home data is read from a static responseObject, copied into local lists, and each
 * non-empty list becomes a horizontal RecyclerView section added to one container. The toolbar
 * address label and popup list follow the default address in the shared AppConfig delivery list,
 * and the GPS fix can move that default. Taps store the chosen item in AppConfig, then add another
 * fragment over this one.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.Home_WebHit_Get_homeApi;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.Home_Webhit_Get_DeliveryScheduleData;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.CartFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DModel_DOutletDetailInfo;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DOutletDetailFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.AddressesFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Get_getDeliveryAddresses;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Get_setDefaultDeliveryAddresses;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Categories;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Colletion;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Featured;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.LocationPermission_WebHit_Post_updatePermission;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.GPSTracker;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.IAdapterCallback2;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Handles clicks for the four toolbar views registered in bindViews. Navigation adds other
 * fragments on top and hides this one rather than replacing it, so its views and lists survive and
 * onHiddenChanged refreshes them on return.
 */
public class DHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code handled by the matching branch of onRequestPermissionsResult; requestPermission
     * asks for fine location with code 10, which has its own branch there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Background-location result code handled in onRequestPermissionsResult;
     * requestBackgroundPermission asks with code 20, whose branch does nothing.
     */
    private static final int BACKGROUND_PERMISSION_REQUEST_CODE = 2;
    /**
     * The host activity cast in OurOnCreate; onHiddenChanged reuses it to restore the toolbar and
     * bottom tabs when this fragment is shown again.
     */
    INavBarUpdateListener navBarUpdateListener;
    private ImageView imvAddressArrow;
    private View pView;
    private RelativeLayout rlBack, rlCart, rlAddressSelector, rlHomeSearch;
    private TextView txvCart, txvSelectedAddress;
    /**
     * The three section views are each inflated from the same section layout, whose child 0 is a
     * header RelativeLayout (title text at 0, a second text at 1) and whose child 2 is the
     * RecyclerView. llNewAddress lives in the address popup, not the screen.
     */
    private LinearLayout llAddressessCntainer, llSectionContainer, llCollections, llCategories, llUseAgainOffers, llNewAddress;
    /**
     * One section view per playlist, indexed like lstPlaylist; a slot stays null when that
     * playlist has no outlets, because no section is inflated for it.
     */
    private LinearLayout[] llPlaylist;
    private PopupWindow mypopupWindow;
    private ArrayList<DModel_Colletion> lstCollections;
    private ArrayList<DModel_Categories> lstCategories;
    private ArrayList<DModel_Featured> lstFeatured;
    private ArrayList<DModel_DeliveryPlayList> lstPlaylist;
    /**
     * Replaced with a fresh list for each playlist in initializeHomeDeliveryData, so every
     * DModel_DeliveryPlayList keeps its own children instead of sharing one list.
     */
    private ArrayList<DModel_DeliveryPlayList.Child> lstPlaylistChild;
    private RecyclerView rcvCategories, rcvUseAgainOffers, rcvPlaylist, rcvCollection;
    private DHomeCollectionsRecyAdapter adapterCollections;
    private DHomeCategoriesRecyAdapter adapterPopCategories;
    private DHomeFeaturedRecyAdapter adapterUseAgainOffers;
    private DHomePlaylistRecyAdapter adapterPlaylist;
    private LayoutInflater mInflater;
    private ProgressDilogue progressDilogue;
    /**
     * Gates for drawing the home sections: whichever of the home and address replies arrives
     * second finds both flags true and builds the screen.
     */
    private boolean isAddressesApiResponded, isHomeApiResponded;
    private CustomBottomSheetDialog contextualPermissionDialog;
    private ListView lsvAddresses;
    private AddressesAdapter addressesAdapter;
    /**
     * lat and lng hold the last GPSTracker reading, and a latitude of exactly 0.0 is treated as no
     * fix. defaultRadius is compared with Location.distanceTo, so it is read in metres.
     */
    private double lat, lng, defaultRadius;
    private int strCategoryId;
    private String strCategoryName;

    /**
     * initialize, called inside OurOnCreate, creates progressDilogue, so OurOnCreate must run
     * before startiOSLoader. The loader starts before the requests so that their callbacks can
     * stop it. The three requests run concurrently, and the one whose reply completes the needed
     * state closes the loader.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dhome, container, false);
        OurOnCreate(view);
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        requestHomeApi();
        requestDeliverySchedule();
        requestDeliveryAddresses();
        return view;
    }

    /**
     * initialize runs before bindViews because bindViews already needs the lists, the shared cart
     * and the lat and lng fields.
     */
    private void OurOnCreate(View view) {
        initialize();
        bindViews(view);
        try {
            // If the host activity does not implement INavBarUpdateListener, the cast throws, the
            // exception is printed and the toolbar setup is skipped.
            navBarUpdateListener = (INavBarUpdateListener) getActivity();
            navBarUpdateListener.setNavBarTitle(getResources().getString(R.string.frg_Home));
            navBarUpdateListener.setBackBtnVisibility(View.GONE);
            navBarUpdateListener.setEditBtnVisibility(View.GONE);
            navBarUpdateListener.setToolBarVisibility(View.GONE);
            navBarUpdateListener.setBottomTabsVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindViews(View view) {
        imvAddressArrow = view.findViewById(R.id.frg_dhome_tool_bar_imv_arrow);

        rlBack = view.findViewById(R.id.frg_dhome_tool_bar_rl_back);
        rlCart = view.findViewById(R.id.frg_dhome_tool_bar_rl_cart);
        txvCart = view.findViewById(R.id.frg_dhome_tool_bar_txv_cart);

        rlAddressSelector = view.findViewById(R.id.frg_dhome_tool_bar_rl_user_address);
        rlHomeSearch = view.findViewById(R.id.frg_dhome_tool_bar_rl_search);
        txvSelectedAddress = view.findViewById(R.id.frg_dhome_tool_bar_txv_slctd_addrs);
        llAddressessCntainer = view.findViewById(R.id.frg_dhome_tool_bar_ll_slctd_addrs);

        llSectionContainer = view.findViewById(R.id.frg_ll_section_container);

        // The address label container stays hidden until updateUserDefaultAddress shows it with a
        // resolved label.
        llAddressessCntainer.setVisibility(View.GONE);

        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so that populateHomeData can attach each section only when it
        // has content (the getParent() == null checks) and detach it when its list is empty.
        llCollections = (LinearLayout) mInflater.inflate(R.layout.lay_homedlvrysection, null);
        llCategories = (LinearLayout) mInflater.inflate(R.layout.lay_homedlvrysection, null);
        llUseAgainOffers = (LinearLayout) mInflater.inflate(R.layout.lay_homedlvrysection, null);

        // The popup, and with it lsvAddresses, must exist before any address reply reaches
        // populateAddressList, which sets the list's adapter.
        setPopUpWindow();
        updateCartButton();
        // Runs the location-permission flow once per view creation: it reads a fix if permission
        // is granted, and otherwise offers the contextual permission sheet.
        myAddCurrentAddressInDeliveryAddresses();

        rlBack.setOnClickListener(this);
        rlCart.setOnClickListener(this);
        rlHomeSearch.setOnClickListener(this);
        rlAddressSelector.setOnClickListener(this);
    }

    private void initialize() {
        progressDilogue = new ProgressDilogue();
        // Clears any outlet selection left from an earlier screen in the shared AppConfig, since
        // the destination fragments read these objects.
        AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo();
        AppConfig.getInstance().mDOutletInfo = new DModel_DOutletInfo();
        isAddressesApiResponded = false;
        isHomeApiResponded = false;
        lstCollections = new ArrayList<>();
        lstCategories = new ArrayList<>();
        lstFeatured = new ArrayList<>();
        lstPlaylist = new ArrayList<>();
        lstPlaylistChild = new ArrayList<>();
        // getLocation refreshes the singleton's fix before the latitude and longitude are read;
        // without it the getters could return an older reading.
        GPSTracker.getInstance(getContext()).getLocation();
        lat = GPSTracker.getInstance(getContext()).getLatitude();
        lng = GPSTracker.getInstance(getContext()).getLongitude();
        // Copies the shared category sorting and radius at creation time, so later changes in
        // AppConfig are not seen until the view is rebuilt.
        strCategoryId = AppConfig.getInstance().mcategorySorting.getCategoryId();
        strCategoryName = AppConfig.getInstance().mcategorySorting.getCategoryName();
        defaultRadius = AppConfig.getInstance().defaultRadius;
    }

    private void setPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pView = inflater.inflate(R.layout.popup_menu_homedlvry_addrs, null);
        llNewAddress = pView.findViewById(R.id.popup_menu_homedlvry_add_address);
        lsvAddresses = pView.findViewById(R.id.popup_menu_homedlvry_lsv_autocomplte);

        // Picking a row changes only the in-memory list in AppConfig; no request is sent here to
        // save the new default on the server.
        lsvAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting the chosen one, so exactly one entry is marked
                // as default. populateAddressList relies on this by taking the first flagged
                // entry.
                for (int i = 0; i < AppConfig.getInstance().mDeliveryAddresses.size(); i++) {
                    AppConfig.getInstance().mDeliveryAddresses.get(i).setDefault(false);
                }

                AppConfig.getInstance().mDeliveryAddresses.get(position).setDefault(true);

                // The label prefers a non-empty nickname and falls back to the street address. For
                // example, nickname "Home" shows "Home", and an empty nickname shows the street
                // line.
                String addrs = (AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName() != null
                        && AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName().length() > 0)
                        ? AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName()
                        : AppConfig.getInstance().mDeliveryAddresses.get(position).getStreetAddress();
                // updateUserDefaultAddress also dismisses the popup and resets the arrow icon, so
                // the selection closes the menu.
                updateUserDefaultAddress(addrs);
            }
        });

        llNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name leaves the label text unchanged but still closes the popup before
                // the addresses screen is added.
                updateUserDefaultAddress("");
                navToAddressesFragment();
            }
        });

        // Created focusable, so a touch outside or the back key closes it and fires the dismiss
        // listener below.
        mypopupWindow = new PopupWindow(pView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mypopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the arrow to its down state after any dismissal; the empty name keeps the
                // current label text.
                updateUserDefaultAddress("");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; only the four toolbar views set in bindViews
        // reach this method.
        switch (view.getId()) {
            case R.id.frg_dhome_tool_bar_rl_back:
                if (getActivity() != null && isAdded()) {
                    // Pops the top entry of the activity's back stack at once. The guard avoids
                    // calling getActivity() on a detached fragment.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
                break;
            case R.id.frg_dhome_tool_bar_rl_cart:
                navToCartFragment();
                break;
            case R.id.frg_dhome_tool_bar_rl_search:
                // Search reuses the outlet-list model: its title is the search string resource,
                // its id is -1 and its type is empty. The new fragment reads this model from
                // AppConfig, so it must be set before navigating.
                AppConfig.getInstance().mDOutletInfo = new DModel_DOutletInfo(getResources().getString(R.string.frg_search_doutlet), -1, "", false);
                navToSearchDOutletsFragment();
                break;
            case R.id.frg_dhome_tool_bar_rl_user_address:
                showAdressPopupMenu();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a fragment added on top by one of the nav methods is popped and this one is
        // shown again. It re-applies the bars, refreshes the address label and cart count, and
        // clears the outlet selection those screens may have set.
        if (!hidden && getActivity() != null && isAdded()) {
            try {
                navBarUpdateListener.setBackBtnVisibility(View.GONE);
                navBarUpdateListener.setEditBtnVisibility(View.GONE);
                navBarUpdateListener.setToolBarVisibility(View.GONE);
                navBarUpdateListener.setBottomTabsVisibility(View.VISIBLE);
                populateAddressList();
                updateCartButton();
                AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo();
                AppConfig.getInstance().mDOutletInfo = new DModel_DOutletInfo();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void updateCartButton() {
        // The badge shows the item count, for example "3", and the whole cart button is hidden
        // when the count is 0.
        int cSize = AppConfig.getInstance().mCart.getCartSize();
        if (cSize > 0) {
            txvCart.setText(cSize + "");
            rlCart.setVisibility(View.VISIBLE);
        } else {
            rlCart.setVisibility(View.GONE);
        }
    }

    private void showAdressPopupMenu() {
        if (getActivity() != null && isAdded()) {
            // With saved addresses, the popup drops below the selector, offset 20 px left and 10
            // px down, and the arrow flips up. With a null or empty list the user goes straight to
            // the addresses screen to add one.
            if (AppConfig.getInstance().mDeliveryAddresses != null && AppConfig.getInstance().mDeliveryAddresses.size() > 0) {
                mypopupWindow.showAsDropDown(rlAddressSelector, -20, 10);
                imvAddressArrow.setBackground(getContext().getDrawable(R.drawable.icn_up_red));
            } else {
                navToAddressesFragment();
            }
        }
    }

    /**
     * Every nav method follows the same pattern: add the new fragment over the content frame, hide
     * this one, and push a back-stack entry named like its tag. Popping that entry shows this
     * fragment again, which triggers onHiddenChanged. getFragmentManager is the manager that holds
     * this fragment.
     */
    private void navToAddressesFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.main_act_content_frame, new AddressesFragment(), "AddressesFragment");
        ft.addToBackStack("AddressesFragment");
        ft.hide(this);
        ft.commit();
    }

    private void navToCartFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.main_act_content_frame, new CartFragment(), "CartFragment");
        ft.addToBackStack("CartFragment");
        ft.hide(this);
        ft.commit();
    }

    private void navToDOutletsFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Opens the outlet list, which reads its title, id and type from AppConfig.mDOutletInfo
        // set by the caller.
        ft.add(R.id.main_act_content_frame, new DOutletsFragment(), "DOutletsFragment");
        ft.addToBackStack("DOutletsFragment");
        ft.hide(this);
        ft.commit();
    }

    private void navToSearchDOutletsFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.main_act_content_frame, new SearchDOutletsFragment(), "SearchDOutletsFragment");
        ft.addToBackStack("SearchDOutletsFragment");
        ft.hide(this);
        ft.commit();
    }

    private void navToDOutletDetailFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Opens one outlet's detail page, driven by AppConfig.mDOutletDetialInfo, which the
        // section adapters' callbacks fill first.
        ft.add(R.id.main_act_content_frame, new DOutletDetailFragment(), "DOutletDetailFragment");
        ft.addToBackStack("DOutletDetailFragment");
        ft.hide(this);
        ft.commit();
    }

    /**
     * onWebException also counts as responded, stops the loader and shows the network message. This
     * method is also called again after a default address is saved. By then isHomeApiResponded is
     * already true, so a successful reply rebuilds the sections and the address list.
     */
    private void requestDeliveryAddresses() {
        new Addresses_WebHit_Get_getDeliveryAddresses().requestGetDeliveryAddresses(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                // Marked as responded even on failure, so a home reply that arrives later is not
                // left waiting and can build the sections.
                isAddressesApiResponded = true;
                if (isHomeApiResponded) {
                    initializeHomeDeliveryData();
                }
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                isAddressesApiResponded = true;
                if (isSuccess) {
                    // The second flag was set just above, so this reduces to the home check. If
                    // the home reply has not arrived, the loader stays up and requestHomeApi's
                    // success path builds the screen and address list instead.
                    if (isHomeApiResponded && isAddressesApiResponded) {
                        initializeHomeDeliveryData();
                        populateAddressList();
                        progressDilogue.stopiOSLoader();
                    }
                } else {
                    // On a failed reply the sections are still built from the home data if it is
                    // already in, but populateAddressList is not called and the error text is
                    // shown.
                    if (isHomeApiResponded) {
                        initializeHomeDeliveryData();
                    }
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null, result, null, null, false, true, null);
                }
            }
        });
    }

    private void populateAddressList() {
        if (getActivity() != null && isAdded()) {

            if (AppConfig.getInstance().mDeliveryAddresses != null && AppConfig.getInstance().mDeliveryAddresses.size() > 0) {

                // Defaults to index 0 when no entry is flagged. For example, with three addresses
                // where only the second is default, index becomes 1; with none flagged, the first
                // address is shown.
                int index = 0;
                for (int i = 0; i < AppConfig.getInstance().mDeliveryAddresses.size(); i++) {
                    if (AppConfig.getInstance().mDeliveryAddresses.get(i).isDefault()) {
                        index = i;
                        break;
                    }
                }

                if (AppConfig.getInstance().mDeliveryAddresses.get(index).getNickName() != null
                        && AppConfig.getInstance().mDeliveryAddresses.get(index).getNickName().length() > 0) {
                    updateUserDefaultAddress(AppConfig.getInstance().mDeliveryAddresses.get(index).getNickName());
                } else {
                    updateUserDefaultAddress(AppConfig.getInstance().mDeliveryAddresses.get(index).getStreetAddress());
                }

                // A new adapter over the shared AppConfig list is set on each call, so the popup
                // rows reflect the current defaults and names.
                addressesAdapter = new AddressesAdapter(getContext(), AppConfig.getInstance().mDeliveryAddresses);
                lsvAddresses.setAdapter(addressesAdapter);

            } else {
                // With no saved addresses, the label shows the "select address" prompt instead.
                updateUserDefaultAddress(getString(R.string.popup_menu_homedlvry_select_address));
            }

            GPSTracker.getInstance(getContext()).getLocation();
            lat = GPSTracker.getInstance(getContext()).getLatitude();
            lng = GPSTracker.getInstance(getContext()).getLongitude();

            // A nonzero latitude counts as a valid fix, and the location rule can then replace the
            // default just chosen from the saved flags.
            if (lat != 0.00d) {
                updateDefltAddrWrtCurrentLoc();
            }
        }
    }

    /**
     * Location.distanceTo returns metres along the ellipsoid. The provider strings only label the
     * two Location objects and do not select a source.
     */
    private double measureDistance(LatLng startPos, LatLng endPos) {
        Location startPoint = new Location("locationA");
        startPoint.setLatitude(startPos.latitude);
        startPoint.setLongitude(startPos.longitude);

        Location endPoint = new Location("locationB");
        endPoint.setLatitude(endPos.latitude);
        endPoint.setLongitude(endPos.longitude);

        double distance = startPoint.distanceTo(endPoint);
        Log.d("GeoDistance", "onCreateView: " + distance);
        return distance;
    }

    /**
     * Splitting into days, hours, minutes and seconds and then recombining them equals (end -
     * start) / 1000 with integer division, because Java's / and % truncate toward zero. For
     * example, 90061000 ms is 1 d 1 h 1 m 1 s, which gives 90061. A gap of -1500 ms gives -1, and
     * -500 ms gives 0.
     */
    public long getDifferenceInSeconds(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        Log.d("LOG_UP", "getDifferenceInSeconds: "+startDate);
        Log.d("LOG_UP", "getDifferenceInSeconds: "+endDate);
        Log.d("LOG_UP", "getDifferenceInSeconds: "+different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        Log.d("LOG_UP", "getDifferenceInSeconds: "+elapsedDays+" "+elapsedHours+" "+elapsedMinutes+" "+elapsedSeconds);

        long totalSeconds = elapsedSeconds +                                //seconds + 0
                (elapsedMinutes*60) +               //minutes * 60
                ((elapsedHours*60)*60) +          //hours * 60 *60
                (((elapsedDays*24)*60)*60);       //days * 24 *60 * 60
        Log.d("LOG_UP", "getDifferenceInSeconds: "+totalSeconds);
        return totalSeconds;
    }

    private void updateDefltAddrWrtCurrentLoc() {
        // Walks the saved addresses in list order. The first one within defaultRadius metres of
        // the current fix becomes the only default, sets the label and ends the loop. Each address
        // checked before a match instead clears a default flag and sets the label to the geocoded
        // current address.
        if (AppConfig.getInstance().mDeliveryAddresses.size() > 0) {
            for (int i = 0; i < AppConfig.getInstance().mDeliveryAddresses.size(); i++) {
                LatLng currLoc = new LatLng(lat, lng);

                LatLng addLoc = new LatLng(AppConfig.getInstance().mDeliveryAddresses.get(i).getLatitude(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getLongitude());

                // index is reset on every pass: it is i when this entry is the default and 0
                // otherwise, so a miss clears the flag of this entry or of entry 0.
                int index = 0;

                if (AppConfig.getInstance().mDeliveryAddresses.get(i).isDefault()) {
                    index = i;
                }

                // Example with radius 500: A is the default at 5 km and B is 100 m away. The pass
                // over A clears A's flag and shows the geocoded line. The pass over B matches,
                // shows B's name and makes B the sole default.
                if (measureDistance(currLoc, addLoc) < defaultRadius) {
                    if (AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName() != null
                            && AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName().length() > 0) {
                        updateUserDefaultAddress(AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName());
                    } else {
                        updateUserDefaultAddress(AppConfig.getInstance().mDeliveryAddresses.get(i).getStreetAddress());
                    }
                    for (int j = 0; j < AppConfig.getInstance().mDeliveryAddresses.size(); j++) {
                        AppConfig.getInstance().mDeliveryAddresses.get(j).setDefault(false);
                    }
                    AppConfig.getInstance().mDeliveryAddresses.get(i).setDefault(true);
                    break;
                } else {
                    AppConfig.getInstance().mDeliveryAddresses.get(index).setDefault(false);
                    // A geocoder lookup runs on every non-matching pass. If it returns "",
                    // updateUserDefaultAddress keeps the previous label text.
                    updateUserDefaultAddress(getAddress(lat, lng));
                }
            }
        } else {
            // With no saved addresses the label is the geocoded address of the fix, or stays as it
            // is when geocoding yields "".
            updateUserDefaultAddress(getAddress(lat, lng));
        }
    }

    private void requestHomeApi() {
        new Home_WebHit_Get_homeApi().requestHomeApi(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                // Unlike the address request's exception path, this leaves isHomeApiResponded
                // false, so a later address reply does not build the home sections.
                progressDilogue.stopiOSLoader();
                // Records the failure through AppConfig's custom event logger, tagged with the
                // request name.
                logFabricCustomEvent("homeApi", ex.getMessage());
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                // Set before the check so that, if the address reply is already in, this reply
                // builds the sections and the address list and closes the loader.
                isHomeApiResponded = true;
                if (isSuccess) {
                    if (isHomeApiResponded && isAddressesApiResponded) {
                        initializeHomeDeliveryData();
                        populateAddressList();
                        progressDilogue.stopiOSLoader();
                    }
                } else {
                    // A failed home reply stops the loader even if the address request is still
                    // running, and shows the server's message.
                    progressDilogue.stopiOSLoader();
                    showAlertDialog(null, result, null, null, false, true, null);
                }

            }
        }, AppConfig.getInstance().mUser.getmAppId());
    }

    private void logFabricCustomEvent(String methodName, String message) {
        AppConfig.getInstance().customLogFirebaseEvent(methodName, message, getContext());
    }

    private void requestDeliverySchedule() {
        // The schedule reply only decides whether to show an informational alert. Network
        // exceptions are ignored and nothing else on the screen waits for this request.
        new Home_Webhit_Get_DeliveryScheduleData().getDeliveryScheduleData(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {

            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                if (isSuccess) {
                    if (Home_Webhit_Get_DeliveryScheduleData.responseObject != null && Home_Webhit_Get_DeliveryScheduleData.responseObject.getData() != null) {
                        if (shouldShowDeliverySchedulePopup()) {
                            String formattedTimings;
                            // Times arrive as 24-hour "HH:mm:ss" and are shown as 12-hour "hh:mm
                            // a" in English. For example, "22:30:00" becomes "10:30 PM".
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            try {
                                Date startTime = dateFormat.parse(Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getStart_time());
                                Date endtime = dateFormat.parse(Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getEnd_time());
                                formattedTimings = simpleDateFormat.format(startTime) + " to " + simpleDateFormat.format(endtime);
                            } catch (ParseException e) {
                                Log.d("LOG_UP", "bindViews: " + e.getMessage());
                                // If either time fails to parse, the raw server strings are shown,
                                // joined by " to ".
                                formattedTimings = Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getStart_time() + " to " + Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getEnd_time();
                                e.printStackTrace();
                            }
                            // The message is the text, a line break, the time range, a blank line
                            // and the body. It has one OK button, and both callbacks do nothing,
                            // so the alert is dismissal only.
                            showAlertDialog(
                                    Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getTitle(),
                                    Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getText() + "\n" +
                                            formattedTimings + "\n\n" +
                                            Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getBody(),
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
                                    });
                        }
                    }
                }
            }
        }, AppConfig.getInstance().mUser.getmAppId());
    }

    /**
     * Returns true, meaning show the alert, only when all three times parse and the shifted
     * current time lies outside [start, end]. Missing data or any parse failure returns false.
     */
    private boolean shouldShowDeliverySchedulePopup() {
        if (Home_Webhit_Get_DeliveryScheduleData.responseObject != null && Home_Webhit_Get_DeliveryScheduleData.responseObject.getData() != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            try {
                // Each "HH:mm:ss" parses to a time of day on the same base date, so only the clock
                // values are compared.
                Date startTime = dateFormat.parse(Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getStart_time());
                Date endtime = dateFormat.parse(Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getEnd_time());
                Date currentTime = dateFormat.parse((Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getCurrent_time()));
                // Adds 4 hours to the reported current time when the app id equals "5" (ignoring
                // case), and 3 hours otherwise. A shift past midnight, such as 22:00 + 3 h, gives
                // 25:00 on the base date, which is later than any parsed end time.
                currentTime.setTime(currentTime.getTime() + TimeUnit.HOURS.toMillis(AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5") ? 4 : 3));
                Log.d("LOG_UP", "shouldShowDeliverySchedulePopup: " + Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getStart_time() + " -" + startTime);
                Log.d("LOG_UP", "shouldShowDeliverySchedulePopup: " + Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getCurrent_time() + " - " + currentTime);
                Log.d("LOG_UP", "shouldShowDeliverySchedulePopup: " + Home_Webhit_Get_DeliveryScheduleData.responseObject.getData().getEnd_time() + " - " + endtime);
                // Example: start 10:00:00, end 22:00:00 and current 20:30:00 with a 3-hour shift
                // gives 23:30. The end difference is negative, so the method returns true. When
                // end is earlier than start, such as 20:00 to 02:00, both checks can never hold at
                // once, so it returns true.
                if (getDifferenceInSeconds(currentTime, endtime) >= 0 && getDifferenceInSeconds(startTime, currentTime) >= 0) {
                    return false;
                } else {
                    return true;
                }
            } catch (ParseException e) {
                Log.d("LOG_UP", "shouldShowDeliverySchedulePopup: " + e.getMessage());
                e.printStackTrace();
            }
        }


        return false;
    }


    private void initializeHomeDeliveryData() {

        // Reads the static reply of the home request. With no reply or no data nothing is rebuilt
        // and the sections already on screen stay.
        if (Home_WebHit_Get_homeApi.responseObject != null && Home_WebHit_Get_homeApi.responseObject.getData() != null) {
            // Collections are cleared on every call, so a reply without collections empties that
            // section.
            lstCollections.clear();
            if (Home_WebHit_Get_homeApi.responseObject.getData().getCollections() != null
                    && Home_WebHit_Get_homeApi.responseObject.getData().getCollections().size() > 0) {
                for (int i = 0; i < Home_WebHit_Get_homeApi.responseObject.getData().getCollections().size(); i++) {
                    String outletName = (AppConfig.getInstance().isAppLangArabic)
                            ? Home_WebHit_Get_homeApi.responseObject.getData().getCollections().get(i).getName()
                            : Home_WebHit_Get_homeApi.responseObject.getData().getCollections().get(i).getName();
                    lstCollections.add(new DModel_Colletion(Home_WebHit_Get_homeApi.responseObject.getData().getCollections().get(i).getId(),
                            Home_WebHit_Get_homeApi.responseObject.getData().getCollections().get(i).getImage(),
                            outletName));
                }
            }

            // Categories are cleared only when the reply has some, so an empty or missing category
            // list keeps the previous entries on screen.
            if (Home_WebHit_Get_homeApi.responseObject.getData().getDeliveryCategories() != null
                    && Home_WebHit_Get_homeApi.responseObject.getData().getDeliveryCategories().size() > 0) {
                lstCategories.clear();
                for (int i = 0; i < Home_WebHit_Get_homeApi.responseObject.getData().getDeliveryCategories().size(); i++) {
                    // In Arabic the category uses nameAr when it is not null, and otherwise the
                    // plain name. The same string fills both name arguments of the model.
                    String outletName = (AppConfig.getInstance().mLanguage.equalsIgnoreCase("ar"))
                            ? (Home_WebHit_Get_homeApi.responseObject.getData().getDeliveryCategories().get(i).getNameAr() != null)
                            ? Home_WebHit_Get_homeApi.responseObject.getData().getDeliveryCategories().get(i).getNameAr()
                            : Home_WebHit_Get_homeApi.responseObject.getData().getDeliveryCategories().get(i).getName()
                            : Home_WebHit_Get_homeApi.responseObject.getData().getDeliveryCategories().get(i).getName();
                    lstCategories.add(new DModel_Categories(Home_WebHit_Get_homeApi.responseObject.getData().getDeliveryCategories().get(i).getId(),
                            outletName,
                            outletName,
                            Home_WebHit_Get_homeApi.responseObject.getData().getDeliveryCategories().get(i).getImage(),
                            ""));
                }
            }

            lstFeatured.clear();
            if (Home_WebHit_Get_homeApi.responseObject.getData().getFeatured() != null
                    && Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().size() > 0) {
                for (int i = 0; i < Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().size(); i++) {
                    // Featured outlets without any delivery categories are skipped, so lstFeatured
                    // can be shorter than the server's list.
                    if (Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getDeliveryCategories() != null
                            && Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getDeliveryCategories().size() > 0) {

                        String outletHeading = Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getTitle();
                        // A null or empty image or logo becomes "", so the adapters never receive
                        // null for these two fields.
                        String outletImage = (Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getImage() != null &&
                                Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getImage().length() > 0)
                                ? Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getImage()
                                : "";
                        String outletLogo = (Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getLogo() != null &&
                                Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getLogo().length() > 0)
                                ? Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getLogo()
                                : "";
                        lstFeatured.add(new DModel_Featured(
                                Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getId(),
                                Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getName(),
                                Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getTitle(),
                                outletImage,
                                outletLogo,
                                Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getDeliveryCharges(),
                                Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getMinOrderCharges(),
                                Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getApproxDeliveryTime(),
                                false,
                                Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getPickup(),
                                Home_WebHit_Get_homeApi.responseObject.getData().getFeatured().get(i).getDeliveryOperateStatus(),
                                outletHeading));
                    }
                }
            }

            lstPlaylist.clear();
            if (Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists() != null
                    && Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().size() > 0) {

                for (int i = 0; i < Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().size(); i++) {

                    lstPlaylistChild = new ArrayList<>();

                    // getOutletsParents() is iterated without a null check, so each playlist in
                    // the reply must carry a list, which may be empty.
                    for (int j = 0; j < Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().size(); j++) {
                        // The playlist's own status is checked for every outlet. A playlist whose
                        // status is not "1" still gets an entry, but with no outlets, and
                        // populateHomeData then draws no section for it.
                        if (Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getStatus().equalsIgnoreCase("1")) {

                            boolean deliveryStatus = false;

                            // The outlet's delivery status string "1" maps to true, and any other
                            // value maps to false.
                            if (Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getDeliveryStatus().equalsIgnoreCase("1")) {
                                deliveryStatus = true;
                            } else {
                                deliveryStatus = false;
                            }


                            String outletImage = (Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getImage() != null &&
                                    Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getImage().length() > 0)
                                    ? Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getImage()
                                    : "";

                            String outletLogo = (Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getLogo() != null &&
                                    Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getLogo().length() > 0)
                                    ? Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getLogo()
                                    : "";

                            lstPlaylistChild.add(new DModel_DeliveryPlayList.Child(
                                    Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getId(),
                                    Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getName(),
                                    Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getTitle(),
                                    outletImage,
                                    outletLogo,
                                    Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getDeliveryCharges(),
                                    Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getMinOrderCharges(),
                                    Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getApproxDeliveryTime(),
                                    false,
                                    Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).isPickup(),
                                    "Sushi, Japanese",
                                    Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getOutletsParents().get(j).getDeliveryOperateStatus(),
                                    deliveryStatus));
                        }
                    }
                    // Arabic playlists take getNameAr() as it comes, with no fallback to the plain
                    // name.
                    String playListName = (AppConfig.getInstance().isAppLangArabic)
                            ? Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getNameAr()
                            : Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getName();
                    lstPlaylist.add(new DModel_DeliveryPlayList(
                            Home_WebHit_Get_homeApi.responseObject.getData().getPlayLists().get(i).getId(),
                            playListName,
                            lstPlaylistChild));
                    lstPlaylist.size();
                }
            }
            populateHomeData();
        }
    }

    private void populateHomeData() {

        // Each non-empty list fills and attaches its section. An empty list detaches its section
        // view, and removeView does nothing if the view is not attached.
        if (lstCollections.size() > 0) {
            addCollections(mInflater);
        } else {
            llSectionContainer.removeView(llCollections);
        }

        if (lstCategories.size() > 0) {
            addCategories(mInflater);
        } else {
            llSectionContainer.removeView(llCategories);
        }

        if (lstFeatured.size() > 0) {
            addFeaturedOutlets(mInflater);
        } else {
            llSectionContainer.removeView(llUseAgainOffers);
        }

        if (lstPlaylist.size() > 0) {
            // A new array is built on each call, sized to the playlist count. Slots for playlists
            // with no outlets stay null.
            llPlaylist = new LinearLayout[lstPlaylist.size()];
            for (int i = 0; i < lstPlaylist.size(); i++) {
                if (lstPlaylist.get(i).getLstChild().size() > 0) {
                    // Each playlist gets its own freshly inflated section, since one view cannot
                    // sit in the container twice.
                    llPlaylist[i] = (LinearLayout) mInflater.inflate(R.layout.lay_homedlvrysection, null);
                    addPlaylist(mInflater, i);
                }
            }
        } else {
            if (llPlaylist != null && llPlaylist.length > 0) {
                llSectionContainer.removeView(llPlaylist[0]);
            }
        }
    }

    /**
     * The collections section shows no header at all: the whole header row is hidden, not just its
     * second text.
     */
    private void addCollections(LayoutInflater mInflater) {

        ((RelativeLayout) llCollections.getChildAt(0)).setVisibility(View.GONE);

        ((TextView) ((RelativeLayout) llCollections.getChildAt(0)).getChildAt(0)).setVisibility(View.GONE);

        // Child 2 of the section layout is the RecyclerView; the cast relies on that layout order.
        rcvCollection = (RecyclerView) llCollections.getChildAt(2);

        adapterCollections = new DHomeCollectionsRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int eventType, int index) {
                // Event type 1 is the item tap. The index refers to lstCollections, whose id and
                // name go into the outlet-list model with type "collections".
                if (eventType == 1) {

                    AppConfig.getInstance().mDOutletInfo = new DModel_DOutletInfo(lstCollections.get(index).getColletionName(), lstCollections.get(index).getCollectionId(), "collections", false);
                    navToDOutletsFragment();
                }
            }
        }, getActivity(), lstCollections);

        rcvCollection.setAdapter(adapterCollections);

        rcvCollection.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Attaches the section only on its first fill; later fills reuse the attached view and
        // only swap the adapter.
        if (llCollections.getParent() == null) {
            llSectionContainer.addView(llCollections);
        }
    }

    /**
     * Categories keep the title but hide the header's second text, so this section has no header
     * action.
     */
    private void addCategories(LayoutInflater mInflater) {

        ((TextView) ((RelativeLayout) llCategories.getChildAt(0)).getChildAt(1)).setVisibility(View.GONE);

        final String title = getContext().getResources().getString(R.string.frg_dhome_categories);

        ((TextView) ((RelativeLayout) llCategories.getChildAt(0)).getChildAt(0)).setText(title);

        rcvCategories = (RecyclerView) llCategories.getChildAt(2);

        adapterPopCategories = new DHomeCategoriesRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int eventType, int index) {
                if (eventType == 1) {

                    // A tapped category opens the outlet list filtered by its id, with type
                    // "delivery_categories".
                    AppConfig.getInstance().mDOutletInfo = new DModel_DOutletInfo(lstCategories.get(index).getCategoryNameorTitle(), lstCategories.get(index).getCategoryID(), "delivery_categories", false);
                    navToDOutletsFragment();
                }
            }
        }, getActivity(), lstCategories);

        rcvCategories.setAdapter(adapterPopCategories);

        rcvCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        if (llCategories.getParent() == null) {
            llSectionContainer.addView(llCategories);
        }
    }

    private void addFeaturedOutlets(LayoutInflater mInflater) {

        final String title = getContext().getResources().getString(R.string.frg_dhome_featured);

        ((TextView) ((RelativeLayout) llUseAgainOffers.getChildAt(0)).getChildAt(0)).setText(title);
        ((TextView) ((RelativeLayout) llUseAgainOffers.getChildAt(0)).getChildAt(1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.getInstance().mDOutletInfo = new DModel_DOutletInfo(title, -1, "featured", true);
                navToDOutletsFragment();
            }
        });

        rcvUseAgainOffers = (RecyclerView) llUseAgainOffers.getChildAt(2);

        adapterUseAgainOffers = new DHomeFeaturedRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int eventType, int index) {
                if (eventType == 1) {

                    // Copies the tapped featured outlet into the shared detail model before
                    // navigation. The delivery time argument is the fixed text "60 - 80 mins".
                    AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo(
                            lstFeatured.get(index).getOutletId(),
                            lstFeatured.get(index).getOutletName(),
                            lstFeatured.get(index).getOutletDesc(),
                            lstFeatured.get(index).getOutletImage(),
                            lstFeatured.get(index).getOutletLogo(),
                            lstFeatured.get(index).getDeliveryFee(),
                            lstFeatured.get(index).getMinimumOrder(),
                            "60 - 80 mins",
                            lstFeatured.get(index).getOutletServingStatus(),
                            lstFeatured.get(index).isFavourite(),
                            lstFeatured.get(index).isPickUp());

                    navToDOutletDetailFragment();

                }
            }
        }, getActivity(), lstFeatured);

        rcvUseAgainOffers.setAdapter(adapterUseAgainOffers);

        rcvUseAgainOffers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        if (llUseAgainOffers.getParent() == null) {
            // Attached only when not yet parented, so a rebuild after a second address reply does
            // not add the section twice.
            llSectionContainer.addView(llUseAgainOffers);
        }

    }

    private void addPlaylist(LayoutInflater mInflater, int playListIndex) {

        // Final copies such as this and playListIndex are captured by the listeners below and
        // point to this playlist's slot.
        final String playlistName = lstPlaylist.get(playListIndex).getPlayListName();

        ((TextView) ((RelativeLayout) llPlaylist[playListIndex].getChildAt(0)).getChildAt(0)).setText(playlistName);

        ((TextView) ((RelativeLayout) llPlaylist[playListIndex].getChildAt(0)).getChildAt(1)).setTag(Integer.valueOf(playListIndex));

        ((TextView) ((RelativeLayout) llPlaylist[playListIndex].getChildAt(0)).getChildAt(1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The header action opens the outlet list for this playlist by its server id, with
                // type "playlist".
                AppConfig.getInstance().mDOutletInfo = new DModel_DOutletInfo(playlistName, lstPlaylist.get(playListIndex).getPlayListId(), "playlist", true);
                navToDOutletsFragment();
            }
        });

        // rcvPlaylist and adapterPlaylist are overwritten for each playlist, so after the loop
        // they refer to the last section built.
        rcvPlaylist = (RecyclerView) llPlaylist[playListIndex].getChildAt(2);

        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sets 10 dp side margins, converted to pixels for the current screen density.
        layParam.setMargins(dpToPx(10), dpToPx(0), dpToPx(10), dpToPx(0));
        rcvPlaylist.setLayoutParams(layParam);

        // Every playlist adapter gets the whole lstPlaylist plus its own index, and its callback
        // reports a groupIndex and an item index into that list.
        adapterPlaylist = new DHomePlaylistRecyAdapter(new IAdapterCallback2() {

            @Override
            public void onAdapterEventFired(int eventType, int groupIndex, int index) {
                if (eventType == 1) {

                    AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo(
                            lstPlaylist.get(groupIndex).getLstChild().get(index).getOutletId(),
                            lstPlaylist.get(groupIndex).getLstChild().get(index).getOutletName(),
                            lstPlaylist.get(groupIndex).getLstChild().get(index).getOutletDesc(),
                            lstPlaylist.get(groupIndex).getLstChild().get(index).getOutletImage(),
                            lstPlaylist.get(groupIndex).getLstChild().get(index).getOutletLogo(),
                            lstPlaylist.get(groupIndex).getLstChild().get(index).getDeliveryFee(),
                            lstPlaylist.get(groupIndex).getLstChild().get(index).getMinimumOrder(),
                            "60 - 80 mins",
                            lstPlaylist.get(groupIndex).getLstChild().get(index).getOutletServingStatus(),
                            lstPlaylist.get(groupIndex).getLstChild().get(index).isFavourite(),
                            lstPlaylist.get(groupIndex).getLstChild().get(index).isPickUp());

                    navToDOutletDetailFragment();

                }
            }
        }, getActivity(), playListIndex, lstPlaylist);

        rcvPlaylist.setAdapter(adapterPlaylist);
        rcvPlaylist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Keeps each horizontal row out of the parent's nested-scrolling chain, so vertical flings
        // pass to the page.
        rcvPlaylist.setNestedScrollingEnabled(false);
        if (llPlaylist[playListIndex].getParent() == null) {
            llSectionContainer.addView(llPlaylist[playListIndex]);
        }
    }

    /**
     * Scales by the display density factor. For example, with a density of 2, 10
     * dp gives 20 px.
     */
    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Math.round rounds halves up, so 3 dp at density 1.5 (4.5 px) gives 5 px.
        int px = Math.round(dp * density);
        return px;
    }

    private void updateUserDefaultAddress(String addrsName) {
        // Every call closes the popup and resets the arrow. Only a non-empty name changes the
        // label, so "" means close and keep the current label.
        if (getActivity() != null && isAdded()) {
            if (mypopupWindow != null) {
                mypopupWindow.dismiss();
            }
            imvAddressArrow.setBackground(getContext().getDrawable(R.drawable.icn_down_red));

            if (addrsName.length() > 0) {
                txvSelectedAddress.setText(addrsName);
            }
            // Shows the label container, which bindViews hid until the first address or location
            // result.
            llAddressessCntainer.setVisibility(View.VISIBLE);
        }
    }

    private void showAlertDialog(String title, String msg, String positiveText, String negativeText, boolean isWarningVisible, boolean isCancellable, CustomAlertConfirmationInterface callback) {
        // Without an attached activity the alert is skipped. Callers pass null for the title and
        // buttons when they only need a message.
        if (getActivity() != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(),
                    title,
                    msg,
                    positiveText, negativeText,
                    isWarningVisible,
                    callback);

            dialog.show();
            // Cancelability is applied after show(). Callers here pass true, so a tap outside or
            // the back key closes the alert.
            dialog.setCancelable(isCancellable);
        }
    }

    @Override
    @RequiresApi(api = 23)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Code 93 returns from the app details settings page that onRequestPermissionsResult opens
        // after a permanent denial. If permission is now granted, the background prompt is turned
        // off, the grant is reported and a fix is read.
        if (93 == requestCode) {
            if (AppConfig.getInstance().checkPermission(getContext())) {
                AppConfig.getInstance().isShouldShowBackgroundLocationDialog = false;
                GPSTracker.getInstance(getContext()).getLocation();
                lat = GPSTracker.getInstance(getContext()).getLatitude();
                lng = GPSTracker.getInstance(getContext()).getLongitude();
                requestSetLocationPermission(1);
                // With a fix the default address is re-evaluated against the saved list and the
                // location is passed to the analytics helper. Latitude 0.0 instead shows the GPS
                // connection alert.
                if (lat != 0.00d) {
                    updateDefltAddrWrtCurrentLoc();
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                } else {
                    showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                }
            }
        } else if (94 == requestCode) {
            if (AppConfig.getInstance().isLocationEnabled(getContext())) {
                if (AppConfig.getInstance().checkPermission(getContext())) {
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    requestSetLocationPermission(1);
                    if (lat != 0.00d) {
                        updateDefltAddrWrtCurrentLoc();
                        CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    } else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                    }
                } else {
                    requestPermission();
                }
            } else {
                Log.d("onActivityResult", "onActivityResult: " + requestCode);
            }
        }
    }

    @RequiresApi(api = 23)
    private void myAddCurrentAddressInDeliveryAddresses() {

        // Does nothing when location services are off. When they are on, it reads a fix and may
        // offer the background prompt if fine location is granted, and otherwise shows the
        // permission sheet.
        if (AppConfig.getInstance().isLocationEnabled(getActivity())) {
            if (AppConfig.getInstance().checkPermission(getActivity())) {
                GPSTracker.getInstance(getContext()).getLocation();
                lat = GPSTracker.getInstance(getContext()).getLatitude();
                lng = GPSTracker.getInstance(getContext()).getLongitude();

                myPerformBackgroundLocationAccess();

            } else {
                showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {
                        // The sheet's Allow button asks for fine location with code 10; Not now
                        // does nothing.
                        requestPermission();
                    }

                    @Override
                    public void callConfirmationDialogNegative() {

                    }
                });
            }
        }
    }

    @RequiresApi(api = 23)
    private void addCurrentAddressInDeliveryAddressess() {
        // Both conditions must hold to read a fix. If either fails, the same sheet is shown, and
        // Allow then picks the request or the settings screen by whether location is on.
        if (AppConfig.getInstance().isLocationEnabled(getActivity()) && AppConfig.getInstance().checkPermission(getActivity())) {
            GPSTracker.getInstance(getContext()).getLocation();
            lat = GPSTracker.getInstance(getContext()).getLatitude();
            lng = GPSTracker.getInstance(getContext()).getLongitude();

            performBackgroundLocationAccess();

        } else {
            showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                @Override
                @RequiresApi(api = 23)
                public void callConfirmationDialogPositive() {
                    if (AppConfig.getInstance().isLocationEnabled(getContext())) {
                        requestPermission();
                    } else {
                        // With location off, Allow opens the system location settings, and the
                        // return is handled under code 94 in onActivityResult.
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 94);
                    }
                }

                @Override
                public void callConfirmationDialogNegative() {

                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission() {
        Log.d("chkPermission", "reqPerm Called");
        // Asks for fine location only. The result arrives in the case 10 branch of
        // onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
    }

    /**
     * Each branch reads grantResults[0] for the single permission it asked for, skipping an empty
     * (cancelled) result. Grants and denials are reported to the server with 1 and 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant, the background prompt runs first, then a fresh fix is read, the
                    // grant is reported as 1 and the default address is re-evaluated.
                    myPerformBackgroundLocationAccess();
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    requestSetLocationPermission(1);
                    if (lat != 0.00d) {
                        updateDefltAddrWrtCurrentLoc();
                        CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    } else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                    }
                } else {
                    // A denial under code 10 is only reported as 0 and shows no further prompt.
                    requestSetLocationPermission(0);
                }
                break;
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    performBackgroundLocationAccess();
                    AppConfig.getInstance().isShouldShowBackgroundLocationDialog = false;
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    requestSetLocationPermission(1);
                    if (lat != 0.00d) {
                        updateDefltAddrWrtCurrentLoc();
                        CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    } else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                    }
                } else {
                    // A false rationale after a denial means the system will not show the dialog
                    // again. The settings page is opened only while the user's isNeverAskActive
                    // flag is false.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Log.d("aserwqer", "onRequestPermissionsResult----: " + requestCode);
                        if (!AppConfig.getInstance().mUser.isNeverAskActive) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + "com.telsarel.TelsaRel"));
                            startActivityForResult(intent, 93);
                        } else {
                            AppConfig.getInstance().mUser.setNeverAskActive(true);
                        }
                    }
                    // Any denial here reports 0 to the server and turns off the shared background
                    // prompt flag.
                    requestSetLocationPermission(0);
                    AppConfig.getInstance().isShouldShowBackgroundLocationDialog = false;
                }
                break;
            case 20:
                // Background location result needs no handling here
                break;
            case BACKGROUND_PERMISSION_REQUEST_CODE:
                if (grantResults.length == 0) {
                    break;
                }
                // Acts only on a denial of background location: it may show the background sheet
                // again, open the app settings page under the same rules as fine location, and
                // then turn off the prompt flag.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    performBackgroundLocationAccess();
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        Log.d("aserwqer", "onRequestPermissionsResult----: " + requestCode);
                        if (!AppConfig.getInstance().mUser.isNeverAskActive) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + "com.telsarel.TelsaRel"));
                            startActivityForResult(intent, 93);
                        } else {
                            AppConfig.getInstance().mUser.setNeverAskActive(true);
                        }
                    }
                    AppConfig.getInstance().isShouldShowBackgroundLocationDialog = false;
                }
                break;
            default:
                // Codes with no branch here go to the default Fragment handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @RequiresApi(api = 29)
    public void myPerformBackgroundLocationAccess() {
        // Shows the background sheet only when background location is not granted and the shared
        // flag still allows prompting.
        if (!AppConfig.getInstance().checkBackgroundPermission(getActivity())) {
            if (AppConfig.getInstance().isShouldShowBackgroundLocationDialog) {
                Log.d("chkRationale", Build.VERSION.SDK_INT + ": " + shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION));

                showDHomeLocationDialog(true, new CustomAlertConfirmationInterface() {
                    @Override
                    public void callConfirmationDialogPositive() {
                        requestBackgroundPermission();
                    }

                    @Override
                    public void callConfirmationDialogNegative() {
                        // Not now clears the shared flag, which suppresses later prompts from both
                        // background methods.
                        AppConfig.getInstance().isShouldShowBackgroundLocationDialog = false;
                    }
                });
            }
        }
    }

    public void performBackgroundLocationAccess() {
        // Same gate as myPerformBackgroundLocationAccess, but the Allow button also checks whether
        // location services are on.
        if (!AppConfig.getInstance().checkBackgroundPermission(getActivity())
                && AppConfig.getInstance().isShouldShowBackgroundLocationDialog) {
            showDHomeLocationDialog(true, new CustomAlertConfirmationInterface() {
                @Override
                @RequiresApi(api = 29)
                public void callConfirmationDialogPositive() {
                    // Allow rechecks the state and turns off the flag before acting. It then
                    // requests background access or, with location off, opens the location
                    // settings screen under code 94.
                    if (!AppConfig.getInstance().isLocationEnabled(getActivity())
                            || !AppConfig.getInstance().checkBackgroundPermission(getActivity())) {
                        AppConfig.getInstance().isShouldShowBackgroundLocationDialog = false;
                        if (AppConfig.getInstance().isLocationEnabled(getActivity())) {
                            requestBackgroundPermission();
                        } else {
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 94);
                        }
                    }
                }

                @Override
                public void callConfirmationDialogNegative() {
                    AppConfig.getInstance().isShouldShowBackgroundLocationDialog = false;
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void requestBackgroundPermission() {
        // Code 20 is handled by a case in onRequestPermissionsResult that takes no action.
        requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 20);
    }

    private void showContextualAlertDialog(boolean isCancelable, CustomAlertConfirmationInterface callback) {
        // Inflated with no parent and handed to the bottom sheet as its content, under Allow and
        // Not now buttons.
        final RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.location_permission_layout, null);
        // Kept in a field, unlike the background sheet, which is held only in a local variable.
        contextualPermissionDialog = new CustomBottomSheetDialog(getActivity(), getContext().getResources().getString(R.string.button_text_allow), getContext().getResources().getString(R.string.btn_not_now), true, callback, layout);
        contextualPermissionDialog.show();
        contextualPermissionDialog.setCancelable(isCancelable);
    }

    private void showDHomeLocationDialog(boolean cancelable, CustomAlertConfirmationInterface callback) {
        final RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.permission_dhome_layout, null);
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getActivity(),
                getContext().getResources().getString(R.string.button_text_allow),
                getContext().getResources().getString(R.string.btn_not_now),
                true,
                callback,
                layout);
        dialog.show();
        dialog.setCancelable(cancelable);
    }

    private void requestSetLocationPermission(int index) {
        // Reports the permission outcome to the server, with 1 for granted and 0 for denied. The
        // reply and any exception are ignored.
        new LocationPermission_WebHit_Post_updatePermission().setLocationPermission(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {

            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {

            }
        }, index);
    }

    public String getAddress(double lat, double lng) {
        String add = "";
        try {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            // Asks the platform Geocoder for at most one result and uses its first address line.
            List<Address> addList = geocoder.getFromLocation(lat, lng, 1);
            Address obj = addList.get(0);
            add = obj.getAddressLine(0);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException ex) {
            // An empty result list lands here, so the method returns "" for both I/O failures and
            // locations with no address.
            ex.printStackTrace();
        }

        Log.d("GeoDistance", "getAddress: " + add);
        return add;
    }

    private void requestSetDefaultDeliveryAddress(int index) {
        // Saves the address at this index as the server-side default. Both outcomes, including a
        // network exception, go to showSetDefaultDeliveryAddressResult.
        new Addresses_WebHit_Get_setDefaultDeliveryAddresses().requestSetDefaultDeliveryAddress(getActivity(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                String msg = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showSetDefaultDeliveryAddressResult(false, msg);
            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                showSetDefaultDeliveryAddressResult(isSuccess, result);
            }
        }, index);
    }

    private void showSetDefaultDeliveryAddressResult(boolean isSuccess, String result) {
        if (isSuccess) {
            // Success reloads the address list, whose reply rebuilds the sections and the label
            // because the home flag is already set by then.
            requestDeliveryAddresses();
        } else {
            // Failure stops the loader and shows the server message or the network exception text.
            progressDilogue.stopiOSLoader();
            showAlertDialog(null, result, null, null, false, true, null);
        }
    }
}
