/*
 * Holds at most one dialog at a time. Each start stops any earlier one first, and stop is safe to
 * repeat.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;

/**
 * Loading indicator: callers create it without a context, then start it over an activity with a
 * spinning image and a message, and stop it when their request returns.
 */
public class ProgressDilogue {

    private Dialog dialog;

    public void startiOSLoader(Context context, int drawableId, String message, boolean cancelable) {
        // Stopping first makes a second start replace the shown loader instead of stacking a
        // second dialog.
        stopiOSLoader();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);

        ImageView imvLoader = dialog.findViewById(R.id.dlg_progress_imv_loader);
        imvLoader.setImageResource(drawableId);
        // Turns about the image's own centre (0.5 of its width and height), one full turn per
        // second, repeating until the dialog goes away.
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        imvLoader.startAnimation(rotation);
        ((TextView) dialog.findViewById(R.id.dlg_progress_txv_message)).setText(message);

        dialog.show();
    }

    public void stopiOSLoader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next stop or start begins fresh.
        dialog = null;
    }
}
