/*
 * Shows a searchable list of nationality names and passes the tapped name to the owning
 * NationalityAlertDialog. The adapter keeps two lists: mOriginalValues holds the full data and is
 * never changed, while mDisplayedValues is what getView and getCount read. The Filter builds a new
 * match list from mOriginalValues and then swaps it into mDisplayedValues, which redraws the rows.
 * An empty query shows a short default set of names instead of every name.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;

import java.util.ArrayList;
import java.util.List;

public class SearchNationalityAdapter extends BaseAdapter implements Filterable {

    //Variable Declaration
    LayoutInflater inflater;

    private Context mContext;
    /**
     * Rows currently shown. It starts as the same list object as mOriginalValues and is replaced,
     * never edited, each time filter results are published.
     */
    private List<String> mDisplayedValues;    
    private List<String> mOriginalValues;
    
	private NationalityAlertDialog nationalityAlertDialog;
	/**
	 * Cap on the number of filter results. Because the add checks size <= this value before
	 * adding, 2 lets up to three matches through, with adds at sizes 0, 1 and 2.
	 */
	private int filteredListSize;

    public SearchNationalityAdapter(Context mContext, Dialog dialog, List<String> itemsModelsl) {
        mOriginalValues = itemsModelsl;
        mDisplayedValues = itemsModelsl;
        this.mContext = mContext;
        this.filteredListSize = 2;
        // Row clicks are passed on only when the dialog is a NationalityAlertDialog; with any
        // other dialog the reference stays null and a tap does nothing.
        if(dialog instanceof NationalityAlertDialog){
        	nationalityAlertDialog = (NationalityAlertDialog) dialog;
        }
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDisplayedValues.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adptr_search_nationality, null);

            holder.container = (LinearLayout)convertView.findViewById(R.id.llContainer);
            holder.nameView = (TextView) convertView.findViewById(R.id.adptr_search_nationality_txv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Even positions get shadow_color and odd ones get thm_bg_loader, so rows alternate
        // shades. The colour is set on every bind because a recycled view still has its old
        // colour.
        if (position % 2 == 0) {
            holder.nameView.setBackgroundColor(mContext.getResources().getColor(R.color.shadow_color));
        } else {
        	holder.nameView.setBackgroundColor(mContext.getResources().getColor(R.color.thm_bg_loader));
        }
        
        holder.nameView.setText(mDisplayedValues.get(position));
        
        // A new listener is set on every bind so a recycled row reports its current position. The
        // name is read from mDisplayedValues when the tap happens, so it comes from the latest
        // filtered list.
        holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(nationalityAlertDialog != null){
					nationalityAlertDialog.updateNationality(mDisplayedValues.get(position));
				}
			}
		});
        
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        LinearLayout container;
    }

    @Override
    public Filter getFilter() {

        Filter nItemFilter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            	// The new list replaces the old one instead of being copied into it, so
            	// mOriginalValues stays whole and the next filter still searches the full data.
            	mDisplayedValues = (ArrayList<String>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                ArrayList<String> FilteredArrList = new ArrayList<String>();

                if (mOriginalValues == null) {
                	mOriginalValues = new ArrayList<String>(mDisplayedValues); // saves the original data in mOriginalValues
                }

                /********
                 *
                 *  If constraint(CharSequence that is received) is null or empty returns the first
                 *  original values containing "a", else returns the first values containing the constraint.
                 *  Both lists are capped by filteredListSize.
                 *
                 ********/
                if (constraint == null || constraint.length() == 0) {

                    // For an empty query, names containing the letter a in either case are kept in
                    // their original order. For example, [Oman, Peru, Japan, Chad, Kenya] gives
                    // Oman, Japan and Chad, and Kenya is left out by the cap.
                    for(int i = 0; i < mOriginalValues.size();i++) {
                        String item = mOriginalValues.get(i);
                        if(item.toLowerCase().contains("a")) {
                            if(FilteredArrList.size() <= filteredListSize) {
                                FilteredArrList.add(mOriginalValues.get(i));
                            }
                        }
                    }
                }
                else {
                    // Both sides are lowercased, so matching is a case-insensitive substring
                    // search: typing IND matches India and Indonesia.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String item = mOriginalValues.get(i);
                        if (item.toLowerCase().contains(constraint.toString())) {
                            if(FilteredArrList.size() <= filteredListSize) {
                                FilteredArrList.add(mOriginalValues.get(i));
                            }
                        }
                    }
                }
                // set the Filtered result to return
                results.count = FilteredArrList.size();
                results.values = FilteredArrList;
                return results;
            }
        };
        return nItemFilter;
    }

}
