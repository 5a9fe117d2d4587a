/*
 * Width and height both come from one lookup through the window manager: the full display size
 * from API 17 on, the size apps can use before that, and the resource display metrics when no size
 * could be read.
 */
package com.velvinia.wire.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Size of the whole screen in pixels (the real display size, so system bars are included), and dp
 * to pixels.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return realSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return realSize(context).y;
    }

    /**
     * Adding 0.5 before the cast rounds positive values to nearest; e.g. 10 dp at density 2.625
     * gives 26.25 + 0.5 = 26.75, so 26.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Point realSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(point);
            } else {
                display.getSize(point);
            }
        }
        // Covers a missing window manager, which leaves the point at 0 by 0.
        if (point.x <= 0 || point.y <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            point.set(metrics.widthPixels, metrics.heightPixels);
        }
        return point;
    }
}
