/*
 * Stand-in for com.pudding.toast.ToastUtils, the toast helper of the SDK maker's helper library (com.pudding).
 * Shows short toasts on the main thread. Only the members the project calls.
 */
package com.pudding.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;

public class ToastUtils {

    private static volatile Context sContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        if (application != null) {
            sContext = application;
        }
    }

    /** Shows String.valueOf(message) as a short toast; null or empty shows nothing. */
    public static void show(Object message) {
        if (message == null) {
            return;
        }
        final String text = String.valueOf(message);
        if (text.length() == 0) {
            return;
        }
        final Context context = context();
        if (context == null) {
            Log.w("ToastUtils", "no context for toast: " + text);
            return;
        }
        Runnable showIt = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            MAIN.post(showIt);
        }
    }

    /** The context given to init, else the running application (so that toasts work before init). */
    private static Context context() {
        Context context = sContext;
        if (context != null) {
            return context;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getMethod("currentApplication");
            Object app = current.invoke(null);
            if (app instanceof Application) {
                sContext = (Application) app;
                return sContext;
            }
        } catch (Exception e) {
            Log.w("ToastUtils", "no application: " + e);
        }
        return null;
    }
}
