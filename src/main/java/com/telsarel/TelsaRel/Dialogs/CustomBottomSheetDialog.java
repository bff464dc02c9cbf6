/*
 * The sheet's own layout holds a frame, and the caller's view is added into it above the buttons.
 * One click handler serves both buttons and tells them apart by id.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

/**
 * Bottom sheet that shows the caller's content view above a positive button and, when asked for,
 * a negative one. Either button dismisses the sheet, then tells the listener.
 */
public class CustomBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {

    private final CustomAlertConfirmationInterface listener;

    public CustomBottomSheetDialog(Context context, String positive, String negative, boolean hasNegative,
                                   CustomAlertConfirmationInterface listener, RelativeLayout content) {
        super(context);
        this.listener = listener;
        // The sheet layout must be set before the frame is looked up. The content view must not
        // already have a parent, or addView throws.
        setContentView(R.layout.dlg_custom_bottom_sheet);

        ((FrameLayout) findViewById(R.id.dlg_bottom_sheet_frm_content)).addView(content);
        Button btnPositive = findViewById(R.id.dlg_bottom_sheet_btn_positive);
        Button btnNegative = findViewById(R.id.dlg_bottom_sheet_btn_negative);
        // Unlike the alert dialog, there is no fallback text: a null text leaves the button blank.
        btnPositive.setText(positive);
        btnNegative.setText(negative);
        btnNegative.setVisibility(hasNegative ? View.VISIBLE : View.GONE);

        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then tells the listener, if there is one, which button was pressed.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.dlg_bottom_sheet_btn_positive) {
            listener.callConfirmationDialogPositive();
        } else {
            listener.callConfirmationDialogNegative();
        }
    }
}
