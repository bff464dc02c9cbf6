package com.telsarel.TelsaRel.Utils;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;

/** The app's own helper code that the compiler outlined from its adapters and dialogs. */
public class ViewHelper {

    /** dp to px for the screen's density dpi against the base density. */
    public static int dpToPx(float dpi, float baseDensity, int dp) {
        return (int) (dp * (dpi / baseDensity));
    }

    /** The dialog's own dim: the window background in the given colour. */
    public static void setWindowBackground(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void logIndex(StringBuilder sb, int index, String tag) {
        sb.append(index);
        Log.d(tag, sb.toString());
    }
}
