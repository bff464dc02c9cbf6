/*
 * An Android Service that supports no binding: onBind always returns null, and the class holds
 * nothing but a log tag.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries.FCMAuxiliries;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class FirebaseInstanceId extends Service {
    private final static String TAG = "MyFirebaseIIDService";

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
