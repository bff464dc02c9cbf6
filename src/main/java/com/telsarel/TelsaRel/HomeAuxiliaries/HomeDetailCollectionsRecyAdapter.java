/*
 * Fills each RecyclerView row with one collection's name and image, and reports a tap on a row as
 * event 1 with the row's position to the IAdapterCallback given at construction. The list passed
 * in is held, not copied, so changes to it appear once the adapter is notified.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

/**
 * A category's collections on its home detail page. Event 1 is a tap on the row.
 */
public class HomeDetailCollectionsRecyAdapter extends RecyclerView.Adapter<HomeDetailCollectionsRecyAdapter.MyViewHolder> {

    private IAdapterCallback iAdapterCallback;
    private FragmentActivity mContext;
    private ArrayList<DModel_Colletion> mData;

    public HomeDetailCollectionsRecyAdapter(IAdapterCallback iAdapterCallback, FragmentActivity context, ArrayList<DModel_Colletion> data) {
        this.iAdapterCallback = iAdapterCallback;
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row gets layout params.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lay_homecat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txvTitle.setText(mData.get(position).getColletionName());
        // An image path is appended to Constants.BASE_URL, and the banner placeholder shows while
        // it loads and if it fails.
        if (mData.get(position).getCollectionImage() != null && mData.get(position).getCollectionImage().length() > 0)
            Picasso.get().load(Constants.BASE_URL + mData.get(position).getCollectionImage())
                    .placeholder(R.drawable.icn_plceholder_banner).error(R.drawable.icn_plceholder_banner).into(holder.imvThumbnail);
        else {
            // A recycled row may still have a load pending for an earlier item; cancelling it
            // keeps that image from replacing the placeholder later.
            Picasso.get().cancelRequest(holder.imvThumbnail);
            holder.imvThumbnail.setImageResource(R.drawable.icn_plceholder_banner);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one bound here, captured by the listener when the row was bound.
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txvTitle;
        RoundedCornerImageView imvThumbnail;

        MyViewHolder(View itemView) {
            super(itemView);
            txvTitle = itemView.findViewById(R.id.layhomcat_txv_title);
            imvThumbnail = itemView.findViewById(R.id.layhomcat_imv_thumbnail);
        }
    }
}
