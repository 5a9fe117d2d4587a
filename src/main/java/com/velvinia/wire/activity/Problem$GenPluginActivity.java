package com.velvinia.wire.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.velvinia.wire.base.BaseActivity;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.manager.ActivityRegistry;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.widget.gif.GifView;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.net.URL;
import java.util.HashMap;

public class Problem$GenPluginActivity extends BaseActivity {
    private boolean isPayed = false;
    private String Referer;

    private View contentView;
    private RelativeLayout layoutContent;

    private WebView mWebView;
    private String url;

    private GifView mGifViewLoading;
    private String proceedSslKey;
    /**
     * Last URL that failed to load, reloaded when page script calls obj.reloadURL().
     */
    private String reloadURL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(this).getLayoutView("film_activity_msf_webview");
        setContentView(contentView);

        url = getIntent().getStringExtra("html");
        Referer = getHostName(url);

        // initView must run before loadUrl because it is what looks up and configures mWebView;
        // loading first would hit a null field.
        initView();
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Browsing data is cleared and the WebView is detached from layoutContent before destroy,
        // so it is out of the view tree when destroyed.
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    private void initView() {
        layoutContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "film_layout_msf_web");
        // An 80dp GIF spinner is centred in layoutContent and starts hidden; the client shows it
        // on each page start and hides it on finish.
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

        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "film_web_msf_web");


        WebSettings webSettings = mWebView.getSettings();
        WebSettingsUtil.initSettings(webSettings);

        // Page script reaches the bridge as window.obj.reloadURL().
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");

        mWebView.setWebViewClient(new KeyBoardWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());


    }

    /**
     * 对scheme协议进行处理.
     */
    private boolean parseScheme(String url) {
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        }
        if (Build.VERSION.SDK_INT > 23) {
            if (url.toLowerCase().contains("platformapi")
                    && url.toLowerCase().contains("startapp")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /***
     * 获取referer中的域名，解析失败时返回原url
     */
    public String getHostName(String url) {
        // Falls back to the input unchanged when URL parsing throws, e.g. for a string with no
        // protocol.
        String hostName = url;
        try {
            Logger.i(url);
            URL parsed = new URL(url);
            String host = parsed.getHost();
            String urlName = null;
            // 解析出url前面的 htp协议
            int index = url.indexOf("://");
            if (index != -1) {
                index += 3;
                urlName = url.substring(0, index);
            }
            hostName = (urlName + host);
        } catch (Exception e) {
        }
        return hostName;
    }

    private String getSslKey(SslError error) {
        return getHostName(error.getUrl()) + "|" + error.getPrimaryError() + "|" + error.getCertificate();
    }

    class KeyBoardWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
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
            // Saved before the asset error page replaces the content, so a later reload retries
            // the page that failed rather than the error page.
            reloadURL = failingUrl;
            view.loadUrl(ReflectResource.getInstance(Problem$GenPluginActivity.this).getAssetsFilePath("FilmOSError.html"));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // A certificate error always cancels the load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only fills Referer when it is empty; once set it keeps that first host for the life
            // of the activity.
            if (TextUtils.isEmpty(Referer)) {
                Referer = getHostName(url);
            }
            if (url.contains("weixin://")) {
                isPayed = true;
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(ReflectResource.getInstance(Problem$GenPluginActivity.this).getString("ylgame_java_toast_wechat"),
                            Problem$GenPluginActivity.this);
                }
            } else if (parseScheme(url)) {// 解析scheme协议
                try {
                    // Parsed as an intent: URI; clearing component and selector stops the link
                    // from naming a specific component, and BROWSABLE limits it to activities that
                    // accept browser links.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    //屏蔽从哪个模块跳的，所谓外跳（无法判断夸模块）
                    intent.setComponent(null);
                    intent.setSelector(null);

                    startActivity(intent);
                } catch (Exception e) {// 防止没有安装的情况
                    ToastUtil.showToast(ReflectResource.getInstance(Problem$GenPluginActivity.this).getString("film_java_pay_no_alipayapp_hint"),
                            Problem$GenPluginActivity.this);
                }
            } else if (url.equals("http://pay.shop.example/paySuccess")) {
                // Finishes and reports wxgfh5_success to the registered dialog activity; the close
                // URL below reports wxgfh5_paying instead.
                finish();
                ((Streams$DialogPluginActivity) ActivityRegistry.getInstance()
                        .getActivity(Streams$DialogPluginActivity.class.getName())).wxgfPayOver("wxgfh5_success");
            } else if (url.equals("http://pay.shop.example/payClose")) {
                finish();
                ((Streams$DialogPluginActivity) ActivityRegistry.getInstance()
                        .getActivity(Streams$DialogPluginActivity.class.getName())).wxgfPayOver("wxgfh5_paying");
            } else if (LanguageUtil.getApiLevel() == 19) {
                // On API level 19 the WebView loads the URL itself, so no Referer header is added.
                return false;
            } else {
                // Every other http(s) load is redone here with the Referer header, and true is
                // returned so the WebView does not load it a second time.
                HashMap<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", Referer);
                mWebView.loadUrl(url, extraHeaders);
            }
            return true;
        }
    }

    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL() {
            // JavascriptInterface methods run off the main thread, so the reload is posted to
            // handler instead of touching mWebView here.
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * Built with the no-argument constructor during activity construction, so messages run on the
     * main thread; what == 2 is the only code it acts on.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                mWebView.loadUrl(reloadURL);
            }
        }
    };

    // 为WebChromeClient设置了子类
    class MyWebChromeClient extends WebChromeClient {
        // 获取WebView传来的alert
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Each override defers to the default, so alerts, confirms and prompts behave as with
            // a plain WebChromeClient.
            return super.onJsAlert(view, url, message, result);
        }

        // 获取WebView传来的confirm
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        // 获取WebView传来的Prompt
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always opens the cancel-payment dialog and is consumed; the activity closes
            // only in the dialog callback. Other keys return false without reaching super.
            DialogManager.getInstance().showCancelPayDialogWithFlag(Problem$GenPluginActivity.this, new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object result) {
                    finish();
                    Streams$DialogPluginActivity streams$DialogPluginActivity =
                            (Streams$DialogPluginActivity) ActivityRegistry.getInstance()
                                    .getActivity(Streams$DialogPluginActivity.class.getName());
                    if (isPayed) {
                        streams$DialogPluginActivity.wxgfPayOver("wxgfh5_paying");
                    } else {
                        streams$DialogPluginActivity.wxgfPayOver("wxgfh5_cancel");
                    }
                }
            });
            return true;
        }
        return false;
    }
}
