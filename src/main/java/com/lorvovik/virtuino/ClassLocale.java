/*
 * Reads the saved language code and, when there is one, makes it both the JVM default locale and
 * the locale of the app's resources, so later string lookups use it. An empty or missing value
 * changes nothing.
 */
package com.lorvovik.virtuino;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/** Applies the language kept under "language" in the default preferences; without one the device's stays. */
public class ClassLocale {
    public static void initLanguage(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", "");
        if (language.length() == 0) return;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
