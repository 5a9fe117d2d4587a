package com.velvinia.wire.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.util.ValidatorUtils;

import java.io.ByteArrayOutputStream;

/**
 * Uploads an avatar picture (folder "CloudPhoto") off the UI thread. The callback gets code 1 with
 * the stored picture's name, or with the text "Upload Fail"; nothing after markCancelled.
 */
public class OssImageUploadTask extends AsyncTask<Void, Void, String> {

    public static final String UPLOAD_FAIL = "Upload Fail";

    private static final String DIR = "CloudPhoto";
    private static final int JPEG_QUALITY = 90;

    private final Context context;
    private final Bitmap bitmap;
    private final ActionCallBack callback;
    private volatile boolean cancelled = false;

    public OssImageUploadTask(Context context, Bitmap bitmap, ActionCallBack callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        if (cancelled || !ValidatorUtils.isNetworkAvailable(context) || bitmap == null || bitmap.isRecycled()) {
            return UPLOAD_FAIL;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
            return UPLOAD_FAIL;
        }
        String name = OssUpload.newName();
        return OssUpload.upload(DIR, name, out.toByteArray(), "image/jpeg") ? name : UPLOAD_FAIL;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!cancelled && callback != null) {
            callback.onActionResult(1, result);
        }
    }

    @Override
    protected void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }

    /** Stops the upload; the callback is not called any more. */
    public void markCancelled() {
        cancelled = true;
        cancel(true);
    }
}
