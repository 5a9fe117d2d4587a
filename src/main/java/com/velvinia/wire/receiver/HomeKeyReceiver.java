package com.velvinia.wire.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvinia.wire.monitor.MonitorManage;

/**
 * Hears Intent.ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when the home key ("homekey")
 * or the recent-apps key ("recentapps") takes the player out of the game, and reports it to
 * MonitorManage. One instance per process: create() makes it, getInstance() answers it (null
 * before create, which FilmGame uses to register it only once).
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    public static final String SYSTEM_REASON = "reason";
    public static final String SYSTEM_HOME_KEY = "homekey";
    public static final String SYSTEM_RECENT_APPS = "recentapps";

    private static HomeKeyReceiver instance;

    private HomeKeyReceiver() {
    }

    public static synchronized HomeKeyReceiver getInstance() {
        return instance;
    }

    public static synchronized HomeKeyReceiver create() {
        if (instance == null) {
            instance = new HomeKeyReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_REASON);
        if (SYSTEM_HOME_KEY.equals(reason) || SYSTEM_RECENT_APPS.equals(reason)) {
            MonitorManage.getInstance().onHomeKey(reason);
        }
    }
}
