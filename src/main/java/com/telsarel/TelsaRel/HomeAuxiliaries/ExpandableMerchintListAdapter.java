/*
 * Adapts a list of outlets, each with its offers, to an ExpandableListView: outlets are the groups
 * and offers the children. It reads the caller's list by reference, so the owning fragment changes
 * that list and then calls notifyDataSetChanged. Taps on the outlet-page button and on the
 * favourite checkbox are routed back to the owning fragment through an instanceof chain. Recycled
 * rows are fully reset on each bind.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.CommonFragments.DModelMerchintList;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.AreaListingFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.LocationListingFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.NearbyOutletsOutletFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.OutletFragment;
import com.telsarel.TelsaRel.R;

import java.util.ArrayList;

/**
 * Outlets as groups, their offers as children. The heart and the "outlet page" button go back to
 * the listing fragment that owns the list.
 */
public class ExpandableMerchintListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private Fragment mFragment;
    /**
     * The owner's own list, not a copy, so rows reflect whatever the fragment last put there once
     * it notifies.
     */
    private ArrayList<DModelMerchintList> mData;

    public ExpandableMerchintListAdapter(Context context, Fragment fragment, ArrayList<DModelMerchintList> data) {
        mContext = context;
        mFragment = fragment;
        mData = data;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An outlet with a null offer list shows no children instead of throwing.
        return mData.get(groupPosition).getChild() == null ? 0 : mData.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null guard here; this is safe only because getChildrenCount reports 0 children for a
        // null list, so the list view never asks for one.
        return mData.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so ids shift whenever the list is
        // rebuilt.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled view is reused, so every field set below must be set on every call.
        if (view == null) view = LayoutInflater.from(mContext).inflate(R.layout.adptr_expendible_merchintlst_group, parent, false);
        DModelMerchintList outlet = mData.get(groupPosition);
        ((TextView) view.findViewById(R.id.adptr_merchintlst_txv_name)).setText(outlet.getMerchantName());
        ((TextView) view.findViewById(R.id.adptr_merchintlst_txv_address)).setText(outlet.getMerchantAddress());
        ImageView imvLogo = view.findViewById(R.id.adptr_merchintlst_imv_logo);
        if (outlet.getMerchantsLogoUrl() != null && outlet.getMerchantsLogoUrl().length() > 0)
            Picasso.get().load(outlet.getMerchantsLogoUrl()).placeholder(R.drawable.icn_plceholder_banner).into(imvLogo);
        else {
            // Cancels any image load still pending for a recycled view, so an earlier outlet's
            // logo cannot land on this row over the placeholder.
            Picasso.get().cancelRequest(imvLogo);
            imvLogo.setImageResource(R.drawable.icn_plceholder_banner);
        }
        // The listener is replaced on every bind, so it always refers to the current
        // groupPosition.
        view.findViewById(R.id.adptr_merchintlst_txv_outlet_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                try {
                    // A non-numeric outlet id ends the click quietly and nothing opens.
                    args.putInt("outletId", Integer.parseInt(mData.get(groupPosition).getId()));
                } catch (NumberFormatException e) {
                    return;
                }
                // Dispatches to the first matching fragment type. OutletFragment comes last, so
                // its subclasses, such as NewBrandsFragment and OutletParentsFragment, reach that
                // branch. Any other owner gets no action.
                if (mFragment instanceof AreaListingFragment) ((AreaListingFragment) mFragment).navToMerchantDetailFragment(args);
                else if (mFragment instanceof LocationListingFragment) ((LocationListingFragment) mFragment).navToMerchantDetailFragment(args);
                else if (mFragment instanceof NearbyOutletsOutletFragment) ((NearbyOutletsOutletFragment) mFragment).navToMerchantDetailFragment(args);
                else if (mFragment instanceof OutletFragment) ((OutletFragment) mFragment).navToMerchantDetailFragment(args);
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(mContext).inflate(R.layout.adptr_expendible_merchintlst_child, parent, false);
        // Captured as final, so the click listener acts on the offer bound to this row at bind
        // time.
        final DModelMerchintList.Child offer = mData.get(groupPosition).getChild().get(childPosition);
        ((TextView) view.findViewById(R.id.adptr_merchintlst_child_txv_name)).setText(offer.getName());
        ((TextView) view.findViewById(R.id.adptr_merchintlst_child_txv_savings)).setText(
                mContext.getString(R.string.adptr_expendible_merchintlst_save) + " " + offer.getApproxSavings());
        CheckBox chbFav = view.findViewById(R.id.adptr_merchintlst_child_chb_fav);
        // Clears any checked-change listener before setChecked, so restoring the stored state
        // while binding a recycled row triggers no request. The click listener below fires only on
        // a user tap.
        chbFav.setOnCheckedChangeListener(null);
        chbFav.setChecked(offer.isFavorite());
        chbFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked is the state
                // the user wants. A failed request later resets it from the model on the next
                // redraw.
                boolean isFav = ((CheckBox) v).isChecked();
                // A non-numeric product id throws NumberFormatException here, whereas the
                // outlet-page handler returns quietly.
                int offerId = Integer.parseInt(offer.getProductId());
                // Uses the same dispatch order as the outlet-page button, passing the positions so
                // the owner can update the right row when the server answers.
                if (mFragment instanceof AreaListingFragment) ((AreaListingFragment) mFragment).requestAddToFav(groupPosition, childPosition, offerId, isFav);
                else if (mFragment instanceof LocationListingFragment) ((LocationListingFragment) mFragment).requestAddToFav(groupPosition, childPosition, offerId, isFav);
                else if (mFragment instanceof NearbyOutletsOutletFragment) ((NearbyOutletsOutletFragment) mFragment).requestAddToFav(groupPosition, childPosition, offerId, isFav);
                else if (mFragment instanceof OutletFragment) ((OutletFragment) mFragment).requestAddToFav(groupPosition, childPosition, offerId, isFav);
            }
        });
        return view;
    }
}
