/*
 * Keeps the Application in a static field set by init; until then isInited is false and getContext
 * returns null.
 */
package com.velvinia.band.utils;

import android.app.Application;
import android.content.Context;

/** Holds the host Application once FilmApi.filmAppOnCreate has run. */
public class AppUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static boolean isInited() {
        return application != null;
    }

    public static Context getContext() {
        return application;
    }
}
