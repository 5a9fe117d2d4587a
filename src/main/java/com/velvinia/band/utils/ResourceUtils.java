package com.velvinia.band.utils;

import android.content.Context;

/** Strings of the host app looked up by name. */
public class ResourceUtils {

    /** The text of string resource name, or "" if the app has none by that name. */
    public static String getString(Context context, String name) {
        if (context == null || name == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getResources().getString(id);
    }

    public static String getStringByName(Context context, String name) {
        return getString(context, name);
    }
}
