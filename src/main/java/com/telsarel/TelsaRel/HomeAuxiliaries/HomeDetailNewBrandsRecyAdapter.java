/*
 * Lists newly added brands as RecyclerView rows, each showing a rounded outlet image, the parent
 * outlet name and the outlet address. The constructor works out a 12dp corner radius that each
 * holder applies to its thumbnail. Binding sets a start margin on the first row and an end margin
 * on the last. Every other row gets back the layout params captured when its holder was built. A
 * tap on a row reports event code 1 and the position through IAdapterCallback.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConstants;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class HomeDetailNewBrandsRecyAdapter extends RecyclerView.Adapter<HomeDetailNewBrandsRecyAdapter.MyViewHolder>{
    //region VARIABLES
    private ArrayList<DModel_HomeDtlNewBrands> mData;
    private LayoutInflater inflater;
    private float cornerRadius;
    private Context mContext;
    private IAdapterCallback iAdapterCallback;
    //endregion

    //region CONSTRUCTOR
    public HomeDetailNewBrandsRecyAdapter(IAdapterCallback iAdapterCallback, Context mContext, ArrayList<DModel_HomeDtlNewBrands> mData) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(mContext);
        this.mData = mData;
        // With density 3, 12dp gives 36px. Each holder rounds all four thumbnail corners by this
        // amount.
        this.cornerRadius = (float) dpToPx(mContext, 12);
        this.mContext = mContext;
    }
    //endregion

    //region OVERRIDDEN METHODS
    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_homedtl_newbrands_item,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        RelativeLayout.LayoutParams paramsStart = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsStart.setMarginStart(dpToPx(mContext, 10));
        RelativeLayout.LayoutParams paramsEnd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsEnd.setMarginEnd(dpToPx(mContext, 10));
        // Both params objects are built on every bind, but only one is used. A one-item list takes
        // the first branch and gets only the start margin.
        if (position == 0){
            holder.rlParent.setLayoutParams(paramsStart);
        } else if (position == (mData.size()-1)){
            holder.rlParent.setLayoutParams(paramsEnd);
        } else {
            // This restores the holder's own inflated params so a recycled edge holder loses its
            // extra margin.
            holder.rlParent.setLayoutParams(holder.lpInflated);
        }

        // A white colour resource stands in as both placeholder and error image. The thumbnail
        // shows white while loading and stays white if the request fails.
        Picasso.get().load(AppConstants.BASE_URL + mData.get(position).getOutlet_image()).error(R.color.white).placeholder(R.color.white).into(holder.imvThumbnail);
        holder.txvTitle.setText(mData.get(position).getParent_outlet_name());
        // The second text line shows the outlet address from the same record.
        holder.txvLocation.setText(mData.get(position).getOutlet_address());

        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reports the position bound for this row. The owner maps it back to its own
                // list.
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }
    //endregion

    //region MYVIEWHOLDER CLASS
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlParent;
        private ViewGroup.LayoutParams lpInflated;
        private RoundedCornerImageView imvThumbnail;
        private TextView txvTitle, txvLocation;

        public MyViewHolder(final View itemView) {
            super(itemView);

            rlParent = (RelativeLayout) itemView.findViewById(R.id.layhomedtl_newbrandsby_parent);
            // These params are saved once per holder, so the reset in onBindViewHolder always has
            // the layout file's values to return to.
            lpInflated = rlParent.getLayoutParams();
            imvThumbnail = (RoundedCornerImageView) itemView.findViewById(R.id.layhomedtl_newbrandsby_imv_thumbnail);
            imvThumbnail.setRadius(cornerRadius,true,true,true,true);
            txvTitle = (TextView) itemView.findViewById(R.id.layhomedtl_newbrandsby_txv_title);
            txvLocation = (TextView) itemView.findViewById(R.id.layhomedtl_newbrandsby_txv_location);
        }
    }
    //endregion

    //region METHODS
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, 12dp at density 2 gives 12 × 2 = 24px. Fractions are dropped by the int
        // cast.
        int px = (int) (dp * displayMetrics.density);
        return px;
    }
    //endregion
}
