/*
 * Callback for the location-permission update request that ignores both success and failure.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.Utils.IWebCallback;

class LocationPermissionCallback implements IWebCallback {
    @Override
    public void onWebResult(boolean result, String msg) {
    }

    @Override
    public void onWebException(Exception ex) {

    }
}
