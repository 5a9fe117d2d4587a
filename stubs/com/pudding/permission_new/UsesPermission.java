/*
 * Stand-in for com.pudding.permission_new.UsesPermission, the runtime-permission helper of the SDK maker's helper
 * library (com.pudding). run() sorts the permissions, asks the user for the runtime ones that can be granted
 * (through a headless fragment, because nobody forwards onRequestPermissionsResult to it) and calls onComplete
 * exactly once, on the main thread. Only the members the project calls.
 */
package com.pudding.permission_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UsesPermission {

    private static final String TAG = "UsesPermission";
    private static final String FRAGMENT_TAG = "com.pudding.permission_new.request";
    private static final int REQUEST_CODE = 0x5e01;

    /** onTips code: the user has refused these before; the text returned is shown before asking again. */
    public static final int TIPS_BEFORE_REQUEST = 0;

    private final Activity activity;
    private final Context context;
    private final String[] permissions;
    private final Handler main = new Handler(Looper.getMainLooper());

    private final ArrayList<String> yeses = new ArrayList<String>();
    private final ArrayList<String> negativeNoRepeat = new ArrayList<String>();
    private final ArrayList<String> negatives = new ArrayList<String>();
    private final ArrayList<String> forbids = new ArrayList<String>();
    private final ArrayList<String> errors = new ArrayList<String>();
    private final ArrayList<String> toRequest = new ArrayList<String>();
    private boolean completed;

    public UsesPermission(Activity activity, Context context, String[] permissions) {
        this.activity = activity;
        this.context = context != null ? context : activity.getApplicationContext();
        this.permissions = permissions != null ? permissions : new String[0];
    }

    /** Starts the check; onComplete follows once, on the main thread. */
    public void run() {
        main.post(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }

    /**
     * The outcome. yeses: granted; negativeNoRepeat: refused with "don't ask again"; negatives: refused (this
     * includes negativeNoRepeat); forbids: not grantable at run time (not a runtime permission and not granted);
     * errors: unknown on this platform or not declared in the app's manifest.
     */
    protected void onComplete(ArrayList<String> yeses, ArrayList<String> negativeNoRepeat, ArrayList<String> negatives,
                              ArrayList<String> forbids, ArrayList<String> errors) {
        Log.i(TAG, "granted=" + yeses + " deniedNoRepeat=" + negativeNoRepeat + " denied=" + negatives
                + " forbidden=" + forbids + " invalid=" + errors);
    }

    /**
     * Asked for the text to show before requesting permissions the user has refused before (c is
     * TIPS_BEFORE_REQUEST). Null means ask without showing anything.
     */
    protected String onTips(int c, ArrayList<String> permissions, boolean cancelable) {
        return null;
    }

    private void start() {
        PackageManager pm = context.getPackageManager();
        List<String> declared = declaredPermissions(pm);
        for (String permission : permissions) {
            if (permission == null) {
                continue;
            }
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                yeses.add(permission);
            } else if (!declared.contains(permission)) {
                errors.add(permission);
            } else {
                PermissionInfo info;
                try {
                    info = pm.getPermissionInfo(permission, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    errors.add(permission);
                    continue;
                }
                if (Build.VERSION.SDK_INT >= 23 && isRuntime(info)) {
                    toRequest.add(permission);
                } else {
                    forbids.add(permission);
                }
            }
        }
        if (toRequest.isEmpty() || activity == null || activity.isFinishing()) {
            negatives.addAll(toRequest);
            complete();
            return;
        }
        ArrayList<String> refusedBefore = new ArrayList<String>();
        for (String permission : toRequest) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                refusedBefore.add(permission);
            }
        }
        String tips = refusedBefore.isEmpty() ? null : onTips(TIPS_BEFORE_REQUEST, refusedBefore, true);
        if (tips == null) {
            request();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(tips)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        negatives.addAll(toRequest);
                        complete();
                    }
                })
                .show();
    }

    private static boolean isRuntime(PermissionInfo info) {
        if (Build.VERSION.SDK_INT >= 28) {
            return info.getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
        }
        return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
    }

    private List<String> declaredPermissions(PackageManager pm) {
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "own package not found: " + e.getMessage());
        }
        return new ArrayList<String>();
    }

    private void request() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        try {
            fm.beginTransaction().add(fragment, FRAGMENT_TAG + System.identityHashCode(this)).commitAllowingStateLoss();
            fm.executePendingTransactions();
            fragment.requestPermissions(toRequest.toArray(new String[0]), REQUEST_CODE);
        } catch (IllegalStateException e) {
            Log.w(TAG, "cannot request permissions: " + e);
            negatives.addAll(toRequest);
            complete();
        }
    }

    void onResult(RequestFragment fragment, String[] asked, int[] results) {
        ArrayList<String> answered = new ArrayList<String>();
        if (asked != null && results != null) {
            for (int i = 0; i < asked.length && i < results.length; i++) {
                answered.add(asked[i]);
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    yeses.add(asked[i]);
                } else {
                    negatives.add(asked[i]);
                    if (!activity.shouldShowRequestPermissionRationale(asked[i])) {
                        negativeNoRepeat.add(asked[i]);
                    }
                }
            }
        }
        for (String permission : toRequest) {
            if (!answered.contains(permission)) {
                // the request was interrupted before an answer
                negatives.add(permission);
            }
        }
        try {
            activity.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.w(TAG, "cannot remove request fragment: " + e);
        }
        complete();
    }

    private void complete() {
        if (completed) {
            return;
        }
        completed = true;
        onComplete(yeses, negativeNoRepeat, negatives, forbids, errors);
    }

    /** Headless fragment that receives the permission answers. */
    public static class RequestFragment extends Fragment {
        UsesPermission owner;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE && owner != null) {
                UsesPermission o = owner;
                owner = null;
                o.onResult(this, permissions, grantResults);
            }
        }
    }
}
