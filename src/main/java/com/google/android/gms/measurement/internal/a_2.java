package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.loopj.android.http.RequestParams;
import com.telsarel.TelsaRel.Utils.AppConfig;
import com.telsarel.TelsaRel.Utils.IWebCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's own helper code that the compiler outlined from the web hits, adapters and screens. */
public class a_2 {

    /** No answer from the server: the network error message. */
    public static void w(IWebCallback callback, boolean isSuccess) {
        callback.onWebResult(isSuccess, AppConfig.getInstance().getNetworkErrorMessage());
    }

    /** An endpoint on the standard server. */
    public static String B(StringBuilder sb, String endpoint) {
        return sb.append(AppConfig.getInstance().getServerNameStandard()).append(endpoint).toString();
    }

    /** An endpoint of the mobile API. */
    public static String r(StringBuilder sb, String endpoint) {
        return sb.append(AppConfig.getInstance().getBaseUrlApiMobileQatar()).append(endpoint).toString();
    }

    public static RequestParams b(String key, String value) {
        RequestParams params = new RequestParams();
        params.put(key, value);
        return params;
    }

    public static int a(EditText editText) {
        return editText.getText().toString().length();
    }

    public static String o(EditText editText) {
        return editText.getText().toString();
    }

    public static String q(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static void u(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** The image URL prefix, before the file path the caller appends. */
    public static void y(StringBuilder sb) {
        sb.append(AppConfig.getInstance().getBaseUrlImage());
    }
}
