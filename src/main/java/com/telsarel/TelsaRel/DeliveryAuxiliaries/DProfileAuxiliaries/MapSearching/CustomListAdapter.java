/*
 * An ArrayAdapter over location strings that shows each one in an inflated row and narrows the
 * list by case-insensitive prefix matching. On its first run the filter copies the current list
 * into dataListAllItems and matches every later prefix against that copy. dataList holds the rows
 * now shown, and getCount, getItem and getView all read it. performFiltering runs on the Filter's
 * worker thread. publishResults runs on the UI thread, swaps dataList for the result and notifies
 * the view.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries.MapSearching;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telsarel.TelsaRel.R;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends ArrayAdapter{

    private Context mContext;
    private int itemLayout;

    private List<String> dataList; //Current list of filtered locations
    private List<String> dataListAllItems; //Complete list of locations

    private ListFilter listFilter = new ListFilter();

    public CustomListAdapter(Context applicationContext, int listItemLayout, List<String> list){
        super(applicationContext, listItemLayout, list);
        // The caller's list is held by reference until the first filter run takes its own snapshot
        // of it.
        dataList = list;
        mContext = applicationContext;
        itemLayout = listItemLayout;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    @NonNull
    public Filter getFilter() {
        return listFilter;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = convertView;
        // A recycled row passed in by the list is reused, and a new row is inflated only when
        // there is none.
        if (view == null) {
            view = inflater.inflate(itemLayout, parent, false);
        }

        // The row layout must contain a TextView with this id, or findViewById returns null and
        // setText throws.
        TextView address = view.findViewById(R.id.frg_location_lstitem_txv_address);
        address.setText(getItem(position));
        return view;
    }

    @Override
    public String getItem(int position) {
        Log.d("CustomListAdapter", dataList.get(position));
        return dataList.get(position);
    }

    public class ListFilter extends Filter {

        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The full list is captured lazily, so whatever dataList holds at the first filter run
            // becomes the fixed base for every later search.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<String>(dataList);
                }
            }

            // A null or empty prefix restores every item from the snapshot.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                // Matching is by start only: with prefix "ma", both "Main Street" and "market"
                // match, while "Old Main" does not.
                String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<String> matchValuesOnly_List = new ArrayList<String>();

                for (String currentValue : dataListAllItems) {
                    if (currentValue.toLowerCase().startsWith(searchStrLowerCase))
                        matchValuesOnly_List.add(currentValue);
                }

                results.values = matchValuesOnly_List;
                results.count = matchValuesOnly_List.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            if (results.values != null) {
                dataList = (ArrayList<String>)results.values; // matchValuesOnly_List to the adapter for subsequent use
            }
            else
            {
                dataList = null;
            }

            // A non-empty result redraws the list, while zero matches invalidates it so the
            // dropdown treats the data as gone.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
