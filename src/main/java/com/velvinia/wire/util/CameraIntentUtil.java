package com.velvinia.wire.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Camera, gallery and crop intents for the avatar and feedback pictures, and the picture work
 * around them (scaled decoding, compressing, cropping). Results come back to the activity's
 * onActivityResult with the request code given. Files are handed to other apps through the app's
 * FileProvider ("<package>.fileprovider") when the app declares one, otherwise as file Uris.
 * When no crop app is installed the crop is done here and the result is delivered to the
 * activity as if the crop app had answered.
 */
public class CameraIntentUtil {

    private static final String TAG = "CameraIntentUtil";
    private static final String CROP_ACTION = "com.android.camera.action.CROP";
    private static final int JPEG_QUALITY = 90;
    private static final int MAX_COMPRESSED_SIDE = 1000;

    private CameraIntentUtil() {
    }

    /** Opens the camera; the photo is written to photoFile. */
    public static void startCamera(Activity activity, int requestCode, File photoFile) {
        captureImage(activity, requestCode, photoFile);
    }

    /** Opens the camera; the photo is written to photoFile. */
    public static void captureImage(Activity activity, int requestCode, File photoFile) {
        prepare(photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = fileUri(activity, photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, requestCode);
    }

    /**
     * Opens the gallery; the picked picture comes back as the result's data Uri. photoFile is the
     * file the following crop will write, cleared here.
     */
    public static void pickImage(Activity activity, int requestCode, File photoFile) {
        prepare(photoFile);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, requestCode);
    }

    /**
     * Crops the picture at source to aspectX:aspectY, outputX x outputY pixels, into outPath; the
     * result arrives with requestCode.
     */
    public static void cropImage(Activity activity, Uri source, String outPath, int aspectX, int aspectY,
                                 int outputX, int outputY, int requestCode) {
        if (source == null || outPath == null) {
            deliverResult(activity, requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        File outFile = new File(outPath);
        prepare(outFile);
        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(activity, outFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivityForResult(intent, requestCode);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.w(TAG, "crop app refused: " + e.getMessage());
            }
        }
        boolean done = cropLocally(activity, source, outFile, aspectX, aspectY, outputX, outputY);
        deliverResult(activity, requestCode, done ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                done ? new Intent().setData(Uri.fromFile(outFile)) : null);
    }

    /**
     * Shrinks the photo at path to at most 1000 pixels a side (upright by its EXIF orientation)
     * into a new JPEG beside it. With crop, that copy is then cropped square-by-aspect to width x
     * height (result with requestCode) and the crop's path is returned; without, the copy's path.
     * The original path is returned when the photo cannot be read.
     */
    public static String compressImagePath(Activity activity, int requestCode, String path, int width, int height,
                                           int aspect, boolean crop) {
        if (path == null) {
            return null;
        }
        File source = new File(path);
        Bitmap bitmap = decodeScaledBitmap(source, MAX_COMPRESSED_SIDE, MAX_COMPRESSED_SIDE);
        if (bitmap == null) {
            return path;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_COMPRESSED_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, (int) ((long) bitmap.getWidth() * MAX_COMPRESSED_SIDE / longest)),
                    Math.max(1, (int) ((long) bitmap.getHeight() * MAX_COMPRESSED_SIDE / longest)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        bitmap = rotateByExif(bitmap, path);
        File compressed = sibling(source, "_small");
        if (!writeJpeg(bitmap, compressed)) {
            bitmap.recycle();
            return path;
        }
        bitmap.recycle();
        if (!crop) {
            return compressed.getAbsolutePath();
        }
        File cropped = sibling(source, "_crop");
        int ratio = aspect <= 0 ? 1 : aspect;
        cropImage(activity, fileUri(activity, compressed), cropped.getAbsolutePath(), ratio, ratio, width, height,
                requestCode);
        return cropped.getAbsolutePath();
    }

    /**
     * Decodes the file with the largest power-of-two reduction that keeps it at least maxWidth x
     * maxHeight (or its own size); null when it is not a readable picture.
     */
    public static Bitmap decodeScaledBitmap(File file, int maxWidth, int maxHeight) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static void prepare(File file) {
        if (file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + intent.getAction());
            deliverResult(activity, requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /** A Uri another app may use for the file: the FileProvider's when declared, else a file Uri. */
    private static Uri fileUri(Activity activity, File file) {
        String authority = activity.getPackageName() + ".fileprovider";
        try {
            if (activity.getPackageManager().resolveContentProvider(authority, 0) != null) {
                return FileProvider.getUriForFile(activity, authority, file);
            }
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "file outside the FileProvider paths: " + file);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Without a FileProvider a file Uri is the only way; allow it to leave the app.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        return Uri.fromFile(file);
    }

    private static boolean cropLocally(Activity activity, Uri source, File outFile, int aspectX, int aspectY,
                                       int outputX, int outputY) {
        Bitmap bitmap = null;
        try {
            InputStream in = activity.getContentResolver().openInputStream(source);
            if (in == null) {
                return false;
            }
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return false;
            }
            int ax = aspectX <= 0 ? 1 : aspectX;
            int ay = aspectY <= 0 ? 1 : aspectY;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cropW = w;
            int cropH = (int) ((long) w * ay / ax);
            if (cropH > h) {
                cropH = h;
                cropW = (int) ((long) h * ax / ay);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
            Bitmap scaled = outputX > 0 && outputY > 0
                    ? Bitmap.createScaledBitmap(cropped, outputX, outputY, true) : cropped;
            boolean written = writeJpeg(scaled, outFile);
            if (scaled != cropped) {
                scaled.recycle();
            }
            if (cropped != bitmap) {
                cropped.recycle();
            }
            return written;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "crop failed: " + e.getMessage());
            return false;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    private static Bitmap rotateByExif(Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException ignored) {
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        prepare(file);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static File sibling(File file, String suffix) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        return new File(file.getParentFile(), base + suffix + ".jpg");
    }

    /**
     * Hands a result to the activity's onActivityResult on the main thread, for the steps done
     * here instead of by another app.
     */
    private static void deliverResult(final Activity activity, final int requestCode, final int resultCode,
                                      final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Class<?> type = activity.getClass();
                while (type != null) {
                    try {
                        Method method = type.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        method.setAccessible(true);
                        method.invoke(activity, requestCode, resultCode, data);
                        return;
                    } catch (NoSuchMethodException e) {
                        type = type.getSuperclass();
                    } catch (Exception e) {
                        Log.w(TAG, "result not delivered: " + e);
                        return;
                    }
                }
            }
        });
    }
}
