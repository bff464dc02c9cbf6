/*
 * Stand-in for SwipeLayout of the swipe-layout library (com.zerobranch.layout), served by no
 * registry the build uses. Its last child is the row, the children below it the side views:
 * swiping the row in the current direction (1: to the left, 2: to the right) reveals them at
 * the edge it uncovers, and the listener hears when the row opens and closes.
 */
package com.zerobranch.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public interface SwipeActionsListener {
        void onOpen(int direction, boolean isContinuous);

        void onClose();
    }

    private final int touchSlop;
    private int currentDirection = 1;
    private SwipeActionsListener listener;
    private boolean isOpen;
    private boolean isDragging;
    private float downX;
    private float startTranslation;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentDirection(int direction) {
        currentDirection = direction;
        requestLayout();
    }

    public void setOnActionsListener(SwipeActionsListener listener) {
        this.listener = listener;
    }

    private View row() {
        return getChildAt(getChildCount() - 1);
    }

    /** How far the row moves to open: the width of the side view, or a third of the row. */
    private int revealWidth() {
        return getChildCount() > 1 && getChildAt(0).getWidth() < getWidth() ? getChildAt(0).getWidth() : getWidth() / 3;
    }

    /** Puts the side views at the edge the swipe uncovers: the right one for a left swipe, the left one for a right swipe. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View side = getChildAt(i);
            int x = currentDirection == 2 ? getPaddingLeft() : getWidth() - getPaddingRight() - side.getWidth();
            side.offsetLeftAndRight(x - side.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startTranslation = row().getTranslationX();
            isDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            isDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return isDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        int sign = currentDirection == 2 ? 1 : -1;
        float dx = startTranslation + ev.getX() - downX;
        float moved = Math.max(0, Math.min(revealWidth(), dx * sign));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = row().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                row().setTranslationX(moved * sign);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                setOpen(moved > revealWidth() / 2f);
                return true;
        }
        return false;
    }

    private void setOpen(boolean open) {
        int sign = currentDirection == 2 ? 1 : -1;
        row().animate().translationX(open ? sign * revealWidth() : 0).start();
        if (open != isOpen) {
            isOpen = open;
            if (listener != null) {
                if (open) {
                    listener.onOpen(currentDirection, false);
                } else {
                    listener.onClose();
                }
            }
        }
    }
}
