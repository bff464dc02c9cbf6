package com.telsarel.TelsaRel.Utils;

/** The two buttons of a confirmation dialog. */
public interface CustomAlertConfirmationInterface {

    void callConfirmationDialogPositive();

    void callConfirmationDialogNegative();
}
