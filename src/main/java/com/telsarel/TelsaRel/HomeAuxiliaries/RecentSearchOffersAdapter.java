/*
 * Shows recent search strings as rows, with each word's first letter upper-cased, beside a delete
 * area. Taps on the text fire event 2 and taps on the delete area fire event 1, each with the row
 * position, through the IAdapterCallback given at construction. This is the reverse of
 * NotificationListAdapter's numbering.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;

import java.util.List;

public class RecentSearchOffersAdapter extends BaseAdapter {

    /**
     * Stored as passed; getCount and getView read it directly.
     */
    List<String> searches;
    LayoutInflater inflater;
    IAdapterCallback callback;


    public RecentSearchOffersAdapter(Context context, List<String> searches, IAdapterCallback callback) {
        this.searches = searches;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        View rowView = convertview;
        final ViewHolder holder;

        if (null == convertview) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.adpter_recent_searches, null);

            holder.searchText = rowView.findViewById(R.id.adptr_autocmplt_seatch_txv_name);
            holder.deleteLayout = rowView.findViewById(R.id.adptr_recent_search_rl_delete);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // Skips the text for a null or empty list and leaves the row's previous text in place.
        if (searches != null && searches.size() > 0) {
            try {
                StringBuilder builder = new StringBuilder();
                String seatch = searches.get(position);

                // Splits on single spaces, upper-cases the first character of each piece with the
                // default locale, and appends a space after every word, so "cheap pizza" becomes
                // "Cheap Pizza " with a trailing space. A double space gives an empty piece whose
                // substring(0, 1) throws, and the catch then shows the original string unchanged.
                for (String s : seatch.split(" ")) {
                    String cap = s.substring(0, 1).toUpperCase() + s.substring(1);
                    builder.append(cap + " ");
                }
                holder.searchText.setText(builder.toString());
            }catch (Exception e){
                holder.searchText.setText(searches.get(position));
                e.printStackTrace();
            }
        }


        // Both listeners are replaced on each bind and capture the position of the current
        // binding.
        holder.searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onAdapterEventFired(2, position);
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onAdapterEventFired(1, position);
            }
        });


        return rowView;
    }

    public static class ViewHolder {
        TextView searchText;
        RelativeLayout deleteLayout;
    }

}
