/*
 * Collects an old and a new PIN in a dialog and passes them on through AppConfig's shared
 * dModel_profile. Save copies both fields as typed into strUserPasscodeOld and strUserPasscodeNew,
 * then fires the positive callback, leaving any checking of the values to its handler. Cancel
 * fires the negative callback and writes nothing, and both paths close the dialog.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

public class PINAlertDialog extends Dialog implements View.OnClickListener {

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    private EditText edtOldPin;
    private EditText edtNewPin;
    private ImageView imvCross;
    private boolean isOldPassHidden;
    private boolean isNewPassHidden;

    public PINAlertDialog(@NonNull Context context,CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.customAlertConfirmationInterface=customAlertConfirmationInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_pin_alert);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // init runs before bindViews and sets both hidden flags to true on every create.
        init();
        bindViews();

    }

    private void bindViews() {
        edtOldPin = findViewById(R.id.dlg_pin_change_alrt_edt_old);
        edtNewPin = findViewById(R.id.dlg_pin_change_alrt_edt_new);

        // The cancel control is an ImageView, and onClick tells it apart from save only by view
        // id.
        imvCross = findViewById(R.id.dlg_pin_change_alrt_btn_cancel);
        Button btnSave = findViewById(R.id.dlg_pin_change_alrt_btn_save);

        btnSave.setOnClickListener(this);
        imvCross.setOnClickListener(this);

    }


    private void init() {

        isNewPassHidden=true;
        isOldPassHidden=true;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.dlg_pin_change_alrt_btn_save:

                // Both values are stored unchecked, so empty, equal or mismatched PINs all reach
                // dModel_profile unchanged.
                AppConfig.getInstance().dModel_profile.strUserPasscodeOld = edtOldPin.getText().toString();
                AppConfig.getInstance().dModel_profile.strUserPasscodeNew = edtNewPin.getText().toString();

                // Fires after both fields are written, so the handler sees the pair from this same
                // save.
                if(customAlertConfirmationInterface!=null)
                {
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
                dismiss();
                break;

            case R.id.dlg_pin_change_alrt_btn_cancel:

                if(customAlertConfirmationInterface!=null)
                {
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
                break;

        }

    }

}
