/*
 * Binds a list of DModel_OrderSummary rows into a ListView using the adptr_order_summary layout,
 * one row per element. getView inflates a row only when no recycled view is offered. It caches the
 * row's four TextViews in a ViewHolder stored as the view tag, then refills their text on every
 * call. The light-theme flag and the white colour resolved in the constructor are applied only
 * when a row is inflated.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.util.List;

public class OrderSummaryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<DModel_OrderSummary> mData;
    private LayoutInflater inflater;
    private boolean isLightThemed;
    private @ColorInt
    int textLightColor;

    public OrderSummaryListAdapter(Context context, List<DModel_OrderSummary> data, boolean isLightThemed) {
        this.mContext = context;
        this.mData = data;
        this.isLightThemed = isLightThemed;
        // Resolved once here so getView does not look up the colour resource for every row.
        textLightColor = ContextCompat.getColor(mContext, R.color.white);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Reads the live list, so after the caller changes it, notifyDataSetChanged must be called
        // for the ListView to pick up the new size.
        return mData.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself as a boxed Integer, not the DModel_OrderSummary at that
        // position.
        return arg0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated with a null parent, so layout parameters on the root of adptr_order_summary
            // are not applied.
            view = inflater.inflate(R.layout.adptr_order_summary, null);
            holder = new ViewHolder();
            holder.itemCountView = view.findViewById(R.id.adptr_order_summary_txv_item_count);
            holder.itemNameView = view.findViewById(R.id.adptr_order_summary_txv_item_name);
            holder.itemDescView = view.findViewById(R.id.adptr_order_summary_txv_item_desc);
            holder.itemPriceView = view.findViewById(R.id.adptr_order_summary_txv_item_price);

            // Only freshly inflated rows are recoloured. Recycled rows keep the colour set here,
            // which holds because the flag never changes for this adapter. The description view
            // keeps its layout colour.
            if (isLightThemed) {
                holder.itemCountView.setTextColor(textLightColor);
                holder.itemNameView.setTextColor(textLightColor);
                holder.itemPriceView.setTextColor(textLightColor);
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Concatenating with "" turns the int into a String. setText then uses its text overload
        // instead of treating the count as a string resource id.
        holder.itemCountView.setText("" + mData.get(position).getMenuItemCount());
        holder.itemNameView.setText(mData.get(position).getMenuItemName());

        // Both branches set visibility because a recycled row may have been hidden for an earlier
        // item. An empty description such as "" hides the view; any other text shows it.
        if (mData.get(position).getMenuItemDescription().length() > 0) {
            holder.itemDescView.setVisibility(View.VISIBLE);
            holder.itemDescView.setText(mData.get(position).getMenuItemDescription());
        } else {
            holder.itemDescView.setVisibility(View.GONE);
        }

        holder.itemPriceView.setText(AppConfig.getInstance().priceToCurrLang(mData.get(position).getMenuItemprice()));

        return view;
    }


    /**
     * Holds the findViewById results for one row. It is kept via setTag so that recycled rows skip
     * the lookups.
     */
    public static class ViewHolder {
        TextView itemCountView;
        TextView itemNameView;
        TextView itemDescView;
        TextView itemPriceView;
    }


}
