package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Small stand-in for the multi-language library, written for this app: the chosen locale is kept
 * in SharedPreferences and applied to a context's Resources through Android's Configuration.
 */
public final class MultiLanguages {

    private static final String SP_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";

    private static Application sApplication;

    private MultiLanguages() {
    }

    public static void init(Application application) {
        sApplication = application;
        apply(application, getAppLanguage(application));
    }

    /**
     * Applies the saved locale (the system's when none is saved) to the context before it is used.
     */
    public static Context attach(Context context) {
        apply(context, getAppLanguage(context));
        return context;
    }

    /**
     * Saves the locale and applies it to the context and the application, so later getString
     * calls return the new language.
     */
    public static void setAppLanguage(Context context, Locale locale) {
        getSp(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
        apply(context, locale);
        if (sApplication != null) {
            apply(sApplication, locale);
        }
    }

    private static Locale getAppLanguage(Context context) {
        SharedPreferences sp = getSp(context);
        if (!sp.contains(KEY_LANGUAGE)) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return new Locale(sp.getString(KEY_LANGUAGE, ""), sp.getString(KEY_COUNTRY, ""));
    }

    private static SharedPreferences getSp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
