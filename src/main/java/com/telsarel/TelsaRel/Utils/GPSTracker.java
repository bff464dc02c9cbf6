/*
 * Keeps one shared copy of the device's last known coordinates. getLocation needs fine or coarse
 * location permission, then asks the GPS provider and, only if it has no cached fix, the network
 * provider, and stores the first fix found. getLatitude and getLongitude return the stored values,
 * so they only reflect a fix after getLocation has run.
 */
package com.telsarel.TelsaRel.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/** The device's last known location (GPS or network), read on getLocation(). */
public class GPSTracker {

    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static GPSTracker ourInstance;
    private final Context mContext;
    private double latitude;
    private double longitude;

    private GPSTracker(Context context) {
        // The application context is kept, so the single instance does not hold on to the activity
        // that first asked.
        mContext = context.getApplicationContext();
    }

    public static GPSTracker getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new GPSTracker(context);
        }
        return ourInstance;
    }

    public void getLocation() {
        // Either permission is enough; with neither, the method returns and the coordinates keep
        // their previous values, 0.0 before any fix.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // If both providers return null, nothing is overwritten and the old coordinates stay.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                return;
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
