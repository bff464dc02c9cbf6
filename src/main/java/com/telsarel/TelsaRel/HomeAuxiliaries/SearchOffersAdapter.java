/*
 * Backs a list of suggestion strings for a search field, showing each with the first letter of
 * every space-separated word upper-cased. Rows are reused through a holder stored as the view's
 * tag.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;

import java.util.List;

public class SearchOffersAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<String> items;
    /**
     * Starts at -1, meaning no selection; only setSelectedIndex changes it.
     */
    int selectedIndex;

    public SearchOffersAdapter(Context context, List<String> items) {
        this.items = items;
        selectedIndex = -1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the string at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup Parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise its holder comes
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adpter_autocmplt_search_location_info, null);

            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.adptr_autocmplt_seatch_txv_name);
            TextView txv_address = convertView.findViewById(R.id.adptr_autocmplt_seatch_txv_address);
            TextView txv_distance = convertView.findViewById(R.id.adptr_autocmplt_seatch_txv_distance);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items != null && items.size() > 0) {
            try {
                String temp = items.get(position);
                StringBuilder tempString = new StringBuilder();
                // Example: "new york" becomes "New York ", with a trailing space after every word.
                for (String s : temp.split(" ")) {
                    String s1 = s.substring(0, 1).toUpperCase();
                    String s2 = s.substring(1);
                    tempString.append(s1 + s2 + " ");
                }

                holder.nameText.setText(tempString.toString());
            } catch (Exception e) {
                holder.nameText.setText(items.get(position));
                e.printStackTrace();
            }
        }
        return convertView;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        Log.e("sdadsfasd", "getViewS: " + selectedIndex);
    }

    public static class ViewHolder {
        TextView nameText;
    }
}
