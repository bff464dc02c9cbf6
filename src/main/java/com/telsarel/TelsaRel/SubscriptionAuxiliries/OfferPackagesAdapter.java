/*
 * Renders offer packages as rows with a title and an optional free-months line, drawing one chosen
 * row with a red bordered background and the rest with a white rounded one. getView inflates a row
 * only when no recycled view is given, and keeps its views in a ViewHolder in the row's tag for
 * reuse. updateSelectedPosition moves the highlight, and it shows once getView runs again for the
 * rows.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarel.TelsaRel.R;

import java.util.List;

public class OfferPackagesAdapter extends ArrayAdapter<DModel_OfferPackages> {

    private Context mContext;
    private List<DModel_OfferPackages> listData;
    /**
     * Index of the highlighted row; any negative value, such as -1, leaves every row white.
     */
    private int mSelectedPosition;
    private Typeface novaRegular;
    private String maxLengthText;

    /**
     * Keeps the same list object that ArrayAdapter receives, so getView reads the rows through
     * listData by position.
     */
    public OfferPackagesAdapter(@NonNull Context context, int selectedPosition, int resource, List<DModel_OfferPackages> objects) {
        super(context, resource, objects);
        mContext = context;
        mSelectedPosition = selectedPosition;
        listData = objects;
        novaRegular = Typeface.createFromAsset(context.getAssets(), "fonts/proxima_nova_alt_regular.ttf");
        maxLengthText = "";
        for(int i=0; i<objects.size(); i++) {
            if (objects.get(i).getmOfferFreeMonths()!= null && objects.get(i).getmOfferFreeMonths().length() > 0) {
                if (maxLengthText.length() < objects.get(i).getmOfferFreeMonths().length()) {
                    maxLengthText = objects.get(i).getmOfferFreeMonths();
                }
            }
        }
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder mViewHolder = null;
        int mLayoutResourceId = R.layout.adptr_sub_packages_list_items;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mViewHolder = new ViewHolder();
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied.
            convertView = mInflater.inflate(mLayoutResourceId, null);
            mViewHolder.monthsLayout = (RelativeLayout) convertView.findViewById(R.id.adptr_sub_packages_rl_months);
            mViewHolder.headingOne = (TextView) convertView.findViewById(R.id.adptr_sub_packages_txv_heading_1);
            mViewHolder.headingTwo = (TextView) convertView.findViewById(R.id.adptr_sub_packages_txv_heading_2);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(mViewHolder);
        } else
            mViewHolder = (ViewHolder) convertView.getTag();
        mViewHolder.headingOne.setText(listData.get(position).getmOfferTitle());
        mViewHolder.headingTwo.setText(listData.get(position).getmOfferFreeMonths());
        // Both branches set visibility because a recycled row may come from an entry with the
        // other state; a null or empty string such as "" hides the second heading.
        if (listData.get(position).getmOfferFreeMonths() != null && listData.get(position).getmOfferFreeMonths().length() > 0) {
            mViewHolder.headingTwo.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.headingTwo.setVisibility(View.GONE);
        }
        // Each path sets a background, so no recycled row keeps an old highlight; with
        // mSelectedPosition 2 only row 2 gets the red border, and with -1 all rows are white.
        if(mSelectedPosition >= 0) {
            if(position == mSelectedPosition) {
                mViewHolder.monthsLayout.setBackground(mContext.getResources().getDrawable(R.drawable.red_background_border_2));
            } else {
                mViewHolder.monthsLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shp_rect_rounded_white));
            }
        } else {
            mViewHolder.monthsLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shp_rect_rounded_white));
        }
        return convertView;
    }
    class ViewHolder {
        RelativeLayout monthsLayout;
        TextView headingOne;
        TextView headingTwo;
    }

    /**
     * Only stores the index; rows already on screen change only when getView runs for them again.
     */
    public void updateSelectedPosition(int pos) {
        mSelectedPosition = pos;
    }
}
