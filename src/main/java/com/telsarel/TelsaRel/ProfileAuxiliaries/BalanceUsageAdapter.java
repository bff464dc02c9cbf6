/*
 * Adapts a list of DModel_balance wallet entries to ListView rows. Each row's views are cached in
 * a ViewHolder stored in the view's tag. Entries whose type equals "credit", ignoring case, show
 * in cyan as "+ currency totalOrderAmount" with a bold refund label. All other entries show in a
 * hint colour as "- currency walletAmount" with a bold delivery-order label followed by the brand
 * name.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.R;

import java.util.ArrayList;

public class BalanceUsageAdapter extends BaseAdapter
{
    /**
     * The list reference from the constructor is kept as is, so items the owner appends appear
     * after notifyDataSetChanged.
     */
    private ArrayList<DModel_balance> mData;
    private LayoutInflater mInflater;
    private Context context;

    public BalanceUsageAdapter(Context context, ArrayList<DModel_balance> data)
    {
        this.context = context;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public Object getItem(int pPosition)
    {
        // Returns the position itself rather than the model object.
        return pPosition;
    }

    @Override
    public long getItemId(int pI)
    {
        return pI;
    }

    @Override
    public View getView(int pPosition, View contentView, ViewGroup parent)
    {
        BalanceUsageAdapter.ViewHolder holder;
        // Refreshed from the parent on each call because colour and string lookups below use it.
        context = parent.getContext();

        // A new row is inflated and its three TextViews cached only when no recycled view is
        // offered; otherwise the holder comes from the tag.
        if (contentView == null)
        {
            contentView = mInflater.inflate(R.layout.balance_transation_layout, null);

            holder = new BalanceUsageAdapter.ViewHolder();

            holder.date = (TextView) contentView.findViewById(R.id.adptr_balance_layout_txv_date);
            holder.price = (TextView) contentView.findViewById(R.id.adptr_balance_layout_txv_price);
            holder.outlet = (TextView) contentView.findViewById(R.id.adptr_balance_layout_txv_outlet);
            contentView.setTag(holder);
        } else
        {
            holder = (BalanceUsageAdapter.ViewHolder) contentView.getTag();
        }

        // getType must not be null, or this comparison throws.
        if (mData.get(pPosition).getType().equalsIgnoreCase("credit"))
        {
            AppHelper.setTextColor(context, R.color.thm_accent_cyan, holder.price);
            holder.price.setText("+ " + mData.get(pPosition).getCurrency()+" "+mData.get(pPosition).getTotalOrderAmount());

            SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.frg_balnced_usage_refund));
            // The bold span covers the whole refund label, with no trailing text.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, context.getResources().getString(R.string.frg_balnced_usage_refund).length(), Spanned.SPAN_COMPOSING);
            holder.outlet.setText(spannableString);
        } else
        {
            AppHelper.setTextColor(context, R.color.thm_txt_hint_dark, holder.price);
            holder.price.setText("- " + mData.get(pPosition).getCurrency()+" "+mData.get(pPosition).getWalletAmount());

            // The text is the label, then ": ", then the brand name. The span covers only the
            // label's length, so with a brand name "X" only the part before ": X" is bold.
            SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.frg_balnced_usage_delivery_order)+": "+mData.get(pPosition).getBrandName());
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, context.getResources().getString(R.string.frg_balnced_usage_delivery_order).length(), Spanned.SPAN_COMPOSING);
            holder.outlet.setText(spannableString);
        }

        // The date is shown exactly as stored; the fragment has already reformatted it.
        holder.date.setText(mData.get(pPosition).getDate());

        return contentView;
    }

    /**
     * Caches the row's date, price and outlet views so getView can skip findViewById on recycled
     * rows.
     */
    class ViewHolder
    {
        TextView date, price;

        TextView outlet;
    }
}
