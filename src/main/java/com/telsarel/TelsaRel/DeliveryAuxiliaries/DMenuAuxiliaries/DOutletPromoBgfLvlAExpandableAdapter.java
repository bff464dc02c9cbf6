/*
 * Adapts one promotion data object to an expandable list with two groups. Group 0 shows the items
 * for purchase, and any other group position shows the items for free. getChildrenCount, getChild
 * and getChildView pick the list with the same group-0 test, so the row count the list asks for
 * matches the rows that get bound. Every child row uses one shared layout whose radio button,
 * checkbox, price, arrow and dividers are shown or hidden for each bind. Checked state and names
 * are read from the model items on each call, so changes to the data show after the list redraws.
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

public class DOutletPromoBgfLvlAExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private RModel_SubMenuPromoBgf.Data mData;
    private LayoutInflater mLayoutInflater;
    private float cornerRadius;

    /**
     * Keeps the given context and data object. The inflater comes from the context's system
     * service, so the context must be usable before any row is requested.
     */
    public DOutletPromoBgfLvlAExpandableAdapter(Context context, RModel_SubMenuPromoBgf.Data data){
        this.mContext = context;
        this.mData = data;
        cornerRadius = dpToPx(mContext,15);
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Converts dp to pixels using the screen's logical density,
     * truncated toward zero. For example, 15 dp at density 2 gives 30 px.
     */
    public int dpToPx(Context context, int dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp*displayMetrics.density);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Any position other than 0 falls to the free list, so positions 1 and above all index
        // into getItemsForFree().
        if(groupPosition==0){
            return mData.getItemsForPurchase().get(childPosition);
        }else {
            //Items for free
            return mData.getItemsForFree().get(childPosition);
        }

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups; for example, child 0 of each group returns 0. hasStableIds
        // returns false, so the list does not rely on these ids to match rows.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {

        ViewHolderChild viewHolderChild;

        // A recycled row carries its ViewHolderChild in its tag, so findViewById runs only when a
        // row is first inflated. Because a recycled row keeps whatever visibility the previous row
        // set, every branch below sets every widget it uses.
        if(view == null){
            viewHolderChild = new ViewHolderChild();
            // Inflating with a null root means the layout's root layout_ attributes are not turned
            // into layout params.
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

        // Both groups hide the checkbox and show the radio button, so rows in either group are
        // drawn in single-choice style.
        if(groupPosition==0){
            // Purchases
            viewHolderChild.chkbxItem.setVisibility(View.GONE);
            viewHolderChild.rdbtnItem.setVisibility(View.VISIBLE);
            viewHolderChild.rdbtnItem.setChecked(mData.getItemsForPurchase().get(childPosition).isChecked());
            viewHolderChild.txvItem.setText((AppConfig.getInstance().isAppLangArabic?mData.getItemsForPurchase().get(childPosition).getNameAr():mData.getItemsForPurchase().get(childPosition).getName()));
            viewHolderChild.txvPrice.setVisibility(View.VISIBLE);
            viewHolderChild.txvPrice.setText(AppConfig.getInstance().priceToCurrLang(mData.getItemsForPurchase().get(childPosition).getPrice()));
            // The arrow appears only when the item has at least one sub-menu entry. getSubMenu()
            // must return a non-null list here.
            viewHolderChild.imvNext.setVisibility(mData.getItemsForPurchase().get(childPosition).getSubMenu().size()>0?View.VISIBLE:View.GONE);

            // The last row is worked out from the list size rather than from the framework flag
            // passed in as b. For example, with 3 purchase items, child 2 is last and hides its
            // divider.
            boolean isLastChild = childPosition==mData.getItemsForPurchase().size()-1?true:false;
            if(isLastChild){
                viewHolderChild.vwDivider.setVisibility(View.GONE);
            }else {
                viewHolderChild.vwDivider.setVisibility(View.VISIBLE);
            }

            // The purchase group never shows the end divider. Only the last free row shows it,
            // because the free items form the final group.
            viewHolderChild.vwDividerEnd.setVisibility(View.GONE);
        }else {
            //Items for free
            viewHolderChild.chkbxItem.setVisibility(View.GONE);
            viewHolderChild.rdbtnItem.setVisibility(View.VISIBLE);
            viewHolderChild.rdbtnItem.setChecked(mData.getItemsForFree().get(childPosition).isChecked());
            viewHolderChild.txvItem.setText((AppConfig.getInstance().isAppLangArabic?mData.getItemsForFree().get(childPosition).getNameAr():mData.getItemsForFree().get(childPosition).getName()));
            viewHolderChild.txvPrice.setVisibility(View.VISIBLE);
            viewHolderChild.txvPrice.setText(AppConfig.getInstance().priceToCurrLang(mData.getItemsForFree().get(childPosition).getPrice()));
            viewHolderChild.imvNext.setVisibility(mData.getItemsForFree().get(childPosition).getSubMenu().size()>0?View.VISIBLE:View.GONE);

            // For example, with 2 free items, child 1 hides the inner divider and shows the end
            // divider, while child 0 shows only the inner divider.
            boolean isLastChild = childPosition==mData.getItemsForFree().size()-1?true:false;
            if(isLastChild){
                viewHolderChild.vwDivider.setVisibility(View.GONE);
                viewHolderChild.vwDividerEnd.setVisibility(View.VISIBLE);
            }else {
                viewHolderChild.vwDivider.setVisibility(View.VISIBLE);
                viewHolderChild.vwDividerEnd.setVisibility(View.GONE);
            }
        }


        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is read live from the model list, so an empty list gives a group with no
        // children.
        if(groupPosition==0){
            return mData.getItemsForPurchase().size();
        }else {
            //Items for free
            return mData.getItemsForFree().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if(groupPosition==0){
            return mData.getItemsForPurchase().get(groupPosition);
        }else {
            //Items for free
            return mData.getItemsForFree().get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        //Items for purchase and items for free
        return 2;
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

        // Header titles come from string resources, not from the data object.
        if(groupPosition==0){
            //Items for purchase
            viewHolder.titleText.setText(mContext.getResources().getString(R.string.doutlets_select_purchases));
        }else {
            //Items for free
            viewHolder.titleText.setText(mContext.getResources().getString(R.string.doutlets_select_freebies));
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Header holder that is stored in the view tag, so recycled headers skip the lookup.
     */
    class ViewHolder{
        TextView titleText;
    }

    /**
     * Holds every widget of the shared child layout, including the checkbox that this adapter
     * keeps hidden.
     */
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
