/*
 * Feeds an AdapterView with the names of rejected items, one platform simple_list_item_1 row each,
 * reading straight from the list it was given.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the rejected items dialog: one item name per row.
 */
public class RejectedItemsDlgAdapter extends BaseAdapter {

    private List<String> lstRejectedItems;
    private LayoutInflater layoutInflater;

    public RejectedItemsDlgAdapter(Context context, List<String> lstRejectedItems) {
        // The list is kept by reference, so later changes to it appear after notifyDataSetChanged;
        // it must not be null.
        this.lstRejectedItems = lstRejectedItems;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lstRejectedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return lstRejectedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(lstRejectedItems.get(position));
        return convertView;
    }
}
