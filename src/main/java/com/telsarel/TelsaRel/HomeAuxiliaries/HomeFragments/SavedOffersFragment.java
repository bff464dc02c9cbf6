/*
 * Shows a paged list of offers fetched from the server for the listing state and category id taken
 * from the fragment arguments. The user can open an offer's detail dialog, add or remove it from
 * favourites, and share it. onCreateView runs initialize, then bindViews, which requests page 1;
 * each later page is requested when scrolling stops on the last row. Every network call shows a
 * loader and reports back through an IWebCallback, whose handlers change lstNewOffers and then
 * notify the single OffersAdapter. Offer rows are copied out of the static response held by
 * NewOffers_Webhit_Get_getOffers, so updateList reads whatever the latest successful fetch left
 * there.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.CommonFragments.DModelOutletOffers;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.CommonFragments.WebServices.OfferDetail_Webhit_POST_addFavouriteOffer;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.SavedHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.NewOffers_Webhit_Get_getOffers;
import com.telsarel.TelsaRel.HomeAuxiliaries.OffersAdapter;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

/**
 * State lives in fields across asynchronous web callbacks; each list change goes through
 * lstNewOffers followed by notifyDataSetChanged on the adapter.
 */
public class SavedOffersFragment extends Fragment {

    /**
     * Shared by all three web requests; each start is paired with a stopiOSLoader in both the
     * result and the exception handler.
     */
    ProgressDilogue progressDialog;

    /**
     * Next page number to request; starts at 1 and is only increased by the scroll listener.
     */
    private int page;
    private String strPopCatId;
    private String strOffersState;

    private TextView txvNotFound;

    /**
     * Set while a page request is in flight, so the scroll listener does not start a second one.
     */
    private boolean isAlreadyfetchingOffers;
    /**
     * Backing list handed to OffersAdapter; the positions given to the click and favourite methods
     * index into it.
     */
    private ArrayList<DModelOutletOffers> lstNewOffers;
    /**
     * Cleared when a page comes back with fewer than 20 offers or the server answers 404, which
     * stops further paging.
     */
    private boolean shouldGetMoreOffers;

    /**
     * Loading row shown under the list while a further page is fetched; inflated once in
     * bindViews, then added or removed as pages load.
     */
    private View lsvFooterView;
    private OffersAdapter offersAdapter;
    private ListView lsvNewOffers;
    private DModel_OfferDetail dModel_offerDetail;
    private SavedHubFragment savedHubFragment;
    /**
     * Along with savedHubFragment, only written by validateSearch in this class.
     */
    private String strTobeSearch;
    private static final String KEY_POSITION = "position";

    /**
     * Needs initialize to have run first, since requestNewOffers clears lstNewOffers and uses
     * progressDialog. The first request is sent with the loader shown, which also resets the list
     * and the adapter.
     */
    private void bindViews(View view) {
        txvNotFound = (TextView) view.findViewById(R.id.frg_saved_offers_txv_nt_found);
        lsvNewOffers = (ListView) view.findViewById(R.id.frg_saved_offers_lst_view);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lsvFooterView = inflater.inflate(R.layout.lsv_footer, null, false);
        requestNewOffers(page, strPopCatId, true);
    }

    /**
     * Resets paging and list state. Bundle.getString returns null for a key that was never stored,
     * so a state or category id missing from the arguments ends up null rather than the empty
     * string used when there are no arguments at all.
     */
    private void initialize() {
        page = 1;
        shouldGetMoreOffers = true;
        isAlreadyfetchingOffers = false;
        dModel_offerDetail = new DModel_OfferDetail();
        progressDialog = new ProgressDilogue();
        lstNewOffers = new ArrayList<>();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            strOffersState = mBundle.getString("offerListingState");
            strPopCatId = mBundle.getString("popCatId");
        } else {
            strOffersState = "";
            strPopCatId = "";
        }
    }

    /**
     * Stores only the position and the listing state. No popCatId key is put, so instances made
     * here request with a null category id.
     */
    public static Fragment newInstance(int position, String strOffersState) {
        SavedOffersFragment fragment = new SavedOffersFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putString("offerListingState", strOffersState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The favourite is marked locally only after the server confirms it; a failure or exception
     * leaves the row unchanged and shows the message instead.
     */
    private void requestAddToFav(int categoryPosition, int outletPosition, int offerId) {
        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        (new OfferDetail_Webhit_POST_addFavouriteOffer()).requestAddToFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String errorMessage) {
                progressDialog.stopiOSLoader();
                if (isSuccess) {
                    updateAddedToFav(categoryPosition, outletPosition, offerId);
                } else {
                    showAlertDialog(null, errorMessage, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, offerId);
    }

    /**
     * With shouldShowLoader true (first load) the list is emptied and the adapter dropped, so
     * updateList builds a fresh adapter. With false (paging) the new offers are appended to the
     * existing list and adapter.
     */
    private void requestNewOffers(int page, String popCatId, boolean shouldShowLoader) {
        if (shouldShowLoader) {
            progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
            lstNewOffers.clear();
            offersAdapter = null;
        }
        isAlreadyfetchingOffers = true;
        (new NewOffers_Webhit_Get_getOffers()).requestNewOffers(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String errorMessage) {
                progressDialog.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                if (isSuccess) {
                    updateList();
                } else {
                    // A "404" marks the end of the data. With nothing loaded, the list is swapped
                    // for the not-found text; otherwise the loading footer added by the scroll
                    // listener is removed. In both cases paging stops.
                    if (errorMessage.equalsIgnoreCase("404")) {
                        shouldGetMoreOffers = false;
                        if (lstNewOffers.size() == 0) {
                            lsvNewOffers.setVisibility(View.GONE);
                            txvNotFound.setVisibility(View.VISIBLE);
                        } else {
                            lsvNewOffers.removeFooterView(lsvFooterView);
                            offersAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any other failure hides the list, even if earlier pages were already
                        // loaded.
                        lsvNewOffers.setVisibility(View.GONE);
                        txvNotFound.setVisibility(View.VISIBLE);
                        showAlertDialog(null, errorMessage, null, null, false, true, null);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                lsvNewOffers.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, page, popCatId, strOffersState);
    }

    /**
     * position indexes lstNewOffers and is passed on to updateRemoveFromFav once the server
     * confirms the removal.
     */
    private void requestRemoveFromFav(final int position, int offerId) {
        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        (new FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer()).requestRemoveFromFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String errorMessage) {
                progressDialog.stopiOSLoader();
                if (isSuccess) {
                    updateRemoveFromFav(position);
                } else {
                    showAlertDialog(null, errorMessage, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, offerId);
    }

    /**
     * Shows nothing when the fragment has no activity, which covers web callbacks that arrive
     * after it is detached. Cancellability is applied after show.
     */
    private void showAlertDialog(String title, String message, String positiveButtonText, String negativeButtonText, boolean isNegativeButonShouldAppear, boolean isCancellable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(getActivity(), title, message, positiveButtonText, negativeButtonText, isNegativeButonShouldAppear, customAlertConfirmationInterface);
            mCustomAlertDialog.show();
            mCustomAlertDialog.setCancelable(isCancellable);
        }
    }

    private void showOfferDetailAlertDialog(DModel_OfferDetail dModel_offerDetail, boolean isCancellable, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            OfferDetailAlertDialog mCustomAlertDialog = new OfferDetailAlertDialog(getContext(), this, dModel_offerDetail, customAlertConfirmationInterface);
            mCustomAlertDialog.show();
            mCustomAlertDialog.setCancelable(isCancellable);
        }
    }

    /**
     * categoryPosition is used as the index into lstNewOffers; the other two arguments are not
     * read here. The badge favourite count is set to 1 and saved, then MainActivity redraws its
     * badges, so the cast requires the fragment to be hosted by MainActivity.
     */
    private void updateAddedToFav(int categoryPosition, int outletPosition, int offerId) {
        lstNewOffers.get(categoryPosition).setFav(true);
        offersAdapter.notifyDataSetChanged();
        CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(lstNewOffers.get(categoryPosition).getMerchantId(), lstNewOffers.get(categoryPosition).getMerchantName(), lstNewOffers.get(categoryPosition).getId(), lstNewOffers.get(categoryPosition).getOfferName());
        AppConfig.getInstance().mUserBadges.setFavoriteCount(1);
        AppConfig.getInstance().saveUserData();
        ((MainActivity) getActivity()).updateBadges();
    }

    /**
     * Does nothing when the response is missing or empty, leaving the paging flags as they are. A
     * page of fewer than 20 offers is taken as the last one: 12 results set shouldGetMoreOffers
     * false, while 20 keep paging on.
     */
    private void updateList() {
        if (NewOffers_Webhit_Get_getOffers.responseObject != null
                && NewOffers_Webhit_Get_getOffers.responseObject.getData() != null
                && NewOffers_Webhit_Get_getOffers.responseObject.getData().size() > 0) {
            if (NewOffers_Webhit_Get_getOffers.responseObject.getData().size() < 20) {
                shouldGetMoreOffers = false;
            }
            // Loading the saved listing resets the favourite badge count to 0, replacing the 1 set
            // by updateAddedToFav.
            if (strOffersState.equalsIgnoreCase("savedOffers")) {
                AppConfig.getInstance().mUserBadges.setFavoriteCount(0);
                AppConfig.getInstance().saveUserData();
                ((MainActivity) getActivity()).updateBadges();
            }
            for (int index = 0; index < NewOffers_Webhit_Get_getOffers.responseObject.getData().size(); index++) {
                String strSpecialated = NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getSpecialType() != null ? NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getSpecialType() : "";
                // The saving string is parsed as a float and then truncated, so "12.75" becomes 12
                // and the label reads the currency string, a space and "12".
                int approxSaving = (int) Float.parseFloat(NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getApproxSaving());
                // App id "4" and app id "5" each pick their own currency string resource; any
                // other id uses the third.
                String strApproxSaving = AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4") ? getResources().getString(R.string.txv_kuwait_denar) : AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5") ? getResources().getString(R.string.txv_oman_denar) : getResources().getString(R.string.txv_qatar_riyal);
                strApproxSaving = strApproxSaving + " " + approxSaving;

                // A null percentage falls back to "00.00", which parses to 0, so left_saving
                // becomes "0"; a value of 35.6 gives "35".
                int percentage_saving = (int) Float.parseFloat(NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getPercentage_saving() != null ? String.valueOf(NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getPercentage_saving()) : "00.00");
                String left_saving = "";

                left_saving = left_saving + percentage_saving;
                // Both flags arrive as strings, and only "1" counts as true.
                boolean savedOffer = NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getIsfavourite().equalsIgnoreCase("1") ? true : false;
                boolean redeemedOffer = NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getIsRedeeme().equalsIgnoreCase("1") ? true : false;
                String imagePath = "";
                if (NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getImage() != null) {
                    imagePath = NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getImage();
                }
                // The 0.0 and false arguments are the same fixed values for every row built here.
                lstNewOffers.add(new DModelOutletOffers(NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getId(),
                        imagePath,
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getTitle(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getDescription(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getOutlet_name(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getOutlet_address(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getOutletId(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getOutlet_logo(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getCategory_id(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getCategory_logo(),
                        0.0,
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getSpecial(),
                        strSpecialated,
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getValidFor(),
                        strApproxSaving, false, savedOffer, redeemedOffer,
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getRenew(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getRenewDate(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getEndDatetime(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).isCanSendGift(),
                        NewOffers_Webhit_Get_getOffers.responseObject.getData().get(index).getDiscount_type(),
                        left_saving));
            }
            lsvNewOffers.setVisibility(View.VISIBLE);
            txvNotFound.setVisibility(View.GONE);
            // Transcript mode goes back to disabled once a page has loaded; the scroll listener
            // set it to normal while the footer was shown.
            lsvNewOffers.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            // When a page is appended, the existing adapter is reused and the footer removed. A
            // null adapter means a first load, or a reset done by requestNewOffers.
            if (offersAdapter != null) {
                lsvNewOffers.removeFooterView(lsvFooterView);
                offersAdapter.notifyDataSetChanged();
            } else {
                offersAdapter = new OffersAdapter(getContext(), this, lstNewOffers);
                lsvNewOffers.setAdapter(offersAdapter);
            }
        }
    }

    /**
     * In the saved-offers listing the row is removed, since it no longer belongs there. In other
     * listings the row stays with its favourite flag cleared.
     */
    private void updateRemoveFromFav(final int position) {
        if (strOffersState.equalsIgnoreCase("savedOffers")) {
            lstNewOffers.remove(position);
        } else {
            lstNewOffers.get(position).setFav(false);
        }
        offersAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the system share chooser with a plain-text message. The message fills the share string
     * resource with the offer name, merchant name, merchant address and a fixed share address.
     */
    public void calShare(String shareTitle, String offername, String merchantName, String merchantAddress) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        String message = String.format(getString(R.string.offer_share_message_text), offername, merchantName, merchantAddress, "https://share.example/friend");
        share.putExtra(Intent.EXTRA_TEXT, message);
        Log.d("sadsadsdsad", "onClick: " + message);
        startActivity(Intent.createChooser(share, "Select"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here: initialize must run before bindViews, which sends the first request.
        View view = inflater.inflate(R.layout.fragment_saved_offers, null);
        initialize();
        bindViews(view);
        try {
            String title = getActivity().getResources().getString(R.string.frg_favorite_offers);
            // the title is never applied; this always ends up in the catch below
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the detail model from the clicked row. The row id goes through Integer.parseInt,
        // so ids must be numeric strings. The position and the source tag "lstNewOffers" travel
        // with the model.
        lsvNewOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                int offerId = Integer.parseInt(lstNewOffers.get(position).getId());
                String approxSavings = lstNewOffers.get(position).getApproxSavings();
                dModel_offerDetail = new DModel_OfferDetail(offerId, position, 0, "lstNewOffers", approxSavings,
                        lstNewOffers.get(position).getOfferName(),
                        lstNewOffers.get(position).getOfferDescription(),
                        lstNewOffers.get(position).getCategoryId(),
                        lstNewOffers.get(position).getMerchantName(),
                        lstNewOffers.get(position).getMerchantAddress(),
                        lstNewOffers.get(position).getMerchantId(),
                        lstNewOffers.get(position).getMerchantLogo(),
                        lstNewOffers.get(position).getDetailNEclusion(),
                        lstNewOffers.get(position).isFav(),
                        lstNewOffers.get(position).isCanRedeem(),
                        lstNewOffers.get(position).getExpiryDate(),
                        lstNewOffers.get(position).isCanSendGift(),
                        lstNewOffers.get(position).getDiscountType(),
                        lstNewOffers.get(position).getApproxSavingPercentage());
                showOfferDetailAlertDialog(dModel_offerDetail, true, null);
            }
        });
        lsvNewOffers.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs when the scroll state changes and the last visible row is the adapter's
                // last item. For example, with 20 offers loaded and row 19 visible, page goes from
                // 1 to 2 and the footer is shown before the request. page is increased before the
                // request and is not decreased if the request fails.
                if (shouldGetMoreOffers && !isAlreadyfetchingOffers && offersAdapter != null && (lsvNewOffers.getLastVisiblePosition()) == (offersAdapter.getCount() - 1)) {
                    page++;
                    lsvNewOffers.addFooterView(lsvFooterView);
                    offersAdapter.notifyDataSetChanged();
                    lsvNewOffers.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    requestNewOffers(page, strPopCatId, false);
                }
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only acts when the fragment becomes visible again after being hidden.
        if (!hidden) {
            try {
                String title = getActivity().getResources().getString(R.string.frg_favorite_offers);
                // the title is never applied; this always ends up in the catch below
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Asks for confirmation first. Only the positive button sends the removal request; the
     * negative one does nothing.
     */
    public void removeFavouriteOfferDialog(int position, int offerId) {
        showAlertDialog(null, getContext().getResources().getString(R.string.remove_faves_confirm_message), getContext().getResources().getString(R.string.btn_yes), getContext().getResources().getString(R.string.btn_no), true, true, new CustomAlertConfirmationInterface() {
            @Override
            public void callConfirmationDialogPositive() {
                requestRemoveFromFav(position, offerId);
            }

            @Override
            public void callConfirmationDialogNegative() {

            }
        });
    }

    /**
     * Adding passes all three positions on; removing uses catPos alone as the list index.
     */
    public void updateFlagsFav(int catPos, int outletPos, int offerPos,boolean isAddingToFavorite) {
        if (isAddingToFavorite) {
            updateAddedToFav(catPos, outletPos, offerPos);
        } else {
            updateRemoveFromFav(catPos);
        }
    }

    public void updateOutletLst() {

    }

    /**
     * Keeps the search text, and the hub fragment when one is passed; neither changes the list in
     * this class.
     */
    public void validateSearch(Fragment mFragment, String strText) {
        if (mFragment instanceof SavedHubFragment) {
            savedHubFragment = (SavedHubFragment) mFragment;
        }
        strTobeSearch = strText;
    }

    /**
     * Adding goes straight to the server, while removing first asks for confirmation. In both
     * cases offerPos is passed on in the offer id slot.
     */
    public void requestAddToFav(int catPos, int outletPos, int offerPos, boolean isAddingToFavourite) {
        if (isAddingToFavourite) {
            requestAddToFav(catPos, outletPos, offerPos);
        } else {
            removeFavouriteOfferDialog(catPos, offerPos);
        }
    }
}
