/*
 * Lists outlets and their active offers in an expandable list, loaded page by page from the
 * outlet-by-location service, in either location order (which needs location services, the fine
 * location permission and a GPS fix) or alphabetical order. Each web call reports back through an
 * IWebCallback, after which the fragment reads the static responseObject of that web-hit class and
 * rebuilds its lists. The fields page, listSizeOffset, shouldGetMoreOffers and
 * isAlreadyfetchingOffers are shared by the first-page load, scroll paging, search-tag selection
 * and the permission or settings return paths. A search box in the hub fragment feeds
 * validateSearch, which shows tag suggestions; picking one reloads the outlets filtered by that
 * tag. Favourite changes are sent to the server and then applied to the matching row in place.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.Manifest;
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
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getOutletByLocation;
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
 * Fragment paged inside LocationListingHubFragment; initialize must run before any request, since
 * it creates the lists, the loader and the paging state that every callback reads.
 */
public class LocationListingFragment extends Fragment {
    /**
     * Argument key under which newInstance stores its integer id.
     */
    private static final String KEY_POSITION = "position";
    /**
     * Footer row shown under the outlets while a next page loads; the scroll listener adds it, and
     * it is removed when a page arrives or the list ends.
     */
    private View lsvFooterView;
    private SearchOffersAdapter searchOffersAdapter;
    private LocationListingHubFragment locationListingHubFragment;
    private TextView txvNotFound;
    /**
     * searchTags holds the chosen suggestion sent with every outlet request, where "" means no
     * filter; strSortBy is the sort mode sent to the server; currentSearchText is the last text
     * passed to validateSearch.
     */
    private String searchTags, strSortBy, currentSearchText;
    private ExpandableListView lsvOutlets;
    private ExpandableMerchintListAdapter expandableMerchintListAdapter;
    private ListView lsvSearchOffers;
    /**
     * page is the 1-based page index; listSizeOffset is the number of child rows inside the groups
     * that are expanded at the moment; intLocationId is read from AppConfig's category sorting.
     */
    private int page, listSizeOffset, intLocationId;
    /**
     * isAlreadyfetchingOffers is true while a request is in flight and stops paging or a second
     * first-page load; shouldGetMoreOffers turns false once the server signals the last page.
     */
    private boolean shouldGetMoreOffers, isAlreadyfetchingOffers, shouldRequestWebHit, isThisFragmentVisible;
    /**
     * Child rows for the outlet being converted; a new list is made for each outlet, because each
     * group keeps its own reference.
     */
    private ArrayList<DModelMerchintList.Child> lstCategoryOutletsChild;
    /**
     * Group rows behind expandableMerchintListAdapter; they grow as pages are appended and are
     * cleared for a new tag search.
     */
    private ArrayList<DModelMerchintList> lstCategoryOutlets;
    private INavBarUpdateListener navBarListener;
    /**
     * Suggestion strings behind searchOffersAdapter; the same list instance is refilled in place
     * so that a notify call is enough.
     */
    private ArrayList<String> lstSearchoffers;
    /**
     * One loader shared by all requests; each request that starts it stops it in both of its
     * callbacks.
     */
    ProgressDilogue loadingDialog;
    /**
     * Offer last opened in the detail dialog.
     */
    private DModel_OfferDetail dModel_offerDetail;
    /**
     * Request code for the fine location permission, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Last coordinates read from GPSTracker; paging and tag searches reuse them instead of reading
     * GPS again.
     */
    private double lat,lng;

    /**
     * Public no-argument constructor that Android needs to recreate the fragment; arguments are
     * passed through newInstance instead.
     */
    public LocationListingFragment() {
    }

    /**
     * Finds the views and inflates the paging footer. It also wires child clicks to an offer
     * detail dialog built from the clicked group and child, read from lstCategoryOutlets at click
     * time.
     */
    private void bindViews(View rootView) {
        txvNotFound = (TextView) rootView.findViewById(R.id.frg_category_outlets_txv_nt_found);
        lsvOutlets = (ExpandableListView) rootView.findViewById(R.id.frg_category_outlets_lsv);
        lsvSearchOffers = (ListView) rootView.findViewById(R.id.frg_category_outlets_lsv_autocomplte);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it is attached later through addFooterView.
        lsvFooterView = inflater.inflate(R.layout.lsv_footer, null, false);
        lsvOutlets.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                String strApproxSaving, strTitle, strDescription, strMerchantName, strMerchantAddress, strMerchantsLogoUrl, strDetailNExclusions, mValueType, mApproxSavingPercentage;
                boolean mIsFavorite, mIsCanRedeem, mIsCanSendGift;
                int mOfferId, mCategoryId, mMerchantId;
                String mOfferExpiryDate;
                // Guards against a group that has no child list or an empty one, so the
                // get(childPosition) calls below only run when children exist.
                if (lstCategoryOutlets.get(groupPosition).getChild() != null && lstCategoryOutlets.get(groupPosition).getChild().size() > 0) {
                    // Offer and merchant ids are stored as strings and parsed here; a non-numeric
                    // value throws NumberFormatException inside the click handler.
                    mOfferId = Integer.parseInt(lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getProductId());
                    strApproxSaving = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getApproxSavings();
                    strTitle = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getName();
                    strDescription = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getDescription();
                    mCategoryId = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getCategoryId();
                    strMerchantName = lstCategoryOutlets.get(groupPosition).getMerchantName();
                    strMerchantAddress = lstCategoryOutlets.get(groupPosition).getMerchantAddress();
                    mMerchantId = Integer.parseInt(lstCategoryOutlets.get(groupPosition).getId());
                    strMerchantsLogoUrl = lstCategoryOutlets.get(groupPosition).getMerchantsLogoUrl();
                    strDetailNExclusions = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getDetailNExclusions();
                    mIsFavorite = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).isFavorite();
                    mIsCanRedeem = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).isCanRedeem();
                    mOfferExpiryDate = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getExpiryDate();
                    mIsCanSendGift = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).isCanSendGift();
                    mValueType = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getDiscountType();
                    mApproxSavingPercentage = lstCategoryOutlets.get(groupPosition).getChild().get(childPosition).getApproxSavingPercentage();
                    // Group and child positions go into the model along with the list name,
                    // matching the position arguments that updateFlagsFav and the public
                    // requestAddToFav use to find a row.
                    dModel_offerDetail = new DModel_OfferDetail(mOfferId, groupPosition, childPosition, "lstCategoryOutlets", strApproxSaving, strTitle, strDescription, mCategoryId, strMerchantName, strMerchantAddress, mMerchantId, strMerchantsLogoUrl, strDetailNExclusions, mIsFavorite, mIsCanRedeem, mOfferExpiryDate, mIsCanSendGift, mValueType, mApproxSavingPercentage);
                    showOfferDetailAlertDialog(dModel_offerDetail, true, null);
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Resets to page 1, with no tag, empty lists and paging enabled, and takes the location id
     * from AppConfig. The sort mode comes from the "catSortBy" argument when arguments exist and
     * from AppConfig's category sorting otherwise.
     */
    private void initialize() {
        page = 1;
        listSizeOffset = 0;
        searchTags = "";
        shouldGetMoreOffers = true;
        isAlreadyfetchingOffers = false;
        shouldRequestWebHit = true;
        loadingDialog = new ProgressDilogue();
        lstSearchoffers = new ArrayList<>();
        lstCategoryOutlets = new ArrayList<>();
        lstCategoryOutletsChild = new ArrayList<>();
        dModel_offerDetail = new DModel_OfferDetail();
        intLocationId = AppConfig.getInstance().mcategorySorting.getCategoryId();
        Bundle mBundle;
        mBundle = getArguments();
        if (mBundle != null) {
            strSortBy = mBundle.getString("catSortBy");
        } else {
            strSortBy = AppConfig.getInstance().mcategorySorting.getSortBy();
        }
    }

    /**
     * The second parameter is stored as the sort mode under "catSortBy", not as a display name;
     * for example newInstance(7, "location") makes initialize pick location sorting.
     */
    public static LocationListingFragment newInstance(int strCategoryId, String strCategoryName) {
        LocationListingFragment fragment = new LocationListingFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, strCategoryId);
        args.putString("catSortBy", strCategoryName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the first page for the current sort mode. When shouldRequestWebHit is false it only
     * sets the mode to "location". When a fetch is already running it does nothing, which keeps
     * two first-page loads from overlapping.
     */
    private void performLocationSortClick() {
        if (shouldRequestWebHit) {
            if (!isAlreadyfetchingOffers) {
                // Location sort resets paging to page 1 with no expanded-row offset before it
                // checks whether a location can be read.
                if (strSortBy.equalsIgnoreCase("location")) {
                    shouldGetMoreOffers = true;
                    listSizeOffset = 0;
                    page = 1;
                    // Both location services and the permission must be available; if either is
                    // missing, the user is asked through the bottom sheet below.
                    if (AppConfig.getInstance().isLocationEnabled(getActivity()) && AppConfig.getInstance().checkPermission(getActivity())) {
                        GPSTracker.getInstance(getContext()).getLocation();
                            lat = GPSTracker.getInstance(getContext()).getLatitude();
                            lng = GPSTracker.getInstance(getContext()).getLongitude();
                            // A latitude of exactly 0 is treated as no GPS fix yet, so a
                            // connection alert is shown and no request is sent.
                            if (lat != 0) {
                                requestLocationOutlets(page, intLocationId, strSortBy, false, true, searchTags,lat,lng);
                            } else {
                                showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                            }

                    } else {
                        // Bottom sheet whose positive button is Allow and whose negative button is
                        // Not now.
                        showContextualAlertDialog(true, new CustomAlertConfirmationInterface() {
                            @Override
                            public void callConfirmationDialogNegative() {
                                // Declining moves the hub's pager to page index 1 and shows the
                                // not-found text in place of the outlet list.
                                Fragment fragment2;
                                fragment2 = getActivity().getSupportFragmentManager().findFragmentByTag("LocationListingHubFragment");
                                if (fragment2 != null && fragment2 instanceof LocationListingHubFragment) {
                                    ((LocationListingHubFragment) fragment2).setCurrentPage(1);
                                }
                                lsvOutlets.setVisibility(View.GONE);
                                txvNotFound.setVisibility(View.VISIBLE);
                            }

                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void callConfirmationDialogPositive() {
                                // If location services are already on, only the permission is
                                // missing, so a runtime request is made; otherwise the location
                                // settings screen opens with request code 94, which
                                // onActivityResult handles.
                                if (AppConfig.getInstance().isLocationEnabled(getContext())) {
                                    requestPermission();
                                    return;
                                }
                                startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 94);
                            }
                        });
                    }
                } else {
                    // Any non-location mode still reads GPS so that coordinates go with the
                    // request.
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    shouldGetMoreOffers = true;
                    page = 1;
                    listSizeOffset = 0;
                    // Any mode other than "location" is normalised to "alphabetically";
                    // updateLocationOutletList later uses this value to decide whether outlets
                    // show a distance.
                    strSortBy = "alphabetically";
                    requestLocationOutlets(1, intLocationId, strSortBy, false, true, searchTags, lat, lng);
                }
            }
        } else {
            strSortBy = "location";
        }
    }

    /**
     * Shows the loader and posts the offer id as a favourite; the positions are used only to
     * update the local row once the server reports success.
     */
    private void requestAddToFav(final int intGroupPosition, final int intChildPosition, final int id) {
        loadingDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new OfferDetail_Webhit_POST_addFavouriteOffer().requestAddToFav(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                loadingDialog.stopiOSLoader();
                // Exceptions are turned into a readable network message by AppConfig before they
                // are shown.
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                loadingDialog.stopiOSLoader();
                if (isSuccess) {
                    updateAddedToFav(intGroupPosition, intChildPosition, id);
                } else {
                    showAlertDialog(null, result, null, null, false, true, null);
                }
            }
        }, id);
    }

    /**
     * Sends one outlet page request. needToIntializeBackendCall clears the list and drops the
     * adapter on success, so a fresh adapter replaces the old rows instead of rows being appended.
     * showLoader is false for scroll paging, where the footer shows progress instead.
     */
    private void requestLocationOutlets(int intPageIndex, int intCategoryId, String strSort, boolean needToIntializeBackendCall, boolean showLoader, String strSearchtTags,double lat, double lng) {
        if (showLoader) {
            loadingDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        }
        // Set before the call and cleared in both callbacks; while it is true, scroll paging and
        // performLocationSortClick do not start another request.
        isAlreadyfetchingOffers = true;
        new Home_Webhit_Get_getOutletByLocation().requestLocationOutlets(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                loadingDialog.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                // Paging is enabled again after a network failure, so a later scroll can request
                // once more.
                shouldGetMoreOffers=true;
                lsvOutlets.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                loadingDialog.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                if (isSuccess) {
                    if (needToIntializeBackendCall) {
                        lstCategoryOutlets.clear();
                        expandableMerchintListAdapter = null;
                    }
                    // The web hit leaves its parsed response in its static responseObject, which
                    // this method reads.
                    updateLocationOutletList();
                } else {
                    // The result string "404" means no more outlets. With nothing loaded, the
                    // not-found text is shown; otherwise the footer is removed and paging stops,
                    // and the rows already loaded stay.
                    if (result.equalsIgnoreCase("404")) {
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
                        // Any other failure hides both lists and shows the server's message.
                        lsvOutlets.setVisibility(View.GONE);
                        lsvSearchOffers.setVisibility(View.GONE);
                        txvNotFound.setVisibility(View.VISIBLE);
                        showAlertDialog(null, result, null, null, false, true, null);
                    }
                }
            }
        }, intPageIndex, intCategoryId, strSort, strSearchtTags,lat,lng);
    }

    /**
     * Empties the current suggestions and drops their adapter before requesting, so old
     * suggestions are not visible while the new ones load. It also sets isAlreadyfetchingOffers,
     * which blocks outlet paging until the reply arrives.
     */
    private void requestNewOffersAutoComplte(int searchType, String searchKeys) {
        lstSearchoffers.clear();
        if (searchOffersAdapter != null) {
            searchOffersAdapter.notifyDataSetChanged();
        }
        searchOffersAdapter = null;
        isAlreadyfetchingOffers = true;
        new SearchOffers_Webhit_Get_getOffersSearchTags().requestSearchOffers(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                // The hub's search bar is updated after both success and failure.
                if (locationListingHubFragment != null) {
                    locationListingHubFragment.updateSearchBar();
                }
                lsvSearchOffers.setVisibility(View.GONE);
                isAlreadyfetchingOffers = false;
                lsvOutlets.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);

            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                if (locationListingHubFragment != null) {
                    locationListingHubFragment.updateSearchBar();
                }
                isAlreadyfetchingOffers = false;
                if (isSuccess) {
                    updateListAutoComplte();
                } else {
                    // Both branches show the same not-found state; only "404" and "500" also stop
                    // paging.
                    if (result.equalsIgnoreCase("404") || result.equalsIgnoreCase("500")) {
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
        }, searchType, searchKeys, 0);
    }

    /**
     * Mirror of the add request: it posts a removal, and on success clears the local favourite
     * flag.
     */
    private void requestRemoveFromFav(final int intGroupPosition, final int intChildPosition, final int id) {
        loadingDialog.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer().requestRemoveFromFav(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                loadingDialog.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }

            @Override
            public void onWebResult(boolean isSuccess, String result) {
                loadingDialog.stopiOSLoader();
                if (isSuccess) {
                    updateRemoveFromFav(intGroupPosition, intChildPosition, id);
                } else {
                    showAlertDialog(null, result, null, null, false, true, null);
                }
            }
        }, id);
    }

    /**
     * Does nothing once the fragment has no activity, since web callbacks can arrive after it has
     * been detached; cancelability is set after show.
     */
    private void showAlertDialog(String title, String message, String positiveButtonTitle, String negativeButtonTitle, boolean showNegativeButton, boolean cancelable, final CustomAlertConfirmationInterface confiramtionInterface) {
        if (getActivity() != null) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), title, message, positiveButtonTitle, negativeButtonTitle, showNegativeButton, confiramtionInterface);
            customAlertDialog.show();
            customAlertDialog.setCancelable(cancelable);
        }
    }

    /**
     * Wraps the location permission layout in a bottom sheet whose Allow and Not now buttons call
     * the given positive and negative callbacks.
     */
    private void showContextualAlertDialog(boolean cancelable, final CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.location_permission_layout, null);
        CustomBottomSheetDialog mDailog = new CustomBottomSheetDialog(getActivity(), getContext().getResources().getString(R.string.button_text_allow), getContext().getResources().getString(R.string.btn_not_now), true, customAlertConfirmationInterface, layout);
        mDailog.show();
        mDailog.setCancelable(cancelable);
    }

    /**
     * The dialog gets this fragment along with the offer model.
     */
    private void showOfferDetailAlertDialog(final DModel_OfferDetail detail, boolean cancelable, final CustomAlertConfirmationInterface confiramtionInterface) {
        OfferDetailAlertDialog offerDetailAlertDialog = new OfferDetailAlertDialog(getContext(), LocationListingFragment.this, detail, confiramtionInterface);
        offerDetailAlertDialog.show();
        offerDetailAlertDialog.setCancelable(cancelable);
    }

    /**
     * Marks the row as a favourite and refreshes the list. It then records the analytics event,
     * updates the user's favourite badge count and saves user data so the change persists.
     */
    private void updateAddedToFav(int intGroupPosition, int intChildPosition, int id) {
        lstCategoryOutlets.get(intGroupPosition).getChild().get(intChildPosition).setFavorite(true);
        expandableMerchintListAdapter.notifyDataSetChanged();
        CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(lstCategoryOutlets.get(intGroupPosition).getId(),lstCategoryOutlets.get(intGroupPosition).getMerchantName(),lstCategoryOutlets.get(intGroupPosition).getChild().get(intChildPosition).getProductId(),lstCategoryOutlets.get(intGroupPosition).getChild().get(intChildPosition).getName());
        AppConfig.getInstance().mUserBadges.setFavoriteCount(1);
        AppConfig.getInstance().saveUserData();
    }

    /**
     * Shows suggestions only when the response has tags, the current text is not empty and the
     * server's echoed search text equals the current text, ignoring case. If the user typed "pi"
     * and then "piz", a late reply for "pi" fails that match and is ignored, leaving the screen as
     * it is. A missing or empty reply shows the not-found text.
     */
    private void updateListAutoComplte() {
        if (SearchOffers_Webhit_Get_getOffersSearchTags.responseObject != null && SearchOffers_Webhit_Get_getOffersSearchTags.responseObject.getData() != null && SearchOffers_Webhit_Get_getOffersSearchTags.responseObject.getData().getTags().size() > 0 && currentSearchText.length() > 0) {
            if (currentSearchText.equalsIgnoreCase(SearchOffers_Webhit_Get_getOffersSearchTags.responseObject.getData().getSearch())) {
                lstSearchoffers.clear();
                // Tags are copied into the same list instance the adapter holds, so
                // notifyDataSetChanged is enough when the adapter already exists.
                for (int intPosition = 0; intPosition < SearchOffers_Webhit_Get_getOffersSearchTags.responseObject.getData().getTags().size(); intPosition++) {
                    lstSearchoffers.add(SearchOffers_Webhit_Get_getOffersSearchTags.responseObject.getData().getTags().get(intPosition));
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
     * Converts each outlet in the response into a group row, with its active offers as children,
     * and appends it to lstCategoryOutlets. Outlets with a null or empty offer list are skipped.
     * An outlet whose offers are all inactive is still added, with no children.
     */
    private void updateLocationOutletList() {
        if (Home_Webhit_Get_getOutletByLocation.responseObject != null && Home_Webhit_Get_getOutletByLocation.responseObject.getData() != null && Home_Webhit_Get_getOutletByLocation.responseObject.getData().size() > 0) {
            // A page with fewer than 20 outlets ends paging. The count is taken before any outlets
            // are skipped, so a page of exactly 20 keeps paging on, and the next empty or "404"
            // reply stops it.
            if(Home_Webhit_Get_getOutletByLocation.responseObject.getData().size()<20){
                shouldGetMoreOffers =false;
            }

            for (int intOutletPosition = 0; intOutletPosition < Home_Webhit_Get_getOutletByLocation.responseObject.getData().size(); intOutletPosition++) {
                if (Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers() != null && Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().size() > 0) {
                    String strImage;
                    boolean isFavorite, isReedem;
                    // Outlet-level flags: "1" if any active offer is special, and the first special type found
                    String strSpecial = "0", strSpecialType = "";
                    lstCategoryOutletsChild = new ArrayList<>();
                    for (int intOutletOffers = 0; intOutletOffers < Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().size(); intOutletOffers++) {
                        // Only offers whose active value is "1", ignoring case, become child rows.
                        if (Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getActive().equalsIgnoreCase("1")) {
                            String strOfferSpecial, strOfferSpecialType;
                            // An offer's own special type is kept only when its special value is
                            // "1"; an offer with a missing or empty special value counts as "0"
                            // with no type.
                            if (Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getSpecial() != null && Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getSpecial().length() > 0) {
                                strOfferSpecial = Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getSpecial();
                                if (strOfferSpecial.equalsIgnoreCase("1")) {
                                    strSpecial = "1";
                                }
                                if (strOfferSpecial.equalsIgnoreCase("1") && Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getSpecialType() != null && Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getSpecialType().length() > 0) {
                                    strOfferSpecialType = Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getSpecialType();
                                    Log.d("updateCategoryOutletLst", "Cfestival : " + strOfferSpecialType);
                                    if (strSpecialType.length() == 0) {
                                        Log.d("updateCategoryOutletLst", "Gfestival : " + strOfferSpecialType);
                                        strSpecialType = strOfferSpecialType;
                                    }
                                } else {
                                    strOfferSpecialType = "";
                                }
                            } else {
                                strOfferSpecial = "0";
                                strOfferSpecialType = "";
                            }
                            isFavorite = Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getIsfavourite();
                            isReedem = Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getIsRedeeme();
                            // The saving is parsed as a float and truncated toward zero, so
                            // "12.75" becomes 12; a null or non-numeric value throws.
                            int intApproxSavings =(int) Float.parseFloat(Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getApproxSaving());
                            String strApproxSavings = "";
                            // The currency prefix is chosen by the user's app id: "4" and "5" each
                            // have their own string, and any other id uses the third. For example,
                            // a saving of 12 becomes the prefix, a space and "12".
                            if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
                                strApproxSavings = getResources().getString(R.string.txv_kuwait_denar) + " " + intApproxSavings;
                            } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                                strApproxSavings = getResources().getString(R.string.txv_oman_denar) + " " + intApproxSavings;
                            } else {
                                strApproxSavings = getResources().getString(R.string.txv_qatar_riyal) + " " + intApproxSavings;
                            }
                            String strPercentSaving = "";

                            // A null percentage falls back to "00.00", which gives 0; "33.9" gives
                            // 33. The result is stored as a string.
                            int  intApproxSavingsPercentage = (int)Float.parseFloat(Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getPercentage_saving()!=null?String.valueOf(Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getPercentage_saving()):"00.00");
                            strPercentSaving = ( "" + intApproxSavingsPercentage);


                            // A missing offer image becomes "" so the child never holds null
                            // there.
                            strImage = Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getImage()!=null?Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getImage():"";
                            lstCategoryOutletsChild.add(new DModelMerchintList.Child(Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getId(), strImage, Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getTitle(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getDescription(), strOfferSpecialType, "", "", strOfferSpecial, Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getValidFor(), strApproxSavings, Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getCategory_ids(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getOutlet_name(), isFavorite, isReedem, Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getRenew(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getRenewDate(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getEndDatetime(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).isCanSendGift(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getOffers().get(intOutletOffers).getDiscount_type(), strPercentSaving));
                        }
                    }
                    // A negative distance is clamped to 0, and a fractional one is truncated, so
                    // 2.8 becomes 2.
                    int intDistance = Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getDistance() >= 0 ? (int)Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getDistance() : 0;
                    strImage = "";
                    if (Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getImage()!= null) {
                        strImage = Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getImage();
                    }
                    // The distance flag is true for any sort mode other than "alphabetically".
                    lstCategoryOutlets.add(new DModelMerchintList(Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getId(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getName(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getAddress(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getTimings(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getDescription(), intDistance, !strSortBy.equalsIgnoreCase("alphabetically"), strSpecial, strSpecialType, strImage, Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getLogo(), Home_Webhit_Get_getOutletByLocation.responseObject.getData().get(intOutletPosition).getPhone(), lstCategoryOutletsChild));
                }
            }
            lsvOutlets.setVisibility(View.VISIBLE);
            lsvSearchOffers.setVisibility(View.GONE);
            txvNotFound.setVisibility(View.GONE);
            // The scroll listener switches to normal transcript mode when it adds the footer;
            // disabling it here, once rows arrive, stops the list from being pulled to the bottom
            // on later refreshes.
            lsvOutlets.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            if (lstCategoryOutlets != null && lstCategoryOutlets.size() > 0) {
                // An existing adapter already holds lstCategoryOutlets, so removing the footer and
                // notifying is enough to show the appended rows.
                if (expandableMerchintListAdapter != null) {
                    lsvOutlets.removeFooterView(lsvFooterView);
                    expandableMerchintListAdapter.notifyDataSetChanged();
                } else {
                    // First page, or the first page after a reset dropped the adapter.
                    expandableMerchintListAdapter = new ExpandableMerchintListAdapter(getContext(), LocationListingFragment.this, lstCategoryOutlets);
                    lsvOutlets.setAdapter(expandableMerchintListAdapter);
                }
            } else {
                // Every outlet in the page was skipped and nothing was loaded before, so the
                // not-found text is shown.
                lsvOutlets.setVisibility(View.GONE);
                lsvSearchOffers.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);
            }
        } else {
            // A reply with no data ends paging when rows already exist; otherwise it shows the
            // not-found text.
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
     * Clears the local favourite flag; unlike the add path, it sends no analytics event and
     * changes no badge.
     */
    private void updateRemoveFromFav(int intGroupPosition, int intChildPosition, int id) {
        lstCategoryOutlets.get(intGroupPosition).getChild().get(intChildPosition).setFavorite(false);
        expandableMerchintListAdapter.notifyDataSetChanged();
    }

    /**
     * Only navigates while the fragment is attached; the host activity is cast to MainActivity.
     */
    public void navToMerchantDetailFragment(Bundle mBundle) {
        if (getActivity() != null && isAdded()) {
            ((MainActivity) getActivity()).navToMerchantDetailFragment(mBundle);
        }
    }

    /**
     * Code 93 returns from the app details screen: if the permission is now granted and GPS has a
     * fix, the mode is forced to "location" and the current page is requested. Code 94 returns
     * from location settings: it asks for the permission if that is still missing, otherwise it
     * requests with the current mode. If location is still off, it only logs.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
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
                    // page is not reset here; the value performLocationSortClick set before asking
                    // is used.
                    requestLocationOutlets(page, intLocationId, "location",false, true, searchTags,lat,lng);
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
                        requestLocationOutlets(page, intLocationId, strSortBy, false, true, searchTags,lat,lng);
                    } else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                    }
                }
            }else{
                Log.d("onActivityResult", "onActivityResult: " + requestCode + "");
            }
        }
    }

    /**
     * The view is inflated and initialize runs each time the view is created, so a recreated view
     * starts again at page 1 with an empty list, and updateInitialValues will load again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_outlet_parents, null);
        initialize();
        bindViews(rootView);
        try {
            // The host is expected to implement INavBarUpdateListener; a failure while casting or
            // while setting the bars is caught and printed.
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lsvOutlets.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Paging is checked on scroll state changes, only when more pages are allowed, no
                // request is running and an adapter exists.
                if (shouldGetMoreOffers && !isAlreadyfetchingOffers && expandableMerchintListAdapter != null) {
                    // Expanded children add flat rows, so listSizeOffset is subtracted before the
                    // group count is compared. With 20 groups and one expanded group of 4
                    // children, the offset is 4, and a last visible position of 23 gives 19 = 20 -
                    // 1, which loads the next page.
                    if (lsvOutlets.getLastVisiblePosition() - listSizeOffset == expandableMerchintListAdapter.getGroupCount() - 1) {
                        // page is advanced before the request and is not rolled back if the
                        // request fails.
                        page++;
                        lsvOutlets.addFooterView(lsvFooterView);
                        expandableMerchintListAdapter.notifyDataSetChanged();
                        lsvOutlets.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                        // No loader for paging; the stored coordinates, sort mode and tag are
                        // reused.
                        requestLocationOutlets(page, intLocationId, strSortBy,false, false, searchTags,lat,lng);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Picking a suggestion makes it the tag filter, resets paging, clears the rows and
        // requests page 1 with needToIntializeBackendCall set. The keyboard is closed and the
        // suggestions are hidden even when the list is empty.
        lsvSearchOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lstSearchoffers != null && lstSearchoffers.size() > 0) {
                    searchTags = lstSearchoffers.get(position);
                    page = 1;
                    listSizeOffset = 0;
                    lstCategoryOutlets.clear();
                    shouldGetMoreOffers = true;
                    CleverTapHelperUtility.getInstance().ctSearchResultSelection(currentSearchText, searchTags);
                    CleverTapHelperUtility.getInstance().ctTrendingKeywordSelection(searchTags);
                    requestLocationOutlets(page, intLocationId, strSortBy,true, true, searchTags,lat,lng);
                }
                AppConfig.getInstance().closeKeyboard(getActivity());
                lsvSearchOffers.setVisibility(View.GONE);
            }
        });

        // Expanding a group with children adds its child count to listSizeOffset, records an
        // analytics event and stores the outlet as recently viewed.
        lsvOutlets.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lstCategoryOutlets != null && lstCategoryOutlets.size() > 0) {
                    if (lstCategoryOutlets.get(groupPosition).getChild() != null && lstCategoryOutlets.get(groupPosition).getChild().size() > 0) {
                        CleverTapHelperUtility.getInstance().ctSeeOffersUnderOutlet(lstCategoryOutlets.get(groupPosition).getId(), lstCategoryOutlets.get(groupPosition).getMerchantName());
                        listSizeOffset += lstCategoryOutlets.get(groupPosition).getChild().size();
                        DModel_Outlet dModel_outlet = new DModel_Outlet(lstCategoryOutlets.get(groupPosition).getId(), lstCategoryOutlets.get(groupPosition).getMerchantsLogoUrl(), lstCategoryOutlets.get(groupPosition).getMerchantAddress(), lstCategoryOutlets.get(groupPosition).getMerchantName());
                        AppConfig.getInstance().updateRecentViewed(dModel_outlet);
                    }
                }
                Log.d("OUTLETSSSSSS", "onGroupExpand: " + listSizeOffset);
            }
        });
        // Collapsing subtracts the same count, so listSizeOffset stays equal to the total number
        // of children in the groups that are currently expanded.
        lsvOutlets.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                if (lstCategoryOutlets != null && lstCategoryOutlets.size() > 0) {
                    if (lstCategoryOutlets.get(groupPosition).getChild() != null && lstCategoryOutlets.get(groupPosition).getChild().size() > 0) {
                        listSizeOffset -= lstCategoryOutlets.get(groupPosition).getChild().size();
                    }
                }
                Log.d("OUTLETSSSSSS", "onGroupCollapse: " + listSizeOffset);
            }
        });

        // When the pager marked this page visible before the view existed, the first load starts
        // here.
        if (isThisFragmentVisible) {
            updateInitialValues();
        }

        return rootView;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reapplies the navigation bar state when the fragment is shown again; a null listener or a
     * failure is caught and printed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getActivity() != null && isAdded()) {
                try {
                    navBarListener.setToolBarVisibility(View.GONE);
                    navBarListener.setBackBtnVisibility(View.VISIBLE);
                    navBarListener.setEditBtnVisibility(View.GONE);
                    navBarListener.setBottomTabsVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles only PERMISSION_REQUEST_CODE and passes any other code to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults is empty if the request was cancelled; otherwise only index 0 is read.
                if (grantResults.length == 0) {
                    break;
                }
                // On a grant, the mode is forced to "location" and the current page is requested
                // once GPS has a fix.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("aserwqer", "onRequestPermissionsResult: " + requestCode);
                    GPSTracker.getInstance(getContext()).getLocation();
                    lat = GPSTracker.getInstance(getContext()).getLatitude();
                    lng = GPSTracker.getInstance(getContext()).getLongitude();
                    CleverTapHelperUtility.getInstance().ctGetLocations(getContext());
                    if (lat != 0) {
                        strSortBy = "location";
                        requestLocationOutlets(page, intLocationId, strSortBy,false, true, searchTags,lat,lng);
                    } else {
                        showAlertDialog(getString(R.string.gps_connection_heading), getString(R.string.gps_connection_message), null, null, false, true, null);
                    }
                } else {
                    // When no rationale should be shown after a denial, the isNeverAskActive flag
                    // decides whether to open this package's app details screen with request code
                    // 93 or only to set the flag.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Log.d("aserwqer", "onRequestPermissionsResult----: " + requestCode);
                        if (!AppConfig.getInstance().mUser.isNeverAskActive) {
                            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:com.telsarel.TelsaRel")), 93);
                        } else {
                            AppConfig.getInstance().mUser.setNeverAskActive(true);
                        }
                    }
                    // After any denial, the hub moves to page index 1 and the not-found text
                    // replaces the list, as the Not now button does.
                    Fragment fragment;
                    fragment = getActivity().getSupportFragmentManager().findFragmentByTag("LocationListingHubFragment");
                    if (fragment != null && fragment instanceof LocationListingHubFragment) {
                        ((LocationListingHubFragment) fragment).setCurrentPage(1);
                    }
                    lsvOutlets.setVisibility(View.GONE);
                    txvNotFound.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asks only for fine location; the answer arrives in onRequestPermissionsResult with
     * PERMISSION_REQUEST_CODE.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission() {
        requestPermissions(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Called by the pager. If the fragment is already resumed it loads now; otherwise onCreateView
     * sees isThisFragmentVisible and loads then.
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
     * Applies a favourite change to the local row only, with no server call, unlike the public
     * requestAddToFav overload.
     */
    public void updateFlagsFav(int intGroupPosition, int intChildPosition, int id, boolean isFav) {
        if (isFav) {
            updateAddedToFav(intGroupPosition, intChildPosition, id);
        } else {
            updateRemoveFromFav(intGroupPosition, intChildPosition, id);
        }
    }

    /**
     * Loads only when the list is empty, so showing a page that already has rows does not fetch
     * again.
     */
    public void updateInitialValues() {
        if (lstCategoryOutlets != null && lstCategoryOutlets.size() == 0) {
            performLocationSortClick();
        }
    }

    /**
     * Leaves search mode by showing the outlet list and clearing the tag filter; the rows already
     * loaded stay and nothing is fetched.
     */
    public void updateOutletLst() {
        lsvOutlets.setVisibility(View.VISIBLE);
        lsvSearchOffers.setVisibility(View.GONE);
        searchTags = "";
        AppConfig.getInstance().closeKeyboard(getActivity());
    }

    /**
     * Keeps the hub reference so the suggestion callbacks can update its search bar, records the
     * text for the echo check in updateListAutoComplte, and requests suggestions with search type
     * 1.
     */
    public void validateSearch(Fragment fragment, String strSearhedText) {
        if (fragment instanceof LocationListingHubFragment) {
            locationListingHubFragment = (LocationListingHubFragment) fragment;
        }
        currentSearchText = strSearhedText;
        requestNewOffersAutoComplte(1, currentSearchText);
    }

    /**
     * Public entry that sends either an add or a remove request to the server, depending on isFav.
     */
    public void requestAddToFav(int outletPosition, int dealPosition, int id, boolean isFav) {
        if (isFav) {
            requestAddToFav(outletPosition, dealPosition, id);
        } else {
            requestRemoveFromFav(outletPosition, dealPosition, id);
        }
    }
}
