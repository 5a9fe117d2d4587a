/*
 * On an error, stores the failing URL for getReloadURL and loads an error page from the assets
 * into the WebView. The class implements the ErrorInterceptor from the floatview package, not the
 * one in this package.
 */
package com.velvinia.wire.widget;

import android.content.Context;
import android.webkit.WebView;

import com.pudding.resloader.ReflectResource;

public class ErrorPageImpl implements com.velvinia.wire.floatview.ErrorInterceptor {
    private Context context;
    private String reloadUrl;

    public ErrorPageImpl(Context context) {
        this.context = context;
    }

    public String getReloadURL() {
        return reloadUrl;
    }

    @Override
    public void onErrorPage(WebView view, String errorUrl) {
        this.reloadUrl = errorUrl;
        // Loads a blank page before the asset error page is requested.
        view.loadUrl("about:blank");
        // The error page path is resolved through ReflectResource from the asset file name.
        view.loadUrl(ReflectResource.getInstance(context).getAssetsFilePath("FilmWebError.html"));
    }
}
