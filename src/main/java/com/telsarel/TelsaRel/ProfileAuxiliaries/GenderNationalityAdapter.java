/*
 * List adapter that shows one text row per string and highlights at most one row, the one whose
 * position equals selectedIndex, with a grey rounded background. setSelectedIndex only stores and
 * logs the index, so the highlight appears once the list redraws its rows.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.content.Context;
import com.telsarel.TelsaRel.Utils.ViewHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;

import java.util.List;

public class GenderNationalityAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<String> items;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    int selectedIndex;
    public GenderNationalityAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        selectedIndex = -1;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string; read the text from items instead.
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
            convertView = inflater.inflate(R.layout.adptr_search_nationality, null);
            holder = new ViewHolder();


            /**
             * Find views
             */

            holder.name = (TextView) convertView.findViewById(R.id.adptr_search_nationality_txv_name);

            holder.container = (LinearLayout) convertView.findViewById(R.id.llContainer);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }



        holder.name.setText(items.get(position));


        // Both branches set the background, so a recycled row that was highlighted is cleared when
        // it shows another position.
        if (selectedIndex ==  position) {

            // Set A different Background to this cell

            holder.container.setBackground(context.getResources().getDrawable(R.drawable.gray_rounded_rect));

        } else {

            // Set default

            holder.container.setBackground(null);

        }

        return convertView;
    }

    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;

        ViewHelper.logIndex(new StringBuilder("getViewS: "), selectedIndex, "sdadsfasd");
    }

    public static class ViewHolder {

        /**
         * Member Variable
         */

        TextView name;

        LinearLayout container;
    }
}
