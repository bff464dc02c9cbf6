/*
 * Shows an address with a title and button labels supplied by the caller, and maps three tap
 * targets onto the callback. Confirm reports positive, other-address reports negative, and the
 * cross only dismisses. The constructor stores the strings. onCreate inflates the layout and then
 * bindViews copies the strings into the views and registers the dialog itself as the click
 * listener.
 */
package com.telsarel.TelsaRel.Dialogs;

import com.telsarel.TelsaRel.Utils.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

import java.util.Objects;

public class AddressConfirmationAlertDialog extends Dialog implements View.OnClickListener {

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    private Context mContext;
    /**
     * These strings are copied into the views once, in bindViews. Changing them after onCreate has
     * no effect on what is shown.
     */
    private String strTitle,strAddress,strPosBtnTxt,strNegBtnTxt;

    public AddressConfirmationAlertDialog(@NonNull Context mContext,String strAddress,String strTitle,String strPosBtnTxt,String strNegBtnTxt, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(mContext);
        this.strAddress = strAddress;
        this.mContext = mContext;
        this.strNegBtnTxt = strNegBtnTxt;
        this.strPosBtnTxt = strPosBtnTxt;
        this.strTitle = strTitle;
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;

    }

    private void bindViews () {

        ImageView imvCross =  findViewById(R.id.dlg_addr_cnfrm_imv_cross);
        // This local TextView has the same name as the strAddress field and hides it, which is why
        // the setText call below must use this.strAddress to reach the String.
        TextView strAddress = findViewById(R.id.dlg_addr_cnfrm_txv_address);
        TextView title = findViewById(R.id.dlg_addr_cnfrm_txv_title);
        TextView postext = findViewById(R.id.dlg_addr_cnfrm_txv_pos_btn);
        TextView negtext = findViewById(R.id.dlg_addr_cnfrm_txv_neg_btn);

        title.setText(strTitle);
        postext.setText(strPosBtnTxt);
        negtext.setText(strNegBtnTxt);

        strAddress.setText(this.strAddress);
        // The two RelativeLayouts are the tap targets. The pos/neg TextViews only carry their
        // labels and have no listeners of their own.
        RelativeLayout rl_other_addressr =  findViewById(R.id.dlg_addr_cnfrm_rl_other_addr);
        RelativeLayout rl_cnfrm =  findViewById(R.id.dlg_addr_cnfrm_rl_cnfrm);
        imvCross.setOnClickListener(this);
        rl_cnfrm.setOnClickListener(this);
        rl_other_addressr.setOnClickListener(this);

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // The cross closes the dialog without calling the callback, so the caller hears
            // neither positive nor negative.
            case R.id.dlg_addr_cnfrm_imv_cross:{
                dismiss();
           }break;

           // The callback is called here without a null check, so this dialog needs a non-null
           // listener for the confirm and other-address taps.
           case R.id.dlg_addr_cnfrm_rl_cnfrm:{
               customAlertConfirmationInterface.callConfirmationDialogPositive();
                dismiss();
           }break;

            case R.id.dlg_addr_cnfrm_rl_other_addr:{
                customAlertConfirmationInterface.callConfirmationDialogNegative();
                dismiss();
            }break;

        }// end of switch

    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must come before setContentView, and bindViews must come after it so
        // that the views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_addr_confirmation);
        DialogHelper.setWindowBackground (0, Objects.requireNonNull (getWindow ()));

        bindViews();





    }
}
