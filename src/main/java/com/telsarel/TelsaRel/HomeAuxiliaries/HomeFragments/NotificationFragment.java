package com.telsarel.TelsaRel.HomeAuxiliaries.HomeFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.HomeAuxiliaries.DModel_NotificationList;
import com.telsarel.TelsaRel.HomeAuxiliaries.NotificationListAdapter;
import com.telsarel.TelsaRel.HomeAuxiliaries.WebServices.Notification_WebHit_Get_deleteNotification;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.IAdapterCallback;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.util.ArrayList;

/**
 * The user's notifications. A push that has no screen of its own opens this with its fields as
 * arguments (p_notification_*); swiping a row offers delete.
 */
public class NotificationFragment extends Fragment {

    private final ArrayList<DModel_NotificationList> lstNotifications = new ArrayList<>();
    private final ArrayList<Integer> lstIds = new ArrayList<>();
    private NotificationListAdapter adapter;
    private TextView txvNotFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        txvNotFound = view.findViewById(R.id.frg_notification_txv_nt_found);
        Bundle args = getArguments();
        if (args != null && args.getString("p_notification_title") != null) {
            lstNotifications.add(new DModel_NotificationList(args.getString("p_notification_title"), args.getString("p_notification_msg"),
                    args.getString("p_notification_date"), "", false, false));
            int id = 0;
            try {
                id = Integer.parseInt(args.getString("p_notification_id"));
            } catch (NumberFormatException e) {
                // no id: the row can still be removed locally
            }
            lstIds.add(id);
        }
        adapter = new NotificationListAdapter(new IAdapterCallback() {
            @Override
            public void onAdapterEventFired(int event, int position) {
                if (event == 2) requestDelete(position);
            }
        }, getContext(), this, lstNotifications);
        ((ListView) view.findViewById(R.id.frg_notification_lsv)).setAdapter(adapter);
        view.findViewById(R.id.frg_notification_rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStackImmediate();
            }
        });
        updateList();
        return view;
    }

    private void requestDelete(final int position) {
        new Notification_WebHit_Get_deleteNotification().deleteNotification(getContext(), new IWebCallback() {
            @Override
            public void onWebResult(boolean isSuccess, String message) {
                if (isSuccess && isAdded() && position < lstNotifications.size()) {
                    lstNotifications.remove(position);
                    lstIds.remove(position);
                    updateList();
                }
            }

            @Override
            public void onWebException(Exception ex) {
            }
        }, lstIds.get(position), false);
    }

    private void updateList() {
        adapter.notifyDataSetChanged();
        txvNotFound.setVisibility(lstNotifications.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
