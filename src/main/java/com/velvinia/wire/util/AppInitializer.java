package com.velvinia.wire.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velvinia.wire.constant.HXContants;

import java.lang.ref.WeakReference;

/**
 * Application-start work of the wire layer (FilmGame.onApplicationOncreate): reads the server
 * setting (HXContants.init) and follows the activities of the app so that code holding only an
 * application context can find the activity in front.
 */
public class AppInitializer {

    private static AppInitializer instance;

    private WeakReference<Activity> topActivity;
    private WeakReference<Application> initializedFor;

    private AppInitializer() {
    }

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    /** Runs once per application; later calls for the same application do nothing. */
    public synchronized void init(Application application) {
        if (application == null || (initializedFor != null && initializedFor.get() == application)) {
            return;
        }
        initializedFor = new WeakReference<>(application);
        topActivity = null;
        HXContants.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity != null && topActivity.get() == activity) {
                    topActivity = null;
                }
            }
        });
    }

    /** The activity last created or resumed that is still alive, or null. */
    public Activity getTopActivity() {
        Activity activity = topActivity == null ? null : topActivity.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }
}
