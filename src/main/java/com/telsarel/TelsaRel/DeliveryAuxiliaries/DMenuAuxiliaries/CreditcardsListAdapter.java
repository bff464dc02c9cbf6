/*
 * Lists payment cards with a radio button, a masked number, an optional name, an optional expiry
 * and a remove control. The single checked row is tracked by selectedPosition, which setPosition
 * changes and getView applies while binding. Remove taps are passed to IAdapterCallback as event
 * code 1 with the row position, so deleting and refreshing happen in the caller.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;

import java.util.ArrayList;
import java.util.List;

public class CreditcardsListAdapter extends BaseAdapter {
    public static class ViewHolder {
        RelativeLayout rlRemove;
        TextView txvCardNumber;
        TextView txvExpiry;
        TextView txvName;
        RadioButton rdbtnSelect;

    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no row is checked. Any other value is the index of the checked row.
     */
    private int selectedPosition;
    private IAdapterCallback iAdapterCallback;

    private List<DModel_CreditCards> mData;

    /**
     * The caller's list is stored as given rather than copied, so changes the caller makes show up
     * after the adapter is refreshed.
     */
    public CreditcardsListAdapter(IAdapterCallback callback, Context context, List<DModel_CreditCards> creditCards) {
        List<DModel_CreditCards> arrayList = new ArrayList<>();
        selectedPosition = -1;
        this.context = context;
        this.iAdapterCallback = callback;
        this.mData = creditCards;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.mData.size();
    }

    /**
     * Returns the boxed position, not the DModel_CreditCards entry.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The context is replaced with the ListView's own context on every bind.
        this.context = parent.getContext();
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adptr_credicards, null);
            viewHolder = new ViewHolder();
            viewHolder.rdbtnSelect = convertView.findViewById(R.id.adptr_credicards_rdbtn);
            viewHolder.txvCardNumber = convertView.findViewById(R.id.adptr_credicards_txv_card_number);
            viewHolder.txvName = convertView.findViewById(R.id.adptr_credicards_txv_name);
            viewHolder.txvExpiry = convertView.findViewById(R.id.adptr_credicards_txv_expiry);
            viewHolder.rlRemove = convertView.findViewById(R.id.adptr_credicards_rlbtn_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row is set explicitly, because a recycled row may still show an old check. For
        // example, with selectedPosition 2 only row 2 is checked, and with -1 none are.
        if (this.selectedPosition <= -1 || this.selectedPosition != position) {
            viewHolder.rdbtnSelect .setChecked(false);
        } else {
            viewHolder.rdbtnSelect .setChecked(true);
        }
        // Shows the card type, a space, "**" and the last four digits; type "T" with "1234" gives
        // "T **1234".
        viewHolder.txvCardNumber.setText(((DModel_CreditCards) this.mData.get(position)).getCardType() + " **" + ((DModel_CreditCards) this.mData.get(position)).getLast4Digits());
        // An empty name hides the name line. getNameOnCard must not return null, or
        // equalsIgnoreCase throws.
        if (((DModel_CreditCards) this.mData.get(position)).getNameOnCard().equalsIgnoreCase("")) {
            viewHolder.txvName.setVisibility(View.GONE);
        } else {
            viewHolder.txvName.setVisibility(View.VISIBLE);
            viewHolder.txvName.setText(((DModel_CreditCards) this.mData.get(position)).getNameOnCard());
        }
        // The expiry follows the same rule: an empty string hides it and null would throw.
        if (((DModel_CreditCards) this.mData.get(position)).getCardExpiry().equalsIgnoreCase("")) {
            viewHolder.txvExpiry.setVisibility(View.GONE);
        } else {
            viewHolder.txvExpiry.setVisibility(View.VISIBLE);
            viewHolder.txvExpiry.setText(((DModel_CreditCards) this.mData.get(position)).getCardExpiry());
        }
        viewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Event code 1 asks the callback owner to remove the card at this position.
                CreditcardsListAdapter.this.iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
        return convertView;
    }

    /**
     * Only stores the index. The radio states are drawn in getView, so a new selection shows only
     * after the rows are rebound.
     */
    public void setPosition(int position) {
        this.selectedPosition = position;
    }
}
