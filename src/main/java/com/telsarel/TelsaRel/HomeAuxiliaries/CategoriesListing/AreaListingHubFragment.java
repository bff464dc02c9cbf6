/*
 * Hosts a two-tab pager of AreaListingFragment pages, one sorted by location and one
 * alphabetically, for the category held in the AppConfig singleton's mcategorySorting.
 * onCreateView runs init, then bindViews, then attaches the pager adapter and picks the starting
 * tab from the stored sort value. Custom tab buttons and pager swipes both go through switchTabs,
 * so the highlighted button follows the visible page. A search bar forwards typed text to the
 * current page's fragment, and closing it reloads both pages. The adapter records each page's
 * fragment tag so the hub can reach the live page fragments.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.content.Context;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomViewPager;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaListingHubFragment extends Fragment implements View.OnClickListener {

    /**
     * Header, search bar and tab views, looked up once in bindViews and valid only while this
     * fragment's view exists.
     */
    private RelativeLayout rlBack, rlSearchContnr, rlClose, rlSearch, rlAlphabetical, rlNearby, rlProgressBar;
    private CheckBox cbNearby, cbAlphabetical;
    private TextView txvTitle, txvNearby, txvAlphabetical;
    private EditText edtSearch;
    private CustomViewPager viewPager;
    private PagerSlidingTabStrip pagerTabStrip;

    /**
     * Copied from AppConfig in init; strSortBy only decides which tab opens first.
     */
    private String strCategoryName, strParentId, strSortBy;
    /**
     * Tab titles in page order: index 0 is the location tab and index 1 the alphabetical tab,
     * matching the positions used in the adapter's getItem.
     */
    private List<String> listTitle;

    /**
     * The host activity cast to this interface, used to hide the activity's title, buttons,
     * toolbar and bottom tabs while this screen shows.
     */
    INavBarUpdateListener navBarListener;

    /**
     * Looks up the views and wires the listeners; it must run after init, because it writes
     * strCategoryName into the title.
     */
    private void bindViews(View view) {
        rlBack = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_back);
        rlSearch = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_btn_search);
        rlSearchContnr = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_search_cntnr);
        rlProgressBar = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_progressbar);
        rlClose = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_close);
        edtSearch = view.findViewById(R.id.frg_category_outlets_parent_hub_edt_search);

        txvTitle = view.findViewById(R.id.frg_category_outlets_parent_hub_txv_title);

        txvTitle.setText(strCategoryName);

        viewPager = view.findViewById(R.id.frg_credential_viewpager);
        pagerTabStrip = view.findViewById(R.id.frg_credential_pgr_tbstrip);

        rlSearch.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        rlNearby = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_tab_nearby);
        cbNearby = view.findViewById(R.id.frg_category_outlets_parent_hub_cb_tab_nearby);
        txvNearby = view.findViewById(R.id.frg_category_outlets_parent_hub_txv_tab_nearby);
        rlAlphabetical = view.findViewById(R.id.frg_category_outlets_parent_hub_rl_tab_alphabetical);
        cbAlphabetical = view.findViewById(R.id.frg_category_outlets_parent_hub_cb_tab_alphabetical);
        txvAlphabetical = view.findViewById(R.id.frg_category_outlets_parent_hub_txv_tab_alphabetical);

        rlNearby.setOnClickListener(this);
        rlAlphabetical.setOnClickListener(this);

        // A search starts on each edit only while the text is longer than two characters as
        // counted by AppHelper.textLength, so shortening or clearing the field sends nothing and
        // the close button is what reloads the lists.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(AppHelper.textLength(edtSearch)>2){
                    getSearchLst(viewPager.getCurrentItem());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Pages are created through the child fragment manager, so they belong to this fragment rather
     * than to the activity.
     */
    private PagerAdapter buildAdapter() {
        return new AreaHubPagerAdapter(getActivity(), getChildFragmentManager(), listTitle);
    }

    /**
     * AppConfig's mcategorySorting must already be set when this fragment is created, since its
     * getters are called without a null check.
     */
    private void init() {

        strCategoryName = AppConfig.getInstance().mcategorySorting.getCategoryName();
        strParentId = AppConfig.getInstance().mcategorySorting.getParentId();
        strSortBy = AppConfig.getInstance().mcategorySorting.getSortBy();

        listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.btn_by_location));
        listTitle.add(getString(R.string.btn_alphabetically));
    }

    /**
     * Sends the current search text to the page at tabPostion through validateSearch, passing this
     * hub as the caller; other positions do nothing. The page must already be instantiated by the
     * pager, because getFragment returns null until that page's tag is recorded.
     */
    public void getSearchLst(int tabPostion) {

        switch (tabPostion) {
            case 0:
                ((AreaListingFragment)((AreaHubPagerAdapter)viewPager.
                        getAdapter()).getFragment(0)).validateSearch(AreaListingHubFragment.this, edtSearch.getText().toString());
                break;
            case 1:
                ((AreaListingFragment)((AreaHubPagerAdapter)viewPager.
                        getAdapter()).getFragment(1)).validateSearch(AreaListingHubFragment.this, edtSearch.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Back closes the keyboard and pops this screen synchronously; search swaps the title and
        // search button for the search field and opens the keyboard; close swaps them back and
        // reloads both pages so neither keeps filtered results; the two tab buttons select their
        // pages.
        switch (view.getId()) {
            case R.id.frg_category_outlets_parent_hub_rl_back:
                AppConfig.getInstance().closeKeyboard(getActivity());
                getFragmentManager().popBackStackImmediate();
                break;
            case R.id.frg_category_outlets_parent_hub_rl_btn_search:
                txvTitle.setVisibility(View.GONE);
                rlSearch.setVisibility(View.GONE);
                rlSearchContnr.setVisibility(View.VISIBLE);
                rlClose.setVisibility(View.VISIBLE);
                edtSearch.requestFocus();
                AppConfig.getInstance().openKeyboard(getContext());
                break;
            case R.id.frg_category_outlets_parent_hub_rl_close:
                txvTitle.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.VISIBLE);
                rlSearchContnr.setVisibility(View.GONE);
                rlClose.setVisibility(View.GONE);
                updateOutletLst(0);
                updateOutletLst(1);
                break;
            case R.id.frg_category_outlets_parent_hub_rl_tab_nearby:
                setCurrentPage(0);
                break;
            case R.id.frg_category_outlets_parent_hub_rl_tab_alphabetical:
                setCurrentPage(1);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category_outlet_parent_hub, container, false);
        // init must come before bindViews, which reads the category name that init loads.
        init();
        bindViews(view);
        // If the activity does not implement INavBarUpdateListener the cast throws, the exception
        // is only printed, and the activity's bars keep their current state.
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

        // The pager neither saves nor restores its state with the parent view hierarchy, so the
        // starting tab comes only from the choice below.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(buildAdapter());
        pagerTabStrip.setViewPager(viewPager);

        // Only the exact value "alphabetically" opens tab 1; any other value, including null,
        // opens tab 0, so a stored sort of "location" opens the location tab.
        if ("alphabetically".equals(strSortBy)) {
            setCurrentPage(1);
        } else {
            setCurrentPage(0);
        }

        // Registered after the initial setCurrentPage, so the opening selection is styled by
        // setCurrentPage itself; from here on, swipes restyle the buttons through onPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTabs(position == 1 ? true : false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The bars are hidden again each time this fragment becomes visible, and the activity
        // check skips this while detached.
        if (!isHidden()) {
            if (getActivity() != null && isAdded()) {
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
    }

    /**
     * Moves the pager with animation and styles the buttons directly; page 1 styles the
     * alphabetical tab and any other number the location tab.
     */
    public void setCurrentPage(int page) {
        viewPager.setCurrentItem(page, true);
        switchTabs(page == 1 ? true : false);
    }

    /**
     * boo true selects the alphabetical button, false the location button. The selected one gets
     * white text and a checked box and is disabled so tapping it again does nothing; the other
     * gets black text, an unchecked box and is enabled.
     */
    public void switchTabs(boolean boo) {
        if (boo) {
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
     * Asks the page at position to reload its list; like getSearchLst it ignores positions other
     * than 0 and 1 and needs the page already instantiated.
     */
    public void updateOutletLst(int position) {
        switch (position) {
            case 0:
                ((AreaListingFragment) ((AreaHubPagerAdapter) viewPager.getAdapter()).getFragment(0)).updateOutletLst();
                break;
            case 1:
                ((AreaListingFragment) ((AreaHubPagerAdapter) viewPager.getAdapter()).getFragment(1)).updateOutletLst();
                break;
            default:
        }
    }

    /**
     * Hides the search bar's progress indicator and shows its close button.
     */
    public void updateSearchBar() {
        rlProgressBar.setVisibility(View.GONE);
        rlClose.setVisibility(View.VISIBLE);
    }

    /**
     * Supplies the pager's pages and remembers the tag the fragment manager gives each one, so the
     * hub can fetch a page's live fragment by position.
     */
    public class AreaHubPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;
        private List<String> listTitle;
        private FragmentManager mFragmentManager;
        /**
         * Page position to fragment tag, filled in instantiateItem; a position has no entry until
         * its page has been instantiated.
         */
        private Map<Integer, String> mFragmentTags;

        public AreaHubPagerAdapter(Context context, FragmentManager fm, List<String> listTitle) {
            super(fm);
            mContext = context;
            this.listTitle = listTitle;
            mFragmentManager = fm;
            mFragmentTags = new HashMap<Integer, String>();
        }

        @Override
        public int getCount() {
            // One page per title, so two pages with the titles built in init.
            return listTitle.size();
        }

        /**
         * Returns null when the position has no recorded tag or no fragment with that tag is in
         * the manager.
         */
        public Fragment getFragment(int position) {
            String tag = mFragmentTags.get(position);
            if (tag == null)
                return null;
            return mFragmentManager.findFragmentByTag(tag);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AreaListingFragment.newInstance(position, "location");
                case 1:
                    return AreaListingFragment.newInstance(position, "alphabetically");
                default:
                    return AreaListingFragment.newInstance(position, "location");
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
