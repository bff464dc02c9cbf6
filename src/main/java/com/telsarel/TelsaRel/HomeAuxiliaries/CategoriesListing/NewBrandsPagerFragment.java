/*
 * Shows the new-brands listing as a two-page pager, where page 0 lists outlets by location and
 * page 1 lists brands alphabetically, under a title and two tab buttons that mirror the pager.
 * onCreateView must run init before bindViews and before the adapter is built, because the title
 * text and the page titles both come from init. The starting page follows the sort setting held by
 * AppConfig. Tab clicks and swipes both end in switchTabs, so the tab buttons stay in step with
 * the page on screen. The activity's nav bar, toolbar and bottom tabs are hidden when this
 * fragment is created and each time it is shown again.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomViewPager;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewBrandsPagerFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rlBack, rlSearch;
    private RelativeLayout rlNearby, rlAlphabetical;
    private CheckBox cbNearby, cbAlphabetical;
    private TextView txvNearby, txvAlphabetical;
    private PagerSlidingTabStrip pagerTabStrip;
    private CustomViewPager viewPager;
    private List<String> listTitle;
    private String strCategoryName;
    private TextView txvTitle;

    /**
     * Read once in init; only the exact string "alphabetically" opens page 1, and any other value,
     * null included, opens page 0.
     */
    private String strSortBy;
    /**
     * Cast from the host activity in onCreateView and onHiddenChanged; if the host does not
     * implement the interface, the cast throws, and both methods catch and print that.
     */
    INavBarUpdateListener navBarListener;

    private void bindViews(View view) {
        rlBack = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_back);
        rlSearch = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_btn_search);

        txvTitle = view.findViewById(R.id.frg_category_outlets_parent_hub_txv_title);
        txvTitle.setText(strCategoryName);

        viewPager = (CustomViewPager) view.findViewById(R.id.frg_credential_viewpager);
        pagerTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.frg_credential_pgr_tbstrip);

        // The search button is hidden on this screen, so only back and the two tab buttons get
        // click handling.
        rlSearch.setVisibility(View.GONE);

        rlBack.setOnClickListener(this);

        rlNearby = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_tab_nearby);
        cbNearby = view.findViewById(R.id.frg_category_outlets_parent_hub_cb_tab_nearby);
        txvNearby = view.findViewById(R.id.frg_category_outlets_parent_hub_txv_tab_nearby);
        rlAlphabetical = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_tab_alphabetical);
        cbAlphabetical = view.findViewById(R.id.frg_category_outlets_parent_hub_cb_tab_alphabetical);
        txvAlphabetical = view.findViewById(R.id.frg_category_outlets_parent_hub_txv_tab_alphabetical);
        rlNearby.setOnClickListener(this);
        rlAlphabetical.setOnClickListener(this);
    }

    private PagerAdapter buildAdapter() {
        // The child fragment manager ties the page fragments to this fragment; listTitle must
        // already be filled by init, since its size is the page count.
        return (new NewBrandsPagerAdapter(getActivity(), getChildFragmentManager(), listTitle));
    }

    private void init() {
        strCategoryName = getContext().getResources().getString(R.string.frg_new_brands);

        // Only the sort key is kept; later changes to the shared sorting state do not reach this
        // fragment until its view is created again.
        strSortBy = AppConfig.getInstance().mcategorySorting.getSortBy();

        // Title order matches page indices, 0 by location and 1 alphabetically, which getItem,
        // setCurrentPage and switchTabs all rely on.
        listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.btn_by_location));
        listTitle.add(getString(R.string.btn_alphabetically));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frg_category_outlets_parent_hub_rl_back: {
                // The keyboard is closed first, then this screen's back stack entry is popped
                // synchronously, so the previous screen is in place when onClick returns.
                AppConfig.getInstance().closeKeyboard(getActivity());
                getFragmentManager().popBackStackImmediate();
            }
            break;

            case R.id.frg_category_outlets_parent_hub_rl_tab_nearby:
                setCurrentPage(0);
                break;

            case R.id.frg_category_outlets_parent_hub_rl_tab_alphabetical:
                setCurrentPage(1);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.fragment_category_outlet_parent_hub, null);

        init();
        bindViews(view);

        // Any failure while hiding the nav bar is printed and ignored so the view is still built
        // and returned.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle("");
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The pager's own state is not saved or restored through its parent, so after recreation
        // the page is picked by the sort check below.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(buildAdapter());
        pagerTabStrip.setViewPager(viewPager);

        // Example: a sort key of "alphabetically" gives setCurrentPage(1), while "location" or
        // null gives setCurrentPage(0).
        if ("alphabetically".equals(strSortBy)) {
            setCurrentPage(1);
        } else {
            setCurrentPage(0);
        }

        // Swipes only call switchTabs and never setCurrentPage, so the pager is not asked to move
        // again; index 1 selects the alphabetical tab state.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                boolean isAlphabetical = i == 1;
                switchTabs(isAlphabetical);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs when this fragment is shown again, for example after a fragment added over it with
        // hide is popped, and reapplies the same nav bar hiding; the guards ensure getActivity is
        // non-null.
        if (!isHidden()
                && getActivity() != null
                && isAdded()) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle("");
                navBarListener.setBackBtnVisibility(View.GONE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scrolls smoothly and sets the tabs at once; when the page really changes, onPageSelected
     * calls switchTabs again with the same value, which leaves the same state.
     */
    public void setCurrentPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex, true);
        switchTabs(pageIndex == 1);
    }

    /**
     * The selected tab gets white text, a checked box and is disabled so a second tap does
     * nothing; the other tab gets black text, is unchecked and is enabled. Example:
     * setCurrentPage(1) passes true, which selects the alphabetical tab.
     */
    public void switchTabs(boolean isAlphabetical) {
        if (isAlphabetical) {
            txvNearby.setTextColor(getResources().getColor(R.color.text_black));
            cbNearby.setChecked(false);
            rlNearby.setEnabled(true);
            txvAlphabetical.setTextColor(getResources().getColor(R.color.white));
            cbAlphabetical.setChecked(true);
            rlAlphabetical.setEnabled(false);
        } else {
            txvAlphabetical.setTextColor(getResources().getColor(R.color.text_black));
            cbAlphabetical.setChecked(false);
            rlAlphabetical.setEnabled(true);
            txvNearby.setTextColor(getResources().getColor(R.color.white));
            cbNearby.setChecked(true);
            rlNearby.setEnabled(false);
        }
    }

    public class NewBrandsPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager mFragmentManager;
        private Context mContext;
        private Map<Integer, String> mFragmentTags;
        private List<String> listTitle;

        public NewBrandsPagerAdapter(Context context, FragmentManager fm, List<String> lst) {
            super(fm);
            this.mContext = context;
            this.listTitle = lst;
            this.mFragmentManager = fm;
            this.mFragmentTags = new HashMap<Integer, String>();
        }

        @Override
        public int getCount() {
            return listTitle.size();
        }

        /**
         * Returns null until instantiateItem has stored a tag for the position; otherwise the live
         * fragment is looked up by that tag in the child fragment manager.
         */
        public Fragment getFragment(int position) {
            final String tag = mFragmentTags.get(position);
            if (tag == null) {
                return null;
            }
            return mFragmentManager.findFragmentByTag(tag);
        }

        /**
         * With the two titles from init, getCount is 2, so only cases 0 and 1 are reached; the
         * default branch repeats the location page.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return NewBrandsOutletFragment.newInstance(position, "location");
                case 1:
                    return NewBrandsFragment.newInstance(position, "alphabetically");
                default:
                    return NewBrandsOutletFragment.newInstance(position, "location");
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
}
