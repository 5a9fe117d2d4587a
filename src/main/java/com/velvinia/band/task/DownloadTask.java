/*
 * Downloads one file on an AsyncTask worker: doInBackground calls the static download, which
 * streams into a .part file, checks its md5 and renames it into place while publishing progress.
 * The outcome code and any IOException message then reach the callback on the UI thread through
 * onPostExecute.
 */
package com.velvinia.band.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.band.callback.FilmRequestCallBack;
import com.velvinia.band.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to localPath and checks its md5. callback.onResponse gets, on the UI thread: 1 with "delta&total"
 * as bytes arrive, then 2 (done, the file is at localPath), 4 (download failed) or 5 (md5 mismatch, file removed).
 * Its parameter type is Object because callers start it as a raw AsyncTask.
 */
public class DownloadTask extends AsyncTask<Object, String, Integer> {

    /**
     * Progress is published once at least 64 KiB have arrived since the last report, so the UI
     * gets one call per step rather than one per 8 KiB read.
     */
    private static final int PROGRESS_STEP = 64 * 1024;

    private final Context context;
    private final String url;
    private final String localPath;
    private final String md5;
    private final FilmRequestCallBack callback;
    /**
     * Written on the worker only on IOException and read in onPostExecute, which AsyncTask runs
     * after doInBackground.
     */
    private String message;

    public DownloadTask(Context context, String url, String localPath, String md5, FilmRequestCallBack callback) {
        this.context = context;
        this.url = url;
        this.localPath = localPath;
        this.md5 = md5;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Integer doInBackground(Object... ignored) {
        try {
            // true maps to 2 and an md5 mismatch to 5; localPath is reported either way, though
            // after 5 the new download has been removed.
            return download(url, new File(localPath), md5, this) ? 2 : 5;
        } catch (IOException e) {
            message = e.getMessage();
            // A cancel() that makes the loop throw also ends here, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so the callback hears nothing.
            return 4;
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (callback != null) {
            callback.onResponse(1, null, values[0]);
        }
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (callback != null) {
            callback.onResponse(code, message, localPath);
        }
    }

    /**
     * Fetches url into target (through a .part file). Returns false, leaving no file, when md5 is given and the
     * content's md5 differs; task (may be null) hears the progress.
     */
    public static boolean download(String url, File target, String md5, DownloadTask task) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            // getContentLength is -1 when the server sends no length, so total may read as -1 in
            // the progress text.
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                long pending = 0;
                while ((n = in.read(buf)) > 0) {
                    if (task != null && task.isCancelled()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buf, 0, n);
                    pending += n;
                    if (task != null && pending >= PROGRESS_STEP) {
                        // Reports the bytes since the last report, not a running sum: with 8 KiB
                        // reads, eight reads give "65536&total".
                        task.publishProgress(pending + "&" + total);
                        pending = 0;
                    }
                }
                if (task != null && pending > 0) {
                    // Sends the tail smaller than a step so the reported deltas add up to the
                    // whole file.
                    task.publishProgress(pending + "&" + total);
                }
            }
        } catch (IOException e) {
            // Removes the partial file on any I/O failure, including cancellation, so no half
            // download is left behind.
            part.delete();
            throw e;
        } finally {
            conn.disconnect();
        }
        // An unreadable part file gives a null md5, which counts as a mismatch.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileUtils.getFileMd5(part))) {
            part.delete();
            return false;
        }
        // Clears any earlier file at target so the rename lands on a free name.
        target.delete();
        if (!part.renameTo(target)) {
            part.delete();
            throw new IOException("cannot move the download to " + target);
        }
        return true;
    }
}
