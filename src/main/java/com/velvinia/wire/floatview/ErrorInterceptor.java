package com.velvinia.wire.floatview;

import android.webkit.WebView;

/**
 * Told when a web page of the SDK's web views fails to load (ErrorPageImpl shows the bundled error
 * page).
 */
public interface ErrorInterceptor {

    /**
     * Receives the WebView that failed and the URL whose load failed.
     */
    void onErrorPage(WebView view, String errorUrl);
}
