/*
 * Fetches the user's purchase history from a web service and shows it as an expandable list, with
 * one group per month and one row per used offer. onCreateView must run initiate before anything
 * reads lstPurchaseHistory or progressDilogue, and only then starts the request. On success,
 * updateList copies the static responseObject of PurchaseHistory_Webhit_Get_getMyPurchaseHistory
 * into DModelUsedOffers groups and hands them to a new adapter. Group and child positions index
 * into lstPurchaseHistory. The offer-detail and favourite methods use those positions to find the
 * row. The favourite methods send a request, then update that row's flag and refresh the adapter.
 */
package com.telsarel.TelsaRel.ProfileAuxiliaries;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.CommonFragments.DModel_OfferDetail;
import com.telsarel.TelsaRel.CommonFragments.WebServices.OfferDetail_Webhit_POST_addFavouriteOffer;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.OfferDetailAlertDialog;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.Help.AnimatedExpandableListView;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer;
import com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices.PurchaseHistory_Webhit_Get_getMyPurchaseHistory;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ActivityOffersFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the position passed to it.
     */
    private static final String KEY_POSITION = "position";
    private ProgressDilogue progressDilogue;
    INavBarUpdateListener navBarListener;
    public AnimatedExpandableListView expLsvPurchseHistory;
    private LayoutInflater mInflater;
    private TextView txvNotFound, txvTopName, txvTotalSavings;
    private ImageView imvDivider;
    /**
     * One entry per month that has at least one order, in response order, so an index here equals
     * the adapter's group position.
     */
    private ArrayList<DModelUsedOffers> lstPurchaseHistory;
    /**
     * Replaced with a fresh list for each month in updateList, so every group keeps its own child
     * list rather than sharing one.
     */
    private ArrayList<DModelUsedOffers.Child> lstChild;
    private ExpandableActivitiesUsedOffersFragmentAdapter expandableActivitiesUsedOffersFragmentAdapter;

    private DModel_OfferDetail dModel_offerDetail;

    /**
     * Creates the fragment and stores the position in its arguments bundle, so the value is kept
     * when the system recreates the fragment.
     */
    public static Fragment newInstance(int position) {
        Fragment f = new ActivityOffersFragment();
        Bundle b = new Bundle();
        b.putInt(KEY_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Must run after inflation and after initiate, because the click listener and the scroll
     * listener set in onCreateView use the views found here.
     */
    private void bindViews(View view) {

        txvNotFound = view.findViewById(R.id.frg_purchase_history_txv_ntfound);
        txvTotalSavings = view.findViewById(R.id.frg_purchase_history_txv_total_saving);
        imvDivider = view.findViewById(R.id.frg_purchase_history_imv_line);
        expLsvPurchseHistory = view.findViewById(R.id.frg_purchase_history_explsv);

        txvTopName = view.findViewById(R.id.frg_category_outlets_txv_top_name);
        txvTopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Scrolls so the second group sits at the top; getGroupPosition turns group 1 into
                // a flat row index, e.g. 4 when group 0 is expanded with 3 children.
                expLsvPurchseHistory.smoothScrollToPositionFromTop(getGroupPosition(expLsvPurchseHistory, expandableActivitiesUsedOffersFragmentAdapter, 1), 0);
            }
        });
    }

    /**
     * Converts the first visible flat row into a packed position and takes its group, so a visible
     * child row still reports the month it belongs to.
     */
    private int getFirstVisibleGroup() {
        int index = expLsvPurchseHistory.getFirstVisiblePosition();
        long pos = expLsvPurchseHistory.getExpandableListPosition(index);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        return groupPos;
    }

    // Flat list position of the given group, counting the rows of expanded groups before it
    private int getGroupPosition(ExpandableListView expandableListView, ExpandableActivitiesUsedOffersFragmentAdapter mAdapter, int group) {
        int totalPosition = 0;
        // Worked example for group 2: group 0 expanded with 3 children and group 1 collapsed gives
        // 1 + 3 + 1 = 5.
        for (int i = 0; i < group; i++) {
            totalPosition += 1;
            if (expandableListView.isGroupExpanded(i)) {
                totalPosition += mAdapter.getChildrenCount(i);
            }
        }
        return totalPosition;
    }

    private void expandAllChilds(ExpandableActivitiesUsedOffersFragmentAdapter adapter) {
        int count = adapter.getGroupCount();
        for (int i = 1; i <= count; i++) {
            expLsvPurchseHistory.expandGroup(i - 1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's layout_ attributes from XML are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_activity_used_offers, null);
        mInflater = inflater;

        // The cast throws if the host activity does not implement INavBarUpdateListener. The
        // exception is only printed and the view is still built.
        try {
            navBarListener = (INavBarUpdateListener) getActivity();
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_used_offers));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.GONE);
            navBarListener.setToolBarVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Must come before bindViews and the scroll listener. Those paths and the request
        // callbacks use progressDilogue and lstPurchaseHistory, which would otherwise be null.
        initiate();
        bindViews(view);

        expLsvPurchseHistory.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On every scroll state change the header shows the month of the top visible
                // group. It reads lstPurchaseHistory by group index, which relies on the adapter
                // using that same list in the same order.
                int position = getFirstVisibleGroup();
                Log.e("setOnScrollListener", "Position: " + position);
                txvTopName.setText(lstPurchaseHistory.get(position).getStrMonth());
            }
        });

        // The loader is started here, and both callback paths in requestGetPurchaseHistory stop
        // it.
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        requestGetPurchaseHistory();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getActivity() != null && isAdded()) {
                // navBarListener can be null here if the cast in onCreateView failed; the catch
                // also absorbs that. These flags are reapplied every time the fragment becomes
                // visible, and they match those set in onCreateView.
                try {
                    navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_used_offers));
                    navBarListener.setBackBtnVisibility(View.VISIBLE);
                    navBarListener.setEditBtnVisibility(View.GONE);
                    navBarListener.setBottomTabsVisibility(View.GONE);
                    navBarListener.setToolBarVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the loader, the model lists and an empty offer-detail model. It is called once per
     * onCreateView, so a recreated view starts with empty lists.
     */
    private void initiate() {
        progressDilogue = new ProgressDilogue();
        lstPurchaseHistory = new ArrayList<>();
        dModel_offerDetail = new DModel_OfferDetail();
        lstChild = new ArrayList<>();
    }

    private void requestGetPurchaseHistory() {

        // Callbacks may run after the fragment has lost its views or activity; only
        // showAlertDialog and the success path check for a missing activity.
        new PurchaseHistory_Webhit_Get_getMyPurchaseHistory().getPurchaseHistory(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDilogue.stopiOSLoader();

                if (isSuccess) {
                    if (isAdded()) {
                        updateList();
                    }
                } else {
                    expLsvPurchseHistory.setVisibility(View.GONE);
                    txvTotalSavings.setVisibility(View.GONE);
                    imvDivider.setVisibility(View.GONE);
                    txvNotFound.setVisibility(View.VISIBLE);

                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();

                expLsvPurchseHistory.setVisibility(View.GONE);
                txvTotalSavings.setVisibility(View.GONE);
                imvDivider.setVisibility(View.GONE);
                txvNotFound.setVisibility(View.VISIBLE);

                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        });
    }

    /**
     * Builds the groups from the response and binds a new adapter. It appends to
     * lstPurchaseHistory and does not clear it, so each call adds more groups.
     */
    private void updateList() {
        String strOutletImage;
        String strApproxSavings;
        int totalSavings;
        String strAmount;
        String strApproxSavingPercentage;
        boolean isFav, isRedeemed;
        String strCurrencyDenom;
        String customDateStringPurchaseHistoryChild;
        // Builds the list only when the response, its order list and at least one month are
        // present; otherwise the not-found text is shown.
        if (PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject != null
                && PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders() != null
                && PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().size() > 0) {
            for (int i = 0; i < PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().size(); i++) {
                // Months whose orders are null or empty are skipped, so they never get a group and
                // later group indices count only non-empty months.
                if (PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders() != null
                        && PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().size() > 0) {
                    lstChild = new ArrayList<>();

                    // The monthly saving string is parsed as a float and truncated toward zero,
                    // e.g. "12.75" becomes 12. A null or non-numeric value throws here, and
                    // nothing in this method catches it.
                    totalSavings = (int) Float.parseFloat(PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getMonthlySaving());

                    // App id "4" picks the Kuwaiti dinar string and "5" the Omani one. Any other
                    // id, including unknown ones, falls back to the Qatari riyal string.
                    if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("4")) {
                        strCurrencyDenom = getResources().getString(R.string.txv_kuwait_denar);
                    } else if (AppConfig.getInstance().mUser.getmAppId().equalsIgnoreCase("5")) {
                        strCurrencyDenom = getResources().getString(R.string.txv_oman_denar);
                    } else {
                        strCurrencyDenom = getResources().getString(R.string.txv_qatar_riyal);
                    }

                    // Group total label, e.g. 12 with the chosen denomination gives "12 " followed
                    // by that string.
                    strAmount = totalSavings + " " + strCurrencyDenom;

                    for (int j = 0; j < PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().size(); j++) {

                        if (PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getImage() != null) {
                            strOutletImage = PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getImage();
                        }

                        // A flag counts as set only when it equals "1", ignoring case. Any other
                        // value is false, and a null flag throws.
                        isFav = PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getIsfavourite().equalsIgnoreCase("1");
                        isRedeemed = PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getIsRedeeme().equalsIgnoreCase("1");

                        // A missing approximate saving defaults to "00.00", which parses to 0 and
                        // is shown as "0" plus the denomination.
                        if (PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getApproxSaving() != null) {
                            strApproxSavings = String.valueOf(PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getApproxSaving());
                        } else {
                            strApproxSavings = "00.00";
                        }
                        Log.d("FLOASTIS", "updateList: "+PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getId());
                        Log.d("FLOASTIS", "updateList: "+strApproxSavings);
                        // Truncated to a whole number and suffixed with the currency, e.g. "7.9"
                        // becomes "7 " plus the denomination.
                        strApproxSavings = ((int) Float.parseFloat(strApproxSavings)) + " " + strCurrencyDenom;

                        if (PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getPercentage_saving() != null) {
                            strApproxSavingPercentage = String.valueOf(PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getPercentage_saving());
                        } else {
                            strApproxSavingPercentage = "00.00";
                        }
                        // The percentage is truncated to a whole number with no suffix, e.g.
                        // "33.3" becomes "33". A missing value becomes "0".
                        strApproxSavingPercentage = (int) Float.parseFloat(strApproxSavingPercentage) + "";
                        // The order time is read as UTC and shown as a long date in the device's
                        // zone, so the displayed day can differ from the stored day.
                        customDateStringPurchaseHistoryChild = getCustomDateStringChild(PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getOrderCreatedAt());

                        // Argument order must match the Child constructor. The savings and
                        // percentage strings are already formatted, so the adapter and the detail
                        // dialog receive display text, not numbers.
                        lstChild.add(new DModelUsedOffers.Child(customDateStringPurchaseHistoryChild
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getOrderId()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getId()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getTitle()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getCategory_ids()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getDescription()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getCategory_logo()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getOutletId()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getOutletName()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getOutletAddress()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getOutletLogo()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getValidFor()
                                , strApproxSavings
                                , isFav, isRedeemed
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getRenew()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getRenewDate()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getEndDatetime()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).isCanSendGift()
                                , PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getOrders().get(j).getDiscount_type()
                                , strApproxSavingPercentage));
                    }

                    // The group title comes from the month date, reformatted from year-month to
                    // full month name and year.
                    lstPurchaseHistory.add(new DModelUsedOffers(getCustomDateStringGroup(PurchaseHistory_Webhit_Get_getMyPurchaseHistory.responseObject.getData().getAllorders().get(i).getDate()), strAmount, lstChild));
                }
            }
            txvTotalSavings.setVisibility(View.VISIBLE);
            expLsvPurchseHistory.setVisibility(View.VISIBLE);
            txvNotFound.setVisibility(View.GONE);

            // A new adapter is created on every successful load. It gets this fragment and the
            // same lstPurchaseHistory instance that the click and favourite methods index into.
            expandableActivitiesUsedOffersFragmentAdapter = new ExpandableActivitiesUsedOffersFragmentAdapter(getContext(), this, lstPurchaseHistory);
            expLsvPurchseHistory.setAdapter(expandableActivitiesUsedOffersFragmentAdapter);
        } else {
            txvTotalSavings.setVisibility(View.GONE);
            imvDivider.setVisibility(View.GONE);

            expLsvPurchseHistory.setVisibility(View.GONE);

            txvNotFound.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Parses a "yyyy-MM" string using the default zone and locale and returns the full month name
     * and year. If the input is null or unparsable, the stack trace is printed and the current
     * month is formatted instead.
     */
    public static String getCustomDateStringGroup(String date_time) {
        SimpleDateFormat simpleDateFormat;
        Date currentDate = new Date();
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            Date formatedDate = simpleDateFormat.parse(date_time);
            currentDate = formatedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        simpleDateFormat = new SimpleDateFormat("MMMM yyyy");
        String date = simpleDateFormat.format(currentDate);

        return date;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as UTC and formats it as "MMMM dd, yyyy" in the default zone.
     * If parsing fails, today's date is returned in place of the order date.
     */
    public static String getCustomDateStringChild(String date_time) {
        SimpleDateFormat simpleDateFormat;
        Date currentDate = new Date();
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            Date formatedDate = simpleDateFormat.parse(date_time);
            currentDate = formatedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        String date = simpleDateFormat.format(currentDate);

        return date;
    }


    /**
     * Looks up the tapped row by group and child position. The row's offer id must be a numeric
     * string, or parseInt throws. The row's fields, the positions and the literal tag
     * "lstPurchaseHistory" are packed into the detail model.
     */
    public void navToOfferDetailFragment(int groupPosition, int childPosition) {

        int offerId = Integer.parseInt(lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getOfferId());
        String savePrice = lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getApproxSavings();

        dModel_offerDetail = new DModel_OfferDetail(offerId, groupPosition, childPosition, "lstPurchaseHistory", savePrice
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getOfferName()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getOfferDescription()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getCategoryId()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getMerchantName()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getMerchantAddress()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getMerchantId()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getMerchantLogo()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getDetailNExclusions()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).isFav()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).isCanRedeem()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getExpiryDate()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).isCanSendGift()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getDiscountType()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getApproxSavingPercentage());

        // The dialog is opened cancelable and with no confirmation callback. It receives this
        // fragment as well as the model.
        showOfferDetailAlertDialog(dModel_offerDetail, true, null);
    }

    /**
     * show is called before setCancelable, so the cancelable flag is applied to the dialog once it
     * is already on screen.
     */
    private void showOfferDetailAlertDialog(DModel_OfferDetail dModel, boolean isCancelable, CustomAlertConfirmationInterface confirmationInterface) {
        OfferDetailAlertDialog alertDialog = new OfferDetailAlertDialog(getContext(), this, dModel, confirmationInterface);

        alertDialog.show();
        alertDialog.setCancelable(isCancelable);
    }

    /**
     * Sends the add-favourite request for offerId. Only a successful result changes the local row;
     * failures and exceptions just show an alert.
     */
    private void requestAddToFav(int groupPosition, int childPosition, int offerId) {

        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new OfferDetail_Webhit_POST_addFavouriteOffer().requestAddToFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDilogue.stopiOSLoader();

                if (isSuccess) {
                    updateAddedToFav(groupPosition, childPosition, offerId);
                } else {
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();

                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, offerId);
    }

    /**
     * Public entry point: isAdd chooses between the add and remove requests. The positions are
     * passed through so the callback updates the same row that triggered it.
     */
    public void requestAddToFav(int groupPosition, int childPosition, int offerId, boolean isAdd) {

        if (isAdd) {
            requestAddToFav(groupPosition, childPosition, offerId);

        } else {
            requestRemoveFromFav(groupPosition, childPosition, offerId);
        }
    }

    /**
     * Marks the row as favourite and refreshes the adapter. It then passes the merchant and offer
     * ids and names to the helper singleton, sets the badge favourite count to 1 and saves the
     * user data.
     */
    private void updateAddedToFav(int groupPosition, int childPosition, int offerId) {
        lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).setFav(true);

        expandableActivitiesUsedOffersFragmentAdapter.notifyDataSetChanged();
        CleverTapHelperUtility.getInstance().ctFavoriteAnOffer(lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getMerchantId()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getMerchantName()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getOfferId()
                , lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).getOfferName());
        AppConfig.getInstance().mUserBadges.setFavoriteCount(1);
        AppConfig.getInstance().saveUserData();
    }

    /**
     * Applies a favourite change to the local row without sending any request. True takes the add
     * path, including the helper call and badge update; false only clears the flag.
     */
    public void updateFlagsFav(int groupPosition, int childPosition, int offerId, boolean isFavourite) {

        if (isFavourite) {
            updateAddedToFav(groupPosition, childPosition, offerId);
        } else {
            updateRemoveFromFav(groupPosition, childPosition);
        }

    }

    /**
     * Mirror of the add request. The loader is stopped in both callbacks, and only a successful
     * result clears the local flag.
     */
    private void requestRemoveFromFav(int groupPosition, int childPosition, int offerId) {

        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        new FavoriteOffers_Webhit_POST_deleteMyFavouriteOffer().requestRemoveFromFav(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                progressDilogue.stopiOSLoader();

                if (isSuccess) {
                    updateRemoveFromFav(groupPosition, childPosition);
                } else {
                    showAlertDialog(null, message, null, null, false, true, null);
                }
            }

            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);
            }
        }, offerId);
    }

    /**
     * Clears the flag and refreshes the list. Unlike the add path, it makes no helper call and
     * does not touch the badges.
     */
    private void updateRemoveFromFav(int groupPosition, int childPosition) {
        lstPurchaseHistory.get(groupPosition).getChild().get(childPosition).setFav(false);
        expandableActivitiesUsedOffersFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Skipped entirely when the fragment has no activity, so results that arrive after detaching
     * show nothing. Every call here passes isTwoButtonCase false and null button texts, and
     * closeScreenHide becomes the cancelable flag.
     */
    private void showAlertDialog(String title, String message, String leftButtonText, String rightButtonText, boolean isTwoButtonCase, boolean closeScreenHide, CustomAlertConfirmationInterface confirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), title, message, leftButtonText, rightButtonText, isTwoButtonCase, confirmationInterface);
            alertDialog.show();
            alertDialog.setCancelable(closeScreenHide);
        }
    }

}
