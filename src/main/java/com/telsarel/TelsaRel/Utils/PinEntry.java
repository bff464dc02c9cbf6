package com.telsarel.TelsaRel.Utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for a code of digits (the operator's OTP). Its length is the layout's android:maxLength.
 * After every change the listener hears the whole entry; callers keep it only once it is complete.
 */
public class PinEntry extends AppCompatEditText {

    public interface OnPinEnteredListener {
        void onPinEntered(String str);
    }

    private OnPinEnteredListener onPinEnteredListener;

    public PinEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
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
                    onPinEnteredListener.onPinEntered(s.toString());
                }
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        onPinEnteredListener = listener;
    }
}
