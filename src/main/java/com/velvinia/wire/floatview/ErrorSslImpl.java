package com.velvinia.wire.floatview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Handles a page's certificate error: the load is cancelled.
 */
public class ErrorSslImpl {

    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // A certificate error always cancels the load.
        handler.cancel();
    }
}
