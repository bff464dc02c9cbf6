/*
 * Binds a list of featured brand models to RecyclerView rows. Each row shows an outlet image with
 * 12 dp rounded corners, a category name and a parent outlet name. Tapping a row reports event
 * type 1 with its position to the IAdapterCallback given at construction, and that callback
 * decides what happens next. The adapter keeps the list reference it was handed, so that list's
 * size and order drive the rows.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class HomeFeaturedBrandsRecyAdapter extends RecyclerView.Adapter<HomeFeaturedBrandsRecyAdapter.MyViewHolder> {

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private RoundedCornerImageView imvThumbnail;
        private ImageView imvFranchiseIcon;

        private TextView txvFranchiseTitle, txvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);

            rlParent = itemView.findViewById(R.id.layhomenewbrands_parent);
            imvThumbnail = itemView.findViewById(R.id.layhomenewbrands_imv_thumbnail);
            // cornerRadius is an adapter field set in the constructor, which runs before any
            // holder is created, so every thumbnail gets the same radius.
            imvThumbnail.setRadius(cornerRadius, true, true, true, true);
            imvFranchiseIcon = itemView.findViewById(R.id.layhomenewbrands_imv_iconfranchise);
            txvFranchiseTitle = itemView.findViewById(R.id.layhomenewbrands_txv_franchise);
            txvTitle = itemView.findViewById(R.id.layhomenewbrands_txv_title);
        }
    }

    private LayoutInflater inflater;
    private IAdapterCallback iAdapterCallback;
    private ArrayList<DModel_FeaturedBrands> mData;
    private Context mContext;

    /**
     * Corner radius in pixels, converted once from 12 dp using the density of the construction
     * context.
     */
    private float cornerRadius;
    /**
     * Scales by logical display density. Example: 12 dp at density 2.0 gives 12 * 2 = 24 px;
     * fractions are truncated by the int cast.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int)  (dp * displayMetrics.density);
        return px;
    }

    public HomeFeaturedBrandsRecyAdapter(IAdapterCallback iAdapterCallback, Context context, ArrayList<DModel_FeaturedBrands> list){
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(context);
        this.mData = list;
        this.cornerRadius = dpToPx(context, 12);
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params while leaving
        // attachment to the RecyclerView.
        View v = inflater.inflate(R.layout.lay_homenewbrands_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The image path is appended to the base URL, and white is shown while the image loads and
        // if loading fails.
        Picasso.get().load(Config.IMAGE_BASE_NEW_URL + mData.get(position).getOutlet_image()).error(R.color.white).placeholder(R.color.white).
                into(holder.imvThumbnail);

        holder.txvFranchiseTitle.setText(mData.get(position).getCategory_name());
        holder.txvTitle.setText(mData.get(position).getParent_outlet_name());

        // The position is captured when the row is bound, so a click reports the index from that
        // bind.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
