/*
 * Shows an information dialog about a menu item's timing with a single OK target that dismisses
 * it. There is no callback. The constructor stores the strings and the context. onCreate inflates
 * the layout and calls bindViews, which chooses which text views to fill and which to hide based
 * on strTime1.
 */
package com.telsarel.TelsaRel.Dialogs;

import com.telsarel.TelsaRel.Utils.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;

import java.util.Objects;

public class MenuItemTimmingDialog extends Dialog implements View.OnClickListener {


    /**
     * A non-empty strTime1 selects the timed variant of the layout. Otherwise the dialog falls
     * back to the "today" message.
     */
    private String strTime1, strTime2;
    private Context mContext;

    public MenuItemTimmingDialog(@NonNull Context mContext, String strTime1, String strTime2) {
        super(mContext);
        this.strTime1 = strTime1;
        this.strTime2 = strTime2;
        this.mContext = mContext;
    }

    private void bindViews() {


        TextView txv_Time0 = findViewById(R.id.dlg_menutimming_txv_time_0);
        TextView txv_Time1 = findViewById(R.id.dlg_menutimming_txv_time_1);
        TextView txv_Time2 = findViewById(R.id.dlg_menutimming_txv_time_2);

        // In the first case, a value such as "10:00 - 14:00" goes into txv_Time1, txv_Time2 is
        // hidden, and txv_Time0 keeps its layout text. When strTime1 is null or "", txv_Time0
        // shows the today string and both other views are hidden.
        if (strTime1 != null && strTime1.length() > 0) {
            txv_Time1.setText(strTime1);
            txv_Time2.setVisibility(View.GONE);
        } else {
            // mContext resolves the string resource, which is why the constructor keeps the
            // context.
            txv_Time0.setText(mContext.getString(R.string.menutimming_dialog_timing_today));
            txv_Time1.setVisibility(View.GONE);
            txv_Time2.setVisibility(View.GONE);
        }

        RelativeLayout rl_ok = findViewById(R.id.dlg_menutimming_rl_okay);
        rl_ok.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // OK only dismisses, and nothing is reported back to the caller.
            case R.id.dlg_menutimming_rl_okay: {
                dismiss();
            }
            break;

        }// end of switch

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be inflated before bindViews looks up its views.
        setContentView(R.layout.dlg_menu_timing);
        DialogHelper.setWindowBackground(0, Objects.requireNonNull(getWindow()));


        bindViews();


    }


}
