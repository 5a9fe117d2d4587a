/*
 * Declares a callback that receives the WebView and the URL that failed to load.
 */
package com.velvinia.wire.widget;

import android.webkit.WebView;

public interface ErrorInterceptor {

    void onErrorPage(WebView view, String errorUrl);
}
