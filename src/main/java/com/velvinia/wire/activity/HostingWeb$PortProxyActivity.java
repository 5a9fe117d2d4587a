/*
 * Hosts a page in a WebView with a GIF spinner that shows from page start to page finish. onCreate
 * inflates the layout by resource name, sets up the views, the client and the JavaScript bridge,
 * then loads the "html" extra. failedUrl is shared state: the client writes it on a load error and
 * the bridge reads it on reload. onDestroy destroys the WebView and nulls it, and the bridge's
 * posted task and onKeyDown both check for that.
 */
package com.velvinia.wire.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.velvinia.wire.base.BaseActivity;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.widget.gif.GifView;
import com.pudding.resloader.ReflectResource;

/**
 * The offline-reward page (ActivityLauncher.openRewardPage): shows the page given in the "html"
 * extra in a web view, always in portrait (see BaseActivity). Back goes back in the page history,
 * then closes the page. A page that fails to load is replaced by the bundled error page, whose
 * reload button (obj.reloadURL) loads the failed address again.
 */
public class HostingWeb$PortProxyActivity extends BaseActivity {

    private View contentView;
    private RelativeLayout layoutContent;
    private WebView webView;
    private GifView loadingView;
    private String url;
    /**
     * Stays null until a load fails; while it is null, a reload falls back to url.
     */
    private String failedUrl;
    /**
     * JavaScript interface methods run off the UI thread, so the bridge posts its WebView call
     * through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(this).getLayoutView("film_activity_msf_webview");
        setContentView(contentView);
        url = getIntent().getStringExtra("html");
        initViews();
        // The return is needed because finish() does not end onCreate; without it loadUrl would
        // still run with a null or empty address.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    private void initViews() {
        layoutContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "film_layout_msf_web");
        webView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "film_web_msf_web");

        loadingView = new GifView(this);
        // 80 dp converted to pixels, used both as the layout size and as the GIF's draw size.
        int size = DensityUtil.dp2px(this, 80.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(params);
        // Hidden until onPageStarted shows it.
        loadingView.setVisibility(View.GONE);
        layoutContent.addView(loadingView);
        loadingView.setShowDimension(size, size);
        loadingView.setGifImage("film_ic_web_loading");

        WebSettings settings = webView.getSettings();
        WebSettingsUtil.initSettings(settings);
        // Registered before the first load so that pages loaded in this WebView can reach the
        // bridge as obj.
        webView.addJavascriptInterface(new ReloadBridge(), "obj");
        webView.setWebViewClient(new RewardWebViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Detects the error page by comparing the current URL with the error asset's path. For
        // example, with history A, B, error page, going -2 lands on A.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
                && ReflectResource.getInstance(this).getAssetsFilePath("FilmOSError.html").equals(webView.getUrl())) {
            // On the error page, step back past the failed address as well.
            if (!webView.canGoBackOrForward(-2)) {
                // With fewer than two entries behind, the key goes to the activity's default
                // handling.
                return super.onKeyDown(keyCode, event);
            }
            webView.goBackOrForward(-2);
            return true;
        }
        // On ordinary pages back steps one entry while history exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // After destroy the field is set to null, so later posted reloads and key presses skip
            // the WebView.
            layoutContent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    private class RewardWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            super.onPageStarted(view, pageUrl, favicon);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Recorded before the error page loads, so reload retries the address that failed most
            // recently.
            failedUrl = failingUrl;
            view.loadUrl(ReflectResource.getInstance(HostingWeb$PortProxyActivity.this).getAssetsFilePath("FilmOSError.html"));
        }
    }

    private class ReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // With no failure recorded, this reloads the starting address.
                        webView.loadUrl(TextUtils.isEmpty(failedUrl) ? url : failedUrl);
                    }
                }
            });
        }
    }
}
