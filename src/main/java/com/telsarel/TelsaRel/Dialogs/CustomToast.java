/*
 * Shows a message in a custom toast layout, centered and shifted vertically by AppConfig's
 * marginToast. The context must be an Activity, because it is cast to look up the toast container.
 * Any exception along the way is printed, and then no toast appears.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

public class CustomToast {


    // duration : 1 -> long, anything else -> short
    public static void showToastMessage (final Context context, String message, int duration, int type) {
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.toast_custom,
                    (ViewGroup) ((Activity)context).findViewById(R.id.toast_container));

            // Types 0 and 1 both get the rounded background; any other type keeps the layout's own
            // background.
            if (type == 0) {
                layout.setBackgroundResource(R.drawable.round_edit_text);
            } else if (type == 1) {
                layout.setBackgroundResource(R.drawable.round_edit_text);
            }

            TextView txvMessage = (TextView) layout.findViewById(R.id.toast_txv_message);

            txvMessage.setText(message);

            Toast toast = new Toast(context);
            // Zero horizontal offset; the vertical offset from the center comes from AppConfig.
            toast.setGravity(Gravity.CENTER, 0, AppConfig.getInstance().marginToast);
            toast.setDuration(duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
