/*
 * Grid adapter for interest tiles. Each tile shows a title, a rounded background image that
 * Picasso loads from the thumbnail base URL, and one of two overlays chosen by the item's selected
 * state. Items are read from the list passed in on every bind. Changing isSelected on a
 * DModel_Interest and redrawing the grid therefore updates its tile.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import com.telsarel.TelsaRel.Utils.ViewHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends BaseAdapter {


    /**
     * Radius in pixels for the tile images, fixed at construction from a 5 dp value.
     */
    private float cornerRadius;

    LayoutInflater inflater;
    List<DModel_Interest> interests;

    public InterestAdapter(Context context, List<DModel_Interest> lstData) {

        new ArrayList<>();

        this.interests = lstData;

        inflater = LayoutInflater.from(context);


        // The radius is computed once in pixels from the display density (densityDpi)
        // and is reused for every cell.
        cornerRadius = dpToPx(context, 5);
    }


    public int dpToPx(Context mContext, int dp) {
        // Passes the screen's densityDpi and the platform default density to ViewHelper along with
        // the dp value.
        return ViewHelper.dpToPx(mContext.getResources().getDisplayMetrics().densityDpi, DisplayMetrics.DENSITY_DEFAULT, dp);
    }

    /**
     * this will return total number of cells available in grid.
     *
     * @return
     */
    @Override
    public int getCount() {

        return interests.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the interest; callers read the interests list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPosition(int position) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        InterestAdapter.ViewHolder holder;

        Context context = parent.getContext();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adptr_interest, null);
            holder = new InterestAdapter.ViewHolder();


            /**
             * Find views
             */
            holder.title = (TextView) convertView.findViewById(R.id.adptr_interest_txv_title);
            holder.bgImage = (RoundedCornerImageView) convertView.findViewById(R.id.adptr_interest_imv_bg);

            ImageView tick = (ImageView) convertView.findViewById(R.id.adptr_interest_imv_tick);

            holder.selectedLayout = (RelativeLayout) convertView.findViewById(R.id.adptr_interest_imv_selected);
            holder.unselectedLayout = (RelativeLayout) convertView.findViewById(R.id.adptr_interest_imv_unselected);

            // The radius is applied only when a cell is created, since every cell uses the same
            // value.
            holder.bgImage.setRadius(cornerRadius);

            convertView.setTag(holder);
        } else {
            holder = (InterestAdapter.ViewHolder) convertView.getTag();
        }


        holder.title.setText(interests.get(position).getStrTitle());

        // The image is loaded on every bind, so a recycled cell shows the image of its current
        // item.
        Picasso.get()
                .load(AppConfig.getInstance().getBaseUrlThumbs() + interests.get(position).getStrImageUrl())
                .into(holder.bgImage);


        // Exactly one of the two overlays is visible, chosen from the item's selected flag, so a
        // recycled cell never shows both.
        if (interests.get(position).isSelected()) {

            /**
             * Set background with selected images
             */

            holder.selectedLayout.setVisibility(View.VISIBLE);
            holder.unselectedLayout.setVisibility(View.GONE);



        } else {

            holder.selectedLayout.setVisibility(View.GONE);
            holder.unselectedLayout.setVisibility(View.VISIBLE);

        }

        return convertView;
    }


    /**
     * Viewholder inner class
     */
    public static class ViewHolder {

        /**
         * Member Variable
         */
        TextView title;
        RoundedCornerImageView bgImage;


        RelativeLayout selectedLayout;

        RelativeLayout unselectedLayout;

    }
}
