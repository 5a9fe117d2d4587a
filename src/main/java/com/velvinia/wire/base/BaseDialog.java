package com.velvinia.wire.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog base of the login, e-mail registration, reset-by-e-mail and one-tap registration dialogs.
 * It gives a Dialog the fragment-style hooks these dialogs use:
 * <ul>
 * <li>onCreateView builds the content (null = the subclass sets it itself in onCreate), then
 * setListeners and bindListeners run; clearListeners runs when the dialog is dismissed;</li>
 * <li>onResume runs when the dialog starts and each time its host activity resumes while it is
 * showing (for example after a sign-in page of another app); onDestroy runs after dismissal;</li>
 * <li>onCancel / onDismiss run before any listener set with setOnCancelListener /
 * setOnDismissListener;</li>
 * <li>getActivity, startActivity, shouldShowRequestPermissionRationale, and
 * onRequestPermissionsResult, which the host delivers through dispatchRequestPermissionsResult.</li>
 * </ul>
 */
public class BaseDialog extends Dialog {

    /** Dialogs of this kind that are showing, for the permission result dispatch. */
    private static final List<BaseDialog> showingDialogs = new ArrayList<BaseDialog>();

    protected Context context;

    private DialogInterface.OnCancelListener extraCancelListener;
    private DialogInterface.OnDismissListener extraDismissListener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private boolean contentCreated = false;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BaseDialog.this.onCancel(dialog);
                if (extraCancelListener != null) {
                    extraCancelListener.onCancel(dialog);
                }
            }
        });
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                synchronized (showingDialogs) {
                    showingDialogs.remove(BaseDialog.this);
                }
                BaseDialog.this.onDismiss(dialog);
                if (extraDismissListener != null) {
                    extraDismissListener.onDismiss(dialog);
                }
                if (contentCreated) {
                    clearListeners();
                }
                onDestroy();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = onCreateView(LayoutInflater.from(context), null, savedInstanceState);
        if (view != null) {
            setContentView(view);
            contentCreated = true;
            setListeners();
            bindListeners();
        }
    }

    /**
     * Builds the dialog content. Returning null leaves the content to the subclass's onCreate.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Attaches the view listeners after onCreateView.
     */
    public void setListeners() {
    }

    /**
     * Attaches further listeners after setListeners.
     */
    public void bindListeners() {
    }

    /**
     * Detaches the listeners attached by setListeners / bindListeners; runs on dismiss.
     */
    public void clearListeners() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onCancel(DialogInterface dialog) {
    }

    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Receives the result of a permission request made with getActivity(); see
     * dispatchRequestPermissionsResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Hands a permission result that reached the host activity to the showing dialogs.
     */
    public static void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<BaseDialog> dialogs;
        synchronized (showingDialogs) {
            dialogs = new ArrayList<BaseDialog>(showingDialogs);
        }
        for (BaseDialog dialog : dialogs) {
            dialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        extraCancelListener = listener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        extraDismissListener = listener;
    }

    /**
     * Shows the dialog unless its host activity is already finishing.
     */
    public void showDialog() {
        Activity activity = getActivity();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        show();
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The activity the dialog was created for, or null when its context is not an activity.
     */
    public Activity getActivity() {
        Context ctx = context;
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    public void startActivity(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        Activity activity = getActivity();
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    @Override
    protected void onStart() {
        super.onStart();
        synchronized (showingDialogs) {
            if (!showingDialogs.contains(this)) {
                showingDialogs.add(this);
            }
        }
        registerLifecycle();
        onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterLifecycle();
    }

    private void registerLifecycle() {
        final Activity host = getActivity();
        if (host == null || lifecycleCallbacks != null) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == host && isShowing()) {
                    onResume();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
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
                if (activity == host) {
                    unregisterLifecycle();
                }
            }
        };
        host.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unregisterLifecycle() {
        Activity host = getActivity();
        if (host != null && lifecycleCallbacks != null) {
            host.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = null;
    }
}
