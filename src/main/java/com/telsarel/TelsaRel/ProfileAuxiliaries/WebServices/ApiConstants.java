package com.telsarel.TelsaRel.ProfileAuxiliaries.WebServices;

import com.telsarel.TelsaRel.Utils.AppConfig;

/** Base URL of the profile web hits usePromoCode, showActivity and contactUs. */
public class ApiConstants {

    public static String BASE_URL = AppConfig.getInstance().getBaseUrl();
}
