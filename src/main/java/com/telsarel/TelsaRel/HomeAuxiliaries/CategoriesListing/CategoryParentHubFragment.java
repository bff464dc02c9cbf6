/*
 * Builds a header with a back button, an optional search box and two tab buttons above a two-page
 * pager. Subclasses choose the pages, the title and whether search is available. Page fragments
 * are kept in the pages array when the pager creates them, so typed text and close can reach the
 * right page. The tab buttons are kept in step with the pager: setCurrentPage updates them for
 * taps and for the opening tab, and the page-change listener updates them for swipes. The opening
 * tab comes from AppConfig.mcategorySorting.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomViewPager;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.PagerSlidingTabStrip;

/**
 * Hub with two tabs (0 by location, 1 alphabetically) over the outlets of the category, popular
 * category or interest that AppConfig.mcategorySorting names. The other two-tab hubs extend it
 * and give their own pages.
 */
public class CategoryParentHubFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rlSearch, rlSearchContnr, rlClose, rlProgressBar, rlNearby, rlAlphabetical;
    private CheckBox cbNearby, cbAlphabetical;
    private TextView txvTitle, txvNearby, txvAlphabetical;
    private EditText edtSearch;
    private CustomViewPager viewPager;
    /**
     * Indexed by tab position and filled in instantiateItem. An entry stays null until the pager
     * creates that page, and search and reset skip null entries.
     */
    private final Fragment[] pages = new Fragment[2];

    /** The page at a tab position; position 0 sorts by location, 1 alphabetically. */
    protected Fragment getPage(int position) {
        return OutletParentsFragment.newInstance(position, position == 0 ? "location" : "alphabetically");
    }

    /**
     * Read once, in onCreateView; a later change in AppConfig does not update the shown title.
     */
    protected String getTitle() {
        return AppConfig.getInstance().mcategorySorting.getCategoryName();
    }

    /** Hubs whose pages can search override this and return true. */
    protected boolean canSearch() {
        // Read once, when the view is built, to decide whether the search button is shown.
        return false;
    }

    /**
     * Called only with a non-null page. The default does nothing, so the spinner shown before it
     * stays until a page calls updateSearchBar.
     */
    protected void search(Fragment page, String text) {
    }

    protected void resetSearch(Fragment page) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_outlet_parent_hub, container, false);
        view.findViewById(R.id.frg_category_outlets_parent_hub_rl_back).setOnClickListener(this);
        rlSearch = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_btn_search);
        rlSearchContnr = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_search_cntnr);
        rlProgressBar = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_progressbar);
        rlClose = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_close);
        edtSearch = view.findViewById(R.id.frg_category_outlets_parent_hub_edt_search);
        txvTitle = view.findViewById(R.id.frg_category_outlets_parent_hub_txv_title);
        txvTitle.setText(getTitle());
        rlSearch.setVisibility(canSearch() ? View.VISIBLE : View.GONE);
        rlSearch.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlNearby = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_tab_nearby);
        cbNearby = view.findViewById(R.id.frg_category_outlets_parent_hub_cb_tab_nearby);
        txvNearby = view.findViewById(R.id.frg_category_outlets_parent_hub_txv_tab_nearby);
        rlAlphabetical = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_tab_alphabetical);
        cbAlphabetical = view.findViewById(R.id.frg_category_outlets_parent_hub_cb_tab_alphabetical);
        txvAlphabetical = view.findViewById(R.id.frg_category_outlets_parent_hub_txv_tab_alphabetical);
        rlNearby.setOnClickListener(this);
        rlAlphabetical.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches only when the text is longer than two characters: "piz" triggers, "pi"
                // does not. Clearing the box on close gives length 0, so that starts no search
                // either. viewPager is assigned further down, before any text can be typed.
                if (s.length() > 2 && pages[viewPager.getCurrentItem()] != null) {
                    rlProgressBar.setVisibility(View.VISIBLE);
                    rlClose.setVisibility(View.GONE);
                    search(pages[viewPager.getCurrentItem()], s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        viewPager = view.findViewById(R.id.frg_credential_viewpager);
        // The pager does not save or restore its own state with the parent's, so after recreation
        // it opens on the tab chosen below.
        viewPager.setSaveFromParentEnabled(false);
        // Child fragment manager: the pages belong to this hub and leave with it. With this
        // behaviour flag, pages receive setUserVisibleHint calls as the user moves between them.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return getPage(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns the fragment the manager already holds for this position, or asks
                // getItem for a new one. Caching here catches both cases, so pages always holds
                // the live fragment.
                Object page = super.instantiateItem(container, position);
                pages[position] = (Fragment) page;
                return page;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.btn_by_location : R.string.btn_alphabetically);
            }
        });
        ((PagerSlidingTabStrip) view.findViewById(R.id.frg_credential_pgr_tbstrip)).setViewPager(viewPager);
        // A sort value of "alphabetically" opens tab 1. Any other value, including null, opens tab
        // 0.
        setCurrentPage("alphabetically".equals(AppConfig.getInstance().mcategorySorting.getSortBy()) ? 1 : 0);
        // Added after the opening tab is set, so it handles later swipes; setCurrentPage already
        // updated the tabs for the opening one.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchTabs(position == 1);
            }
        });
        updateNavBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when shown again and still attached, so getActivity is not null there.
        if (!hidden && getActivity() != null && isAdded()) updateNavBar();
    }

    private void updateNavBar() {
        // instanceof is false for a null activity, so the cast cannot fail.
        if (getActivity() instanceof INavBarUpdateListener) {
            INavBarUpdateListener navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.frg_category_outlets_parent_hub_rl_back) {
            // The keyboard is closed before popping, because this hub's search box may still hold
            // focus.
            AppConfig.getInstance().closeKeyboard(getActivity());
            getParentFragmentManager().popBackStackImmediate();
        } else if (id == R.id.frg_category_outlets_parent_hub_rl_btn_search) {
            txvTitle.setVisibility(View.GONE);
            rlSearch.setVisibility(View.GONE);
            rlSearchContnr.setVisibility(View.VISIBLE);
            rlClose.setVisibility(View.VISIBLE);
            edtSearch.requestFocus();
        } else if (id == R.id.frg_category_outlets_parent_hub_rl_close) {
            txvTitle.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.VISIBLE);
            rlSearchContnr.setVisibility(View.GONE);
            rlClose.setVisibility(View.GONE);
            edtSearch.setText("");
            // Every page the pager has created is reset, not only the visible one.
            for (Fragment page : pages) if (page != null) resetSearch(page);
        } else if (id == R.id.frg_category_outlets_parent_hub_rl_tab_nearby) {
            setCurrentPage(0);
        } else if (id == R.id.frg_category_outlets_parent_hub_rl_tab_alphabetical) {
            setCurrentPage(1);
        }
    }

    /**
     * Updates the tab buttons at once. The page-change listener may call switchTabs again with the
     * same value, which changes nothing.
     */
    public void setCurrentPage(int page) {
        viewPager.setCurrentItem(page, true);
        switchTabs(page == 1);
    }

    private void switchTabs(boolean alphabetical) {
        cbNearby.setChecked(!alphabetical);
        cbAlphabetical.setChecked(alphabetical);
        // The selected tab's button is disabled so tapping it again does nothing. For example,
        // alphabetical true leaves Nearby enabled and black, and Alphabetical disabled and red.
        rlNearby.setEnabled(alphabetical);
        rlAlphabetical.setEnabled(!alphabetical);
        txvNearby.setTextColor(getResources().getColor(alphabetical ? R.color.text_black : R.color.thm_red));
        txvAlphabetical.setTextColor(getResources().getColor(alphabetical ? R.color.thm_red : R.color.text_black));
    }

    /** A page calls this when its search answer is in: the spinner gives way to the close button. */
    public void updateSearchBar() {
        // Undoes the spinner-for-close swap made when a search starts.
        rlProgressBar.setVisibility(View.GONE);
        rlClose.setVisibility(View.VISIBLE);
    }
}
