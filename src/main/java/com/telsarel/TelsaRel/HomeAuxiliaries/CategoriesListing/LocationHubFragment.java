/*
 * Hosts a two-page pager of LocationFragment instances, sorted by location on page 0 and
 * alphabetically on page 1, with a custom tab bar and a collapsible search field. Page 0 opens
 * first only when location is enabled and permission is granted; otherwise page 1 opens. The
 * keyboard's search action sends the typed text to the current page's fragment, and closing the
 * search clears it and reloads that page. The inner pager adapter records each page fragment's tag
 * when it is instantiated, so the hub can find the live instance and call into it. The page
 * fragment calls back into updateSearchBar after each result.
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

public class LocationHubFragment extends Fragment implements View.OnClickListener {
    INavBarUpdateListener navBarListener;

    private RelativeLayout rlProgressBar,rlSearch, rlClose, rlSearchContnr, rlNearby,rlAlphabetical , rlBack;
    private TextView txvNearby,txvTitle,txvAlphabetical;
    private CheckBox cbNearby, cbAlphabetical;
    private EditText edtSearch;
    /**
     * Its size sets the pager's page count, two here, and it supplies the page titles.
     */
    private List<String> listTitle;

    private CustomViewPager viewPager;

    public LocationHubFragment() {
    }

    /**
     * Besides binding views, this wires the click listeners and the keyboard search action.
     */
    private void bindViews(View v) {
        rlBack = v.findViewById(R.id.app_bar_rl_back);
        rlSearch = v.findViewById(R.id.frg_area_hub_rl_btn_search);
        rlSearchContnr = v.findViewById(R.id.frg_area_hub_rl_search_cntnr);
        rlProgressBar = v.findViewById(R.id.frg_area_hub_rl_progressbar);
        rlClose = v.findViewById(R.id.frg_area_hub_rl_close);
        edtSearch = v.findViewById(R.id.frg_area_hub_edt_search);
        txvTitle = v.findViewById(R.id.txv_areas_title);
        txvTitle.setText(getString(R.string.frg_home_offers_location));
        edtSearch.setHint(getString(R.string.what_are_you_looking_for_location));
        viewPager =  v.findViewById(R.id.frg_credential_viewpager);

        rlSearch.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        rlNearby = v.findViewById(R.id.frg_area_hub_rl_tab_nearby);
        cbNearby = v.findViewById(R.id.frg_area_hub_cb_tab_nearby);
        txvNearby = v.findViewById(R.id.frg_area_hub_txv_tab_nearby);

        rlAlphabetical = v.findViewById(R.id.frg_area_hub_rl_tab_alphabetical);
        cbAlphabetical = v.findViewById(R.id.frg_area_hub_cb_tab_alphabetical);
        txvAlphabetical = v.findViewById(R.id.frg_area_hub_txv_tab_alphabetical);

        rlNearby.setOnClickListener(this);
        rlAlphabetical.setOnClickListener(this);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search key triggers a search, and it is consumed by returning true.
                // Other editor actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchLst(viewPager.getCurrentItem());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The child fragment manager makes the page fragments belong to this hub. getFragment also
     * searches that same manager.
     */
    private PagerAdapter buildAdapter() {
        return (new LocationHubPagerAdapter(getActivity(), getChildFragmentManager(), listTitle));
    }

    /**
     * Must run before buildAdapter, because the adapter takes its count and titles from this list.
     */
    private void init() {
        listTitle = new ArrayList<>();
        listTitle.add(this.getString(R.string.btn_by_location));
        listTitle.add(this.getString(R.string.btn_alphabetically));

    }

    /**
     * Finds the current page's fragment by its recorded tag, so that page must already be
     * instantiated. Indexes other than 0 or 1 do nothing.
     */
    public void getSearchLst(int currentItem) {

        if(currentItem==0){
            ((LocationFragment)(((LocationHubPagerAdapter) viewPager.getAdapter()).getFragment(0))).validateSearch(LocationHubFragment.this,edtSearch.getText().toString());

        }else if(currentItem==1) {
            ((LocationFragment) (((LocationHubPagerAdapter) viewPager.getAdapter()).getFragment(1))).validateSearch(LocationHubFragment.this, edtSearch.getText().toString());

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_bar_rl_back:
                AppConfig.getInstance().closeKeyboard(requireActivity());
                requireFragmentManager().popBackStackImmediate();
                break;
            // Opening search swaps the title for the input field, focuses the field and shows the
            // keyboard.
            case R.id.frg_area_hub_rl_btn_search:
                txvTitle.setVisibility(View.GONE);
                rlSearch.setVisibility(View.GONE);
                rlSearchContnr.setVisibility(View.VISIBLE);
                rlClose.setVisibility(View.VISIBLE);
                edtSearch.requestFocus();
                AppConfig.getInstance().openKeyboard(requireContext());

                break;
            // Closing clears the text and reloads the current page with its default sort and no
            // search.
            case R.id.frg_area_hub_rl_close:
                txvTitle.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.VISIBLE);
                rlSearchContnr.setVisibility(View.GONE);
                rlClose.setVisibility(View.GONE);
                edtSearch.setText("");
                updateOutletLst(viewPager.getCurrentItem());
                break;
            // Tab taps move the pager with animation and restyle the tabs through setCurrentPage.
            case R.id.frg_area_hub_rl_tab_nearby:
                setCurrentPage(0);
                break;
            case R.id.frg_area_hub_rl_tab_alphabetical:
                setCurrentPage(1);
                break;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_hub, container, false);

        init();
        bindViews(view);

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
        // With this off, the pager's state is not saved or restored along with its parent's state.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(buildAdapter());
        // Both location services and the permission must be on to open on page 0; otherwise page 1
        // opens.
        if(AppConfig.getInstance().isLocationEnabled(requireContext()) && AppConfig.getInstance().checkPermission(requireContext())){
            setCurrentPage(0);
        }else {
            setCurrentPage(1);

        }
        // Swiping keeps the tab bar styling in step with the selected page.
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
        if (!isHidden()) {
            // Runs only while attached to an activity, so the cast and resource lookups have a
            // host.
            if(getActivity()!=null && isAdded()){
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
     * Styles the tabs at once as well as through the page listener, so the bar is correct even
     * when the page does not change.
     */
    public void setCurrentPage(int pagePos) {

        viewPager.setCurrentItem(pagePos,true);
        switchTabs(pagePos == 1 ? true : false);
    }

    /**
     * True means the alphabetical tab is selected: its label is white, its box is checked and its
     * row is disabled, so tapping it again does nothing. The location tab gets the opposite
     * settings; false reverses both.
     */
    public void switchTabs(boolean isINR){
        if (isINR) {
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
     * Maps the page index to the same sort keys getItem uses: "location" for 0 and
     * "alphabetically" for 1.
     */
    public void updateOutletLst(int currentItem) {
        if(currentItem==0){
            ((LocationFragment)(((LocationHubPagerAdapter) viewPager.getAdapter()).getFragment(0))).updateOutletLst("location");

        }else if(currentItem==1) {
            ((LocationFragment) (((LocationHubPagerAdapter) viewPager.getAdapter()).getFragment(1))).updateOutletLst("alphabetically");

        }
    }

    /**
     * LocationFragment calls this after each web result once it holds a reference to this hub. It
     * hides the progress indicator and shows the close button.
     */
    public void updateSearchBar() {
        rlProgressBar.setVisibility(View.GONE);
        rlClose.setVisibility(View.VISIBLE);
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
     * Recording tags is how the hub reaches the instances that already exist.
     */
    public class LocationHubPagerAdapter extends FragmentPagerAdapter {
        private Context mContext;
        private FragmentManager mFragmentManager;
        /**
         * Maps each position to the tag the fragment manager holds for that page.
         */
        private Map<Integer, String> mFragmentTags;
        private List<String> listTitle;


        /**
         * Returns null for a position that has not been instantiated yet.
         */
        public Fragment getFragment(int position) {
            String tag = mFragmentTags.get(position);
            if (tag == null)
                return null;
            return mFragmentManager.findFragmentByTag(tag);
        }

        public LocationHubPagerAdapter(Context context, FragmentManager fragmentManager, List<String> listTitle) {
            super(fragmentManager);
            this.mContext = context;
            this.listTitle = listTitle;
            mFragmentManager = fragmentManager;
            mFragmentTags = new HashMap<Integer, String>();

        }

        @Override
        public int getCount() {
            return listTitle.size();
        }

        /**
         * Positions other than 0 and 1 fall back to the "location" sort, like position 0.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return LocationFragment.newInstance(position,"location");
                case 1:
                    return LocationFragment.newInstance(position,"alphabetically");
            }
            return LocationFragment.newInstance(position,"location");
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Super returns either the existing fragment or a newly added one, so the tag is
            // recorded in both cases.
            final Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                // record the fragment tag here.
                final Fragment f = (Fragment) obj;
                final String tag = f.getTag();
                mFragmentTags.put(position, tag);
            }
            return obj;
        }

        @Override
        public String getPageTitle(int position) {
            // Titles come from the list built in init, in order: by location, then alphabetically.
            return listTitle.get(position);
        }
    }
}
