package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import androidx.fragment.app.Fragment;

/** A brand with several outlets: its outlets by location or alphabetically. */
public class CategoryHubFragment extends CategoryParentHubFragment {

    @Override
    protected Fragment getPage(int position) {
        return OutletFragment.newInstance(position, position == 0 ? "location" : "alphabetically");
    }
}
