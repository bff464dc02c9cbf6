/*
 * Shows nearby outlets from a list of DModel_NewBrands records as RecyclerView rows. Each row has
 * a rounded thumbnail, the parent outlet name and a savings line. Binding sets edge margins on the
 * first and last rows and restores the inflated layout params on the rest. It then wires two tap
 * targets to IAdapterCallback: code 1 for the whole row and code 2 for the favourite area. Both
 * report the bound position, so the owner tells the two actions apart by the code.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class HomeDetailNearByRecyAdapter extends RecyclerView.Adapter<HomeDetailNearByRecyAdapter.MyViewHolder>{
    //region VARIABLES
    private ArrayList<DModel_NewBrands> mData;
    private LayoutInflater inflater;
    private Context mContext;
    private IAdapterCallback iAdapterCallback;
    private float cornerRadius;
    //endregion

    //region CONSTRUCTOR
    public HomeDetailNearByRecyAdapter(IAdapterCallback iAdapterCallback, Context mContext, ArrayList<DModel_NewBrands> mData) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(mContext);
        this.mData = mData;
        this.mContext = mContext;
        // dpToPx reads the context argument, not the field, so the order of these assignments does
        // not matter. With density 2, 12dp gives 24px.
        this.cornerRadius = (float) dpToPx(mContext, 12);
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
        View view = inflater.inflate(R.layout.lay_homedtl_nearby_item,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        RelativeLayout.LayoutParams paramsStart = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsStart.setMarginStart(dpToPx(mContext, 10));
        RelativeLayout.LayoutParams paramsEnd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsEnd.setMarginEnd(dpToPx(mContext, 10));
        // The first position wins when the list has one item. In a list of 3, position 1 falls
        // through to the inflated params.
        if (position == 0){
            holder.rlParent.setLayoutParams(paramsStart);
        } else if (position == (mData.size()-1)){
            holder.rlParent.setLayoutParams(paramsEnd);
        } else {
            // This undoes a margin left from an earlier bind when a recycled holder moves from an
            // edge position to a middle one.
            holder.rlParent.setLayoutParams(holder.lpInflated);
        }
        // fit() makes Picasso wait until the thumbnail has been measured, then scale the image to
        // that size. Because of this, the thumbnail's size in the layout decides the image's final
        // size.
        Picasso.get().load(AppConstants.BASE_URL + mData.get(position).getOutlet_image()).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).fit().into(holder.imvThumbnail);
        holder.txvTitle.setText((mData.get(position).getParent_outlet_name()));
        // Only the label comes from resources. The amount is the fixed text " QAR 45" on every
        // row, whatever the record holds.
        holder.txvSavings.setText((mContext.getString(R.string.adptr_expendible_merchintlst_save) + " QAR 45"));

        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
        holder.rlFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fires only for taps on the favourite area. With code 2 the owner can handle
                // favouriting apart from opening the outlet.
                iAdapterCallback.onAdapterEventFired(2, position);
            }
        });
    }
    //endregion

    //region MYVIEWHOLDER CLASS
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlParent;
        private ViewGroup.LayoutParams lpInflated;
        private RoundedCornerImageView imvThumbnail;
        private TextView txvTitle, txvSavings;
        private RelativeLayout rlFavourite;
        private CheckBox chbIsFavourited;

        public MyViewHolder(final View itemView) {
            super(itemView);

            rlParent = (RelativeLayout) itemView.findViewById(R.id.layhomedtl_nearby_parent);
            // This is captured at creation, before any bind replaces it, so middle rows can be put
            // back later.
            lpInflated = rlParent.getLayoutParams();
            imvThumbnail = (RoundedCornerImageView) itemView.findViewById(R.id.layhomedtl_nearby_imv_thumbnail);
            // All four corners are rounded by the radius that the constructor works out before any
            // holder exists.
            imvThumbnail.setRadius(cornerRadius,true,true,true,true);
            txvTitle = (TextView) itemView.findViewById(R.id.layhomedtl_nearby_txv_title);
            txvSavings = (TextView) itemView.findViewById(R.id.layhomedtl_nearby_txv_savings);
            rlFavourite= (RelativeLayout) itemView.findViewById(R.id.layhomedtl_nearby_rl_favourite);
            chbIsFavourited = (CheckBox) itemView.findViewById(R.id.layhomedtl_nearby_chb_favourite);
        }
    }
    //endregion

    //region METHODS
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts by the logical density, truncating toward zero. For example, 10dp at
        // density 1.5 gives 15px.
        int px = (int) (dp * displayMetrics.density);
        return px;
    }
    //endregion
}
