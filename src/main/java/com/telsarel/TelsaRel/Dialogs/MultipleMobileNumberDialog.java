/*
 * Nothing is built until onCreate. There the numbers fill a plain list in their given order, so a
 * row's position is also its index in the list passed in. Both a row tap and the cross report to
 * the callback, if there is one, and then close the dialog.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.CustomAlertMultipleMobileInterface;

import java.util.ArrayList;

/**
 * Lists the phone numbers to call; tapping one gives its index to the positive callback, the cross
 * calls the negative one. Either closes the dialog.
 */
public class MultipleMobileNumberDialog extends Dialog {

    private final ArrayList<String> phoneNumbers;
    /**
     * May be null; then taps only close the dialog.
     */
    private final CustomAlertMultipleMobileInterface callback;

    public MultipleMobileNumberDialog(@NonNull Context context, ArrayList<String> phoneNumbers, CustomAlertMultipleMobileInterface callback) {
        super(context);
        this.phoneNumbers = phoneNumbers;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_multiple_mobile_number);
        // The window background is made transparent so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView lsvNumbers = findViewById(R.id.dlg_multiple_mobile_lsv);
        // Each row is one number shown with the platform's single-line item layout.
        lsvNumbers.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, phoneNumbers));
        lsvNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // Passes the row's index, not the number: tapping the second number gives 1.
                    // Unlike the alert dialogs, the callback runs before dismiss.
                    callback.callConfirmationDialogPositive(position);
                }
                dismiss();
            }
        });
        findViewById(R.id.dlg_multiple_mobile_imv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The cross is the only way to reach the negative callback; dismissing by
                    // other means does not call it.
                    callback.callConfirmationDialogNegative();
                }
                dismiss();
            }
        });
    }
}
