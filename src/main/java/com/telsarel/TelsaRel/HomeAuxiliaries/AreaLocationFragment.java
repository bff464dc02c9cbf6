/*
 * Shows areas or locations in a two-column grid and opens a listing hub for a tapped entry. Pages
 * are loaded from a web service one after another as the user scrolls. The bundle argument read in
 * init decides which service, title and hub are used for the fragment's whole life. Each request
 * sets a busy flag and shows a loader. Its callback clears both, copies the service's static
 * response into lstAreaLocation, and either builds the adapter on the first page or refreshes it
 * later. A 404 or a page of fewer than 20 entries turns off further paging.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.AreaListingHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.LocationListingHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getAreas;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Home_Webhit_Get_getLocations;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

public class AreaLocationFragment extends Fragment implements View.OnClickListener {

    // Hooks
    TextView emptyView,titleView;
    RecyclerView recyclerView;
    private HomeAreaLocationOutletsAdapter adapterAreaLocationOutlets;
    private ArrayList<DModel_AreaLocationOutlets> lstAreaLocation;
    private ProgressDilogue progressDilogue;
    private RelativeLayout rlBackBtn;

    //Variable Declarations
    INavBarUpdateListener navBarListener;
    /**
     * Next page to request, starting at 1. The scroll listener increments it just before each
     * further request.
     */
    private int page;
    /**
     * shouldGetMoreOffers becomes false once a page comes back short or the server answers 404.
     * isAlreadyfetchingOffers is true while a request is in progress. Together they gate the
     * scroll listener so only one page is requested at a time and paging stops at the end.
     */
    private boolean shouldGetMoreOffers, isAlreadyfetchingOffers;
    /**
     * Taken from the AreaLocation argument. Only the exact value area loads areas; any other
     * value, including the empty default, loads locations.
     */
    String type;

    //****************************** View Creation ****************************//
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View objView = inflater.inflate(R.layout.fragment_area_location, container, false);
        // init must run before bindViews, because bindViews reads type to choose the title.
        init();
        bindViews(objView);

        try {
            navBarListener = (INavBarUpdateListener) requireActivity();
            navBarListener.setNavBarTitle("");
            navBarListener.setBackBtnVisibility(View.GONE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if(type.equals("area")){
            requestArea(page);
        }else{
            requestLocation(page);
        }
        return objView;
    }
    /**********************************************************************************************/
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-hides the bar elements when this screen is shown again after a hub fragment is
        // popped. With a null listener the call throws and is caught.
        super.onHiddenChanged(hidden);
        if(!hidden){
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
    /**********************************************************************************************/
    private void init() {
        page=1;
        shouldGetMoreOffers=true;
        isAlreadyfetchingOffers=false;
        type="";

        lstAreaLocation = new ArrayList<>();

        progressDilogue= new ProgressDilogue();
        Bundle bundle=getArguments();
        // Without arguments type stays empty, which gives the area title but location requests.
        if(bundle!=null){
            type=bundle.getString("AreaLocation");
        }
    }

    /**********************************************************************************************/
    private void bindViews(View objView) {

        emptyView = objView.findViewById(R.id.frg_area_location_txv_nt_found);
        titleView = objView.findViewById(R.id.txv_areas_title);
        if(type.equals("location")){
            titleView.setText(requireContext().getResources().getString(R.string.frg_home_offers_location));
        }else{
            titleView.setText(requireContext().getResources().getString(R.string.frg_home_offers_area));
        }
        recyclerView=(RecyclerView)objView.findViewById(R.id.frg_area_location_rcv);
        // Two-column grid. GridLayoutManager extends LinearLayoutManager, which lets the scroll
        // listener cast it.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(requireContext(), 2);
        recyclerView.setLayoutManager(mGridLayoutManager);

        rlBackBtn = objView.findViewById(R.id.app_bar_rl_back);
        rlBackBtn.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, including the start of a drag and the return
                // to idle, so dragging at the bottom of the list also triggers a fetch.
                if(shouldGetMoreOffers && !isAlreadyfetchingOffers) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = llm.getItemCount();
                    int lastVisibleItem = llm.findLastVisibleItemPosition();
                    // For example, with 20 items loaded the positions run 0 to 19. When position
                    // 19 is visible, page goes from 1 to 2 and the next page is requested.
                    if (lastVisibleItem == totalItemCount - 1) {
                        // Do pagination.. i.e. fetch new data
                        page++;
                        if(type.equals("area")){
                            requestArea(page);
                        }else{
                            requestLocation(page);
                        }
                    }
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**********************************************************************************************/
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.app_bar_rl_back) {
            requireActivity().onBackPressed();
        }
    }

    private void navToAreaHubFragment(){

        FragmentTransaction transaction = requireFragmentManager().beginTransaction();

        // Arabic screens reverse the slide directions so new screens enter from the left. The
        // animations are set before add and hide so they apply to both.
        if(AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }

        AreaListingHubFragment objFragment = new AreaListingHubFragment();
        // Added over the content frame while this fragment is hidden. Back then pops the hub and
        // shows this list again with its loaded pages, which calls onHiddenChanged(false).
        transaction.add(R.id.main_act_content_frame, objFragment, "AreaHubFragment");
        transaction.addToBackStack("AreaHubFragment");
        transaction.hide(this);
        transaction.commit();
    }

    private void navToLocationHubFragment(){

        FragmentTransaction transaction = requireFragmentManager().beginTransaction();

        if(AppConfig.getInstance().isAppLangArabic) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }

        LocationListingHubFragment objFragment = new LocationListingHubFragment();
        transaction.add(R.id.main_act_content_frame, objFragment, "LocationHubFragment");
        transaction.addToBackStack("LocationHubFragment");
        transaction.hide(this);
        transaction.commit();
    }

    /**********************************************************************************************/
    private void requestArea(final int pageNumber) {

        // The loader is shown and the busy flag set before the call, so the scroll listener cannot
        // start a second request until a callback clears the flag.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait),false);
        isAlreadyfetchingOffers = true;
        Home_Webhit_Get_getAreas objWebhitGetAreas = new Home_Webhit_Get_getAreas();
        objWebhitGetAreas.requestAreas(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String msg) {
                progressDilogue.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                if (status) {
                    updateAreaList();
                } else {
                    // A 404 ends paging. The empty view appears only if nothing was loaded
                    // earlier, so earlier pages stay visible.
                    if (msg.equalsIgnoreCase("404")) {
                        shouldGetMoreOffers = false;
                        if(lstAreaLocation.size()==0){
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Any other failure hides the list, even when earlier pages are loaded.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                // An exception clears the busy flag so a later scroll can try again, and
                // shouldGetMoreOffers is left unchanged.
                progressDilogue.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        },pageNumber,false,"","");

    }
    /**
     * Same flow as requestArea but against the locations service, with the same flags and 404
     * handling. Results go into the same lstAreaLocation.
     */
    private void requestLocation(final int pageNumber) {

        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait),false);
        isAlreadyfetchingOffers = true;
        Home_Webhit_Get_getLocations objWebhitGetLocation = new Home_Webhit_Get_getLocations();
        objWebhitGetLocation.requestLocation(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean status, String msg) {
                progressDilogue.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                if (status) {
                    updateLocationList();
                } else {
                    if (msg.equalsIgnoreCase("404")) {
                        shouldGetMoreOffers = false;
                        if(lstAreaLocation.size()==0){
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        },pageNumber,false,"","");
    }

    private void updateAreaList() {

        // Reads the static responseObject that the web call filled, so it must run inside the
        // success callback of that request. A null object or a null data list is treated as no
        // results.
        if (Home_Webhit_Get_getAreas.responseObject != null && Home_Webhit_Get_getAreas.responseObject.getData()!= null) {

            if (Home_Webhit_Get_getAreas.responseObject.getData().size() > 0) {

                // A page of fewer than 20 entries is treated as the last one. For example, pages
                // of 20, 20 and 7 stop paging after page 3.
                if (Home_Webhit_Get_getAreas.responseObject.getData().size() < 20) {
                    shouldGetMoreOffers = false;
                }
                for (int i = 0; i < Home_Webhit_Get_getAreas.responseObject.getData().size(); i++) {
                    // Entries are appended, so the list grows page by page in the order the server
                    // returns them.
                    lstAreaLocation.add(new DModel_AreaLocationOutlets(
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getId(),
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getName(),
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getName_ar(),
                            Home_Webhit_Get_getAreas.responseObject.getData().get(i).getImage()));
                }

                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

            } else if (page == 1) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            // The adapter is built once, on the first successful page; later pages only call
            // notifyDataSetChanged.
            if (adapterAreaLocationOutlets != null) {
                adapterAreaLocationOutlets.notifyDataSetChanged();
            } else {
                adapterAreaLocationOutlets = new HomeAreaLocationOutletsAdapter(new IAdapterCallback() {
                    @Override
                    public void onAdapterEventFired(int eventType, int eventData) {
                        // eventData is the tapped row's index. The row's string id is parsed to an
                        // int and, together with its name, put into a DModel_CategorySorting
                        // stored on the shared AppConfig instance before the hub is opened. An id
                        // that is not numeric throws here.
                        AppConfig.getInstance().mcategorySorting=new DModel_CategorySorting("2","location",Integer.parseInt(lstAreaLocation.get(eventData).getId()),lstAreaLocation.get(eventData).getName(),0,"","","",0);
                        navToAreaHubFragment();
                    }
                }, getContext(), lstAreaLocation, true);

                recyclerView.setAdapter(adapterAreaLocationOutlets);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as updateAreaList but over the locations response. The only difference is that a
     * tap opens LocationListingHubFragment.
     */
    private void updateLocationList() {

        if (Home_Webhit_Get_getLocations.responseObject != null && Home_Webhit_Get_getLocations.responseObject.getData()!= null) {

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

                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

            } else if (page == 1) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            if (adapterAreaLocationOutlets != null) {
                adapterAreaLocationOutlets.notifyDataSetChanged();
            } else {
                adapterAreaLocationOutlets = new HomeAreaLocationOutletsAdapter(new IAdapterCallback() {
                    @Override
                    public void onAdapterEventFired(int eventType, int eventData) {
                        // Builds the same sorting values as the area handler, including the fixed
                        // "2" and "location" strings, then opens the location hub.
                        AppConfig.getInstance().mcategorySorting=new DModel_CategorySorting("2","location",Integer.parseInt(lstAreaLocation.get(eventData).getId()),lstAreaLocation.get(eventData).getName(),0,"","","",0);
                        navToLocationHubFragment();
                    }
                }, getContext(), lstAreaLocation, true);

                recyclerView.setAdapter(adapterAreaLocationOutlets);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    /**********************************************************************************************/
    /**********************************************************************************************/
}
