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
 * Handles a page's certificate error: the load is cancelled.
 */
public class ErrorSslImpl {
    private String allowedKey;

    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // A certificate error always cancels the load.
        handler.cancel();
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
