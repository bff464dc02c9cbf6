/*
 * Adapts a list of strings to ListView rows, each drawn as a text label plus a radio button. It
 * keeps a single selected index: the row at that index is checked and every other row is
 * unchecked. Callers change the index with setPosition and must then call notifyDataSetChanged to
 * redraw the rows.
 */
package com.telsarel.TelsaRel.Dialogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;

import java.util.ArrayList;
import java.util.List;

public class GendrLctnDlgAdapter extends BaseAdapter {
    List<String> items = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * A value of -1 means no row is selected, so every radio button is drawn unchecked.
     */
    int selectedPosition = -1;



    public GendrLctnDlgAdapter(Context context, List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);


    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // This returns the position index itself, not the string shown in the row.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
        View row = v;
        final Context context = viewGroup.getContext();
        final ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag only
        // when none is passed in. Otherwise the cached views are reused, which avoids repeated
        // findViewById calls.
        if (row == null) {
            row = inflater.inflate(R.layout.adptr_gendr_lctn_alert_dialog, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) row.findViewById(R.id.adptr_unsub_reason_txv);
            holder.radioButton = (RadioButton) row.findViewById(R.id.adptr_unsub_reason_rdbtn);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        // Rows that are not selected are unchecked explicitly, because a recycled row can still
        // carry the checked state from the last position it showed.
        if (selectedPosition > -1 && selectedPosition == position) {
            holder.radioButton.setChecked(true);
            Log.d("onItemClickUnsub", "getView-1: " + position + " ---->" + selectedPosition);
        } else {
            holder.radioButton.setChecked(false);
            Log.d("onItemClickUnsub", "getView: " + position + " ---->" + selectedPosition);
        }



        holder.titleView.setText(items.get(position));

        return row;
    }

    /**
     * This does not redraw by itself; notifyDataSetChanged has to follow for the new check to
     * appear.
     */
    public void setPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Holds the views found in a row once, so getView can reach them without another lookup.
     */
    public static class ViewHolder {
        TextView titleView;
        RadioButton radioButton;
    }
}
