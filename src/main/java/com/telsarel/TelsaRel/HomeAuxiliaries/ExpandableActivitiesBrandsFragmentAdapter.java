/*
 * Binds a two-level list of order activity, where each group is a DModel_Activities entry and its
 * getLstChild list supplies the child rows. getGroupView fills the group header from the entry's
 * order date. getChildView fills logo, merchant name, date and status text, and picks which action
 * buttons appear from the order status and payment status. For an unpaid "created" order,
 * shouldStartTimer parses the server time and creation time and compares the elapsed seconds from
 * getDifferenceInSeconds with a timeout, which decides whether Pay Now is enabled or dimmed.
 * Button taps go to the fragment's lstBtnsClickListener with a button code and the group and child
 * positions.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.ActivityBrandsFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ExpandableActivitiesBrandsFragmentAdapter extends BaseExpandableListAdapter {
    /**
     * Set only when the constructor receives an ActivityBrandsFragment; otherwise it stays null
     * and every button listener in getChildView does nothing.
     */
    private ActivityBrandsFragment activityBrandsFragment;
    private Context mContext;
    /**
     * Button code written just before each lstBtnsClickListener call: 3 for Pay Now, 0 for Track
     * or the container, 1 for Reorder and 2 for Rate. All rows share it, so its value only matters
     * at the moment of the call.
     */
    private int btnState;
    private ArrayList<DModel_Activities> mData = new ArrayList<>();

    public ExpandableActivitiesBrandsFragmentAdapter(Context _context, Fragment fragment, ArrayList<DModel_Activities> data) {
        mContext = _context;
        if (fragment instanceof ActivityBrandsFragment) {
            activityBrandsFragment = (ActivityBrandsFragment) fragment;
        }
        // The caller's list is held by reference and read again on every count and bind, so later
        // changes to it show up on the next refresh.
        mData = data;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and shift when rows are added or removed, so they are reported
        // as not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPostion) {
        return true;
    }

    @Override
    public Object getChild(int group, int child) {
        return mData.get(group).getLstChild().get(child);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child's position, so it is unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ViewHolderChild viewHolderChild;

        LayoutInflater infalInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {

            viewHolderChild = new ViewHolderChild();
            view = infalInflater.inflate(R.layout.adptr_expendible_activities_brands_child, null);
            viewHolderChild.logo = (ImageView) view.findViewById(R.id.adptr_activities_brands_child_imv_merchant_logo);
            viewHolderChild.merchantName = (TextView) view.findViewById(R.id.adptr_activities_brands_child_txv_merchant_name);
            viewHolderChild.dateStamp = (TextView) view.findViewById(R.id.adptr_activities_brands_child_txv_date_stamp);
            viewHolderChild.orderStatus = (TextView) view.findViewById(R.id.adptr_activities_brands_child_txv_order_status);
            viewHolderChild.btnTrack = (RelativeLayout) view.findViewById(R.id.adptr_activities_brands_child_rl_btn_track);
            viewHolderChild.btnContainer = (RelativeLayout) view.findViewById(R.id.adptr_activities_brands_child_rl_btn_cntnr);
            viewHolderChild.btnReorder = (RelativeLayout) view.findViewById(R.id.adptr_activities_brands_child_rl_btn_reorder);
            viewHolderChild.btnRate = (RelativeLayout) view.findViewById(R.id.adptr_activities_brands_child_rl_btn_rate);
            viewHolderChild.btnPayNow = (RelativeLayout) view.findViewById(R.id.adptr_activities_brands_child_rl_btn_pay_now);
            view.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) view.getTag();
        }

        //region ADAPTER BUSINESS LOGIC

        if (mData.get(groupPosition).getLstChild().get(childPosition).getOrderType().equalsIgnoreCase("pickup")) {
            // The order type is matched ignoring case. Pickup and delivery orders map the same raw
            // status through different AppConfig lookups.
            viewHolderChild.orderStatus.setText(AppConfig.getInstance().getPickUpOrderStatusString(mData.get(groupPosition).getLstChild().get(childPosition).getOrderStatus()));
        } else if (mData.get(groupPosition).getLstChild().get(childPosition).getOrderType().equalsIgnoreCase("delivery")) {
            viewHolderChild.orderStatus.setText(AppConfig.getInstance().getDeliveryOrderStatusString(mData.get(groupPosition).getLstChild().get(childPosition).getOrderStatus()));
        }

        // Statuses fall into groups. The rejected or cancelled statuses and the completed or
        // delivered statuses get the same layout: Track hidden, the container shown, Pay Now
        // hidden.
        switch (mData.get(groupPosition).getLstChild().get(childPosition).getOrderStatus()) {

            case "outlet_rejected":
            case "cancel_due_to_timeout":
            case "admin_rejected":
            case "cancelled_due_to_payment":
                viewHolderChild.btnTrack.setVisibility(View.GONE);
                viewHolderChild.btnContainer.setVisibility(View.VISIBLE);
                viewHolderChild.btnPayNow.setVisibility(View.GONE);
                break;

            case "completed":
            case "outlet_delivered":
                viewHolderChild.btnTrack.setVisibility(View.GONE);
                viewHolderChild.btnContainer.setVisibility(View.VISIBLE);
                viewHolderChild.btnPayNow.setVisibility(View.GONE);
                break;

            case "created":
                // A created order with payment status "created" and time details shows only Pay
                // Now. It is enabled at full opacity while the timeout has not passed, and
                // disabled at 0.3 alpha once it has. Without time details the row falls back to
                // Track plus the container.
                if (mData.get(groupPosition).getLstChild().get(childPosition).getPaymentStatus().equalsIgnoreCase("created")) {
                    if (mData.get(groupPosition).getLstChild().get(childPosition).getTimeDetail() != null) {
                        viewHolderChild.btnTrack.setVisibility(View.GONE);
                        viewHolderChild.btnPayNow.setVisibility(View.VISIBLE);
                        viewHolderChild.btnContainer.setVisibility(View.GONE);
                        boolean shouldShowBtn = shouldStartTimer(mData.get(groupPosition).getLstChild().get(childPosition).getTimeDetail().getServerTime(),
                                mData.get(groupPosition).getLstChild().get(childPosition).getTimeDetail().getCreatedAt(),
                                mData.get(groupPosition).getLstChild().get(childPosition).getTimeDetail().getTimeOut());

                        if (shouldShowBtn) {
                            viewHolderChild.btnPayNow.setEnabled(true);
                            viewHolderChild.btnPayNow.setAlpha(1);

                        } else {
                            viewHolderChild.btnPayNow.setEnabled(false);
                            viewHolderChild.btnPayNow.setAlpha((float) 0.3);
                        }
                    } else {
                        viewHolderChild.btnContainer.setVisibility(View.VISIBLE);
                        viewHolderChild.btnTrack.setVisibility(View.VISIBLE);
                        viewHolderChild.btnPayNow.setVisibility(View.GONE);
                    }

                } else {
                    // A created order whose payment status is anything other than "created" still
                    // shows Pay Now, but disabled and dimmed, with the other buttons hidden.
                    viewHolderChild.btnContainer.setVisibility(View.GONE);
                    viewHolderChild.btnTrack.setVisibility(View.GONE);
                    viewHolderChild.btnPayNow.setVisibility(View.VISIBLE);
                    viewHolderChild.btnPayNow.setEnabled(false);
                    viewHolderChild.btnPayNow.setAlpha((float) 0.3);

                }
                break;

            default:
                // For any other status, a payment status of "waiting" replaces the status text set
                // above with the waiting string, and Track plus the container are shown.
                if (mData.get(groupPosition).getLstChild().get(childPosition).getPaymentStatus().equalsIgnoreCase("waiting")) {
                    viewHolderChild.orderStatus.setText(mContext.getResources().getString(R.string.order_payment_status_waiting));

                }

                viewHolderChild.btnTrack.setVisibility(View.VISIBLE);
                viewHolderChild.btnContainer.setVisibility(View.VISIBLE);
                viewHolderChild.btnPayNow.setVisibility(View.GONE);
                break;
        }

        // With no logo, any pending load is cancelled and the placeholder is shown.
        if (mData.get(groupPosition).getLstChild().get(childPosition).getOutletLogo() != null) {
            // The URL is the thumbs base URL followed by the outlet's logo path, with the
            // placeholder shown while loading and on error.
            Picasso.get()
                    .load(AppConfig.getInstance().getBaseUrlThumbs() + mData.get(groupPosition).getLstChild().get(childPosition).getOutletLogo())
                    .error(R.drawable.icn_plceholder_icon)
                    .placeholder(R.drawable.icn_plceholder_icon)
                    .into(viewHolderChild.logo);
        } else {
            Picasso.get().cancelRequest(viewHolderChild.logo);
            viewHolderChild.logo.setImageResource(R.drawable.icn_plceholder_icon);
        }

        viewHolderChild.merchantName.setText(mData.get(groupPosition).getLstChild().get(childPosition).getOutletName());
        viewHolderChild.dateStamp.setText(mData.get(groupPosition).getLstChild().get(childPosition).getOrderDate());

        // Listeners are set again on every bind so that a recycled row reports the positions it
        // shows now, not the ones it showed before.
        viewHolderChild.btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityBrandsFragment != null) {
                    btnState = 3;
                    activityBrandsFragment.lstBtnsClickListener(btnState, groupPosition, childPosition);
                }
            }
        });
        viewHolderChild.btnTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityBrandsFragment != null) {
                    btnState = 0;
                    activityBrandsFragment.lstBtnsClickListener(btnState, groupPosition, childPosition);
                }
            }
        });

        // A tap on the container sends the same code, 0, as Track.
        viewHolderChild.btnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityBrandsFragment != null) {
                    btnState = 0;
                    activityBrandsFragment.lstBtnsClickListener(btnState, groupPosition, childPosition);
                }
            }
        });

        viewHolderChild.btnReorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityBrandsFragment != null) {
                    btnState = 1;
                    activityBrandsFragment.lstBtnsClickListener(btnState, groupPosition, childPosition);
                }
            }
        });

        viewHolderChild.btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityBrandsFragment != null) {
                    btnState = 2;
                    activityBrandsFragment.lstBtnsClickListener(btnState, groupPosition, childPosition);
                }
            }
        });

        //endregion ADAPTER BUSINESS LOGIC

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).getLstChild().size();
    }

    /**
     * Splits the millisecond difference into days, hours, minutes and seconds using integer
     * division and modulo, then adds them back up. The result equals the difference divided by
     * 1000 and truncated. Example: 3,725,500 ms gives 0 days, 1 h, 2 min, 5 s, so 3600 + 120 + 5 =
     * 3725. Because Java truncates toward zero, a negative difference gives negative parts that
     * still add up to the same truncated value.
     */
    public long getDifferenceInSeconds(Date dateCreated, Date date) {
        long diffInSec;
        //milliseconds
        long diff = date.getTime() - dateCreated.getTime();

        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        Log.d("LOG_UP", "getDifferenceInSeconds: " + dateCreated);
        Log.d("LOG_UP", "getDifferenceInSeconds: " + date);
        Log.d("LOG_UP", "getDifferenceInSeconds: " + diff);
        Log.d("LOG_UP", "getDifferenceInSeconds: " + diffDays + " " + diffHours + " " + diffMinutes + " " + diffSeconds);

        diffInSec = diffDays * 24 * 3600 + diffHours * 3600 + diffMinutes * 60 + diffSeconds;
        Log.d("LOG_UP", "getDifferenceInSeconds: " + diffInSec);
        return diffInSec;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The header is inflated once and then reused through its ViewHolder tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {

            viewHolder = new ViewHolder();

            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.adptr_expendible_activities_brands_group, null);

            viewHolder.monthContainer = (RelativeLayout) view.findViewById(R.id.adptr_activities_group_brands_rl_monhcntnr);

            viewHolder.month = (TextView) view.findViewById(R.id.adptr_activities_group_brands_txv_month);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //region ADAPTER BUSINESS LOGIC

        viewHolder.monthContainer.setVisibility(View.GONE);
        if (mData.get(groupPosition).getOrderDate() != null) {
            viewHolder.month.setText(mData.get(groupPosition).getOrderDate() + "");
        }

        //endregion ADAPTER BUSINESS LOGIC

        return view;
    }

    class ViewHolder {
        RelativeLayout monthContainer;
        TextView month;
    }


    class ViewHolderChild {
        RelativeLayout btnContainer, btnTrack, btnReorder, btnPayNow;
        TextView merchantName, dateStamp, orderStatus;
        ImageView logo;
        RelativeLayout btnRate;

    }

    /**
     * Parses both timestamps as "yyyy-MM-dd HH:mm:ss" in the English locale and returns true only
     * when the timeout, in seconds, is strictly greater than the elapsed seconds. Example: created
     * at 10:00:00 and server time 10:04:00 gives a difference of 240, so a timeout of 300 returns
     * true and a timeout of 240 returns false. If either string fails to parse, the method logs
     * the error and returns false, which leaves Pay Now dimmed.
     */
    public boolean shouldStartTimer(String strCurrentDate, String strcreatedAtDate, int timeout) {
        boolean isOrderAlive = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Log.d("LOG_UP", "shouldStartTimer: " + strcreatedAtDate);
            Log.d("LOG_UP", "shouldStartTimer: " + strCurrentDate);
            Date createdAtDate = format.parse(strcreatedAtDate);
            Date currentDate = format.parse(strCurrentDate);

            Log.d("LOG_UP", "shouldStartTimer: " + createdAtDate);
            Log.d("LOG_UP", "shouldStartTimer: " + currentDate);
            long diff = getDifferenceInSeconds(createdAtDate, currentDate);
            Log.d("LOG_UP", "shouldStartTimer: " + diff);
            if (timeout > diff) {
                isOrderAlive = true;
            }

        } catch (ParseException e) {
            Log.d("LOG_UP", "shouldStartTimer: " + e.getMessage());
            e.printStackTrace();
        }
        Log.d("LOG_UP", "shouldStartTimer: " + isOrderAlive);
        return isOrderAlive;
    }

}
