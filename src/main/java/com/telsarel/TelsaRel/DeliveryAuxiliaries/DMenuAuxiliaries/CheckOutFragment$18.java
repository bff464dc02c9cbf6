package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

/**
 * Confirmation handler with no action. Either button only closes the alert.
 */
class CheckOutFragment$18 implements CustomAlertConfirmationInterface {
    CheckOutFragment$18() {
    }

    public void callConfirmationDialogPositive() {
    }

    public void callConfirmationDialogNegative() {
    }
}
