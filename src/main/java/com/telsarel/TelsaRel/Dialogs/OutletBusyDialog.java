/*
 * Tells the user that an outlet is not taking orders. The title is always the app name, and the
 * message is the busy string or the closed string, depending on the flag. onCreate inflates the
 * layout and calls bindViews, which fills both text views. The single OK target dismisses the
 * dialog without notifying anyone.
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

public class OutletBusyDialog extends Dialog implements View.OnClickListener {


    private String strOutletName;
    private Context mContext;
    /**
     * true selects the busy message, false selects the closed message.
     */
    private boolean isBusy;

    public OutletBusyDialog(@NonNull Context mContext, String strOutletName, boolean isBusy) {
        super(mContext);
        this.strOutletName = strOutletName;
        this.mContext = mContext;
        this.isBusy = isBusy;
    }

    private void bindViews() {


        TextView txv_Title = findViewById(R.id.dlg_outletbusy_txv_title);
        TextView txv_Timing = findViewById(R.id.dlg_outletbusy_txv_nt_acepting);


        String message;
        // The message is picked from string resources, so its text follows the device locale.
        if (isBusy)
            message = mContext.getString(R.string.busyoutlet_dialog_nt_acepting_busy);
        else
            message = mContext.getString(R.string.busyoutlet_dialog_nt_acepting_closed);


        // The title comes from the app_name resource, so it is the same for every outlet.
        txv_Title.setText(getContext().getString(R.string.app_name));
        txv_Timing.setText(message);

        // The OK RelativeLayout is the only tap target the dialog registers.
        RelativeLayout rl_ok = findViewById(R.id.dlg_outletbusy_rl_okay);
        rl_ok.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing the dialog is the only effect of OK.
            case R.id.dlg_outletbusy_rl_okay: {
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
        setContentView(R.layout.dlg_outlet_busy);
        DialogHelper.setWindowBackground(0, Objects.requireNonNull(getWindow()));


        bindViews();


    }


}
