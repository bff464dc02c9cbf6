/*
 * Lets a subclass supply an expandable list's children through getRealChildView and
 * getRealChildrenCount. The two child methods of BaseExpandableListAdapter are final here and only
 * forward to them, so the list gets its children through this one path.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.Help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/** Adapter for AnimatedExpandableListView: subclasses give the children through the getReal* methods. */
public abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

    public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    public abstract int getRealChildrenCount(int groupPosition);

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Final, so a subclass cannot override it around getRealChildView; every argument passes
        // through unchanged.
        return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return getRealChildrenCount(groupPosition);
    }
}
