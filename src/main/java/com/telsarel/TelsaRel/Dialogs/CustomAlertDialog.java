/*
 * A dialog built entirely in the constructor, so it is ready once shown. Both buttons share one
 * click handler, which tells them apart by view id.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

/**
 * Alert with an optional title, a message, a positive button and, when asked for, a negative one.
 * A null button text falls back to OK / Cancel. Either button dismisses the dialog, then tells the
 * listener, when there is one.
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; then a click only dismisses the dialog.
     */
    private final CustomAlertConfirmationInterface listener;

    public CustomAlertDialog(Context context, String title, String message, String positive, String negative,
                             boolean hasNegative, CustomAlertConfirmationInterface listener) {
        super(context);
        this.listener = listener;
        // Must come before setContentView, because Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_custom_alert);
        // The window background is made transparent so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txvTitle = findViewById(R.id.dlg_custom_alert_txv_title);
        Button btnPositive = findViewById(R.id.dlg_custom_alert_btn_positive);
        Button btnNegative = findViewById(R.id.dlg_custom_alert_btn_negative);

        // A null or empty title hides the title view entirely instead of leaving a blank row.
        if (title == null || title.isEmpty()) {
            txvTitle.setVisibility(View.GONE);
        } else {
            txvTitle.setText(title);
        }
        ((TextView) findViewById(R.id.dlg_custom_alert_txv_message)).setText(message);
        btnPositive.setText(positive != null ? positive : context.getString(android.R.string.ok));
        // The negative text is set even when the button is hidden, so hasNegative alone decides
        // whether it appears.
        btnNegative.setText(negative != null ? negative : context.getString(android.R.string.cancel));
        btnNegative.setVisibility(hasNegative ? View.VISIBLE : View.GONE);

        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling the listener, so the alert is already closing when the callback
        // runs, for example if it shows another dialog.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.dlg_custom_alert_btn_positive) {
            listener.callConfirmationDialogPositive();
        } else {
            listener.callConfirmationDialogNegative();
        }
    }
}
