/*
 * Binds category entries to cards, each with a thumbnail loaded by Picasso and the category name.
 * Picasso fetches from AppConfig's image URL prefix joined with the category's image path. Per
 * bind, the first card gets a 10 dp start margin, the last a 10 dp end margin, and any other card
 * its inflated layout params. The corner radius is computed once in the constructor and given to
 * every holder's image view. A tap on a card sends event code 1 and the card's position to the
 * IAdapterCallback.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Categories;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class DHomeCategoriesRecyAdapter extends RecyclerView.Adapter<DHomeCategoriesRecyAdapter.MyViewHolder> {

    /**
     * Receives card taps as onAdapterEventFired(1, position).
     */
    private IAdapterCallback iAdapterCallback;
    private LayoutInflater inflater;
    private ArrayList<DModel_Categories> mData;
    private Context mContext;
    /**
     * Radius in pixels, from 10 dp at construction, so it matches the display density the adapter
     * was built on.
     */
    private float cornerRadius;

    public DHomeCategoriesRecyAdapter(IAdapterCallback iAdapterCallback, Context context, ArrayList<DModel_Categories> data) {
        this.iAdapterCallback = iAdapterCallback;
        inflater = LayoutInflater.from(context);
        this.mData = data;

        // Uses the context argument rather than mContext, so it works before mContext is assigned
        // on the next line.
        this.cornerRadius = dpToPx(context, 10);

        this.mContext = context;
    }

    /**
     * Multiplies dp by the logical density and truncates to an int. For example, density 2 turns
     * 10 dp into 20 px, and density 2.625 turns 10 dp into 26 px (26.25 truncated).
     */
    public int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int d = (int) (dp * density);
        return d;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // New params are built on every bind, so a margin set for an end card never carries into
        // another holder.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(dpToPx(mContext, 10));

        RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpd.setMarginEnd(dpToPx(mContext, 10));

        // A one-item list takes this branch first, so its only card gets the start margin and no
        // end margin.
        if (position == 0) {
            holder.rlParent.setLayoutParams(lp);
        } else if (position == mData.size() - 1) {
            holder.rlParent.setLayoutParams(lpd);
        } else {
            // Restoring the inflated params clears any end margin a recycled holder kept from an
            // earlier bind.
            holder.rlParent.setLayoutParams(holder.lpInflated);
        }

        // At density 2 the 140 x 100 dp resize becomes 280 x 200 px, and centerCrop fills that
        // box. The placeholder shows while loading and also stands in when the load fails.
        Picasso.get().load(AppConfig.getInstance().mURLPrefixImgUrl + mData.get(position).getCategoryImage())
                .error(R.drawable.icn_plceholder_banner)
                .placeholder(R.drawable.icn_plceholder_banner)
                .centerCrop()
                .resize(dpToPx(mContext, 140), dpToPx(mContext, 100))
                .into(holder.imvThumbnail);

        holder.txvTitle.setText(mData.get(position).getCategoryName());


        // The listener captures the position as bound, so the callback receives that value.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        // Inflating against the parent without attaching it applies the root's layout attributes
        // and still returns a detached view, as RecyclerView needs.
        View itemView = inflater.inflate(R.layout.lay_dhome_cat_item, view, false);
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private ViewGroup.LayoutParams lpInflated;
        private RoundedCornerImageView imvThumbnail;
        private TextView txvTitle;

        public MyViewHolder(View view) {
            super(view);
            rlParent = (RelativeLayout) view.findViewById(R.id.laydhom_parent);
            // Keeps the params from inflation so the bind step can restore them for middle cards.
            lpInflated = rlParent.getLayoutParams();
            imvThumbnail = (RoundedCornerImageView) view.findViewById(R.id.laydhom_imv_thumbnail);
            // Passes true for the first two corner flags and false for the last two, so only some
            // corners get the radius.
            imvThumbnail.setRadius(cornerRadius, true, true, false, false);
            txvTitle = (TextView) view.findViewById(R.id.laydhom_txv_title);
        }
    }
}
