/*
 * Shows a list of sub-menu sections as an expandable list, where each section is a group and its
 * sub-menu items are the children. A section whose selection type equals "single", ignoring case,
 * draws its rows with radio buttons, and any other type draws checkboxes. A price is shown only
 * for items flagged "yes", and the end divider marks the last child of the last group. Every
 * lookup indexes straight into the list passed in, so group and child positions map one to one
 * onto that list and its nested item lists.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_SubMenuPromoBgf;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.util.ArrayList;

public class DOutletPromoBgfLvlBExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<RModel_SubMenuPromoBgf.SubMenuItem> mData;
    private LayoutInflater mLayoutInflater;
    private float cornerRadius;

    /**
     * Keeps the given list of sections. The inflater comes from the context, so the context must
     * be usable before rows are drawn.
     */
    public DOutletPromoBgfLvlBExpandableAdapter(Context context, ArrayList<RModel_SubMenuPromoBgf.SubMenuItem> data){
        this.mContext = context;
        this.mData = data;
        cornerRadius = dpToPx(mContext,15);
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same dp conversion from the logical density. For example, 15 dp at density 1.5
     * gives 22 px after truncation.
     */
    public int dpToPx(Context context, int dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp*displayMetrics.density);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group position indexes the section and the child position indexes that section's
        // items.
        return mData.get(groupPosition).getSubMenuItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        ViewHolderChild viewHolderChild;
        // Rows are recycled through the holder in the view tag. Each bind below resets every
        // widget's visibility so that no state leaks from a previous row.
        if(view == null){
            viewHolderChild = new ViewHolderChild();
            view = mLayoutInflater.inflate(R.layout.adptr_expendible_doutlet_submenu_child, null);
            viewHolderChild.rdbtnItem = (RadioButton) view.findViewById(R.id.adptr_doutlet_submenu_child_rdbtn_item);
            viewHolderChild.chkbxItem = (CheckBox) view.findViewById(R.id.adptr_doutlet_submenu_child_chkbx_item);
            viewHolderChild.txvItem = (TextView) view.findViewById(R.id.adptr_doutlet_submenu_child_txv_item);
            viewHolderChild.txvPrice = (TextView) view.findViewById(R.id.adptr_doutlet_submenu_child_txv_price);
            viewHolderChild.imvNext = (ImageView) view.findViewById(R.id.adptr_doutlet_submenu_child_imv_next);
            viewHolderChild.vwDivider = (View) view.findViewById(R.id.adptr_doutlet_submenu_child_vw_divider);
            viewHolderChild.vwDividerEnd = (View) view.findViewById(R.id.adptr_doutlet_submenu_child_vw_divider_end);
            view.setTag(viewHolderChild);
        }else {
            viewHolderChild = (ViewHolderChild) view.getTag();
        }

        // getSelectionType() must be non-null. For example, "Single" also matches and gives radio
        // buttons, while "multiple" gives checkboxes.
        if(mData.get(groupPosition).getSelectionType().equalsIgnoreCase("single")){
            viewHolderChild.chkbxItem.setVisibility(View.GONE);
            viewHolderChild.rdbtnItem.setVisibility(View.VISIBLE);
            viewHolderChild.rdbtnItem.setChecked(mData.get(groupPosition).getSubMenuItems().get(childPosition).isChecked());
        }else {
            viewHolderChild.chkbxItem.setVisibility(View.VISIBLE);
            viewHolderChild.rdbtnItem.setVisibility(View.GONE);
            viewHolderChild.chkbxItem.setChecked(mData.get(groupPosition).getSubMenuItems().get(childPosition).isChecked());
        }

        viewHolderChild.txvItem.setText((AppConfig.getInstance().isAppLangArabic?mData.get(groupPosition).getSubMenuItems().get(childPosition).getNameAr():mData.get(groupPosition).getSubMenuItems().get(childPosition).getName()));

        // The match is case-sensitive and getIsBasePrice() must be non-null. A value of "Yes" or
        // "no" hides the price.
        if(mData.get(groupPosition).getSubMenuItems().get(childPosition).getIsBasePrice().equals("yes")){
            viewHolderChild.txvPrice.setText(AppConfig.getInstance().priceToCurrLang(mData.get(groupPosition).getSubMenuItems().get(childPosition).getPrice()));
            viewHolderChild.txvPrice.setVisibility(View.VISIBLE);
        }else {
            viewHolderChild.txvPrice.setVisibility(View.GONE);
        }
        // The arrow is never shown at this level.
        viewHolderChild.imvNext.setVisibility(View.GONE);

        // Uses the framework's last-child flag. For example, with 3 groups, the last row of group
        // 2 shows the end divider, while the last rows of groups 0 and 1 show neither divider.
        if(isLastChild){
            viewHolderChild.vwDivider.setVisibility(View.GONE);
            if(groupPosition==mData.size()-1){
                viewHolderChild.vwDividerEnd.setVisibility(View.VISIBLE);
            }else {
                viewHolderChild.vwDividerEnd.setVisibility(View.GONE);
            }
        }else {
            viewHolderChild.vwDivider.setVisibility(View.VISIBLE);
            viewHolderChild.vwDividerEnd.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes getSubMenuItems() is non-null for every section; a null list throws here.
        return mData.get(groupPosition).getSubMenuItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.adptr_expendible_doutlet_submenu_group, null);
            viewHolder.titleText = (TextView) view.findViewById(R.id.adptr_doutlet_submenu_group_txv_menuitem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // When a section has no item list, the title is not set, so a recycled header keeps the
        // text it last showed.
        if(mData.get(groupPosition).getSubMenuItems() != null) {
            // Picks the Arabic or default heading from the app-wide language flag.
            viewHolder.titleText.setText((AppConfig.getInstance().isAppLangArabic?mData.get(groupPosition).getHeadingAr():mData.get(groupPosition).getHeading()));
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so the list does not treat them as stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    class ViewHolder{
        TextView titleText;
    }

    class ViewHolderChild{
        RadioButton rdbtnItem;
        CheckBox chkbxItem;
        TextView txvItem;
        TextView txvPrice;
        ImageView imvNext;
        View vwDivider;
        View vwDividerEnd;
    }


}
