/*
 * Binds a list of notification records to swipeable list rows and reports taps back through a
 * callback. getView reuses rows through a ViewHolder kept in the row's tag, then styles each row
 * by its read flag, formats its UTC timestamp as a date, loads an optional image with Picasso and
 * sets the swipe direction from the configured language. Taps on the row body and on the delete
 * area both go to the IAdapterCallback given at construction, as event 1 and event 2 with the row
 * position. The static onItemClick and onDeleteClick helpers fire the same two events for a given
 * adapter.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments.NotificationFragment;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.RoundedCornerImageView;
import com.zerobranch.layout.SwipeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class NotificationListAdapter extends BaseAdapter {
    Context context;
    private IAdapterCallback iAdapterCallback;
    LayoutInflater inflater;
    /**
     * Stored as passed, not copied, so getCount and getView read whatever the list holds when they
     * are called.
     */
    ArrayList<DModel_NotificationList> notifications;


    public NotificationListAdapter(IAdapterCallback iAdapterCallback, Context context, NotificationFragment notificationFragment, ArrayList<DModel_NotificationList> notifications) {
        this.context = context;
        this.iAdapterCallback = iAdapterCallback;
        this.notifications = notifications;

        // Built once from this context and reused for every newly inflated row.
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the notification record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        final ViewHolder holder;
        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // child views are looked up once and kept in the holder via setTag. A recycled row yields
        // the same holder from getTag.
        if (null == convertView) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.notification_listadapter_item_list, null);
            holder.dateView = (TextView) rowView.findViewById(R.id.frg_notification_adapter_txv_date);
            holder.titleView = (TextView) rowView.findViewById(R.id.frg_notification_adapter_txv_title);
            holder.messageView = (TextView) rowView.findViewById(R.id.frg_notification_adapter_txv_msg_long);
            holder.imageView = (RoundedCornerImageView) rowView.findViewById(R.id.frg_notification_adapter_imv);
            holder.imageContainer = (RelativeLayout) rowView.findViewById(R.id.frg_notification_adapter_imv_rl);
            holder.newIndicator = (RelativeLayout) rowView.findViewById(R.id.frg_notification_list_view_rl_new);
            holder.swipeLayout = (SwipeLayout) rowView.findViewById(R.id.swipe_layout);
            holder.deleteLayout = (RelativeLayout) rowView.findViewById(R.id.notification_delete_rl);
            holder.mainContainer = (LinearLayout) rowView.findViewById(R.id.frg_notification_adapter_ll_main_cntnr);
            RelativeLayout relativeLayout = (RelativeLayout) rowView.findViewById(R.id.frg_notification_list_view_rl_uppr_cntnr);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read rows get a normal-weight title and a hidden new indicator, unread rows a bold title
        // and a visible indicator. Every visual property is set in both branches because a
        // recycled row may still carry the other state.
        if (notifications.get(position).isRead()){
            // The date view's typeface is the base, so only the weight changes between read and
            // unread titles.
            holder.titleView.setTypeface(holder.dateView.getTypeface(), Typeface.NORMAL);
            holder.mainContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.mainContainer.setElevation(dpToPx(context, 0));
            holder.newIndicator.setVisibility(View.GONE);
        }else {
            holder.titleView.setTypeface(holder.dateView.getTypeface(), Typeface.BOLD);
            holder.mainContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.mainContainer.setElevation(dpToPx(context, 0));
            holder.newIndicator.setVisibility(View.VISIBLE);
        }



        // Both helpers parse the same stored string; on a parse failure each falls back to the
        // current time.
        String mDate = getCustomDateString(notifications.get(position).getDate());
        String mTime = getCustomTimeString(notifications.get(position).getDate());




        holder.titleView.setText(notifications.get(position).getNotificationTitle());
        holder.dateView.setText(mDate);
        holder.messageView.setText(notifications.get(position).getNotificationMessage());

        // A null or empty image hides the image area. Otherwise, items flagged by
        // isCleverTapNotification load the image string as is, and all others append it to the
        // thumbnail base URL. The same placeholder shows while loading and on error.
        if (notifications.get(position).getImage() != null && !notifications.get(position).getImage().isEmpty() ){
            holder.imageContainer.setVisibility(View.VISIBLE);
            if (notifications.get(position).isCleverTapNotification()){
                Picasso.get().load(notifications.get(position).getImage()).error(R.drawable.rmv_place_holder).placeholder(R.drawable.rmv_place_holder).into(holder.imageView);
            }else {
                Picasso.get().load(AppConfig.getInstance().getBaseUrlThumbs() + notifications.get(position).getImage()).error(R.drawable.rmv_place_holder).placeholder(R.drawable.rmv_place_holder).into(holder.imageView);
            }
        }else {
            holder.imageContainer.setVisibility(View.GONE);
        }

        // Arabic selects swipe direction 2 and English direction 1. Any other language leaves
        // whatever direction the recycled row already had.
        if (AppConfig.getInstance().mLanguage.equalsIgnoreCase("ar")){
            holder.swipeLayout.setCurrentDirection(2);
        }else if (AppConfig.getInstance().mLanguage.equalsIgnoreCase("en")){
            holder.swipeLayout.setCurrentDirection(1);
        }

        // Replaced on each bind, so the listener uses this row's holder. The delete area is
        // visible only while the swipe is open and becomes invisible, keeping its space, when it
        // closes.
        holder.swipeLayout.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {
            @Override
            public void onOpen(int direction, boolean isContinuous) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onClose() {
                holder.deleteLayout.setVisibility(View.INVISIBLE);
            }
        });

        // New listeners capture the current position and replace those left over from the row's
        // previous binding.
        holder.deleteLayout.setOnClickListener(new NotificationClickListener(position, false));
        holder.mainContainer.setOnClickListener(new NotificationClickListener(position, true));


        return rowView;
    }




    /**
     * Scales by the logical display density. For example, 4 dp at a density of 2
     * gives 8 px. Fractions are truncated, and 0 dp always gives 0.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density));
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string as UTC and formats it as day/month/year in the
     * device's default time zone, so 23:30 UTC on a month's last day shows as the 1st of the next
     * month in a UTC+2 zone. If parsing throws for any reason, the stack trace is printed and the
     * current date is formatted instead. New formatter instances are created on each call, so none
     * is shared between calls.
     */
    public static String getCustomDateString(String sourceDateString) {

        Date messageDate = new Date();
        try {
            SimpleDateFormat recievedDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            recievedDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            messageDate = recievedDateFormatter.parse(sourceDateString);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new SimpleDateFormat("dd/MM/yyyy").format(messageDate);
    }

    /**
     * Uses the same parsing and fallback as getCustomDateString but formats a 24-hour hour and
     * minute, so 13:05:59 UTC in a UTC+1 zone gives "14:05". Seconds are dropped, not rounded.
     */
    public static String getCustomTimeString(String sourceDateString) {
        Date messageDate = new Date();
        try {
            SimpleDateFormat recievedDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            recievedDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            messageDate = recievedDateFormatter.parse(sourceDateString);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new SimpleDateFormat("HH:mm").format(messageDate);
    }

    /**
     * Caches one row's child views so a recycled row skips findViewById. The fields are filled
     * only when the row is first inflated.
     */
    public static class ViewHolder {
        TextView dateView;
        TextView titleView;
        TextView messageView;
        RoundedCornerImageView imageView;
        RelativeLayout deleteLayout;
        LinearLayout mainContainer;
        RelativeLayout imageContainer;
        RelativeLayout newIndicator;
        SwipeLayout swipeLayout;
    }

    // Delete click fires event 2, item click fires event 1
    private class NotificationClickListener implements View.OnClickListener{
        /**
         * True for the row body, which fires event 1, and false for the delete area, which fires
         * event 2.
         */
        boolean clicked;
        /**
         * Fixed when getView binds the row.
         */
        int position;

        public NotificationClickListener(int position, boolean clicked) {
            this.clicked = clicked;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (clicked){
                iAdapterCallback.onAdapterEventFired(1, position);
            }else {
                iAdapterCallback.onAdapterEventFired(2, position);
            }
        }
    }


    public void setSelectedPosition(int position) {
    }

    /** A row's delete button: event 2 at that position. */
    public static void onDeleteClick(NotificationListAdapter adapter, int position, View view) {
        adapter.iAdapterCallback.onAdapterEventFired(2, position);
    }

    /** A tap on the row: event 1 at that position. */
    public static void onItemClick(NotificationListAdapter adapter, int position, View view) {
        adapter.iAdapterCallback.onAdapterEventFired(1, position);
    }


    private void remove(Context context, int position) {
        Toast.makeText(context, "removed item " + position, Toast.LENGTH_SHORT).show();
    }
}
