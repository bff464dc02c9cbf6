/*
 * Supplies the saved-hub pager's pages, one per title in the list it is given. It records each
 * page fragment's tag as the pager creates it, so callers can fetch the live fragment by position.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.SavedOffersFragment;
import com.telsarel.TelsaRel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavedHubPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private FragmentManager mFragmentManager;
    private Map<Integer, String> mFragmentTags;
    private List<String> listTitle;
    private float mRotationY;

    public SavedHubPagerAdapter(Context context, FragmentManager fm, List<String> lst) {
        super(fm);
        this.mContext = context;
        this.listTitle = lst;
        this.mFragmentManager = fm;
        this.mFragmentTags = new HashMap<Integer, String>();

        mRotationY = mContext.getResources().getInteger(R.integer.view_pager_rotation);
    }

    @Override
    public int getCount() {
        return listTitle.size();
    }

    /**
     * Returns null until instantiateItem has stored a tag for the position; otherwise the fragment
     * is looked up by that tag in the manager passed to the constructor.
     */
    public Fragment getFragment(int position) {
        final String tag = mFragmentTags.get(position);
        if (tag == null) {
            return null;
        }
        return mFragmentManager.findFragmentByTag(tag);
    }

    /**
     * Every position gets a saved-offers fragment with the same "savedOffers" key, and only the
     * position differs: page 1 gets newInstance(1, "savedOffers").
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SavedOffersFragment.newInstance(position, "savedOffers");
            case 1:
                return SavedOffersFragment.newInstance(position, "savedOffers");
            default:
                return SavedOffersFragment.newInstance(position, "savedOffers");
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }


    @Override
    public String getPageTitle(int position) {
        return listTitle.get(position);
    }
}
