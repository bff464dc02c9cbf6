/*
 * Shows the user's delivery and pickup orders as one expandable group in a paged list, and offers
 * track-order and pay-now actions on each entry. Orders are fetched page by page through
 * ActivityBrands_Webhit_Get_getMyDeliveryOrders, and each result is read from that class's static
 * responseObject by updateList. updateList appends the results to lstChild and binds or refreshes
 * the adapter. A scroll listener asks for the next page when the last child is reached, using the
 * shared page, fetch-in-progress and more-pages flags. Opening from a notification jumps straight
 * to order tracking, and pay-now checks a server-side timeout before the payment web view opens.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Utils.AppHelper;
import com.telsarel.TelsaRel.Dialogs.CustomAlertDialog;
import com.telsarel.TelsaRel.Dialogs.CustomToast;
import com.telsarel.TelsaRel.Dialogs.ProgressDilogue;
import com.telsarel.TelsaRel.HomeAuxiliaries.CategoriesListing.ActivityHubFragment;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_Activities;
import com.telsarel.TelsaRel.HomeAuxiliaries.ExpandableActivitiesBrandsFragmentAdapter;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.ActivityBrands_Webhit_Get_PaymentUrl;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.WebServices.ActivityBrands_Webhit_Get_getMyDeliveryOrders;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.CleverTapHelperUtility;
import com.telsarel.TelsaRel.Utils.CustomAlertConfirmationInterface;
import com.telsarel.TelsaRel.Utils.INavBarUpdateListener;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityBrandsFragment extends Fragment {

    /**
     * Host activity cast to the nav-bar interface; set in onCreateView and reused by
     * onHiddenChanged to restore the same title and bar visibility.
     */
    INavBarUpdateListener navBarListener;
    private TextView txvNotFound, txvTotalSavings;
    private ImageView imvDivider;
    private ExpandableListView expLsvActivities;
    private LayoutInflater mInflater;
    private ExpandableActivitiesBrandsFragmentAdapter expandableActivitiesBrandsFragmentAdapter;
    /**
     * Always holds at most one group, the one added in updateList, so adapter group counts here
     * are 0 or 1.
     */
    private ArrayList<DModel_Activities> lstActivities;
    private ArrayList<DModel_Activities.Child> lstChild;
    private ProgressDilogue progressDilogue;
    private View lsvFooterView;
    /**
     * Starts at 1 in initiate and is incremented just before each next-page request, so it always
     * names the last page asked for.
     */
    private int page;
    /**
     * isAlreadyfetchingOffers is true while a request is in flight and blocks more
     * scroll-triggered requests; shouldGetMoreOffers is recomputed from the server pagination
     * after each successful page.
     */
    private boolean isAlreadyfetchingOffers, shouldGetMoreOffers, isThisFragmentVisible;
    /**
     * With 20 children, flat positions are 0 for the group header and 1 to 20 for children, so the
     * last child at 20 minus the offset of 20 gives 0, which equals getGroupCount() - 1.
     */
    private int listSizeOffset; //This vairable will be used as an offset for lastVisibleItemPostion. lastVisibleItemPostion is sum of total number of childs and footer view ahead. this offset will substract listSize + footerView from lastVisbiblePosition. Which will allow us to fetch MORE list Items
    private static final String KEY_POSITION = "position";
    /**
     * Order id and type passed by a notification; initiate clears the id after navigating, and
     * updateInitialValues loads the list only while the id is empty.
     */
    private String strOrderId, strOrderType;

    /**
     * Builds the fragment with its arguments; the two notification keys are read back only by
     * initiate on a non-refresh start.
     */
    public static Fragment newInstance(int position,String strOrderId,String strOrderType) {
        Fragment fragment = new ActivityBrandsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putString("p_notification_order_id",strOrderId);
        args.putString("p_notification_order_type",strOrderType);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_activities, null);
        mInflater = inflater;
        try {
            navBarListener = ((INavBarUpdateListener) getActivity());
            navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_activities));
            navBarListener.setBackBtnVisibility(View.VISIBLE);
            navBarListener.setEditBtnVisibility(View.GONE);
            navBarListener.setBottomTabsVisibility(View.VISIBLE);
            navBarListener.setToolBarVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs before bindViews, so a notification can start navigation to tracking before any
        // view is bound; initiate also resets all paging state and sets isThisFragmentVisible to
        // true.
        initiate(false);
        bindViews(view);
        expLsvActivities.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Fires only when scrolling settles, another page exists, no request is running,
                // and the last visible flat position is the last child of the single group.
                if (shouldGetMoreOffers && !isAlreadyfetchingOffers && expandableActivitiesBrandsFragmentAdapter != null && expLsvActivities.getLastVisiblePosition() - listSizeOffset == (expandableActivitiesBrandsFragmentAdapter.getGroupCount() - 1)) {
                    page++;
                    // The footer acts as a loading row; both request callbacks remove it again.
                    expLsvActivities.addFooterView(lsvFooterView);
                    expandableActivitiesBrandsFragmentAdapter.notifyDataSetChanged();
                    // Normal transcript mode keeps the list pinned to the bottom when new rows
                    // arrive while the user is already there, so the footer and next page stay in
                    // view.
                    expLsvActivities.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                    requestGetDeliveryOrders(page, false);

                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                //not required, more items are requested from onScrollStateChanged
            }
        });

        // initiate has just set this flag to true, so the first load is always started from here
        // once the views exist.
        if (isThisFragmentVisible) {
            updateInitialValues();

        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restoring a hidden fragment also retries the first load; updateInitialValues does
        // nothing if rows are already present.
        if (!hidden && getActivity() != null && isAdded()) {
            try {
                Log.d("onHiddenChangedT", "onHiddenChanged brand frg: ");
                updateInitialValues();
                navBarListener.setNavBarTitle(getActivity().getResources().getString(R.string.frg_activities));
                navBarListener.setBackBtnVisibility(View.VISIBLE);
                navBarListener.setEditBtnVisibility(View.GONE);
                navBarListener.setBottomTabsVisibility(View.VISIBLE);
                navBarListener.setToolBarVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindViews(View view) {

        txvNotFound = (TextView) view.findViewById(R.id.frg_activities_txv_ntfound);
        txvTotalSavings = (TextView) view.findViewById(R.id.frg_activities_txv_total_saving);
        imvDivider = (ImageView) view.findViewById(R.id.frg_activities_imv_line);
        expLsvActivities = (ExpandableListView) view.findViewById(R.id.frg_activities_explsv);
        // The footer is inflated once and kept, so the same view is added and removed on every
        // page load.
        lsvFooterView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lsv_footer, null, false);
    }

    /**
     * Discards all rows and paging state, then reloads from page 1 with the loader; the adapter is
     * set to null, so the next successful result builds and sets a new adapter for the new list.
     */
    public void refreshListing() {
        initiate(true);
        updateInitialValues();
    }

    private void initiate(boolean isRefresh) {

        expandableActivitiesBrandsFragmentAdapter = null;
        progressDilogue = new ProgressDilogue();
        lstActivities = new ArrayList<>();
        lstChild = new ArrayList<>();
        isAlreadyfetchingOffers = false;
        shouldGetMoreOffers = true;
        page = 1;
        isThisFragmentVisible = true;
        strOrderId="";
        strOrderType="";

        Bundle bundle = getArguments();

        // Notification arguments are acted on only on the first start, so a refresh never re-opens
        // tracking.
        if(!isRefresh && bundle!=null){
            strOrderId= bundle.getString("p_notification_order_id","");
            strOrderType= bundle.getString("p_notification_order_type","");
            if(strOrderId!=null && strOrderId.length()>0){
                Bundle b= new Bundle();
                // The id travels as a string in the arguments but is parsed to the int that the
                // tracking screen expects.
                b.putInt("orderId", Integer.parseInt(strOrderId));
                b.putString("orderType",strOrderType);
                navToTrackOrderFragment(b);

                // Clearing the id lets updateInitialValues load the list when the user comes back
                // from tracking.
                strOrderId="";
            }
        }
    }

    /**
     * The loader is shown only for the first page, while later pages use the list footer instead.
     */
    private void requestGetDeliveryOrders(int currentPage, boolean showLoader) {

        if (showLoader) {
            progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        }
        // Set before the call starts so that scroll events during the request cannot queue another
        // page.
        isAlreadyfetchingOffers = true;
        ActivityBrands_Webhit_Get_getMyDeliveryOrders activityBrands_webhit_get_myDeliveryOrders = new ActivityBrands_Webhit_Get_getMyDeliveryOrders();

        // The callback gets only a flag and a message; the order data is read afterwards from the
        // webhit class's static responseObject.
        activityBrands_webhit_get_myDeliveryOrders.getDeliveryOrders(getContext(), new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                isAlreadyfetchingOffers = false;
                progressDilogue.stopiOSLoader();
                // A network error hides the whole list, including rows already loaded from earlier
                // pages, and shows the not-found text.
                expLsvActivities.setVisibility(View.GONE);
                expLsvActivities.removeFooterView(lsvFooterView);
                txvNotFound.setVisibility(View.VISIBLE);
                txvTotalSavings.setVisibility(View.GONE);
                imvDivider.setVisibility(View.GONE);
                showAlertDialog(null, AppConfig.getInstance().getNetworkExceptionMessage(ex.getMessage()), null, null, false, true, null);


            }

            @Override
            public void onWebResult(boolean isSuccesfull, String succesfullMessage) {
                progressDilogue.stopiOSLoader();
                isAlreadyfetchingOffers = false;
                // Removed on both outcomes so the loading row never stays after a page ends.
                expLsvActivities.removeFooterView(lsvFooterView);
                if (isSuccesfull) {

                    updateList();

                } else {
                    expLsvActivities.setVisibility(View.GONE);
                    txvTotalSavings.setVisibility(View.GONE);
                    imvDivider.setVisibility(View.GONE);
                    txvNotFound.setVisibility(View.VISIBLE);
                    showAlertDialog(null, succesfullMessage, null, null, false, true, null);

                }

            }
        }, currentPage);


    }

    /**
     * Fetches payment details for one order and opens the payment web view only if the payment
     * window has not yet expired.
     */
    private void requestPaymentUrl(int orderId, String orderType, String outletName) {
        progressDilogue.startiOSLoader(getActivity(), R.drawable.image_for_rotation, getString(R.string.please_wait), false);
        ActivityBrands_Webhit_Get_PaymentUrl activityBrands_webhit_get_paymentUrl = new ActivityBrands_Webhit_Get_PaymentUrl();

        activityBrands_webhit_get_paymentUrl.getPaymentUrl(getContext(), orderId, new IWebCallback() {
            @Override
            public void onWebException(Exception ex) {
                progressDilogue.stopiOSLoader();

                showAlertDialog(null, ex.getMessage(), null, null, false, true, null);


            }

            @Override
            public void onWebResult(boolean isSuccesfull, String succesfullMessage) {
                progressDilogue.stopiOSLoader();
                if (isSuccesfull) {
                    // On success with no time_detail in the response, nothing follows but hiding
                    // the loader.
                    if (ActivityBrands_Webhit_Get_PaymentUrl.responseObject != null && ActivityBrands_Webhit_Get_PaymentUrl.responseObject.getData() != null && ActivityBrands_Webhit_Get_PaymentUrl.responseObject.getData().getTime_detail() != null) {
                        // Passes server time, creation time and timeout in seconds; for example
                        // created at 10:00:00, server at 10:02:05 and timeout 300 gives 125
                        // elapsed seconds, under 300, so the web view opens.
                        if (shouldStartTimer(ActivityBrands_Webhit_Get_PaymentUrl.responseObject.getData().getTime_detail().getServer_time(), ActivityBrands_Webhit_Get_PaymentUrl.responseObject.getData().getTime_detail().getCreated_at(), ActivityBrands_Webhit_Get_PaymentUrl.responseObject.getData().getTime_detail().getTime_out())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", ActivityBrands_Webhit_Get_PaymentUrl.responseObject.getData().getTime_detail().getNew_card_url());
                            bundle.putString("orderType", orderType);
                            bundle.putString("outletName", outletName);
                            bundle.putInt("orderId", orderId);
                            bundle.putBoolean("isComingFromPayNowButton", true);
                            navToVistaMoneyWebViewFragment(bundle);


                        } else {
                            showAlertDialog(null, "Payment TimeOut", null, null, false, true, null);
                        }
                    }
                } else {
                    showAlertDialog(null, succesfullMessage, null, null, false, true, null);

                }


            }
        });

    }

    /**
     * Does nothing once the fragment is detached, because the dialog needs an activity;
     * cancelability is applied after show.
     */
    private void showAlertDialog(String strTitle, String strMessage, String strPositiveText, String strNegativeText, boolean isCancelAble, boolean isMessageCenterAligned, CustomAlertConfirmationInterface customAlertConfirmationInterface) {
        if (getActivity() != null) {
            CustomAlertDialog cad = new CustomAlertDialog(getActivity(), strTitle, strMessage, strPositiveText, strNegativeText, isMessageCenterAligned, customAlertConfirmationInterface);
            cad.show();
            cad.setCancelable(isCancelAble);
        }

    }

    /**
     * Appends the current response page to the shared child list and shows the list, or shows the
     * not-found state when the page is empty or missing.
     */
    private void updateList() {

        if (ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject != null && ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData() != null && ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().size() > 0) {
            //checking pagination here as if pages are greater then current page then can call webhit on next page
            if (ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getPagination() !=null&&ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getPagination().getPages() > page) {
                //getMoreBrands again
                shouldGetMoreOffers = true;
            } else {
                //don't want to fetch brands
                shouldGetMoreOffers = false;
            }
            for (int i = 0; i < ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().size(); i++) {
                // An unparseable creation time becomes the placeholder text rather than failing
                // the row.
                String strDate=getCustomDateStringChild(ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getCreatedAt());

                String strImageUrl = "";
                // An empty or null logo leaves the image URL as an empty string.
                if (ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getOutletsParents().getLogo() != null&&ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getOutletsParents().getLogo().length()>0) {
                    strImageUrl = ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getOutletsParents().getLogo();
                }
                if(ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getOrderType().equalsIgnoreCase("pickup")) {

                    lstChild.add(new DModel_Activities.Child(ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getId(), strImageUrl, ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getOutletsParents().getName(), "", ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getStatus(), strDate, ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getOrderType(), true, ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getPaymentStatus(), ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getTimeDetail()));
                }else {
                    lstChild.add(new DModel_Activities.Child(ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getId(), strImageUrl, ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getOutletsParents().getName(), "", ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getStatus(), strDate, ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getOrderType(), true, ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getPaymentStatus(), ActivityBrands_Webhit_Get_getMyDeliveryOrders.responseObject.getData().get(i).getTimeDetail()));
                }
            }


            // The single group is created only on the first page; later pages only grow lstChild.
            if (lstActivities.isEmpty()) lstActivities.add(new DModel_Activities(-1, "", lstChild));
            txvTotalSavings.setVisibility(View.VISIBLE);
            expLsvActivities.setVisibility(View.VISIBLE);
            txvNotFound.setVisibility(View.GONE);
            // Recomputed after each page so the scroll check in onCreateView compares against the
            // new last child.
            listSizeOffset = (lstActivities.get(0).getLstChild().size());
            if (expandableActivitiesBrandsFragmentAdapter != null) {
                expandableActivitiesBrandsFragmentAdapter.notifyDataSetChanged();
            } else {
                // The adapter gets this fragment as well as the data, which is how row buttons
                // reach lstBtnsClickListener.
                expandableActivitiesBrandsFragmentAdapter = new ExpandableActivitiesBrandsFragmentAdapter(getContext(), this, lstActivities);
                expLsvActivities.setAdapter(expandableActivitiesBrandsFragmentAdapter);
                // Expansion happens only when the adapter is first set; later pages reuse the
                // expanded group through notifyDataSetChanged.
                expandAllChilds(expandableActivitiesBrandsFragmentAdapter);
            }


        } else {
            txvTotalSavings.setVisibility(View.GONE);
            imvDivider.setVisibility(View.GONE);
            expLsvActivities.setVisibility(View.GONE);
            txvNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expands every group, indices 0 to count - 1, so children show without a tap.
     */
    private void expandAllChilds(ExpandableActivitiesBrandsFragmentAdapter expandableActivitiesBrandsFragmentAdapter) {
        int count = expandableActivitiesBrandsFragmentAdapter.getGroupCount();
        for (int position = 1; position <= count; position++)
            expLsvActivities.expandGroup(position - 1);
        expandableActivitiesBrandsFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Tag picks the row action: 0 tracks the order, 1 and 2 only show a toast, and 3 starts
     * pay-now; any other tag is ignored.
     */
    public void lstBtnsClickListener(int Tag, int groupPosition, int childPosition) {
        switch (Tag) {
            case 0:
                // Positions index straight into lstActivities, so they must match the adapter's
                // current data.
                int orderId = lstActivities.get(groupPosition).getLstChild().get(childPosition).getOrderId();
                String strOrderStatus = lstActivities.get(groupPosition).getLstChild().get(childPosition).getOrderStatus();
                String strOrderType = lstActivities.get(groupPosition).getLstChild().get(childPosition).getOrderType();
                // The analytics event is logged before navigating, with the order's current
                // status.
                CleverTapHelperUtility.getInstance().ctTrackOrder(orderId,strOrderStatus);
                Bundle bu = new Bundle();
                bu.putInt("orderId", orderId);
                bu.putString("orderType", strOrderType);
                navToTrackOrderFragment(bu);
                break;
            case 1:
                CustomToast.showToastMessage(getContext(), "Re-order Scenario", Toast.LENGTH_SHORT, 1);
                break;
            case 2:
                CustomToast.showToastMessage(getContext(), "Rate Order Scenario", Toast.LENGTH_SHORT, 1);

                break;
            case 3:
                int id = lstActivities.get(groupPosition).getLstChild().get(childPosition).getOrderId();
                String strOrderType_1 = lstActivities.get(groupPosition).getLstChild().get(childPosition).getOrderType();
                String outletName = lstActivities.get(groupPosition).getLstChild().get(childPosition).getOutletName();
                CleverTapHelperUtility.getInstance().ctClickedPayNow(id, outletName, "", "");
                requestPaymentUrl(id, strOrderType_1, outletName);
                break;
        }

    }

    /**
     * Navigation is handled by the parent ActivityHubFragment; when there is no parent, the call
     * does nothing.
     */
    public void navToVistaMoneyWebViewFragment(Bundle bundle) {
        ActivityHubFragment activityHubFragment = ((ActivityHubFragment) getParentFragment());
        if (activityHubFragment != null) {
            activityHubFragment.navToVistaMoneyWebViewFragment(bundle);
        }
    }
    private void navToTrackOrderFragment(Bundle bundle) {
        ActivityHubFragment activityHubFragment = ((ActivityHubFragment) getParentFragment());
        if (activityHubFragment != null) {
            activityHubFragment.navToTrackOrderFragment(bundle);
        }
    }


    /**
     * Starts a first-page load with the loader only when no rows are loaded and no notification
     * order is pending, so showing the fragment again does not fetch twice.
     */
    public void updateInitialValues() {
        Log.d("onHiddenChangedT", "updateInitialValues: ");

        if (lstActivities != null && lstActivities.size() == 0 && strOrderId != null && strOrderId.length() == 0) {
            Log.d("onHiddenChangedT", "updateInitialValues: inner : ");
            requestGetDeliveryOrders(page, true);

        }
    }

    /**
     * Parses a UTC "yyyy-MM-dd HH:mm:ss" time and formats it in the device's default zone as full
     * month, day and year; any failure, null input included, returns the placeholder.
     */
    public static String getCustomDateStringChild(String date) {
        try {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        Date date1 = simpleDateFormat.parse(date);
        simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        return simpleDateFormat.format(date1);
        }
        catch (Exception e){
            e.printStackTrace();
            return "--,--";
        }
    }

    /**
     * Parses a "yyyy-MM" string into a "MMMM yyyy" label; if parsing fails, the current date made
     * at the start is formatted instead.
     */
    public static String getCustomDateStringGroup(String date) {
        Date date1 = new Date();
        try {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM");
            date1 = simpleDateFormat1.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppHelper.formatDate("MMMM yyyy", date1);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        Log.d("setMenuVisibility", "" + menuVisible);
        super.setMenuVisibility(menuVisible);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("onHiddenChangedT", "onHiddenChanged brand frg2: ");
        if (isVisibleToUser) {
            isThisFragmentVisible = isVisibleToUser;
            if (isResumed()) {
                updateInitialValues();


            }
        }
    }

    /**
     * shouldStartTimer passes the creation date first and the server date second, so diff is
     * server minus creation in milliseconds.
     */
    public long getDifferenceInSeconds(Date serverTime, Date createdAt) {
        long diff = createdAt.getTime() - serverTime.getTime();
        Log.d("LOG_UP", "getDifferenceInSeconds: " + serverTime);
        Log.d("LOG_UP", "getDifferenceInSeconds: " + createdAt);

        Log.d("LOG_UP", "getDifferenceInSeconds: " + diff);


        // Splitting into parts and summing them again gives diff / 1000 with the fraction dropped;
        // for example 125500 ms gives 5 s, 2 min, 0 h, 0 days, so 125.
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        long totalSeconds = diffDays * 24 * 3600 + diffHours * 3600 + diffMinutes * 60 + diffSeconds;
        Log.d("LOG_UP", "getDifferenceInSeconds: " + diffDays + " " + diffHours + " " + diffMinutes + " " + diffSeconds);
        Log.d("LOG_UP", "getDifferenceInSeconds: " + totalSeconds);


        return totalSeconds;
    }

    /**
     * Returns true while the seconds since creation are below timeOut; a parse error leaves the
     * result false, which the caller reports as a payment timeout.
     */
    public boolean shouldStartTimer(String serverTime, String createdAt, int timeOut) {
        boolean b = false;
        try {
            // Both strings use this one formatter in the device's default zone, so any zone offset
            // cancels out in the difference.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Log.d("LOG_UP", "shouldStartTimer: " + createdAt);
            Log.d("LOG_UP", "shouldStartTimer: " + serverTime);
            Date ctDate = dateFormat.parse(createdAt);
            Date serverTimeDate = dateFormat.parse(serverTime);
            Log.d("LOG_UP", "shouldStartTimer: " + ctDate);
            Log.d("LOG_UP", "shouldStartTimer: " + serverTimeDate);

            long negative_seconds_since_strDateTime = getDifferenceInSeconds(ctDate, serverTimeDate);
            Log.d("LOG_UP", "shouldStartTimer: " + negative_seconds_since_strDateTime);

            // Elapsed time equal to timeOut already counts as expired, and a server time earlier
            // than creation gives a negative value that passes.
            if (timeOut > negative_seconds_since_strDateTime) {
                b = true;
            }


        } catch (ParseException e) {
            Log.d("LOG_UP", "shouldStartTimer: " + e.getMessage());
            e.printStackTrace();
        }
        Log.d("LOG_UP", "shouldStartTimer: " + b);


        return b;
    }

}
