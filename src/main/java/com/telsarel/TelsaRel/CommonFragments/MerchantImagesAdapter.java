/*
 * Supplies the pages of a ViewPager, one per outlet image in the list given to the constructor.
 * Each call to instantiateItem inflates a page, sizes its banner to the full screen width at a 3:2
 * ratio, starts an asynchronous Picasso load of the base URL plus the image's file path, and adds
 * the page to the container. The page view itself is the key object returned to the pager, which
 * is why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.telsarel.TelsaRel.CommonFragments;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.CommonFragments.WebServices.MerchantDetail_Webhit_Get_getMerchantDetail;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppHelper;

import java.util.List;

public class MerchantImagesAdapter extends PagerAdapter {
    /**
     * The inflater belongs to this instance and is obtained from the context passed to the
     * constructor.
     */
    private LayoutInflater inflater;
    List<MerchantDetail_Webhit_Get_getMerchantDetail.ResponseModel.DataItem.Outlet_images> outletImages;
    /**
     * Screen metrics are read once in the constructor, and only widthPixels is used, to size each
     * banner.
     */
    DisplayMetrics displayMetrics;

    public MerchantImagesAdapter(Context context, List<MerchantDetail_Webhit_Get_getMerchantDetail.ResponseModel.DataItem.Outlet_images> outletImages) {
        super();
        if(context != null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.outletImages = outletImages;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((android.view.View) object);
    }

    @Override
    public int getCount() {
        return outletImages.size();
    }

    @Override
    public @NonNull Object instantiateItem(@NonNull ViewGroup container, int position) {

        android.view.View itemView = inflater.inflate(R.layout.lay_item_merchant_images, container, false);
        ViewHolder holder = new ViewHolder();

        holder.imvBanner = itemView.findViewById(R.id.lay_item_merchant_images_imv_banner);

        // Height is two thirds of the width, truncated by the int cast: a 1080 px wide screen
        // gives 720, and a 1000 px one gives 666.
        int imageHeight = (int) (displayMetrics.widthPixels/1.5);

        holder.imvBanner.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels,imageHeight));
        // Assigning the holder values here.

        // Image URL prefix is appended by the helper before the file path
        StringBuilder imageUrl = new StringBuilder();
        AppHelper.appendImageBaseUrl(imageUrl);

        // Picasso scales the download to 720x480 before it is displayed; the placeholder shows
        // while loading, and the same drawable replaces it if the load fails.
        Picasso
                .get()
                .load(imageUrl.append(outletImages.get(position).getFile()).toString())
                .error(R.drawable.icn_plceholder_banner).resize(720,480)
                .placeholder(R.drawable.icn_plceholder_banner)
                .into(holder.imvBanner);

        container.addView(itemView);
        return itemView;
    }

    /**
     * A new holder is built on each instantiateItem call and is not stored, so it only groups the
     * banner reference while a page is set up.
     */
    public static class ViewHolder {
        private ImageView imvBanner;

    }
}
