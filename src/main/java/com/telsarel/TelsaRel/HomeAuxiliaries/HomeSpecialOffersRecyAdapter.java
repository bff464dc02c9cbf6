/*
 * Turns a list of DModel_HomeApiOffers items into rows of R.layout.lay_homespcloffers_item for a
 * RecyclerView. The constructor works out a 12 dp corner radius in pixels, and each MyViewHolder
 * applies it to its thumbnail. On each bind, the offer image and category logo are loaded with
 * Picasso from Constants.BASE_URL plus relative paths, and the names, the savings line and the
 * favourite check box are set from the item. Two tap targets go to the IAdapterCallback: code 1
 * for the row and code 2 for the favourite area, each with the bound position.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class HomeSpecialOffersRecyAdapter extends RecyclerView.Adapter<HomeSpecialOffersRecyAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * The list is held by reference, so a favourite change made to an item by the callback shows
     * only after that row is bound again.
     */
    private ArrayList<DModel_HomeApiOffers> mData;
    private IAdapterCallback iAdapterCallback;
    private float cornerRadius;
    private Context mContext;

    public HomeSpecialOffersRecyAdapter(IAdapterCallback iAdapterCallback, Context context, ArrayList<DModel_HomeApiOffers> data) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;

        // It is set after mContext but still inside the constructor, which is before any
        // MyViewHolder reads it.
        cornerRadius = dpToPx(context, 12);
    }

    /**
     * Scales by density and rounds. With density 2, 12 dp gives 24 px.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        // For example, 7 dp at density 1.5 is 10.5, which rounds up to 11 px.
        return px;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_homespcloffers_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The logged URL is built the same way as the one loaded just below, so it shows exactly
        // what Picasso is asked to fetch.
        Log.d("onBindViewHolder", "onBindViewHolder: " + Constants.BASE_URL + mData.get(position).getOfferImage());

        // The banner placeholder covers the image while it loads and stays if the load fails, so a
        // recycled row does not show a stale offer image.
        Picasso.get()
                .load(Constants.BASE_URL + mData.get(position).getOfferImage())
                .error(R.drawable.icn_plceholder_banner)
                .placeholder(R.drawable.icn_plceholder_banner)
                .into(holder.imvThumbnail);

        Picasso.get()
                .load(Constants.BASE_URL + mData.get(position).getCategoryLogo())
                .error(R.drawable.icn_plceholder_icon)
                .placeholder(R.drawable.icn_plceholder_icon)
                .into(holder.imvFranchiseIcon);

        holder.txvFranchiseTitle.setText(mData.get(position).getCategoryName());
        holder.txvTitle.setText(mData.get(position).getOfferName());

        // The text is the resource string, a space, then the item's approximate saving; a saving
        // of 20 gives that string followed by " 20".
        holder.txvSavings.setText(mContext.getResources().getString(R.string.adptr_expendible_merchintlst_save) +" "+ mData.get(position).getSaveApprox());
        // The check box state comes only from the item on bind; nothing in this adapter changes
        // the item when the user taps.
        holder.chbIsFavourited.setChecked(mData.get(position).isFavourite());

        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });

        // Taps on the favourite area are only reported as code 2; the adapter leaves updating the
        // item and redrawing the row to the callback.
        holder.rlFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterCallback.onAdapterEventFired(2, position);
            }
        });
    }

    /**
     * It is a non-static inner class, so it can read the adapter's cornerRadius.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RoundedCornerImageView imvThumbnail;
        private ImageView imvFranchiseIcon;
        private TextView txvFranchiseTitle;
        private TextView txvTitle;
        private TextView txvSavings;
        private RelativeLayout rlFavourite;
        private CheckBox chbIsFavourited;
        private RelativeLayout rlParent;

        public MyViewHolder(View itemView) {
            super(itemView);

            rlParent = (RelativeLayout)itemView.findViewById(R.id.layhomspcoffers_parent);
            imvThumbnail = itemView.findViewById(R.id.layhomspcoffers_imv_thumbnail);
            // Unlike the other home adapters, which also pass four true flags, this calls
            // setRadius with the radius alone.
            imvThumbnail.setRadius(cornerRadius);
            imvFranchiseIcon = itemView.findViewById(R.id.layhomspcoffers_imv_iconfranchise);
            txvFranchiseTitle = itemView.findViewById(R.id.layhomspcoffers_txv_franchise);
            txvTitle = itemView.findViewById(R.id.layhomspcoffers_txv_title);
            txvSavings = itemView.findViewById(R.id.layhomspcoffers_txv_savings);
            rlFavourite = itemView.findViewById(R.id.layhomspcoffers_rl_favourite);
            chbIsFavourited = itemView.findViewById(R.id.layhomspcoffers_chb_favourite);
        }
    }
}
