/*
 * Shows one page per title: the page count is the size of the title list, each page's title is the
 * string at its position, and getItem creates a SimpleCardFragment for that position.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DOutletMenuPagerAdapter extends FragmentPagerAdapter {

    /* Pager Adapter class for outlet menu pager. */

    private List<String> listTitle;

    public DOutletMenuPagerAdapter(FragmentManager fm, List<String> listTitle) {

        super(fm);
        this.listTitle = listTitle;
    }

    @Override
    public int getCount() {
        return this.listTitle.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
        // manager.
        return SimpleCardFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.listTitle.get(position);
    }

}
