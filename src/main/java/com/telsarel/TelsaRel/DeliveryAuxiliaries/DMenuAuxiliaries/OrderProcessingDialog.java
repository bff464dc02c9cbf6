/*
 * Shows a full-screen order summary: the caller passes the saved order items, an index into the
 * delivery addresses held by AppConfig, and a callback. The constructor builds the window, finds
 * the views, then fills a list through OrderSummaryListAdapter and sets the address, contact name
 * and phone labels. On any dismissal the callback receives the stored result code.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.DModel_OrderSummary;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.OrderSummaryListAdapter;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.ExpandableHeightListView;
import com.telsarel.TelsaRel.Utils.IDialogCallback;

import java.util.ArrayList;

public class OrderProcessingDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Value passed to the callback on dismissal; only the constructor assigns it, so every
     * dismissal reports 4.
     */
    private int result;

    private ExpandableHeightListView lsvCartItems;

    private TextView txvDeliveryAddress,txvContactName,txvContactNumber;


    private ArrayList<DModel_OrderSummary> lstSavedItems;

    /**
     * Index into AppConfig's mDeliveryAddresses; showAddress treats a negative value as no address
     * chosen.
     */
    private int mAddressIndex;

    private OrderSummaryListAdapter cartListAdapter;


    public OrderProcessingDialog(@NonNull Context context, ArrayList<DModel_OrderSummary> mItems,int mAddressIndex, final IDialogCallback callback) {
        super(context, R.style.AppTheme);
        // requestWindowFeature has to run before setContentView, so these two calls cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_processing);

        getWindow().setLayout(-1, -1);
        getWindow().clearFlags(2);

        // Zero clears every system UI visibility flag on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(0);

        result = 4;

        // Runs however the dialog closes (back press, cancel or dismiss), so the caller always
        // gets the result.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismiss();
                callback.onDialogResult(result);
            }
        });

        mContext = context;
        this.mAddressIndex = mAddressIndex;
        lstSavedItems = mItems;
        // bindViews must come before populateOrderItemsList, because that method writes into the
        // list and text views it looks up.
        initData();
        bindViews();
        populateOrderItemsList();
    }


    private void bindViews(){
        txvDeliveryAddress = (TextView)findViewById(R.id.frg_ordrprocsng_txv_deliver_to);
        txvContactName = (TextView) findViewById(R.id.frg_ordrprocsng_txv_user_name);
        txvContactNumber = (TextView) findViewById(R.id.frg_ordrprocsng_txv_user_number);

        lsvCartItems = (ExpandableHeightListView) findViewById(R.id.frg_ordrprocsng_lsv_menuitems);
    }



    private void initData(){

    }

    private void populateOrderItemsList(){
        // With a null or empty list no adapter is set and showAddress is skipped, so the labels
        // keep the layout's own text.
        if (lstSavedItems!=null && lstSavedItems.size()>0){
            cartListAdapter = new OrderSummaryListAdapter(mContext,lstSavedItems,true);
            lsvCartItems.setAdapter(cartListAdapter);
            lsvCartItems.setExpanded(true);

            showAddress();
        }
    }

    private void showAddress() {

            // Example: with one saved address and index 0, all three labels come from entry 0;
            // with index -1 or no saved addresses, each label shows "...".
            if (AppConfig.getInstance().mDeliveryAddresses.size() > 0 && mAddressIndex>=0) {
                txvDeliveryAddress.setText(AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getStreetAddress());
                txvContactName.setText(AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactName());
                // A null or empty phone falls back to "..." while the street and name are still
                // shown.
                if (AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactPhone() != null && AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactPhone().length()>0)
                    txvContactNumber.setText(AppConfig.getInstance().mDeliveryAddresses.get(mAddressIndex).getContactPhone());
                else
                    txvContactNumber.setText("...");
            } else {
                txvDeliveryAddress.setText("...");
                txvContactName.setText("...");
                txvContactNumber.setText("...");
            }

    }


    // === === === === === === === ===
    // Overriden Methods
    // === === === === === === === ===


    @Override
    public void onClick(View view) {
        // No view ids are matched, so every click falls through to default and does nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }
}
