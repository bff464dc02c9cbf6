/*
 * Shows a list of strings, one row per string with a text and an icon. A single flag set in the
 * constructor styles every row the same way: icon visible with main-colour text, or icon hidden
 * with black text. Rows are inflated once and then reused through a ViewHolder kept in each row's
 * tag.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.R;

import java.util.List;

public class SubscribeTextAdapter2 extends BaseAdapter {
    Context context;
    List<String> items;
    /**
     * Applies to every position at once, not per row, and can change only through the constructor.
     */
    boolean selected = false;
    LayoutInflater inflater;

    public SubscribeTextAdapter2(Context context, List<String> items, boolean selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        inflater = LayoutInflater.from(context);
    }

    public static class ViewHolder {
        TextView text;
        ImageView icon;
    }


    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent the layout_ attributes on the row's root are dropped.
            convertView = inflater.inflate(R.layout.adpter_subscribe_text_list_items_2, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.adptr_subscribe_text_txv);
            holder.icon = (ImageView) convertView.findViewById(R.id.adptr_subscribe_text_imv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the string straight from items by position.
        holder.text.setText(items.get(position));

        // Both branches set the icon visibility and call AppHelper.setTextColor, so a recycled row never keeps the
        // other state.
        if (selected) {
            holder.icon.setVisibility(View.VISIBLE);
            AppHelper.setTextColor(context, R.color.main_color, holder.text);
        } else {
            holder.icon.setVisibility(View.GONE);
            AppHelper.setTextColor(context, R.color.black, holder.text);
        }
        return convertView;
    }
}
