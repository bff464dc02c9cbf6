package com.telsarel.TelsaRel.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.telsarel.TelsaRel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The PIN entry widgets' completion rule: the listener hears the whole entry after every change,
 * so the screens see the complete code once the last digit is typed, and no digit beyond the
 * layout's length is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class PinEntryTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final List<String> heard = new ArrayList<>();

    private AttributeSet length(int n) {
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLength, String.valueOf(n)).build();
    }

    @Test
    public void otpEntryReportsEachStepAndStopsAtItsLength() {
        PinEntry pin = new PinEntry(context, length(6));
        pin.setOnPinEnteredListener(heard::add);
        for (char c : "1234567".toCharArray()) {
            pin.append(String.valueOf(c));
        }
        assertEquals(6, heard.size());
        assertEquals("12345", heard.get(4));
        assertEquals("123456", heard.get(5));
        assertEquals("123456", pin.getText().toString());
    }

    @Test
    public void accessCodeEntryHearsTheCompleteCode() {
        PinEntryAccessCode code = new PinEntryAccessCode(context, length(6));
        code.setOnPinEnteredListener(new PinEntryAccessCode.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String str) {
                heard.add(str);
            }
        });
        code.setText("AB12CD");
        assertEquals("AB12CD", heard.get(heard.size() - 1));
    }

    @Test
    public void phoneEntryReportsAShorterEntryAfterADeletion() {
        PinEntryNotFocusAble phone = new PinEntryNotFocusAble(context, length(8));
        phone.setText("55123456");
        phone.setOnPinEnteredListener(new PinEntryNotFocusAble.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String str) {
                heard.add(str);
            }
        });
        phone.getText().delete(7, 8);
        assertEquals(1, heard.size());
        assertEquals("5512345", heard.get(0));
    }
}
