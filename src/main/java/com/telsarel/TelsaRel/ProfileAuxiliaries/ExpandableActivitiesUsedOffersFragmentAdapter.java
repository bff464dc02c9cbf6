/*
 * Adapter for an animated expandable list of used offers, where each group is one DModelUsedOffers
 * showing a month and its total savings, and each child is one of its DModelUsedOffers.Child
 * entries. Group rows carry a show-offers control that expands the group through the owning
 * fragment's list. The last child row carries a hide control that collapses the group again. Child
 * rows show the merchant logo, order id, date, merchant, offer name, and either a reuse message or
 * a status text. Taps on the reuse area pass the group and child positions back to the fragment.
 * All positions index straight into the list given to the constructor.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.AnimatedExpandableListAdapter;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.util.ArrayList;

public class ExpandableActivitiesUsedOffersFragmentAdapter extends AnimatedExpandableListAdapter {


    private Context mContext;

    /**
     * Set only when the fragment passed in is an ActivityOffersFragment; otherwise it stays null,
     * and the reuse tap checks for null before navigating.
     */
    private ActivityOffersFragment activityOffersFragment;

    /**
     * The constructor replaces this empty list with the caller's list reference, so changes the
     * caller makes to that list show on the next redraw.
     */
    private ArrayList<DModelUsedOffers> lstOffers = new ArrayList<>();

    public ExpandableActivitiesUsedOffersFragmentAdapter(Context context, Fragment fragment, ArrayList<DModelUsedOffers> lstOffers) {
        this.mContext = context;
        if (fragment instanceof ActivityOffersFragment)
            this.activityOffersFragment = (ActivityOffersFragment) fragment;

        this.lstOffers = lstOffers;

    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the single entry at childPosition in the group's child list.
        return lstOffers.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child's position within its group, so they are unique only inside one
        // group.
        return childPosition;
    }


    // this is all method for group style,position and listener
    @Override
    public Object getGroup(int groupPosition) {
        return lstOffers.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return lstOffers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group's index in lstOffers and shift when groups are added or removed.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.adptr_expendible_purchase_history_group, null);

            holder.month = (TextView) convertView.findViewById(R.id.adptr_used_offers_group_txv_month);

            holder.totalSaved = (TextView) convertView.findViewById(R.id.adptr_used_offers_group_txv_totl_saved);

            holder.showOffers = (LinearLayout) convertView.findViewById(R.id.adptr_used_offers_group_ll_show_offers);

            holder.bgContainer = (LinearLayout) convertView.findViewById(R.id.adptr_used_offers_group_ll_bg);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // An expanded group hides its show-offers control, because the last child row shows the
        // hide control instead, and switches to the expanded background.
        if(isExpanded){

            holder.showOffers.setVisibility(View.INVISIBLE);
            holder.bgContainer.setBackground(mContext.getDrawable(R.drawable.bg_expdbl_grp_expended));
        }else{

            holder.showOffers.setVisibility(View.VISIBLE);
            holder.bgContainer.setBackground(mContext.getDrawable(R.drawable.bg_expdbl_grp_collapse));
        }

        // Texts are set only when the month is present; otherwise a recycled row keeps the month
        // and savings it showed before.
        if (lstOffers.get(groupPosition).getStrMonth() != null) {

            holder.month.setText("" + lstOffers.get(groupPosition).getStrMonth());
            holder.totalSaved.setText("" + lstOffers.get(groupPosition).getTotalSavings());

        }

        // A new listener is set on each bind so that it captures this row's current groupPosition.
        // It hides the control at once and asks the fragment's list to expand that group with
        // animation.
        holder.showOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.showOffers.setVisibility(View.INVISIBLE);
                activityOffersFragment.expLsvPurchseHistory.expandGroupWithAnimation(groupPosition);


            }
        });


        return convertView;
    }

    // This Function used to inflate child rows view


    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {


        ViewHolderChild child;

        LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            child = new ViewHolderChild();
            convertView = inf.inflate(R.layout.adptr_expendible_purchase_history_child, null);


            child.offerIcon = (CircularImageView) convertView.findViewById(R.id.adptr_used_offers_child_imv_offer_icn);
            child.orderId = (TextView) convertView.findViewById(R.id.adptr_used_offers_child_txv_order_id);
            child.usedDate = (TextView) convertView.findViewById(R.id.adptr_used_offers_child_txv_date);
            child.merchantName = (TextView) convertView.findViewById(R.id.adptr_used_offers_child_txv_merchant_name);
            child.offerName = (TextView) convertView.findViewById(R.id.adptr_used_offers_child_txv_offer_name);
            child.hideOffers = (LinearLayout) convertView.findViewById(R.id.adptr_used_offers_child_ll_hide_offers);
            child.bgContainer = (LinearLayout) convertView.findViewById(R.id.adptr_used_offers_child_ll_bg);

            child.useAgainContainer = (RelativeLayout) convertView.findViewById(R.id.adptr_used_offers_child_rl_use_again);

            child.useAgain = (TextView) convertView.findViewById(R.id.adptr_used_offers_child_txv_use_again);


            convertView.setTag(child);


        } else {

            child = (ViewHolderChild) convertView.getTag();
        }


        // When getMerchantLogo is null, any pending load is cancelled and the placeholder icon is
        // shown.
        if (((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getMerchantLogo() != null) {

            // The logo path is appended to the thumbnail base URL, and the placeholder icon shows
            // both while loading and on error.
            Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs()+((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getMerchantLogo())
                    .error(R.drawable.icn_plceholder_icon)
                    .placeholder(R.drawable.icn_plceholder_icon)
                    .into(child.offerIcon);



        } else {
            // Cancelling matters for recycled rows: a load started for an earlier child could
            // otherwise finish into this view.
            Picasso.get().cancelRequest(child.offerIcon);
            child.offerIcon.setImageResource(R.drawable.icn_plceholder_icon);
        }

        // Redeemable offers get the cyan accent and a reuse message; the others get a status text
        // based on getRenew.
        if(((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).isCanRedeem()){

            child.useAgain.setTextColor(mContext.getResources().getColor(R.color.thm_accent_cyan));


            // The message is reuse_to_save, then the approximate savings, a space, and again.
            // setSpan needs this text to be at least five characters long, because the span ends
            // at index 5.
            SpannableString ss1  =  new SpannableString(mContext.getResources().getString(R.string.reuse_to_save)+
                    ((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getApproxSavings()+" "+
                    mContext.getResources().getString(R.string.again));
            ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_COMPOSING);     // make first 5 characters Bold

            child.useAgain.setText(ss1);
        }else {

            // Non-redeemable offers use the dark hint colour.
            AppHelper.setTextColor(mContext, R.color.thm_txt_hint_dark, child.useAgain);



            // The text stays empty when getRenew is neither "1" nor "0", so the row shows no
            // status.
            String text ="";
            // Renew "1" with a non-empty date gives renews_on, a space and the date. With a null
            // or empty date it falls back to the offer-used text, the same text used for renew
            // "0".
            if(((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getRenew().equalsIgnoreCase("1")){

                if(((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getRenewDate()!=null
                        &&!((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getRenewDate().equalsIgnoreCase("")){

                    text = mContext.getResources().getString(R.string.renews_on)+" "+
                            ((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getRenewDate();
                }else {
                    text = mContext.getResources().getString(R.string.dlg_offer_used);

                }
            }else if(((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getRenew().equals("0")){

                text = mContext.getResources().getString(R.string.dlg_offer_used);
            }


            ((TextView) child.useAgain).setText(text);




        }
        // These fields are set on every bind, so a recycled row never keeps the previous child's
        // values.
        child.orderId.setText(mContext.getString(R.string.frg_used_offers_order_id) + " "
                + ((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getOrderId());
        child.usedDate.setText(((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getUsedDate());
        child.merchantName.setText(((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getMerchantName());
        child.offerName.setText(((DModelUsedOffers.Child) lstOffers.get(groupPosition).getChild().get(childPosition)).getOfferName());


        // Reuse taps forward both positions, which index into lstOffers, and do so only when the
        // adapter was built with an ActivityOffersFragment.
        child.useAgainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (activityOffersFragment != null) {

                    activityOffersFragment.navToOfferDetailFragment(groupPosition, childPosition);
                }
            }
        });

        // Only the last child in a group shows the hide control and the closing background, so
        // each expanded group has a single collapse point at its bottom.
        if (isLastChild) {

            child.hideOffers.setVisibility(View.VISIBLE);

            child.bgContainer.setBackground(mContext.getDrawable(R.drawable.bg_expdbl_chld_last));


        } else {
            child.hideOffers.setVisibility(View.GONE);

            child.bgContainer.setBackground(mContext.getDrawable(R.drawable.bg_expdbl_chld_center));

        }


        // A final copy of the holder for the listener to capture; the click hides the control and
        // collapses this group in the fragment's list.
        final ViewHolderChild finalChild = child;
        child.hideOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finalChild.hideOffers.setVisibility(View.GONE);

                activityOffersFragment.expLsvPurchseHistory.collapseGroupWithAnimation(groupPosition);

            }
        });


        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The real child count is read from the group's list on each call, so it follows changes
        // to that list.
        return (lstOffers.get(groupPosition).getChild().size());
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids are plain positions that change when the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child is selectable, so the list can report child clicks.
        return true;
    }


    /**
     * Holds a group row's views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {

        /**
         * Member Variable
         */

        TextView month;

        TextView totalSaved;

        LinearLayout showOffers;

        LinearLayout bgContainer;

    }

    /**
     * Holds a child row's views, including the reuse area and the hide control that is shown only
     * on a group's last child.
     */
    class ViewHolderChild {

        CircularImageView offerIcon;

        TextView orderId;
        TextView usedDate;
        TextView merchantName;
        TextView offerName;


        /**
         * Member Variable
         */
        LinearLayout hideOffers;

        LinearLayout bgContainer;

        RelativeLayout useAgainContainer;

        TextView useAgain;


    }
}
