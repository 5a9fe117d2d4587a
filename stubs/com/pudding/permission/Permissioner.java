/*
 * Stand-in for com.pudding.permission.Permissioner, the runtime-permission driver of the SDK maker's private helper
 * library. star() asks for the missing permissions; the activity forwards the result here, and the callback hears
 * onSuccess (all granted) or onFail, once.
 */
package com.pudding.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class Permissioner {

    private final String[] permissions;
    private final Activity activity;
    private final int requestCode;
    private final PUDOnRequestPermissionsResultCallback callback;
    private boolean started;
    private boolean done;

    public Permissioner(String[] permissions, Activity activity, int requestCode, PUDOnRequestPermissionsResultCallback callback) {
        this.permissions = permissions == null ? new String[0] : permissions;
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public boolean isStar() {
        return started;
    }

    /** Starts the request; with nothing missing the callback hears onSuccess at once. */
    public void star(boolean force) {
        started = true;
        List<String> missing = missing();
        if (missing.isEmpty()) {
            finish(true);
        } else if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || !started) {
            return;
        }
        boolean all = grantResults != null && grantResults.length > 0;
        for (int i = 0; all && i < grantResults.length; i++) {
            all = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        finish(all);
    }

    /** Back from the settings screen: passes once everything has been granted there. */
    public void onResume() {
        if (started && !done && missing().isEmpty()) {
            finish(true);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onResume();
    }

    private List<String> missing() {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }

    private void finish(final boolean ok) {
        if (done || callback == null) {
            return;
        }
        done = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });
    }
}
