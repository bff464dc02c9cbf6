package com.telsarel.TelsaRel.Utils;

/** An adapter tells its owner that an item was used: eventId says what, position which item. */
public interface IAdapterCallback {

    void onAdapterEventFired(int eventId, int position);
}
