/*
 * Feeds an expandable list with an outlet's menu: each DModel_DOutletMenu becomes a group row
 * showing its name, and its Child items become the rows under it. For each child, the group's
 * promotion flag chooses between a promotion layout and a thumbnail layout. The item's own fields
 * then decide the colours, an unavailable overlay and how the price reads. Rows are recycled: a
 * view is inflated only when none is passed in, its subviews are cached in a holder stored as the
 * view tag, and each call resets visibility so a reused row keeps nothing from an earlier item.
 * Prices are formatted through AppConfig and images are loaded with Picasso.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;

import java.util.ArrayList;

public class DOutletMenuExpandableAdapter extends BaseExpandableListAdapter {

    /*
    Adapter class for Outlet menu List.
     */

    private ArrayList<DModel_DOutletMenu> lstOffers;
    /**
     * Used to inflate layouts and to read drawables, colours and strings.
     */
    private Context mContext;
    /**
     * Set once in the constructor to 15 dp converted to pixels for the current screen.
     */
    private float cornerRadius;

    /**
     * The list is kept by reference, so after changing it the caller must call
     * notifyDataSetChanged for the rows to update.
     */
    public DOutletMenuExpandableAdapter(Context context, Fragment fragment, ArrayList<DModel_DOutletMenu> dataItems) {
        this.mContext = context;
        this.lstOffers = dataItems;
        cornerRadius = dpToPx(context, 15);
    }

    /**
     * This uses the logical density. For example, 15 dp at a density of 2 gives 30 px, rounded to
     * the nearest pixel.
     */
    public int dpToPx(Context context, int sizeInDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round((float) sizeInDp * displayMetrics.density);
    }

    @Override
    public Object getChild(int groupposition, int childposition) {
        return lstOffers.get(groupposition).getChild();
    }

    @Override
    public long getChildId(int groupposition, int childposition) {
        // A child's id is its position, which is unique only within its group; hasStableIds
        // returns false to match.
        return childposition;
    }

    @Override
    public View getChildView(int groupposition, final int childposition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        final ViewHolderChild holderChild;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = convertView;

        // A null convertView means there is no row to reuse. The child layout is inflated once,
        // all its subviews are looked up, and they are kept in the holder tag so later calls skip
        // the lookups.
        if (convertView == null) {

            holderChild = new ViewHolderChild();

            rowView = inflater.inflate(R.layout.adptr_expendible_doutlet_menu_child, null);

            holderChild.promotionLayout = (RelativeLayout) rowView.findViewById(R.id.adptr_doutlet_menu_child_rl_promotion);
            holderChild.menuLayout = (RelativeLayout) rowView.findViewById(R.id.adptr_doutlet_menu_child_rl_menu);

            holderChild.promotionItemName = (TextView) rowView.findViewById(R.id.adptr_doutlet_menu_child_txv_promotion_item_name);
            holderChild.promotionItemDesc = (TextView) rowView.findViewById(R.id.adptr_doutlet_menu_child_txv_promotion_item_desc);
            holderChild.promotionPrice = (TextView) rowView.findViewById(R.id.adptr_doutlet_menu_child_txv_promotion_price);

            holderChild.menuItemName = (TextView) rowView.findViewById(R.id.adptr_doutlet_menu_child_txv_menu_item_name);
            holderChild.menuItemDesc = (TextView) rowView.findViewById(R.id.adptr_doutlet_menu_child_txv_menu_item_desc);
            holderChild.menuPrice = (TextView) rowView.findViewById(R.id.adptr_doutlet_menu_child_txv_menu_price);

            holderChild.unavailableLabel = (TextView) rowView.findViewById(R.id.adptr_doutlet_menu_child_txv_ntavlbl);

            holderChild.thumbnail = (RoundedCornerImageView) rowView.findViewById(R.id.adptr_doutlet_menu_child_imv_thumbnail);
            holderChild.thumbnailOverlay = (RoundedCornerImageView) rowView.findViewById(R.id.adptr_doutlet_menu_child_imv_thumbnail_overlay);

            rowView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }

        // Both layouts exist in every child row, and exactly one is made visible per call, because
        // a recycled row may come from the other kind of group.
        if (lstOffers.get(groupposition).isPromotionType()) {

            holderChild.promotionLayout.setVisibility(View.VISIBLE);
            holderChild.menuLayout.setVisibility(View.GONE);

            // Available items get the red border and dark name text; others get the gray border
            // and light text. Both branches set both values, so a recycled row cannot carry them
            // over.
            if (lstOffers.get(groupposition).getChild().get(childposition).isCanAvail()) {

                holderChild.promotionLayout.setBackground(mContext.getResources().getDrawable(R.drawable.red_background_border_2));
                holderChild.promotionItemName.setTextColor(mContext.getResources().getColor(R.color.textColorPrimaryDark));
            } else {

                holderChild.promotionLayout.setBackground(mContext.getResources().getDrawable(R.drawable.gray_background_border_2));
                holderChild.promotionItemName.setTextColor(mContext.getResources().getColor(R.color.text_gray_light_2));
            }

            holderChild.promotionItemName.setText(lstOffers.get(groupposition).getChild().get(childposition).getItemName());
            holderChild.promotionItemDesc.setText(lstOffers.get(groupposition).getChild().get(childposition).getItemDesc());
            // In this branch the price is always formatted, whatever isPriceValid says.
            holderChild.promotionPrice.setText(AppConfig.getInstance().priceToCurrLang(lstOffers.get(groupposition).getChild().get(childposition).getItemPrice()));
        } else {

            holderChild.promotionLayout.setVisibility(View.GONE);
            holderChild.menuLayout.setVisibility(View.VISIBLE);

            // A timing count of "0" marks the item as currently unavailable
            if (lstOffers.get(groupposition).getChild().get(childposition).getMenuTimingCount() != null
                    && lstOffers.get(groupposition).getChild().get(childposition).getMenuTimingCount().equalsIgnoreCase("0")) {

                // For example, a count of "0" loads the overlay drawable and shows it together
                // with the label, while null or "3" hides both. The null test comes first, so
                // equalsIgnoreCase is never called on null.
                Picasso.get().load(R.drawable.icn_plceholder_overlay).into(holderChild.thumbnailOverlay);
                holderChild.thumbnailOverlay.setVisibility(View.VISIBLE);
                holderChild.unavailableLabel.setVisibility(View.VISIBLE);
            } else {

                holderChild.thumbnailOverlay.setVisibility(View.GONE);
                holderChild.unavailableLabel.setVisibility(View.GONE);
            }

            // The thumbnail URL is the configured thumbs base URL with the item's image name
            // appended; a null name starts no load.
            if (lstOffers.get(groupposition).getChild().get(childposition).getItemImage() != null)
                Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs() + lstOffers.get(groupposition).getChild().get(childposition).getItemImage())
                        .into(holderChild.thumbnail);

            holderChild.promotionItemName.setTextColor(mContext.getResources().getColor(R.color.textColorPrimaryDark));
            holderChild.menuItemName.setText(lstOffers.get(groupposition).getChild().get(childposition).getItemName());
            holderChild.menuItemDesc.setText(lstOffers.get(groupposition).getChild().get(childposition).getItemDesc());

            // When the price is not marked valid, the price view shows a string resource instead
            // of the formatted itemPrice.
            if (lstOffers.get(groupposition).getChild().get(childposition).isPriceValid())
                holderChild.menuPrice.setText(AppConfig.getInstance().priceToCurrLang(lstOffers.get(groupposition).getChild().get(childposition).getItemPrice()));
            else
                holderChild.menuPrice.setText(mContext.getString(R.string.frg_doutletdetail_outlet_price_upon_selection));
        }

        return rowView;
    }

    @Override
    public int getChildrenCount(int groupposition) {
        // The group's child list must not be null here, since size() is called on it directly.
        return lstOffers.get(groupposition).getChild().size();
    }

    @Override
    public Object getGroup(int groupposition) {
        return lstOffers.get(groupposition);
    }

    @Override
    public int getGroupCount() {
        // There is one group per menu section, in list order.
        return lstOffers.size();
    }

    @Override
    public long getGroupId(int groupposition) {
        // Like children, groups use their position as their id.
        return groupposition;
    }

    @Override
    public View getGroupView(int groupposition, boolean isExpanded, View convertView, ViewGroup parent) {

        // get the viewholder

        ViewHolder holder;

        // Group rows are recycled the same way as child rows, with only the title view cached.
        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adptr_expendible_doutlet_menu_group, null);

            holder.groupTitle = (TextView) convertView.findViewById(R.id.adptr_doutlet_menu_group_txv_menuitem);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null name is written as empty text so that a reused row does not keep the previous
        // section's title.
        if (lstOffers.get(groupposition).getMainMenuName() != null)
            holder.groupTitle.setText("" + lstOffers.get(groupposition).getMainMenuName());
        else
            holder.groupTitle.setText("");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, so they change whenever the list is reordered or edited.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Returning true lets child rows receive click events from the expandable list view.
        return true;
    }

    /**
     * Caches the group title view for a recycled group row.
     */
    class ViewHolder {
        TextView groupTitle;
    }

    /**
     * Caches every subview of a child row, for both layouts, so either branch of getChildView can
     * fill a reused row.
     */
    class ViewHolderChild {

        RelativeLayout promotionLayout, menuLayout;
        TextView promotionItemName, promotionItemDesc, promotionPrice, menuItemName, menuItemDesc, menuPrice, unavailableLabel;
        RoundedCornerImageView thumbnail, thumbnailOverlay;
    }

}
