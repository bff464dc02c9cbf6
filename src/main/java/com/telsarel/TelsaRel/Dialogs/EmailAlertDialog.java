/*
 * Shows a dialog for editing the user's email address, pre-filled from the current user record.
 * Tapping save copies the typed text into the shared profile model held by AppConfig, tells the
 * listener through its positive callback, and closes. Tapping cancel only closes, with no
 * callback. Views are looked up in bindViews, which onCreate runs after the layout is set.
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

import java.util.Objects;

public class EmailAlertDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    private EditText edtField;
    ImageView cancelImageView;

    public EmailAlertDialog(@NonNull Context context, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        mContext = context;
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
    }


    /**
     * Both ids are matched against the clicked view, so one listener serves the save button and
     * the cancel image.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_email_alrt_btn_save:
                // Only the profile model's email field is written here; the user record that
                // pre-filled the field is left untouched.
                AppConfig.getInstance().dModel_profile.strUserEmail = edtField.getText().toString();

                if (customAlertConfirmationInterface != null)
                    customAlertConfirmationInterface.callConfirmationDialogPositive();

                dismiss();
                break;

            case R.id.dlg_email_alrt_btn_cancel:

                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_email_alert);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews();
    }

    private void bindViews() {
        edtField = (EditText) findViewById(R.id.dlg_email_alrt_edt_field);
        cancelImageView = (ImageView) findViewById(R.id.dlg_email_alrt_btn_cancel);
        View btnSave = (Button) findViewById(R.id.dlg_email_alrt_btn_save);
        edtField.setText(AppConfig.getInstance().mUser.getmEmail());
        try{
            // Moving the cursor to the end of the pre-filled text lets the user append or delete
            // from the end straight away.
            edtField.setSelection(edtField.getText().length());
        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
        }

        btnSave.setOnClickListener(this);
        cancelImageView.setOnClickListener(this);
    }

}
