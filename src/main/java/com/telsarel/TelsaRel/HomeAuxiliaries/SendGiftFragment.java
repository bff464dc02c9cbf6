/*
 * Screen for sending an offer as a gift. It reads the offer details from its arguments and shows
 * them beside input fields for recipient and sender. The send button validates the input and hands
 * the request to the gift web call. init must run before bindViews, because bindViews puts the
 * fields that init fills into the labels. The web result comes back through
 * SendGiftResultCallback, which reads this fragment's progress dialog, offer fields and dialog
 * helpers directly.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Gifts_Webhit_Post_SendGift;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

public class SendGiftFragment extends Fragment implements View.OnClickListener {

    LinearLayout ll_parent;

    /**
     * Offer fields come from the arguments bundle in init and are later passed to the web call and
     * to analytics.
     */
    int offerId;
    boolean canRedeem, canSendGift;
    String merchantName, merchantId, approxSaving, offerName;

    EditText recipientNameEdit, senderNameEdit, recipientPhoneEdit;
    TextView offerNameView, merchantNameView, savingsView, countryCodeView;

    ProgressDilogue progressDialog;
    INavBarUpdateListener navBarListener;

    /**
     * Dial prefix picked in bindViews from the user's app id; it stays empty when the id matches
     * none of the known cases.
     */
    String countryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_send_gift, null);

        // The host activity must implement INavBarUpdateListener; if the cast fails, the exception
        // is printed, the nav bar is left as it was, and the view is still built.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getContext().getString(R.string.frg_send_gift_caps));
            navBarListener.setToolBarVisibility(View.VISIBLE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: init fills the offer fields that bindViews writes into the labels.
        init();
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // When the fragment is shown again after being hidden, the nav bar is set back to this
        // screen's state, since another screen may have changed it meanwhile.
        if (!hidden) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle(getContext().getString(R.string.frg_send_gift_caps));
                navBarListener.setToolBarVisibility(View.VISIBLE);
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onHiddenChanged(hidden);
    }

    public void bindViews(View rootView) {

        ll_parent = rootView.findViewById(R.id.ll_parent);
        // Tapping the background goes to onClick, which closes the keyboard.
        ll_parent.setOnClickListener(this);

        offerNameView = rootView.findViewById(R.id.frg_send_gift_txv_offer_name);
        merchantNameView = rootView.findViewById(R.id.frg_send_gift_txv_merchant_name);
        savingsView = rootView.findViewById(R.id.frg_send_gift_txv_savings);
        countryCodeView = rootView.findViewById(R.id.frg_send_gift_txv_country_code);

        recipientNameEdit = rootView.findViewById(R.id.frg_send_gift_edt_recipient_name);
        senderNameEdit = rootView.findViewById(R.id.frg_send_gift_edt_sender_name);
        recipientPhoneEdit = rootView.findViewById(R.id.frg_send_gift_edt_recipient_phone_num);
        Button sendButton = rootView.findViewById(R.id.frg_send_gift_btn_send);

        sendButton.setOnClickListener(this);

        offerNameView.setText(offerName);
        savingsView.setText(getResources().getString(R.string.dlg_offer_detail_save_approx) + " " + approxSaving);
        merchantNameView.setText(merchantName);

        countryCode = "";
        // Example: app id "4" gives "+965", so phone 12345678 is sent as "+96512345678"; any other
        // id leaves the prefix empty.
        switch (AppConfig.getInstance().mUser.getmAppId()) {
            case "1":
                countryCode = "+974";
                break;
            case "4":
                countryCode = "+965";
                break;
            case "5":
                countryCode = "+968";
                break;
        }

        countryCodeView.setText(countryCode);
    }


    /**
     * Creates the progress dialog and reads offer data from the arguments; with no bundle, every
     * field gets the same default the bundle lookups use for a missing key.
     */
    public void init() {
        progressDialog = new ProgressDilogue();
        Bundle bundle = this.getArguments();

        if (bundle != null)
        {
            offerId = bundle.getInt("offer_id", 0);
            merchantName = bundle.getString("merchant_name", "");
            merchantId = bundle.getString("merchant_id", "-1");
            offerName = bundle.getString("offer_name", "");
            approxSaving = bundle.getString("approx_saving", "");
            canRedeem = bundle.getBoolean("canRedeem", false);
            canSendGift = bundle.getBoolean("can_send_gift", false);
        }
        else
        {
            offerId = 0;
            merchantName = "";
            merchantId = "-1";
            approxSaving = "";
            offerName = "";
            canRedeem = false;
            canSendGift = false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_send_gift_btn_send:
                String validationMessage = isValidated();
                // isValidated returns an empty string when all checks pass, so any non-empty text
                // is shown as an error and no request is sent.
                if (validationMessage != null && !validationMessage.equalsIgnoreCase("")) {
                    showAlertDialog("", validationMessage, getResources().getString(R.string.btn_okay), "", false, true, null);
                } else {
                    // The dial prefix is prepended to the phone digits as typed, while both names
                    // are trimmed.
                    String recipentPhoneNumber = countryCode + recipientPhoneEdit.getText().toString();
                    String recipentName = recipientNameEdit.getText().toString().trim();
                    String senderName = senderNameEdit.getText().toString().trim();
                    requestSendGift(recipentPhoneNumber, recipentName, senderName, offerId, canRedeem, canSendGift);
                }
                break;

            case R.id.ll_parent:
                AppConfig.getInstance().closeKeyboard(getActivity());
                break;
        }
    }


    /**
     * Checks run in order and the first failure wins: recipient name present and at least 3
     * characters, then phone present and at least 8 characters, then sender name present and at
     * least 3 characters. The sender checks only run when the trimmed phone length is exactly 8.
     * Example: recipient "Al" returns the valid-name message without looking at the phone.
     */
    private String isValidated() {
        String msg = "";

        if (recipientNameEdit.getText().toString().trim().isEmpty()) {
            msg = getResources().getString(R.string.send_gift_err_enter_recipient_name);
        } else if (recipientNameEdit.getText().toString().trim().length() < 3) {
            msg = getResources().getString(R.string.send_gift_err_enter_valid_name);
        } else if (recipientPhoneEdit.getText().toString().trim().isEmpty()) {
            msg = getResources().getString(R.string.send_gift_err_enter_recipient_phone);
        } else if (recipientPhoneEdit.getText().toString().trim().length() < 8) {
            msg = getResources().getString(R.string.enter_ur_mobile_number_complete);
        } else if (recipientPhoneEdit.getText().toString().trim().length() == 8) {
            if (senderNameEdit.getText().toString().trim().isEmpty()) {
                msg = getResources().getString(R.string.send_gift_err_enter_sender_name);
            } else if (senderNameEdit.getText().toString().trim().length() < 3) {
                msg = getResources().getString(R.string.send_gift_err_enter_valid_name);
            }
        }

        return msg;
    }

    final void showAlertDialog(String title, String message, String titlePositiveButton, String titleNegativeButton, boolean isShowNegativeButton, boolean isCancelAble, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        CustomAlertDialog customAlertDialog;
        // Nothing is shown when the fragment is detached, since the dialog needs an activity.
        if (getActivity() != null) {
            customAlertDialog = new CustomAlertDialog(getActivity(), title, message, titlePositiveButton, titleNegativeButton, isShowNegativeButton, customAlertConfirmationInterface);
            customAlertDialog.show();
            // Cancelable is set after show, on the dialog already on screen.
            customAlertDialog.setCancelable(isCancelAble);
        }
    }

    /////// Send Gift /////////

    public void requestSendGift(String sendGiftto, String recipientName, String senderName, int offerId, boolean canRedeem, boolean canSendGift) {

        // The loader started here is stopped by the callback in both its result and its exception
        // path.
        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

        // The callback keeps the names and full phone number so the success path can report them
        // to analytics.
        new Gifts_Webhit_Post_SendGift().requestSendGift(getActivity(), sendGiftto, recipientName, senderName, offerId, canRedeem, canSendGift, new SendGiftResultCallback(this, senderName, recipientName, sendGiftto));
    }


    /**
     * Inflates the success layout into a bottom sheet with the OK text as its button title and an
     * empty second title; the confirmation interface decides what OK does.
     */
    public void showSendGiftSuccessDialog(Context context, boolean isCancelAble, CustomAlertConfirmationInterface customAlertConfirmationInterface) {

        LayoutInflater layoutInflater = getLayoutInflater();
        RelativeLayout rlv_container = (RelativeLayout) layoutInflater.inflate(R.layout.gift_send_success_layout, null);

        String buttonTitle = getContext().getResources().getString(R.string.btn_ok);
        CustomBottomSheetDialog customBottomSheetDialog = new CustomBottomSheetDialog(getActivity(), buttonTitle, "", false, customAlertConfirmationInterface, rlv_container);
        customBottomSheetDialog.show();
        customBottomSheetDialog.setCancelable(isCancelAble);
    }
}
