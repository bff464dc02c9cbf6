package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

/**
 * Confirmation handler with no action. Either button only closes the alert.
 */
class CheckOutFragment$24 implements CustomAlertConfirmationInterface {
    CheckOutFragment$24() {
    }

    public void callConfirmationDialogPositive() {
    }

    public void callConfirmationDialogNegative() {
    }
}
