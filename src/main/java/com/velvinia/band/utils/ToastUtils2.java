/*
 * Shows a short toast with any context, from any thread. A null context or a null or empty message
 * is ignored.
 */
package com.velvinia.band.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts on any context, posted to the main thread. */
public class ToastUtils2 {

    public static void showToast(final String msg, final Context context) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // Comparing loopers tells whether this is the main thread; a worker without a looper gets
        // null here and so posts to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
