/*
 * Backs a list or grid with plain text rows. Each item, of any type, is shown through
 * String.valueOf in one TextView of a shared row layout, and rows are recycled when the framework
 * supplies a convertView.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;

import java.util.List;

/** The lines of what a subscription gives, each with a tick. */
public class SubscribeTextAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;

    public SubscribeTextAdapter(Context context, List items) {
        // The list reference is stored, not copied, so later changes to it appear after
        // notifyDataSetChanged.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is replaced; a null item shows as
        // "null".
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adpter_subscribe_text_list_items_2, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.adptr_subscribe_text_txv)).setText(String.valueOf(items.get(position)));
        return convertView;
    }
}
