/*
 * Stand-in for com.pudding.PUDApi, the static facade of the SDK maker's private helper library ("pudding"), which
 * can't be had here. A small working replacement with only the members the band and wire layers call.
 */
package com.pudding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.pudding.log.Logger;
import com.pudding.permission.PUDOnRequestPermissionsResultCallback;
import com.pudding.permission.Permissioner;

import java.io.File;

public class PUDApi {

    private static Context appContext;
    private static String resApkPath;
    private static String resPackageName;
    private static String resApkMd5;
    private static String resApkLibPath;
    private static String resApkAssetsPath;

    /** Keeps the app context (for the toast and resource helpers) and turns logcat output on or off. */
    public static void initLog(Context context, boolean writeFile, boolean logcat) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        Logger.setEnabled(logcat);
    }

    /** Remembers where the resource APK was unpacked; resources themselves are looked up in the app. */
    public static void initResLoader(Context context, String apkPath, String packageName, String md5,
                                     boolean debug, String apkLibPath, String apkAssetsPath) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        resApkPath = apkPath;
        resPackageName = packageName;
        resApkMd5 = md5;
        resApkLibPath = apkLibPath;
        resApkAssetsPath = apkAssetsPath;
    }

    /** The original hooks activity start-up for plugin activities; every SDK activity is declared here instead. */
    public static void initHook(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getResApkPath() {
        return resApkPath;
    }

    public static String getResPackageName() {
        return resPackageName;
    }

    public static String getResApkMd5() {
        return resApkMd5;
    }

    public static String getResApkLibPath() {
        return resApkLibPath;
    }

    public static String getResApkAssetsPath() {
        return resApkAssetsPath;
    }

    /** An emulator guess from the build properties. */
    public static boolean isSimulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") || fingerprint.contains("robolectric")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("robolectric")
                || String.valueOf(Build.PRODUCT).contains("sdk");
    }

    /** Opens the package installer for the file (a FileProvider content URI from API 24). */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A permission driver bound to the activity; it starts asking only on Permissioner.star. */
    public static Permissioner initPermission(String[] permissions, Activity activity, int requestCode,
                                              PUDOnRequestPermissionsResultCallback callback) {
        return new Permissioner(permissions, activity, requestCode, callback);
    }
}
