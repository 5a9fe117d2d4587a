/*
 * Converts dp to whole pixels rounding half up: 3dp at density 1.5 gives 4.5 + 0.5, so 5px.
 */
package com.velvinia.band.utils;

import android.content.Context;

/** dp to px. */
public class DensityUtils {

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
