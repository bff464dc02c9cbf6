package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.Utils.AppConfig;

/** Prefix that featured brand and interest image paths are appended to. */
public class Config {
    public static String IMAGE_BASE_NEW_URL = AppConfig.getInstance().getBaseUrlImage();
}
