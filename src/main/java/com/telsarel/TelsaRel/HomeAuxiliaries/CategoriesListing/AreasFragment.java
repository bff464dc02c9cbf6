/*
 * Shows areas in a two-column grid, loaded page by page from the areas web service and appended to
 * lstAreaLocation. requestArea starts a call, and its callback reads the parsed result from the
 * static Home_Webhit_Get_getAreas.responseObject in updateAreaList, which appends rows and creates
 * or refreshes the adapter. Scrolling to the last row asks for the next page until a short page or
 * a 404 turns paging off, and isAlreadyfetchingOffers stops scroll loads from starting while one
 * is running. updateOutletLst and validateSearch restart from page 1 and replace the rows. Tapping
 * an area stores a location-sorted category selection in AppConfig and opens the area listing hub.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_AreaLocationOutlets;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_CategorySorting;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeAreaLocationOutletsAdapter;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getAreas;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

public class AreasFragment extends Fragment {

    RecyclerView recyclerView;
    TextView emptyTextView;

    private static final String KEY_POSITION = "position";
    /**
     * Created on the first successful load and reused for later pages; set to null on reset so the
     * next result builds and attaches a new adapter.
     */
    private HomeAreaLocationOutletsAdapter adapterAreaLocationOutlets;
    private ProgressDilogue progressDilogue;
    /**
     * Rows shown by the adapter; later pages are appended, and a reset clears it only once the new
     * response has succeeded.
     */
    private ArrayList<DModel_AreaLocationOutlets> lstAreaLocation;

    INavBarUpdateListener navBarListener;
    /**
     * Last page number requested, starting at 1; scroll loads increase it before requesting.
     */
    private int page;

    /**
     * Set only by validateSearch when its caller is an AreaHubFragment; while null, finished
     * requests update no search bar.
     */
    private AreaHubFragment areaHubFragment;

    /**
     * True from the start of requestArea until its callback runs; while true, reaching the end of
     * the list starts no new request.
     */
    private boolean isAlreadyfetchingOffers;
    /**
     * Cleared when a page returns fewer than 20 areas or a 404 response, and set again by the two
     * reset methods.
     */
    private boolean shouldGetMoreOffers;

    private String strSortBy;
    private String strSearchTerm = "";

    private void bindViews(View view) {
        emptyTextView = view.findViewById(R.id.frg_area_location_txv_nt_found);
        recyclerView = view.findViewById(R.id.frg_area_location_rcv);
        // GridLayoutManager extends LinearLayoutManager, which the cast in the scroll listener
        // relies on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Resets paging state for each new view. Without arguments the sort falls back to
     * "alphabetically"; newInstance always supplies "catSortBy".
     */
    private void init() {
        page = 1;
        shouldGetMoreOffers = true;
        isAlreadyfetchingOffers = false;
        strSearchTerm = "";
        lstAreaLocation = new ArrayList<>();
        progressDilogue = new ProgressDilogue();

        Bundle bundle = getArguments();
        if (bundle != null) {
            strSortBy = bundle.getString("catSortBy");
        } else {
            strSortBy = "alphabetically";
        }
    }

    private void navToAreaListingHubFragment() {
        ((MainActivity) requireActivity()).navToAreaListingHubFragment();
    }

    public static AreasFragment newInstance(int position, String sortingValue) {
        AreasFragment frag = new AreasFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        bundle.putString("catSortBy", sortingValue);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Shows a blocking loader, marks a fetch in progress and calls the service with the given
     * page, search term and sort. isReset discards the current rows, but only if the response
     * succeeds, so a failed reset keeps the old rows.
     */
    private void requestArea(int page, String searchTerm, String strSortBy, boolean isReset) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation,getString(R.string.please_wait),false);
        isAlreadyfetchingOffers = true;

        Home_Webhit_Get_getAreas home_webhit_get_areas = new Home_Webhit_Get_getAreas();
        home_webhit_get_areas.requestAreas(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String response) {
                // Loader and flag are cleared before any branch, so a failed call still lets a
                // later scroll start a new request.
                progressDilogue.stopiOSLoader();
                if(areaHubFragment!=null){
                    areaHubFragment.updateSearchBar();
                }
                isAlreadyfetchingOffers = false;
                if(isSuccess){
                    if(isReset){
                        lstAreaLocation.clear();
                        // Nulling the adapter makes updateAreaList build and attach a new one over
                        // the cleared list.
                        adapterAreaLocationOutlets = null;
                    }
                    updateAreaList();
                }else{
                    // A "404" response stops further paging. Failures on page 1 hide the list;
                    // other failures leave paging enabled.
                    if(response.equalsIgnoreCase("404")){
                        shouldGetMoreOffers = false;
                        if(page == 1){
                            recyclerView.setVisibility(View.GONE);
                            emptyTextView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(page == 1){
                            recyclerView.setVisibility(View.GONE);
                            emptyTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                // Unlike a failed result, an exception hides the list on any page and leaves the
                // search bar untouched.
                progressDilogue.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                recyclerView.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
            }
        }, page, false, searchTerm, strSortBy);
    }

    private void updateAreaList() {
        // A null response or null data hides the list whatever the page.
        if (Home_Webhit_Get_getAreas.responseObject != null && Home_Webhit_Get_getAreas.responseObject.getData() != null) {
            if (Home_Webhit_Get_getAreas.responseObject.getData().size() > 0) {
                // Fewer than 20 areas marks the last page: page 1 returning 20 keeps paging on,
                // then page 2 returning 7 appends those 7 and turns paging off.
                if(Home_Webhit_Get_getAreas.responseObject.getData().size()<20){
                    shouldGetMoreOffers = false;
                }
                for (int i = 0; i < Home_Webhit_Get_getAreas.responseObject.getData().size(); i++) {
                    lstAreaLocation.add(new DModel_AreaLocationOutlets(
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getId(),
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getName(),
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getName_ar(),
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getImage()
                    ));
                }
                recyclerView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
            }else{
                // An empty later page keeps the rows already shown; only an empty first page shows
                // the empty text.
                if(page == 1){
                    recyclerView.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            }

            if (adapterAreaLocationOutlets != null) {
                adapterAreaLocationOutlets.notifyDataSetChanged();
            } else {
                // The callback ignores eventID and uses only the tapped row's position.
                adapterAreaLocationOutlets = new HomeAreaLocationOutletsAdapter(new IAdapterCallback() {
                    @Override
                    public void onAdapterEventFired(int eventID, final int position) {
                        // The selection read by the hub: sort "location", the area id parsed as an
                        // int (a non-numeric id throws NumberFormatException) and the area name as
                        // the category name.
                        AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting(
                                "2",
                                "location",
                                Integer.parseInt(lstAreaLocation.get(position).getId()),
                                lstAreaLocation.get(position).getName(),
                                0,
                                "",
                                "",
                                "",
                                0);
                        navToAreaListingHubFragment();
                    }
                }, getContext(), lstAreaLocation, true);
                recyclerView.setAdapter(adapterAreaLocationOutlets);
            }

        } else {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_areas, container, false);
        init();
        bindViews(view);
        // A host activity that does not implement INavBarUpdateListener only gets the exception
        // printed.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs on scroll state changes; a page is requested only while paging is on, no
                // request is running and the last row is visible, e.g. 20 rows loaded with row 19
                // visible requests page 2.
                if (shouldGetMoreOffers) {
                    if (!isAlreadyfetchingOffers) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1)) {
                            page = page + 1;
                            requestArea(page, strSearchTerm, strSortBy, false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first load uses an empty search term without reset, appending to the empty list from
        // init.
        requestArea(page, "", strSortBy,false);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the bar settings each time the fragment is shown again, through the
        // navBarListener kept from onCreateView; any failure is only printed.
        if (!hidden) {
            try {
                navBarListener.setNavBarTitle("");
                navBarListener.setBackBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.GONE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setToolBarVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The strSortBy field is set to strSorting, so later scroll loads keep the same sort value.
     */
    public void updateOutletLst(String strSorting) {
        // Restarts at page 1 with paging on and no search term, and closes the keyboard; the rows
        // are replaced once the new first page arrives.
        recyclerView.setVisibility(View.VISIBLE);
        strSortBy = strSorting;
        strSearchTerm = "";
        AppConfig.getInstance().closeKeyboard(requireActivity());
        page = 1;
        shouldGetMoreOffers = true;
        requestArea(1, "", strSorting, true);
    }

    /**
     * The search term is kept, so pages loaded by scrolling afterwards send the same search term.
     */
    public void validateSearch(Fragment fragment, String searchText) {
        // Only an AreaHubFragment caller is kept to receive updateSearchBar; any other caller
        // leaves an earlier one in place.
        if(fragment instanceof AreaHubFragment){
            areaHubFragment = (AreaHubFragment) fragment;
        }
        // Restarts at page 1 with paging on, and the reset request replaces the rows on success.
        page = 1;
        shouldGetMoreOffers = true;
        strSearchTerm = searchText;
        requestArea(1, searchText, strSortBy, true);
    }
}
