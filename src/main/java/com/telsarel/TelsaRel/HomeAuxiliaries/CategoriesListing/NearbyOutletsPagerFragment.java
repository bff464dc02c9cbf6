package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.R;

/** The outlets near the user, by distance or alphabetically (home "nearby" view all). */
public class NearbyOutletsPagerFragment extends CategoryParentHubFragment {

    @Override
    protected Fragment getPage(int position) {
        return NearbyOutletsOutletFragment.newInstance(position, position == 0 ? "location" : "alphabetically");
    }

    @Override
    protected String getTitle() {
        return getString(R.string.frg_nearby_outlets);
    }
}
