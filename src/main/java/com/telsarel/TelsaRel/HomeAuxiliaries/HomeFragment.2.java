package com.telsarel.TelsaRel.HomeAuxiliaries;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import java.util.ArrayList;

/**
 * Home screen fragment that fills llSectionContainer with one LinearLayout per section. Every
 * section layout reuses the same layhomsec_* ids, so each lookup has to go through that section's
 * own LinearLayout and not the fragment root.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, CleverTapHelperUtility.INativeDisplayCallBack,CleverTapHelperUtility.InAppCallBack {

    // ArrayLists
    private ArrayList<DModel_NearbyOutlets> lstNearbyOutlets;
    private ArrayList<DModel_NewBrands> lstNewBrands;
    private ArrayList<DModel_PopupCat> lstPopCategories;
    private ArrayList<DModel_Outlet> lstRecentViewedSection;
    private ArrayList<DModel_HomeApiOffers> lstSpecialOffers;
    ArrayList<DModel_RecommendationOutlets> lstRecommendationOutlets;

    // LinearLayouts
    private LinearLayout llSectionContainer;
    private LinearLayout llNearbyOutlets;
    private LinearLayout llNewBrands;
    private LinearLayout llPopCategories;
    private LinearLayout llPopCatRCVParent;
    private LinearLayout llRecentViewedSection;
    private LinearLayout llSpecialOffers;
    private LinearLayout llRecommendationOutlets;
    private LinearLayout llInterestPlaylist;

    // RecyclerViews
    private RecyclerView rcvNearbyOutlets;
    private RecyclerView rcvNewBrands;
    private RecyclerView rcvPopCategories;
    private RecyclerView rcvRecentSection;
    private RecyclerView rcvSpecialOffers;

    // RecyclerView Adapters
    private HomeNearbyOutletsRecyAdapter adapterNearbyOutlets;
    private HomeNewBrandsRecyAdapter adapterNewBrands;
    private HomePopCategoriesRecyAdapter adapterPopCategories;
    private HomeRecentViewedAdapter adapterRecentSection;
    private HomeSpecialOffersRecyAdapter adapterSpecialOffers;

    /**
     * isHomeRefreshing holds the expand state of the popular categories grid: true after "view
     * all" expands it, false after collapsing it or rebuilding the section.
     */
    boolean isHomeRefreshing;
    /**
     * homeScrollState is the pixel base for the popular categories grid, and a third of it is used
     * as the height of one row.
     */
    int homeScrollState;

    //Fragments
    private Fragment preFrg;

    //Others
    private DModel_OfferDetail dModel_offerDetail;
    FragmentManager mFrgmgr;

    /*
     * Add Nearby Outlets
     * */
    private void addNearbyOutlets(final LayoutInflater inflater) {

        String strNearbyOutletsHeaderTtl = getContext().getString(R.string.frg_home_offers_nearby);
        ((TextView) llNearbyOutlets.findViewById(R.id.layhomsec_txv_ttl))
                .setText(strNearbyOutletsHeaderTtl);

        ((RelativeLayout) llNearbyOutlets.findViewById(R.id.layhomsec_btn_viewall))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        CleverTapHelperUtility.getInstance().ctViewAllNearbyOutlets();
                        String fragTag = returnStackFragment();
                        Fragment frgCurrent = mFrgmgr.findFragmentByTag(fragTag);

                        //setting search model to component view data to listing
                        AppConfig.getInstance().mcategorySorting =
                                new DModel_CategorySorting("2", "location", 0, "", 0, "", "", "", 0);
                        // No Bundle is passed here, so the filters put in AppConfig
                        // mcategorySorting just above are the only state handed on.
                        navToNearbyOutletsFragment(frgCurrent);

                    }
                });

        rcvNearbyOutlets = (RecyclerView) llNearbyOutlets.findViewById(R.id.layhomsec_rcv_item);
        adapterNearbyOutlets = new HomeNearbyOutletsRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int iEvent, int iPos) {
                if (iEvent == 1) {
                    CleverTapHelperUtility.getInstance().ctClickedANearbyOffer(lstNearbyOutlets.get(iPos).getId(), lstNearbyOutlets.get(iPos).getName());
                    Bundle bundle = new Bundle();
                    // An outlet with several children opens the category hub filtered by its
                    // parent outlet. Otherwise it goes straight to the merchant detail.
                    if (lstNearbyOutlets.get(iPos).getIsMultipleChild() ){
                        // Any gender other than "female" (case ignored) maps to "0". The view-all
                        // handlers pass a fixed "2" instead.
                        String gender = (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) ? "1" : "0";
                       // parseInt throws NumberFormatException if the category id is not a plain
                       // integer.
                       int  category_id= Integer.parseInt(lstNearbyOutlets.get(iPos).getCategory_id());
                        //setting search model to component view data to listing
                        AppConfig.getInstance().mcategorySorting =
                                new DModel_CategorySorting(gender, "location", category_id, lstNearbyOutlets.get(iPos).getParent_outlet_name(), 0, lstNearbyOutlets.get(iPos).getParent_outlet_id(), "", "", 0);
                        // The bundle is still empty at this point. The hub is driven by
                        // mcategorySorting.
                        navToCategoryHubFragment(bundle);
                    }
                    else
                    {
                        String fragTag = returnStackFragment();
                        Fragment frgCurrent = mFrgmgr.findFragmentByTag(fragTag);

                        // The merchant detail gets the outlet id as an int under the key
                        // "outletId", so the id string must parse as an integer.
                        bundle.putInt("outletId", Integer.parseInt(lstNearbyOutlets.get(iPos).getId()));
                        navToMerchantDetailFragment(frgCurrent, bundle);
                    }
                }
            }
        }, getActivity(), lstNearbyOutlets);
        rcvNearbyOutlets.setAdapter(adapterNearbyOutlets);
        rcvNearbyOutlets.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Add to linearLayout
        if (llNearbyOutlets.getParent() == null) {
            llSectionContainer.addView(llNearbyOutlets);
        }
    }

    /*
     * Add New Brands
     * */
    private void addNewBrands(LayoutInflater inflater) {

        String strNearbyOutletsHeaderTtl = getContext().getResources().getString(R.string.frg_home_new_brands);
        ((TextView) llNewBrands.findViewById(R.id.layhomsec_txv_ttl))
                .setText(strNearbyOutletsHeaderTtl);

        ((RelativeLayout) llNewBrands.findViewById(R.id.layhomsec_btn_viewall))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CleverTapHelperUtility.getInstance().ctViewAllNewBrands();
                        String fragTag = returnStackFragment();
                        Fragment frgCurrent = mFrgmgr.findFragmentByTag(fragTag);

                        //setting search model to component view data to listing
                        AppConfig.getInstance().mcategorySorting =
                                new DModel_CategorySorting("2", "location", 0, "", 0, "", "", "", 0);

                        navToNewBrandsFragment(frgCurrent);

                    }
                });

        rcvNewBrands = (RecyclerView) llNewBrands.findViewById(R.id.layhomsec_rcv_item);
        adapterNewBrands = new HomeNewBrandsRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int iEvent, int iPos) {
                if (iEvent == 1) {
                    CleverTapHelperUtility.getInstance().ctClickedNewBrand(lstNewBrands.get(iPos).getParents_id(),lstNewBrands.get(iPos).getParent_outlet_name());
                    Bundle bundle = new Bundle();
                    if (lstNewBrands.get(iPos).getIsMultipleChild()){
                        //setting search model to component view data to listing
                        String gender = (AppConfig.getInstance().mUser.getmGender().equalsIgnoreCase("female")) ? "1" : "0";
                        AppConfig.getInstance().mcategorySorting =
                                new DModel_CategorySorting(gender, "location", lstNewBrands.get(iPos).getCategory_id(), lstNewBrands.get(iPos).getParent_outlet_name(), 0, lstNewBrands.get(iPos).getParents_id(), "", "", 0);
                        navToCategoryHubFragment(bundle);
                    }
                    else
                    {
                        String fragTag = returnStackFragment();
                        Fragment frgCurrent = mFrgmgr.findFragmentByTag(fragTag);

                        bundle.putInt("outletId", Integer.parseInt(lstNewBrands.get(iPos).getOutlet_id()));
                        navToMerchantDetailFragment(frgCurrent, bundle);
                    }
                }
            }
        }, getActivity(), lstNewBrands);
        rcvNewBrands.setAdapter(adapterNewBrands);
        rcvNewBrands.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is off so the list does not take vertical scroll gestures away from the
        // outer container.
        rcvNewBrands.setNestedScrollingEnabled(false);
        // Add to linearLayout
        if (llNewBrands.getParent() == null) {
            llSectionContainer.addView(llNewBrands);
        }
    }

    /*
     * Add Popular Categories
     * */
    private void addPopCategories(LayoutInflater inflater) {

        String strNearbyOutletsHeaderTtl = getContext().getResources().getString(R.string.frg_home_pop_categries);
        ((TextView) llPopCategories.findViewById(R.id.layhomsec_txv_ttl))
                .setText(strNearbyOutletsHeaderTtl);

        ((RelativeLayout) llPopCategories.findViewById(R.id.layhomsec_btn_viewall))
                .setVisibility(View.INVISIBLE);

        // This section has its own view-all toggle. The shared header button above is INVISIBLE,
        // so it still takes up its layout space.
        RelativeLayout btn_view_all = ((RelativeLayout) llPopCategories.findViewById(R.id.layhomsec_btn_viewall_popcat));
        final TextView txv_view_all = ((TextView) llPopCategories.findViewById(R.id.layhomsec_txv_viewall_popcat));
        final ImageView imv_arrow = ((ImageView) llPopCategories.findViewById(R.id.imv_arrow_down));
        llPopCatRCVParent = (LinearLayout) llPopCategories.findViewById(R.id.ll_rcv_parent);

        int itemWidth;

        rcvPopCategories = (RecyclerView) llPopCategories.findViewById(R.id.layhomsec_rcv_item);
        adapterPopCategories = new HomePopCategoriesRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int iEvent, int iPos) {
                if (iEvent == 1) {
                    CleverTapHelperUtility.getInstance().ctClickedPopularCategory(lstPopCategories.get(iPos).getCatId(),lstPopCategories.get(iPos).getCatTitle());
                    //setting search model to component view data to listing
                    AppConfig.getInstance().mcategorySorting =
                            new DModel_CategorySorting("2", "location", 0, lstPopCategories.get(iPos).getCatTitle(), lstPopCategories.get(iPos).getCatId(), "", "", "", 0);
                    navToCategoryParentHubFragment();
                }
            }
        }, getActivity(), lstPopCategories);
        rcvPopCategories.setAdapter(adapterPopCategories);

        // Collapsed height is one row for up to three categories and two rows otherwise. With
        // homeScrollState 900, 3 items give 900/3 = 300 and 7 items give 1800/3 = 600.
        if (lstPopCategories.size() <= 3) {
            itemWidth = homeScrollState;
        } else {
            itemWidth = homeScrollState * 2;
        }

        // Integer division drops any remainder, so the height can be up to a pixel short.
        itemWidth = itemWidth / 3;

        // The height goes on the parent of the RecyclerView, so rows past this height are clipped
        // rather than scrolled.
        llPopCatRCVParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth));

        txv_view_all.setText(getResources().getString(R.string.btn_view_all));
        imv_arrow.setRotation(0);
        // Rebuilding the section always restarts it collapsed, so the text, arrow and flag are
        // reset together here.
        isHomeRefreshing = false;

        // Six items fill the two collapsed rows of three. The toggle is only shown when at least
        // one row is hidden.
        if (lstPopCategories.size() <= 6) {
            btn_view_all.setVisibility(View.GONE);
        } else
            btn_view_all.setVisibility(View.VISIBLE);

        btn_view_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapse back to two rows. The animation starts from the current height, and the
                // layout params are then set to the final height.
                if (isHomeRefreshing){
                    int duration = 300; // Animation duration in ms

                    AppConfig.getInstance().slideView(llPopCatRCVParent, llPopCatRCVParent.getLayoutParams().height, (homeScrollState / 3) * 2, duration);
                    llPopCatRCVParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((homeScrollState / 3) * 2)));
                    txv_view_all.setText(getResources().getString(R.string.btn_view_all));
                    imv_arrow.setRotation(0);
                    isHomeRefreshing = false;
                } else {

                    int duration = 300; // Animation duration in ms

                    // Expand to every row, rounding up. With 8 items, 8 % 3 = 2 > 0 gives 8 / 3 +
                    // 1 = 3 rows, so with homeScrollState 900 the height is 300 * 3 = 900.
                    AppConfig.getInstance().slideView(llPopCatRCVParent, llPopCatRCVParent.getLayoutParams().height, (homeScrollState / 3) * ((lstPopCategories.size() % 3) > 0 ? (lstPopCategories.size() / 3) + 1 : (lstPopCategories.size() / 3)), duration);
                    llPopCatRCVParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((homeScrollState / 3) * ((lstPopCategories.size() % 3) > 0 ? (lstPopCategories.size() / 3) + 1 : (lstPopCategories.size() / 3)))));
                    txv_view_all.setText(getResources().getString(R.string.btn_view_less));
                    imv_arrow.setRotation(180);
                    isHomeRefreshing = true;
                    CleverTapHelperUtility.getInstance().ctViewAllPopularCategories();
                    CleverTapHelperUtility.getInstance().ctClickedViewAllPopularCategories();
                }
            }
        });

        // Three spans matches the division by 3 used for the row heights above. Changing one
        // without the other breaks the clipping.
        rcvPopCategories.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        rcvPopCategories.setNestedScrollingEnabled(false);
        // Add to linearLayout
        if (llPopCategories.getParent() == null) {
            llSectionContainer.addView(llPopCategories);
        }
    }

    /*
     * Add Recently Viewed Outlets
     * */
    private void addRecentViewedOutlets(LayoutInflater inflater) {

        String strRecentViewedHeaderTtl = getContext().getString(R.string.frg_home_recent_viewed);
        ((TextView) llRecentViewedSection.findViewById(R.id.layhomsec_txv_ttl))
                .setText(strRecentViewedHeaderTtl);

        ((RelativeLayout) llRecentViewedSection.findViewById(R.id.layhomsec_btn_viewall))
                .setVisibility(View.INVISIBLE);

        rcvRecentSection = (RecyclerView) llRecentViewedSection.findViewById(R.id.layhomsec_rcv_item);
        adapterRecentSection = new HomeRecentViewedAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int iEvent, int iPos) {
                if (iEvent == 1) {
                    CleverTapHelperUtility.getInstance().ctClickedRecentlyViewedOutlet(lstRecentViewedSection.get(iPos).getId(),lstRecentViewedSection.get(iPos).getMerchantName());
                    Bundle bundle = new Bundle();
                    // The outlet id is read from lstRecentViewedSection at the adapter position,
                    // and the navigation starts from preFrg.
                    bundle.putInt("outletId", Integer.parseInt(lstRecentViewedSection.get(iPos).getId()));
                    navToMerchantDetailFragment(preFrg, bundle);
                }
            }
        }, getActivity(), AppConfig.getInstance().lstRecentViewed);
        rcvRecentSection.setAdapter(adapterRecentSection);
        rcvRecentSection.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Add to linearLayout
        if (llRecentViewedSection.getParent() == null) {
            llSectionContainer.addView(llRecentViewedSection);
        }
    }

    private void addRecommendationOutlets(LayoutInflater inflater) {
        // The size check below reads lstRecommendationOutlets only after this call has run.
        prepareRecommendationUnit(AppConfig.getInstance().lstNativeDisplayUnits);
        // Add to linearLayout
        if (llRecommendationOutlets.getParent() == null) {
            llSectionContainer.addView(llRecommendationOutlets);
        } else {
            llSectionContainer.removeView(llRecommendationOutlets);
        }
        // With no recommendations, the interest playlist view is taken out of the container as
        // well.
        if (lstRecommendationOutlets.size()==0) {
            llSectionContainer.removeView(llInterestPlaylist);
        }
    }

    /*
     * Add Special Offers
     * */
    private void addSpecialOffers(LayoutInflater inflater) {
        String strSpecialOffersHeaderTitle = getContext().getResources().getString(R.string.frg_home_special_offer);
        ((TextView) llSpecialOffers.findViewById(R.id.layhomsec_txv_ttl))
                .setText(strSpecialOffersHeaderTitle);

        ((RelativeLayout) llSpecialOffers.findViewById(R.id.layhomsec_btn_viewall))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String fragTag = returnStackFragment();
                        Fragment frgCurrent = mFrgmgr.findFragmentByTag(fragTag);
                        // Offer listing state is passed through the Bundle. An empty popCatId goes
                        // with the special offers state.
                        Bundle bundle = new Bundle();
                        //Setting parameters
                        bundle.putString("offerListingState", "specialOffers");
                        bundle.putString("popCatId", "");
                        navToOffersFragment(frgCurrent, bundle);
                    }
                });

        rcvSpecialOffers = (RecyclerView) llSpecialOffers.findViewById(R.id.layhomsec_rcv_item);
        adapterSpecialOffers = new HomeSpecialOffersRecyAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int iEvent, int iPos) {
                // Event 1 opens the offer detail and event 2 toggles the favourite. Any other
                // event code is ignored.
                switch (iEvent) {
                    case 1:
                        // parseInt throws NumberFormatException if the offer id is not numeric.
                        int iUrbanOfferId = Integer.parseInt(lstSpecialOffers.get(iPos).getOfferId());
                        String strSaving = lstSpecialOffers.get(iPos).getSaveApprox();

                        String offerDetailSource = "lstSpecialOffers";
                        // The source name and iPos go into the detail model together with a
                        // snapshot of the offer fields as they are at tap time.
                        dModel_offerDetail = new DModel_OfferDetail(iUrbanOfferId, iPos, 0, offerDetailSource, strSaving, lstSpecialOffers.get(iPos).getOfferName(), lstSpecialOffers.get(iPos).getOfferDescription(), lstSpecialOffers.get(iPos).getCategoryId(), lstSpecialOffers.get(iPos).getMerchantName(), lstSpecialOffers.get(iPos).getMerchantAddress(), lstSpecialOffers.get(iPos).getMerchntId(), lstSpecialOffers.get(iPos).getMerchntlogo(), lstSpecialOffers.get(iPos).getDetailNExclusions(), lstSpecialOffers.get(iPos).isFavourite(), lstSpecialOffers.get(iPos).isCanRedeem(), lstSpecialOffers.get(iPos).getExpiryDate(), lstSpecialOffers.get(iPos).isCanSendGift(), lstSpecialOffers.get(iPos).getDiscountType(), lstSpecialOffers.get(iPos).getApproxSavingPercentage());
                        fetchOfferItems(dModel_offerDetail);
                        break;
                    case 2:
                        int typeFav = 0;
                        String fromFav = "lstSpecialOffers";
                        int urbanOfferId = Integer.parseInt(lstSpecialOffers.get(iPos).getOfferId());
                        // The requested favourite state is the opposite of the one stored in the
                        // list. The list item itself is not changed here.
                        boolean newFavSatus = !lstSpecialOffers.get(iPos).isFavourite();

                        requestAddToFav(iPos, typeFav, fromFav, urbanOfferId, newFavSatus);
                        break;
                }
            }
        }, getActivity(), lstSpecialOffers);
        rcvSpecialOffers.setAdapter(adapterSpecialOffers);
        // Two columns in a vertical staggered grid, so items of different heights pack without
        // leaving gaps between rows.
        rcvSpecialOffers.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rcvSpecialOffers.setNestedScrollingEnabled(false);
        // Add to linearLayout
        if (llSpecialOffers.getParent() == null) {
            llSectionContainer.addView(llSpecialOffers);
        }
    }
}
