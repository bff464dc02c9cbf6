// Stand-in for the CleverTap geofence SDK (not served here): a plain stand-in that keeps its settings and
// tells its listener it is initialised; it watches no geofences.
package com.clevertap.android.geofence;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

public class CTGeofenceAPI {

    private static CTGeofenceAPI ourInstance;
    private CTGeofenceSettings settings;
    private OnGeofenceApiInitializedListener listener;

    public interface OnGeofenceApiInitializedListener {
        void OnGeofenceApiInitialized();
    }

    public static CTGeofenceAPI getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new CTGeofenceAPI();
        }
        return ourInstance;
    }

    public void init(CTGeofenceSettings settings, CleverTapAPI cleverTapAPI) {
        this.settings = settings;
        if (listener != null) {
            listener.OnGeofenceApiInitialized();
        }
    }

    /** Like the SDK, refuses to fetch a location before init. */
    public void triggerLocation() {
        if (settings == null) {
            throw new IllegalStateException("CTGeofenceAPI is not initialised");
        }
    }

    public void setOnGeofenceApiInitializedListener(OnGeofenceApiInitializedListener listener) {
        this.listener = listener;
        if (settings != null) {
            listener.OnGeofenceApiInitialized();
        }
    }
}
