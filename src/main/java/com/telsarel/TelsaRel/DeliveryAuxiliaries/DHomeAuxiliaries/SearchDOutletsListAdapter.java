/*
 * Shows a list of plain strings in search suggestion rows, recycling row views through a tag-held
 * ViewHolder. getView sets only the name text for each row. A selected index can be stored and
 * logged through setSelectedIndex.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries;

import android.content.Context;
import com.telsarel.TelsaRel.Utils.ViewHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;

import java.util.List;

public class SearchDOutletsListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<String> items;
    int selectedIndex;

    public static class ViewHolder {

        TextView name;
    }

    public SearchDOutletsListAdapter(Context context, List<String> items) {

        this.items = items;
        // -1 means no row has been selected yet.
        selectedIndex = -1;

        //Getting Instance For Layout Inflater
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            //Get Layout From XML For Rows
            convertView = inflater.inflate(R.layout.adpter_autocmplt_search_location_info, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.adptr_autocmplt_seatch_txv_name);
            TextView address = (TextView) convertView.findViewById(R.id.adptr_autocmplt_seatch_txv_address);
            TextView distance = (TextView) convertView.findViewById(R.id.adptr_autocmplt_seatch_txv_distance);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set only when the list has entries, and any failure while reading an item is
        // caught and printed instead of thrown.
        if (items != null && items.size() > 0) {
            try {

                holder.name.setText(items.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    public void setSelectedIndex(int ind) {

        // The index is only stored and passed to ViewHelper.logIndex; getView does not read it.
        selectedIndex = ind;

        ViewHelper.logIndex(new StringBuilder("getViewS: "), selectedIndex, "sdadsfasd");
    }
}
