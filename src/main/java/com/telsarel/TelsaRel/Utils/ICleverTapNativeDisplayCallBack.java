/*
 * Single-method callback interface that passes a list of CleverTap display units to its
 * implementer.
 */
package com.telsarel.TelsaRel.Utils;

import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;

import java.util.ArrayList;

public interface ICleverTapNativeDisplayCallBack {
    void onUnitsLoaded(ArrayList<CleverTapDisplayUnit> displayUnits);
}
