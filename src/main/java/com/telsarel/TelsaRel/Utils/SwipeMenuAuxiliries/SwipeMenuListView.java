package com.telsarel.TelsaRel.Utils.SwipeMenuAuxiliries;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The cart's item list. No swipe menu is set up by its user, so it behaves as a plain ListView. */
public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
