/*
 * Shows the area list on two pages, by location and alphabetically; each page is an AreasFragment
 * supplied by the inner AreaHubPagerAdapter. The first page shown is page 0 when location is
 * enabled and permission is granted, and page 1 otherwise. A search starts from the keyboard's
 * search action and is sent through the adapter's tag map to the fragment on the current page;
 * closing the search clears the text and asks that page to reload its list. Tab buttons,
 * setCurrentPage and the page listener keep the tab buttons in step with the pager. The nav bar is
 * hidden on creation and each time the fragment is shown again.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomViewPager;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks for the back button, the two tab buttons, search-open and search-close.
 */
public class AreaHubFragment extends Fragment implements View.OnClickListener {

    INavBarUpdateListener navBarListener;

    private CustomViewPager viewPager;
    private List<String> listTitle;

    private RelativeLayout rlBack, rlSearch, rlClose, rlNearby, rlAlphabetical;
    private RelativeLayout rlSearchContnr, rlProgressBar;
    private EditText edtSearch;
    private CheckBox cbNearby, cbAlphabetical;
    private TextView txvTitle, txvNearby, txvAlphabetical;

    private void bindViews(View view) {

        rlBack = (RelativeLayout) view.findViewById(R.id.app_bar_rl_back);
        rlSearch = (RelativeLayout) view.findViewById(R.id.frg_area_hub_rl_btn_search);
        rlSearchContnr = (RelativeLayout) view.findViewById(R.id.frg_area_hub_rl_search_cntnr);
        rlProgressBar = (RelativeLayout) view.findViewById(R.id.frg_area_hub_rl_progressbar);
        rlClose = (RelativeLayout) view.findViewById(R.id.frg_area_hub_rl_close);

        edtSearch = (EditText) view.findViewById(R.id.frg_area_hub_edt_search);
        txvTitle = (TextView) view.findViewById(R.id.txv_areas_title);
        txvTitle.setText(getString(R.string.frg_home_offers_area));
        // The title and the search hint are set once here; nothing else in this class changes
        // their text.
        edtSearch.setHint(getString(R.string.what_are_you_looking_for_area));

        viewPager = (CustomViewPager) view.findViewById(R.id.frg_credential_viewpager);

        rlSearch.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        rlNearby = (RelativeLayout) view.findViewById(R.id.frg_area_hub_rl_tab_nearby);
        cbNearby = (CheckBox) view.findViewById(R.id.frg_area_hub_cb_tab_nearby);
        txvNearby = (TextView) view.findViewById(R.id.frg_area_hub_txv_tab_nearby);

        rlAlphabetical = (RelativeLayout) view.findViewById(R.id.frg_area_hub_rl_tab_alphabetical);
        cbAlphabetical = (CheckBox) view.findViewById(R.id.frg_area_hub_cb_tab_alphabetical);
        txvAlphabetical = (TextView) view.findViewById(R.id.frg_area_hub_txv_tab_alphabetical);

        rlNearby.setOnClickListener(this);
        rlAlphabetical.setOnClickListener(this);

        // Only the keyboard's search action starts a search, and returning true consumes it. Other
        // actions return false so their default handling runs.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchLst(viewPager.getCurrentItem());
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Uses the child fragment manager so the area pages belong to this fragment and the adapter's
     * tag lookups search that same manager.
     */
    private PagerAdapter buildAdapter() {
        return (new AreaHubPagerAdapter(getActivity(), getChildFragmentManager(), listTitle));
    }

    /**
     * The title order sets the page order: index 0 is by location and index 1 is alphabetical. It
     * must run before buildAdapter, which reads listTitle.
     */
    private void init() {

        listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.btn_by_location));
        listTitle.add(getString(R.string.btn_alphabetically));

    }

    /**
     * Passes this hub and the current search text to the fragment on the given page, which is
     * found through the adapter's tag map. Indexes other than 0 and 1 do nothing.
     */
    public void getSearchLst(int index) {
        switch (index) {
            case 0:
                ((AreasFragment) ((AreaHubPagerAdapter) viewPager.getAdapter()).getFragment(0))
                        .validateSearch(this, edtSearch.getText().toString());
                break;
            case 1:
                ((AreasFragment) ((AreaHubPagerAdapter) viewPager.getAdapter()).getFragment(1))
                        .validateSearch(this, edtSearch.getText().toString());
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Closes the keyboard before leaving so it does not stay open over the previous
            // screen, then pops the back stack immediately so the change is applied at once.
            case R.id.app_bar_rl_back:
                AppConfig.getInstance().closeKeyboard(requireActivity());
                requireFragmentManager().popBackStackImmediate();
                break;
            case R.id.frg_area_hub_rl_tab_nearby:
                setCurrentPage(0);
                break;
            case R.id.frg_area_hub_rl_tab_alphabetical:
                setCurrentPage(1);
                break;
            // Swaps the title and search button for the input field and close button. The field is
            // focused before the keyboard opens so that typing goes into it.
            case R.id.frg_area_hub_rl_btn_search:
                txvTitle.setVisibility(View.GONE);
                rlSearch.setVisibility(View.GONE);
                rlSearchContnr.setVisibility(View.VISIBLE);
                rlClose.setVisibility(View.VISIBLE);
                edtSearch.requestFocus();
                AppConfig.getInstance().openKeyboard(requireContext());
                break;
            // Restores the title and search button, empties the field and makes the current page
            // reload its list in its own mode.
            case R.id.frg_area_hub_rl_close:
                txvTitle.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.VISIBLE);
                rlSearchContnr.setVisibility(View.GONE);
                rlClose.setVisibility(View.GONE);
                edtSearch.setText("");
                updateOutletLst(viewPager.getCurrentItem());
                break;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated against the container without attaching, so the container's layout parameters
        // apply while the fragment system adds the view itself.
        View v = inflater.inflate(R.layout.fragment_area_hub, container, false);

        init();
        bindViews(v);

        // Empties the nav bar title and hides the bar's buttons, toolbar and bottom tabs, because
        // this layout has its own back button and title. A host that does not implement
        // INavBarUpdateListener makes the cast throw, and the exception is caught and logged.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle("");
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Stops the pager from restoring its own state from the parent, so a restored page cannot
        // override the location-based choice below.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(buildAdapter());

        // Both checks must pass to open the location page; for example, permission granted but
        // location turned off opens page 1.
        if (AppConfig.getInstance().isLocationEnabled(requireContext()) &&
                AppConfig.getInstance().checkPermission(requireContext())) {
            setCurrentPage(0);
        } else {
            setCurrentPage(1);
        }

        // Attached after the first setCurrentPage, so the first tab state comes from the direct
        // switchTabs call there.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                boolean isAlphabetical = (position == 1);
                switchTabs(isAlphabetical);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return v;

    }

    /**
     * Hides the nav bar again each time this fragment becomes visible while still attached, since
     * a screen shown over it may have changed the bar.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden() && getActivity() != null && this.isAdded()) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle("");
                navBarListener.setBackBtnVisibility(View.GONE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Scrolls smoothly to the page. switchTabs is also called directly because onPageSelected does
     * not fire when the page is already current or before the listener is attached.
     */
    public void setCurrentPage(int position) {

        viewPager.setCurrentItem(position, true);
        boolean isAlphabetical = (position == 1);
        switchTabs(isAlphabetical);
    }

    /**
     * Passing true selects the alphabetical button and false the location button. The selected
     * button gets white text and a checked box and is disabled; the other gets black text and an
     * unchecked box and is enabled.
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

    /**
     * Asks the current page to reload using the mode string that getItem created it with: location
     * for 0 and alphabetically for 1. Other indexes do nothing.
     */
    public void updateOutletLst(int index) {
        switch (index) {
            case 0:
                ((AreasFragment) ((AreaHubPagerAdapter) viewPager.getAdapter()).getFragment(0))
                        .updateOutletLst("location");
                break;
            case 1:
                ((AreasFragment) ((AreaHubPagerAdapter) viewPager.getAdapter()).getFragment(1))
                        .updateOutletLst("alphabetically");
                break;
        }
    }

    /**
     * Hides the progress overlay and shows the close button again; it is public, and no code in
     * this class calls it.
     */
    public void updateSearchBar() {
        rlProgressBar.setVisibility(View.GONE);
        rlClose.setVisibility(View.VISIBLE);
    }

    /**
     * A non-static inner class, so each adapter holds a reference to this hub. As a
     * FragmentPagerAdapter, it detaches page fragments rather than removing them, so a page that
     * has been created can still be found by its tag.
     */
    public class AreaHubPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;
        private FragmentManager mFragmentManager;
        private List<String> listTitle;
        private Map<Integer, String> mFragmentTags;

        public AreaHubPagerAdapter(Context context, FragmentManager fm, List<String> listTitle) {

            super(fm);
            mContext = context;
            this.listTitle = listTitle;
            mFragmentManager = fm;
            mFragmentTags = new HashMap<>();

        }

        @Override
        public int getCount() {
            return listTitle.size();
        }

        /**
         * Returns null for a position that has never been instantiated; otherwise it looks the
         * fragment up by the tag recorded in instantiateItem.
         */
        public Fragment getFragment(int position) {
            String tag = mFragmentTags.get(position);
            if (tag == null) {
                return null;
            }

            return mFragmentManager.findFragmentByTag(tag);
        }

        /**
         * The mode strings here must match the ones updateOutletLst sends for each index.
         */
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = AreasFragment.newInstance(position, "location");
                    break;
                case 1:
                    fragment = AreasFragment.newInstance(position, "alphabetically");
                    break;
                // Positions past 1 fall back to the location mode; getCount is 2 with the titles
                // from init, so this case runs only if listTitle grows.
                default:
                    fragment = AreasFragment.newInstance(position, "location");
                    break;
            }

            return fragment;
        }

        /**
         * FragmentPagerAdapter adds each page under a tag built from the pager id and the item id.
         * Saving that tag per position lets getFragment find the page later.
         */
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
