/*
 * Stand-in for RtlViewPager (com.duolingo.open.rtlviewpager), which no registry serves. The app
 * uses it only as a ViewPager, so it is one.
 */
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
