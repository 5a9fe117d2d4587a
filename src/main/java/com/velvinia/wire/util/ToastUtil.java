package com.velvinia.wire.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short android Toast. Empty texts are skipped; calls from a worker thread are posted to
 * the main thread. A new toast replaces the one still showing.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Toast current;

    private ToastUtil() {
    }

    public static void show(String message, Context context) {
        makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int duration) {
        makeText(context, message, duration);
    }

    public static void showToast(String message, Context context) {
        makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        makeText(context, message, duration);
    }

    public static void showMessage(String message, Context context) {
        makeText(context, message, Toast.LENGTH_SHORT);
    }

    private static void makeText(final Context context, final String message, final int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display(context, message, duration);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    display(context, message, duration);
                }
            });
        }
    }

    private static void display(Context context, String message, int duration) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(app, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        current.show();
    }
}
