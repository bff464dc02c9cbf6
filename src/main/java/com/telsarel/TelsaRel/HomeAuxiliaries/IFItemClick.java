package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.Utils.IAdapterCallback;

/** A row tap by position; handed to adapters that take an IAdapterCallback. */
public interface IFItemClick extends IAdapterCallback {

    void cgItemClick(int position);

    @Override
    default void onAdapterEventFired(int eventId, int position) {
        cgItemClick(position);
    }
}
