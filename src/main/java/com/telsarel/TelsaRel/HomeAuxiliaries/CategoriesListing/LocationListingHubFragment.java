/*
 * Puts LocationListingFragment pages into the shared two-tab hub and turns search on. Typed text
 * and the close button are passed on to those pages.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import androidx.fragment.app.Fragment;

/** The outlets of one location (mall or landmark), by distance or alphabetically, with search. */
public class LocationListingHubFragment extends CategoryParentHubFragment {

    @Override
    protected Fragment getPage(int position) {
        return LocationListingFragment.newInstance(position, position == 0 ? "location" : "alphabetically");
    }

    @Override
    protected boolean canSearch() {
        return true;
    }

    /**
     * The cast holds because getPage here creates only LocationListingFragment pages, and pages
     * holds only what the pager created from it.
     */
    @Override
    protected void search(Fragment page, String text) {
        ((LocationListingFragment) page).validateSearch(this, text);
    }

    @Override
    protected void resetSearch(Fragment page) {
        ((LocationListingFragment) page).updateOutletLst();
    }
}
