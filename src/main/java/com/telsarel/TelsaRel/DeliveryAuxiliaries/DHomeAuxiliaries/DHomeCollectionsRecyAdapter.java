/*
 * Binds collection entries to cards, each with a wide thumbnail and the collection name. Images
 * load through Picasso from AppConfig's URL prefix joined with the collection's image path,
 * resized to 300 x 160 dp and center-cropped. The first card gets a 10 dp start margin, the last a
 * 10 dp end margin, and middle cards their inflated params. The radius is computed once in the
 * constructor. Each holder sets it on its image view through the single-argument setRadius call.
 * Taps go to the IAdapterCallback as event code 1 with the card's position.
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
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Colletion;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class DHomeCollectionsRecyAdapter extends RecyclerView.Adapter<DHomeCollectionsRecyAdapter.MyViewHolder> {

    private IAdapterCallback iAdapterCallback;
    private LayoutInflater inflater;
    private ArrayList<DModel_Colletion> mData;
    private Context mContext;
    /**
     * The 10 dp radius in pixels, fixed when the adapter is built.
     */
    private float cornerRadius;

    public DHomeCollectionsRecyAdapter(IAdapterCallback iAdapterCallback, Context context, ArrayList<DModel_Colletion> data) {
        this.iAdapterCallback = iAdapterCallback;
        inflater = LayoutInflater.from(context);
        this.mData = data;

        // Reads density from the constructor's context, so it does not depend on mContext, which
        // is set just after.
        this.cornerRadius = dpToPx(context, 10);

        this.mContext = context;
    }

    /**
     * Multiplies dp by the logical density and truncates to an int. For example, density 3 turns
     * 10 dp into 30 px, and density 2.5 turns 10 dp into 25 px.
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

        // Margin params are rebuilt on each bind, so recycled holders never share one params
        // object.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(dpToPx(mContext, 10));

        RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpd.setMarginEnd(dpToPx(mContext, 10));

        // With a single item, position 0 matches first, so that card gets only the start margin.
        if (position == 0) {
            holder.rlParent.setLayoutParams(lp);
        } else if (position == mData.size() - 1) {
            holder.rlParent.setLayoutParams(lpd);
        } else {
            // Putting the inflated params back removes an edge margin left on a holder that
            // earlier sat at an end.
            holder.rlParent.setLayoutParams(holder.lpInflated);
        }

        // At density 3, 300 x 160 dp becomes 900 x 480 px before the center crop. The placeholder
        // also covers failed loads.
        Picasso.get().load(AppConfig.getInstance().mURLPrefixImgUrl + mData.get(position).getCollectionImage())
                .error(R.drawable.icn_plceholder_banner)
                .placeholder(R.drawable.icn_plceholder_banner)
                .centerCrop()
                .resize(dpToPx(mContext, 300), dpToPx(mContext, 160))
                .into(holder.imvThumbnail);

        holder.txvTitle.setText(mData.get(position).getColletionName());


        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time as the second argument.
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        // The view is inflated with the parent for layout attributes, but not attached, as
        // RecyclerView expects.
        View itemView = inflater.inflate(R.layout.lay_dhome_collectn_item, view, false);
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private ViewGroup.LayoutParams lpInflated;
        private RoundedCornerImageView imvThumbnail;
        private TextView txvTitle;

        public MyViewHolder(View view) {
            super(view);
            rlParent = (RelativeLayout) view.findViewById(R.id.laydhompopcat_parent);
            // Saved so middle cards can get back the params from their XML.
            lpInflated = rlParent.getLayoutParams();
            imvThumbnail = (RoundedCornerImageView) view.findViewById(R.id.laydhompopcat_imv_thumbnail);
            imvThumbnail.setRadius(cornerRadius);
            txvTitle = (TextView) view.findViewById(R.id.laydhompopcat_txv_title);
        }
    }
}
