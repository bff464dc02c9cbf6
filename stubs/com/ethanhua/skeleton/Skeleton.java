/*
 * Stand-in for Skeleton of the skeleton library (com.ethanhua.skeleton), which no registry serves.
 * Skeleton.bind(view) starts a ViewSkeletonScreen for that view.
 */
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
