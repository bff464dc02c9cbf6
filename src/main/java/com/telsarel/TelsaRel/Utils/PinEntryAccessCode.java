package com.telsarel.TelsaRel.Utils;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/** A PinEntry for an access code: letters and digits, typed in capitals. */
public class PinEntryAccessCode extends PinEntry {

    public interface OnPinEnteredListener extends PinEntry.OnPinEnteredListener {
    }

    public PinEntryAccessCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    }
}
