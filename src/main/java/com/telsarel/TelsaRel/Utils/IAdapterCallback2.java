package com.telsarel.TelsaRel.Utils;

/** Like IAdapterCallback, for nested lists: the group and the item within it. */
public interface IAdapterCallback2 {

    void onAdapterEventFired(int eventId, int groupPosition, int position);
}
