package com.velvinia.wire.floatview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Asks the user whether to go on when a page has a certificate error. Once allowed, the same
 * certificate error of the same host is not asked about again by this instance. Without an
 * activity to ask in, the load is cancelled.
 */
public class ErrorSslImpl {
    private String allowedKey;

    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        final String key = keyOf(error);
        if (key != null && key.equals(allowedKey)) {
            handler.proceed();
            return;
        }
        Activity activity = findActivity(view == null ? null : view.getContext());
        if (activity == null || activity.isFinishing()) {
            handler.cancel();
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(text(activity, "film_java_onreeceivedsslerror_tip", "The certificate of this page is not trusted. Continue?"));
            builder.setPositiveButton(text(activity, "film_java_onreeceivedsslerror_continue", "Continue"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            allowedKey = key;
                            handler.proceed();
                        }
                    });
            builder.setNegativeButton(text(activity, "film_java_onreeceivedsslerror_cancel", "Cancel"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.cancel();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            handler.cancel();
        }
    }

    private static String keyOf(SslError error) {
        if (error == null) {
            return null;
        }
        String host = error.getUrl();
        try {
            host = android.net.Uri.parse(error.getUrl()).getHost();
        } catch (Exception ignored) {
        }
        String cert = error.getCertificate() == null ? "" : error.getCertificate().toString();
        return host + "|" + error.getPrimaryError() + "|" + cert;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static String text(Context context, String name, String fallback) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? fallback : context.getString(id);
    }
}
