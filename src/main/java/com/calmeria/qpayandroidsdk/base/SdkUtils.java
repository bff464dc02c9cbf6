package com.calmeria.qpayandroidsdk.base;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;

/** Small helpers of the payment screens: network check, log, reply JSON and a message popup. */
public class SdkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void logData(String message) {
        Log.d("QpaySdk", String.valueOf(message));
    }

    /** The reply handed back to the calling app, e.g. {"status":"error","reason":"..."}. */
    public static String responseJSONForClientApp(HashMap<String, String> params) {
        return new JSONObject(params).toString();
    }

    public static void showAlertPopUp(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
