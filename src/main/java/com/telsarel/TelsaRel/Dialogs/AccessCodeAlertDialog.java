/*
 * Shows a PIN-entry dialog and passes the entered access code to whichever of three fragment types
 * opened it, then reports the outcome to an optional callback. The constructor stores the fragment
 * in a typed field and sets an int selector. onCreate inflates the layout and then calls
 * bindViews, which wires the PIN listener and the two tap targets. strPIN is the state shared
 * between the PIN listener, which writes it, and the save handler, which reads it and routes it by
 * the selector.
 */
package com.telsarel.TelsaRel.Dialogs;

import com.telsarel.TelsaRel.Utils.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.ProfileAuxiliaries.MemberShipNBillingFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionDetailsFragment;
import com.telsarel.TelsaRel.SubscriptionAuxiliries.SubscriptionQatarFragment;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.PinEntryAccessCode;

import java.util.Objects;

public class AccessCodeAlertDialog extends Dialog implements View.OnClickListener{

    private SubscriptionDetailsFragment subscriptionDetailsFragment;
    private SubscriptionQatarFragment subscriptionQatarFragment;
    private MemberShipNBillingFragment memberShipNBillingFragment;
    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    /**
     * Selector for the fragment that receives the PIN on save: 0 for MemberShipNBillingFragment, 1
     * for SubscriptionDetailsFragment, 2 for SubscriptionQatarFragment. Only the fragment field
     * that matches this value is assigned.
     */
    private int accessCodeState;
    /**
     * Holds the last complete six-character entry, or "" otherwise. It starts as "", so pressing
     * save before typing anything passes "" to the fragment.
     */
    private String strPIN;


    public AccessCodeAlertDialog(@NonNull Context context, Fragment fragment, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
        strPIN="";

        // Exactly one branch of this instanceof chain runs. It stores the fragment under its
        // concrete type so that onClick can call validatingRequired on it.
        if (fragment instanceof MemberShipNBillingFragment) {
            memberShipNBillingFragment = (MemberShipNBillingFragment) fragment;
            accessCodeState = 0;

        } else if (fragment instanceof SubscriptionDetailsFragment) {
            subscriptionDetailsFragment = (SubscriptionDetailsFragment) fragment;
            accessCodeState = 1;
        } else if (fragment instanceof SubscriptionQatarFragment) {
            subscriptionQatarFragment = (SubscriptionQatarFragment) fragment;
            accessCodeState = 2;
        }
    }



    /**
     * Must run after setContentView, because findViewById searches the inflated dialog layout.
     */
    private void bindViews () {


        ImageView imvCross =  findViewById(R.id.dlg_access_code_alrt_imv_cross);
        Button btnSave = findViewById(R.id.dlg_access_code_alrt_btn_save);
        PinEntryAccessCode accessCode = findViewById(R.id.dlg_access_code_pev_accesscode);

        accessCode.setOnPinEnteredListener(new PinEntryAccessCode.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String str) {
                // Only an entry of exactly six characters is kept. For example, "12345" resets
                // strPIN to "", so shortening a complete PIN does not leave the old value to be
                // submitted.
                if (str.length() == 6) {
                    strPIN = str;
                }else {
                    strPIN = "";
                }
            }
        });


        imvCross.setOnClickListener(this);
        btnSave.setOnClickListener(this);


    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The selected fragment gets strPIN, which may be "", before the positive callback
            // fires. The dialog then dismisses whether or not the PIN is valid.
            case R.id.dlg_access_code_alrt_btn_save:{
                if (accessCodeState == 0) {
                    memberShipNBillingFragment.validatingRequired(strPIN);
                } else if ( accessCodeState == 1) {
                    subscriptionDetailsFragment.validatingRequired(strPIN);
                } else if (accessCodeState == 2) {
                    subscriptionQatarFragment.validatingRequired(strPIN);
                }
                if (customAlertConfirmationInterface!=null){
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
                dismiss();
            }break;

            // The cross button reports negative and closes the dialog without passing the PIN to
            // any fragment.
            case R.id.dlg_access_code_alrt_imv_cross:{
                if (customAlertConfirmationInterface!=null){
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
            }break;
        }// end of switch

    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_access_code_alert);
        // requireNonNull makes a missing window fail here, before the helper receives it.
        DialogHelper.setWindowBackground (0, Objects.requireNonNull (getWindow ()));

        bindViews();


    }
}
