/*
 * A WebView that installs its own page and chrome clients. These forward load errors, certificate
 * errors and file-chooser requests to the interceptor set for each, if any. It also tells the
 * listener whether the page is scrolled to the top: once when the listener is set, and again on
 * every scroll.
 */
package com.velvinia.wire.widget.plugin;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvinia.wire.floatview.ErrorInterceptor;
import com.velvinia.wire.floatview.ErrorSslImpl;
import com.velvinia.wire.floatview.FileChooserImpl;

/**
 * The web view of the account-centre pages (recharge, service, events). Its own page and chrome
 * clients pass load failures, certificate errors and file choosing to the interceptors set on it;
 * a caller that sets its own client takes those events over. The EnabledLinstener is told whether
 * the page is scrolled to the top, so a pull-to-refresh around it only starts there.
 */
public class YLWebView extends WebView {

    /**
     * Receives true when the vertical scroll is 0 and false otherwise.
     */
    public interface EnabledLinstener {
        void setEnabled(boolean enable);
    }

    /**
     * The clients read these fields when each event arrives, so an interceptor set after a load
     * has started still takes effect.
     */
    private ErrorInterceptor errorInterceptor;
    private ErrorSslImpl errorSslInterceptor;
    private FileChooserImpl fileChooserInterceptor;
    private EnabledLinstener enabledLinstener;

    public YLWebView(Context context) {
        super(context);
        init();
    }

    public YLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // These clients are installed by every constructor. A later setWebViewClient or
        // setWebChromeClient replaces them and stops the forwarding.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The interceptor gets only the view and the failing URL; the error code and
                // description are not passed on.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (errorInterceptor != null) {
                    errorInterceptor.onErrorPage(view, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (errorSslInterceptor != null) {
                    errorSslInterceptor.onReceivedSslError(view, handler, error);
                } else {
                    // With no interceptor set, WebViewClient's default cancels the load.
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (fileChooserInterceptor != null) {
                    return fileChooserInterceptor.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                // With no interceptor set, the default returns false, so no chooser is shown.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    public void setErrorInterceptor(ErrorInterceptor errorInterceptor) {
        this.errorInterceptor = errorInterceptor;
    }

    public void setErrorSslInterceptor(ErrorSslImpl errorSslInterceptor) {
        this.errorSslInterceptor = errorSslInterceptor;
    }

    public void setFileChooserInterceptor(FileChooserImpl fileChooserInterceptor) {
        this.fileChooserInterceptor = fileChooserInterceptor;
    }

    public void setEnabledLinstener(EnabledLinstener enabledLinstener) {
        this.enabledLinstener = enabledLinstener;
        if (enabledLinstener != null) {
            // Reports the current position at once, so the listener is correct before any scroll.
            enabledLinstener.setEnabled(getScrollY() == 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (enabledLinstener != null) {
            // t is the new vertical scroll, and 0 means the top.
            enabledLinstener.setEnabled(t == 0);
        }
    }
}
