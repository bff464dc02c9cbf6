/*
 * Shows the user's saved delivery addresses as a bottom-sheet list with one radio-checked row, for
 * choosing where a checkout delivers. The constructor stores the starting index and the callbacks.
 * onCreate sets the layout and calls bindViews, which fills a UserAddressesDlgAdapter from the
 * shared AppConfig address list. Tapping a row checks it, asks the checkout fragment to make that
 * index the default address, fires the positive callback and dismisses. The close icon fires the
 * negative callback and the add button opens the addresses screen, and each of these also
 * dismisses.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.ListViewMaxHeight;

import java.util.ArrayList;
import java.util.List;

public class UserAddressesAlertDialog extends BottomSheetDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    private ListViewMaxHeight lsvUserAddresses;
    private Button btnAddNewAddress;

    private List<String> lstUserAddresses;
    private UserAddressesDlgAdapter userAddressesDlgAdapter;
    /**
     * Index into AppConfig's delivery addresses of the checked row. It starts at the constructor's
     * value and is replaced on each row tap.
     */
    private int selectedPosition;

    /**
     * Null unless the fragment passed in is a CheckOutFragment. Every use checks for null, so
     * other hosts get no navigation and no default-address request.
     */
    private CheckOutFragment checkOutFragment;
    private CustomAlertConfirmationInterface customAlertConfirmationInterface;

    public UserAddressesAlertDialog(@NonNull Context context, Fragment fragment, int selectedPosition, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context, R.style.SubMenuBottomSheetDialogTheme);
        if (fragment instanceof CheckOutFragment) {
            this.checkOutFragment = (CheckOutFragment) fragment;
        }
        this.selectedPosition = selectedPosition;
    this.customAlertConfirmationInterface = customAlertConfirmationInterface;
    }

    private void bindViews(){
        TextView txvTitle = findViewById(R.id.dlg_user_addr_title);
        lsvUserAddresses = findViewById(R.id.dlg_user_addr_lsv);
        ImageView imvCross = findViewById(R.id.dlg_user_addr_imv_cross);
        btnAddNewAddress = findViewById(R.id.dlg_user_addr_rl_add_address);

        // A fresh list is built on each bind. Labels are added in the same order as
        // mDeliveryAddresses, so row i always refers to delivery address i, which is the index
        // later passed to requestSetDefaultDeliveryAddress.
        lstUserAddresses = new ArrayList<>();
        String title =getContext().getString(R.string.frg_checkout_deliver_to);
        txvTitle.setText(title);

        // Prefer the nickname, fall back to the street address
        for (int i=0; i<AppConfig.getInstance().mDeliveryAddresses.size(); i++){
            // A zero-length nickname counts as missing, just like a null one, so that address
            // shows its street address instead.
            if (AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName()!=null && AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName().length()>0){
                lstUserAddresses.add(AppConfig.getInstance().mDeliveryAddresses.get(i).getNickName());
            } else {
                lstUserAddresses.add(AppConfig.getInstance().mDeliveryAddresses.get(i).getStreetAddress());
            }
        }
        userAddressesDlgAdapter = new UserAddressesDlgAdapter(getContext(), lstUserAddresses);
        lsvUserAddresses.setAdapter(userAddressesDlgAdapter);
        lstUserAddresses.size();
        // Marks the constructor's index as checked before the first draw. An index of -1, or one
        // at or past the list size, matches no row, so every row stays unchecked.
        userAddressesDlgAdapter.setPosition(selectedPosition);

        userAddressesDlgAdapter.notifyDataSetChanged();

        imvCross.setOnClickListener(this);
        btnAddNewAddress.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing reports a negative result before dismissing, so the caller can tell a cancel
        // from a choice.
        if (id == R.id.dlg_user_addr_imv_cross) {
            if(customAlertConfirmationInterface!=null){
                customAlertConfirmationInterface.callConfirmationDialogNegative();
            }
            this.dismiss();
        } else if (id == R.id.dlg_user_addr_rl_add_address) {
            if(checkOutFragment!=null){
                checkOutFragment.navToAddressesFragment();
            }
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before bindViews, because its findViewById calls search
        // this layout.
        setContentView(R.layout.dlg_user_addr_alert);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindViews();
        lsvUserAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row is checked and redrawn first, then its index is stored and
                // reported.
                userAddressesDlgAdapter.setPosition(position);
                userAddressesDlgAdapter.notifyDataSetChanged();

                selectedPosition = position;

                // The default-address request is made before the positive callback, so the
                // listener runs after the fragment has been told the new index.
                if (checkOutFragment!=null){
                    checkOutFragment.requestSetDefaultDeliveryAddress(selectedPosition);
                }
                if (customAlertConfirmationInterface!=null){

                     customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
              dismiss();


            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        Log.d("chkBtmdlg","onShow");

        // design_bottom_sheet is the Material library's container for the sheet content, and
        // BottomSheetBehavior.from needs that view.
        FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(true);
        BottomSheetBehavior<?> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Not hideable, so dragging the sheet down cannot hide it.
        bottomSheetBehavior.setHideable(false);
    }
}
