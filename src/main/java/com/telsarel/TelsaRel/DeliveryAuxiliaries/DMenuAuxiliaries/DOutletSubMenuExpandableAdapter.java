/*
 * Drives an expandable list of main-menu sub-menu groups, with one group for each data item and
 * that item's sub-menu items as its children. Each child row takes radio-button or checkbox style
 * from its group's selection type, shows a price only when the item is flagged as a base price,
 * and places dividers from the framework's last-child flag and the group index. Headers show the
 * localized heading of each group. Positions index directly into the given list and its nested
 * lists.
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

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.WebServices.RModel_SubMenuMainMenu;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.util.ArrayList;

public class DOutletSubMenuExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<RModel_SubMenuMainMenu.DataItem> mData;
    private LayoutInflater mLayoutInflater;
    private float cornerRadius;

    /**
     * The list is used as given and read on every call, so edits to it show after the list
     * redraws.
     */
    public DOutletSubMenuExpandableAdapter(Context context, ArrayList<RModel_SubMenuMainMenu.DataItem> data){
        this.mContext = context;
        this.mData = data;
        cornerRadius = dpToPx(mContext,15);
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same dp conversion by the logical density. For example, 15 dp at density 3 gives 45 px.
     */
    public int dpToPx(Context context, int dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp*displayMetrics.density);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A direct two-level index, so both positions must be in range for the given list.
        return mData.get(groupPosition).getSubMenuItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        ViewHolderChild viewHolderChild;
        // The holder in the tag saves repeated lookups. Every widget state is reset below because
        // recycled rows come from any group.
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

        // "single" in any letter case selects radio buttons, and any other value selects
        // checkboxes. A null selection type throws here.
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

        // Only the exact string "yes" shows the price, and a null flag throws.
        if(mData.get(groupPosition).getSubMenuItems().get(childPosition).getIsBasePrice().equals("yes")){
            viewHolderChild.txvPrice.setText(AppConfig.getInstance().priceToCurrLang(mData.get(groupPosition).getSubMenuItems().get(childPosition).getPrice()));
            viewHolderChild.txvPrice.setVisibility(View.VISIBLE);
        }else {
            viewHolderChild.txvPrice.setVisibility(View.GONE);
        }
        // Sub-menu rows at this level never show the arrow.
        viewHolderChild.imvNext.setVisibility(View.GONE);

        // For example, with 2 groups, the last child of group 1 shows the end divider and the last
        // child of group 0 shows no divider, which separates the groups visually.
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
        // Requires a non-null item list for every group; otherwise this count throws.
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

        // With a null item list, the heading is left as is, so a recycled header may keep an older
        // title.
        if(mData.get(groupPosition).getSubMenuItems() != null) {
            // Chooses the Arabic heading when the app language flag is set, and the default
            // heading otherwise.
            viewHolder.titleText.setText((AppConfig.getInstance().isAppLangArabic?mData.get(groupPosition).getHeadingAr():mData.get(groupPosition).getHeading()));
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions only, so they are not stable when the list changes.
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
