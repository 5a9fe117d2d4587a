/*
 * Makes a WebView whose page events reach optional interceptor objects held in fields here. A
 * WebChromeClient created in init forwards progress, titles and file chooser requests, while the
 * YLWebViewClient installed by setYLWebViewClient reads the same fields through the
 * package-private getters and forwards page start and finish, main-frame errors, certificate
 * errors and link overrides. Each interceptor is read when the event arrives, so it can be set or
 * replaced at any time, and a null field means the event is ignored or left to WebView's default
 * handling. removeAll clears them all and destroys the view.
 */
package com.velvinia.wire.widget.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velvinia.wire.floatview.ErrorInterceptor;
import com.velvinia.wire.floatview.ErrorSslImpl;
import com.velvinia.wire.floatview.FileChooserImpl;
import com.velvinia.wire.floatview.LoadingViewImpl;
import com.velvinia.wire.floatview.OverrideUrlImpl;
import com.velvinia.wire.floatview.TitleInterceptor;

/**
 * The web view of the float menu's web pages. Page events go to the interceptors set on it: page
 * title, load failure, load progress, certificate errors, file choosing and link handling. The
 * page client is a YLWebViewClient (a subclass may be set with setYLWebViewClient; it must call
 * super to keep the interceptors working).
 */
public class YLFloatWebView extends WebView {
    /**
     * Every interceptor is optional: it stays null until its setter is called and is cleared again
     * by removeAll.
     */
    private TitleInterceptor titleInterceptor;
    private ErrorInterceptor errorInterceptor;
    private LoadingViewImpl statusInterceptor;
    private ErrorSslImpl errorSslInterceptor;
    private FileChooserImpl fileChooserInterceptor;
    private OverrideUrlImpl overrideUrlInterceptor;
    /**
     * Never null after construction, because init installs a client and setYLWebViewClient
     * replaces null with a new default one.
     */
    private YLWebViewClient webViewClient;

    public YLFloatWebView(Context context) {
        super(context);
        init();
    }

    public YLFloatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YLFloatWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor runs init, so each instance starts with a YLWebViewClient attached to
        // this view.
        setYLWebViewClient(new YLWebViewClient());
        // The web view holds only one chrome client, so one set later through setWebChromeClient
        // would replace this one and stop the progress, title and file chooser forwarding.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (statusInterceptor != null) {
                    statusInterceptor.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleInterceptor != null && title != null && !title.startsWith("http")
                        && !title.startsWith("file:") && !"about:blank".equals(title)) {
                    titleInterceptor.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (fileChooserInterceptor != null) {
                    // The interceptor's answer is returned as is; by the WebChromeClient contract,
                    // true means it now owns filePathCallback and must invoke it.
                    return fileChooserInterceptor.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    public void setYLWebViewClient(YLWebViewClient client) {
        // attach hands the client this view so it can read the interceptors at event time; only
        // after that is it given to WebView.
        webViewClient = client == null ? new YLWebViewClient() : client;
        webViewClient.attach(this);
        super.setWebViewClient(webViewClient);
    }

    public YLWebViewClient getYLWebViewClient() {
        return webViewClient;
    }

    public void setTitleInterceptor(TitleInterceptor titleInterceptor) {
        this.titleInterceptor = titleInterceptor;
    }

    public void setErrorInterceptor(ErrorInterceptor errorInterceptor) {
        this.errorInterceptor = errorInterceptor;
    }

    public void setStatusInterceptor(LoadingViewImpl statusInterceptor) {
        this.statusInterceptor = statusInterceptor;
    }

    public void setErrorSslInterceptor(ErrorSslImpl errorSslInterceptor) {
        this.errorSslInterceptor = errorSslInterceptor;
    }

    public void setFileChooserInterceptor(FileChooserImpl fileChooserInterceptor) {
        this.fileChooserInterceptor = fileChooserInterceptor;
    }

    public void setOverrideUrlInterceptor(OverrideUrlImpl overrideUrlInterceptor) {
        this.overrideUrlInterceptor = overrideUrlInterceptor;
    }

    /**
     * Package-private so YLWebViewClient can read the interceptors; the file chooser interceptor
     * has no getter because only the chrome client in this class uses it.
     */
    TitleInterceptor getTitleInterceptor() {
        return titleInterceptor;
    }

    ErrorInterceptor getErrorInterceptor() {
        return errorInterceptor;
    }

    LoadingViewImpl getStatusInterceptor() {
        return statusInterceptor;
    }

    ErrorSslImpl getErrorSslInterceptor() {
        return errorSslInterceptor;
    }

    OverrideUrlImpl getOverrideUrlInterceptor() {
        return overrideUrlInterceptor;
    }

    /**
     * Restores the history saved by saveState. Its fragments call this from onViewStateRestored
     * with the saved state, which is null on the first creation: like the framework's WebView,
     * nothing is restored then.
     */
    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        if (inState == null) {
            return null;
        }
        return super.restoreState(inState);
    }

    /**
     * Stops the page, drops the interceptors, takes the view out of its parent and destroys it.
     * The view cannot be used afterwards.
     */
    public void removeAll() {
        stopLoading();
        // Clearing the fields before destroy means any callback still arriving finds null
        // interceptors and does nothing.
        titleInterceptor = null;
        errorInterceptor = null;
        statusInterceptor = null;
        errorSslInterceptor = null;
        fileChooserInterceptor = null;
        overrideUrlInterceptor = null;
        clearHistory();
        removeAllViews();
        // destroy is meant to run only after the view has left the hierarchy, so it is removed
        // from its parent first.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }

    /**
     * Called from YLWebViewClient.onPageStarted; it tells the loading status interceptor that a
     * page began, matching the onPageFinished call the client makes.
     */
    void onPageStartedInternal(String url, Bitmap favicon) {
        if (statusInterceptor != null) {
            statusInterceptor.onPageStarted();
        }
    }
}
