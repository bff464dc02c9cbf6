package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.Utils.AppConfig;

/** Prefix that new brand and special offer image paths are appended to. */
public class Constants {
    public static String BASE_URL = AppConfig.getInstance().getBaseUrlImage();
}
