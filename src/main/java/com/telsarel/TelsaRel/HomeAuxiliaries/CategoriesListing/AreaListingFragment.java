/*
 * Shows one area's outlets as an expandable list, with each outlet a group and its active offers
 * as children, loaded page by page from a web service. The first load runs through
 * updateInitialValues and performLocationSortClick into requestAreaOutlets, whose callback makes
 * updateAreaOutletList read the web call class's static responseObject and append groups to
 * lstCategoryOutlets. Scrolling to the last group asks for the next page. Search text goes through
 * validateSearch to a tag request, and tapping a tag reloads outlets filtered by it. The request
 * methods share the page, listSizeOffset, shouldGetMoreOffers and isAlreadyfetchingOffers fields,
 * so a new request is blocked while one is running.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.SearchOffers_Webhit_Get_getOffersSearchTags;
import com.telsarel.TelsaRel.HomeAuxiliaries.SearchOffersAdapter;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getOutletByArea;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.GPSTracker;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

/**
 * The first load has two entry points: onCreateView, when the fragment was already marked visible,
 * and setUserVisibleHint, when the view exists and the fragment is resumed. Both go through
 * updateInitialValues.
 */
public class AreaListingFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the tab position, next to the "catSortBy" key
     * that initialize reads back.
     */
    private static final String KEY_POSITION = "position";
    /**
     * Taken from the host activity in onCreateView and used again in onHiddenChanged. It stays
     * null if the cast there fails.
     */
    INavBarUpdateListener navBarUpdateListener;
    /**
     * Compared case-insensitively against "location" and "alphabetically". It picks the branch in
     * performLocationSortClick and sets whether outlet distance is shown.
     */
    private String strSortBy;
    /**
     * Loading footer. The scroll listener adds it when it asks for a page, and it is removed when
     * that page arrives or paging ends. It is inflated without a parent so it can be added and
     * removed again.
     */
    private View lsvFooterView;
    private TextView txvNotFound;
    private ExpandableListView lsvOutlets;
    /**
     * Backing list of the adapter, built up across pages. Clearing it and dropping the adapter is
     * how a new search starts over.
     */
    private ArrayList<DModelMerchintList> lstCategoryOutlets;
    /**
     * Built fresh for each outlet in updateAreaOutletList and handed to that outlet's group, so
     * the field only keeps the last one built.
     */
    private ArrayList<DModelMerchintList.Child> lstCategoryOutletsChild;
    /**
     * Tags shown in the autocomplete list. SearchOffersAdapter holds this same list, so refilling
     * it and calling notifyDataSetChanged updates the view.
     */
    private ArrayList<String> lstSearchoffers;
    /**
     * listSizeOffset counts the child rows of the groups now expanded, so the scroll listener can
     * turn a flat list position back into a group index. page is 1-based and goes up by one for
     * each page the scroll listener asks for.
     */
    private int listSizeOffset, page;
    /**
     * Last GPS fix. A latitude of exactly 0 is taken as no fix, and the GPS alert is shown instead
     * of a request.
     */
    private double lat, lng;
    /**
     * shouldGetMoreOffers goes false once a page holds fewer than 20 outlets or the server answers
     * "404". isAlreadyfetchingOffers is true while an outlet or tag request is running, and it
     * blocks paging and performLocationSortClick meanwhile.
     */
    private boolean shouldGetMoreOffers, isAlreadyfetchingOffers;
    /**
     * Area id sent with every outlet request. It is read once in initialize from AppConfig's
     * category sorting.
     */
    private int intAreaId;
    /**
     * searchTags is the selected tag sent with every outlet request and is reset by initialize and
     * updateOutletLst. currentSearchText is the typed text, used to drop tag responses for older
     * input.
     */
    private String searchTags, currentSearchText;
    private ListView lsvSearchOffers;
    private SearchOffersAdapter searchOffersAdapter;

    /**
     * One loader shared by the blocking requests. Each callback stops it, including paging
     * requests that never started it.
     */
    ProgressDilogue progressDialog;
    /**
     * Detail model of the offer last tapped, rebuilt on each child click.
     */
    private DModel_OfferDetail dModel_offerDetail;
    private ExpandableMerchintListAdapter expandableMerchintListAdapter;
    /**
     * Set true in initialize. When it is false, performLocationSortClick only records "location"
     * as the sort and sends nothing.
     */
    private boolean shouldRequestWebHit;
    /**
     * Hub fragment captured in validateSearch. Its search bar is refreshed after every tag
     * request, whether it succeeds or fails.
     */
    private AreaListingHubFragment areaListingHubFragment;
    /**
     * Equals the literal 1 passed in requestPermission, so the permission result lands in the
     * matching case of onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Only ever set to true, in setUserVisibleHint. It lets onCreateView start the first load when
     * visibility came before the view.
     */
    private boolean isThisFragmentVisible;


    /**
     * Looks up the three views and builds the footer. The child click listener reads
     * lstCategoryOutlets at click time, so it always sees the latest pages.
     */
    private void bindViews(View v) {
        txvNotFound = (TextView) v.findViewById(R.id.frg_category_outlets_txv_nt_found);
        lsvOutlets = (ExpandableListView) v.findViewById(R.id.frg_category_outlets_lsv);
        lsvSearchOffers = (ListView) v.findViewById(R.id.frg_category_outlets_lsv_autocomplte);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lsvFooterView = inflater.inflate(R.layout.lsv_footer, null, false);
        lsvOutlets.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // i is the group (outlet) index and i1 the child (offer) index. Groups without
                // children open nothing.
                if (lstCategoryOutlets.get(i).getChild() != null && lstCategoryOutlets.get(i).getChild().size() > 0) {
                    // The offer's product id, parsed to int, becomes the first argument of
                    // DModel_OfferDetail. An id that is not numeric throws NumberFormatException
                    // here.
                    int fav_flag = Integer.parseInt(lstCategoryOutlets.get(i).getChild().get(i1).getProductId());
                    String desc = lstCategoryOutlets.get(i).getChild().get(i1).getApproxSavings();
                    String merchantName = lstCategoryOutlets.get(i).getMerchantName();
                    String merchantAddress = lstCategoryOutlets.get(i).getMerchantAddress();
                    // Group and child positions are stored with the source list name. The public
                    // updateFlagsFav and requestAddToFav take the same position pair.
                    dModel_offerDetail = new DModel_OfferDetail(fav_flag, i, i1, "lstCategoryOutlets", desc, lstCategoryOutlets.get(i).getChild().get(i1).getName(),
                            lstCategoryOutlets.get(i).getChild().get(i1).getDescription(),
                            lstCategoryOutlets.get(i).getChild().get(i1).getCategoryId(), lstCategoryOutlets.get(i).getMerchantName(), merchantAddress,
                            lstCategoryOutlets.get(i).getId(), lstCategoryOutlets.get(i).getMerchantsLogoUrl(), lstCategoryOutlets.get(i).getChild().get(i1).getDetailNExclusions(),
                            lstCategoryOutlets.get(i).getChild().get(i1).isFavorite(),
                            lstCategoryOutlets.get(i).getChild().get(i1).isCanRedeem(),lstCategoryOutlets.get(i).getChild().get(i1).getExpiryDate(),
                            lstCategoryOutlets.get(i).getChild().get(i1).isCanSendGift(),lstCategoryOutlets.get(i).getChild().get(i1).getDiscountType(),
                            lstCategoryOutlets.get(i).getChild().get(i1).getApproxSavingPercentage());
                    showOfferDetailAlertDialog(dModel_offerDetail, true, null);
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
    }


    /**
     * Runs on every onCreateView, so a rebuilt view starts at page 1 with empty lists and paging
     * enabled. The sort comes from the "catSortBy" argument when arguments exist, and from
     * AppConfig otherwise.
     */
    private void initialize() {
        page = 1;
        listSizeOffset = 0;
        searchTags = "";
        shouldGetMoreOffers = true;
        isAlreadyfetchingOffers = false;
        shouldRequestWebHit = true;
        progressDialog = new ProgressDilogue();
        lstSearchoffers = new ArrayList<>();
        lstCategoryOutlets = new ArrayList<>();
        lstCategoryOutletsChild = new ArrayList<>();
        dModel_offerDetail = new DModel_OfferDetail();
        intAreaId = AppConfig.getInstance().mcategorySorting.getCategoryId();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            strSortBy = mBundle.getString("catSortBy");
        } else {
            strSortBy = AppConfig.getInstance().mcategorySorting.getSortBy();
        }

    }


    /**
     * Builds the fragment with its position and sort order stored in the argument bundle.
     * initialize reads "catSortBy" back when the view is created.
     */
    public static AreaListingFragment newInstance(int position, String sortBy) {
        AreaListingFragment fragment = new AreaListingFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putString("catSortBy", sortBy);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Starts a fresh load from page 1. With "location" sort and both location services and
     * permission available, it reads a fix and requests outlets near it. Without them, it shows a
     * bottom sheet asking for access. Any other sort becomes "alphabetically". Nothing happens
     * while a request is already running.
     */
    private void performLocationSortClick() {
        if (shouldRequestWebHit) {
            if (!isAlreadyfetchingOffers) {
                if (strSortBy.equalsIgnoreCase("location")) {
                    shouldGetMoreOffers = true;
                    listSizeOffset = 0;
                    page = 1;
                    // Both checks must pass. If either location services or the permission is
                    // missing, the bottom sheet flow below runs.
                    if (AppConfig.isLocationEnabled(getActivity()) && AppConfig.getInstance().checkPermission(getActivity())) {
                        GPSTracker.getInstance(getContext()).getLocation();
                        lat = GPSTracker.getInstance(getContext()).getLatitude();
                        lng = GPSTracker.getInstance(getContext()).getLongitude();
                        // A zero latitude is taken as no GPS fix, so the user is asked to enable
                        // GPS rather than sending coordinates of 0.
                        if (lat != 0) {
                            requestAreaOutlets(page, intAreaId, strSortBy, false, true, searchTags, lat, lng);
                        } else {
                            showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                        }
                    } else {
                        // "Not now" moves the hub back to page 1 and shows the not-found text.
                        // "Allow" either asks for the permission or opens location settings with
                        // request code 94, which onActivityResult handles.
                        showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                            @Override
                            public void callConfirmationDialogNegative() {
                                // Fetches the hub by its tag. The instanceof test also rules out
                                // null before the cast.
                                if (getActivity().getSupportFragmentManager()
                                        .findFragmentByTag("AreaListingHubFragment") != null
                                        && getActivity().getSupportFragmentManager()
                                        .findFragmentByTag("AreaListingHubFragment")
                                        instanceof AreaListingHubFragment) {
                                    AreaListingHubFragment fragment = (AreaListingHubFragment) getActivity().
                                            getSupportFragmentManager().
                                            findFragmentByTag("AreaListingHubFragment");

                                    if (fragment != null) {
                                        fragment.setCurrentPage(1);

                                    }
                                }
                                lsvOutlets.setVisibility(View.GONE);
                                txvNotFound.setVisibility(View.VISIBLE);
                            }

                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void callConfirmationDialogPositive() {
                                // The permission is asked for only when location services are on.
                                // Otherwise the settings screen comes first, and onActivityResult
                                // code 94 asks for the permission on return.
                                if (AppConfig.getInstance().isLocationEnabled(getContext())) {
                                    requestPermission();
                                } else {
                                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 94);
                                }
                            }
                        });
                    }
                } else {
                    // A fix is still read and sent with the alphabetical request, and distance is
                    // hidden for this sort in updateAreaOutletList.
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    shouldGetMoreOffers = true;
                    page = 1;
                    listSizeOffset = 0;
                    // Writing the field as well keeps later page requests from the scroll listener
                    // on the same sort as page 1.
                    strSortBy = "alphabetically";
                    requestAreaOutlets(1, intAreaId, "alphabetically", false, true, searchTags, lat, lng);

                }
            }
        } else {
            // No request is sent. Only the sort is set, so a later call with shouldRequestWebHit
            // true would take the location branch.
            strSortBy = "location";
        }
    }


    /**
     * Shows the blocking loader, sends the add-favourite request, and on success marks the row in
     * place through updateAddedToFav. The group and child positions must still point at the same
     * row when the response arrives.
     */
    private void requestAddToFav(int groupPosition, int childPosition, int productId) {
        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        OfferDetail_Webhit_POST_addFavouriteOffer offerDetail_webhit_post_addFavouriteOffer = new OfferDetail_Webhit_POST_addFavouriteOffer();
        offerDetail_webhit_post_addFavouriteOffer.requestAddToFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String errorMessage) {
                progressDialog.stopiOSLoader();
                if (isSuccess) {
                    updateAddedToFav(groupPosition, childPosition, productId);
                } else {
                    showAlertDialog(null, errorMessage, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                // The dialog text comes from AppConfig, built from the exception's message.
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, productId);
    }


    /**
     * The callback receives no data. On success, updateAreaOutletList reads the static
     * responseObject that the web call class fills in. isAlreadyfetchingOffers is set before the
     * call and cleared in both callbacks. shouldShowProgress is false for paging, where the footer
     * acts as the indicator.
     */
    private void requestAreaOutlets(int page, int area, String sortBy, boolean isSearch, boolean shouldShowProgress, String searchText, double lat, double lng) {
        if (shouldShowProgress) {
            progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        }
        isAlreadyfetchingOffers = true;
        Home_Webhit_Get_getOutletByArea home_webhit_get_getOutletByArea = new Home_Webhit_Get_getOutletByArea();
        home_webhit_get_getOutletByArea.requestAreaOutlets(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String errorMessage) {
                progressDialog.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                if (isSuccess) {
                    // A search replaces the list instead of appending to it. Dropping the adapter
                    // makes updateAreaOutletList create and set a new one.
                    if (isSearch) {
                        lstCategoryOutlets.clear();
                        expandableMerchintListAdapter = null;
                    }
                    updateAreaOutletList();
                } else {
                    // "404" means there is nothing more to load. On the first page the not-found
                    // text is shown. On later pages the footer is removed and the rows already
                    // loaded stay.
                    if (errorMessage.equalsIgnoreCase("404")) {
                        shouldGetMoreOffers = false;
                        if (lstCategoryOutlets.size() == 0) {
                            lsvOutlets.setVisibility(View.GONE);
                            lsvSearchOffers.setVisibility(View.GONE);
                            txvNotFound.setVisibility(View.VISIBLE);
                        } else {
                            lsvOutlets.removeFooterView(lsvFooterView);
                            shouldGetMoreOffers = false;
                            expandableMerchintListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any other error hides both lists and shows the server message, even when
                        // earlier pages had loaded.
                        lsvOutlets.setVisibility(View.GONE);
                        lsvSearchOffers.setVisibility(View.GONE);
                        txvNotFound.setVisibility(View.VISIBLE);
                        showAlertDialog(null, errorMessage, null, null, false, true, null);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                // Unlike "404", a network exception leaves paging enabled, so a later scroll can
                // ask again.
                shouldGetMoreOffers = true;
                lsvOutlets.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, page, area, sortBy, searchText, lat, lng);
    }


    /**
     * Clears the tags and drops the adapter before the call, so updateListAutoComplte builds a new
     * adapter. Setting isAlreadyfetchingOffers also holds off outlet paging until the tags arrive.
     * The request asks for page pageNo of tags for searchText.
     */
    private void requestNewOffersAutoComplte(int pageNo, String searchText) {
        lstSearchoffers.clear();
        searchOffersAdapter = null;
        isAlreadyfetchingOffers = true;
        SearchOffers_Webhit_Get_getOffersSearchTags webhit = new SearchOffers_Webhit_Get_getOffersSearchTags();
        webhit.requestSearchOffers(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String errorMessage) {
                if (areaListingHubFragment != null) {
                    areaListingHubFragment.updateSearchBar();
                }
                isAlreadyfetchingOffers = false;
                if (isSuccess) {
                    updateListAutoComplte();
                } else {
                    // "404" and "500" also turn paging off. Any other error shows the same views
                    // but leaves the paging flag unchanged.
                    if (errorMessage.equalsIgnoreCase("404") || errorMessage.equalsIgnoreCase("500")) {
                        shouldGetMoreOffers = false;
                        lsvOutlets.setVisibility(View.GONE);
                        lsvSearchOffers.setVisibility(View.GONE);
                        txvNotFound.setVisibility(View.VISIBLE);
                    } else {
                        lsvOutlets.setVisibility(View.GONE);
                        lsvSearchOffers.setVisibility(View.GONE);
                        txvNotFound.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                if (areaListingHubFragment != null) {
                    areaListingHubFragment.updateSearchBar();
                }
                lsvSearchOffers.setVisibility(View.GONE);
                isAlreadyfetchingOffers = false;
                lsvOutlets.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
            }
        }, pageNo, searchText, 0);
    }


    /**
     * Mirror of the add request. It sends the delete-favourite call and on success clears the flag
     * on the same row through updateRemoveFromFav.
     */
    private void requestRemoveFromFav(int groupPosition, int childPosition, int productId) {
        progressDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer offerDetail_webhit_post_deleteMyFavouriteOffer = new FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer();
        offerDetail_webhit_post_deleteMyFavouriteOffer.requestRemoveFromFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String errorMessage) {
                progressDialog.stopiOSLoader();
                if (isSuccess) {
                    updateRemoveFromFav(groupPosition, childPosition, productId);
                } else {
                    showAlertDialog(null, errorMessage, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDialog.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, productId);
    }


    /**
     * Does nothing while the fragment has no activity, because web callbacks can arrive after it
     * is detached. Cancelability is applied after show.
     */
    private void showAlertDialog(String heading, String message, String okCancelBtnLabel,
                                 String donePositiveBtnLabel, boolean isSingleActionBtn, boolean touchOutsideDismiss,
                                 CustomAlertConfirmationInterface confirmDialogInterface) {
        if (getActivity() != null) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), heading, message, okCancelBtnLabel, donePositiveBtnLabel,
                    isSingleActionBtn, confirmDialogInterface);
            alertDialog.show();
            alertDialog.setCancelable(touchOutsideDismiss);
        }
    }

    /**
     * Bottom sheet for the location request. It uses location_permission_layout as its top view,
     * with "allow" as the positive label and "not now" as the negative label.
     */
    private void showContextualAlertDialog(boolean touchOutsideDismiss, CustomAlertConfirmationInterface confirmDialogInterface) {
        RelativeLayout mTopView = (RelativeLayout) getLayoutInflater().inflate(R.layout.location_permission_layout, null);
        CustomBottomSheetDialog customBottomSheetDialog = new CustomBottomSheetDialog(getActivity(), getContext().getResources().getString(R.string.button_text_allow),
                getContext().getResources().getString(R.string.btn_not_now), true, confirmDialogInterface, mTopView);
        customBottomSheetDialog.show();
        customBottomSheetDialog.setCancelable(touchOutsideDismiss);

    }


    /**
     * The dialog receives this fragment along with the offer model and the optional confirmation
     * callback.
     */
    private void showOfferDetailAlertDialog(DModel_OfferDetail dModel_offerDetail, boolean touchOutsideDismiss, CustomAlertConfirmationInterface confirmDialogInterface) {
        OfferDetailAlertDialog alertDialog = new OfferDetailAlertDialog(getContext(), this, dModel_offerDetail, confirmDialogInterface);
        alertDialog.show();
        alertDialog.setCancelable(touchOutsideDismiss);
    }


    /**
     * Marks the offer as favourite in the backing list and refreshes the adapter. It then records
     * an analytics event with the outlet and offer ids, passes 1 to the badge favourite count, and
     * saves the user data. An adapter must already exist, which holds once any row is shown.
     */
    private void updateAddedToFav(int groupPosition, int childPosition, int productId) {
        lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).setFavorite(true);
        expandableMerchintListAdapter.notifyDataSetChanged();
        //ClevertapFavourite model insertion on success
        CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(lstCategoryOutlets.get(groupPosition).getId(), lstCategoryOutlets.get(groupPosition).getMerchantName(),
                lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getProductId()
                , lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getName());
        AppConfig.getInstance().mUserBadges.setFavoriteCount(1);
        AppConfig.getInstance().saveUserData();
    }


    /**
     * Each outlet with a non-empty offer list becomes a group, and only offers whose active value
     * is "1" become its children. An outlet whose offers are all inactive is still added, with an
     * empty child list. An outlet with no offers is skipped. A page of fewer than 20 outlets is
     * taken as the last page.
     */
    private void updateAreaOutletList() {
        if (Home_Webhit_Get_getOutletByArea.responseObject != null && Home_Webhit_Get_getOutletByArea.responseObject.getData() != null && Home_Webhit_Get_getOutletByArea.responseObject.getData().size() > 0) {
            if (Home_Webhit_Get_getOutletByArea.responseObject.getData().size() < 20) {
                shouldGetMoreOffers = false;
            }
            for (int i = 0; i < Home_Webhit_Get_getOutletByArea.responseObject.getData().size(); i++) {
                if (Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers() != null &&
                        Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().size() > 0) {
                    lstCategoryOutletsChild = new ArrayList<>();
                    // Outlet-level special flag and type. The flag becomes "1" if any active offer
                    // has special "1", and the type is the first non-empty special type among
                    // those offers.
                    String offersasper10kFlag = "0";
                    String offersasper10kType = "";
                    for (int j = 0; j < Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().size(); j++) {
                        if (Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getActive().equalsIgnoreCase("1")) {
                            String special;
                            String specialType;
                            if (Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getSpecial() != null
                                    && Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getSpecial().length() > 0) {
                                special = Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getSpecial();
                                if(special.equalsIgnoreCase("1")){
                                    offersasper10kFlag = "1";
                                }
                                // A child keeps its special type only when special is "1".
                                // Otherwise the type is blank even if the server sent one.
                                if (special.equalsIgnoreCase("1")
                                        && Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getSpecialType() != null
                                        && Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getSpecialType().length() > 0) {
                                    specialType = Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getSpecialType();
                                    Log.d("updateCategoryOutletLst", "Cfestival : " + specialType);
                                    // the first special type found becomes the outlet's special type
                                    if(offersasper10kType.length() == 0){
                                        Log.d("updateCategoryOutletLst", "Gfestival : " + specialType);
                                        offersasper10kType = specialType;
                                    }
                                } else {
                                    specialType = "";
                                }
                            } else {
                                special = "0";
                                specialType = "";
                            }

                            boolean isfavourite = Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getIsfavourite();
                            boolean isRedeeme = Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getIsRedeeme();
                            // The approximate saving is parsed as a float and truncated, so
                            // "12.75" gives 12. A null or non-numeric value throws here.
                            int approxsaving = (int) Float.parseFloat(Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getApproxSaving());
                            String st = "";
                            // The percentage is truncated the same way: 33.6 becomes "33", and a
                            // null percentage falls back to "00.00", which gives "0".
                            st += (int) Float.parseFloat(Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getPercentage_saving() != null
                                    ? String.valueOf(Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getPercentage_saving()) : "00.00");
                            String approxsavingString = "";
                            // The currency label depends on the app id: "4" uses the Kuwait string
                            // and "5" the Oman string, and any other id uses the Qatar string. For
                            // example, app id "5" with a saving of 12 gives the Oman label, a
                            // space, then 12.
                            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
                                approxsavingString = getResources().getString(R.string.txv_kuwait_denar) + " " + approxsaving;
                            } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                                approxsavingString = getResources().getString(R.string.txv_oman_denar) + " " + approxsaving;
                            } else {
                                approxsavingString = getResources().getString(R.string.txv_qatar_riyal) + " " + approxsaving;
                            }
                            lstCategoryOutletsChild.add(new DModelMerchintList.Child(Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getId(),
                                    Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getImage() != null ?
                                            Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getImage() : "",
                                    Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getTitle(),
                                    Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getDescription(),
                                    specialType, "", "", special, Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getValidFor()
                                    , approxsavingString,
                                    Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getCategory_ids(),
                                    Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getOutlet_name(),
                                    isfavourite, isRedeeme,Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getRenew(),
                                    Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getRenewDate(),
                                    Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getEndDatetime(),
                                    Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).isCanSendGift(),
                                    Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getOffers().get(j).getDiscount_type(),
                                    st));
                        }
                    }
                    //distance
                    int distanceVal1 = 0;
                    // A negative distance is kept as 0. Other distances are truncated to whole
                    // units, so 3.9 becomes 3.
                    if (Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getDistance() >= 0) {
                        distanceVal1 = (int) Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getDistance();
                    }
                    String outletLogo = "";
                    if (Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getImage() != null) {
                        outletLogo = Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getImage();
                    }
                    // Distance is shown for every sort except "alphabetically".
                    boolean showDistance = !strSortBy.equalsIgnoreCase("alphabetically") ? true : false;
                    lstCategoryOutlets.add(new DModelMerchintList(Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getId(),
                            Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getName(), Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getAddress(),
                            Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getTimings(), Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getDescription(), distanceVal1,
                            showDistance, offersasper10kFlag, offersasper10kType, outletLogo,Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getLogo(),
                            Home_Webhit_Get_getOutletByArea.responseObject.getData().get(i).getPhone(),
                            lstCategoryOutletsChild));
                }
            }
            lsvOutlets.setVisibility(View.VISIBLE);
            lsvSearchOffers.setVisibility(View.GONE);
            txvNotFound.setVisibility(View.GONE);
            // Disabled after a page is added, so the list does not jump to the bottom. The scroll
            // listener sets NORMAL only while the footer is loading.
            lsvOutlets.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
           if(lstCategoryOutlets!= null && lstCategoryOutlets.size()>0) {
              // From the second page on, the adapter already holds lstCategoryOutlets, so removing
              // the footer and notifying is enough. The first non-empty result creates and sets
              // the adapter.
              if (expandableMerchintListAdapter != null) {
                lsvOutlets.removeFooterView(lsvFooterView);
                expandableMerchintListAdapter.notifyDataSetChanged();
            } else {
                expandableMerchintListAdapter = new ExpandableMerchintListAdapter(getContext(), AreaListingFragment.this, lstCategoryOutlets);
                lsvOutlets.setAdapter(expandableMerchintListAdapter);
            }
           }
           else{
               lsvOutlets.setVisibility(View.GONE);
               lsvSearchOffers.setVisibility(View.GONE);
               txvNotFound.setVisibility(View.VISIBLE);
           }

        } else {
            // An empty response after earlier pages ends paging and keeps the loaded rows. With no
            // earlier rows, the not-found text is shown.
            if (lstCategoryOutlets.size() > 0) {
                lsvOutlets.removeFooterView(lsvFooterView);
                shouldGetMoreOffers = false;
                expandableMerchintListAdapter.notifyDataSetChanged();
            } else {
                lsvOutlets.setVisibility(View.GONE);
                lsvSearchOffers.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Fills the tag list only when the response's echoed search text matches currentSearchText,
     * ignoring case. A response for older input leaves the views as they are. No tags, or empty
     * current text, shows the not-found text.
     */
    private void updateListAutoComplte() {
        if (SearchOffers_Webhit_Get_getOffersSearchTags.responseObject != null
                && SearchOffers_Webhit_Get_getOffersSearchTags.responseObject.getData() != null
                && SearchOffers_Webhit_Get_getOffersSearchTags.responseObject.getData().getTags().size() > 0
                && currentSearchText.length() > 0) {
            if (currentSearchText.equalsIgnoreCase(SearchOffers_Webhit_Get_getOffersSearchTags.responseObject.getData().getSearch())) {
                lstSearchoffers.clear();
                for (int i = 0; i < SearchOffers_Webhit_Get_getOffersSearchTags.responseObject.getData().getTags().size(); i++) {
                    lstSearchoffers.add(SearchOffers_Webhit_Get_getOffersSearchTags.responseObject.getData().getTags().get(i));
                }

                lsvOutlets.setVisibility(View.GONE);
                lsvSearchOffers.setVisibility(View.VISIBLE);
                txvNotFound.setVisibility(View.GONE);

                if (searchOffersAdapter != null) {
                    searchOffersAdapter.notifyDataSetChanged();
                } else {
                    searchOffersAdapter = new SearchOffersAdapter(getContext(), lstSearchoffers);
                    lsvSearchOffers.setAdapter(searchOffersAdapter);
                }
            }
        } else {
            lsvOutlets.setVisibility(View.GONE);
            lsvSearchOffers.setVisibility(View.GONE);
            txvNotFound.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears the favourite flag on the same row and refreshes the list. No analytics or badge
     * update is made on removal.
     */
    private void updateRemoveFromFav(int groupPosition, int childPosition, int productId) {
        lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).setFavorite(false);
        expandableMerchintListAdapter.notifyDataSetChanged();
    }


    /**
     * Forwards to the host activity only while attached. The host is cast to MainActivity.
     */
    public void navToMerchantDetailFragment(Bundle mBundle) {
        if (getActivity() != null && isAdded()) {
            ((MainActivity) getActivity()).navToMerchantDetailFragment(mBundle);
        }
    }


    /**
     * Code 93 returns from the app details settings opened in onRequestPermissionsResult, and code
     * 94 from the location settings opened by the bottom sheet. Code 93 switches the sort to
     * "location" before requesting. Code 94 keeps the current sort and asks for the permission if
     * it is still missing. Both reuse the current page value.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (93 == requestCode) {
            if (AppConfig.getInstance().checkPermission(getContext())) {
                GPSTracker.getInstance(getContext()).getLocation();
                lat = GPSTracker.getInstance(getContext()).getLatitude();
                lng = GPSTracker.getInstance(getContext()).getLongitude();

                if (lat != 0) {
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    strSortBy = "location";
                    requestAreaOutlets(page, intAreaId, strSortBy, false, true, searchTags, lat, lng);
                } else {
                    showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                }
            }
        } else if (94 == requestCode) {
            if (AppConfig.getInstance().isLocationEnabled(getContext())) {
                if (!AppConfig.getInstance().checkPermission(getContext())) {
                    requestPermission();
                } else {
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    if (lat != 0) {
                        requestAreaOutlets(page, intAreaId, strSortBy, false, true, searchTags, lat, lng);
                    } else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                    }
                }
            } else {
                // Location services are still off after the settings screen, so the result is only
                // logged.
                Log.d("onActivityResult", "onActivityResult: " + requestCode);
            }
        }
    }


    /**
     * initialize runs before bindViews and the listeners, so the lists and flags exist before any
     * listener or updateInitialValues touches them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_outlet_parents, null);
        initialize();
        bindViews(rootView);
        // A host activity that does not implement INavBarUpdateListener throws ClassCastException
        // here. It is caught, and the nav bar is left as it was.
        try {
            navBarUpdateListener = (INavBarUpdateListener) getActivity();
            navBarUpdateListener.setToolBarVisibility(View.GONE);
            navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
            navBarUpdateListener.setEditBtnVisibility(View.GONE);
            navBarUpdateListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lsvOutlets.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Runs on any scroll state change. It asks for the next page when the last visible
                // flat position minus the expanded child rows equals the last group index.
                // Example: 20 groups, with group 3 expanded showing 4 offers, give listSizeOffset
                // 4. A last visible position of 23 gives 23 − 4 = 19 = 20 − 1, so page 2 is
                // requested.
                if (shouldGetMoreOffers && !isAlreadyfetchingOffers && expandableMerchintListAdapter != null && (
                        (lsvOutlets.getLastVisiblePosition() - listSizeOffset) ==
                                (expandableMerchintListAdapter.getGroupCount() - 1))) {
                    // page goes up before the request. The footer is added and transcript mode set
                    // to NORMAL so the loading row scrolls into view.
                    page++;
                    lsvOutlets.addFooterView(lsvFooterView);
                    expandableMerchintListAdapter.notifyDataSetChanged();
                    lsvOutlets.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    requestAreaOutlets(page, intAreaId, strSortBy, false, false, searchTags, lat, lng);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        lsvSearchOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The tapped tag becomes the filter, and paging restarts from page 1 with a
                // cleared list. isSearch true makes the success path rebuild the adapter. The
                // keyboard is closed and the suggestions hidden even when there was no tag to
                // pick.
                if (lstSearchoffers != null && lstSearchoffers.size() > 0) {
                    searchTags = lstSearchoffers.get(index);
                    page = 1;
                    listSizeOffset = 0;
                    lstCategoryOutlets.clear();
                    shouldGetMoreOffers = true;
                    CleverTapHelperUtility.getInstance().ctSearchResultSelection(currentSearchText, searchTags);
                    CleverTapHelperUtility.getInstance().ctTrendingKeywordSelection(searchTags);
                    requestAreaOutlets(page, intAreaId, strSortBy, true, true, searchTags, lat, lng);
                }
                AppConfig.getInstance().closeKeyboard(getActivity());
                lsvSearchOffers.setVisibility(View.GONE);
            }
        });

        lsvOutlets.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                if (lstCategoryOutlets != null && lstCategoryOutlets.size() > 0 && lstCategoryOutlets.get(i).getChild() != null && lstCategoryOutlets.get(i).getChild().size() > 0) {
                    //clevertap clicked on see all offers
                    CleverTapHelperUtility.getInstance().ctSeeOffersUnderOutlet(lstCategoryOutlets.get(i).getId(), lstCategoryOutlets.get(i).getMerchantName());
                    // Expanding adds the outlet's offer count to listSizeOffset and collapsing
                    // subtracts it, which keeps the paging check in step with the rows shown.
                    // Expanding also records the outlet as recently viewed and sends an analytics
                    // event.
                    listSizeOffset += lstCategoryOutlets.get(i).getChild().size();
                    DModel_Outlet dModel_outlet = new DModel_Outlet(lstCategoryOutlets.get(i).getId(), lstCategoryOutlets.get(i).getMerchantsLogoUrl()
                            , lstCategoryOutlets.get(i).getMerchantAddress(), lstCategoryOutlets.get(i).getMerchantName());
                    AppConfig.getInstance().updateRecentViewed(dModel_outlet);
                }
                Log.d("OUTLETSSSSSS", "onGroupExpand: " + listSizeOffset);
            }
        });

        lsvOutlets.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                if (lstCategoryOutlets != null && lstCategoryOutlets.size() > 0 && lstCategoryOutlets.get(i).getChild() != null && lstCategoryOutlets.get(i).getChild().size() > 0) {
                    listSizeOffset -= lstCategoryOutlets.get(i).getChild().size();
                }
                Log.d("OUTLETSSSSSS", "onGroupCollapse: " + listSizeOffset);
            }
        });
        // Covers the case where setUserVisibleHint ran before the view existed.
        // updateInitialValues then loads only if nothing is loaded yet.
        if (isThisFragmentVisible) {
            updateInitialValues();
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Each time the fragment is shown again, it reapplies the nav bar state set in onCreateView:
     * toolbar, edit button and bottom tabs hidden, back button shown. If the listener was never
     * set, the resulting NullPointerException is caught.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null && isAdded()) {
            try {
                navBarUpdateListener.setToolBarVisibility(View.GONE);
                navBarUpdateListener.setBackBtnVisibility(View.VISIBLE);
                navBarUpdateListener.setEditBtnVisibility(View.GONE);
                navBarUpdateListener.setBottomTabsVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, is ignored.
                if (grantResults.length == 0) {
                    break;
                }
                // Granted: a fix is read, and with a non-zero latitude the sort switches to
                // "location" and the current page is requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("aserwqer", "onRequestPermissionsResult: " + requestCode);
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    if (lat != 0) {
                        strSortBy = "location";
                        requestAreaOutlets(page, intAreaId, strSortBy, false, true, searchTags, lat, lng);
                    } else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                    }
                } else {
                    // Denied and no rationale to show. The app details settings open with code 93
                    // only while the user's never-ask flag is false, and onActivityResult picks up
                    // the return.
                    if (!shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Log.d("aserwqer", "onRequestPermissionsResult----: " + requestCode);
                        if (!AppConfig.getInstance().mUser.isNeverAskActive) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    android.net.Uri.parse("package:com.telsarel.TelsaRel"));
                            startActivityForResult(intent, 93);
                        } else {
                            AppConfig.getInstance().mUser.setNeverAskActive(true);
                        }

                    }
                    // Every denial, whether or not settings opened, moves the hub back to page 1
                    // and shows the not-found text.
                    if (getActivity().getSupportFragmentManager()
                            .findFragmentByTag("AreaListingHubFragment") != null
                            && getActivity().getSupportFragmentManager()
                            .findFragmentByTag("AreaListingHubFragment")
                            instanceof AreaListingHubFragment) {
                        AreaListingHubFragment fragment = (AreaListingHubFragment) getActivity().
                                getSupportFragmentManager().
                                findFragmentByTag("AreaListingHubFragment");

                        if (fragment != null) {
                            fragment.setCurrentPage(1);

                        }
                    }
                    lsvOutlets.setVisibility(View.GONE);
                    txvNotFound.setVisibility(View.VISIBLE);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Asks for fine location with code 1, the value of PERMISSION_REQUEST_CODE, so
     * onRequestPermissionsResult handles the answer.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission() {
        this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    /**
     * Only a visible hint acts. It starts the first load right away when the fragment is resumed.
     * Otherwise the flag lets onCreateView start it.
     */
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
     * Updates only the local row, with no network call. isSelected picks between marking and
     * clearing the favourite.
     */
    public void updateFlagsFav(int groupPosition, int childPosition, int productId, boolean isSelected) {
        if (isSelected) {
            updateAddedToFav(groupPosition, childPosition, productId);
        } else {
            updateRemoveFromFav(groupPosition, childPosition, productId);
        }
    }

    /**
     * Loads only while the list is empty, so becoming visible again does not reload pages already
     * shown.
     */
    public void updateInitialValues() {
        if ((lstCategoryOutlets != null && lstCategoryOutlets.size() == 0)) {
            performLocationSortClick();
        }
    }


    /**
     * Returns from search to the outlet list and clears the tag filter, so later page requests are
     * unfiltered. The rows already loaded are kept as they are.
     */
    public void updateOutletLst() {
        lsvOutlets.setVisibility(View.VISIBLE);
        lsvSearchOffers.setVisibility(View.GONE);
        searchTags = "";
        AppConfig.getInstance().closeKeyboard(getActivity());
    }


    /**
     * Stores the hub for the search-bar refresh and the current text for the stale-response check,
     * then asks for the first page of tags.
     */
    public void validateSearch(Fragment mFragment, String searchText) {
        if (mFragment instanceof AreaListingHubFragment) {
            areaListingHubFragment = (AreaListingHubFragment) mFragment;
        }
        currentSearchText = searchText;
        requestNewOffersAutoComplte(1, searchText);
    }


    /**
     * Public entry point for favourite toggles. isSelected true sends the add request and false
     * sends the remove request, each with its loader and in-place row update.
     */
    public void requestAddToFav(int groupPosition, int childPosition, int productId, boolean isSelected) {
        if (isSelected) {
            requestAddToFav(groupPosition, childPosition, productId);
        } else {
            requestRemoveFromFav(groupPosition, childPosition, productId);
        }
    }
}
