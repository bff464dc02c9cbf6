package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.DialogInterface;

/**
 * When the address dialog is cancelled it is also dismissed, so cancel and dismiss end the same
 * way.
 */
class CheckOutFragment$2 implements DialogInterface.OnCancelListener {
    final /* synthetic */ UserAddressesAlertDialog val$dialog;

    CheckOutFragment$2(UserAddressesAlertDialog userAddressesAlertDialog) {
        this.val$dialog = userAddressesAlertDialog;
    }

    public void onCancel(DialogInterface dialog) {
        this.val$dialog.dismiss();
    }
}
