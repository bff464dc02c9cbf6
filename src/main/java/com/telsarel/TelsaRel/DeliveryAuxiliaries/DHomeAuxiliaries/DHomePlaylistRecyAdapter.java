/*
 * Shows the outlets of one playlist as list rows. The adapter keeps the whole playlist list but
 * reads only the entry at groupPosition, both for the item count and for each row's data. Each
 * bind fills a recycled MyViewHolder with the outlet's image, name, type and busy/closed overlay,
 * and sets margins by position. Clicks are reported to the callback. cornerRadius is computed in
 * the constructor before any holder exists, because every MyViewHolder constructor reads it.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.ApplicationSingleton;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback2;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class DHomePlaylistRecyAdapter extends RecyclerView.Adapter<DHomePlaylistRecyAdapter.MyViewHolder> {


    private LayoutInflater inflater;
    /**
     * The whole playlist list; each read here goes through mData.get(groupPosition).
     */
    private ArrayList<DModel_DeliveryPlayList> mData;
    private IAdapterCallback2 iAdapterCallback;
    private Context mContext;
    /**
     * Fixed at construction; selects the playlist to show and is sent back in every click event.
     */
    private int groupPosition;
    /**
     * Already in pixels; MyViewHolder reads it when each holder is created.
     */
    private float cornerRadius;

    public DHomePlaylistRecyAdapter(IAdapterCallback2 iAdapterCallback, Context context, int groupPosition, ArrayList<DModel_DeliveryPlayList> mData) {
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mContext = context;
        this.groupPosition = groupPosition;
        cornerRadius = dpToPx(mContext, 10);

    }

    /**
     * Scales by the logical display density, e.g. 10 dp at density 2 gives 10 * 2 = 20 px; the
     * result is truncated.
     */
    public int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }


    @Override
    public int getItemCount() {
        // Throws if groupPosition is outside mData or the playlist's child list is null.
        return mData.get(groupPosition).getLstChild().size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Fresh parameter objects on each bind, so no two rows share one instance.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(dpToPx(mContext, 10));

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMarginEnd(dpToPx(mContext, 10));


        // Holders are recycled, so every bind sets the row's params again. Otherwise a middle row
        // could keep an edge margin. With 5 items, row 0 gets the start margin, row 4 the end
        // margin, and rows 1 to 3 get the inflated params back. With a single item, only the first
        // branch runs, so it gets the start margin alone.
        if (position == 0)
            holder.rlParent.setLayoutParams(layoutParams);
        else if (position == getItemCount() - 1)
            holder.rlParent.setLayoutParams(layoutParams1);
        else
            holder.rlParent.setLayoutParams(holder.lpInflated);


        // For a null or empty image path the placeholder is shown; otherwise the relative path is
        // appended to IMGBASE, and the placeholder shows while loading and on error.
        if (mData.get(groupPosition).getLstChild().get(position).getOutletImage() != null && mData.get(groupPosition).getLstChild().get(position).getOutletImage().length() > 0)
            Picasso.get().load(ApplicationSingleton.IMGBASE + mData.get(groupPosition).getLstChild().get(position).getOutletImage()).error(R.drawable.icn_plceholder_banner).placeholder(R.drawable.icn_plceholder_banner).into(holder.imvThumbnail);
        else {
            // Cancels any load still pending from an earlier bind of this recycled view, so it
            // cannot replace the placeholder later.
            Picasso.get().cancelRequest(holder.imvThumbnail);
            holder.imvThumbnail.setImageResource(R.drawable.icn_plceholder_banner);
        }

        holder.txvTitle.setText(mData.get(groupPosition).getLstChild().get(position).getOutletName());
        holder.txvAddress.setText(mData.get(groupPosition).getLstChild().get(position).getOutletType());

        // Must be non-null; equalsIgnoreCase is called on it directly.
        String status = mData.get(groupPosition).getLstChild().get(position).getOutletServingStatus();

        // Matching ignores case, so "BUSY" also shows the busy overlay. Every branch sets both
        // overlays, so a recycled row never keeps an overlay from its last outlet.
        if (status.equalsIgnoreCase("busy")) {
            holder.rlBusy.setVisibility(View.VISIBLE);
            holder.rlClosed.setVisibility(View.GONE);

        } else if (status.equalsIgnoreCase("closed")) {
            holder.rlBusy.setVisibility(View.GONE);
            holder.rlClosed.setVisibility(View.VISIBLE);

        } else {
            holder.rlBusy.setVisibility(View.GONE);
            holder.rlClosed.setVisibility(View.GONE);
        }


        // A new listener on each bind. It captures this bind's position and reports event code 1
        // with the group index and that position.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iAdapterCallback.onAdapterEventFired(1, groupPosition, position);

            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Not attached to parent here; RecyclerView adds the view itself.
        View myView = inflater.inflate(R.layout.lay_dhome_playlst_item, parent, false);
        return new MyViewHolder(myView);
    }



    /**
     * An inner class rather than static, so its constructor can read the adapter's cornerRadius.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent, rlBusy,rlClosed, rlFavourite;
        private ViewGroup.LayoutParams lpInflated;
        private RoundedCornerImageView imvThumbnail;
        private TextView txvTitle, txvAddress;
        private CheckBox chbIsFavourited;

        public MyViewHolder(View itemView) {
            super(itemView);

            rlParent = itemView.findViewById(R.id.laydhomplaylst_parent);
            // Saved before any bind replaces them, so middle rows can get their layout params
            // back.
            lpInflated = rlParent.getLayoutParams();
            rlBusy = itemView.findViewById(R.id.laydhomplaylst_rl_busy);
            rlClosed = itemView.findViewById(R.id.laydhomplaylst_rl_closed);
            imvThumbnail = itemView.findViewById(R.id.laydhomplaylst_imv_thumbnail);
            imvThumbnail.setRadius(cornerRadius);
            txvTitle = itemView.findViewById(R.id.laydhomplaylst_txv_title);
            txvAddress = itemView.findViewById(R.id.laydhomplaylst_txv_location);
            rlFavourite = itemView.findViewById(R.id.laydhomplaylst_rl_favourite);
            chbIsFavourited = itemView.findViewById(R.id.laydhomplaylst_chb_favourite);

        }
    }
}
