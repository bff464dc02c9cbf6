// Stand-in for the CleverTap geofence SDK's settings (that SDK is not served here): the builder the app calls.
package com.clevertap.android.geofence;

public class CTGeofenceSettings {

    final boolean backgroundLocationUpdates;
    final int geofenceMonitoringCount;

    private CTGeofenceSettings(Builder builder) {
        backgroundLocationUpdates = builder.backgroundLocationUpdates;
        geofenceMonitoringCount = builder.geofenceMonitoringCount;
    }

    public static class Builder {
        private boolean backgroundLocationUpdates;
        private int geofenceMonitoringCount;

        public Builder enableBackgroundLocationUpdates(boolean enable) {
            backgroundLocationUpdates = enable;
            return this;
        }

        /**
         * The log level, accuracy and fetch mode setters ignore their argument here, unlike the
         * CleverTap SDK, whose settings keep these values.
         */
        public Builder setLogLevel(byte logLevel) {
            return this;
        }

        public Builder setLocationAccuracy(byte accuracy) {
            return this;
        }

        public Builder setLocationFetchMode(byte fetchMode) {
            return this;
        }

        public Builder setGeofenceMonitoringCount(int count) {
            geofenceMonitoringCount = count;
            return this;
        }

        public CTGeofenceSettings build() {
            return new CTGeofenceSettings(this);
        }
    }
}
