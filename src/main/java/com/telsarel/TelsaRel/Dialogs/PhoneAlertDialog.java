/*
 * Shows a fixed message with three tap targets and reports the choice through the callback,
 * storing nothing. Tapping the message itself counts as confirmation and fires the positive
 * callback, while the cross and the back button both fire the negative one. Every path closes the
 * dialog after the callback, and a null callback just closes it.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

public class PhoneAlertDialog extends Dialog implements View.OnClickListener {

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;

    public PhoneAlertDialog(@NonNull Context context, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.customAlertConfirmationInterface=customAlertConfirmationInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_phone_alert);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Views are looked up only after setContentView, since findViewById searches the content
        // just set.
        bindViews();

    }

    private void bindViews() {

        TextView txv_msg =  findViewById(R.id.dlg_phone_alrt_txv_msg);
        ImageView imv_cross =  findViewById(R.id.dlg_phone_alrt_imv_cross);
        // Bound to the back button id; onClick treats it exactly like the cross.
        Button btn_edit =  findViewById(R.id.dlg_phone_alrt_btn_back);


        txv_msg.setOnClickListener(this);
        imv_cross.setOnClickListener(this);
        btn_edit.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            // The message text is the only confirm action in this dialog.
            case R.id.dlg_phone_alrt_txv_msg:
                if(customAlertConfirmationInterface!=null)
                {
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
                dismiss();
                break;

            case R.id.dlg_phone_alrt_imv_cross:
                if(customAlertConfirmationInterface!=null)
                {
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
                break;

            // Gives the same outcome as the cross, so the caller cannot tell these two apart.
            case R.id.dlg_phone_alrt_btn_back:
                if(customAlertConfirmationInterface!=null)
                {
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
                break;

        }

    }

}
