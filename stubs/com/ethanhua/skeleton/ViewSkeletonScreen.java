/*
 * Stand-in for ViewSkeletonScreen of the skeleton library (com.ethanhua.skeleton), which no
 * registry serves. show() puts the given skeleton layout in the bound view's place in its parent;
 * hide() puts the bound view back. The shimmer (color, angle, duration) is not drawn.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen {

    private final View actualView;
    private final int layoutRes;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutRes = builder.layoutRes;
    }

    public void show() {
        swap(actualView, skeletonView());
    }

    public void hide() {
        if (skeletonView != null) {
            swap(skeletonView, actualView);
        }
    }

    private View skeletonView() {
        if (skeletonView == null) {
            ViewGroup parent = (ViewGroup) actualView.getParent();
            skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        }
        return skeletonView;
    }

    private static void swap(View from, View to) {
        ViewGroup parent = (ViewGroup) from.getParent();
        if (parent == null || to.getParent() != null) {
            return;
        }
        int index = parent.indexOfChild(from);
        ViewGroup.LayoutParams params = from.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(to, index, params);
    }

    public static class Builder {
        private final View view;
        /**
         * Stays 0 unless load is called, while the library's builder starts from its own default
         * skeleton layout.
         */
        private int layoutRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder color(int colorRes) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
