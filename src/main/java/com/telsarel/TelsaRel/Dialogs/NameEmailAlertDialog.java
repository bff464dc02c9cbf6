/*
 * Edits either the user's email or the user's name in one dialog, chosen by the isEmailDialog
 * flag. bindViews fills the title, hints and field from AppConfig's mUser. On save, the edited
 * text goes into AppConfig's dModel_profile rather than back into mUser, then the positive
 * callback fires and the dialog closes. Closing with the cross fires the negative callback and
 * stores nothing.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

public class NameEmailAlertDialog extends Dialog implements View.OnClickListener {

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    /**
     * Fixed at construction. It picks the email or name texts in bindViews and the profile field
     * that onClick writes.
     */
    private boolean isEmailDialog;
    private Context mContext;

    private EditText edtField;

    public NameEmailAlertDialog(@NonNull Context context, boolean isEmailDialog, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.mContext=context;
        this.isEmailDialog = isEmailDialog;
        this.customAlertConfirmationInterface=customAlertConfirmationInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_name_email_alert);

        // A transparent window background means only the layout's own drawing shows, not the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews();

    }

    private void bindViews() {

        TextView txv_title = findViewById(R.id.dlg_name_email_alrt_title);
        TextView txv_top_hint = findViewById(R.id.dlg_name_email_alrt_txv_top_hint);
        TextView txv_bottom_hint = findViewById(R.id.dlg_name_email_alrt_txv_bottom_hint);

        edtField = findViewById(R.id.dlg_name_email_alrt_edt_field);

        ImageView imv_cross = findViewById(R.id.dlg_name_email_alrt_imv_cross);

        Button btn_save = findViewById(R.id.dlg_name_email_alrt_btn_save);


        if(isEmailDialog) {
            txv_title.setText(getContext().getString(R.string.dlg_name_email_title_email));
            txv_top_hint.setText(getContext().getString(R.string.dlg_name_email_hint_email));
            txv_bottom_hint.setText(getContext().getString(R.string.dlg_name_email_hint2_email));

            // Only the email variant changes the input type; the name variant keeps whatever the
            // layout declares.
            edtField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            edtField.setText(AppConfig.getInstance().mUser.getmEmail());
        }
        else
        {
            edtField.setText(AppConfig.getInstance().mUser.getmName());
        }
        // Places the cursor after the prefilled text, for example after the 12th character of a
        // 12-character email. A failure here is only logged and the dialog still opens.
        try {
            edtField.setSelection(edtField.getText().length());
        }
        catch (IndexOutOfBoundsException ex)
        {
            ex.printStackTrace();
        }
        imv_cross.setOnClickListener(this);
        btn_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.dlg_name_email_alrt_imv_cross:
                if(customAlertConfirmationInterface!=null)
                {
                    customAlertConfirmationInterface.callConfirmationDialogNegative();
                }
                dismiss();
                break;

            case R.id.dlg_name_email_alrt_btn_save:

                // Stores the raw text as typed, with no trimming or format check, so an empty
                // field stores an empty string.
                if(isEmailDialog)
                {
                    AppConfig.getInstance().dModel_profile.strUserEmail = edtField.getText().toString();
                }
                else
                {
                    AppConfig.getInstance().dModel_profile.strUserName = edtField.getText().toString();
                }
                // The callback runs before dismiss, so its handler sees the value already written
                // to dModel_profile.
                if(customAlertConfirmationInterface!=null)
                {
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
                dismiss();
                break;
        }

    }

}
