package com.velvinia.wire.base;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images for the SDK's views off the UI thread. Still images go through the helper library's
 * ImageLoader (worker pool + memory cache); animated GIFs (float ball and menu icons) are fetched
 * here, kept in a small memory cache of raw bytes and played as an AnimatedImageDrawable.
 * An http(s) address is downloaded, anything else is read as a local file path.
 */
public class ImageLoader2 {

    private static final String TAG = "ImageLoader2";
    private static final int THREADS = 3;
    // Bytes of GIF data kept in memory: 4 MB is a few dozen small icons.
    private static final int GIF_CACHE_BYTES = 4 * 1024 * 1024;

    private static final LruCache<String, byte[]> gifCache = new LruCache<String, byte[]>(GIF_CACHE_BYTES) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };
    /** The GIF load each view currently waits for. */
    private static final Map<ImageView, Object> gifWanted = new WeakHashMap<ImageView, Object>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService gifExecutor;

    private ImageLoader2() {
    }

    /**
     * Loads url into imageView. A null or empty url leaves the view unchanged.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The view no longer waits for a GIF started earlier.
        synchronized (gifWanted) {
            gifWanted.remove(imageView);
        }
        ImageLoader.getInstance(THREADS, ImageLoader.Type.LIFO).loadImage(url, imageView, isNetworkUrl(url), TAG);
    }

    /**
     * Same as loadImage; used for the account avatar.
     */
    public static void load(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /**
     * Loads an animated GIF and starts it. Before Android 9 (no ImageDecoder) the first frame is
     * shown as a still image.
     */
    public static void loadGif(Context context, final String url, final ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            loadImage(context, url, imageView);
            return;
        }
        final Object token = new Object();
        synchronized (gifWanted) {
            gifWanted.put(imageView, token);
        }
        byte[] cached = gifCache.get(url);
        if (cached != null) {
            showGif(cached, imageView, token);
            return;
        }
        getGifExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final byte[] data = readBytes(url);
                if (data == null) {
                    return;
                }
                gifCache.put(url, data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showGif(data, imageView, token);
                    }
                });
            }
        });
    }

    private static synchronized ExecutorService getGifExecutor() {
        if (gifExecutor == null) {
            gifExecutor = Executors.newFixedThreadPool(THREADS);
        }
        return gifExecutor;
    }

    private static void showGif(byte[] data, ImageView imageView, Object token) {
        // Another load was started on this view meanwhile: that one wins.
        synchronized (gifWanted) {
            if (gifWanted.get(imageView) != token) {
                return;
            }
        }
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
            imageView.setImageDrawable(drawable);
            if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).start();
            }
        } catch (Exception e) {
            Logger.e(TAG + " cannot decode gif: " + e.getMessage());
        }
    }

    private static boolean isNetworkUrl(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static byte[] readBytes(String url) {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            if (isNetworkUrl(url)) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(new File(url));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Logger.e(TAG + " cannot load " + url + ": " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
