/*
 * Adapter for a list of reason strings drawn with the platform single-choice row, where at most
 * one row shows as checked. The caller picks the row with setPosition and then refreshes the list.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Unsubscribe reasons as single-choice rows; the row at the position given by setPosition is
 * checked once the caller calls notifyDataSetChanged.
 */
public class UnSubReasonAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items;
    /**
     * -1 matches no position, so no row is checked until setPosition is called.
     */
    private int selectedPosition = -1;

    public UnSubReasonAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the single-choice layout's root is a
        // CheckedTextView, which the cast below relies on.
        if (convertView == null)
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        CheckedTextView txvReason = (CheckedTextView) convertView;
        txvReason.setText(items.get(position));
        // Set on every bind so a recycled row does not keep an earlier check mark.
        txvReason.setChecked(position == selectedPosition);
        return convertView;
    }
}
