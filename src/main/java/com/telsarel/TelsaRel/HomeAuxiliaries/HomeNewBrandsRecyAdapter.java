/*
 * Turns a list of DModel_NewBrands items into rows of R.layout.lay_homenewbrands_item for a
 * RecyclerView. The constructor converts a 12 dp corner radius to pixels once, and each
 * MyViewHolder applies it to its thumbnail as the holder is built. On each bind, two relative
 * image paths from the item are joined to Constants.BASE_URL and loaded with Picasso, and two text
 * views are filled. A tap on the row goes to the IAdapterCallback as event code 1 with the bound
 * position.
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

public class HomeNewBrandsRecyAdapter extends RecyclerView.Adapter<HomeNewBrandsRecyAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference, not copied, so later changes to it show here once
     * the RecyclerView is notified; a null list makes getItemCount throw.
     */
    private ArrayList<DModel_NewBrands> mData;
    private IAdapterCallback iAdapterCallback;
    private float cornerRadius;
    private Context mContext;

    public HomeNewBrandsRecyAdapter(IAdapterCallback iAdapterCallback, Context context, ArrayList<DModel_NewBrands> data) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(context);
        mData = data;
        // This is set in the constructor, before any view holder exists, because MyViewHolder
        // reads it in its own constructor.
        cornerRadius = dpToPx(context, 12);
        this.mContext = context;
    }

    /**
     * Scales by density and rounds. For example, 12 dp with density 2 gives 24
     * px.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Math.round on a float gives the nearest int, with halves rounding up: 3 dp at density
        // 1.5 is 4.5, which becomes 5.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params but lets
        // the RecyclerView attach it itself.
        View view = inflater.inflate(R.layout.lay_homenewbrands_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The item holds relative paths, so each one is joined to Constants.BASE_URL before
        // loading.
        String imagePath = Constants.BASE_URL +""+mData.get(position).getOutlet_logo();
        String logoPath = Constants.BASE_URL +""+mData.get(position).getCategory_logo();

        // The white colour shows while the thumbnail loads and stays if the load fails, so a
        // recycled row does not go on showing the previous item's image.
        Picasso.get()
                .load(imagePath)
                .error(R.color.white)
                .placeholder(R.color.white)
                .into(holder.imvThumbnail);
        Picasso.get()
                .load(logoPath)
                .error(R.drawable.icn_plceholder_icon)
                .placeholder(R.drawable.icn_plceholder_icon)
                .into(holder.imvFranchiseIcon);

        holder.txvFranchiseTitle.setText(mData.get(position).getCategory_name());
        holder.txvTitle.setText(mData.get(position).getParent_outlet_name());

        // Each bind sets a new listener that replaces the one from the item this holder showed
        // before; it passes code 1 and the position captured at bind time.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    /**
     * It is a non-static inner class, so it can read the adapter's cornerRadius field.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RoundedCornerImageView imvThumbnail;
        private ImageView imvFranchiseIcon;
        private TextView txvFranchiseTitle;
        private TextView txvTitle;
        private RelativeLayout rlParent;

        public MyViewHolder(View itemView) {
            super(itemView);

            rlParent = (RelativeLayout)itemView.findViewById(R.id.layhomenewbrands_parent);
            imvThumbnail = itemView.findViewById(R.id.layhomenewbrands_imv_thumbnail);
            // The radius in pixels from the constructor is applied once per holder, not on every
            // bind.
            imvThumbnail.setRadius(cornerRadius, true, true, true, true);
            imvFranchiseIcon = itemView.findViewById(R.id.layhomenewbrands_imv_iconfranchise);
            txvFranchiseTitle = itemView.findViewById(R.id.layhomenewbrands_txv_franchise);
            txvTitle = itemView.findViewById(R.id.layhomenewbrands_txv_title);
        }
    }
}
