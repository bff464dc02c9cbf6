/*
 * Shows one tab of area locations as a two-column grid, loading them page by page from
 * Home_Webhit_Get_getLocations and reading each result from that class's static responseObject.
 * onCreateView resets the paging state, asks for page 1 and adds a scroll listener that asks for
 * the next page when the last cell is visible. Two methods restart the list at page 1 and replace
 * it rather than append: validateSearch for a new search and updateOutletLst for a new sort. Three
 * fields gate every request: page, shouldGetMoreOffers and isAlreadyfetchingOffers. Tapping a
 * location stores it in the AppConfig singleton and opens the listing hub.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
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
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getLocations;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

public class LocationFragment extends Fragment {
    /**
     * Cleared when a page returns fewer than 20 rows, no rows, or a 404. Search and re-sort set it
     * back to true, and the scroll listener fetches only while it is true.
     */
    private boolean shouldGetMoreOffers;
    /**
     * True from the start of a request until its callback runs. This stops a second scroll event
     * from firing a duplicate request for the same page.
     */
    private boolean isAlreadyfetchingOffers;
    /**
     * Last requested page, starting at 1. The scroll listener increments it before each request,
     * and search or sort resets it to 1. updatelocationList also reads it to decide whether an
     * empty result shows the not-found text.
     */
    private int page;
    private static final String KEY_POSITION = "position";
    INavBarUpdateListener navBarListener;
    TextView notFoundText;
    RecyclerView locationRecycler;

    /**
     * Comes from the "catSortBy" argument, or "alphabetically" without arguments. It is sent with
     * every request and replaced by updateOutletLst.
     */
    private String strSortBy;
    /**
     * Kept so that later pages fetched by scrolling use the same search filter as page 1.
     */
    private String strSearchText;

private ProgressDilogue progressDilogue;
    /**
     * Backing list handed to the adapter. Each page appends to it, and a refresh clears it.
     */
    private ArrayList<DModel_AreaLocationOutlets> lstAreaLocation;
    /**
     * Built on the first successful result. It is set to null on refresh so the next result builds
     * and attaches a fresh adapter.
     */
    private HomeAreaLocationOutletsAdapter adapterAreaLocationOutlets;

    /**
     * Set only by validateSearch. While set, every web result calls its updateSearchBar.
     */
    private LocationHubFragment locationHubFragment;

    public LocationFragment() {
    }
    /**
     * The scroll listener casts this grid manager to LinearLayoutManager, which GridLayoutManager
     * extends.
     */
    private void bindViews(View v) {

        notFoundText = (TextView) v.findViewById(R.id.frg_area_location_txv_nt_found);
        locationRecycler = (RecyclerView) v.findViewById(R.id.frg_area_location_rcv);
        RecyclerView.LayoutManager layManager = new GridLayoutManager(requireContext(), 2);
        locationRecycler.setLayoutManager(layManager);

    }

    /**
     * Must run before any request because it creates the list and the loader dialog. Each
     * onCreateView therefore starts again from page 1 with an empty list.
     */
    private void init() {
        page = 1;
        shouldGetMoreOffers = true;
        isAlreadyfetchingOffers = false;
        lstAreaLocation=new ArrayList<>();
        strSearchText = "";

        progressDilogue=new ProgressDilogue();

        Bundle bundle = this.getArguments();
        if (bundle != null) {

            strSortBy = bundle.getString("catSortBy");

        } else {
            strSortBy = "alphabetically";

        }
    }

    private void navToLocationListingHubFragment() {

        ((MainActivity) requireActivity()).navToLocationListingHubFragment();

    }

    /**
     * The pager calls this with "location" for position 0 and "alphabetically" for position 1.
     * init reads the sort key back as catSortBy.
     */
    public static LocationFragment newInstance(int position, String catSortBy) {
        LocationFragment f = new LocationFragment();
        Bundle b = new Bundle();
        b.putInt(KEY_POSITION, position);
        b.putString("catSortBy", catSortBy);
        f.setArguments(b);

        return f;
    }

    /**
     * isFromRefresh true makes a successful result replace the list instead of appending to it.
     * Every path clears the fetch flag, so scrolling can request again. On an exception, or a
     * failure on page 1, the grid is hidden and the not-found text is shown.
     */
    private void requestlocation(final int pageNo, final String searchText,final String sortBy, final boolean isFromRefresh) {

        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        // Set before the call so scroll events that arrive while the loader is showing cannot
        // start another request.
        isAlreadyfetchingOffers=true;
        new Home_Webhit_Get_getLocations().requestLocation(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception e) {
                progressDilogue.stopiOSLoader();
                isAlreadyfetchingOffers=false;
                locationRecycler.setVisibility(View.GONE);
                notFoundText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onWebResult(boolean isSuccess, String errorMessage) {
                progressDilogue.stopiOSLoader();
                if (locationHubFragment != null) {
                    locationHubFragment.updateSearchBar();
                }
                isAlreadyfetchingOffers=false;
                if(isSuccess){
                    // Clearing the list and dropping the adapter makes updatelocationList build a
                    // new adapter. The new results then replace the old cells.
                    if (isFromRefresh) {
                        lstAreaLocation.clear();
                        adapterAreaLocationOutlets = null;

                    }

                    updatelocationList();

                }else {
                    // A 404 also ends paging. The not-found text shows only for page 1.
                    if (errorMessage.equalsIgnoreCase("404")) {
                        shouldGetMoreOffers = false;
                        Log.d("AreaCheck", "onWebResult: if");
                        if (pageNo == 1) {
                            locationRecycler.setVisibility(View.GONE);
                            notFoundText.setVisibility(View.VISIBLE);
                        }

                    }else {
                        Log.d("AreaCheck", "onWebResult: else");
                        if (pageNo == 1) {
                            locationRecycler.setVisibility(View.GONE);
                            notFoundText.setVisibility(View.VISIBLE);
                        }
                    }

                }

            }
        }, pageNo, false,searchText,sortBy);

    }


    /**
     * Appends the static response's rows and updates visibility. A full page is 20 rows. For
     * example, 20 rows on page 1 keep paging on; 7 rows on page 2 raise the list to 27 and end
     * paging. Empty data ends paging but shows not-found only on page 1, so rows already shown
     * stay. A null response or null data hides the grid on any page.
     */
    private void updatelocationList() {
        if (Home_Webhit_Get_getLocations.responseObject != null && Home_Webhit_Get_getLocations.responseObject.getData() != null) {
            if (Home_Webhit_Get_getLocations.responseObject.getData().size() > 0) {
                if (Home_Webhit_Get_getLocations.responseObject.getData().size() < 20) {
                    shouldGetMoreOffers = false;
                }
                for (int i = 0; i < Home_Webhit_Get_getLocations.responseObject.getData().size(); i++) {
                    lstAreaLocation.add(new DModel_AreaLocationOutlets(
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getId(),
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getName(),
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getName_ar(),
                            Home_Webhit_Get_getLocations.responseObject.getData().get(i).getImage()));

                }
                locationRecycler.setVisibility(View.VISIBLE);
                notFoundText.setVisibility(View.GONE);
            } else {
                shouldGetMoreOffers = false;
                if (page == 1) {
                    locationRecycler.setVisibility(View.GONE);
                    notFoundText.setVisibility(View.VISIBLE);
                }
            }
            if (adapterAreaLocationOutlets != null) {
                adapterAreaLocationOutlets.notifyDataSetChanged();
            } else {
                adapterAreaLocationOutlets = new HomeAreaLocationOutletsAdapter(new IAdapterCallback() {
                    @Override
                    public void onAdapterEventFired(int viewId, int positionAtAdapter) {
                        // The tapped row's id goes through Integer.parseInt, so it must be numeric
                        // or this throws NumberFormatException. The selection is stored in the
                        // shared AppConfig before navigating.
                        AppConfig.getInstance().mcategorySorting = new DModel_CategorySorting("2",
                                    "location", Integer.parseInt(lstAreaLocation.get(positionAtAdapter).getId()), lstAreaLocation.get(positionAtAdapter).getName(),
                                    0, "", "", "", 0);


                        navToLocationListingHubFragment();

                    }
                }, getContext(), lstAreaLocation, true);
                locationRecycler.setAdapter(adapterAreaLocationOutlets);
            }
        } else {
            locationRecycler.setVisibility(View.GONE);
            notFoundText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_areas, container, false);

        init();
        bindViews(view);

        // The activity must implement INavBarUpdateListener. If the cast fails, the stack trace is
        // printed and the view is still built.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setToolBarVisibility(View.GONE);
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        locationRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // This runs on every scroll state change. Example: with 20 cells and last visible
                // position 19 (20 - 1), page becomes 2 and is requested with the current search
                // and sort.
                if (shouldGetMoreOffers && !isAlreadyfetchingOffers) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1)) {
                        page++;

                        requestlocation(page, strSearchText, strSortBy, false);

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The first load always uses page 1, an empty search and the sort key from the arguments.
        requestlocation(page, "", strSortBy, false);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies this screen's nav bar settings each time the fragment is shown again. The
        // listener is the one cast in onCreateView.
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
     * The hub's close button calls this with the page's default sort. It clears the search, closes
     * the keyboard and resets paging. The refresh flag then makes page 1 replace the current list.
     */
    public void updateOutletLst(String sortBy) {
        strSortBy = sortBy;
        strSearchText = "";
        locationRecycler.setVisibility(View.VISIBLE);

        AppConfig.getInstance().closeKeyboard(requireActivity());

        page = 1;
        shouldGetMoreOffers = true;
        requestlocation(1, "", sortBy,true);

    }
    /**
     * Keeps the hub so each result can update its search bar. The sort stays unchanged, and the
     * search text is stored so later pages stay filtered.
     */
    public void validateSearch(Fragment currFrag,String newText) {
        if (currFrag instanceof LocationHubFragment){
            locationHubFragment = (LocationHubFragment) currFrag;
        }
        page = 1;
        strSearchText = newText;
        shouldGetMoreOffers = true;
        requestlocation(1, newText, strSortBy,true);

    }
}
