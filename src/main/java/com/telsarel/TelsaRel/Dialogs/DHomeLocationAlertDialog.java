/*
 * Shows a yes/no location prompt using a separate layout that reuses the contextual button ids,
 * and relays the answer to an optional callback. Like the other contextual prompt, it records
 * through AppConfig that the location-services prompt was shown, and it does so when the views are
 * bound. onCreate inflates the layout and then calls bindViews, and each button fires one callback
 * branch and then dismisses.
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

public class DHomeLocationAlertDialog extends Dialog implements View.OnClickListener {

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;

    public DHomeLocationAlertDialog(@NonNull Context context, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
    }


    private void bindViews() {


        // The ids are the same as in the other contextual layout, so
        // dlg_contextual_permission_dhome must define both of them. If either is missing,
        // findViewById returns null and setting the listener fails.
        Button btnNo = findViewById(R.id.contextual_btn_no);
        Button btnYes = findViewById(R.id.contextual_btn_yes);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        // Runs during onCreate, before any answer, so the prompt counts as shown even if the user
        // declines.
        AppConfig.getInstance().ctPromptedForLocationServices();



    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Yes reports positive and then closes the dialog.
            case R.id.contextual_btn_yes: {
                if (customAlertConfirmationInterface != null) {
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
                dismiss();
            }
            break;

            // No reports negative and then closes the dialog.
            case R.id.contextual_btn_no: {
                if (customAlertConfirmationInterface != null) {
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
            }
            break;
        }// end of switch

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout has to be set before bindViews can find the buttons.
        setContentView(R.layout.dlg_contextual_permission_dhome);
        DialogHelper.setWindowBackground(0, Objects.requireNonNull(getWindow()));


        bindViews();


    }


}
