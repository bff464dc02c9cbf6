package com.telsarel.TelsaRel;

import com.telsarel.TelsaRel.Utils.AppConfig;

/** The image base URL that the delivery playlist cards put before their image paths. */
public class ApplicationSingleton {
    public static String IMGBASE = AppConfig.getInstance().getBaseUrlImage();
}
