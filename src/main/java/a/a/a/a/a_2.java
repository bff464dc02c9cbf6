package a.a.a.a;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** The app's own helper code that the compiler outlined from its alert dialogs. */
public class a_2 {

    /** The dialog window's background in the given colour (0: transparent). */
    public static void z(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
