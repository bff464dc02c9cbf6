/*
 * Wraps the parts of a CleverTap display unit in one object: a title, a message, a media string, a
 * unit id, a map of custom extras and the CTDisplayUnitType. The constructor sets all of them, and
 * getters and setters read or replace them one at a time without any validation.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.clevertap.android.sdk.displayunits.CTDisplayUnitType;

import java.util.HashMap;

public class DModel_CTNativeDisplayUnitContent {
    /**
     * These fields have no access modifier, so classes in the same package can read and write them
     * directly without going through the setters.
     */
    String title;
    String message;
    String media;
    String unitID;
    /**
     * The constructor and setCustomExtras keep the caller's map reference itself. Later changes
     * the caller makes to that map therefore show through getCustomExtras.
     */
    HashMap<String, String> customExtras;
    CTDisplayUnitType type;


    public DModel_CTNativeDisplayUnitContent(String title, String message, String media, String unitID, HashMap<String, String> customExtras, CTDisplayUnitType type) {
        this.title = title;
        this.message = message;
        this.media = media;
        this.unitID = unitID;
        this.customExtras = customExtras;
        this.type = type;
    }

    public HashMap<String, String> getCustomExtras() {
        return customExtras;
    }

    public String getMedia() {
        return media;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public CTDisplayUnitType getType() {
        return type;
    }

    public String getUnitID() {
        return unitID;
    }

    public void setCustomExtras(HashMap<String, String> customExtras) {
        this.customExtras = customExtras;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(CTDisplayUnitType type) {
        this.type = type;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }
}
