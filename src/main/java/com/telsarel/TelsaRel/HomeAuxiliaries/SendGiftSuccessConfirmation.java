/*
 * Handles OK on the gift-sent sheet: it increments the shared sent-gifts counter and sends the
 * user to the gifts screen.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

class SendGiftSuccessConfirmation implements CustomAlertConfirmationInterface {
    final SendGiftFragment fragment;
    SendGiftSuccessConfirmation(SendGiftFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void callConfirmationDialogPositive() {
        // The counter rises even if the fragment is detached; navigation needs an attached host
        // that is a MainActivity.
        AppConfig.getInstance().sentGiftsCount += 1;
        if (fragment.getActivity() != null && fragment.isAdded()) {
            AppConfig.getInstance().closeKeyboard(fragment.getActivity());
            ((MainActivity) fragment.getActivity()).navToGiftsFragment(true);
        }
    }
    @Override
    public void callConfirmationDialogNegative() {
    }
}
