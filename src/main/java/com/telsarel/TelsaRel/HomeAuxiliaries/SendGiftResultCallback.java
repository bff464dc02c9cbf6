/*
 * Handles the outcome of the send-gift web call for one SendGiftFragment. Each path first stops
 * the fragment's loader. On success it records an analytics event and shows the success sheet; on
 * failure it shows the server's message or the exception text in an alert.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.IWebCallback;

class SendGiftResultCallback implements IWebCallback {
    final SendGiftFragment fragment;
    final String senderName;
    final String recipientName;
    final String recipientPhone;
    SendGiftResultCallback(SendGiftFragment fragment, String senderName, String recipientName, String recipientPhone) {
        this.fragment = fragment;
        this.senderName = senderName;
        this.recipientName = recipientName;
        this.recipientPhone = recipientPhone;
    }
    @Override
    public void onWebException(Exception e) {
        final SendGiftFragment f = this.fragment;
        f.progressDialog.stopiOSLoader();
        // The response can arrive after the fragment was removed; isAdded guards the resource
        // lookup and the dialog.
        if (f.isAdded()) {
            f.showAlertDialog("", e.getMessage(), f.getResources().getString(R.string.btn_okay), "", false, true, null);
        }
    }
    @Override
    public void onWebResult(boolean success, String message) {
        final SendGiftFragment f = this.fragment;
        final String sName = this.senderName;
        final String rName = this.recipientName;
        final String rPhone = this.recipientPhone;
        f.progressDialog.stopiOSLoader();
        if (success) {
            // Analytics is recorded even when the fragment is no longer added, using the offer
            // fields the fragment read from its arguments.
            CleverTapHelperUtility.getInstance().ctSentGift(sName, rName, rPhone, -1, "", f.merchantId, f.merchantName, f.offerId, f.offerName, f.approxSaving);
            if (f.isAdded()) {
                f.showSendGiftSuccessDialog(f.getActivity(), false, new SendGiftSuccessConfirmation(f));
            }
        } else if (f.isAdded()) {
            f.showAlertDialog("", message, f.getResources().getString(R.string.btn_okay), "", false, true, null);
        }
    }
}
