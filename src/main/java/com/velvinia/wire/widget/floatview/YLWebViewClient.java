package com.velvinia.wire.widget.floatview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of YLFloatWebView. It hands page events to the interceptors of the web view it is
 * set on. Subclasses override the events they need and call super.
 */
public class YLWebViewClient extends WebViewClient {
    private YLFloatWebView host;

    void attach(YLFloatWebView host) {
        this.host = host;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (host != null) {
            host.onPageStartedInternal(url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (host != null && host.getStatusInterceptor() != null) {
            host.getStatusInterceptor().onPageFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Called for main-frame failures only (the newer overload forwards those here).
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (host != null && host.getErrorInterceptor() != null) {
            host.getErrorInterceptor().onErrorPage(view, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (host != null && host.getErrorSslInterceptor() != null) {
            host.getErrorSslInterceptor().onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (host != null && host.getOverrideUrlInterceptor() != null) {
            return host.getOverrideUrlInterceptor().shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
