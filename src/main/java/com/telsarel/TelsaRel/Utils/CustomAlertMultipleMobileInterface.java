package com.telsarel.TelsaRel.Utils;

/** The buttons of a dialog listing several phone numbers: positive carries the chosen number's index. */
public interface CustomAlertMultipleMobileInterface {

    void callConfirmationDialogPositive(int index);

    void callConfirmationDialogNegative();
}
