/*
 * Routes a click on a notification row to one of two static handlers on the list adapter. The
 * click type is fixed when the listener is built, and the row position and clicked view are passed
 * along.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import android.view.View;

public final class NotificationClickListener implements View.OnClickListener {
    public final int clickType;
    public final NotificationListAdapter adapter;
    public final int position;

    /**
     * Arguments arrive as adapter, position, click type, which is not the field order.
     */
    public NotificationClickListener(NotificationListAdapter notificationListAdapter, int i, int i2) {
        this.clickType = i2;
        this.adapter = notificationListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.clickType;
        int i2 = this.position;
        NotificationListAdapter notificationListAdapter = this.adapter;
        // Type 0 means delete; any other value falls through to the item handler.
        switch (i) {
            case 0:
                NotificationListAdapter.onDeleteClick(notificationListAdapter, i2, view);
                return;
            default:
                NotificationListAdapter.onItemClick(notificationListAdapter, i2, view);
                return;
        }
    }
}
