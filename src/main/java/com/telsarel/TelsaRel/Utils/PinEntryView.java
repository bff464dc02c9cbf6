/*
 * A hidden numeric field capped at four characters. The watcher passes the complete text to the
 * listener after every edit, including partial entries and the empty text that clearText sets. A
 * listener set later does not hear changes made before it was set.
 */
package com.telsarel.TelsaRel.Utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for the four-digit PIN: hidden digits, at most four, and the listener hears the whole
 * entry after every change (callers keep it only once it has four digits).
 */
public class PinEntryView extends AppCompatEditText {

    public interface OnPinEnteredListener {
        void onPinEntered(String pin);
    }

    private OnPinEnteredListener onPinEnteredListener;

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number-password variation gives a numeric keyboard and masks the typed digits.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter drops input beyond four characters, so the listener never gets a longer
        // string; setFilters also replaces any filters set by the layout.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onPinEnteredListener != null) {
                    // Fires on every change, so callers see entries such as "12" and must check
                    // the length themselves.
                    onPinEnteredListener.onPinEntered(s.toString());
                }
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        onPinEnteredListener = listener;
    }

    public void clearText() {
        setText("");
    }
}
