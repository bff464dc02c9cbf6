/*
 * Shows banner items as a horizontal list of rounded images inside the shared native-display
 * layout. Each image is loaded with Picasso from ApiInterface.BASE_URL plus the item's image path.
 * A tap on an item reports event 1 and the bound position through IAdapterCallback. The
 * constructor computes the corner radius once, and each holder reads it, along with the context
 * and dpToPx, when it sizes its views from the item count.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class BannerNativeDisplayAdapter extends RecyclerView.Adapter<BannerNativeDisplayAdapter.MyViewHolder> {
    LayoutInflater inflater;
    IAdapterCallback callback;
    Context context;
    ArrayList<DModel_BannerNative> data;
    float cornerRadius;

    public BannerNativeDisplayAdapter(IAdapterCallback callback,
                                      Context context, ArrayList<DModel_BannerNative> data) {
        this.callback = callback;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        // Computed once and shared by every holder. At densityDpi 480, 12 dp gives 12 * 480 / 160
        // = 36 px.
        cornerRadius = (float) dpToPx(context, 12);
        this.context = context;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param context
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public int dpToPx(Context context, int dp) {
        // This uses densityDpi, the logical density. For example, with densityDpi 320, 12 dp is
        // 12 * 320 / 160 = 24 px. The cast truncates the fraction.
        return (int) ((dp * context.getResources().getDisplayMetrics().densityDpi) / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The layout also holds a text block, which banners hide because they show only the image.
        holder.textParent.setVisibility(View.GONE);
        // The URL is the base URL joined to the item's image path, with no separator added. A
        // failed load shows white.
        Picasso.get().load(ApiInterface.BASE_URL+ data.get(position).getImage()).error(R.color.white).into(holder.imageMedia);

        holder.carouselParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this holder was bound.
                callback.onAdapterEventFired(1, position);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_clevertap_native_display, parent, false);
        // Passes the item count at creation time, so the holder picks its sizing branch from it.
        return new MyViewHolder(view, data.size());
    }

    /**
     * An inner, non-static class, so the constructor can read the adapter's cornerRadius and
     * context and call dpToPx.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout carouselParent;
        RoundedCornerImageView imageMedia;
        LinearLayout textParent;


        public MyViewHolder(View itemView, int size) {
            super(itemView);
            carouselParent = itemView.findViewById(R.id.lay_itm_rl_carousel);
            imageMedia = itemView.findViewById(R.id.lay_itm_imv_carousel_media);
            textParent = (LinearLayout) itemView.findViewById(R.id.ll_tv_parent);


            imageMedia.setRadius(cornerRadius, true, true, true, true);
            // A single item spans the screen. At width 1080 px and densityDpi 320, 10 dp is 20 px,
            // so the card is 1060 px wide and the image is 1080 - 30 = 1050 by 1060 * 2 / 3 = 706
            // px (integer division). With 0 items neither branch runs, and the layout's own sizes
            // stay.
            if (size == 1) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels - dpToPx(context, 10), RelativeLayout.LayoutParams.WRAP_CONTENT);

                carouselParent.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels - dpToPx(context, 15), (context.getResources().getDisplayMetrics().widthPixels - dpToPx(context, 10)) * 2 / 3);

                imageMedia.setLayoutParams(layoutParams1);

            } else if (size > 1) {
                // Several items get fixed-size cards: at densityDpi 320 the card is 760 px wide
                // and the image 740 by 534 px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(context, 380), RelativeLayout.LayoutParams.WRAP_CONTENT);

                carouselParent.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(dpToPx(context, 370), dpToPx(context, 267));

                imageMedia.setLayoutParams(layoutParams1);
            }


        }

    }
}
