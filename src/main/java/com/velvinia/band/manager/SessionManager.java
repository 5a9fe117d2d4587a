/*
 * Keeps one process-wide session: setConfig stores the game's activity and a private copy of its
 * config map, and the typed getters read single keys from that copy, trimming values and falling
 * back to defaults or to the activity's package data. The login activity is set separately through
 * setLoginActivity. Until setConfig runs, mainActivity is null and every string key reads as null.
 */
package com.velvinia.band.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velvinia.band.model.params.FilmScreenType;

import java.util.HashMap;

/**
 * The session of one filmAuth call: the game's main activity, its login activity and the config map it passed.
 * Config keys: Screentype, FullScreen, Switch, Pid, PKey, Introduction, SourceId, Other, DeepChannel, ChannelKey,
 * AppVersion (else the package's versionName), GameName (else the app label), Param.
 */
public class SessionManager {

    private static SessionManager instance;

    private Activity mainActivity;
    private Activity loginActivity;
    /**
     * Starts empty so getters called before setConfig see null instead of failing.
     */
    private HashMap<String, String> configData = new HashMap<>();

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setConfig(Activity activity, HashMap<String, String> config) {
        mainActivity = activity;
        // Copies the map so later edits by the game don't change the session; a null config
        // becomes an empty map.
        configData = config == null ? new HashMap<String, String>() : new HashMap<>(config);
    }

    /** A copy of the map given to filmAuth. */
    public HashMap<String, String> getConfigData() {
        return new HashMap<>(configData);
    }

    /** The game's activity once filmAuth has run, else null. */
    public Context getCurrentContext() {
        return mainActivity;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public Activity getLoginActivity() {
        return loginActivity;
    }

    public void setLoginActivity(Activity activity) {
        loginActivity = activity;
    }

    public void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, so the runnable finishes before this method
        // returns; otherwise it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private String get(String key) {
        String value = configData.get(key);
        // Trims so a value like " 1 " still parses; a missing key stays null.
        return value == null ? null : value.trim();
    }

    public int getScreenType() {
        try {
            return Integer.parseInt(get("Screentype"));
        } catch (Exception e) {
            // Any failure, such as a missing key (parseInt(null)) or text like "land", falls back
            // to portrait; numbers other than 1 or 2 pass through unchecked.
            return FilmScreenType.SCREEN_PORT;
        }
    }

    public boolean getFullScreen() {
        // Only "true" in any letter case gives true; "1", "yes" or a missing key give false.
        return Boolean.parseBoolean(get("FullScreen"));
    }

    public boolean getAccountSwitch() {
        return Boolean.parseBoolean(get("Switch"));
    }

    public String getPId() {
        return get("Pid");
    }

    public String getPKey() {
        return get("PKey");
    }

    public String getIntroduction() {
        return get("Introduction");
    }

    public String getSourceId() {
        return get("SourceId");
    }

    public String getOther() {
        return get("Other");
    }

    public String getDeepChannel() {
        return get("DeepChannel");
    }

    public String getNextChannel() {
        return get("ChannelKey");
    }

    public String getParam() {
        return get("Param");
    }

    public String getAppVersion() {
        String version = get("AppVersion");
        // An empty or missing AppVersion falls back to the package's versionName; without an
        // activity the config value, null or empty, is returned as is.
        if (TextUtils.isEmpty(version) && mainActivity != null) {
            try {
                PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                version = info.versionName;
            } catch (Exception e) {
                version = null;
            }
        }
        return version;
    }

    public String getGameName() {
        String name = get("GameName");
        if (TextUtils.isEmpty(name) && mainActivity != null) {
            name = String.valueOf(mainActivity.getApplicationInfo().loadLabel(mainActivity.getPackageManager()));
        }
        return name;
    }
}
