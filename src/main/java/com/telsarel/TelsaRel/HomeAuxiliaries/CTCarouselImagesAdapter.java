package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

/**
 * Pager adapter with one rounded banner image per page. The page object is the inflated view
 * itself.
 */
public class CTCarouselImagesAdapter extends PagerAdapter {

    /**
     * The inflater belongs to this instance and is obtained from the context passed to the
     * constructor.
     */
    private LayoutInflater inflater = null;
    Context context;
    DisplayMetrics displayMetrics;
    ArrayList<String> images;

    /**
     * Initialization of create parameters.
     *
     * @param context   - getActivity().
     * @param svrImages - Image URLs from service.
     */
    public CTCarouselImagesAdapter(Context context, ArrayList<String> svrImages) {
        this.context = context;
        if (context != null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.images = svrImages;
        // The context must be non-null here, because display metrics are read from it directly.
        displayMetrics = this.context.getResources().getDisplayMetrics();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This works because instantiateItem returns the view as the page object.
        container.removeView((View) object);
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param context
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public int dpToPx(Context context, int dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().densityDpi) / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.lay_item_carousel_image, container, false);
        ViewHolder holder = new ViewHolder();
        holder.imvBanner = view.findViewById(R.id.lay_item_carousel_images_imv_banner);
        // The 25 dp radius applies only to the first two corner flags.
        holder.imvBanner.setRadius(dpToPx(context, 25), true, true, false, false);

        // The height is half the screen width, giving a 2:1 frame. For example, at width 1080 it
        // is 540 px, matching the 1500 x 750 resize below.
        int displayHeightValue = displayMetrics.widthPixels / 2;
        holder.imvBanner.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayHeightValue));
        if (images.size() > 0 && images != null) {
            // The placeholder shows while loading, and also when loading fails.
            Picasso.get().load(images.get(position)).error(R.drawable.icn_plceholder_banner).resize(1500, 750).placeholder(R.drawable.icn_plceholder_banner).into(holder.imvBanner);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages match their views by identity, because instantiateItem returns the view it added.
        return view == object;
    }

    /**
     * Resource ids initialization.
     */
    public static class ViewHolder {
        private RoundedCornerImageView imvBanner;
    }

}
