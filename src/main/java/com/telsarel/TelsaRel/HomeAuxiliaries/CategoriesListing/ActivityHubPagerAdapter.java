/*
 * Supplies the activity hub pages: one page per title, each a new ActivityOffersFragment created
 * with its position. As a FragmentStatePagerAdapter, it can destroy page fragments that fall
 * outside the offscreen limit and keep only their saved state. instantiateItem records each page
 * fragment's tag by position, and getFragment later uses that tag to look the page up through the
 * same fragment manager.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telsarel.TelsaRel.ProfileAuxiliaries.ActivityOffersFragment;
import com.telsarel.TelsaRel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityHubPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private FragmentManager mFragmentManager;
    private List<String> listTitle;
    /**
     * Maps page position to fragment tag. instantiateItem fills it, and an entry is overwritten
     * when its page is instantiated again.
     */
    private Map<Integer, String> mFragmentTags;
    private String strOrderId, strOrderType;


    private float mRotationY = 0;

    public ActivityHubPagerAdapter(Context context, FragmentManager fm, List<String> listTitle, String strOrderId, String strOrderType) {


        super(fm);
        mContext = context;
        this.listTitle = listTitle;
        this.strOrderId = strOrderId;
        this.strOrderType = strOrderType;
        mFragmentManager = fm;
        mFragmentTags = new HashMap<>();
        mRotationY = context.getResources().getInteger(R.integer.view_pager_rotation);

    }


    @Override
    public int getCount() {
        // With the two titles from ActivityHubFragment, this is 2.
        return listTitle.size();
    }

    /**
     * Returns null until the page at this position has been instantiated; after that it asks the
     * fragment manager for the fragment with the recorded tag.
     */
    public Fragment getFragment(int position) {
        String tag = mFragmentTags.get(position);
        if (tag == null) {
            return null;
        }

        return mFragmentManager.findFragmentByTag(tag);
    }

    @Override
    public Fragment getItem(int position) {


        // Every case, including default, builds the same fragment type with the given position, so
        // the order of the cases has no effect.
        switch (position) {
            default:
                return ActivityOffersFragment.newInstance(position);
            case 1:
                return ActivityOffersFragment.newInstance(position);
            case 0:
                return ActivityOffersFragment.newInstance(position);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Lets the superclass create or restore the page first, then records the tag of the
        // fragment it returns.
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
