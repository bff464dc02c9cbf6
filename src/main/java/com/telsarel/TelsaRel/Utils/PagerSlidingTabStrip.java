/*
 * Builds one tab per page title when setViewPager runs, and a tap on a tab moves the pager to that
 * page. The listener it adds to the pager updates the current index, scrolls that tab's left edge
 * to the start of the strip, redraws, and then forwards each event to the listener given to
 * setOnPageChangeListener. onDraw paints a bar in the text colour under the current tab. The tabs
 * show the adapter's count and titles as of the setViewPager call.
 */
package com.telsarel.TelsaRel.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of tabs for a ViewPager, one per page title; a tap opens that page and a line marks the
 * current one. The page listener set here hears the pager's page changes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Sole child of the scroll view. Tabs are added in page order, so child index equals page
     * position, which onPageSelected and onDraw rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    /**
     * Read at each event, so it can be set before or after setViewPager; while null, events are
     * not forwarded.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int textColor = 0xFF000000;
    private int currentPosition;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the visible width, so a few weighted tabs fill the
        // strip instead of bunching at the start.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator bar would never be
        // painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(textColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Set before invalidate so the redraw puts the bar under the newly selected tab.
                currentPosition = position;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft(), 0);
                }
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Taken from the pager so the bar starts under the page already shown, not under tab 0.
        currentPosition = pager.getCurrentItem();
        tabsContainer.removeAllViews();
        // A pager with no adapter gets no tabs, and onDraw then finds no child and draws no bar.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // 12dp of side padding: at density 2.0 this is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setTextColor(textColor);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row evenly: three tabs in a 900 px strip get 300
            // px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
        // The paint follows the text colour so the bar always matches the tab labels.
        indicatorPaint.setColor(color);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null for a position with no tab, and then no bar is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // The bar is 3dp tall along the bottom edge, from the tab's left to its right: at
            // density 2.0 and a height of 96 px it fills rows 90 to 96.
            float h = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
