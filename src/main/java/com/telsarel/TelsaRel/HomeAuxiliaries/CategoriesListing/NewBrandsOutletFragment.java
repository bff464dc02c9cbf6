package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import androidx.fragment.app.Fragment;

/** The by-location tab of NewBrandsPagerFragment: the new brands' outlets, nearest first. */
public class NewBrandsOutletFragment extends NewBrandsFragment {

    public static Fragment newInstance(int position, String sortBy) {
        return withArgs(new NewBrandsOutletFragment(), position, sortBy);
    }
}
