/*
 * Shows a small confirmation dialog with a close icon and an OK button, and reports only the OK
 * choice to the listener given at construction. Layout and click wiring happen in onCreate, so the
 * views exist only once the dialog is shown, not as soon as the constructor returns.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription.WebServices;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;

import java.util.Objects;

public class GetFreeSubscriptionDialog extends Dialog implements View.OnClickListener {

    CustomAlertConfirmationInterface confirmationListener;

    public GetFreeSubscriptionDialog(@NonNull Context context, CustomAlertConfirmationInterface confirmationListener) {
        super(context);
        this.confirmationListener = confirmationListener;
    }


    /**
     * Must run after setContentView in onCreate, since findViewById only finds views in the
     * content that has been set on the dialog.
     */
    private void bindViews() {
        ImageView imvCross = findViewById(R.id.dlg_free_subscription_imv_cross);
        Button btnOk = findViewById(R.id.dlg_free_subscription_btn_ok);

        imvCross.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * This scales by density. With density 1.5, 4 dp gives 6 px.
     */
    public int dpToPx(Context c, int dp) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_free_subscription_imv_cross: {
                dismiss();
            }
            break;

            // The positive callback runs before dismiss, so the listener can act while the dialog
            // is still showing. The close icon dismisses without calling the listener at all.
            case R.id.dlg_free_subscription_btn_ok: {

                confirmationListener.callConfirmationDialogPositive();
                dismiss();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dlg_get_free_subscription);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews();
    }
}
