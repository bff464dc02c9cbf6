/*
 * Binds featured outlet entries to cards showing the logo, the outlet name and the outlet type.
 * Each bind sets the edge margins as the other home adapters do: a 10 dp start margin on the first
 * card, a 10 dp end margin on the last, and the inflated params elsewhere. The logo loads through
 * Picasso from AppConfig's URL prefix joined with the logo path, resized to 210 x 140 dp. The
 * outlet's serving status decides whether the busy overlay shows and how opaque the thumbnail is.
 * Taps reach the IAdapterCallback as event code 1 with the position.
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
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Featured;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class DHomeFeaturedRecyAdapter extends RecyclerView.Adapter<DHomeFeaturedRecyAdapter.MyViewHolder> {

    private IAdapterCallback iAdapterCallback;
    private LayoutInflater inflater;
    private ArrayList<DModel_Featured> mData;
    private Context mContext;
    /**
     * Pixel radius from 10 dp, computed once in the constructor.
     */
    private float cornerRadius;

    public DHomeFeaturedRecyAdapter(IAdapterCallback iAdapterCallback, Context context, ArrayList<DModel_Featured> data) {
        this.iAdapterCallback = iAdapterCallback;
        inflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
        // Converted through the constructor's context, so the order of these assignments does not
        // matter.
        this.cornerRadius = dpToPx(context, 10);
    }

    /**
     * Multiplies dp by the logical density and truncates to an int. For example, density 2 turns
     * 10 dp into 20 px, and density 2.75 turns 10 dp into 27 px (27.5 truncated).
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

        // Fresh params per bind keep one card's edge margin from leaking into another holder.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(dpToPx(mContext, 10));

        RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpd.setMarginEnd(dpToPx(mContext, 10));

        // A single-item list takes this branch, so that card gets the start margin only.
        if (position == 0) {
            holder.rlParent.setLayoutParams(lp);
        } else if (position == mData.size() - 1) {
            holder.rlParent.setLayoutParams(lpd);
        } else {
            // Restores the XML params, clearing an edge margin a recycled holder may still carry.
            holder.rlParent.setLayoutParams(holder.lpInflated);
        }

        // At density 2 the logo is resized to 420 x 280 px, then center-cropped. The placeholder
        // also appears when the load fails.
        Picasso.get().load(AppConfig.getInstance().mURLPrefixImgUrl + mData.get(position).getOutletLogo())
                .error(R.drawable.icn_plceholder_banner)
                .placeholder(R.drawable.icn_plceholder_banner)
                .centerCrop()
                .resize(dpToPx(mContext, 210), dpToPx(mContext, 140))
                .into(holder.imvThumbnail);

        holder.txvTitle.setText(mData.get(position).getOutletName());
        // The second text view, looked up by its address id, gets the outlet type.
        holder.txvAddress.setText(mData.get(position).getOutletType());


        // Show the busy overlay or dim the thumbnail depending on the outlet's serving status.
        String status = mData.get(position).getOutletServingStatus();
        // The match ignores case, so "Busy" and "BUSY" both show the overlay. Any other value,
        // including an empty string, hides both overlays and restores full opacity.
        if (status.equalsIgnoreCase("busy")) {
            holder.rlBusy.setVisibility(View.VISIBLE);
            holder.rlClosed.setVisibility(View.GONE);
            holder.imvThumbnail.setAlpha(1f);
        } else if (status.equalsIgnoreCase("closed")) {
            holder.rlBusy.setVisibility(View.GONE);
            // Closed outlets are dimmed to 70% opacity instead of getting the busy overlay.
            holder.imvThumbnail.setAlpha(0.7f);
        } else {
            holder.rlBusy.setVisibility(View.GONE);
            holder.rlClosed.setVisibility(View.GONE);
            // Opacity is reset in every branch except the closed one, because a recycled holder
            // may still be dimmed from a closed outlet.
            holder.imvThumbnail.setAlpha(1f);
        }


        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured when this holder was bound.
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        View itemView = inflater.inflate(R.layout.lay_dhome_featured_item, view, false);
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent, rlBusy, rlClosed;
        private ViewGroup.LayoutParams lpInflated;
        private RoundedCornerImageView imvThumbnail;
        private TextView txvTitle;
        private TextView txvAddress;

        public MyViewHolder(View view) {
            super(view);
            rlParent = (RelativeLayout) view.findViewById(R.id.laydhomfeatured_parent);
            // Kept so bind can put back the inflated params for middle cards.
            lpInflated = rlParent.getLayoutParams();
            rlBusy = (RelativeLayout) view.findViewById(R.id.laydhomfeatured_rl_busy);
            rlClosed = (RelativeLayout) view.findViewById(R.id.laydhomfeatured_rl_closed);
            imvThumbnail = (RoundedCornerImageView) view.findViewById(R.id.laydhomfeatured_imv_thumbnail);
            imvThumbnail.setRadius(cornerRadius);
            txvTitle = (TextView) view.findViewById(R.id.laydhomfeatured_txv_title);
            txvAddress = (TextView) view.findViewById(R.id.laydhomfeatured_txv_address);
        }
    }
}
