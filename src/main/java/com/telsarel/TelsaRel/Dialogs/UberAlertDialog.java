/*
 * Shows a yes/no prompt that reuses the contextual permission layout, replacing its message and
 * yes label with Uber-specific strings. The no button keeps the layout's label. The answer goes to
 * an optional callback. Unlike ContextualAlertDialog, which uses the same layout, it does not
 * notify AppConfig. onCreate inflates the layout and calls bindViews, and each button fires its
 * callback branch and then dismisses.
 */
package com.telsarel.TelsaRel.Dialogs;

import com.telsarel.TelsaRel.Utils.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

import java.util.Objects;

public class UberAlertDialog extends Dialog implements View.OnClickListener {

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;

    public UberAlertDialog(@NonNull Context context, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
    }


    private void bindViews() {

        // Relies on ids defined in dlg_contextual_permision, so any change to that layout affects
        // this dialog as well as ContextualAlertDialog.
        TextView txvMessage = findViewById(R.id.contextual_txv_2);
        Button btnNo = findViewById(R.id.contextual_btn_no);
        Button btnYes = findViewById(R.id.contextual_btn_yes);

        // setText with a resource id resolves the string itself, so no Context field is needed.
        txvMessage.setText(R.string.contextual_uber_messages);
        btnYes.setText(R.string.contextual_uber_btn);


        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Yes reports positive, skipping a null callback, and then closes the dialog.
            case R.id.contextual_btn_yes: {
                if (customAlertConfirmationInterface != null) {
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
                dismiss();
            }
            break;

            // No reports negative, skipping a null callback, and then closes the dialog.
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
        // This is the same layout ContextualAlertDialog uses. bindViews rewrites its texts after
        // it is inflated here.
        setContentView(R.layout.dlg_contextual_permision);
        DialogHelper.setWindowBackground(0, Objects.requireNonNull(getWindow()));


        bindViews();


    }


}
