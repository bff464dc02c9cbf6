package com.telsarel.TelsaRel.HomeAuxiliaries;

import com.telsarel.TelsaRel.Utils.AppConfig;

/** Prefix that native display banner image paths are appended to. */
public interface ApiInterface {
    String BASE_URL = AppConfig.getInstance().getBaseUrlImage();
}
