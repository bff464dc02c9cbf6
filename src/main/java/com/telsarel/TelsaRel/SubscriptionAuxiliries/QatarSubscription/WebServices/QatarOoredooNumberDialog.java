/*
 * Collects a phone number, prefixes it with a country code chosen from the user's app id, and asks
 * the server to send a one-time code to it. The confirm button starts the request, which locks
 * both buttons and shows a progress bar until the callback answers. Success stores the full number
 * in AppConfig, calls the positive callback and dismisses, while any failure clears the field and
 * shows the message. The close icon reports the negative callback. Views are bound in onCreate, so
 * none of them exist until the dialog is shown.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.WebServices.SubscriptionQatar_WebHit_Post_generateOtp;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntryAccessCode;

import java.util.Objects;

public class QatarOoredooNumberDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private ImageView imvCross;
    private EditText edtNumber;
    private TextView txvError;
    private TextView txvInfo;
    private TextView txvCountryCode;
    private LinearLayout llProgressBar;
    private Button btnSave;

    private String strNumber;
    private String strCountryCode;

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;

    public QatarOoredooNumberDialog(@NonNull Context context, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        mContext = context;
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;

        strNumber = "";
        strCountryCode = "974";
    }

    private void bindViews() {
        txvCountryCode = findViewById(R.id.dlg_ooredoo_num_txv_country_code);
        // Picks the prefix from the user's app id: 4 gives 965, 1 gives 974 and 5 gives 968. Any
        // other id keeps the 974 set in the constructor.
        switch (AppConfig.getInstance().mUser.getmAppId()) {
            case "4":
                strCountryCode = "965";
                break;
            case "1":
                strCountryCode = "974";
                break;
            case "5":
                strCountryCode = "968";
                break;
        }
        txvCountryCode.setText(strCountryCode);
        llProgressBar = findViewById(R.id.dlg_access_code_alrt_ll_prog);
        txvError = findViewById(R.id.dlg_access_code_alrt_error);
        txvInfo = findViewById(R.id.dlg_access_code_txt);
        imvCross = findViewById(R.id.dlg_access_code_alrt_imv_cross);
        btnSave = findViewById(R.id.dlg_ooredoo_num_btn_confirm);
        PinEntryAccessCode pev_access_code = findViewById(R.id.dlg_access_code_pev_accesscode);
        edtNumber = findViewById(R.id.dlg_ooredoo_num_edt_phone_num);
        edtNumber.requestFocus();

        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit, including the clear done by code after a failed request, hides the
                // error and shows the info text again.
                txvError.setVisibility(View.GONE);
                txvInfo.setVisibility(View.VISIBLE);
            }
        });

        imvCross.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    private void requestGenetrateOTP(final String num, final String pin) {

        // The length check applies to the full string, country code included. With prefix 965,
        // typing 12 gives 96512, five characters, so the error shows and no request is made.
        // Typing 12345 gives eight characters, so the number is sent.
        if (num.length() < 8) {
            txvError.setVisibility(View.VISIBLE);
            txvInfo.setVisibility(View.GONE);
            txvError.setText(mContext.getResources().getString(R.string.frg_subscription_enter_ooredoo_mob_no_error_new));

        } else {
            // Disabling both buttons blocks a second request, and blocks closing the dialog, while
            // one is in flight. Every callback path turns them back on unless it dismisses.
            btnSave.setEnabled(false);
            imvCross.setEnabled(false);
            llProgressBar.setVisibility(View.VISIBLE);
            SubscriptionQatar_WebHit_Post_generateOtp subscriptionQatar_webHit_post_generateOtp = new SubscriptionQatar_WebHit_Post_generateOtp();
            subscriptionQatar_webHit_post_generateOtp.requestGenerateOTP(getContext(), new IWebCallback() {

                @Override
                public void onWebResult(boolean isSuccess, String message) {
                    if (isSuccess) {
                        // A success flag alone is not enough: the static responseObject of the
                        // request class must also carry data, or else the server message is shown
                        // as an error.
                        if (SubscriptionQatar_WebHit_Post_generateOtp.responseObject != null && SubscriptionQatar_WebHit_Post_generateOtp.responseObject.getData() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("cnfirmationPin", pin);
                            bundle.putString("subscribeMsisdn", num);
                            Log.d("validateMsisdn", "onWebResult: " + SubscriptionQatar_WebHit_Post_generateOtp.responseObject.getData());
                            // The full number, prefix included, is stored in shared AppConfig
                            // before the positive callback, so the listener can read it from
                            // there.
                            AppConfig.getInstance().tempQatarOoredooNum = num;
                            customAlertConfirmationInterface.callConfirmationDialogPositive();
                            dismiss();
                        } else {
                            txvError.setText(message);
                            // Clearing the field fires the text watcher, which hides the error.
                            // The lines that show the error must therefore stay after this call.
                            edtNumber.setText("");
                            btnSave.setEnabled(true);
                            imvCross.setEnabled(true);
                            llProgressBar.setVisibility(View.GONE);
                            txvError.setVisibility(View.VISIBLE);
                            txvInfo.setVisibility(View.GONE);
                        }
                    } else {
                        txvError.setText(message);
                        edtNumber.setText("");
                        btnSave.setEnabled(true);
                        imvCross.setEnabled(true);
                        llProgressBar.setVisibility(View.GONE);
                        txvError.setVisibility(View.VISIBLE);
                        txvInfo.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onWebException(Exception e) {

                    btnSave.setEnabled(true);
                    imvCross.setEnabled(true);
                    llProgressBar.setVisibility(View.GONE);
                    // The error text comes from AppConfig's mapping of the exception message, not
                    // from the server.
                    txvError.setText(AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()));
                    edtNumber.setText("");
                    txvError.setVisibility(View.VISIBLE);
                    txvInfo.setVisibility(View.GONE);
                }
            }, num, pin);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_access_code_alrt_imv_cross: {
                // The close path checks for a null listener and still dismisses without one.
                if (customAlertConfirmationInterface != null) {
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
            }
            break;

            case R.id.dlg_ooredoo_num_btn_confirm: {
                strNumber = edtNumber.getText().toString();
                // The pin sent from this dialog is always empty. The number sent is the prefix
                // followed by the typed digits, so 974 and 55512345 give 97455512345.
                requestGenetrateOTP(strCountryCode + strNumber, "");

            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dlg_enter_ooredoo_num);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews();
    }
}
