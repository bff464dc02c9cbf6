/*
 * Shows a two-page activity screen in a pager: used offers on page 0 and order history on page 1,
 * each an ActivityOffersFragment. onCreateView must call init before bindViews, because bindViews
 * writes the title that init reads, and only then configures the pager. Tab-button taps go through
 * setCurrentPage, and pager changes go through the page listener; both end in switchTabs, which
 * keeps the buttons in step with the visible page. The nav bar is set up through the host activity
 * on creation and again each time the fragment is shown. Two navigation methods add other screens
 * to the activity content frame and hide a current one.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dd.ShadowLayout;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.TrackOrderFragment;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DOrdersAuxiliaries.VistaMoneyWebViewFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.CustomViewPager;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks; onClick dispatches on the tapped view's id.
 */
public class ActivityHubFragment extends Fragment implements View.OnClickListener {

    /**
     * Reassigned from the host activity each time the nav bar is configured; it stays at its
     * previous value, null at first, if the cast throws.
     */
    INavBarUpdateListener navBarListener;

    private CustomViewPager viewPager;
    private PagerSlidingTabStrip pagerTabStrip;
    /**
     * Page titles in page order, index 0 used offers and index 1 order history; the adapter takes
     * its page count from this list's size.
     */
    private List<String> listTitle;

    private RelativeLayout rlBack, rlSearch, rlClose, rlNearby, rlAlphabetical;
    private RelativeLayout rlSearchContnr, rlProgressBar;
    private EditText edtSearch;
    private CheckBox cbNearby, cbAlphabetical;
    private TextView txvTitle, txvNearby, txvAlphabetical;
    /**
     * strOrderId and strOrderType default to empty strings when the arguments lack them;
     * strCategoryName becomes the header title.
     */
    private String strCategoryName, strOrderId, strOrderType;

    private void bindViews(View view) {

        rlBack = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_back);
        rlSearch = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_btn_search);
        rlSearchContnr = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_search_cntnr);
        rlProgressBar = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_progressbar);
        rlClose = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_close);

        edtSearch = (EditText) view.findViewById(R.id.frg_category_outlets_parent_hub_edt_search);
        txvTitle = (TextView) view.findViewById(R.id.frg_category_outlets_parent_hub_txv_title);
        // Relies on init having run first; otherwise strCategoryName would still be null here.
        txvTitle.setText(strCategoryName);

        // The tab-switcher container is hidden on this screen, but its buttons below are still
        // bound and kept in sync with the pager.
        ShadowLayout  sLTabSwitcherParent = view.findViewById(R.id.frg_category_outlets_parent_hub_sl_tab_switcher_parent);
        sLTabSwitcherParent.setVisibility(View.GONE);

        viewPager = (CustomViewPager) view.findViewById(R.id.frg_credential_viewpager);
        pagerTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.frg_credential_pgr_tbstrip);
        pagerTabStrip.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));

        // Both the search button and its input container start hidden here.
        rlSearch.setVisibility(View.GONE);
        rlSearchContnr.setVisibility(View.GONE);


        // onClick has no case for rlSearch or rlClose, so their taps reach the switch and match
        // nothing.
        rlSearch.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        rlNearby = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_tab_nearby);
        cbNearby = (CheckBox) view.findViewById(R.id.frg_category_outlets_parent_hub_cb_tab_nearby);
        txvNearby = (TextView) view.findViewById(R.id.frg_category_outlets_parent_hub_txv_tab_nearby);


        // The first tab button gets the same string as title index 0, so its label matches page 0.
        txvNearby.setText(getResources().getString(R.string.btn_offers_used));

        rlAlphabetical = (RelativeLayout) view.findViewById(R.id.frg_category_outlets_parent_hub_rl_tab_alphabetical);
        cbAlphabetical = (CheckBox) view.findViewById(R.id.frg_category_outlets_parent_hub_cb_tab_alphabetical);
        txvAlphabetical = (TextView) view.findViewById(R.id.frg_category_outlets_parent_hub_txv_tab_alphabetical);

        // The second button matches title index 1.
        txvAlphabetical.setText(getResources().getString(R.string.btn_orders_history));

        rlNearby.setOnClickListener(this);
        rlAlphabetical.setOnClickListener(this);

    }

    /**
     * Builds the adapter on the child fragment manager so the pages belong to this fragment. It
     * must run after init so that listTitle and the order values are already set.
     */
    private PagerAdapter buildAdapter() {
        return (new ActivityHubPagerAdapter(getActivity(), getChildFragmentManager(), listTitle, strOrderId, strOrderType));
    }

    /**
     * Fills the fields that bindViews and buildAdapter read, so it must run before both.
     */
    private void init() {

        strCategoryName = getActivity().getResources().getString(R.string.frg_profile_used_offers);

        listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.btn_offers_used));
        listTitle.add(getString(R.string.btn_orders_history));

        strOrderId= "";
        strOrderType= "";
        // The arguments are optional; a missing bundle or missing key leaves both order values
        // empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            strOrderId = bundle.getString("p_notification_order_id", "");
            strOrderType = bundle.getString("p_notification_order_type", "");
        }

    }

    /**
     * Works on the activity's fragment manager and hides whatever fragment is on top of its back
     * stack, not necessarily this one, before showing the track-order screen.
     */
    public void navToTrackOrderFragment(Bundle bundle) {

        Fragment fragment = (Fragment) returnStackFragment();
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment fragmentTrackOrder = new TrackOrderFragment();
        fragmentTrackOrder.setArguments(bundle);
        // The tag and the back-stack name are the same string, which lets returnStackFragment find
        // this fragment later from the top back-stack entry.
        ft.add(R.id.main_act_content_frame, fragmentTrackOrder, "TrackOrderFragment");
        ft.addToBackStack("TrackOrderFragment");
        ft.hide(fragment);
        ft.commit();

    }

    /**
     * Adds the web-view screen to the same content frame through the manager that holds this
     * fragment and hides this fragment. Recording the step on the back stack lets Back remove the
     * web view and show this fragment again.
     */
    public void navToVistaMoneyWebViewFragment(Bundle pData) {

        Fragment fragment = new VistaMoneyWebViewFragment();
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        fragment.setArguments(pData);
        ft.add(R.id.main_act_content_frame, fragment, "VistaMoneyWebViewFragment");
        ft.addToBackStack("VistaMoneyWebViewFragment");
        ft.hide(this);
        ft.commit();
    }

    @Override
    public void onClick(View v) {

        // Tab taps go through setCurrentPage so the pager and the buttons change together.
        switch (v.getId()) {
            case R.id.frg_category_outlets_parent_hub_rl_back:
                getActivity().onBackPressed();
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        View v = inflater.inflate(R.layout.fragment_category_outlet_parent_hub, null);

        init();
        bindViews(v);

        // The cast throws if the host activity does not implement INavBarUpdateListener; the
        // exception is caught and logged so the view is still built and returned.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_activities));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);
            navBarListener.setToolBarVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Stops the pager from restoring its own state from the parent, so a restored page cannot
        // override the page chosen below.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(buildAdapter());
        // Turns off paging through CustomViewPager; the tab buttons and the tab strip call
        // setCurrentItem to change pages.
        viewPager.setPagingEnabled(false);
        // Keeps one page alive on each side of the current one; with two pages, both stay created.
        viewPager.setOffscreenPageLimit(1);
        // Runs before the page listener is attached, so the first tab state comes from the direct
        // switchTabs call in setCurrentPage.
        setCurrentPage(0);
        pagerTabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 selects the second button; every other position selects the first.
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
     * Re-applies the nav bar settings from onCreateView each time this fragment is shown again,
     * for example after a screen pushed by the navigation methods is popped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Fragment thisFragment = returnStackFragment();
        Log.d("onHiddenChangedT", "onHiddenChanged hub frg: " + thisFragment);
        // Acts only when the fragment becomes visible and is still attached, because getActivity
        // can be null once the fragment is detached.
        if (!isHidden() && getActivity() != null && this.isAdded()) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_activities));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.VISIBLE);
                navBarListener.setToolBarVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Finds the fragment on top of the activity back stack by using that entry's name as a tag.
     * This only matches fragments added with a tag equal to their back-stack name, as
     * navToTrackOrderFragment does.
     */
    public Fragment returnStackFragment() {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        int count = fragmentManager.getBackStackEntryCount();
        // With three entries this reads index 2; with an empty stack it falls back to an empty
        // tag.
        String fragmentTag = (count - 1 >= 0) ? fragmentManager.getBackStackEntryAt(count - 1).getName() : "";
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);

        return fragment;

    }

    public void setCurrentPage(int position) {

        // Scrolls smoothly to the page. switchTabs is also called directly because ViewPager does
        // not fire onPageSelected when the page is already current.
        viewPager.setCurrentItem(position, true);
        boolean isAlphabetical = (position == 1);
        switchTabs(isAlphabetical);
    }

    /**
     * Passing true selects the second button and false selects the first. The selected button gets
     * white text and a checked box, and it is disabled so it cannot be tapped again. The other
     * button gets black text and an unchecked box, and it is enabled again.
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

}
