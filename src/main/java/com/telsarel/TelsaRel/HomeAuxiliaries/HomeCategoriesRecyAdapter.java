/*
 * Turns a list of category records into RecyclerView rows, each with a banner image, a logo and a
 * name. The constructor works out a pixel corner radius once, and each holder applies it to its
 * thumbnail when it is created. onBindViewHolder fills one row, gives the first and last positions
 * their own edge margins, and puts the inflated layout params back for every other row. Taps go
 * back through IAdapterCallback with event code 1 and the bound position.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class HomeCategoriesRecyAdapter extends RecyclerView.Adapter<HomeCategoriesRecyAdapter.MyViewHolder>{
    //region VARIABLES
    private ArrayList<DModel_Categories> mData;
    private LayoutInflater inflater;
    private float cornerRadius;
    private Context mContext;
    private IAdapterCallback iAdapterCallback;
    //endregion

    //region CONSTRUCTOR
    public HomeCategoriesRecyAdapter(IAdapterCallback iAdapterCallback, Context mContext, ArrayList<DModel_Categories> mData) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(mContext);
        this.mData = mData;
        // Computed once here because every holder created later reads this field to round its
        // thumbnail. With density 2, 12dp gives 24px.
        this.cornerRadius = (float) dpToPx(mContext, 12);
        this.mContext = mContext;
    }
    //endregion

    //region OVERRIDDEN METHODS
    @Override
    public int getItemCount() {
        // The list is held by reference, not copied. The owner must call a notify method after
        // changing it, or the shown rows fall out of step.
        return mData.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_homecat_item,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Both replacement params are built fresh as WRAP_CONTENT in both directions, so they drop
        // whatever size and rules the inflated layout had. Only the one chosen below is applied.
        RelativeLayout.LayoutParams paramsStart = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsStart.setMarginStart(dpToPx(mContext, 10));
        RelativeLayout.LayoutParams paramsEnd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsEnd.setMarginEnd(dpToPx(mContext, 10));
        // Position 0 is tested first, so a one-item list gets only the start margin. For a list of
        // 5, position 0 gets the start margin, 4 gets the end margin, and 1 to 3 get the inflated
        // params.
        if (position == 0){
            holder.rlParent.setLayoutParams(paramsStart);
        } else if (position == (mData.size()-1)){
            holder.rlParent.setLayoutParams(paramsEnd);
        } else {
            // Holders are recycled. Without this reset, a holder that last showed an edge item
            // would keep that item's margin.
            holder.rlParent.setLayoutParams(holder.lpInflated);
        }
        Log.d("LOG_UP", "onBindViewHolder: " + AppConstants.BASE_URL + mData.get(position).getCategoryImage());
        // The placeholder is set at once, which hides any image left from the holder's previous
        // item until the new one loads. The same drawable stays if loading fails.
        Picasso.get().load(AppConstants.BASE_URL + mData.get(position).getCategoryImage()).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).into(holder.imvThumbnail);
        Picasso.get().load(AppConstants.BASE_URL + mData.get(position).getCategoryLogo()).error(R.drawable.icn_plceholder_icon).placeholder(R.drawable.icn_plceholder_icon).into(holder.imvIcon);
        holder.txvTitle.setText(mData.get(position).getCategoryName());


        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        private ImageView imvIcon;
        private TextView txvTitle;

        public MyViewHolder(final View itemView) {
            super(itemView);

            rlParent = (RelativeLayout) itemView.findViewById(R.id.layhomcat_parent);
            // This is saved before any bind changes it, so middle rows can get their original
            // layout back.
            lpInflated = rlParent.getLayoutParams();
            imvThumbnail = (RoundedCornerImageView) itemView.findViewById(R.id.layhomcat_imv_thumbnail);
            // This reads the adapter's cornerRadius, which the constructor sets before any holder
            // exists.
            imvThumbnail.setRadius(cornerRadius,true,true,true,true);
            imvIcon = (ImageView) itemView.findViewById(R.id.layhomcat_imv_icon);
            txvTitle = (TextView) itemView.findViewById(R.id.layhomcat_txv_title);
        }
    }
    //endregion

    //region METHODS
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, 10dp at density 2.625 gives 26.25, which the int cast truncates to 26px.
        int px = (int) (dp * displayMetrics.density);
        return px;
    }
    //endregion
}
