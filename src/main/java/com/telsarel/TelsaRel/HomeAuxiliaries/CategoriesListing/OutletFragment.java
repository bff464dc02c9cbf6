/*
 * Shows one tab of outlets and their offers as expandable rows, and handles favourites and the
 * outlet-page link for that list. The static factories store the sort key in the arguments, and
 * onCreateView reads it, binds the adapter to lstOutlets and starts requestOutlets. The request's
 * callback rebuilds lstOutlets in place from the response and refreshes the adapter. The adapter
 * calls back into requestAddToFav and navToMerchantDetailFragment, and a successful favourite call
 * ends in updateFlagsFav. The request filters come from the shared
 * AppConfig.getInstance().mcategorySorting at the moment of each request.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.CommonFragments.DModelMerchintList;
import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.CommonFragments.WebServices.OfferDetail_Webhit_POST_addFavouriteOffer;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_CategorySorting;
import com.telsarel.TelsaRel.HomeAuxiliaries.ExpandableMerchintListAdapter;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.CategoryOffers_Webhit_Get_getOutlet;
import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

/**
 * One tab of the category hubs: the outlets that match AppConfig.mcategorySorting (category,
 * brand parent or interest), sorted as given, with their offers as expandable rows.
 */
public class OutletFragment extends Fragment {

    /**
     * Taken from the "catSortBy" argument in onCreateView and sent to the server as the sort. Each
     * outlet's location flag is true only when this is "location".
     */
    protected String strSortBy;
    /**
     * Empty means no search. Any non-empty text switches requestOutlets to search mode, which
     * drops every category, collection, playlist, parent and interest filter.
     */
    protected String strSearch = "";
    private TextView txvNotFound;
    private ExpandableListView lsvOutlets;
    /**
     * This same list instance is handed to the adapter, so it must be changed in place with clear
     * and add. Assigning a new list here would leave the adapter drawing the old one.
     */
    private ArrayList<DModelMerchintList> lstOutlets = new ArrayList<>();
    private ExpandableMerchintListAdapter adapter;

    public static Fragment newInstance(int position, String sortBy) {
        return withArgs(new OutletFragment(), position, sortBy);
    }

    /**
     * Shared by every subclass factory so that all the tabs carry the same argument keys.
     * onCreateView reads "catSortBy" back.
     */
    static Fragment withArgs(Fragment fragment, int position, String sortBy) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("catSortBy", sortBy);
        fragment.setArguments(args);
        return fragment;
    }

    /** The type filter sent with the request; the new-brands tabs narrow it. */
    protected String getType() {
        // An empty type also sets the request's type flag to false, since that flag is
        // getType().length() > 0. For example, NewBrandsFragment returns "new_brands", which makes
        // the flag true.
        return "";
    }

    /**
     * An overriding layout must still contain the three view ids looked up in onCreateView.
     * Otherwise findViewById returns null and the setup that follows throws.
     */
    protected int getLayout() {
        return R.layout.fragment_category_outlet_parents;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayout(), container, false);
        txvNotFound = view.findViewById(R.id.frg_category_outlets_txv_nt_found);
        lsvOutlets = view.findViewById(R.id.frg_category_outlets_lsv);
        view.findViewById(R.id.frg_category_outlets_lsv_autocomplte).setVisibility(View.GONE);
        // Falls back to "location" both when there are no arguments and when the key is absent.
        strSortBy = getArguments() != null ? getArguments().getString("catSortBy", "location") : "location";
        // Passing this lets the adapter's heart and outlet-page button reach back into this
        // fragment through its instanceof chain.
        adapter = new ExpandableMerchintListAdapter(getContext(), this, lstOutlets);
        lsvOutlets.setAdapter(adapter);
        lsvOutlets.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int g, int c, long id) {
                // g and c are the group and child positions, so they index straight into
                // lstOutlets and that outlet's offer list.
                DModelMerchintList outlet = lstOutlets.get(g);
                DModelMerchintList.Child offer = outlet.getChild().get(c);
                // Integer.parseInt throws NumberFormatException if the offer's product id is not
                // numeric. The positions g and c travel with the detail.
                DModel_OfferDetail detail = new DModel_OfferDetail(Integer.parseInt(offer.getProductId()), g, c, "lstOutlets",
                        offer.getApproxSavings(), offer.getName(), offer.getDescription(), offer.getCategoryId(), outlet.getMerchantName(),
                        outlet.getMerchantAddress(), outlet.getId(), outlet.getMerchantsLogoUrl(), offer.getDetailNExclusions(),
                        offer.isFavorite(), offer.isCanRedeem(), offer.getExpiryDate(), offer.isCanSendGift(),
                        offer.getDiscountType(), offer.getApproxSavingPercentage());
                OfferDetailAlertDialog dialog = new OfferDetailAlertDialog(getContext(), OutletFragment.this, detail, null);
                dialog.show();
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs after the dialog opens.
                return false;
            }
        });
        // Without arguments no request is made, so the list stays empty and the not-found text
        // keeps whatever visibility the layout gives it.
        if (getArguments() != null) requestOutlets();
        return view;
    }

    protected void requestOutlets() {
        // A search looks through all outlets; otherwise the hub's category, brand or interest filters.
        final boolean search = strSearch.length() > 0;
        // In search mode sorting is never dereferenced, because every use of it sits behind the
        // search ternary or the short-circuiting ||. Outside search a null mcategorySorting would
        // throw here.
        DModel_CategorySorting sorting = AppConfig.getInstance().mcategorySorting;
        // The arguments are positional. When searching, they send zeros or empty strings for
        // category, popular category, collection, playlist, parent and interest, and keep only
        // sort, type and search text. A null parent id is sent as "".
        new CategoryOffers_Webhit_Get_getOutlet().requestCategoryOffers(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                // The reply can arrive after the fragment is detached. Touching views or the
                // adapter then is skipped.
                if (!isAdded()) return;
                // The list is cleared before success is checked, so a failed or empty reply leaves
                // no rows and shows the not-found text.
                lstOutlets.clear();
                // responseObject is a static field of the request class, so the callback reads
                // whatever response was last stored there rather than a value handed to it.
                if (isSuccess && CategoryOffers_Webhit_Get_getOutlet.responseObject != null && CategoryOffers_Webhit_Get_getOutlet.responseObject.getData() != null) {
                    for (CategoryOffers_Webhit_Get_getOutlet.ResponseModel.Datum outlet : CategoryOffers_Webhit_Get_getOutlet.responseObject.getData()) {
                        ArrayList<DModelMerchintList.Child> offers = new ArrayList<>();
                        if (outlet.getOffers() != null) {
                            for (CategoryOffers_Webhit_Get_getOutlet.ResponseModel.Offer o : outlet.getOffers()) {
                                // The favourite and redeem flags are true only for the exact
                                // string "1". Any other value, including null, gives false.
                                offers.add(new DModelMerchintList.Child(o.getId(), o.getImage(), o.getTitle(), o.getDescription(),
                                        o.getSpecialType(), "", "", o.getSpecial(), o.getDescription(), o.getApproxSaving(),
                                        o.getCategory_ids(), outlet.getName(), "1".equals(o.getIsfavourite()), "1".equals(o.getIsRedeeme()),
                                        o.getRenew(), o.getRenewDate(), o.getEndDatetime(), o.isCanSendGift(), o.getDiscount_type(),
                                        o.getPercentage_saving()));
                            }
                        }
                        // The (int) cast drops any fraction of the distance, so 2.9 becomes 2. The
                        // logo is passed for two arguments.
                        lstOutlets.add(new DModelMerchintList(outlet.getId(), outlet.getName(), outlet.getAddress(), outlet.getTimings(),
                                outlet.getDescription(), (int) outlet.getDistance(), "location".equals(strSortBy), "", "",
                                outlet.getLogo(), outlet.getLogo(), outlet.getPhone(), offers));
                    }
                }
                adapter.notifyDataSetChanged();
                // The not-found text is shown exactly when the rebuilt list has no outlets.
                txvNotFound.setVisibility(lstOutlets.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onWebException(Exception ex) {
                // An exception does not clear the list, so earlier rows stay in place while the
                // not-found text appears.
                if (isAdded()) txvNotFound.setVisibility(View.VISIBLE);
            }
        }, 0, search ? 0 : sorting.getCategoryId(), search ? 0 : sorting.getPopularCategoryId(), search ? "" : sorting.getCollectionId(),
                search ? "" : sorting.getPlaylistId(), strSortBy, getType(), 0, 0, getType().length() > 0, strSearch,
                search || sorting.getParentId() == null ? "" : sorting.getParentId(), search ? 0 : sorting.getInterestId());
    }

    /**
     * Requires the host activity to be MainActivity, otherwise the cast throws. Does nothing once
     * the fragment is detached.
     */
    public void navToMerchantDetailFragment(Bundle args) {
        if (getActivity() != null && isAdded()) ((MainActivity) getActivity()).navToMerchantDetailFragment(args);
    }

    /**
     * isFav is the checkbox's new state: true sends an add request, false sends a remove request.
     */
    public void requestAddToFav(final int groupPosition, final int childPosition, final int offerId, final boolean isFav) {
        IWebCallback callback = new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                // On failure the adapter redraws the row from the unchanged model, and
                // getChildView resets the checkbox to the stored flag, so the user's tap is undone
                // on screen.
                if (isSuccess) updateFlagsFav(groupPosition, childPosition, offerId, isFav);
                else adapter.notifyDataSetChanged();
            }

            @Override
            public void onWebException(Exception ex) {
                adapter.notifyDataSetChanged();
            }
        };
        if (isFav) new OfferDetail_Webhit_POST_addFavouriteOffer().requestAddToFav(getContext(), callback, offerId);
        else new FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer().requestRemoveFromFav(getContext(), callback, offerId);
    }

    /**
     * Updates only the local model; offerId is not consulted.
     */
    public void updateFlagsFav(int groupPosition, int childPosition, int offerId, boolean isFav) {
        // A reply can arrive after a reload has shrunk the list. For example, with 3 outlets left,
        // a groupPosition of 5 is skipped rather than throwing.
        if (groupPosition < lstOutlets.size() && childPosition < lstOutlets.get(groupPosition).getChild().size()) {
            lstOutlets.get(groupPosition).getChild().get(childPosition).setFavorite(isFav);
            adapter.notifyDataSetChanged();
        }
    }
}
