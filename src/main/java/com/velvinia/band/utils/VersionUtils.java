package com.velvinia.band.utils;

import android.os.Build;

/** Platform checks. */
public class VersionUtils {

    /** AsyncTask.executeOnExecutor (API 11) is there, so tasks can run side by side on the pool. */
    public static boolean useThreadPool() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isParallelExecutorSupported() {
        return useThreadPool();
    }
}
