package com.velvinia.wire.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's own activities that are alive (web pages, pay centre, float menu). Each BaseActivity
 * registers itself in onCreate under its class name and unregisters in onDestroy; logout and exit
 * close them all.
 */
public class ActivityRegistry {

    private static volatile ActivityRegistry instance;

    /** Key -> activity, in registration order. */
    private final LinkedHashMap<String, Activity> activities = new LinkedHashMap<String, Activity>();

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        if (instance == null) {
            synchronized (ActivityRegistry.class) {
                if (instance == null) {
                    instance = new ActivityRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the activity and returns the key to unregister it with: the name itself, or the
     * name with a suffix when another instance of the same class is already registered.
     */
    public synchronized String register(String name, Activity activity) {
        String key = name;
        Activity existing = activities.get(key);
        if (existing != null && existing != activity) {
            key = name + "@" + System.identityHashCode(activity);
        }
        activities.put(key, activity);
        return key;
    }

    public synchronized void unregister(String key) {
        if (key != null) {
            activities.remove(key);
        }
    }

    /**
     * The newest registered activity of this class name, or null.
     */
    public synchronized Activity getActivity(String name) {
        Activity found = null;
        for (Map.Entry<String, Activity> entry : activities.entrySet()) {
            String key = entry.getKey();
            if (key.equals(name) || key.startsWith(name + "@")) {
                found = entry.getValue();
            }
        }
        return found;
    }

    /**
     * True while any SDK activity is alive.
     */
    public synchronized boolean hasActivity() {
        Iterator<Map.Entry<String, Activity>> it = activities.entrySet().iterator();
        while (it.hasNext()) {
            Activity activity = it.next().getValue();
            if (activity == null || activity.isFinishing()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Finishes every registered activity; they unregister themselves when destroyed.
     */
    public void finishAll() {
        List<Activity> list;
        synchronized (this) {
            list = new ArrayList<Activity>(activities.values());
        }
        for (Activity activity : list) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Closes the SDK's screens (logout, exit): every registered activity is finished. The entries
     * go away as each activity is destroyed, so a screen opened again meanwhile keeps its own
     * entry.
     */
    public void clear() {
        finishAll();
    }
}
