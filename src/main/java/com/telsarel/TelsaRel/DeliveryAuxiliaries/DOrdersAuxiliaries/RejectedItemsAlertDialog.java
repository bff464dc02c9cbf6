/*
 * Shows a title-less dialog that lists rejected item names from a list of Strings and reports the
 * user's choice to a CustomAlertConfirmationInterface. The constructor only stores the list and
 * the listener. Views are looked up and the RejectedItemsDlgAdapter is attached in onCreate, after
 * the content view is set. The close icon and the OK button both report the negative choice and
 * the cart button reports the positive one; each of the three then dismisses the dialog.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RejectedItemsAlertDialog extends Dialog implements View.OnClickListener {

    private ListView lsVRejectedItems;
    private List<String> lstRejectedItems = new ArrayList<>();
    private RelativeLayout rlOk, rlCart;
    private RejectedItemsDlgAdapter rejectedItemsDlgAdapter;
    private CustomAlertConfirmationInterface customAlertConfirmationInterface;


    /**
     * The listener may be null; onClick then only dismisses the dialog.
     */
    public RejectedItemsAlertDialog(@NonNull Context context, List<String> lstRejectedItems, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.lstRejectedItems = lstRejectedItems;
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's content and
     * returns null before that content exists.
     */
    private void bindViews() {

        lsVRejectedItems = findViewById(R.id.dlg_rejected_items_lsv);
        ImageView imvCross = findViewById(R.id.dlg_rejected_items_imv_cross);
        rlOk = findViewById(R.id.dlg_rejected_items_rl_ok);
        rlCart = findViewById(R.id.dlg_rejected_items_rl_cart);

        rejectedItemsDlgAdapter = new RejectedItemsDlgAdapter(getContext(), lstRejectedItems);
        lsVRejectedItems.setAdapter(rejectedItemsDlgAdapter);
        imvCross.setOnClickListener(this);
        rlOk.setOnClickListener(this);
        rlCart.setOnClickListener(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_rejected_items_alert);
        // Clears the window's default background so only the layout's own drawing shows.
        // requireNonNull throws at once if the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        bindViews();

    }

    @Override
    public void onClick(View view) {

        // Close and OK fall through to the same negative callback, while cart takes the positive
        // one. In each case the callback runs before dismiss().
        switch (view.getId()) {
            case R.id.dlg_rejected_items_imv_cross:
            case R.id.dlg_rejected_items_rl_ok:
                if (customAlertConfirmationInterface != null) {
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
                break;
            case R.id.dlg_rejected_items_rl_cart:
                if (customAlertConfirmationInterface != null) {
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
                dismiss();
                break;


        }

    }
}
