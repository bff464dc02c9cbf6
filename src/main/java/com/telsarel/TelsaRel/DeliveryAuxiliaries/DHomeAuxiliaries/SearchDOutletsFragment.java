/*
 * Runs a delivery-outlet search screen with suggestions and paged results. While the user types,
 * any text longer than two characters requests suggestion tags, which fill the tag list. The
 * keyboard search action, the search button or a tapped tag each go through restartSearch and
 * reloadData, which clear the static response and pagination info held on
 * DOutlets_WebHit_Get_GetSearchedOutlets and request page 1. The results adapter reads that same
 * static data, and scrolling to the idle bottom of the list asks for the next page until the
 * pagination info is marked completed. onCreateView must call initData before bindViews, since the
 * refresh listener uses the progress dialog made there, and must call updateTrendingList after
 * both, since it touches bound views.
 */
package com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_GetSearchedOutlets;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_getOutletSearchTags;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DModel_DOutletDetailInfo;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DOutletDetailFragment;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_WebHit_Post_homeApiEssential;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.DModel_PaginationInfo;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;
import com.telsarel.TelsaRel.Utils.IWebPaginationCallback;

import java.util.ArrayList;

/**
 * Acts as its own scroll listener for paging, as the callback for both first-page and next-page
 * results, and as the click handler for the search button and the close control.
 */
public class SearchDOutletsFragment extends Fragment implements AbsListView.OnScrollListener, IWebPaginationCallback, View.OnClickListener {

    private static final String KEY_POSITION = "position";
    /**
     * Created once in initData and reused for the first page and every later page request.
     */
    DOutlets_WebHit_Get_GetSearchedOutlets searchOutletsWebHit;
    /**
     * Guards against duplicate next-page requests: isScrollCompleted sets it, and
     * updateOutletsList clears it when any next-page result or exception arrives.
     */
    boolean isLoadingMore = false;
    INavBarUpdateListener navBarUpdateListener;
    private String strActivityName, strSearchKey;
    private ListView lsvOutletTags, lsvOutlets;
    private SwipeRefreshLayout srlOutlets;
    private LinearLayout llClose, llProgressBar, llListItemLoader;
    private TextView txvNoDataTitle;
    private EditText edtSearch;
    private boolean shouldGetMoreOffers, isAlreadyfetchingOffers;
    private Button btnSearch;
    private ProgressDilogue progressDilogue;
    private DOutletsListAdapter adapterOutlets;
    private SearchDOutletsListAdapter searchOutletAdapter;
    /**
     * onScroll stores the first three and onScrollStateChanged stores the scroll state, so
     * isScrollCompleted can test the bottom position when scrolling stops.
     */
    private int nFirstVisibleItem, nVisibleItemCount, nTotalItemCount, nScrollState, nErrorMsgShown;
    /**
     * Holds whatever suggestions are on show, either server tags or trending texts, and the tag
     * list's click handler indexes into it by position.
     */
    private ArrayList<String> lstSearchOutletsTitles;

    /**
     * Looks up the views and installs every input, list and refresh listener. It relies on
     * initData having already created progressDilogue and the web-hit objects.
     */
    private void bindViews(View view) {
        lsvOutletTags = (ListView) view.findViewById(R.id.frg_searchdoutlet_lsv_autocomplte);
        edtSearch = (EditText) view.findViewById(R.id.frg_searchdoutlet_edt_search);
        llClose = (LinearLayout) view.findViewById(R.id.frg_searchdoutlet_ll_close);
        llProgressBar = (LinearLayout) view.findViewById(R.id.frg_searchdoutlet_ll_progressbar);
        btnSearch = (Button) view.findViewById(R.id.frg_searchdoutlet_btn_search);
        btnSearch.setOnClickListener(this);
        llClose.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @SuppressLint("LongLogTag")
            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions start from three characters, so "piz" requests tags while "pi"
                // brings back the outlet list and the search button. The close control is hidden
                // while the progress bar shows, and the tag callback shows it again.
                if (s.length() > 2) {
                    Log.d("afterTextChangedtextis", "afterTextChanged>0: " + s);
                    llClose.setVisibility(View.GONE);
                    llProgressBar.setVisibility(View.VISIBLE);
                    txvNoDataTitle.setVisibility(View.GONE);
                    requestOutletSearchTags(edtSearch.getText().toString());
                } else {
                    Log.d("afterTextChangedtextis", "afterTextChanged else: " + s);
                    lsvOutlets.setVisibility(View.VISIBLE);
                    lsvOutletTags.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so typing shows the close
                // control and a pure deletion (count 0) hides it.
                if (count > 0) {
                    llClose.setVisibility(View.VISIBLE);
                } else {
                    llClose.setVisibility(View.GONE);
                }
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; for any other action it returns
                // false, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    strSearchKey = edtSearch.getText().toString();
                    // Curly apostrophes are turned into straight ones before the key is logged and
                    // searched; restartSearch applies the same replacement again.
                    strSearchKey = strSearchKey.replace("’", "'");
                    CleverTapHelperUtility.getInstance().ctClickedSearchDelivery(strSearchKey);
                    restartSearch(strSearchKey);
                    return true;
                }
                return false;
            }
        });
        lsvOutletTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lstSearchOutletsTitles, so this list must match what the tag
                // adapter shows; an empty list skips the search but still closes the tag list
                // below.
                if (lstSearchOutletsTitles != null && lstSearchOutletsTitles.size() > 0) {
                    strSearchKey = lstSearchOutletsTitles.get(position);
                    strSearchKey = strSearchKey.replace("’", "'");
                    // Logs the typed text together with the tag that was picked for it.
                    CleverTapHelperUtility.getInstance().ctSearchResultSelection(AppHelper.text(edtSearch), strSearchKey);
                    CleverTapHelperUtility.getInstance().ctSearchDeliveryTags(strSearchKey);
                    restartSearch(strSearchKey);
                }
                // Runs whether or not a search started: it closes the keyboard, hides the tag list
                // and shows the search button.
                AppConfig.getInstance().closeKeyboard(getActivity());
                lsvOutletTags.setVisibility(View.GONE);
                btnSearch.setVisibility(View.VISIBLE);
            }
        });
        // These views are bound after the listeners above refer to them, which works because those
        // listeners only run after bindViews returns.
        lsvOutlets = (ListView) view.findViewById(R.id.frg_searchdoutlet_offers_lsv_outlets);
        srlOutlets = (SwipeRefreshLayout) view.findViewById(R.id.frg_searchdoutlet_offers_srl_outlets);
        llListItemLoader = (LinearLayout) view.findViewById(R.id.frg_searchdoutlet_offers_ll_loadersubpage);
        llListItemLoader.setVisibility(View.GONE);
        txvNoDataTitle = (TextView) view.findViewById(R.id.frg_searchdoutlet_offers_txv_no_outlets);
        txvNoDataTitle.setVisibility(View.GONE);


        //setup swipe re-fresh
        srlOutlets.setColorSchemeColors(getResources().getColor(R.color.thm_red));
        // A pull-to-refresh repeats the current search from page 1. The loader that loadData
        // starts is stopped at once, so only the swipe indicator shows progress until
        // populateOutletsList clears it.
        srlOutlets.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                reloadData();
                progressDilogue.stopiOSLoader();
            }
        });
    }

    /**
     * Resets all search and paging state to start values; it must run before bindViews and
     * updateTrendingList.
     */
    private void initData() {
        strActivityName = getActivity().getClass().getSimpleName();
        strSearchKey = "";
        shouldGetMoreOffers = true;
        isAlreadyfetchingOffers = false;
        lstSearchOutletsTitles = new ArrayList<>();
        nFirstVisibleItem = nVisibleItemCount = nTotalItemCount = nScrollState = nErrorMsgShown = 0;
        isLoadingMore = false;
        progressDilogue = new ProgressDilogue();
        searchOutletsWebHit = new DOutlets_WebHit_Get_GetSearchedOutlets();
    }

    /**
     * Requests the next page only when scrolling is idle and the last row is visible. For example,
     * with 20 rows, firstVisible 12 and visible 8, 12 + 8 equals 20, so a request goes out unless
     * one is already loading or paging is complete.
     */
    private void isScrollCompleted() {
        if (nVisibleItemCount > 0 && nScrollState == SCROLL_STATE_IDLE) {
            if (nTotalItemCount == nFirstVisibleItem + nVisibleItemCount && !isLoadingMore) {
                // isCompleted is set in updateOutletsList once the web hit reports that all pages
                // are fetched.
                if (!DOutlets_WebHit_Get_GetSearchedOutlets.mPaginationInfo.isCompleted) {
                    isLoadingMore = true;
                    llListItemLoader.setVisibility(View.VISIBLE);
                    // Asks for the page after currIndex, so currIndex 1 requests page 2, using the
                    // outlet filter stored in AppConfig and the current search key. This method
                    // does not advance currIndex itself.
                    searchOutletsWebHit.getSearchedOutlets(this,
                            DOutlets_WebHit_Get_GetSearchedOutlets.mPaginationInfo.currIndex + 1,
                            AppConfig.getInstance().mDOutletInfo.getFilter(),
                            AppConfig.getInstance().mDOutletInfo.getFilterID(), strSearchKey);
                }
            }
        }
    }

    /**
     * If the shared static response already holds outlets, the list is rebuilt from it with no
     * request. Otherwise a blocking loader is shown and page 1 is requested.
     */
    private void loadData() {
        if (DOutlets_WebHit_Get_GetSearchedOutlets.responseObject != null && DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData() != null && DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().size() > 0) {
            populateOutletsList(true, "");
        } else {
            progressDilogue.startiOSLoader(getActivity(),
                    R.drawable.image_for_rotation,
                    this.getString(R.string.please_wait),
                    false);
            // currIndex is reset to 1 so that the first scroll to the bottom asks for page 2.
            DOutlets_WebHit_Get_GetSearchedOutlets.mPaginationInfo.currIndex = 1;
            searchOutletsWebHit.getSearchedOutlets(this, 1, AppConfig.getInstance().mDOutletInfo.getFilter(), AppConfig.getInstance().mDOutletInfo.getFilterID(), strSearchKey);
        }
    }

    /**
     * Adds the detail screen on top and hides this one instead of replacing it, so back navigation
     * pops the detail and fires onHiddenChanged(false) here.
     */
    private void navToDOutletDetailFragment() {
        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        DOutletDetailFragment mDOutletDetailFragment = new DOutletDetailFragment();
        fragTransaction.add(R.id.main_act_content_frame, mDOutletDetailFragment, DOutletDetailFragment.class.getSimpleName());
        fragTransaction.addToBackStack(DOutletDetailFragment.class.getSimpleName());
        fragTransaction.hide(this);
        fragTransaction.commit();
    }

    /**
     * Handles the first-page result. Both loading indicators stop before the attached check, so
     * they stop even if the fragment has gone. A new adapter is built over the static data list
     * each time, and paging is enabled only when that list has outlets.
     */
    private void populateOutletsList(boolean isSuccess, String strMessage) {
        srlOutlets.setRefreshing(false);
        progressDilogue.stopiOSLoader();
        // Result callbacks can arrive after the fragment is detached, and views and alerts are
        // touched only while it is attached.
        if (getActivity() != null && isAdded()) {
            if (isSuccess) {
                if (DOutlets_WebHit_Get_GetSearchedOutlets.responseObject != null && DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData() != null && DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().size() > 0) {
                    switchUIVisibility(true, false, false, false);
                    adapterOutlets = new DOutletsListAdapter(new IAdapterCallback() {
                        @Override
                        public void onAdapterEventFired(int nEventType, int nPosition) {
                            // Only event type 1, an outlet being selected, is handled; every other
                            // event type is ignored.
                            switch (nEventType) {
                                // outlet selected
                                case 1:
                                    // Re-checked at tap time because reloadData can null the
                                    // shared response after the list was drawn.
                                    if (DOutlets_WebHit_Get_GetSearchedOutlets.responseObject == null || DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData() == null) {
                                        break;
                                    }
                                    // Copies the tapped outlet into the shared AppConfig detail
                                    // slot before navigating. The delivery time is a fixed text,
                                    // and a favorite flag of 1 becomes true while any other value
                                    // becomes false.
                                    AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo(DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).getId(),
                                            DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).getName(),
                                            DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).getTitle(),
                                            DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).getImage(),
                                            DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).getLogo(),
                                            DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).getDeliveryCharges(),
                                            DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).getMinOrderCharges(),
                                            "60 - 80 mins",
                                            DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).getDeliveryOperateStatus(),
                                            (DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).getIsFavorite() == 1 ? true : false),
                                            DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).isPickup());
                                    CleverTapHelperUtility.getInstance().ctSearchDeliveryOutlet(DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData().get(nPosition).getName());

                                    navToDOutletDetailFragment();
                                    break;
                            }
                        }
                    }, getActivity(), DOutlets_WebHit_Get_GetSearchedOutlets.responseObject.getData(), false);
                    lsvOutlets.setAdapter(adapterOutlets);
                    lsvOutlets.setOnScrollListener(this);
                } else {
                    // Detaching the scroll listener keeps an empty result from starting next-page
                    // requests.
                    lsvOutlets.setOnScrollListener(null);
                    switchUIVisibility(false, false, false, true);
                }
            } else {
                // A failed or exceptional first page shows the no-outlets text and an alert with
                // the given message.
                switchUIVisibility(false, false, false, true);
                showAlertDialog(null, strMessage, null, null, false, true, null);
            }
        }
    }

    /**
     * Fetches suggestion tags for the typed text, passed as the parameter that shadows the field.
     * Either callback hides the progress bar and shows the close control again.
     */
    private void requestOutletSearchTags(String strSearchKey) {
        // Dropping the adapter as well makes updateOutletSearchTags build a new adapter over this
        // new list, rather than notifying one bound to an older list.
        lstSearchOutletsTitles = new ArrayList<>();
        searchOutletAdapter = null;

        isAlreadyfetchingOffers = true;
        DOutlets_WebHit_Get_getOutletSearchTags outletSearchTags = new DOutlets_WebHit_Get_getOutletSearchTags();
        outletSearchTags.getOutletsSearchTags(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                llProgressBar.setVisibility(View.GONE);
                llClose.setVisibility(View.VISIBLE);
                isAlreadyfetchingOffers = false;
                lsvOutlets.setVisibility(View.GONE);
                lsvOutletTags.setVisibility(View.GONE);
                btnSearch.setVisibility(View.VISIBLE);
                txvNoDataTitle.setVisibility(View.VISIBLE);
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String strMessage) {
                llProgressBar.setVisibility(View.GONE);
                llClose.setVisibility(View.VISIBLE);
                isAlreadyfetchingOffers = false;
                if (isSuccess) {
                    updateOutletSearchTags();
                } else if (strMessage.equalsIgnoreCase("404") || strMessage.equalsIgnoreCase("500")) {
                    // A 404 or 500 reply counts as no suggestions: no alert is shown, and the
                    // no-data text appears only when no titles are held.
                    shouldGetMoreOffers = false;
                    if (lstSearchOutletsTitles.size() == 0) {
                        lsvOutlets.setVisibility(View.GONE);
                        lsvOutletTags.setVisibility(View.GONE);
                        btnSearch.setVisibility(View.VISIBLE);
                        txvNoDataTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other failure hides both lists, shows the no-data text and alerts with
                    // the server message.
                    lsvOutlets.setVisibility(View.GONE);
                    lsvOutletTags.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.VISIBLE);
                    txvNoDataTitle.setVisibility(View.VISIBLE);
                    showAlertDialog(null, strMessage, null, null, false, true, null);
                }
            }
        }, AppConfig.getInstance().mDOutletInfo.getFilter(), AppConfig.getInstance().mDOutletInfo.getFilterID(), strSearchKey);
    }

    /**
     * Stores the normalized key, closes the keyboard and reloads from page 1. Every way of
     * starting a search ends here.
     */
    private void restartSearch(String strSearchKey) {
        this.strSearchKey = strSearchKey;
        this.strSearchKey = strSearchKey.replace("’", "'");
        shouldGetMoreOffers = true;
        AppConfig.getInstance().closeKeyboard(getActivity());
        reloadData();
    }

    /**
     * Shows nothing when there is no activity. Cancelability is applied after show().
     */
    private void showAlertDialog(String strTitle, String strMsg, String strPositiveButton, String strNegativeButton, boolean shouldShowCancelBtn, boolean isCancelable, CustomAlertConfirmationInterface listener) {
        if (getActivity() != null) {
            CustomAlertDialog customAlert = new CustomAlertDialog(getActivity(), strTitle, strMsg, strPositiveButton, strNegativeButton, shouldShowCancelBtn, listener);
            customAlert.show();
            customAlert.setCancelable(isCancelable);
        }
    }

    /**
     * Sets all four result-area views in one call; for example (true, false, false, false) shows
     * only the outlet list.
     */
    private void switchUIVisibility(boolean showOutletList, boolean showSearchTagList, boolean showSearchBtn, boolean showNoOutletsTxv) {
        lsvOutlets.setVisibility(showOutletList ? View.VISIBLE : View.GONE);
        lsvOutletTags.setVisibility(showSearchTagList ? View.VISIBLE : View.GONE);
        btnSearch.setVisibility(showSearchBtn ? View.VISIBLE : View.GONE);
        txvNoDataTitle.setVisibility(showNoOutletsTxv ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows suggestions only if the response's echoed search text equals the current input,
     * ignoring case. A late response for "piz" that arrives after the user typed "pizza" is
     * ignored and changes nothing.
     */
    private void updateOutletSearchTags() {
        boolean shouldShowSearchTags = false;
        if (DOutlets_WebHit_Get_getOutletSearchTags.responseObject != null && DOutlets_WebHit_Get_getOutletSearchTags.responseObject.getData().getTags() != null && DOutlets_WebHit_Get_getOutletSearchTags.responseObject.getData().getTags().size() > 0 && AppHelper.textLength(edtSearch) > 0) {
            if (edtSearch.getText().toString().equalsIgnoreCase(DOutlets_WebHit_Get_getOutletSearchTags.responseObject.getData().getSearch())) {
                shouldShowSearchTags = true;
            } else {
                shouldShowSearchTags = false;
            }
            if (shouldShowSearchTags) {
                lstSearchOutletsTitles = new ArrayList<>();
                for (int i = 0; i < DOutlets_WebHit_Get_getOutletSearchTags.responseObject.getData().getTags().size(); i++) {
                    lstSearchOutletsTitles.add(DOutlets_WebHit_Get_getOutletSearchTags.responseObject.getData().getTags().get(i));
                }
                lsvOutlets.setVisibility(View.GONE);
                txvNoDataTitle.setVisibility(View.GONE);
                lsvOutletTags.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);
                if (searchOutletAdapter != null) {
                    searchOutletAdapter.notifyDataSetChanged();
                } else {
                    searchOutletAdapter = new SearchDOutletsListAdapter(getContext(), lstSearchOutletsTitles);
                    lsvOutletTags.setAdapter(searchOutletAdapter);
                }
            }
        } else {
            lsvOutlets.setVisibility(View.GONE);
            lsvOutletTags.setVisibility(View.GONE);
            btnSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a next-page result. Clearing isLoadingMore and hiding the footer loader on every
     * outcome lets a later scroll retry after a failure. On success the adapter redraws the shared
     * static data list. The first all-fetched result marks paging complete, which stops further
     * requests in isScrollCompleted.
     */
    private void updateOutletsList(boolean isSuccess, boolean isAllFecthed, String strMessage) {
        isLoadingMore = false;
        llListItemLoader.setVisibility(View.GONE);
        if (isSuccess) {
            if (isAllFecthed) {
                if (!DOutlets_WebHit_Get_GetSearchedOutlets.mPaginationInfo.isCompleted) {
                    adapterOutlets.notifyDataSetChanged();
                    DOutlets_WebHit_Get_GetSearchedOutlets.mPaginationInfo.isCompleted = true;
                }
            } else {
                adapterOutlets.notifyDataSetChanged();
            }
        }
    }

    /**
     * Before any typing, fills the suggestion list from the home response's trending searches, so
     * tapping one searches like a tag. Without trending data, only the search button is shown.
     */
    private void updateTrendingList() {
        if (Home_WebHit_Post_homeApiEssential.responseObject != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getTrendingSearch() != null && Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getTrendingSearch().size() > 0) {
            lstSearchOutletsTitles = new ArrayList<>();
            for (int i = 0; i < Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getTrendingSearch().size(); i++) {
                lstSearchOutletsTitles.add(Home_WebHit_Post_homeApiEssential.responseObject.getData().getDefaults().getTrendingSearch().get(i).getText());
            }
            lsvOutlets.setVisibility(View.GONE);
            txvNoDataTitle.setVisibility(View.GONE);
            lsvOutletTags.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.GONE);
            if (searchOutletAdapter != null) {
                searchOutletAdapter.notifyDataSetChanged();
            } else {
                searchOutletAdapter = new SearchDOutletsListAdapter(getContext(), lstSearchOutletsTitles);
                lsvOutletTags.setAdapter(searchOutletAdapter);
            }
        } else {
            lsvOutlets.setVisibility(View.GONE);
            lsvOutletTags.setVisibility(View.GONE);
            btnSearch.setVisibility(View.VISIBLE);
            txvNoDataTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The search button starts a search from the current text. Close clears the field, which fires
     * afterTextChanged with length 0 and brings back the outlet list and the search button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_searchdoutlet_btn_search:
                strSearchKey = edtSearch.getText().toString();
                strSearchKey = strSearchKey.replace("’", "'");
                CleverTapHelperUtility.getInstance().ctSearch(strSearchKey);
                restartSearch(strSearchKey);
                break;
            case R.id.frg_searchdoutlet_ll_close:
                edtSearch.setText("");
                strSearchKey = "";
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_doutlets, container, false);
        //Setting other nav bar data
        try {
            // The cast throws if the hosting activity does not implement INavBarUpdateListener,
            // and the catch only prints it, so the screen still opens without nav bar changes.
            navBarUpdateListener = (INavBarUpdateListener) getActivity();
            navBarUpdateListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_search_doutlet));
            navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
            navBarUpdateListener.setEditBtnVisibility(View.GONE);
            navBarUpdateListener.setToolBarVisibility(View.VISIBLE);
            navBarUpdateListener.setBottomTabsVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The order matters: state first, then view binding, which uses that state, then the
        // trending list, which uses the bound views.
        initData();
        bindViews(view);
        updateTrendingList();
        return view;
    }

    /**
     * Runs again when the detail fragment above is popped. It restores this screen's nav bar
     * settings and redraws the results from the shared data.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {

            //Setting other nav bar data
            try {
                navBarUpdateListener = (INavBarUpdateListener) getActivity();
                navBarUpdateListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_search_doutlet));
                navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
                navBarUpdateListener.setEditBtnVisibility(View.GONE);
                navBarUpdateListener.setToolBarVisibility(View.VISIBLE);
                navBarUpdateListener.setBottomTabsVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //Resuming when activity is active
            if (getActivity() != null && isAdded()) {
                if (adapterOutlets != null) {
                    adapterOutlets.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only records positions; the paging decision waits for a scroll-state change.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        nFirstVisibleItem = firstVisibleItem;
        nVisibleItemCount = visibleItemCount;
        nTotalItemCount = totalItemCount;
    }

    /**
     * Checking on each state change means a next page is requested when scrolling stops at the
     * bottom, not while the list is still moving.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        nScrollState = scrollState;
        isScrollCompleted();
    }

    /**
     * Network exceptions on the first page are turned into a user message and handled like a
     * failed result.
     */
    @Override
    public void onWebInitialException(Exception ex) {
        populateOutletsList(false, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));
    }

    @Override
    public void onWebInitialResult(boolean isSuccess, String strMessage) {
        populateOutletsList(isSuccess, strMessage);
    }

    /**
     * A next-page exception is handled like a failed result, which only resets the loading state.
     */
    @Override
    public void onWebSuccessiveException(Exception ex) {
        updateOutletsList(false, false, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));
    }

    @Override
    public void onWebSuccessiveResult(boolean isSuccess, boolean isAllFecthed, String strMessage) {
        updateOutletsList(isSuccess, isAllFecthed, strMessage);
    }

    /**
     * Clears the shared response and starts a fresh pagination info, so loadData always takes its
     * request path and fetches page 1 for strSearchKey.
     */
    public void reloadData() {
        DOutlets_WebHit_Get_GetSearchedOutlets.responseObject = null;
        DOutlets_WebHit_Get_GetSearchedOutlets.mPaginationInfo = new DModel_PaginationInfo();
        loadData();
    }
}
