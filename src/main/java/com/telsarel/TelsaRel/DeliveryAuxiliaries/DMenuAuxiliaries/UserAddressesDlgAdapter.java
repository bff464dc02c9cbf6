/*
 * Binds a list of address labels to rows that each hold a text view and a radio button, with at
 * most one row checked. The dialog sets the checked index through setPosition and then calls
 * notifyDataSetChanged, so getView redraws the visible rows. A selectedPosition of -1 means no row
 * is checked.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telsarel.TelsaRel.R;

import java.util.ArrayList;
import java.util.List;

public class UserAddressesDlgAdapter extends BaseAdapter {
    List<String> addresses = new ArrayList<>();
    LayoutInflater layoutInflater;
    Context context;
    /**
     * -1 means nothing is checked. getView compares this value with each row index.
     */
    int selectedPosition = -1;

    public UserAddressesDlgAdapter(Context context, List<String> addresses){
        this.context = context;
        // The caller's list reference is kept rather than copied, so changes to it appear on the
        // next redraw.
        this.addresses = addresses;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return addresses.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserAddressesDlgAdapter.ViewHolder holder;
        context = parent.getContext();
        // Rows are recycled: a row is inflated and its views cached in a ViewHolder only when no
        // convertView is offered.
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.adptr_user_addrs_alert_dialog, null);
            holder = new UserAddressesDlgAdapter.ViewHolder();
            holder.textView = convertView.findViewById(R.id.adptr_unsub_reason_txv);
            holder.radioButton = convertView.findViewById(R.id.adptr_unsub_reason_rdbtn);
            // The layout's radio tint is saved once, so a recycled row can get it back when it
            // becomes the checked row.
            holder.defaultTint = holder.radioButton.getButtonTintList();

            convertView.setTag(holder);
        } else {
            holder = (UserAddressesDlgAdapter.ViewHolder) convertView.getTag();
        }

        // Both branches set the checked state and the tint, because a recycled row may still show
        // the state of its previous position. For example, with selectedPosition 2, row 2 gets the
        // saved tint and every other row gets gray_light.
        if (selectedPosition>-1 && selectedPosition == position){
            holder.radioButton.setChecked(true);
            holder.radioButton.setButtonTintList(holder.defaultTint);
            Log.d("onItemClickUnsub", "getView-1: "+position+" ---->" + selectedPosition);
        } else {
            holder.radioButton.setChecked(false);
            holder.radioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray_light)));
            Log.d("onItemClickUnsub", "getView: "+position+" ---->" + selectedPosition);
        }

        holder.textView.setText(addresses.get(position));
        return convertView;
    }
    public void setPosition(int pos){
        selectedPosition = pos;
    }

    public static class ViewHolder {
        TextView textView;
        RadioButton radioButton;
        ColorStateList defaultTint;
    }
}
