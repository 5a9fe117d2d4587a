package com.velvinia.wire.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.velvinia.wire.base.BaseActivity;
import com.velvinia.wire.manager.ActivityRegistry;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.widget.gif.GifView;
import com.pudding.resloader.ReflectResource;

public class Tagging$GenPluginActivity extends BaseActivity {

    /**
     * Raw markup rather than a URL; it is loaded with a null base URL, so the page runs as
     * about:blank.
     */
    private String html;
    private WebView webView;
    private GifView mGifViewLoading;
    private String reloadURL;
    String packageName;

    private View contentView;
    private RelativeLayout layoutContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(this).getLayoutView("film_yx_webview");
        setContentView(contentView);

        initData();

        initView();
    }

    private void initData() {
        html = getIntent().getStringExtra("html");
    }

    private void initView() {
        webView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "film_yx_web_frag_card_webview");
        layoutContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "film_yx_web_layout_content");

        mGifViewLoading = new GifView(this);
        int loadingW = DensityUtil.dp2px(this, 80.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(loadingW, loadingW);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(params);
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(loadingW, loadingW);
        mGifViewLoading.setGifImage("film_ic_web_loading");

        webView.setWebViewClient(new CustomWebClient());
        WebSettingsUtil.applySettings(webView.getSettings());
        webView.setWebChromeClient(new WebChromeClient());
        // Registered before the snippet loads, because the injected onPageFinished script needs
        // window.obj to exist on that page.
        webView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        // 加载传入的html代码段
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

    }

    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Called from the injected script off the main thread; markup is posted to mHandler as
            // what 1, and reloadURL posts what 2.
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = html;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void reloadURL() {
            Message msg = mHandler.obtainMessage();
            msg.what = 2;
            mHandler.sendMessage(msg);

        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Markup containing both kinds of phrase counts as success because that check comes
            // first. Markup with neither leaves the activity open, and the check runs again after
            // the next page load.
            if (msg.what == 1) {
                String obj = (String) msg.obj;
                if (obj.contains("支付成功")) {
                    finish();
                    ((Streams$DialogPluginActivity) ActivityRegistry.getInstance()
                            .getActivity(Streams$DialogPluginActivity.class.getName())).cardPayOver("card_pay_success");
                } else if (obj.contains("支付失败") || obj.contains("卡密错误") || obj.contains("卡密不正确") || obj
                        .contains("系统繁忙") || obj.contains("过于频繁") || obj.contains("卡已失效")) {
                    finish();
                    ((Streams$DialogPluginActivity) ActivityRegistry.getInstance()
                            .getActivity(Streams$DialogPluginActivity.class.getName())).cardPayOver("card_pay_fail");
                }
            } else {
                // Any other code, in practice 2, reloads the URL that failed last.
                webView.loadUrl(reloadURL);
            }
        }
    };

    private class CustomWebClient extends WebViewClient {

        private void handleIntent(String url) {
            try {
                Intent intent;
                Tagging$GenPluginActivity.this.packageName = null;
                if (url.startsWith("intent://")) {
                    intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    Tagging$GenPluginActivity.this.packageName = intent.getPackage();
                } else {
                    Uri uri = Uri.parse(url);
                    intent = new Intent("android.intent.action.VIEW", uri);
                }
                startActivity(intent);
            } catch (Exception e) {
                handleCatch(e);
            }
        }

        private void handleCatch(Exception e) {
            String packageName = Tagging$GenPluginActivity.this.packageName;
            if (packageName != null) {
                toGooglePaly(packageName);
            } else {
                ToastUtil.showToast(e.getLocalizedMessage(), Tagging$GenPluginActivity.this);
            }
        }

        /**
         * 打开应用市场详情页，没有应用市场则打开google play网页
         */
        private void toGooglePaly(String packageName) {
            // Tries the market: scheme first and, if no activity handles it, opens the same
            // package's details page on the web.
            try {
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivity(intent);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs starting with http: or https: stay in the WebView; the prefix check is
            // case-sensitive.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                // Let the OS handle non-http(s) links
                handleIntent(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finish, the error page included, and sends the html element's inner
            // markup wrapped in head tags to showSource.
            view.loadUrl("javascript:window.obj.showSource('<head>'"
                    + "+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
            mGifViewLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mGifViewLoading.setVisibility(View.VISIBLE);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Saved before the asset error page loads, so obj.reloadURL() retries the page that
            // failed.
            reloadURL = failingUrl;
            view.loadUrl(ReflectResource.getInstance(Tagging$GenPluginActivity.this).getAssetsFilePath("FilmOSError.html"));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            // A certificate error always cancels the load.
            handler.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Data is cleared and the WebView detached from layoutContent before destroy, so it is out
        // of the view tree when destroyed.
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        layoutContent.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes and reports card_pay_cancel, then still passes the key on to super;
            // other keys go straight to super.
            finish();
            ((Streams$DialogPluginActivity) ActivityRegistry.getInstance()
                    .getActivity(Streams$DialogPluginActivity.class.getName())).cardPayOver("card_pay_cancel");
        }
        return super.onKeyDown(keyCode, event);
    }
}
