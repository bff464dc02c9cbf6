/*
 * Shows a paginated list of the user's favorite outlets, requested with the "favorite" filter
 * through one request object whose response data and pagination info are static fields on
 * DOutlets_WebHit_Get_GetOutlets. Loading starts once the fragment is both visible to the user and
 * resumed: reloadData clears the static response, loadData requests page 1, and the initial-result
 * callback builds the adapter over that static list. Scrolling to the bottom while idle asks for
 * the next page, and the successive callbacks hide the footer loader and refresh the adapter.
 * Items whose favorite flag drops to 0 are removed from the shared list, and a list that becomes
 * empty triggers a full reload.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.DOutletsListAdapter;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.DOutlets_WebHit_Get_GetOutlets;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DHomeAuxiliaries.WebServices.RModel_Outlets;
import com.telsarel.TelsaRel.DeliveryAuxiliaries.DMenuAuxiliaries.DModel_DOutletDetailInfo;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.SavedHubFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.DModel_PaginationInfo;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.IWebPaginationCallback;

public class SavedBrandsFragment extends Fragment implements AbsListView.OnScrollListener, IWebPaginationCallback, View.OnClickListener {
    private static final String KEY_POSITION = "position";
    /**
     * Blocks a second next-page request while one is in flight; set in isScrollCompleted and
     * cleared in updateOutletsList.
     */
    boolean loadingMore;
    /**
     * Set when the fragment becomes visible before it is resumed, so onResume can run the deferred
     * load.
     */
    private boolean bLoadPending;
    DOutlets_WebHit_Get_GetOutlets outletsRequest;
    /**
     * Last positions from onScroll and last state from onScrollStateChanged, read together by
     * isScrollCompleted.
     */
    private int nFirstVisibleItem;
    private int nVisibleItemCount;
    private int nTotalItemCount;
    private int nScrollState;
    private int nErrorMsgShown;
    private SwipeRefreshLayout srlOutlets;
    private LinearLayout llListItemLoader;
    private TextView txvNoDataTitle;
    private ListView lsvOutlets;
    private DOutletsListAdapter adapterOutlets;
    private String strActivityName;
    private ProgressDilogue progressDilogue;


    /**
     * The footer loader and the empty-state text start hidden, and pull-to-refresh is disabled, so
     * the refresh layout only ever has its spinner cleared in populateOutletsList.
     */
    private void bindViews(View objView) {

        lsvOutlets = objView.findViewById(R.id.frg_brands_lsv_outlets);
        srlOutlets = objView.findViewById(R.id.frg_brands_srl_outlets);

        llListItemLoader = objView.findViewById(R.id.frg_brands_ll_loadersubpage);
        llListItemLoader.setVisibility(View.GONE);

        txvNoDataTitle = objView.findViewById(R.id.frg_brands_txv_no_outlets);
        txvNoDataTitle.setVisibility(View.GONE);

        srlOutlets.setEnabled(false);
    }

    /**
     * Uses getActivity(), so it must run while the fragment is attached; it creates the request
     * object that loadData and isScrollCompleted share.
     */
    private void initData() {
        strActivityName = getActivity().getClass().getSimpleName();
        nFirstVisibleItem = nVisibleItemCount = nTotalItemCount = nScrollState = nErrorMsgShown = 0;

        loadingMore = false;

        progressDilogue = new ProgressDilogue();

        outletsRequest = new DOutlets_WebHit_Get_GetOutlets();
    }

    /**
     * Fires only at the true bottom of an idle list, e.g. 20 rows with first visible 14 and 6
     * visible gives 14 + 6 = 20. It also needs no load in flight and pagination not completed, and
     * then requests the page after currIndex while showing the footer loader.
     */
    private void isScrollCompleted() {
        if (nVisibleItemCount > 0 && nScrollState == SCROLL_STATE_IDLE && nTotalItemCount == (nFirstVisibleItem + nVisibleItemCount) && !loadingMore &&
                !DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.isCompleted) {
            loadingMore = true;

            llListItemLoader.setVisibility(View.VISIBLE);
            outletsRequest.getOutlets(this, DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.currIndex + 1, "favorite",-1);
        }
    }


    /**
     * Reuses data already held in the static response without a network call; otherwise shows a
     * blocking loader, resets currIndex to 1 and requests the first page, whose reply arrives
     * through onWebInitialResult or onWebInitialException.
     */
    private void loadData() {
        if (DOutlets_WebHit_Get_GetOutlets.responseObject != null && DOutlets_WebHit_Get_GetOutlets.responseObject.getData() != null && DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size() > 0)
            populateOutletsList(true, "");
        else {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

            DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.currIndex = 1;
            outletsRequest.getOutlets(this, DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.currIndex, "favorite",-1);
        }
    }


    /**
     * The parent is cast to SavedHubFragment, so a parent of any other type throws
     * ClassCastException, while a null parent just skips navigation.
     */
    private void navToDOutletDetailFragment() {
        SavedHubFragment mHubFragment = (SavedHubFragment) getParentFragment();
        if (mHubFragment!=null)
            mHubFragment.navToDOutletDetailFragment();
    }

    private void navToSearchDOutletsFragment() {
        SavedHubFragment mHubFragment = (SavedHubFragment) getParentFragment();
        if (mHubFragment!=null)
            mHubFragment.navToSearchDOutletsFragment();
    }

    //newInstance constructor for creating fragment with arguments
    public static Fragment newInstance(int position, String title2) {
        // The arguments are stored under KEY_POSITION and "offerListingState", but this class
        // never reads them back.
        Fragment simpleFragment = new SavedBrandsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putString("offerListingState", title2);
        simpleFragment.setArguments(args);
        return simpleFragment;
    }

    private void populateOutletsList(boolean isSuccess, String message) {
        // The spinner and progress loader are stopped before the attachment check, so they are
        // cleared even if the fragment has already detached.
        srlOutlets.setRefreshing(false);
        progressDilogue.stopiOSLoader();

        if (getActivity() != null && isAdded()) {
            if (isSuccess) {
                if (DOutlets_WebHit_Get_GetOutlets.responseObject != null && DOutlets_WebHit_Get_GetOutlets.responseObject.getData() != null && DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size() > 0) {
                    lsvOutlets.setVisibility(View.VISIBLE);
                    txvNoDataTitle.setVisibility(View.GONE);

                    // A new adapter is built over the static data list itself, and the scroll
                    // listener is attached only when there is data, so pagination cannot fire on
                    // an empty list.
                    adapterOutlets = new DOutletsListAdapter(new IAdapterCallback() {
                        @Override
                        public void onAdapterEventFired(int nEventId, int nTargetId) {
                            switch (nEventId) {
                                // list item clicked
                                case 1:
                                    // Item click: copies the tapped outlet's fields into the
                                    // AppConfig singleton's mDOutletDetialInfo before asking the
                                    // parent to navigate.
                                    AppConfig.getInstance().mDOutletDetialInfo = new DModel_DOutletDetailInfo(DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).getId(), DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).getName(),
                                            DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).getTitle(), DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).getImage(), DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).getLogo(),
                                            DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).getDeliveryCharges(), DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).getMinOrderCharges(), "60 - 80 mins",
                                            DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).getDeliveryOperateStatus(), DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).getIsFavorite() == 1, DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).isPickup());
                                    navToDOutletDetailFragment();
                                    break;

                                // adapter state changed
                                case 2:
                                    // If the tapped item's favorite flag is now 0, it is removed
                                    // from the shared list. With one item left, for example, the
                                    // size becomes 0, so notifyDoutletsDataSetChanged reloads from
                                    // page 1 instead of refreshing.
                                    if (DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(nTargetId).getIsFavorite() == 0) {
                                        DOutlets_WebHit_Get_GetOutlets.responseObject.getData().remove(nTargetId);
                                        notifyDoutletsDataSetChanged();
                                    }
                                    break;
                            }
                        }
                    }, getActivity(), DOutlets_WebHit_Get_GetOutlets.responseObject.getData(),true);

                    lsvOutlets.setAdapter(adapterOutlets);
                    lsvOutlets.setOnScrollListener(this);
                } else {
                    // Detaching the scroll listener stops isScrollCompleted from requesting pages
                    // while the empty state is shown.
                    lsvOutlets.setOnScrollListener(null);

                    lsvOutlets.setVisibility(View.GONE);
                    txvNoDataTitle.setVisibility(View.VISIBLE);
                }
            } else {
                lsvOutlets.setVisibility(View.GONE);
                txvNoDataTitle.setVisibility(View.VISIBLE);
               // On failure the empty state is shown along with a cancellable alert carrying only
               // the message, with no title or buttons.
               showAlertDialog(null, message, null, null, false, true, null);
            }
        }
    }


    /**
     * Does nothing once detached, and sets cancelable after show().
     */
    private void showAlertDialog(String title, String message, String buttonTitle1, String buttonTitle2, boolean hasClosureButton, boolean isCancellable, CustomAlertConfirmationInterface confirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog oAlertDialog = new CustomAlertDialog(getActivity(), title, message, buttonTitle1, buttonTitle2, hasClosureButton, confirmationInterface);
            oAlertDialog.show();
            oAlertDialog.setCancelable(isCancellable);
        }
    }

    private void updateOutletsList(boolean isSuccess, boolean isEndOfData, String message) {
        // Cleared first so that a failed page can be retried on the next idle scroll to the
        // bottom.
        loadingMore = false;
        llListItemLoader.setVisibility(View.GONE);

        if (isSuccess) {
            if (isEndOfData) {
                // Marks pagination completed so isScrollCompleted stops requesting, and the final
                // notify happens only once; on failure the list is left unchanged.
                if (!DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.isCompleted) {
                    adapterOutlets.notifyDataSetChanged();
                    DOutlets_WebHit_Get_GetOutlets.mPaginationInfo.isCompleted = true;
                }
            } else
                adapterOutlets.notifyDataSetChanged();
        }
    }

    public void notifyDoutletsDataSetChanged() {
        // With no adapter or no remaining data, a notify would show nothing, so it falls back to a
        // full reload.
        if (adapterOutlets != null && DOutlets_WebHit_Get_GetOutlets.responseObject != null && DOutlets_WebHit_Get_GetOutlets.responseObject.getData() != null && DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size() > 0)
            adapterOutlets.notifyDataSetChanged();
        else {
            reloadData();
        }
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_brands, container, false);

        try {
            String title = getActivity().getResources().getString(R.string.frg_favorite_offers);
        } catch (Exception objException) {
            objException.printStackTrace();
        }

        // No loading happens here; it waits until the fragment is visible and resumed.
        initData();
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment is shown again, it drops items unfavorited elsewhere, then refreshes,
        // or reloads if nothing is left.
        if (!hidden && getActivity()!=null && isAdded() && adapterOutlets!=null) {
            removeUnfavouritedItems();

            notifyDoutletsDataSetChanged();

            try {
                String title = getActivity().getResources().getString(R.string.frg_favorite_offers);
            } catch (Exception objException) {
                objException.printStackTrace();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        nFirstVisibleItem = firstVisibleItem;
        nVisibleItemCount = visibleItemCount;
        nTotalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // The state is stored before the check because isScrollCompleted reads nScrollState
        // together with the positions from onScroll.
        nScrollState = scrollState;
        isScrollCompleted();
    }

    @Override
    public void onWebInitialException(Exception objException) {
        // The exception text is mapped to a user message by AppConfig and handled like a failed
        // initial result.
        populateOutletsList(false, AppConfig.getInstance().getNetworkExceptionMessage(objException.getMessage()));
    }

    @Override
    public void onWebInitialResult(boolean isSuccess, String message) {
        populateOutletsList(isSuccess, message);
    }

    @Override
    public void onWebSuccessiveException(Exception objException) {
        // Passing isSuccess false means only the footer loader is hidden and loadingMore is
        // cleared.
        updateOutletsList(false, false, AppConfig.getInstance().getNetworkExceptionMessage(objException.getMessage()));
    }

    @Override
    public void onWebSuccessiveResult(boolean isSuccess, boolean isEndOfData, String message) {
        updateOutletsList(isSuccess, isEndOfData, message);
    }

    public void reloadData(){
        // Nulling the response makes loadData's cache check fail, so it always goes to the
        // network, and replacing the pagination info discards the old completion state.
        DOutlets_WebHit_Get_GetOutlets.responseObject = null;
        DOutlets_WebHit_Get_GetOutlets.mPaginationInfo=new DModel_PaginationInfo();

        loadData();
    }

    public void removeUnfavouritedItems() {
        if (adapterOutlets!=null && DOutlets_WebHit_Get_GetOutlets.responseObject != null && DOutlets_WebHit_Get_GetOutlets.responseObject.getData() != null && DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size() > 0) {
            // Runs backwards so that removing by index never shifts items not yet visited. With
            // flags [0, 1, 0], i = 2 removes the third item, i = 1 keeps, and i = 0 removes the
            // first.
            for (int i = DOutlets_WebHit_Get_GetOutlets.responseObject.getData().size() - 1; i >= 0; i--) {
                if (DOutlets_WebHit_Get_GetOutlets.responseObject.getData().get(i).getIsFavorite() == 0) {
                    DOutlets_WebHit_Get_GetOutlets.responseObject.getData().remove(i);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The deferred load runs only if the fragment is still marked visible when it resumes.
        if (bLoadPending && getUserVisibleHint()) {
            bLoadPending = false;
            updateInitialValues();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Log.d("updateInitialValues","setUserVisibleHint: ");

            // Loads now only if resumed, which means onCreateView has already created the views
            // and request object; otherwise it defers to onResume.
            if (isResumed())
                updateInitialValues();
            else
                bLoadPending = true;
        }
    }

    public void updateInitialValues() {
         // Always discards cached data, so each time the page becomes visible the list is fetched
         // again from page 1.
         reloadData();
    }
}
