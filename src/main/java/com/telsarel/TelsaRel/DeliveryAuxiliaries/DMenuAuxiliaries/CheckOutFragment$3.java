package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.DialogInterface;

/**
 * Dismiss listener with no action.
 */
class CheckOutFragment$3 implements DialogInterface.OnDismissListener {
    CheckOutFragment$3() {
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
