/*
 * Binds interest playlist models to RecyclerView rows. Each row shows an image with 12 dp rounded
 * corners and a title with the first letter of each word upper-cased. A row tap reports event type
 * 1 and the position to the IAdapterCallback supplied at construction. Rows come straight from the
 * list passed in, in its order.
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
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class HomeInterestPlaylistAdapter extends RecyclerView.Adapter<HomeInterestPlaylistAdapter.MyViewHolder> {

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private RoundedCornerImageView imvThumbnail;

        private TextView txvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);

            rlParent = itemView.findViewById(R.id.layhomeinterestplaylist_rl_parent);

            imvThumbnail = itemView.findViewById(R.id.layhomeinterestplaylist_imv_thumbnail);
            // cornerRadius comes from the enclosing adapter, whose constructor sets it before any
            // holder exists.
            imvThumbnail.setRadius(cornerRadius, true, true, true, true);

            txvTitle = itemView.findViewById(R.id.layhomeinterestplaylist_txv_title);
        }
    }

    private LayoutInflater inflater;
    private IAdapterCallback iAdapterCallback;
    private ArrayList<DModel_InterestPlaylist> mData;
    private Context mContext;

    /**
     * Pixel radius for the thumbnails, converted from 12 dp.
     */
    private float cornerRadius;
    /**
     * Scales by logical display density. Example: 12 dp at density 3.0 gives 12 * 3 = 36 px,
     * truncated to an int.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int)  (dp * displayMetrics.density);
        return px;
    }

    public HomeInterestPlaylistAdapter(IAdapterCallback iAdapterCallback, Context context, ArrayList<DModel_InterestPlaylist> list){
        this.iAdapterCallback = iAdapterCallback;
        this.inflater = LayoutInflater.from(context);
        this.mData = list;
        this.cornerRadius = dpToPx(context, 12);
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.lay_home_interestplaylist_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The image path is appended to the base URL, and white fills the view while the image
        // loads and on error.
        Picasso.get().load(Config.IMAGE_BASE_NEW_URL + mData.get(position).getInterestImage()).error(R.color.white).placeholder(R.color.white).into(holder.imvThumbnail);

        // Capitalize each word; falls back to the raw title on failure (e.g. empty words)
        try {
            String string = mData.get(position).getInterestTitle();
            // For example, "hot drinks" splits into "hot" and "drinks" and becomes "Hot Drinks "
            // with a trailing space. Only first letters change, so "tEA" becomes "TEA". Split
            // drops trailing empty pieces, but a leading or doubled space yields an empty word,
            // and the substring call on it throws.
            String[] words = string.split(" ");
            StringBuilder sb = new StringBuilder();
            for (String w : words) {
                w=w.substring(0,1).toUpperCase()+w.substring(1);
                sb.append(w + " ");
            }
            holder.txvTitle.setText(sb.toString());
        }catch (Exception e){
            // This branch is also reached when the title is null, because split then throws.
            holder.txvTitle.setText(mData.get(position).getInterestTitle());
        }


        // The listener captures the bound position, so a tap reports that index.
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
