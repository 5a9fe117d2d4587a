/*
 * Captures the display size and density once, at construction, from the activity's or context's
 * window manager, or from the system metrics when none is available; the getters return those
 * captured values.
 */
package com.velvinia.wire.widget.selecttimeutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Size of the screen the given activity shows on, in pixels. A null context gives the system
 * display metrics.
 */
public class ScreenInfo {
    private final int width;
    private final int height;
    private final float density;
    private final int densityDpi;

    public ScreenInfo(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = null;
        // An activity's own window manager is used when the context is one; any other context asks
        // for the window service.
        if (context instanceof Activity) {
            wm = ((Activity) context).getWindowManager();
        } else if (context != null) {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            // Replaces the empty metrics object, so the fields never read its unfilled defaults.
            metrics = Resources.getSystem().getDisplayMetrics();
        }
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
        densityDpi = metrics.densityDpi;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }
}
