package com.telsarel.TelsaRel.Utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's own helper code that the compiler outlined from the web hits, adapters and screens. */
public class AppHelper {

    /** No answer from the server: the network error message. */
    public static void sendNetworkError(IWebCallback callback, boolean isSuccess) {
        callback.onWebResult(isSuccess, AppConfig.getInstance().getNetworkErrorMessage());
    }

    /** An endpoint on the standard server. */
    public static String standardServerUrl(StringBuilder sb, String endpoint) {
        return sb.append(AppConfig.getInstance().getServerNameStandard()).append(endpoint).toString();
    }

    /** An endpoint of the mobile API. */
    public static String mobileApiUrl(StringBuilder sb, String endpoint) {
        return sb.append(AppConfig.getInstance().getBaseUrlApiMobileQatar()).append(endpoint).toString();
    }

    public static RequestParams singleParam(String key, String value) {
        RequestParams params = new RequestParams();
        params.put(key, value);
        return params;
    }

    public static int textLength(EditText editText) {
        return editText.getText().toString().length();
    }

    public static String text(EditText editText) {
        return editText.getText().toString();
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** The image URL prefix, before the file path the caller appends. */
    public static void appendImageBaseUrl(StringBuilder sb) {
        sb.append(AppConfig.getInstance().getBaseUrlImage());
    }
}
