/*
 * Shows a paginated list of outlets fetched through DOutlets_WebHit_Get_GetOutlets, whose static
 * responseObject and mPaginationInfo hold the data that this screen and the web call share.
 * onCreateView runs initData, then bindViews, then reloadData, which clears the static response
 * and pagination and lets loadData start the first page request. The web call reports back through
 * the IWebPaginationCallback methods: first-page results go to populateOutletsList, which builds
 * the adapter, and later pages go to updateOutletsList, which refreshes it. Scroll callbacks
 * record the list position so isScrollCompleted can ask for the next page once the list rests at
 * its end. Tapping a row stores that outlet in AppConfig and opens the detail screen.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_GetOutlets;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.RModel_Outlets;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DModel_DOutletDetailInfo;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DOutletDetailFragment;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.DModel_PaginationInfo;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebPaginationCallback;

/**
 * The scroll listener drives paging, IWebPaginationCallback receives web results, and the click
 * listener handles the toolbar's back and search buttons.
 */
public class DOutletsFragment extends Fragment implements AbsListView.OnScrollListener, IWebPaginationCallback, View.OnClickListener
{
    private static final String KEY_POSITION = "position";

    // Layout binding variables ...
    private TextView txvTitle, txvNoDataTitle;
    private RelativeLayout rlBack, rlHomeSearchOutlets;
    private ListView lsvOutlets;
    private LinearLayout llListItemLoader;
    private SwipeRefreshLayout srlOutlets;

    // Initialized in onCreateView ...
    INavBarUpdateListener navBarListener;

    // Initialized in populateOutletsList ...
    private DOutletsListAdapter adapterOutlets;

    // Initialized in initData ...
    private String strActivityName;
    /**
     * These hold the latest values from onScroll and onScrollStateChanged, and isScrollCompleted
     * reads them to decide whether the end of the list is showing.
     */
    private int nFirstVisibleItem, nVisibleItemCount, nTotalItemCount, nScrollState;
    private int nErrorMsgShown;
    /**
     * Set true when a next-page request starts and cleared in updateOutletsList, so only one page
     * request is pending at a time.
     */
    boolean isLoadingMore = false;
    private ProgressDilogue progressDilogue;
    DOutlets_WebHit_Get_GetOutlets outletsWebHit;

    // Bind layout variables with java variables ...
    private void bindViews(View mView) {
        txvTitle = (TextView) mView.findViewById(R.id.frg_doutlets_toolbar_txv_title);
        // The title comes from AppConfig's mDOutletInfo, the same object that supplies the nav bar
        // title and the filter values sent with every request.
        txvTitle.setText(AppConfig.getInstance().mDOutletInfo.getFrgTitle());
        rlBack = (RelativeLayout) mView.findViewById(R.id.frg_doutlets_toolbar_rl_back);
        rlHomeSearchOutlets = (RelativeLayout) mView.findViewById(R.id.frg_doutlets_toolbar_rl_search);
        rlBack.setOnClickListener(this);
        rlHomeSearchOutlets.setOnClickListener(this);
        lsvOutlets = (ListView) mView.findViewById(R.id.frg_doutlets_lsv_outlets);
        srlOutlets = (SwipeRefreshLayout) mView.findViewById(R.id.frg_doutlets_srl_outlets);
        llListItemLoader = (LinearLayout) mView.findViewById(R.id.frg_doutlets_ll_loadersubpage);
        llListItemLoader.setVisibility(View.GONE);
        txvNoDataTitle = (TextView) mView.findViewById(R.id.frg_doutlets_txv_no_outlets);
        txvNoDataTitle.setVisibility(View.GONE);

        srlOutlets.setColorSchemeColors(getResources().getColor(R.color.thm_red));
        srlOutlets.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reloadData nulls the cached response, so loadData always starts a request here
                // and shows the blocking loader. The next line stops that loader at once, which
                // leaves the swipe spinner as the only progress cue until populateOutletsList
                // turns it off.
                reloadData();
                progressDilogue.stopiOSLoader();
            }
        });
    }

    // Initialize common data ...
    private void initData() {
        strActivityName = getActivity().getClass().getSimpleName();
        nFirstVisibleItem = 0;
        nVisibleItemCount = 0;
        nTotalItemCount = 0;
        nScrollState = 0;
        nErrorMsgShown = 0;
        isLoadingMore = false;
        // progressDilogue and outletsWebHit are created here. The refresh handler and loadData
        // both use them, so initData has to run before bindViews and reloadData.
        progressDilogue = new ProgressDilogue();
        outletsWebHit = new DOutlets_WebHit_Get_GetOutlets();
    }

    // Check whether scrolling end has reached and load the next page ...
    private void isScrollCompleted() {
        // A next page is requested only when rows are visible, the list is idle, its last row is
        // on screen, no request is pending and pagination is not complete. Example: 20 rows with
        // first visible index 14 and 6 visible gives 14 + 6 = 20, so the end has been reached.
        if(nVisibleItemCount > 0) {
            if(nScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if((nTotalItemCount == (nFirstVisibleItem + nVisibleItemCount))) {
                    if(!isLoadingMore) {    // return if already loading ...
                        if(!DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.isCompleted) {  // return if all pages done ...
                            // The flag is set before the call so that another idle event during
                            // the wait cannot request the same page again.
                            isLoadingMore = true;

                            llListItemLoader.setVisibility(View.VISIBLE);    // Bottom of the list loader ...

                            // This new index is dynamic number for service call ...
                            int nCurrIndex = DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.currIndex + 1;

                            // Fetch next page of outlets from web call ...
                            outletsWebHit.getOutlets(DOutletsFragment.this, nCurrIndex,
                                    AppConfig.getInstance().mDOutletInfo.getFilter(),
                                    AppConfig.getInstance().mDOutletInfo.getFilterID());
                        }
                    }
                }
            }
        }
    }

    private void loadData() {
        // A non-empty cached response is shown without a request. Otherwise the blocking loader
        // starts and page 1 is requested with the current filter.
        if(DOutlets_WebHit_Get_GetOutlets.responseObject != null
                && DOutlets_WebHit_Get_GetOutlets.responseObject.getData() != null
                && DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size() > 0) {
            populateOutletsList(true, "");
        } else {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            // Resetting the index to 1 makes later page numbers count on from the first page.
            DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.currIndex = 1;

            outletsWebHit.getOutlets(DOutletsFragment.this, 1,
                    AppConfig.getInstance().mDOutletInfo.getFilter(),
                    AppConfig.getInstance().mDOutletInfo.getFilterID());
        }
    }

    private void navToDOutletDetailFragment() {
        // Using add with hide instead of replace keeps this fragment and its list alive under the
        // detail screen. The back-stack entry undoes both steps, and onHiddenChanged then restores
        // the nav bar.
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.main_act_content_frame, new DOutletDetailFragment(), "DOutletDetailFragment");
        mFragmentTransaction.addToBackStack("DOutletDetailFragment");
        mFragmentTransaction.hide(DOutletsFragment.this);
        mFragmentTransaction.commit();
    }

    private void navToSearchDOutletsFragment() {
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.main_act_content_frame, new SearchDOutletsFragment(), "SearchDOutletsFragment");
        mFragmentTransaction.addToBackStack("SearchDOutletsFragment");
        mFragmentTransaction.hide(DOutletsFragment.this);
        mFragmentTransaction.commit();
    }

    /**
     * Handles the result for the first page. The refresh spinner and loader are stopped before the
     * attachment check, so they stop whatever the outcome and even if the fragment has left its
     * activity.
     */
    private void populateOutletsList(final boolean isSuccess, String message) {
        srlOutlets.setRefreshing(false);

        progressDilogue.stopiOSLoader();
        // The web result can arrive after the fragment has been detached, and in that case no
        // views or dialogs are touched.
        if(getActivity() != null && isAdded()) {
            if(isSuccess) {
                if(DOutlets_WebHit_Get_GetOutlets.responseObject != null
                        && DOutlets_WebHit_Get_GetOutlets.responseObject.getData() != null
                        && DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size() > 0) {

                    lsvOutlets.setVisibility(View.VISIBLE);
                    txvNoDataTitle.setVisibility(View.GONE);

                    // The adapter is built over the response's data list. Event type 1 is a row
                    // selection; any other event type is ignored.
                    adapterOutlets = new DOutletsListAdapter(new IAdapterCallback() {
                        @Override
                        public void onAdapterEventFired(int eventType, int position) {
                            switch (eventType) {
                                case 1:
                                    if (DOutlets_WebHit_Get_GetOutlets.responseObject != null
                                            && DOutlets_WebHit_Get_GetOutlets.responseObject.getData() != null) {
                                        // Copies the tapped row into the shared detail model that
                                        // the detail screen reads. The delivery time is fixed
                                        // text, and an isFavorite value of 1 becomes true while
                                        // any other value becomes false.
                                        AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo(
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).getId(),
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).getName(),
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).getTitle(),
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).getImage(),
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).getLogo(),
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).getDeliveryCharges(),
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).getMinOrderCharges(),
                                                "60 - 80 mins",
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).getDeliveryOperateStatus(),
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).getIsFavorite() == 1 ? true : false,
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).isPickup());

                                        // Records the outlet selection for analytics under the
                                        // outlet's name, with an empty first argument.
                                        CleverTapHelperUtility.getInstance().ctSelectBrandFromList("",
                                                DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(position).getName());

                                        navToDOutletDetailFragment();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    }, getActivity(), DOutlets_WebHit_Get_GetOutlets.responseObject.getData(), false);

                    lsvOutlets.setAdapter(adapterOutlets);
                    // The scroll listener is attached only after data is shown, so paging cannot
                    // start before page 1 exists. In the empty case below it is removed, so an
                    // empty list never requests more pages.
                    lsvOutlets.setOnScrollListener(this);

                } else {
                    lsvOutlets.setOnScrollListener(null);

                    lsvOutlets.setVisibility(View.GONE);
                    txvNoDataTitle.setVisibility(View.VISIBLE);
                }

            } else {
                lsvOutlets.setVisibility(View.GONE);
                txvNoDataTitle.setVisibility(View.VISIBLE);

                // On failure the list is hidden and the message is shown in a cancelable dialog
                // with no title, no button texts and no callback.
                showAlertDialog(null, message, null, null, false, true, null);
            }
        }
    }

    private void showAlertDialog(String strTitle, String strMessage,
                                 String strPositiveButtonText, String strNegativeButtonText, boolean isNegativeButtonVisible,
                                 boolean isCancelAble, CustomAlertConfirmationInterface mConfirmationInterface) {
        if(getActivity() != null) {
            // Nothing is shown if the fragment has no activity. setCancelable is applied after
            // show.
            CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(getActivity(), strTitle, strMessage, strPositiveButtonText,
                    strNegativeButtonText, isNegativeButtonVisible, mConfirmationInterface);
            mCustomAlertDialog.show();
            mCustomAlertDialog.setCancelable(isCancelAble);
        }
    }

    /**
     * Handles results for later pages. The loading flag and the bottom loader are cleared on
     * success and on failure, so a later idle scroll can try again. On failure nothing else
     * changes and the message is not shown.
     */
    private void updateOutletsList(final boolean isSuccess, final boolean isPaginated, String message) {
        isLoadingMore = false;
        llListItemLoader.setVisibility(View.GONE);
        if(isSuccess) {

            if(isPaginated) {

                // A paginated success refreshes the list only while pagination is not marked
                // complete, then marks it complete. After that, isScrollCompleted requests no more
                // pages until reloadData resets the pagination.
                if(!DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.isCompleted) {
                    adapterOutlets.notifyDataSetChanged();

                    DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.isCompleted = true;
                }

            } else
                adapterOutlets.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_doutlets_toolbar_rl_back:
                if (getActivity() != null && isAdded()) {
                    // Back pops the top back-stack entry immediately, provided the fragment is
                    // still attached.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
                break;

            case R.id.frg_doutlets_toolbar_rl_search:
                navToSearchDOutletsFragment();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_doutlets, container, false);
        try
        {
            // The cast assumes the hosting activity implements INavBarUpdateListener. If it does
            // not, the exception is printed and setup continues without the nav bar changes.
            navBarListener = (INavBarUpdateListener)getActivity();
            navBarListener.setNavBarTitle(AppConfig.getInstance().mDOutletInfo.getFrgTitle());
            navBarListener.setBackBtnVisibility(View.VISIBLE); // make back button visible ...
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // initData must come before bindViews because the refresh listener depends on the objects
        // it creates. reloadData runs last because its result is written into the bound views.
        initData();
        bindViews(view);

        reloadData();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment is shown again after the detail or search screen is popped, the nav
        // bar state is applied again and the adapter is refreshed against the shared data.
        if(!hidden) {
            try {
                navBarListener = (INavBarUpdateListener) getActivity();
                navBarListener.setNavBarTitle(AppConfig.getInstance().mDOutletInfo.getFrgTitle());
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (getActivity() != null && isAdded()) {
                if (adapterOutlets != null)
                    adapterOutlets.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only stores the values. The paging check runs on scroll-state changes instead, so a
        // fling that reaches the end triggers it on the following idle event.
        nFirstVisibleItem = firstVisibleItem;
        nVisibleItemCount = visibleItemCount;
        nTotalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        nScrollState = scrollState;

        // Check whether scrolling end has reached or not ...
        isScrollCompleted();
    }

    @Override
    public void onWebInitialException(Exception exc) {
        // An exception on the first request is turned into a user-facing message and handled as a
        // failed result.
        populateOutletsList(false, AppConfig.getInstance().getNetworkExceptionMessage(exc.getMessage()));
    }

    @Override
    public void onWebInitialResult(boolean result, String message) {
        populateOutletsList(result, message);
    }

    @Override
    public void onWebSuccessiveException(Exception exc) {
        // An exception on a later page goes through updateOutletsList as a failure, which only
        // resets the loader and the loading flag.
        updateOutletsList(false, false, AppConfig.getInstance().getNetworkExceptionMessage(exc.getMessage()));
    }

    @Override
    public void onWebSuccessiveResult(boolean result, boolean isPaginated, String message) {
        updateOutletsList(result, isPaginated, message);
    }

    /**
     * Discards the cached response and replaces the pagination state, so the next fetch starts
     * from page 1. The swipe-refresh handler and onCreateView both call it.
     */
    public void reloadData() {
        DOutlets_WebHit_Get_GetOutlets.responseObject = null;
        DOutlets_WebHit_Get_GetOutlets.mPaginationInfo = new DModel_PaginationInfo(); // Pagination initialization ...

        loadData();
    }
}
