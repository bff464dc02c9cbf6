/*
 * Shows the user's notifications in a list, opens one in a dialog when tapped, and deletes one or
 * all of them on the server before removing them locally. lstNotifications and lstIds are parallel
 * lists, where index i of one matches index i of the other. The adapter reads lstNotifications
 * directly, so updateList must run after each change to keep the rows and the empty text in step.
 * The list starts empty and fills when the server reply arrives; a notification passed in the
 * arguments is opened at once, before that reply.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.Dialogs.CustomNotificationDialog;
import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_NotificationList;
import com.telsarel.TelsaRel.HomeAuxiliaries.NotificationListAdapter;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Notification_WebHit_Get_deleteNotification;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Notification_WebHit_Get_getNotifications;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

/**
 * The user's notifications from the server, latest first: a tap opens one, swiping a row offers
 * delete, and "clear all" deletes them all. A push that has no screen of its own opens this with
 * its fields as arguments (p_notification_*), and that notification is shown opened.
 */
public class NotificationFragment extends Fragment {

    private final ArrayList<DModel_NotificationList> lstNotifications = new ArrayList<>();
    /**
     * Server ids, at the same index as their rows in lstNotifications; only a delete request reads
     * them.
     */
    private final ArrayList<Integer> lstIds = new ArrayList<>();
    private NotificationListAdapter adapter;
    private TextView txvNotFound;
    private TextView txvDeleteAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        txvNotFound = view.findViewById(R.id.frg_notification_txv_nt_found);
        txvDeleteAll = view.findViewById(R.id.frg_notification_txv_delete_all);
        adapter = new NotificationListAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int event, int position) {
                // Event 1 opens the tapped notification and event 2 deletes it; any other event
                // does nothing.
                if (event == 1) {
                    open(lstNotifications.get(position));
                } else if (event == 2) {
                    requestDelete(position, false);
                }
            }
        }, getContext(), this, lstNotifications);
        ((ListView) view.findViewById(R.id.frg_notification_lsv)).setAdapter(adapter);
        view.findViewById(R.id.frg_notification_rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStackImmediate();
            }
        });
        txvDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is not used as an index: with deleteAll true the request sends id 0, and a
                // successful reply clears both lists.
                requestDelete(-1, true);
            }
        });
        Bundle args = getArguments();
        // Only a title makes the arguments count as a pushed notification; it is built with an
        // empty image and both flags false.
        if (args != null && args.getString("p_notification_title") != null) {
            open(new DModel_NotificationList(args.getString("p_notification_title"), args.getString("p_notification_msg"),
                    args.getString("p_notification_date"), "", false, false));
        }
        // Runs before any reply so the not-found text shows and clear-all stays hidden at first.
        updateList();
        requestNotifications();
        return view;
    }

    private void open(DModel_NotificationList notification) {
        new CustomNotificationDialog(requireContext(), getActivity(), notification.getNotificationTitle(),
                notification.getNotificationMessage(), notification.getImage(), getString(R.string.btn_okay), false, null, null).show();
    }

    private void requestNotifications() {
        new Notification_WebHit_Get_getNotifications().getNotifications(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                // Only a successful reply, while the fragment is still attached, replaces both
                // lists. A failure, a null data list or an exception leaves the current rows as
                // they are.
                if (isSuccess && isAdded() && Notification_WebHit_Get_getNotifications.responseObject.getData() != null) {
                    lstNotifications.clear();
                    lstIds.clear();
                    for (Notification_WebHit_Get_getNotifications.ResponseModel.Notification n : Notification_WebHit_Get_getNotifications.responseObject.getData()) {
                        lstNotifications.add(new DModel_NotificationList(n.getTitle(), n.getMessage(), n.getDate(), n.getImage(), n.isRead(), false));
                        lstIds.add(n.getId());
                    }
                    updateList();
                }
            }

            @Override
            public void onWebException(Exception ex) {
            }
        });
    }

    /**
     * The id is read from lstIds now, when the request is built, but the row is removed by its
     * position once the server agrees. If the list has shrunk in the meantime so that the position
     * is out of range, nothing is removed locally.
     */
    private void requestDelete(final int position, final boolean deleteAll) {
        new Notification_WebHit_Get_deleteNotification().deleteNotification(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                if (isSuccess && isAdded()) {
                    if (deleteAll) {
                        lstNotifications.clear();
                        lstIds.clear();
                    } else if (position < lstNotifications.size()) {
                        lstNotifications.remove(position);
                        // remove(int) removes by index, not by Integer value, so both lists stay
                        // aligned.
                        lstIds.remove(position);
                    }
                    updateList();
                }
            }

            @Override
            public void onWebException(Exception ex) {
            }
        }, deleteAll ? 0 : lstIds.get(position), deleteAll);
    }

    private void updateList() {
        adapter.notifyDataSetChanged();
        // With an empty list the not-found text shows and clear-all hides; otherwise the reverse.
        txvNotFound.setVisibility(lstNotifications.isEmpty() ? View.VISIBLE : View.GONE);
        txvDeleteAll.setVisibility(lstNotifications.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
