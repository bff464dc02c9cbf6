/*
 * Shows a dialog where the user types an access code, rejects codes of five characters or fewer on
 * the spot, and otherwise sends the code to a web request. onCreate inflates the layout and calls
 * bindViews, which wires the text watcher and both click handlers. A save tap disables both
 * controls and runs validatingRequired. Each failure path (short code, exception, unsuccessful
 * result) re-enables the controls and shows an error. Success marks the shared user as subscribed,
 * fires the positive callback and dismisses. The close icon fires the negative callback and
 * dismisses.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.ProfileAuxiliaries.MemberShipNBillingFragment;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.AccessCode_Webhit_Post_usePromoCode;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionDetailsFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionQatarFragment;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.PinEntryAccessCode;

/**
 * Dialog used to redeem an access code for free access
 */
public class QatarAccessCodeDialog extends Dialog implements View.OnClickListener

{
    private Context mContext;
    // Define global buttons
    private Button btnSave;
    private ImageView imvCross;
    private TextView txvError, txvInfo;
    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    /**
     * Holds the last submitted code; it starts empty and is overwritten on each save tap.
     */
    private String strPIN;
    private EditText edtPin;
    /**
     * Progress indicator, visible only while a request is pending.
     */
    private LinearLayout llProgressBar;
    private SubscriptionDetailsFragment subscriptionDetailsFragment;
    private MemberShipNBillingFragment memberShipNBillingFragment;
    private SubscriptionQatarFragment subscriptionQatarFragment;
    /**
     * Set to 0, 1 or 2 by the opener's fragment type. For any other fragment it keeps Java's
     * default 0, and no fragment field is set.
     */
    private int accessCodeState;

    /**
     * Class constructor
     *
     * @param context for dialog
     * @param customAlertConfirmationInterface for custom dialog
     */
    public QatarAccessCodeDialog(@NonNull Context context, Fragment fragment, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);

        this.mContext = context;
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
        this.strPIN = "";

        if (fragment instanceof MemberShipNBillingFragment)
        {
            memberShipNBillingFragment = (MemberShipNBillingFragment) fragment;
            accessCodeState = 0;
        }
        else if (fragment instanceof SubscriptionDetailsFragment)
        {
            subscriptionDetailsFragment = (SubscriptionDetailsFragment) fragment;
            accessCodeState = 1;
        }
        else if (fragment instanceof SubscriptionQatarFragment)
        {
            subscriptionQatarFragment = (SubscriptionQatarFragment) fragment;
            accessCodeState = 2;
        }
    }

    /**
     * Overriding onCreate method
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_access_code_new);
        // Transparent window background, so only the inflated layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Must run after setContentView, because findViewById needs the inflated layout.
        bindViews();
    }

    /**
     * To initialize views
     */
    private void bindViews() {
        // instantiate global views
        llProgressBar = findViewById(R.id.dlg_access_code_alrt_ll_prog);
        txvError = findViewById(R.id.dlg_access_code_alrt_error);
        txvInfo = findViewById(R.id.dlg_access_code_txt);
        imvCross = findViewById(R.id.dlg_access_code_alrt_imv_cross);
        btnSave = findViewById(R.id.dlg_access_code_alrt_btn_save);
        PinEntryAccessCode pinEntryAccessCode=(PinEntryAccessCode)findViewById(R.id.dlg_access_code_pev_accesscode);

        edtPin = findViewById(R.id.dlg_access_code_alrt_edt_pin);
        edtPin.requestFocus();
        edtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every edit, including the programmatic setText("") after a failure. That
                // is why the failure paths clear the field before they show the error.
                txvError.setVisibility(View.GONE);
                txvInfo.setVisibility(View.VISIBLE);
            }
        });

        // set onclick listeners
        imvCross.setOnClickListener(this);
        btnSave.setOnClickListener(this);

    }

    /**
     * onClick method for dialog buttons
     *
     * @param view on which tap performed
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_access_code_alrt_btn_save:
                // Disabling both controls stops a second request and stops the dialog from closing
                // while one is in flight. Every failure path re-enables them.
                btnSave.setEnabled(false);
                imvCross.setEnabled(false);
                strPIN = edtPin.getText().toString();
                validatingRequired(strPIN);
                break;
            case R.id.dlg_access_code_alrt_imv_cross:
                // The negative callback is optional here. The dialog closes with or without it.
                if (customAlertConfirmationInterface != null) {
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
                break;
        }
    }


    /**
     * Validate access code value
     * @param strPIN
     */
    public void validatingRequired(String strPIN) {
        // Codes of five characters or fewer are rejected without a request: "12345" fails and
        // "123456" is sent. The onClick path never passes null, because toString always returns a
        // string.
        if (strPIN == null || strPIN.length() <= 5)
        {
            String strErrorPIn = mContext.getResources().getString(R.string.frg_subscription_entr_access_code_error);
            txvError.setText(strErrorPIn);
            txvError.setVisibility(View.VISIBLE);
            txvInfo.setVisibility(View.GONE);
            // Re-enabled so the user can correct the code and retry.
            btnSave.setEnabled(true);
            imvCross.setEnabled(true);
        }
        else
        {
            // The buttons stay disabled here; they are re-enabled only when the web callback
            // arrives.
            llProgressBar.setVisibility(View.VISIBLE);
            txvError.setVisibility(View.GONE);
            txvInfo.setVisibility(View.VISIBLE);
            requestFreeAccess(strPIN);
        }

    }

    /**
     * Webservice call for free access
     *
     * @param accessCode
     **/
    private void requestFreeAccess(String accessCode)
    {
        AccessCode_Webhit_Post_usePromoCode objMemberShipNBillingPostWebhit = new AccessCode_Webhit_Post_usePromoCode();
        objMemberShipNBillingPostWebhit.requestFreeAccess(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex)
            {
                btnSave.setEnabled(true);
                imvCross.setEnabled(true);
                llProgressBar.setVisibility(View.GONE);
                // The shown text comes from AppConfig's mapping of the exception message, not the
                // raw message.
                txvError.setText(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));
                // Clearing the field first triggers the watcher, which hides the error. The next
                // two lines then show it again, so this order matters.
                edtPin.setText("");
                txvError.setVisibility(View.VISIBLE);
                txvInfo.setVisibility(View.GONE);
            }

            @Override
            public void onWebResult(boolean isSuccess, String result)
            {
                llProgressBar.setVisibility(View.GONE);
                btnSave.setEnabled(true);
                imvCross.setEnabled(true);

                // On failure the server's result string is shown directly as the error, and the
                // field is cleared before the error is shown, as in the exception path.
                if (!isSuccess)
                {
                    txvError.setText(result);
                    edtPin.setText("");
                    txvError.setVisibility(View.VISIBLE);
                    txvInfo.setVisibility(View.GONE);
                }
                else
                {
                    // The shared user state is updated before the positive callback, so its
                    // handler sees the user as subscribed and not able to unsubscribe.
                    AppConfig.getInstance().mUser.setSubscribed(true);
                    AppConfig.getInstance().mUser.setmCanUnSubscribe(false);
                    AppConfig.getInstance().branchIOSubscriptionEvent(getContext(),"Access Code","Free");
                    // Called without a null check, unlike the negative callback, so success
                    // expects a non-null listener.
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                    // Dismissed only after the callback, so the dialog stays open through the
                    // listener's work.
                    dismiss();
                }
            }
        }, accessCode);
    }
}
