/*
 * Turns a list of DModel_RecommendationOutlets items into rows of
 * R.layout.lay_homenearbyoutlet_item for a RecyclerView. The constructor works out a 12 dp corner
 * radius in pixels, and each MyViewHolder applies it to its thumbnail as the holder is built. On
 * each bind, the outlet image is loaded with Picasso, the category and outlet names are set, and
 * an offer count line is built from the item's total and a string resource. A tap on the row goes
 * to the IAdapterCallback as event code 1 with the bound position.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class HomeRecomOutletsRecyAdapter extends RecyclerView.Adapter<HomeRecomOutletsRecyAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * The list is kept by reference; its size is the row count, and each position indexes straight
     * into it.
     */
    private ArrayList<DModel_RecommendationOutlets> mData;
    private IAdapterCallback iAdapterCallback;
    private float cornerRadius;
    private Context mContext;

    public HomeRecomOutletsRecyAdapter(IAdapterCallback iAdapterCallback, Context context, ArrayList<DModel_RecommendationOutlets> data) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(context);
        mData = data;
        // This must be set before the first view holder is made, since MyViewHolder reads it in
        // its constructor.
        cornerRadius = dpToPx(context, 12);
        this.mContext = context;
    }

    /**
     * Scales by density and rounds. With density 3, 12 dp gives 36 px.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, 5 dp at density 2.625 is 13.125, which rounds to 13 px.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is shared in name with the nearby outlets list, so any change to its view ids
        // must match MyViewHolder.
        View view = inflater.inflate(R.layout.lay_homenearbyoutlet_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Unlike the other home adapters, the image value is loaded as given, with no
        // Constants.BASE_URL prefix. The banner placeholder shows while loading and on failure.
        Picasso.get()
                .load(mData.get(position).getOutletImage())
                .error(R.drawable.icn_plceholder_banner)
                .placeholder(R.drawable.icn_plceholder_banner)
                .into(holder.imvThumbnail);

        holder.txvFranchiseTitle.setText(mData.get(position).getCategoryName());
        holder.txvTitle.setText(mData.get(position).getOutletName());

        // The text is the item's total, a space, then the resource string in the context's current
        // language; a total of 5 gives "5 " followed by that string.
        holder.txvOfferCount.setText(mData.get(position).getTotalOffer() +" "+ mContext.getResources().getString(R.string.frg_home_offers_nearby_count));

        // The listener is replaced on each bind and reports code 1 with the position captured at
        // bind time.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterCallback.onAdapterEventFired(1,position);
            }
        });
    }

    /**
     * It is a non-static inner class, so it can reach cornerRadius on the adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RoundedCornerImageView imvThumbnail;
        TextView txvFranchiseTitle;
        TextView txvTitle;
        TextView txvOfferCount;
        RelativeLayout rlParent;

        public MyViewHolder(View itemView) {
            super(itemView);

            rlParent = (RelativeLayout)itemView.findViewById(R.id.layhomenearbyoutlet_parent);
            imvThumbnail = itemView.findViewById(R.id.layhomenearbyoutlet_imv_thumbnail);
            imvThumbnail.setRadius(cornerRadius, true, true, true, true);
            txvFranchiseTitle = itemView.findViewById(R.id.layhomenearbyoutlet_txv_franchise);
            txvTitle = itemView.findViewById(R.id.layhomenearbyoutlet_txv_title);
            txvOfferCount = itemView.findViewById(R.id.layhomenearbyoutlet_txv_offer_count);
        }
    }
}
