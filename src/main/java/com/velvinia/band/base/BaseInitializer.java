/*
 * Installs a crash-logging default handler once per process. getInstance hands out the single
 * lazily created instance, and init wraps whichever default handler is already set. On an uncaught
 * exception the wrapper appends a timestamp, the thread name and the stack trace to the file, then
 * passes the exception on to the earlier handler.
 */
package com.velvinia.band.base;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Start-up of release builds (FilmApi skips it in debug): an uncaught exception is written to
 * files/film_crash.log before it reaches the handler that was there before.
 */
public class BaseInitializer {

    public static final String CRASH_FILE = "film_crash.log";

    private static BaseInitializer instance;
    /**
     * Guarded by the instance lock, so repeated or concurrent init calls install the wrapper only
     * once.
     */
    private boolean inited;

    private BaseInitializer() {
    }

    public static synchronized BaseInitializer getInstance() {
        if (instance == null) {
            instance = new BaseInitializer();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // A null context returns before inited is set, so a later call that has a context can
        // still install the handler.
        if (inited || context == null) {
            return;
        }
        inited = true;
        final File crashFile = new File(context.getFilesDir(), CRASH_FILE);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // The FileWriter opens in append mode, so each crash adds to the log rather than
                // replacing the earlier ones.
                try (PrintWriter out = new PrintWriter(new FileWriter(crashFile, true))) {
                    out.println(new Date() + " " + thread.getName());
                    e.printStackTrace(out);
                } catch (Exception ignored) {
                    Log.e("BaseInitializer", "crash log not written", ignored);
                }
                // When no handler was set before init, nothing runs after the log is written.
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
