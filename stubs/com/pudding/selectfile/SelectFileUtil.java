/*
 * Stand-in for com.pudding.selectfile.SelectFileUtil, the photo picker of the SDK maker's helper library
 * (com.pudding): picks a picture from the gallery or takes one with the camera, optionally crops it, saves it
 * into the File the caller gives and reports it to a SelectFileCallback. It catches the activity results itself
 * with a headless fragment, because nobody forwards onActivityResult to it. Only the members the project calls.
 */
package com.pudding.selectfile;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SelectFileUtil {

    private static final String TAG = "SelectFileUtil";
    private static final String FRAGMENT_TAG = "com.pudding.selectfile.result";

    /** The user backed out. */
    public static final int REASON_CANCEL = 1;
    /** No app on the device can pick or capture a picture. */
    public static final int REASON_NO_APP = 2;
    /** The picture could not be read or saved. */
    public static final int REASON_IO = 3;

    private static final int REQUEST_PICK = 0x5f01;
    private static final int REQUEST_CAMERA = 0x5f02;
    private static final int REQUEST_CROP = 0x5f03;

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean crop;
    private File target;
    private SelectFileCallback callback;
    private boolean done;

    public SelectFileUtil(Activity activity) {
        this.activity = activity;
    }

    public SelectFileUtil setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    /** Picks a picture from the gallery into file. Starts after the current call chain, once the callback is set. */
    public SelectFileUtil openPhoto(File file) {
        this.target = file;
        main.post(new Runnable() {
            @Override
            public void run() {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                if (pick.resolveActivity(activity.getPackageManager()) == null) {
                    pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.addCategory(Intent.CATEGORY_OPENABLE);
                    pick.setType("image/*");
                }
                start(pick, REQUEST_PICK);
            }
        });
        return this;
    }

    /** Takes a picture with the camera into file. Starts after the current call chain, once the callback is set. */
    public SelectFileUtil openCamera(File file) {
        this.target = file;
        main.post(new Runnable() {
            @Override
            public void run() {
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri out = shareableUri(target);
                if (out != null) {
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, out);
                    capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                start(capture, REQUEST_CAMERA);
            }
        });
        return this;
    }

    public SelectFileUtil setSelectPhoto(SelectFileCallback callback) {
        this.callback = callback;
        return this;
    }

    private void start(Intent intent, int requestCode) {
        if (activity.isFinishing()) {
            fail(REASON_CANCEL, "activity finishing");
            return;
        }
        ResultFragment fragment = fragment();
        if (fragment == null) {
            fail(REASON_NO_APP, "cannot attach to the activity");
            return;
        }
        fragment.owner = this;
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fail(REASON_NO_APP, "no app for " + intent.getAction());
        }
    }

    private ResultFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        Fragment existing = fm.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof ResultFragment) {
            return (ResultFragment) existing;
        }
        ResultFragment fragment = new ResultFragment();
        try {
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            Log.w(TAG, "cannot add result fragment: " + e);
            return null;
        }
        return fragment;
    }

    void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CROP) {
                // a cancelled crop keeps the uncropped picture
                succeed();
            } else {
                fail(REASON_CANCEL, "cancelled");
            }
            return;
        }
        try {
            if (requestCode == REQUEST_PICK) {
                Uri picked = data == null ? null : data.getData();
                if (picked == null) {
                    fail(REASON_IO, "no picture chosen");
                    return;
                }
                copy(picked, target);
                cropOrFinish();
            } else if (requestCode == REQUEST_CAMERA) {
                if (!target.isFile() || target.length() == 0) {
                    // without an output uri the camera gives a small bitmap in the "data" extra
                    Object thumb = data == null ? null : data.getExtras() == null ? null : data.getExtras().get("data");
                    if (!(thumb instanceof Bitmap)) {
                        fail(REASON_IO, "camera gave no picture");
                        return;
                    }
                    save((Bitmap) thumb, target);
                }
                cropOrFinish();
            } else if (requestCode == REQUEST_CROP) {
                Object cropped = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                if (cropped instanceof Bitmap) {
                    save((Bitmap) cropped, target);
                }
                succeed();
            }
        } catch (IOException e) {
            fail(REASON_IO, e.toString());
        }
    }

    private void cropOrFinish() {
        Uri in = crop ? shareableUri(target) : null;
        if (in != null) {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(in, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, in);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (cropIntent.resolveActivity(activity.getPackageManager()) != null) {
                start(cropIntent, REQUEST_CROP);
                return;
            }
        }
        succeed();
    }

    /** A uri other apps may write: the app's FileProvider if it declares one, else a file uri before API 24. */
    private Uri shareableUri(File file) {
        if (file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(file);
        }
        String authority = activity.getPackageName() + ".fileprovider";
        ProviderInfo provider = activity.getPackageManager().resolveContentProvider(authority, 0);
        if (provider == null) {
            return null;
        }
        try {
            return androidx.core.content.FileProvider.getUriForFile(activity, authority, file);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "file not shared by " + authority + ": " + e.getMessage());
            return null;
        }
    }

    private void copy(Uri from, File to) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(from);
        if (in == null) {
            throw new IOException("cannot open " + from);
        }
        ensureParent(to);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static void save(Bitmap bitmap, File to) throws IOException {
        ensureParent(to);
        OutputStream out = new FileOutputStream(to);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    private static void ensureParent(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    private void succeed() {
        if (done) {
            return;
        }
        done = true;
        detach();
        if (callback != null) {
            callback.succeed(target.getAbsolutePath(), Uri.fromFile(target));
        }
    }

    private void fail(int reason, String message) {
        if (done) {
            return;
        }
        done = true;
        detach();
        if (callback != null) {
            callback.failure(reason, message);
        }
    }

    private void detach() {
        try {
            FragmentManager fm = activity.getFragmentManager();
            Fragment existing = fm.findFragmentByTag(FRAGMENT_TAG);
            if (existing != null) {
                fm.beginTransaction().remove(existing).commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            Log.w(TAG, "cannot remove result fragment: " + e);
        }
    }

    /** Headless fragment that receives the picker's activity results. */
    public static class ResultFragment extends Fragment {
        SelectFileUtil owner;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (owner != null) {
                owner.onResult(requestCode, resultCode, data);
            }
        }
    }
}
