package com.velvinia.wire.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The SDK language chosen by the server (FilmGame.auth): it is remembered and applied to the
 * application's resources and to each SDK activity's context as it is attached. Language codes
 * are those of LanguageUtil.getLanguage ("en", "ko_KR", "zh-TW", "zh-CN", ...).
 */
public class MultiLanguageUtils {

    private static final String PREFERENCE_NAME = "film_wire_language";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    private MultiLanguageUtils() {
    }

    /**
     * Remembers the language (country optional: "" takes the one in the code, e.g. "ko_KR") and
     * applies it to the application's resources.
     */
    public static void changeLanguage(Application application, String language, String country) {
        if (application == null || TextUtils.isEmpty(language)) {
            return;
        }
        preferences(application).edit()
                .putString(KEY_LANGUAGE, language)
                .putString(KEY_COUNTRY, country == null ? "" : country)
                .apply();
        apply(application, toLocale(language, country));
    }

    /** Applies the remembered language, if any, to the context's resources; answers the context. */
    public static Context attachBaseContext(Context context) {
        Locale locale = getChosenLocale(context);
        if (locale != null) {
            apply(context, locale);
        }
        return context;
    }

    /** The language the server chose, or null when none was chosen. */
    public static Locale getChosenLocale(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = preferences(context);
        String language = preferences.getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        return toLocale(language, preferences.getString(KEY_COUNTRY, ""));
    }

    /** "ko_KR", "zh-TW", "en" (and an optional separate country) as a Locale. */
    static Locale toLocale(String language, String country) {
        String[] parts = language.trim().split("[_-]");
        String lang = parts[0];
        String region = !TextUtils.isEmpty(country) ? country : (parts.length > 1 ? parts[1] : "");
        return new Locale(lang, region);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static SharedPreferences preferences(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
