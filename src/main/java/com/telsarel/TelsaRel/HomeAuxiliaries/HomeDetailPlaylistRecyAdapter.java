/*
 * Shows the children of one playlist group as RecyclerView rows. The constructor receives the
 * whole playlist list plus groupPosition, and every count and lookup goes through
 * mData.get(groupPosition).getLstChild(). Each row gets a thumbnail with a 5dp corner radius, the
 * child's name and another outlet name. The first and last children get edge margins, and the rest
 * get their inflated params back. A tap reports code 1, the group position and the child position
 * through IAdapterCallback2, so the owner can find the child in its nested data.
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
import com.telsarel.TelsaRel.Utils.IAdapterCallback2;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class HomeDetailPlaylistRecyAdapter extends RecyclerView.Adapter<HomeDetailPlaylistRecyAdapter.MyViewHolder>{
    //region VARIABLES
    private ArrayList<DModel_Playlist> mData;
    private LayoutInflater inflater;
    private float cornerRadius;
    private Context mContext;
    private IAdapterCallback2 iAdapterCallback;
    /**
     * This is fixed for the adapter's lifetime. It must be a valid index into mData, because every
     * count and bind reads that group.
     */
    private int groupPosition;
    //endregion

    //region CONSTRUCTOR
    public HomeDetailPlaylistRecyAdapter(IAdapterCallback2 iAdapterCallback, Context mContext, int groupPosition, ArrayList<DModel_Playlist> mData) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(mContext);
        this.mData = mData;
        this.mContext = mContext;
        this.groupPosition = groupPosition;
        // A smaller 5dp radius than the other strips. With density 2 this gives 10px.
        this.cornerRadius = (float) dpToPx(mContext, 5);
    }
    //endregion

    //region OVERRIDDEN METHODS
    @Override
    public int getItemCount() {
        // The row count is the size of the chosen group's child list, not of mData. For a group
        // with 4 children, four rows are shown, whatever the number of groups.
        return this.mData.get(groupPosition).getLstChild().size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_homedtl_playlst_item,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        RelativeLayout.LayoutParams paramsStart = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsStart.setMarginStart(dpToPx(mContext, 10));
        RelativeLayout.LayoutParams paramsEnd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsEnd.setMarginEnd(dpToPx(mContext, 10));
        if (position == 0){
            holder.rlParent.setLayoutParams(paramsStart);
        } else if (position == (mData.get(groupPosition).getLstChild().size()-1)){
            holder.rlParent.setLayoutParams(paramsEnd);
        } else {
            holder.rlParent.setLayoutParams(holder.lpInflated);
        }
        // Each child is cast to DModel_Playlist.Child before its image path is read. The cast is
        // repeated for the name and the other outlet name below.
        Picasso.get().load(AppConstants.BASE_URL + ((DModel_Playlist.Child) mData.get(groupPosition).getLstChild().get(position)).getImage()).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).into(holder.imvThumbnail);
        holder.txvTitle.setText((((DModel_Playlist.Child) mData.get(groupPosition).getLstChild().get(position)).getName()));
        holder.txvAddress.setText(((DModel_Playlist.Child) mData.get(groupPosition).getLstChild().get(position)).getOther_outlet_name());

        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner gets both indices: the group this adapter was built for and the tapped
                // child within it.
                iAdapterCallback.onAdapterEventFired(1, groupPosition, position);
            }
        });
    }
    //endregion

    //region MYVIEWHOLDER CLASS
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlParent;
        private ViewGroup.LayoutParams lpInflated;
        private RoundedCornerImageView imvThumbnail;
        private TextView txvTitle, txvAddress;
        private RelativeLayout rlFavourite;
        private CheckBox chbIsFavourited;

        public MyViewHolder(final View itemView) {
            super(itemView);

            rlParent = (RelativeLayout) itemView.findViewById(R.id.layhomedtl_playlst_parent);
            // This is captured before any bind, so recycled holders can return to the layout
            // file's params.
            lpInflated = rlParent.getLayoutParams();
            imvThumbnail = (RoundedCornerImageView) itemView.findViewById(R.id.layhomedtl_playlst_imv_thumbnail);
            // Unlike the other strips, this calls the single-argument setRadius with the
            // constructor's 5dp value.
            imvThumbnail.setRadius(cornerRadius);
            txvTitle = (TextView) itemView.findViewById(R.id.layhomedtl_playlst_txv_title);
            txvAddress = (TextView) itemView.findViewById(R.id.layhomedtl_playlst_txv_location);
            rlFavourite= (RelativeLayout) itemView.findViewById(R.id.layhomedtl_playlst_rl_favourite);
            chbIsFavourited = (CheckBox) itemView.findViewById(R.id.layhomedtl_playlst_chb_favourite);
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
