/*
 * Binds a list of saved cart items to rows with a title, description, price, quantity counter and
 * delete icon. Recycled rows keep their looked-up views in a ViewHolder attached as the view tag.
 * The adapter never changes mData itself: delete, minus and plus taps are reported through
 * IAdapterCallback as event codes 1, 2 and 3 with the row position. The callback owner is expected
 * to update the list and refresh the adapter.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.DModel_SavedItems;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;

import java.util.ArrayList;

public class CartListAdapter extends BaseAdapter {
    public static class ViewHolder {
        private LinearLayout llCounter;
        private Button btnCounterMinus;
        private Button btnCounterPlus;
        private TextView txvCount;
        private TextView txvTitle;
        private TextView txvDetails;
        private TextView txvItemCount;
        private TextView txvPrice;
        private ImageView imvDel;
    }

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<DModel_SavedItems> mData;
    private String prefixDelivery;
    private String prefixMinimum;
    private ProgressDilogue progressDilogue;
    private IAdapterCallback iAdapterCallback;

    public CartListAdapter(Context context, IAdapterCallback iAdapterCallback, ArrayList<DModel_SavedItems> mData) {
        this.iAdapterCallback = iAdapterCallback;
        this.mContext = context;
        this.mData = mData;
        this.mInflater = LayoutInflater.from(context);
        prefixDelivery = mContext.getResources().getString(R.string.doutlets_delivery_charges) + " ";
        prefixMinimum = mContext.getResources().getString(R.string.doutlets_min_charges) + " ";
        progressDilogue = new ProgressDilogue();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Returns the position itself rather than the DModel_SavedItems, so callers must index mData
     * to get the item.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A fresh row is inflated and its views looked up once. A recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.fragment_cart_lstitem, null);
            viewHolder = new ViewHolder();
            viewHolder.llCounter = (LinearLayout) view.findViewById(R.id.laycounter_ll_parent);
            viewHolder.txvCount = (TextView) view.findViewById(R.id.frg_cart_lstitm_txv_count);
            viewHolder.txvTitle = (TextView) view.findViewById(R.id.frg_cart_lstitm_txv_title);
            viewHolder.txvDetails = (TextView) view.findViewById(R.id.frg_cart_lstitm_txv_details);
            viewHolder.txvPrice = (TextView) view.findViewById(R.id.frg_cart_lstitm_txv_price);
            viewHolder.txvItemCount = (TextView) view.findViewById(R.id.laycounter_txv_counter);
            viewHolder.imvDel = (ImageView) view.findViewById(R.id.frg_cart_lstitm_imv_del);
            viewHolder.btnCounterMinus = (Button) view.findViewById(R.id.laycounter_btn_minus);
            viewHolder.btnCounterPlus = (Button) view.findViewById(R.id.laycounter_btn_plus);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Promo items hide the whole quantity counter, so their minus and plus buttons cannot be
        // tapped.
        viewHolder.llCounter.setVisibility(mData.get(position).isTypePromo() ? View.GONE : View.VISIBLE);
        // The count is written to two views: the row's count label and the counter's own label.
        viewHolder.txvCount.setText("" + mData.get(position).getItemCount());
        viewHolder.txvTitle.setText(mData.get(position).getItemName());
        viewHolder.txvDetails.setText(mData.get(position).getItemDesc());
        viewHolder.txvPrice.setText(AppConfig.getInstance().priceToCurrLang(mData.get(position).getItemPrice()));
        viewHolder.txvItemCount.setText(String.valueOf(mData.get(position).getItemCount()));

        // Keeps the visible controls within 1..99. At 1 only plus is enabled, at 99 only minus,
        // and a value such as 50 enables both. Values outside that range, such as 0 or 120, fall
        // into the last branch and enable both buttons.
        if (mData.get(position).getItemCount() == 1) {
            viewHolder.btnCounterMinus.setEnabled(false);
            viewHolder.btnCounterPlus.setEnabled(true);
        } else if (mData.get(position).getItemCount() == 99) {
            viewHolder.btnCounterMinus.setEnabled(true);
            viewHolder.btnCounterPlus.setEnabled(false);
        } else {
            viewHolder.btnCounterMinus.setEnabled(true);
            viewHolder.btnCounterPlus.setEnabled(true);
        }

        // Listeners are reassigned on every bind because recycled rows would otherwise report the
        // position they were first bound to. The final position is captured for the callback.
        viewHolder.imvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterCallback.onAdapterEventFired(1, position);

            }
        });


        viewHolder.btnCounterMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event code 2 asks the callback owner to decrement this row's quantity.
                iAdapterCallback.onAdapterEventFired(2, position);
            }
        });

        viewHolder.btnCounterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event code 3 asks the callback owner to increment this row's quantity.
                iAdapterCallback.onAdapterEventFired(3, position);
            }
        });

        return view;
    }
}
