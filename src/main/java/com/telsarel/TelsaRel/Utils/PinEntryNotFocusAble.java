package com.telsarel.TelsaRel.Utils;

import android.content.Context;
import android.util.AttributeSet;

/** A PinEntry for a phone number; the screens fill it with setText when the number is known. */
public class PinEntryNotFocusAble extends PinEntry {

    public interface OnPinEnteredListener extends PinEntry.OnPinEnteredListener {
    }

    public PinEntryNotFocusAble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
