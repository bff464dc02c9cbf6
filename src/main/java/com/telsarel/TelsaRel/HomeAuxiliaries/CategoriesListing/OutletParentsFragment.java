package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import androidx.fragment.app.Fragment;

/** The tab of CategoryParentHubFragment: outlets of a category, popular category or interest. */
public class OutletParentsFragment extends OutletFragment {

    public static Fragment newInstance(int position, String sortBy) {
        return withArgs(new OutletParentsFragment(), position, sortBy);
    }
}
