package com.telsarel.TelsaRel.Utils;

import android.content.Context;
import android.content.res.Configuration;
import java.util.Locale;

/** Wraps a context so that its resources use the given locale (and its layout direction). */
public class LocaleHelper {

    public static Context wrap(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }
}
