/*
 * Asks the user to update the app. The yes button is always shown, and the no button appears only
 * when the update is optional. Each button reports to an optional callback and then dismisses.
 * onCreate inflates the layout and calls bindViews, which sets the no button's visibility from the
 * flag passed to the constructor.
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
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

import java.util.Objects;

public class AppUpdateAlertDialog extends Dialog implements View.OnClickListener {

    private CustomAlertConfirmationInterface customAlertConfirmationInterface;
    /**
     * When true, the no button is removed, so yes is the only answer the layout offers.
     */
    private boolean isForcefullyUpdateActive;


    public AppUpdateAlertDialog(@NonNull Context context,boolean isForcefullyUpdateActive, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        super(context);
        this.customAlertConfirmationInterface = customAlertConfirmationInterface;
        this.isForcefullyUpdateActive = isForcefullyUpdateActive;

    }

    private void bindViews() {


        Button btnNo = findViewById(R.id.app_update_btn_no);
        Button btnYes = findViewById(R.id.app_update_btn_yes);


        // GONE takes the button out of the layout entirely instead of leaving an empty gap.
        // Because a GONE view gets no taps, the listener still attached below cannot fire.
        if (!isForcefullyUpdateActive) { //in case no update mandatory show cancel button
            btnNo.setVisibility(View.VISIBLE);
        } else {
            btnNo.setVisibility(View.GONE);
        }

        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            // Yes reports positive and closes the dialog. A null callback is skipped.
            case R.id.app_update_btn_yes: {

                if (customAlertConfirmationInterface != null) {
                    customAlertConfirmationInterface.callConfirmationDialogPositive();
                }
                dismiss();
            }
            break;

            // No reports negative and is reachable only when the update is optional.
            case R.id.app_update_btn_no: {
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
        // The title feature is requested before content is set, and bindViews runs last, once the
        // button views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_app_update);
        DialogHelper.setWindowBackground(0, Objects.requireNonNull(getWindow()));

        bindViews();


    }


}
