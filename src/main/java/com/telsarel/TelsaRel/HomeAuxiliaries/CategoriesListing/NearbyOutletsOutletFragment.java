/*
 * Shows a paged, expandable list of outlets and their offers, sorted alphabetically or by
 * distance, and lets the user favourite offers. Loading starts from updateInitialValues once the
 * fragment is both visible and created. performLocationSortClick checks location services and
 * permission, then requestNearbyOutlets calls the web service. Its success callback has
 * updateNearbyOutletsList read the service's static responseObject into lstParentOutlets.
 * Scrolling to the last group raises page and fetches the next batch, while
 * isAlreadyfetchingOffers and shouldGetMoreOffers block overlapping or needless requests, and
 * permission and settings results resume the location load through onRequestPermissionsResult and
 * onActivityResult.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.CommonFragments.DModelMerchintList;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.CommonFragments.WebServices.OfferDetail_Webhit_POST_addFavouriteOffer;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomBottomSheetDialog;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Outlet;
import com.telsarel.TelsaRel.HomeAuxiliaries.ExpandableMerchintListAdapter;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.NearbyOutlets_Webhit_Get_getOutletsNew;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.GPSTracker;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

public class NearbyOutletsOutletFragment extends Fragment {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code falls through to the superclass.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String KEY_POSITION = "position";
    /**
     * isThisFragmentVisible is set only by setUserVisibleHint and lets onCreateView start the
     * first load when the hint arrived before the view existed; isLocationCalled is set on every
     * performLocationSortClick call.
     */
    private boolean isThisFragmentVisible, isLocationCalled;
    /**
     * Last coordinates read from GPSTracker; every later page request reuses them, so paging keeps
     * the position the first page used until a new reading is taken.
     */
    private double lat, lng;
    private TextView txvNotFound;
    private ExpandableListView lsvOutlets;
    /**
     * Loading footer inflated once in bindViews, added when a next page is requested and removed
     * when that page's response, an empty payload or a 404 arrives.
     */
    private View lsvFooterView;
    private ExpandableMerchintListAdapter expandableMerchintListAdapter;
    /**
     * page is the 1-based page sent to the service; listSizeOffset counts the child rows shown by
     * expanded groups and turns flat list positions back into group positions for the scroll
     * check.
     */
    private int page, listSizeOffset, strCategoryId, interestId;
    /**
     * In the shown code paths strSortBy holds either location or alphabetically, and each outlet
     * row's isLocation flag is derived from it.
     */
    private String strSortBy, strParentId;
    /**
     * Backing list shared with the adapter; it only grows as pages arrive, and group and child
     * positions from list callbacks index straight into it.
     */
    private ArrayList<DModelMerchintList> lstParentOutlets;
    /**
     * Scratch list rebuilt for each outlet in updateNearbyOutletsList and handed to that outlet's
     * DModelMerchintList.
     */
    private ArrayList<DModelMerchintList.Child> lstParentOutletsChild;
    private DModel_OfferDetail dModel_offerDetail;
    /**
     * Gates performLocationSortClick; initialize starts it as true.
     */
    private boolean shouldRequestWebHit;
    /**
     * Cleared when a page comes back with fewer than 20 outlets or the service answers 404, so the
     * scroll listener stops asking for more.
     */
    private boolean shouldGetMoreOffers;
    /**
     * True from the start of requestNearbyOutlets until either callback runs, so scrolling and
     * sort changes cannot start a second overlapping request.
     */
    private boolean isAlreadyfetchingOffers;
    private Dialog dialog;

    ProgressDilogue progressDilogue;
    INavBarUpdateListener navBarUpdateListener;
    CustomBottomSheetDialog bottomSheetDialog;


    /**
     * Finds the two views, inflates the paging footer with a null parent so addFooterView can
     * attach it later, and wires child taps to the offer detail dialog.
     */
    private void bindViews(View view) {
        txvNotFound = view.findViewById(R.id.frg_new_brands_txv_nt_found);
        lsvOutlets = view.findViewById(R.id.frg_new_brands_lsv);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lsvFooterView = inflater.inflate(R.layout.lsv_footer, null, false);

        lsvOutlets.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Outlets whose offers were all inactive are stored with an empty child list, so
                // this guard keeps the get(childPosition) calls from failing.
                if (lstParentOutlets.get(groupPosition).getChild() != null && lstParentOutlets.get(groupPosition).getChild().size() > 0) {
                    // productId is text and must parse as an integer, otherwise parseInt throws
                    // inside the click handler.
                    int offerId = Integer.parseInt(lstParentOutlets.get(groupPosition).getChild().get(childPosition).getProductId());
                    String savings = lstParentOutlets.get(groupPosition).getChild().get(childPosition).getApproxSavings();
                    String outletName = lstParentOutlets.get(groupPosition).getMerchantName();
                    String outletAddress = lstParentOutlets.get(groupPosition).getMerchantAddress();
                    // The group and child positions travel with the model, together with the list
                    // key lstParentOutlets, so the same row can be located again later.
                    dModel_offerDetail = new DModel_OfferDetail(offerId, groupPosition, childPosition, "lstParentOutlets", savings,
                            lstParentOutlets.get(groupPosition).getChild().get(childPosition).getName(), lstParentOutlets.get(groupPosition).getChild().get(childPosition).getDescription(), lstParentOutlets.get(groupPosition).getChild().get(childPosition).getCategoryId(),
                            lstParentOutlets.get(groupPosition).getChild().get(childPosition).getOutletName(), lstParentOutlets.get(groupPosition).getMerchantAddress(),
                            lstParentOutlets.get(groupPosition).getId(), lstParentOutlets.get(groupPosition).getMerchantsLogoUrl(), lstParentOutlets.get(groupPosition).getChild().get(childPosition).getDetailNExclusions(),
                            lstParentOutlets.get(groupPosition).getChild().get(childPosition).isFavorite(), lstParentOutlets.get(groupPosition).getChild().get(childPosition).isCanRedeem(),
                            lstParentOutlets.get(groupPosition).getChild().get(childPosition).getExpiryDate(), lstParentOutlets.get(groupPosition).getChild().get(childPosition).isCanSendGift(),
                            lstParentOutlets.get(groupPosition).getChild().get(childPosition).getDiscountType(), lstParentOutlets.get(groupPosition).getChild().get(childPosition).getApproxSavingPercentage());

                    showOfferDetailAlertDialog(dModel_offerDetail, true, null);
                }

                // Returning false leaves the tap unconsumed, so the list's default child click
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Resets paging to page 1 with no offset and all fetch flags open, then reads the category and
     * interest ids from AppConfig's current sorting and the sort order from the arguments. Must
     * run before bindViews and any load, since the listeners and requests read these fields.
     */
    private void initialize() {
        page = 1;
        listSizeOffset = 0;
        strCategoryId = 0;
        strParentId = "";
        shouldRequestWebHit = true;
        shouldGetMoreOffers = true;
        isAlreadyfetchingOffers = false;
        progressDilogue = new ProgressDilogue();
        lstParentOutlets = new ArrayList<>();
        dModel_offerDetail = new DModel_OfferDetail();
        strCategoryId = AppConfig.getInstance().mcategorySorting.getCategoryId();
        interestId = AppConfig.getInstance().mcategorySorting.getInterestId();


        // newInstance always puts catSortBy; a fragment created without arguments falls back to
        // alphabetical order.
        Bundle args = getArguments();
        if (args != null) {
            strSortBy = args.getString("catSortBy");
        } else {
            strSortBy = "alphabetically";
        }
    }

    /**
     * Stores page under KEY_POSITION and the sort order under catSortBy in the arguments, which
     * the framework keeps across fragment recreation.
     */
    public static NearbyOutletsOutletFragment newInstance(int page, String strSortBy) {
        NearbyOutletsOutletFragment frg_nearby_outlet_offer = new NearbyOutletsOutletFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, page);
        args.putString("catSortBy", strSortBy);
        frg_nearby_outlet_offer.setArguments(args);
        return frg_nearby_outlet_offer;
    }


    /**
     * Reloads from page 1. With location sort it needs location enabled and permission, reads a
     * fresh position and requests; without them it shows the permission bottom sheet, whose
     * buttons continue the flow. Any other sort value is set to alphabetically and requested at
     * once with the coordinates GPSTracker holds. Nothing happens while a fetch is running.
     */
    private void performLocationSortClick(final boolean showLoader) {

        isLocationCalled = true;
        if (shouldRequestWebHit) {
            if (!isAlreadyfetchingOffers) {
                if (strSortBy.equalsIgnoreCase("location")) {
                    // Paging state is reset before the request so the response is treated as page
                    // 1 rather than continuing an older page count.
                    shouldGetMoreOffers = true;
                    listSizeOffset = 0;
                    page = 1;
                    if (AppConfig.getInstance().isLocationEnabled(getActivity()) && (AppConfig.getInstance().checkPermission(getActivity()))) {
                        // getLocation refreshes the tracker first; the latitude and longitude
                        // getters then read that reading.
                        GPSTracker.getInstance(getContext()).getLocation();
                        lat = GPSTracker.getInstance(getContext()).getLatitude();
                        lng = GPSTracker.getInstance(getContext()).getLongitude();
                        // A latitude of exactly 0 is treated as no position yet, so the GPS
                        // connection alert is shown instead of a request.
                        if (lat != 0) {
                            requestNearbyOutlets(showLoader, strSortBy, lat, lng);
                        } else {
                            showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);

                        }
                    } else {
                        // The negative button gives up on location and switches the pager; the
                        // positive one either asks for the permission or opens location settings.
                        showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                            @Override
                            public void callConfirmationDialogNegative() {
                                // Looks up the parent pager by its fragment tag and moves it to
                                // page index 1; if the tag finds nothing or another type, only the
                                // empty state is shown.
                                Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("NearbyOutletsPagerFragment");
                                if (f != null && f instanceof NearbyOutletsPagerFragment) {
                                    NearbyOutletsPagerFragment nearbyOutletsPagerFragment = (NearbyOutletsPagerFragment) f;
                                    nearbyOutletsPagerFragment.setCurrentPage(1);
                                }
                                lsvOutlets.setVisibility(View.GONE);
                                txvNotFound.setVisibility(View.VISIBLE);
                            }

                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void callConfirmationDialogPositive() {

                                // When isLocationEnabled is true the missing piece is the
                                // permission; otherwise system location settings open with request
                                // code 94, handled in onActivityResult.
                                if (AppConfig.getInstance().isLocationEnabled(getContext())) {
                                    requestPermission();
                                } else {
                                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 94);
                                }
                            }
                        });
                    }
                } else {
                    // The alphabetical request still sends coordinates, read without any
                    // permission or services check.
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    shouldGetMoreOffers = true;
                    page = 1;
                    listSizeOffset = 0;
                    strSortBy = "alphabetically";
                    requestNearbyOutlets(showLoader, strSortBy, lat, lng);
                }
            }
        } else {

            // With requests gated off, only the sort choice is recorded for a later load.
            strSortBy = "location";
        }
    }

    /**
     * Shows a blocking loader, posts the favourite request for offerId, and on success marks the
     * child at groupPosition and childPosition as favourite. Both callbacks stop the loader first,
     * so it does not stay up after an answer.
     */
    private void requestAddToFav(final int groupPosition, final int childPosition, final int offerId) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        OfferDetail_Webhit_POST_addFavouriteOffer offerDetail_webhit_post_addFavouriteOffer = new OfferDetail_Webhit_POST_addFavouriteOffer();
        offerDetail_webhit_post_addFavouriteOffer.requestAddToFav(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                // AppConfig turns the exception text into the message shown to the user.
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()), null, null, false, true, null);

            }

            @Override
            public void onWebResult(boolean isSuccess, String webServiceMessage) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    updateAddedToFav(groupPosition, childPosition, offerId);
                } else {
                    showAlertDialog(null, webServiceMessage, null, null, false, true, null);
                }
            }
        }, offerId);
    }

    /**
     * Fetches the page held in the page field for the given sort and coordinates. The loader shows
     * only when asked; paging passes false and relies on the footer row instead. Both callbacks
     * clear isAlreadyfetchingOffers first so the next scroll can fetch again.
     */
    private void requestNearbyOutlets(final boolean showLoader, String sortType, double lat, double lng) {
        if (showLoader) {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        }
        isAlreadyfetchingOffers = true;
        NearbyOutlets_Webhit_Get_getOutletsNew nearbyOutlets_webhit_get_getOutlets = new NearbyOutlets_Webhit_Get_getOutletsNew();
        nearbyOutlets_webhit_get_getOutlets.requestNearbyOutlets(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                // On a network exception the whole list is hidden, even when earlier pages had
                // loaded.
                lsvOutlets.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()), null, null, false, true, null);

            }

            @Override
            public void onWebResult(boolean isSuccess, String webServiceMessage) {
                progressDilogue.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                if (isSuccess) {
                    // The parsed data is not passed in; updateNearbyOutletsList reads it from the
                    // service class's static responseObject.
                    updateNearbyOutletsList();
                } else if (webServiceMessage.equalsIgnoreCase("404")) {
                    shouldGetMoreOffers = false;
                    if (lstParentOutlets.size() == 0) {
                        lsvOutlets.setVisibility(View.GONE);
                        txvNotFound.setVisibility(View.VISIBLE);
                    } else {
                        lsvOutlets.removeFooterView(lsvFooterView);
                        expandableMerchintListAdapter.notifyDataSetChanged();
                    }
                } else {
                    showAlertDialog(null, webServiceMessage, null, null, false, true, null);

                }
            }
        }, page, sortType, lat, lng);

    }

    /**
     * Mirror of the add path: loader, delete request for offerId, and on success the child's
     * favourite flag is cleared.
     */
    private void requestRemoveFromFav(final int groupPosition, final int childPosition, final int offerId) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);

        FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer favoriteOffers_webhit_post_deleteMyFavouriteOffer = new FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer();
        favoriteOffers_webhit_post_deleteMyFavouriteOffer.requestRemoveFromFav(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(e.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String webServiceMessage) {
                progressDilogue.stopiOSLoader();
                if (isSuccess) {
                    updateRemoveFromFav(groupPosition, childPosition, offerId);
                } else {
                    showAlertDialog(null, webServiceMessage, null, null, false, true, null);
                }
            }
        }, offerId);


    }

    /**
     * Shows a CustomAlertDialog only while an activity is attached, so callbacks arriving after
     * the fragment was detached need no check of their own; cancelability is applied after show.
     */
    private void showAlertDialog(String msgTitle, String msgBody, String postiveBtnText, String negativeBtnText, boolean hideBoth, boolean isActiveCancel, final CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), msgTitle, msgBody, postiveBtnText, negativeBtnText, hideBoth, customAlertConfirmationInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(isActiveCancel);
        }
    }

    /**
     * Inflates the location permission layout into a bottom sheet with the Allow and Not now
     * labels; the confirmation interface receives the button presses.
     */
    private void showContextualAlertDialog(boolean isActiveCancel, final CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        RelativeLayout contextualView = (RelativeLayout) getLayoutInflater().inflate(R.layout.location_permission_layout, null);

        bottomSheetDialog = new CustomBottomSheetDialog(getActivity(), getContext().getResources().getString(R.string.button_text_allow), getContext().getResources().getString(R.string.btn_not_now), true, customAlertConfirmationInterface, contextualView);
        bottomSheetDialog.show();
        bottomSheetDialog.setCancelable(isActiveCancel);

    }


    /**
     * The dialog receives this fragment itself along with the context and the offer model.
     */
    private void showOfferDetailAlertDialog(final DModel_OfferDetail dModel_offerDetail, boolean isActiveCancel, final CustomAlertConfirmationInterface customAlertConfirmationInterface) {

        OfferDetailAlertDialog offerDetailAlertDialog = new OfferDetailAlertDialog(getContext(), this, dModel_offerDetail, customAlertConfirmationInterface);
        offerDetailAlertDialog.show();
        offerDetailAlertDialog.setCancelable(isActiveCancel);
    }

    /**
     * Marks the child as favourite, redraws, reports the outlet and offer ids and names to the
     * analytics helper, passes 1 to setFavoriteCount, saves user data and asks MainActivity to
     * refresh badges. The final cast requires the host activity to be a MainActivity.
     */
    private void updateAddedToFav(final int groupPosition, final int childPosition, final int offerId) {

        lstParentOutlets.get(groupPosition).getChild().get(childPosition).setFavorite(true);
        expandableMerchintListAdapter.notifyDataSetChanged();
        CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(lstParentOutlets.get(groupPosition).getId(), lstParentOutlets.get(groupPosition).getMerchantName(), lstParentOutlets.get(groupPosition).getChild().get(childPosition).getProductId(), lstParentOutlets.get(groupPosition).getChild().get(childPosition).getName());
        AppConfig.getInstance().mUserBadges.setFavoriteCount(1);
        AppConfig.getInstance().saveUserData();
        ((MainActivity) getActivity()).updateBadges();
    }

    /**
     * Turns the service's static responseObject into DModelMerchintList rows appended to
     * lstParentOutlets, then shows them. It must only run after a successful requestNearbyOutlets
     * callback, because it reads that shared static instead of a parameter.
     */
    private void updateNearbyOutletsList() {

        String outletsMerchintLogoUrl, offerImagePath;
        int savingsText;
        int savingsTextPerc, distance;
        String mgnApproxSavingPercentage;

        if (NearbyOutlets_Webhit_Get_getOutletsNew.responseObject != null && NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData() != null && NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().size() > 0) {
            // A page of fewer than 20 outlets is taken as the last one; for example 14 outlets
            // clear shouldGetMoreOffers so the scroll listener stops.
            if (NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().size() < 20) {
                shouldGetMoreOffers = false;
            }
            for (int i = 0; i < NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().size(); i++) {
                // Outlets with a null or empty offers array are skipped and never reach the list.
                if (NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers() != null
                        && NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().size() > 0) {
                    lstParentOutletsChild = new ArrayList<>();

                    // Per outlet, Cfestival becomes 1 if any active offer has special 1, and
                    // Gfestival keeps the first non-empty specialType among those offers.
                    String Cfestival = "0";
                    String Gfestival = "";
                    for (int j = 0; j < NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().size(); j++) {
                        // Only offers whose active field is 1 become children; an outlet whose
                        // offers are all inactive is still added, with an empty child list.
                        if (NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getActive().equalsIgnoreCase("1")) {

                            String isfestivalOffer = "0";
                            String festivalName = "";

                            if (NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getSpecial() != null && NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getSpecial().length() > 0) {
                                isfestivalOffer = NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getSpecial();
                                if (isfestivalOffer.equalsIgnoreCase("1")) {
                                    Cfestival = "1";
                                }

                                if (isfestivalOffer.equalsIgnoreCase("1") && NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getSpecialType() != null && NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getSpecialType().length() > 0) {
                                    festivalName = NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getSpecialType();
                                    Log.d("updateCategoryOutletLst", "Cfestival : " + festivalName);
                                    if (Gfestival.length() == 0) {
                                        Gfestival = festivalName;
                                        Log.d("updateCategoryOutletLst", "Gfestival : " + Gfestival);
                                    }

                                }
                            }

                            boolean isFavorite = NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getIsfavourite();

                            boolean isRedeemeble = NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getIsRedeeme();
                            // The approximate saving is parsed as a float and truncated, so 12.75
                            // becomes 12 and the label reads the currency text, a space, then 12.
                            savingsText = (int) Float.parseFloat(NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getApproxSaving());

                            String priceLabel = "";
                            // The currency label is picked by the user's app id: 4 and 5 each get
                            // their own string, and any other id gets txv_qatar_riyal.
                            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
                                priceLabel = getResources().getString(R.string.txv_kuwait_denar);
                            } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                                priceLabel = getResources().getString(R.string.txv_oman_denar);
                            } else {
                                priceLabel = getResources().getString(R.string.txv_qatar_riyal);
                            }
                            priceLabel = priceLabel + " " + savingsText;


                            // A null percentage saving becomes 0; otherwise it is truncated the
                            // same way, so 35.6 is stored as the text 35.
                            if (NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getPercentage_saving() != null) {
                                savingsTextPerc = (int) Float.parseFloat(String.valueOf(NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getPercentage_saving()));
                            } else {
                                savingsTextPerc = (int) Float.parseFloat("00.00");
                            }

                            mgnApproxSavingPercentage = "";
                            mgnApproxSavingPercentage = mgnApproxSavingPercentage + "" + savingsTextPerc;


                            offerImagePath = "";
                            // A null offer image is stored as an empty string.
                            if (NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getImage() != null) {
                                offerImagePath = NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getImage();
                            }

                            lstParentOutletsChild.add(new DModelMerchintList.Child(NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getId(), offerImagePath
                                    , NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getTitle(), NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getDescription(),
                                    festivalName, "", "", isfestivalOffer, NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getValidFor(),
                                    priceLabel, NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getCategory_ids(), NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getOutlet_name(),
                                    isFavorite, isRedeemeble, NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getRenew(),
                                    NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getRenewDate(), NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getEndDatetime(),
                                    NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).isCanSendGift(), NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getOffers().get(j).getDiscount_type(), mgnApproxSavingPercentage));
                        }
                    }

                    // Negative distances are stored as 0; others are truncated to whole units, for
                    // example 2.9 becomes 2.
                    distance = 0;
                    if (NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getDistance() >= 0) {
                        distance = (int) NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getDistance();
                    }

                    outletsMerchintLogoUrl = "";
                    if (NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getImage() != null) {
                        outletsMerchintLogoUrl = NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getImage();
                    }

                    // Rows are flagged as location sorted for any sort value other than
                    // alphabetically.
                    boolean isLocation = strSortBy.equalsIgnoreCase("alphabetically") ? false : true;


                    lstParentOutlets.add(new DModelMerchintList(NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getId(),
                            NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getName(),
                            NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getAddress(), NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getTimings(), NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getDescription(),
                            distance, isLocation, Cfestival, Gfestival, outletsMerchintLogoUrl,
                            NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getLogo(), NearbyOutlets_Webhit_Get_getOutletsNew.responseObject.getData().get(i).getPhone(), lstParentOutletsChild));


                }
            }

            // TRANSCRIPT_MODE_DISABLED undoes the NORMAL mode set when paging began, so new rows
            // no longer pull the list to the bottom.
            lsvOutlets.setVisibility(View.VISIBLE);
            txvNotFound.setVisibility(View.GONE);
            lsvOutlets.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            // Later pages remove the footer and redraw the shared list; the first non-empty page
            // creates the adapter over lstParentOutlets.
            if (expandableMerchintListAdapter != null) {
                lsvOutlets.removeFooterView(lsvFooterView);
                expandableMerchintListAdapter.notifyDataSetChanged();
            } else {
                expandableMerchintListAdapter = new ExpandableMerchintListAdapter(getContext(), this, lstParentOutlets);
                lsvOutlets.setAdapter(expandableMerchintListAdapter);
            }


        } else {
            // An empty or missing payload removes the footer; only on page 1 does it switch to the
            // not-found text, so earlier pages stay visible otherwise.
            lsvOutlets.removeFooterView(lsvFooterView);
            if (page == 1) {
                lsvOutlets.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Clears the favourite flag in place and redraws; unlike the add path it sends no analytics
     * and leaves the badges untouched.
     */
    private void updateRemoveFromFav(int groupPosition, int childPosition, int offerId) {
        lstParentOutlets.get(groupPosition).getChild().get(childPosition).setFavorite(false);
        expandableMerchintListAdapter.notifyDataSetChanged();
    }

    /**
     * Forwards to MainActivity only while the fragment is attached, so a late call does nothing.
     */
    public void navToMerchantDetailFragment(Bundle args) {

        if (getActivity() != null && isAdded()) {
            ((MainActivity) getActivity()).navToMerchantDetailFragment(args);
        }
    }

    /**
     * Handles returns from the two settings screens: 93 is the app details page opened after a
     * denial without rationale, 94 the location source settings opened from the bottom sheet. Each
     * re-reads the location and resumes the request when it can.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from app settings: continues only if the permission was granted there, switching
        // the sort to location before requesting.
        if (93 == requestCode) {
            if (AppConfig.getInstance().checkPermission(getContext())) {

                GPSTracker.getInstance(getContext()).getLocation();

                lat = GPSTracker.getInstance(getContext()).getLatitude();

                lng = GPSTracker.getInstance(getContext()).getLongitude();
                if (lat != 0) {
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    strSortBy = "location";
                    requestNearbyOutlets(true, strSortBy, lat, lng);
                } else {
                    showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);

                }
            }
        } else if (94 == requestCode) {
            // Back from location settings: still off only logs; on with permission loads with the
            // current sort; on without permission asks for it next.
            if (!AppConfig.getInstance().isLocationEnabled(getContext())) {
                Log.d("onActivityResult", "onActivityResult: " + requestCode);
            } else if (AppConfig.getInstance().checkPermission(getContext())) {
                GPSTracker.getInstance(getContext()).getLocation();
                lat = GPSTracker.getInstance(getContext()).getLatitude();
                lng = GPSTracker.getInstance(getContext()).getLongitude();
                CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                if (lat != 0) {
                    requestNearbyOutlets(true, strSortBy, lat, lng);
                } else {
                    showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);

                }
            } else {
                requestPermission();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup order: initialize fills the state, bindViews finds the views, then the nav bar and
        // list listeners are attached; the first load starts here only if the visible hint came
        // earlier.
        View view = inflater.inflate(R.layout.fragment_nearby_outlets_outlet, null);

        initialize();
        bindViews(view);
        // The host is cast to INavBarUpdateListener; any failure, including a host that does not
        // implement it, is caught and printed, leaving the nav bar unchanged.
        try {
            navBarUpdateListener = (INavBarUpdateListener) getActivity();
            navBarUpdateListener.setToolBarVisibility(View.GONE);
            navBarUpdateListener.setNavBarTitle(getContext().getString(R.string.frg_nearby_outlets));
            navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
            navBarUpdateListener.setEditBtnVisibility(View.GONE);
            navBarUpdateListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        lsvOutlets.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when the last visible flat position minus the expanded child
                // rows is the last group. For example, 10 outlets with one expanded group of 3
                // offers: position 12 minus offset 3 gives 9, equal to groupCount minus 1, so page
                // goes from 1 to 2.
                if (shouldGetMoreOffers && !isAlreadyfetchingOffers && expandableMerchintListAdapter != null && (lsvOutlets.getLastVisiblePosition() - listSizeOffset) == expandableMerchintListAdapter.getGroupCount() - 1) {
                    page++;
                    // The footer shows loading; NORMAL transcript mode lets the list follow it to
                    // the bottom until updateNearbyOutletsList turns it off.
                    lsvOutlets.addFooterView(lsvFooterView);
                    expandableMerchintListAdapter.notifyDataSetChanged();
                    lsvOutlets.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    Log.d("LOG_UP", "onScrollStateChanged: page count " + page);
                    // Paging requests skip the blocking loader and reuse the stored coordinates
                    // and sort.
                    requestNearbyOutlets(false, strSortBy, lat, lng);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Expanding an outlet with offers adds its child count to listSizeOffset, reports it to
        // analytics and records the outlet in AppConfig's recently viewed list.
        lsvOutlets.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                if (lstParentOutlets != null && lstParentOutlets.size() > 0) {
                    if (lstParentOutlets.get(groupPosition).getChild() != null && lstParentOutlets.get(groupPosition).getChild().size() > 0) {
                        CleverTapHelperUtility.getInstance().ctSeeOffersUnderOutlet(lstParentOutlets.get(groupPosition).getId(), lstParentOutlets.get(groupPosition).getMerchantName());
                        listSizeOffset = listSizeOffset + lstParentOutlets.get(groupPosition).getChild().size();
                        String outletId = lstParentOutlets.get(groupPosition).getId();
                        String imagePath = lstParentOutlets.get(groupPosition).getMerchantsLogoUrl();
                        String address = lstParentOutlets.get(groupPosition).getMerchantAddress();
                        String merchantName = lstParentOutlets.get(groupPosition).getMerchantName();
                        AppConfig.getInstance().updateRecentViewed(new DModel_Outlet(outletId, imagePath, address, merchantName));
                    }
                }
            }
        });

        // Collapsing subtracts the same child count, keeping listSizeOffset equal to the child
        // rows currently on screen.
        lsvOutlets.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                if (lstParentOutlets != null && lstParentOutlets.size() > 0) {
                    if (lstParentOutlets.get(groupPosition).getChild() != null && lstParentOutlets.get(groupPosition).getChild().size() > 0) {
                        listSizeOffset = listSizeOffset - lstParentOutlets.get(groupPosition).getChild().size();
                    }
                }
            }
        });
        // If setUserVisibleHint(true) ran before the view existed, the first load starts here
        // instead.
        if (isThisFragmentVisible) {
            updateInitialValues();
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null && isAdded()) {
            try {
                navBarUpdateListener.setToolBarVisibility(View.GONE);
                navBarUpdateListener.setNavBarTitle(getContext().getString(R.string.frg_nearby_outlets));
                navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
                navBarUpdateListener.setEditBtnVisibility(View.GONE);
                navBarUpdateListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the result of the location permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, which the platform delivers when the request is
                // interrupted, is ignored.
                if (grantResults.length == 0) {
                    break;
                }
                // Granted: reads a position and loads by location, or shows the GPS alert when the
                // latitude is still 0.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("aserwqer", "onRequestPermissionsResult: " + requestCode);
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    if (lat != 0) {
                        strSortBy = "location";
                        requestNearbyOutlets(true, strSortBy, lat, lng);
                    } else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                    }
                } else {
                    // denied
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Log.d("aserwqer", "onRequestPermissionsResult----: " + requestCode);

                        // Reached when shouldShowRequestPermissionRationale is false after a
                        // denial, which the platform reports once the user chose not to be asked
                        // again; the app's settings page then opens with code 93 only while
                        // isNeverAskActive is false.
                        if (!AppConfig.getInstance().mUser.isNeverAskActive) {
                            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:com.telsarel.TelsaRel")), 93);
                        } else {
                            AppConfig.getInstance().mUser.setNeverAskActive(true);
                        }
                    }

                    // Every denial also switches the parent pager to page index 1 and shows the
                    // empty state, as the Not now button does.
                    Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("NearbyOutletsPagerFragment");
                    if (f != null && f instanceof NearbyOutletsPagerFragment) {
                        NearbyOutletsPagerFragment nearbyOutletsPagerFragment = (NearbyOutletsPagerFragment) f;
                        nearbyOutletsPagerFragment.setCurrentPage(1);
                    }

                    lsvOutlets.setVisibility(View.GONE);
                    txvNotFound.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_REQUEST_CODE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isThisFragmentVisible = isVisibleToUser;

            if (isResumed()) {
                updateInitialValues();
            }
        }

    }

    /**
     * Updates the local row state only, with no web request, taking the add or remove path by
     * isFav.
     */
    public void updateFlagsFav(int groupPosition, int childPosition, int offerId, boolean isFav) {
        if (isFav) {
            updateAddedToFav(groupPosition, childPosition, offerId);
        } else {
            updateRemoveFromFav(groupPosition, childPosition, offerId);
        }
    }

    /**
     * Starts the first load only while the list is empty, so repeated visibility changes neither
     * reload nor duplicate rows; the current sort goes to analytics as location or Alphabetical.
     */
    public void updateInitialValues() {
        if (lstParentOutlets != null && lstParentOutlets.size() == 0) {
            if (strSortBy.equalsIgnoreCase("location")) {
                CleverTapHelperUtility.getInstance().ctSortOutletList("location");
            } else {
                CleverTapHelperUtility.getInstance().ctSortOutletList("Alphabetical");
            }
            performLocationSortClick(true);
        }
    }

    /**
     * Public entry for favourite toggling: true posts an add request and false a delete, each
     * patching the row on success.
     */
    public void requestAddToFav(final int groupPosition, final int childPosition, final int offerId, final boolean isFav) {
        if (isFav) {
            requestAddToFav(groupPosition, childPosition, offerId);
        } else {
            requestRemoveFromFav(groupPosition, childPosition, offerId);
        }
    }


}
