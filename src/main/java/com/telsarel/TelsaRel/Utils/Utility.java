package com.telsarel.TelsaRel.Utils;

import android.content.Context;

import java.util.Locale;

/** A string resource in the app's chosen language, whatever the context's own locale. */
public class Utility {

    public static String getLocalizedContent(Context context, int resId) {
        return LocaleHelper.wrap(context, new Locale(AppConfig.getInstance().loadDefLanguage())).getString(resId);
    }
}
