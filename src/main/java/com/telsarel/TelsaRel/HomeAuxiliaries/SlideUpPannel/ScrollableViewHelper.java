/*
 * Estimates in pixels how far a ScrollView, ListView or RecyclerView has scrolled from its top
 * when isSlidingUp is true. When it is false, it estimates how far the content reaches below the
 * bottom edge. A null view, an empty or adapterless list, or any other view type yields 0. For
 * lists, the rows outside the visible ones are counted as if each had the height of one visible
 * row.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.SlideUpPannel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollableViewHelper {
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView == null) {
            return 0;
        }

        if (scrollableView instanceof ScrollView) {
            if (isSlidingUp) {
                return scrollableView.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) scrollableView;
                View child = scrollView.getChildAt(0);
                // Pixels left below the viewport: child bottom 2000, view height 800 and scrollY
                // 500 give 2000 - 1300 = 700.
                return (child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
            }
        } else if (scrollableView instanceof ListView) {
            final ListView listView = (ListView) scrollableView;

            if (listView.getChildCount() == 0) {
                return 0;
            }

            int firstVisiblePosition = listView.getFirstVisiblePosition();

            if(listView.getAdapter()==null) return 0;

            if (isSlidingUp) {
                View child = listView.getChildAt(0);
                // Counts the rows above at this row's height, plus the part of this row scrolled
                // off. Position 3, height 100 and top -20 give 300 + 20 = 320.
                return (firstVisiblePosition * child.getHeight()) - child.getTop();
            } else {
                View child = listView.getChildAt(listView.getChildCount() - 1);
                // Counts the rows after the last visible one at its height, plus how far it
                // reaches past the list bottom. 20 items, last visible 9, height 100, child bottom
                // 950 and list bottom 900 give 1000 + 50 = 1050.
                return ((listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * child.getHeight() + child.getBottom()) - listView.getBottom();
            }
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            if (recyclerView.getChildCount() == 0) {
                return 0;
            }

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if(recyclerView.getAdapter()==null) return 0;
            if (isSlidingUp) {
                View child = recyclerView.getChildAt(0);
                // Same estimate as for ListView, but decorated sizes include item decorations in
                // the row height and offsets.
                return (recyclerView.getChildLayoutPosition(child) * layoutManager.getDecoratedMeasuredHeight(child)) - layoutManager.getDecoratedTop(child);
            } else {
                View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                return ((recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(child) - 1) * layoutManager.getDecoratedMeasuredHeight(child) + layoutManager.getDecoratedBottom(child)) - recyclerView.getBottom();
            }
        }
        return 0;
    }
}
