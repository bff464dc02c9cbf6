/*
 * Hosts the saved-offers screen: a two-page pager with a search bar that starts hidden, whose text
 * is passed on to the current page, plus navigation to the delivery outlet detail and search
 * screens. onCreateView runs init, then bindViews, then sets up the nav bar and the pager, and the
 * title and page titles depend on init having run first. The shadow layout of the tab switcher is
 * hidden, and setCurrentPage and the page change listener both go through switchTabs to keep the
 * tab buttons' state in step. Page fragments are reached through the adapter's getFragment, which
 * returns only fragments the pager has already created.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dd.ShadowLayout;
import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.SearchDOutletsFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DOutletDetailFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.OffersFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomViewPager;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SavedHubFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rlBack, rlSearch;
    private RelativeLayout rlSearchContnr;
    private RelativeLayout rlClose;
    private RelativeLayout rlProgressBar;

    private EditText edtSearch;
    private RelativeLayout rlNearby, rlAlphabetical;
    private CheckBox cbNearby, cbAlphabetical;
    private TextView txvNearby, txvAlphabetical;
    private PagerSlidingTabStrip pagerTabStrip;
    private CustomViewPager viewPager;
    private List<String> listTitle;
    private String strCategoryName;
    private TextView txvTitle;

    /**
     * Assigned only in onCreateView; onHiddenChanged reuses it without casting again.
     */
    INavBarUpdateListener navBarListener;

    private void bindViews(View view) {
        rlBack = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_back);
        // Back and search start hidden; the search button becomes visible again only through the
        // close handler.
        rlBack.setVisibility(View.GONE);

        rlSearch = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_btn_search);
        rlSearch.setVisibility(View.GONE);
        rlSearchContnr = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_search_cntnr);
        rlProgressBar = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_progressbar);

        rlClose = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_close);
        edtSearch = (EditText) view.findViewById(R.id.frg_category_outlets_parent_hub_edt_search);
        txvTitle = (TextView) view.findViewById(R.id.frg_category_outlets_parent_hub_txv_title);

        ShadowLayout sl = view.findViewById(R.id.frg_category_outlets_parent_hub_sl_tab_switcher_parent);
        sl.setVisibility(View.GONE);


        txvTitle.setText(strCategoryName);

        viewPager = (CustomViewPager) view.findViewById(R.id.frg_credential_viewpager);
        pagerTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.frg_credential_pgr_tbstrip);
        // Tab strip text is gray here, unlike the new-brands screen, which keeps the strip's
        // default color.
        pagerTabStrip.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));

        rlSearch.setOnClickListener(this);
        rlClose.setOnClickListener(this);

        rlBack.setOnClickListener(this);

        rlNearby = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_tab_nearby);
        cbNearby = (CheckBox) view.findViewById(R.id.frg_category_outlets_parent_hub_cb_tab_nearby);
        txvNearby = (TextView) view.findViewById(R.id.frg_category_outlets_parent_hub_txv_tab_nearby);
        // The tab labels are renamed to the same strings as the page titles built in init, offers
        // and delivery offers.
        txvNearby.setText(getResources().getString(R.string.btn_offers));
        rlAlphabetical = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_tab_alphabetical);
        cbAlphabetical = (CheckBox) view.findViewById(R.id.frg_category_outlets_parent_hub_cb_tab_alphabetical);
        txvAlphabetical = (TextView) view.findViewById(R.id.frg_category_outlets_parent_hub_txv_tab_alphabetical);
        txvAlphabetical.setText(getResources().getString(R.string.btn_delivery_offers));
        rlNearby.setOnClickListener(this);
        rlAlphabetical.setOnClickListener(this);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search runs only once AppHelper.textLength(edtSearch) is greater than 2, and it targets
                // whichever page is current.
                if (AppHelper.textLength(edtSearch) > 2) {
                    getSearchLst(viewPager.getCurrentItem());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private PagerAdapter buildAdapter() {
        // Uses the child fragment manager, so listTitle must already hold the two titles from
        // init, because its size sets the page count.
        return (new SavedHubPagerAdapter(getActivity(), getChildFragmentManager(), listTitle));
    }

    private void init() {
        // Uses getActivity, so this needs an attached activity, which is the case while
        // onCreateView runs.
        strCategoryName = this.getActivity().getResources().getString(R.string.frg_favorite_offers_new);

        listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.btn_offers));
        listTitle.add(getString(R.string.btn_delivery_offers));
    }

    /**
     * For page 0, this fragment and the current search text are passed to the page fragment's
     * validateSearch; getFragment returns null until the pager has created that page, so page 0
     * must already exist.
     */
    public void getSearchLst(int pageIndex) {

        switch (pageIndex) {
            case 0:
                ((OffersFragment) ((SavedHubPagerAdapter) viewPager.getAdapter()).getFragment(0))
                        .validateSearch(this, edtSearch.getText().toString());
                break;
            case 1:
                ((SavedHubPagerAdapter) viewPager.getAdapter()).getFragment(1);
                break;
            default:
                break;
        }
    }

    public void navToDOutletDetailFragment() {
        // The detail screen is added on top and this fragment is hidden rather than replaced, so
        // its views stay; popping the back entry shows it again and triggers onHiddenChanged.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        DOutletDetailFragment DOutletDetailFragment = new DOutletDetailFragment();

        fragmentTransaction.add(R.id.main_act_content_frame, DOutletDetailFragment, "DOutletDetailFragment");
        fragmentTransaction.addToBackStack("DOutletDetailFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    public void navToSearchDOutletsFragment() {
        // Same add-and-hide pattern as the detail screen, under the search screen's tag and back
        // stack name.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        SearchDOutletsFragment SearchDOutletsFragment = new SearchDOutletsFragment();

        fragmentTransaction.add(R.id.main_act_content_frame, SearchDOutletsFragment, "SearchDOutletsFragment");
        fragmentTransaction.addToBackStack("SearchDOutletsFragment");
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frg_category_outlets_parent_hub_rl_back:
                // Delegates to the activity's back handling instead of popping a fragment
                // directly.
                getActivity().onBackPressed();
                break;

            case R.id.frg_category_outlets_parent_hub_rl_btn_search: {
                // Enters search mode: the title and search button give way to the search field and
                // close button.
                txvTitle.setVisibility(View.GONE);
                rlSearch.setVisibility(View.GONE);
                rlSearchContnr.setVisibility(View.VISIBLE);
                rlClose.setVisibility(View.VISIBLE);
                edtSearch.requestFocus();
                // Focus is requested before the keyboard opens, so typed text goes to the search
                // field.
                AppConfig.getInstance().openKeyboard(getContext());
            }
            break;
            case R.id.frg_category_outlets_parent_hub_rl_close: {
                // Leaves search mode by restoring the title and search button, then passes each
                // page index to updateOutletLst.
                txvTitle.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.VISIBLE);
                rlSearchContnr.setVisibility(View.GONE);
                rlClose.setVisibility(View.GONE);

                updateOutletLst(0);
                updateOutletLst(1);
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

        try {
            // Unlike the new-brands screen, the bottom tabs are left visible; any failure is
            // printed and the view is still returned.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle("");
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(buildAdapter());
        // With an offscreen limit of 1 and only two pages, both page fragments stay created, so
        // their tags stay recorded for getFragment.
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(1);
        // Called before the listener is added, so the initial tab state comes from the direct
        // switchTabs call inside setCurrentPage.
        setCurrentPage(0);
        pagerTabStrip.setViewPager(viewPager);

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

        // When shown again, sets the favorite offers title and shows the back button, which
        // onCreateView hid; any exception, including one from a listener that was never set, is
        // printed and ignored.
        if (!isHidden()
                && getActivity() != null
                && isAdded()) {
            try {
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_favorite_offers));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.VISIBLE);
                navBarListener.setToolBarVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scrolls to the page and sets the tabs; once the listener is attached, onPageSelected repeats
     * switchTabs with the same value when the page changes.
     */
    public void setCurrentPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex, true);
        switchTabs(pageIndex == 1);
    }

    /**
     * The nearby and alphabetical names are reused here for the offers and delivery offers tabs;
     * true marks page 1 as selected, with white text, a checked box and the tab disabled.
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
     * For page 0, calls updateOutletLst on the page fragment; like getSearchLst, this needs that
     * page to have been created by the pager first.
     */
    public void updateOutletLst(int pageIndex) {
        switch (pageIndex) {
            case 0:
                ((OffersFragment) ((SavedHubPagerAdapter) viewPager.getAdapter()).getFragment(0)).updateOutletLst();
                break;
            case 1:
                ((SavedHubPagerAdapter) viewPager.getAdapter()).getFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the progress bar and shows the close button again.
     */
    public void updateSearchBar() {
        rlProgressBar.setVisibility(View.GONE);
        rlClose.setVisibility(View.VISIBLE);
    }
}
