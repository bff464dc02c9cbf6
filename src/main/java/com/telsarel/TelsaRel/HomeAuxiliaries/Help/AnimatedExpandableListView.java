/*
 * Opens or closes a group of the expandable list after starting a fade of the whole view from 60%
 * to full opacity over 200 ms.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.Help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;

/** An ExpandableListView whose groups can open and close with a short fade. */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Fade length in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        fade();
        // Returns expandGroup's own result; the fade runs whether or not the group's state
        // changes.
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        fade();
        return collapseGroup(groupPos);
    }

    private void fade() {
        AlphaAnimation animation = new AlphaAnimation(0.6f, 1f);
        animation.setDuration(ANIMATION_DURATION);
        startAnimation(animation);
    }
}
