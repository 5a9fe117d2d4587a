package com.velvinia.wire.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.velvinia.wire.sdk.FilmGame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders and files of the SDK: the picture cache, camera targets, copies of the packaged
 * resources, and the local log of Google Play purchases.
 */
public class CacheDirUtil {

    private static final String TAG = "CacheDirUtil";

    private static final String IMAGE_DIR = "film_images";
    private static final String RECORD_DIR = "film_billing";
    private static final String RECORD_FILE = "purchase_records.txt";

    private CacheDirUtil() {
    }

    /** The app's cache folder: the external one when it is mounted, else the internal one. */
    public static File getCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A folder for pictures (avatars, crops) inside the cache folder. */
    public static File getImageCacheDir(Context context) {
        File dir = new File(getCacheDir(context), IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A new entry in the shared pictures (MediaStore) for the camera to write into, named by the
     * current time; null when the store refuses it.
     */
    public static Uri createImageUri(Context context) {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (pictures != null) {
                pictures.mkdirs();
                values.put(MediaStore.Images.Media.DATA, new File(pictures, name).getAbsolutePath());
            }
        }
        try {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.e(TAG, "cannot create a picture entry: " + e.getMessage());
            return null;
        }
    }

    /** Copies the asset to the path (parent folders are created), replacing what is there. */
    public static void copyAssetToFile(Context context, String assetName, String destPath) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        copy(in, destPath);
    }

    /** Copies the file at srcPath to destPath (parent folders are created), replacing what is there. */
    public static void copyFileToFile(Context context, String srcPath, String destPath) throws IOException {
        if (new File(srcPath).getCanonicalPath().equals(new File(destPath).getCanonicalPath())) {
            return;
        }
        copy(new FileInputStream(srcPath), destPath);
    }

    /**
     * Appends one line to the local purchase log (files/film_billing/purchase_records.txt): the
     * time, the SDK order, the Google order, the purchase time and the step code (001 purchased,
     * 101/102, 201/202, 301/302, 401, 501/502: upload and notify outcomes).
     */
    public static synchronized void saveRecord(String orderId, String googleOrderId, long purchaseTime, String code) {
        Context context = FilmGame.getApplicationContext();
        if (context == null) {
            Log.w(TAG, "purchase record not saved, no context: " + orderId + " " + code);
            return;
        }
        File dir = new File(context.getFilesDir(), RECORD_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return;
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + "\t" + orderId + "\t" + googleOrderId + "\t" + purchaseTime + "\t" + code + "\n";
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, RECORD_FILE), true), "UTF-8");
            writer.write(line);
        } catch (IOException e) {
            Log.w(TAG, "purchase record not saved: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void copy(InputStream in, String destPath) throws IOException {
        try {
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
