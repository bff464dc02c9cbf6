package com.telsarel.TelsaRel.Utils;

/** Prefix that image paths from the server are appended to. */
public class AppConstants {
    public static String BASE_URL = AppConfig.getInstance().getBaseUrlImage();
}
