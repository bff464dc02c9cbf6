/*
 * Bottom sheet listing the delivery addresses stored in AppConfig, where the user picks the
 * default one or starts adding a new one. Picking a row clears the default flag on every address
 * and sets it on the chosen one. It then passes that address's nickname, or its street address, to
 * the DeliveryFragment, redraws the list, logs a CleverTap event and dismisses. The add-address
 * action dismisses, logs, sends an empty label to the fragment and asks it to open the addresses
 * screen. onShow makes the sheet non-hideable.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.AddressesAdapter;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;

public class SelectDeliveryAddressBottomDialog extends BottomSheetDialog
        implements DialogInterface.OnShowListener, View.OnClickListener {

    public ListView lsvDeliveryAddresses;
    public TextView txvNoAddressFound, txvAddAddress;

    /**
     * Null unless the fragment passed in is a DeliveryFragment. Both click handlers call into it.
     */
    DeliveryFragment deliveryFragment;

    public AddressesAdapter adapterAddresses;

    public SelectDeliveryAddressBottomDialog(Context context, Fragment fragment) {
        super(context, R.style.SubMenuBottomSheetDialogTheme);

        // A null argument or any other fragment type leaves the field null.
        if (fragment != null && fragment instanceof DeliveryFragment) {
            this.deliveryFragment = (DeliveryFragment) fragment;
        } else {
            this.deliveryFragment = null;
        }

        // Android requires window features to be requested before content is set, so this must
        // stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dlg_btm_select_delivery_address);

        // Stretches the dialog window to the full width and height.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        txvNoAddressFound = findViewById(R.id.popup_addresses_txv_no_address);
        txvAddAddress = findViewById(R.id.popup_menu_homedlvry_add_address);

        // The empty-state label is decided once, at construction, from the list size at that
        // moment.
        if (AppConfig.getInstance().mDeliveryAddresses.size() == 0) {
            txvNoAddressFound.setVisibility(View.VISIBLE);
        } else {
            txvNoAddressFound.setVisibility(View.GONE);
        }

        txvAddAddress.setOnClickListener(this);

        lsvDeliveryAddresses = findViewById(R.id.popup_menu_homedlvry_lsv_autocomplte);

        // The adapter shares AppConfig's list, so flag changes made in the click handler show up
        // after notifyDataSetChanged.
        adapterAddresses = new AddressesAdapter(context, AppConfig.getInstance().mDeliveryAddresses);
        lsvDeliveryAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing every flag first leaves exactly one default. For example, flags [true,
                // false, false] become [false, false, true] after tapping the row at index 2.
                for (int j = 0; j < AppConfig.getInstance().mDeliveryAddresses.size(); j++) {
                    AppConfig.getInstance().mDeliveryAddresses.get(j).setDefault(false);
                }

                AppConfig.getInstance().mDeliveryAddresses.get(i).setDefault(true);
                String locationName;
                // Uses the same nickname-else-street rule as the adapter, so the fragment's label
                // matches the row text.
                if (AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName() != null && AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName().length() > 0) {
                    locationName = AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName();
                } else {
                    locationName = AppConfig.getInstance().mDeliveryAddresses.get(i).getStreetAddress();
                }
                deliveryFragment.updateUserDefaultAddress(locationName);
                // Rebinding the rows moves the checked radio button and the indicator to the new
                // default.
                adapterAddresses.notifyDataSetChanged();

                // Clever Tap
                CleverTapHelperUtility.getInstance().ctClickedSelectedAddress(AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getStreetAddress(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getAreaName(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getStreet(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getBuilding(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getFloor(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getOfficeNo(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getAdditionalDetails(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getContactPhone(),
                        AppConfig.getInstance().mDeliveryAddresses.get(i).getContactName());

                // Dismisses only after the fragment, the list and the analytics event have been
                // updated.
                dismiss();
            }
        });
        lsvDeliveryAddresses.setAdapter(adapterAddresses);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.popup_menu_homedlvry_add_address) {
            dismiss();

            // CleverTap
            CleverTapHelperUtility.getInstance().ctClickedAddNewAddress();


            // An empty label is sent before navigating away to the addresses screen.
            deliveryFragment.updateUserDefaultAddress("");
            deliveryFragment.navToAddressesFragment();
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // The cast assumes the dialog being shown is a BottomSheetDialog.
        BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

        // Finds the sheet container by the Material library's id, which BottomSheetBehavior.from
        // needs.
        FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.google.android.material.R.id.design_bottom_sheet);

        Log.d("chkBtmdlg", "onShow");

        d.setCancelable(false);
        // setCanceledOnTouchOutside(true) makes a dialog cancelable again if it is not, so the
        // order of these two calls decides the final cancelable state.
        d.setCanceledOnTouchOutside(true);

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // A non-hideable sheet cannot be dragged fully off screen to close it.
        behavior.setHideable(false);


    }
}
