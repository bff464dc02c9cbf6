/*
 * Shows area or location outlet cards in a RecyclerView, where each DModel_AreaLocationOutlets
 * entry supplies an image and a name. The Arabic name is used when AppConfig marks the app
 * language as Arabic. A tap reports event 1 with the position to IAdapterCallback. The corner
 * radius is computed once from 16 dp in the constructor and applied to all four corners of the
 * thumbnail as each holder is created. When the adapter is built for the locations screen, each
 * bind also resizes the thumbnail and its container.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class HomeAreaLocationOutletsAdapter extends RecyclerView.Adapter<HomeAreaLocationOutletsAdapter.MyViewHolder> {

    private IAdapterCallback iAdapterCallback;
    private LayoutInflater inflater;
    private float cornerRadius;
    private ArrayList<DModel_AreaLocationOutlets> mData;
    private boolean isFromLocationsScreen;
    private Context mContext;

    public HomeAreaLocationOutletsAdapter(IAdapterCallback iAdapterCallback, Context mContext, ArrayList<DModel_AreaLocationOutlets> mData, boolean fromLocationScreen) {
        this.iAdapterCallback = iAdapterCallback;
        inflater = LayoutInflater.from(mContext);
        this.mData = mData;
        // MyViewHolder reads this value in its own constructor, so it has to be computed here,
        // before any holder is created.
        cornerRadius = dpToPx(mContext, 16);
        this.mContext = mContext;
        isFromLocationsScreen = fromLocationScreen;
    }

    /**
     * Scales by the logical display density. Example: at density 2, 16
     * dp gives 32 px.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (isFromLocationsScreen) {
            // The card is half the stored screen width, and its height is 0.59 of that width.
            // Example: a width of 1080 gives 540 × 318, because 318.6 is truncated by the int
            // cast. The thumbnail and its container get the same size, and requestLayout applies
            // it.
            int width = (int) (AppConfig.getInstance().deviceScreenWidth * 0.5f);
            int height = (int) (width * 0.59);
            holder.thumbnail.getLayoutParams().height = height;
            holder.thumbnail.getLayoutParams().width = width;
            holder.thumbnail.requestLayout();
            holder.thumbnailContainer.getLayoutParams().height = height;
            holder.thumbnailContainer.getLayoutParams().width = width;
            holder.thumbnailContainer.requestLayout();

        }

        Picasso.get()
                .load(AppConfig.getInstance().base_url + mData.get(position).getImage())
                .error(R.drawable.icn_plceholder_banner)
                .placeholder(R.drawable.icn_plceholder_banner)
                .into(holder.thumbnail);

        if (AppConfig.getInstance().isAppLangArabic) {
            holder.title.setText(mData.get(position).getName_ar());
        } else {
            holder.title.setText(mData.get(position).getName());
        }

        // The listener captures the position at bind time, so it is set again on every bind so
        // that recycled views report their current row.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAdapterCallback.onAdapterEventFired(1, position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_home_area_location_item, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedCornerImageView thumbnail;
        RelativeLayout parent, thumbnailContainer;
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.lay_home_area_parent);
            thumbnail = itemView.findViewById(R.id.lay_home_area_imv_thumbnail);
            thumbnailContainer = itemView.findViewById(R.id.lay_home_area_rl_thumbnail);
            // The same dp-based radius is set on all four corners of every thumbnail.
            thumbnail.setRadius(cornerRadius, true, true, true, true);
            title = itemView.findViewById(R.id.lay_home_area_txv_title);
        }
    }
}
