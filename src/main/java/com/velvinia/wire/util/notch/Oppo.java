package com.velvinia.wire.util.notch;

import android.content.Context;
import android.os.Build;

/**
 * Notch (screen cut-out) check for OPPO phones, which announce it as a system feature. Every other
 * device answers false.
 */
public class Oppo {
    private static final String NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";

    public static boolean hasNotchInScreen(Context context) {
        if (context == null) {
            return false;
        }
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (!maker.contains("oppo") && !maker.contains("realme") && !maker.contains("oneplus")) {
            return false;
        }
        try {
            return context.getPackageManager().hasSystemFeature(NOTCH_FEATURE);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Height of the notch in pixels. OPPO's notch is as tall as the status bar (80 px on their
     * reference devices, used when the status bar height is unknown).
     */
    public static int getNotchHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = context.getResources().getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        return 80;
    }
}
