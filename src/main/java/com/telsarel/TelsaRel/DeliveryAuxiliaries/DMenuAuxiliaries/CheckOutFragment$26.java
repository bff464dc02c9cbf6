package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import com.telsarel.TelsaRel.Utils.IDialogCallback;

/**
 * Dialog result handler that ignores every result code.
 */
class CheckOutFragment$26 implements IDialogCallback {
    CheckOutFragment$26() {
    }

    public void onDialogResult(int result) {
    }
}
