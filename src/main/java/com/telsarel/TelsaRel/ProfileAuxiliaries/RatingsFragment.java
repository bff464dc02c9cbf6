/*
 * Loads the purchase history once per view, flattens its month groups into one row list and shows
 * only orders whose review is empty or null. The same list object feeds the adapter, so every
 * change is followed by showList to refresh rows and the empty-state text. Both network calls
 * share one loader, and each callback stops it before checking that the fragment is still
 * attached.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.PurchaseHistory_Webhit_Get_getMyPurchaseHistory;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.Ratings_Webhit_Post_addReview;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

/**
 * Lists the user's used offers not yet rated (from the purchase history). RatingsAdapter finds this
 * fragment by its tag "RatingsFragment" and calls requestAddReview when a row's stars change; a
 * rated row leaves the list.
 */
public class RatingsFragment extends Fragment {

    private ListView lsvRatings;
    private TextView txvNotFound;
    /**
     * Cleared and refilled in place, never replaced, because the adapter holds this exact list
     * instance.
     */
    private ArrayList<DModelRatings> lstRatings = new ArrayList<>();
    private RatingsAdapter ratingsAdapter;
    /**
     * One loader for both requests; each start is paired with a stop in every callback branch.
     */
    private ProgressDilogue progressDilogue = new ProgressDilogue();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ratings, container, false);
        // Opened, so a pending "open my reviews" (a rating push) is done.
        AppConfig.getInstance().shouldNavToReview = false;
        lsvRatings = view.findViewById(R.id.frg_ratings_lsv);
        txvNotFound = view.findViewById(R.id.frg_ratings_txv_nt_found);
        ratingsAdapter = new RatingsAdapter(getContext(), lstRatings);
        lsvRatings.setAdapter(ratingsAdapter);
        updateNavBar();
        requestGetOrders();
        return view;
    }

    /**
     * Called when another fragment hid this one and it is shown again; the nav bar is set again
     * because that other screen may have changed it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            updateNavBar();
    }

    private void updateNavBar() {
        // If the host activity is null or does not implement INavBarUpdateListener, the cast or
        // call throws, the exception is printed and the nav bar stays as it was.
        try {
            INavBarUpdateListener navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getString(R.string.frg_ratings));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestGetOrders() {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new PurchaseHistory_Webhit_Get_getMyPurchaseHistory().getPurchaseHistory(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMsg) {
                // Stopped before the isAdded check so the loader is not left spinning when the
                // fragment was removed mid-request.
                progressDilogue.stopiOSLoader();
                // Past this point getString and dialogs need an attached fragment.
                if (!isAdded())
                    return;
                // Cleared on every result, so a failed reload ends with an empty list and the
                // not-found text.
                lstRatings.clear();
                // Success with missing data, allorders or a null body falls through with an empty
                // list and no alert.
                if (isSuccess && PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject != null
                        && PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData() != null
                        && PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders() != null) {
                    // Example: two months with 3 and 2 orders, one of them already reviewed, give
                    // 4 rows in server order.
                    for (PurchaseHistory_Webhit_Get_getMyPurchaseHistory.ResponseModel.Allorder month
                            : PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders()) {
                        // A month without an orders array adds no rows.
                        if (month.getOrders() == null)
                            continue;
                        for (PurchaseHistory_Webhit_Get_getMyPurchaseHistory.ResponseModel.Allorder.Order order : month.getOrders()) {
                            // An order already rated is not offered again.
                            if (order.getReview() != null && order.getReview().length() > 0)
                                continue;
                            lstRatings.add(new DModelRatings(order.getId(), order.getOrderId(), order.getOutletId(), order.getParents_id(),
                                    order.getOutletName(), order.getTitle(), order.getOutletLogo(), order.getApproxSaving(),
                                    order.getOrderCreatedAt(), order.getDiscount_type(), order.getPercentage_saving()));
                        }
                    }
                } else if (!isSuccess) {
                    showAlertDialog(strMsg);
                }
                showList();
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                // On an exception the list and the not-found text keep their previous state.
                if (isAdded())
                    showAlertDialog(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));
            }
        });
    }

    private void showList() {
        ratingsAdapter.notifyDataSetChanged();
        txvNotFound.setVisibility(lstRatings.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /** Sends the rating of the row at position; on success the row is removed. */
    public void requestAddReview(String orderId, String offerId, String outletId, String parentId, String review, final int position) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new Ratings_Webhit_Post_addReview().requestAddReview(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String strMsg) {
                progressDilogue.stopiOSLoader();
                if (!isAdded())
                    return;
                // The bound check stops an out-of-range remove if the list shrank while the
                // request was in flight.
                if (isSuccess && position < lstRatings.size()) {
                    lstRatings.remove(position);
                    showList();
                }
                // The server message is shown after both success and failure.
                showAlertDialog(strMsg);
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                if (isAdded())
                    showAlertDialog(AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()));
            }
        }, orderId, offerId, outletId, parentId, review);
    }

    /**
     * No title or buttons are passed; cancelable is set after show, so tapping outside closes it.
     */
    private void showAlertDialog(String strMessage) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), null, strMessage, null, null, false, null);
        alertDialog.show();
        alertDialog.setCancelable(true);
    }
}
