/*
 * Shows the saved delivery addresses as ListView rows, each with a name and a radio button. A row
 * shows the nickname, or the street address when the nickname is null or empty. Only rows whose
 * address is marked default get a checked radio button and a visible current-location indicator.
 * Rows are recycled through a ViewHolder kept in each row's tag. The constructor keeps the
 * caller's list itself, so changing entries and then calling notifyDataSetChanged redraws the rows
 * from the new state.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.DModel_DeliveryAddress;

import java.util.List;

public class AddressesAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<DModel_DeliveryAddress> addresses;

    public AddressesAdapter(Context ctx, List<DModel_DeliveryAddress> addresses) {
        this.addresses = addresses;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the address, so callers that need the model must index the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adptr_dlg_select_delivery_address, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.adptr_addresses_txv_name);
            holder.currentLocationIndicator = (TextView) convertView.findViewById(R.id.adptr_addresses_txv_curr_loc_indictr);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.adptr_addresses_rdbtn_item);

            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups on
            // later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the indicator and the radio button, because a recycled row may still
        // show the previous address's state.
        if (addresses.get(position).isDefault()) {
            holder.currentLocationIndicator.setVisibility(View.VISIBLE);
            holder.radioButton.setChecked(true);
        } else {
            holder.currentLocationIndicator.setVisibility(View.GONE);
            holder.radioButton.setChecked(false);
        }

        if (addresses != null && addresses.size() > 0) {
            try {
                // A null or empty nickname falls back to the street address, the same rule the
                // selection dialog uses for its label.
                if (addresses.get(position).getNickName() != null && addresses.get(position).getNickName().length() > 0) {
                    holder.nameView.setText(addresses.get(position).getNickName());
                } else {
                    holder.nameView.setText(addresses.get(position).getStreetAddress());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return convertView;
    }

    public static class ViewHolder {
        TextView nameView;
        TextView currentLocationIndicator;
        RadioButton radioButton;
    }
}
