package com.telsarel.TelsaRel.Utils;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** The app's own helper code that the compiler outlined from its alert dialogs. */
public class DialogHelper {

    /** The dialog window's background in the given colour (0: transparent). */
    public static void setWindowBackground(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
