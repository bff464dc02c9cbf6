package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import androidx.fragment.app.Fragment;

/** The alphabetical tab of NewBrandsPagerFragment: the new brands' outlets. */
public class NewBrandsFragment extends OutletFragment {

    public static Fragment newInstance(int position, String sortBy) {
        return withArgs(new NewBrandsFragment(), position, sortBy);
    }

    @Override
    protected String getType() {
        return "new_brands";
    }
}
