package com.velvinia.wire.util.notch;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Notch (screen cut-out) check for vivo phones, asked through their android.util.FtFeature class.
 * Every other device answers false.
 */
public class Vivo {
    /**
     * FtFeature flag of the notch.
     */
    private static final int VIVO_NOTCH = 0x00000020;
    /**
     * vivo's notch height in dp.
     */
    private static final int NOTCH_HEIGHT_DP = 27;

    public static boolean hasNotchInScreen(Context context) {
        if (context == null) {
            return false;
        }
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (!maker.contains("vivo") && !maker.contains("iqoo")) {
            return false;
        }
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = feature.getMethod("isFeatureSupport", int.class);
            Object result = method.invoke(null, VIVO_NOTCH);
            return result instanceof Boolean && (Boolean) result;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Height of the notch in pixels.
     */
    public static int getNotchHeight(Context context) {
        if (context == null) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (NOTCH_HEIGHT_DP * density + 0.5f);
    }
}
