/*
 * Shows recommended outlets in a RecyclerView, one row per item of a caller-supplied list, and
 * reports row taps back through a callback interface. Each view holder's row is inflated once.
 * Each bind then fills the logo, category, outlet name and offer count from the item at that
 * position.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;

import java.util.ArrayList;

public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<DModel_RecommendationOutlets> mData;
    private IAdapterCallback iAdapterCallback;
    private Context mContext;

    public RecommendationAdapter(IAdapterCallback iAdapterCallback, Context context, ArrayList<DModel_RecommendationOutlets> data) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so items it adds or removes change getItemCount,
        // but rows only redraw after a notify call.
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        // Picasso loads the outlet image asynchronously, showing the banner placeholder while
        // loading and the same drawable if the load fails.
        Picasso.get().load(mData.get(i).getOutletImage()).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).into(holder.logoImage);
        holder.categoryName.setText(mData.get(i).getCategoryName());
        holder.merchantName.setText(mData.get(i).getOutletName());
        // Offer count is the number, a space, then a localized suffix; for example 3 becomes "3 "
        // followed by the resource text.
        holder.offersCount.setText(mData.get(i).getTotalOffer() + " "  + mContext.getResources().getString(R.string.frg_home_offers_nearby_count) );

        holder.group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends event code 1 with the position captured at bind time; the final parameter
                // is captured by the closure, hence the lint suppression on it.
                iAdapterCallback.onAdapterEventFired(1, i);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View collectionView = inflater.inflate(R.layout.adptr_recommendation, parent, false);
        return new MyViewHolder(collectionView);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        CircularImageView logoImage;
        TextView categoryName, merchantName, offersCount;
        RelativeLayout group;
        public MyViewHolder(View view) {
            super(view);

            group = view.findViewById(R.id.adptr_recom_merchintlst_group);
            logoImage = view.findViewById(R.id.adptr_recom_txv_merchantLogoImage);
            categoryName = view.findViewById(R.id.adptr_recom_txv_category_name);
            merchantName = view.findViewById(R.id.adptr_recom_txv_merchant_name);
            offersCount = view.findViewById(R.id.adptr_recom_txv_no_of_offers);



        }

    }
}
