/*
 * Lists the user's saved delivery addresses from the shared AppConfig list and routes the add,
 * edit and remove actions. Adding starts from the add row, and editing starts from a row's popup
 * menu. Both need location services on and fine-location permission; if either is missing, a
 * bottom sheet prompts the user. The flow then resumes in onRequestPermissionsResult or
 * onActivityResult, where addressPosition picks edit (a valid index) or add (-1). Both paths push
 * LocationFragment over this hidden fragment. Removal calls a web service, and on success it
 * re-fetches the addresses and rebuilds the list.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Get_getDeliveryAddresses;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.WebServices.Addresses_WebHit_Get_removeDeliveryAddresses;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

public class AddressesFragment extends Fragment implements View.OnClickListener {
    private FragmentManager frgMngr;
    private ListView lsvAddresses;
    /**
     * llEdit and llRemoveAdd belong to the popup menu, not the fragment layout, and are reassigned
     * each time setPopUpWindow runs.
     */
    private LinearLayout llNotFound, llAddNewAddress, llEdit, llRemoveAdd;
    private TextView txvNotFound;

    /**
     * Holds the most recently shown popup so its item handlers can dismiss it before acting.
     */
    PopupWindow mypopupWindow;
    private AddressesListAdapter mAddressesListAdapter;
    ProgressDilogue progressDilogue;

    INavBarUpdateListener navBarListener;
    /**
     * Holds -1 for "add new", or an index into mDeliveryAddresses for "edit". The permission and
     * settings callbacks read it after the user returns, so every entry point must set it before
     * prompting.
     */
    int addressPosition;

    CustomBottomSheetDialog bottomSheetDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addresses, null);
        // If the host activity does not implement INavBarUpdateListener, the cast throws and is
        // caught here. navBarListener then stays null, and later nav bar calls fail inside their
        // own try blocks.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_addresses));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initialize();
        // bindViews must run before populateAddressList, which reads lsvAddresses and llNotFound.
        bindViews(view);
        populateAddressList();

        return view;
    }

    /**
     * navToLocationFragment hides rather than removes this fragment, so popping LocationFragment
     * shows it again and lands here. The nav bar is reset and the list is rebuilt from the current
     * shared list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_addresses));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.VISIBLE);
                navBarListener.setBottomTabsVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // populateAddressList uses getActivity() for the adapter, so it is skipped while the
            // fragment is detached.
            if (getActivity() != null && isAdded()) {
                try {
                    populateAddressList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the answer to requestPermission, matched by PERMISSION_REQUEST_CODE. Other codes go
     * to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_CODE:
                // Only ACCESS_FINE_LOCATION is requested, so index 0 holds its result when the
                // prompt completed. An interrupted prompt delivers an empty array.
                if (grantResults.length == 0) {
                    break;
                }
                // When the permission is granted, location tracking starts and the pending action
                // resumes: edit if addressPosition is a valid index, otherwise add.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    if (addressPosition >= 0) {
                        updateAddress(addressPosition);
                    } else {
                        addNewAddress();
                    }
                } else {
                    // After a denial, a false rationale flag means the system will not show the
                    // prompt again, so the app's settings page is the only way left to grant it.
                    boolean r = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

                    if (!r) {
                        if(!AppConfig.getInstance().mUser.isNeverAskActive) {
                            // Opens this package's details screen in system settings. The return
                            // arrives in onActivityResult as request code 93.
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.telsarel.TelsaRel"));
                            startActivityForResult(i, 93);
                        }
                        else{
                            AppConfig.getInstance().mUser.setNeverAskActive(true);
                        }
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(93 == requestCode)
        {
            // The user may or may not have granted the permission in settings, so it is checked
            // again. If it is still denied, nothing happens.
            boolean permission = AppConfig.getInstance().checkPermission(getContext());
            if(permission) {
                CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                if (addressPosition >= 0) {
                    updateAddress(addressPosition);
                } else {
                    addNewAddress();
                }
            }
        }
        else if (94 == requestCode)
        {
            boolean isLtnEnable = AppConfig.getInstance().isLocationEnabled(getContext());

            // If location is still off after returning from settings, the flow stops silently. If
            // it is on, the permission step follows.
            if(isLtnEnable)
            {
                boolean permission = AppConfig.getInstance().checkPermission(getContext());
                if(!permission)
                {
                    requestPermission();
                }
                else {
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    if (addressPosition >= 0) {
                        updateAddress(addressPosition);
                    } else {
                        addNewAddress();
                    }
                }
            }
        }
    }

    private void bindViews(View view) {
        llNotFound = view.findViewById(R.id.frg_addresses_ll_no_addresses);
        txvNotFound = view.findViewById(R.id.frg_addresses_txv_no_addresses);
        llAddNewAddress = view.findViewById(R.id.frg_addresses_ll_add_new_addrss);
        lsvAddresses = view.findViewById(R.id.frg_addresses_list_view);

        // Only the add row is wired here; edit and remove are wired per popup in setPopUpWindow.
        llAddNewAddress.setOnClickListener(this);
    }

    private void initialize() {
        frgMngr = getFragmentManager();
        progressDilogue = new ProgressDilogue();
        // Starts in "add" mode until the user picks an address to edit.
        addressPosition = -1;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.frg_addresses_ll_add_new_addrss) {
            // Clears any earlier edit position, so a resumed permission flow adds rather than
            // edits.
            addressPosition = -1;
            boolean isLtnEnable = AppConfig.getInstance().isLocationEnabled(getActivity());
            if (isLtnEnable && AppConfig.getInstance().checkPermission(getActivity())) {
                addNewAddress();
            } else {
                // The positive button handles one missing requirement at a time. If location is
                // on, it asks for the permission; otherwise it opens location settings with code
                // 94, and onActivityResult requests the permission afterwards if still needed.
                // "Not now" does nothing.
                showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void callConfirmationDialogPositive() {
                        boolean isLtnEnable = AppConfig.getInstance().isLocationEnabled(getContext());
                        if (isLtnEnable) {
                            requestPermission();
                            return;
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
    }

    /**
     * Must match the case in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission()
    {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Returns the name of the back stack entry just below the top one, or an empty string when
     * there are fewer than two entries. For example, with 3 entries it reads index 1.
     */
    private String returnStackFragmentTag() {
        String stackTag = "";
        FragmentManager fm = getFragmentManager();
        int stackCount = fm.getBackStackEntryCount();
        int stackIndex = stackCount - 1 - 1;
        if (stackIndex >= 0) {
            stackTag = fm.getBackStackEntryAt(stackIndex).getName();
        }

        Log.d("returnStackFragmentTag", "returnStackFragmentTag: " + stackTag);
        return stackTag;
    }

    /**
     * Adds LocationFragment on top and hides this one rather than replacing it. This keeps this
     * fragment's views and fields alive, and popping the back stack shows it again through
     * onHiddenChanged.
     */
    private void navToLocationFragment(Bundle data) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment locationFragment = new LocationFragment();
        locationFragment.setArguments(data);
        transaction.add(R.id.main_act_content_frame, locationFragment, "LocationFragment");
        transaction.addToBackStack("LocationFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void addNewAddress() {
        // Clever Tap Event
        CleverTapHelperUtility.getInstance().ctAddNewAddress();
        Bundle data = new Bundle();
        // A false update flag tells LocationFragment to create an address; the position is sent as
        // 0.
        data.putBoolean("deliveryAddrsIsUpdating", false);
        data.putInt("deliveryAddrsPosition", 0);
        navToLocationFragment(data);
    }

    /**
     * position must be a valid index into mDeliveryAddresses, or get() throws. The analytics label
     * follows the same rule as the list row. For example, a nickname of "Home" is used as is,
     * while a null or empty nickname falls back to the street address.
     */
    final void updateAddress(int position) {

        // Clever Tap Event
        String addName = "";
        if(AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName() != null &&
                AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName().length() > 0){
            addName = AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName();
        }else{
            addName = AppConfig.getInstance().mDeliveryAddresses.get(position).getStreetAddress();
        }
        CleverTapHelperUtility.getInstance().ctEditSavedAddress(addName);

        Bundle data = new Bundle();
        data.putBoolean("deliveryAddrsIsUpdating", true);
        data.putInt("deliveryAddrsPosition", position);
        navToLocationFragment(data);
    }

    /**
     * Builds a new adapter on each call. The adapter reads the shared list directly, so the rows
     * reflect the list as it is when they are drawn. An empty list hides the ListView and shows
     * the not-found layout instead.
     */
    private void populateAddressList() {
        if (AppConfig.getInstance().mDeliveryAddresses.size() > 0) {
            lsvAddresses.setVisibility(View.VISIBLE);
            llNotFound.setVisibility(View.GONE);
            mAddressesListAdapter = new AddressesListAdapter(new IAdapterCallback() {
                @Override
                public void onAdapterEventFired(int eventTask, int position) {
                    // Only taps on a row's options area are handled; the adapter's whole-row click
                    // event is ignored here.
                    if (eventTask == AddressesListAdapter.EVENT_ADAPTER_CLICK_OPTION) {
                        setPopUpWindow(position);
                    }
                }
            }, getActivity());

            lsvAddresses.setAdapter(mAddressesListAdapter);
        } else {
            lsvAddresses.setVisibility(View.GONE);
            llNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates a fresh popup for the tapped row. position is captured by both item handlers, so
     * each popup acts only on the row it was opened from.
     */
    private void setPopUpWindow(final int position) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_menu_addresses, null);

        llEdit = layout.findViewById(R.id.popup_menu_addresses_ll_edit);
        llRemoveAdd = layout.findViewById(R.id.popup_menu_addresses_ll_remove);

        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mypopupWindow != null) {
                    mypopupWindow.dismiss();
                }

                // Recorded before any prompt, so that returning from the permission dialog or
                // settings resumes editing this address.
                addressPosition = position;
                boolean isLtnEnable = AppConfig.getInstance().isLocationEnabled(getActivity());
                if (isLtnEnable && AppConfig.getInstance().checkPermission(getActivity())) {
                    updateAddress(position);
                } else {
                    showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void callConfirmationDialogPositive() {
                            boolean isLtnEnable = AppConfig.getInstance().isLocationEnabled(getContext());
                            if (isLtnEnable) {
                                requestPermission();
                                return;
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
        });

        llRemoveAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mypopupWindow != null) {
                    mypopupWindow.dismiss();
                }

                // Asks for confirmation first. On yes, the loader starts and the removal is sent
                // with the address id at position. The loader is stopped by whichever result
                // handler finishes the flow.
                showAlertDialog(getString(R.string.dlg_address_title), getString(R.string.dlg_address_message),
                        getString(R.string.btn_yes), getString(R.string.cancel), true, true, new CustomAlertConfirmationInterface() {
                            @Override
                            public void callConfirmationDialogPositive() {
                                //remove address
                                progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
                                requestRemoveDeliveryAddress(AppConfig.getInstance().mDeliveryAddresses.get(position).getId(), position);
                            }

                            @Override
                            public void callConfirmationDialogNegative() {

                            }
                        });
            }
        });

        // Created as focusable and sized to its content; it replaces the reference to any earlier
        // popup.
        mypopupWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Anchors the popup on the tapped row. It is then shifted up and sideways by fixed pixel
        // offsets, aligned to the row's end edge.
        View view = getViewByPosition(position, lsvAddresses);
        mypopupWindow.showAsDropDown(view, -10, -100, Gravity.END);
    }

    /**
     * Does nothing while detached. Cancelability is applied after show().
     */
    final void showAlertDialog(String title, String msg, String btnPositive, String btnNegative, boolean isButtonNegative, boolean setCancelable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(),
                    title,
                    msg,
                    btnPositive,
                    btnNegative,
                    isButtonNegative,
                    customAlertConfirmationInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(setCancelable);
        }
    }

    /**
     * Shows the location prompt as a bottom sheet built from location_permission_layout, with
     * "allow" and "not now" buttons wired to the given callback.
     */
    final void showContextualAlertDialog(boolean setCancelable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        RelativeLayout rlBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.location_permission_layout, null);

        bottomSheetDialog = new CustomBottomSheetDialog(getActivity(),
                getContext().getResources().getString(R.string.button_text_allow),
                getContext().getResources().getString(R.string.btn_not_now),
                true,
                customAlertConfirmationInterface,
                rlBody);
        bottomSheetDialog.show();
        bottomSheetDialog.setCancelable(setCancelable);
    }

    /**
     * Returns the on-screen row view when pos is visible. For example, if the first visible
     * position is 5 with 4 children (rows 5 to 8), pos 7 gives child index 2. Otherwise the
     * adapter builds a new view that is not attached to the list.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Stops the loader and rebuilds the list whatever the outcome of the fetch.
     */
    private void showDeliveryAddressesResult(boolean isSuccess, String message) {
        progressDilogue.stopiOSLoader();
        populateAddressList();
    }

    /**
     * Both the result and exception callbacks lead to showDeliveryAddressesResult, so the loader
     * started for a removal is always stopped.
     */
    private void requestDeliveryAddresses() {
        Addresses_WebHit_Get_getDeliveryAddresses addr_WH_Gda = new Addresses_WebHit_Get_getDeliveryAddresses();
        addr_WH_Gda.requestGetDeliveryAddresses(getActivity(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccessful, String message) {
                showDeliveryAddressesResult(isSuccessful, message);
            }

            @Override
            public void onWebException(Exception ex) {
                String errMsg = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showDeliveryAddressesResult(false, errMsg);
            }
        });
    }

    /**
     * On success, the entry at position is read for the analytics label before the list is fetched
     * again, and the loader keeps running until that fetch returns. On failure, the loader stops
     * and the message appears in a dialog with no title, no cancel button and no callback.
     */
    private void showRemoveDeliveryAddressResult(boolean isSuccess, String message, int position) {
        if (isSuccess) {
            // Clever Tap Event
            String addName = "";
            if(AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName() != null &&
                    AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName().length() > 0){
                addName = AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName();
            }else{
                addName = AppConfig.getInstance().mDeliveryAddresses.get(position).getStreetAddress();
            }
            CleverTapHelperUtility.getInstance().ctRemoveSavedAddress(addName);
            requestDeliveryAddresses();
        } else {
            progressDilogue.stopiOSLoader();
            showAlertDialog(null, message, null, null, false, true, null);
        }
    }

    /**
     * position is not sent to the server. It is carried only so the result handler can label the
     * analytics event.
     */
    final void requestRemoveDeliveryAddress(int addressId, final int position) {
        Addresses_WebHit_Get_removeDeliveryAddresses addr_WH_Grda = new Addresses_WebHit_Get_removeDeliveryAddresses();
        addr_WH_Grda.requestRemoveDeliveryAddress(getActivity(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccessful, String message) {
                showRemoveDeliveryAddressResult(isSuccessful, message, position);
            }

            @Override
            public void onWebException(Exception ex) {
                String errMsg = AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage());
                showRemoveDeliveryAddressResult(false, errMsg, position);
            }
        }, addressId);
    }
}
