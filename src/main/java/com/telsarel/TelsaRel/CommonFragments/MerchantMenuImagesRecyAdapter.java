/*
 * Feeds menu image paths to a RecyclerView. Each row loads its image with Picasso from the app's
 * image base URL and reports taps to the callback as event 1 with the row position, leaving it to
 * the caller to decide what a tap does.
 */
package com.telsarel.TelsaRel.CommonFragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;

import java.util.ArrayList;

/**
 * Shows the merchant's menu images; a tap reports event 1 with the image's position.
 */
public class MerchantMenuImagesRecyAdapter extends RecyclerView.Adapter<MerchantMenuImagesRecyAdapter.MyViewHolder> {

    private IAdapterCallback iAdapterCallback;
    private LayoutInflater inflater;
    /**
     * Held by reference, so after the caller changes the list it must call a notify method for the
     * rows to match.
     */
    private ArrayList<String> mData;

    public MerchantMenuImagesRecyAdapter(IAdapterCallback iAdapterCallback, FragmentActivity activity, ArrayList<String> data) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(activity);
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.lay_item_merchant_menu_image, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The path is appended to the base URL with no separator added. The banner placeholder
        // shows while the image loads and also stays if loading fails.
        Picasso.get()
                .load(AppConfig.getInstance().getBaseUrlImage() + mData.get(position))
                .error(R.drawable.icn_plceholder_banner)
                .placeholder(R.drawable.icn_plceholder_banner)
                .into(holder.imvMenu);
        holder.imvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound. The listener is replaced on every
                // bind, so a reused view reports its current row.
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imvMenu;

        public MyViewHolder(View itemView) {
            super(itemView);
            imvMenu = itemView.findViewById(R.id.lay_item_merchant_menu_imv);
        }
    }
}
