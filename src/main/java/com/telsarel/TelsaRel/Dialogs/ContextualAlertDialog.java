/*
 * Shows a yes/no prompt built from the contextual permission layout and relays the answer to an
 * optional callback. While binding views it also tells the AppConfig singleton that the
 * location-services prompt was shown. onCreate inflates the layout and calls bindViews. Each
 * button then fires its callback branch and dismisses.
 */
package com.telsarel.TelsaRel.Dialogs;

import com.telsarel.TelsaRel.Utils.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

import java.util.Objects;

public class ContextualAlertDialog extends Dialog implements View.OnClickListener{

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;

    public ContextualAlertDialog(@NonNull Context context, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
    }


    private void bindViews () {


        Button btnNo =  findViewById(R.id.contextual_btn_no);
        Button btnYes = findViewById(R.id.contextual_btn_yes);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        // This runs from bindViews, so it happens once, when onCreate builds the dialog. It is
        // recorded before the user answers and regardless of which button is pressed.
        AppConfig.getInstance().ctPromptedForLocationServices();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // Yes reports positive and closes the dialog. A null callback is skipped.
            case R.id.contextual_btn_yes:{
                if (customAlertConfirmationInterface!=null){
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
                dismiss();
            }break;

            // No reports negative and closes the dialog. A null callback is skipped.
            case R.id.contextual_btn_no:{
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflates the contextual permission layout before bindViews looks up its buttons. The
        // title feature must be requested first.
        setContentView(R.layout.dlg_contextual_permision);
        DialogHelper.setWindowBackground (0, Objects.requireNonNull (getWindow ()));


        bindViews();



    }

}
