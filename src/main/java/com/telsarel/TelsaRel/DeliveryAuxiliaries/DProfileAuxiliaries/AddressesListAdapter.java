/*
 * Renders each entry of the shared AppConfig delivery address list as a row showing its nickname,
 * or its street address when the nickname is null or empty. Taps on the whole row and on its
 * options area are reported to the given IAdapterCallback as an event code and position. getCount
 * and getView read the singleton list on every call, so the rows track that list rather than a
 * snapshot.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DProfileAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;

public class AddressesListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private IAdapterCallback iAdapterCallback;
	public AddressesListAdapter(IAdapterCallback iAdCallbk, Context context) {
		this.iAdapterCallback = iAdCallbk;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return AppConfig.getInstance().mDeliveryAddresses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the address object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new view is inflated only when none is offered, and its looked-up
		// children are cached in a ViewHolder tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.addresses_listadapter_item_list, null);
			holder = new ViewHolder();

			holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.frg_addrsses_adptr_rl_parent);
			holder.addressText = convertView.findViewById(R.id.frg_addrsses_adptr_txv_address);
			holder.optionsLayout= convertView.findViewById(R.id.frg_addrsses_adptr_ll_options);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		boolean isNickEnabled =false;
		if(AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName() != null &&
				AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName().length() > 0){
			isNickEnabled = true;
		}

		if(isNickEnabled){
			holder.addressText.setText(AppConfig.getInstance().mDeliveryAddresses.get(position).getNickName());
		}else{
			holder.addressText.setText(AppConfig.getInstance().mDeliveryAddresses.get(position).getStreetAddress());
		}
		// Listeners are replaced on every bind, so a recycled view reports its current position,
		// not the one it was first built for.
		holder.parentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iAdapterCallback.onAdapterEventFired(EVENT_ADAPTER_CLICK_EVENT, position);
			}
		});

		holder.optionsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iAdapterCallback.onAdapterEventFired(EVENT_ADAPTER_CLICK_OPTION, position);
			}
		});
		return convertView;
	}

	public static class ViewHolder {

		RelativeLayout parentLayout;
		TextView addressText;
		LinearLayout optionsLayout;
	}


	public int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Scales by the screen's logical density. For example, dp 10 with a density of
		// 2 gives 20 px.
		int px = Math.round(dp * displayMetrics.density);
		return px;
	}


	/**
	 * The fragment acts only on EVENT_ADAPTER_CLICK_OPTION (2), which opens the edit/remove popup.
	 */
	public static final int EVENT_ADAPTER_CLICK_EVENT = 1;
	public static final int EVENT_ADAPTER_CLICK_OPTION = 2;
}
