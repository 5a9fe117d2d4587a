/*
 * Shows a short toast through the given activity, using runOnUiThread so it can be called from any
 * thread. A null activity or a null or empty message does nothing.
 */
package com.velvinia.band.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts on an activity, from any thread. */
public class ToastUtils {

    public static void show(final String msg, final Activity activity) {
        if (activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
