package com.velvinia.wire.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.velvinia.wire.base.BaseActivity;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.ActivityRegistry;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.widget.gif.GifView;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.util.HashMap;
import java.util.Map;

public class Members$GenPluginActivity extends BaseActivity {

    /**
     * Set from the "html" extra in onCreate and loaded as the first page.
     */
    private String url;
    /**
     * Read only by the back-key callback, where true reports "h5_paying" and false reports
     * "h5_cancel".
     */
    private boolean isPayed = false;
    /**
     * Sent as a Referer header on loads. If it is empty when the first navigation is intercepted,
     * it is set from that URL's scheme and host and then kept for later loads.
     */
    private String Referer;
    private RelativeLayout layoutContent;
    private WebView mWebView;
    private View contentView;
    private GifView mGifViewLoading;
    /**
     * Written by onReceivedError and loaded again when the handler gets message 2.
     */
    private String reloadURL;
    /**
     * When non-null, a failed intent launch opens a store page for this package instead of showing
     * a toast.
     */
    String packageName;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Message 2 therefore runs loadUrl on that thread, not on the JavaScript bridge thread.
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    mWebView.loadUrl(reloadURL);
                    break;
            }
        }
    };

    /**
     * Both widgets are looked up by name inside contentView, so onCreate must inflate contentView
     * before this runs.
     */
    private void initView() {
        layoutContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,"film_layout_msf_web");
        mGifViewLoading = new GifView(this);
        // 80 dp in pixels, used as the width and height of the spinner's layout and of its GIF
        // display size.
        int dimension = DensityUtil.dp2px(this,80f);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(dimension, dimension);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(layoutParam);
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(dimension, dimension);
        mGifViewLoading.setGifImage("film_ic_web_loading");

        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView,"film_web_msf_web");
        WebSettings webSettings = mWebView.getSettings();
        WebSettingsUtil.initSettings(webSettings);
        // Page scripts can call this object's @JavascriptInterface methods as window.obj.
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setWebViewClient(new KeyBoardWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Matches any URL whose lower-cased form contains "platformapi/startapp". On API level 24 and
     * above it also matches the two words apart, so "platformapi/x/startapp" matches only there.
     */
    private boolean parseScheme(String url) {
            if (url.toLowerCase().contains("platformapi/startapp")) {
                return true;
            } else {
                if (Build.VERSION.SDK_INT > 23 && url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp")) {
                    return true;
                }
            }
            return false;
    }

    public String getHostName(String url) {
        String head;
        try {
            java.net.URL   U  =   new java.net.URL(url);
            String host = U.getHost();
            int index = url.indexOf("://");
            if (index != -1) {
                head = url.substring(0, index + 3);
            }else {
                head = null;
            }
            host = head + host;
            return host;
        } catch (Exception e) {
        }
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is fetched by resource name, and it must be set before initView, which
        // searches inside it.
        contentView = ReflectResource.getInstance(this).getLayoutView("film_activity_msf_webview");
        setContentView(contentView);

        url = getIntent().getStringExtra("html");
        Referer = getIntent().getStringExtra("head");
        initView();

        // The header map is used only when a "head" extra was supplied; otherwise the page loads
        // with default headers.
        if(TextUtils.isEmpty(Referer)){
            mWebView.loadUrl(url);
        }else{
            Map<String, String> map = new HashMap<>();
            map.put("Referer", Referer);
            mWebView.loadUrl(url, map);
        }
    }

    /**
     * WebView calls bridge methods on a background thread, so this posts message 2 to the handler
     * instead of touching mWebView directly.
     */
    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL() {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }


    /**
     * Each override only forwards to the default WebChromeClient, so alert, confirm and prompt
     * dialogs behave as they do by default.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);

        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    class KeyBoardWebViewClient extends WebViewClient {
        /**
         * Runs when a parsed intent cannot be started; it shows the exception's localized message
         * when no packageName is set.
         */
        private void handleCatch(Exception e){
            if(null!=packageName){
                toGooglePaly(packageName);
            }else{
                ToastUtil.showToast(e.getLocalizedMessage(), Members$GenPluginActivity.this);
            }
        }

        /**
         * Tries the market: scheme first. If no activity handles it, the https store page is
         * opened; that second startActivity is not wrapped in a catch.
         */
        private void toGooglePaly(String packageName) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading spinner that onPageStarted shows.
            mGifViewLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            mGifViewLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This four-argument callback reports the error code and the failing URL as plain
            // values.
            Logger.i("onReceivedError url为：" + failingUrl);
            //保存失败的url用于重新加载
            reloadURL = failingUrl;
            // After the failing URL is recorded, the view is switched to the error page bundled in
            // assets, whose script can call obj.reloadURL() to retry.
            ReflectResource reflectResource = ReflectResource.getInstance(Members$GenPluginActivity.this);
            String filePath = reflectResource.getAssetsFilePath("FilmOSError.html");
            view.loadUrl(filePath);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // A certificate error always cancels the load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The first intercepted URL sets Referer when none came with the intent, so later
            // manual loads in this method send it.
            if(TextUtils.isEmpty(Referer)){
                Referer = getHostName(url);
                Logger.i("Referer:" + getHostName(url));
            }
            // Matches the scheme anywhere in the URL, not only as a prefix. A launch failure shows
            // a localized toast.
            if (url.contains("weixin://")){
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }catch (Exception e){
                    ToastUtil.showToast(ReflectResource.getInstance(Members$GenPluginActivity.this).getString("ylgame_java_toast_wechat"), Members$GenPluginActivity.this);
                }
            }else if (parseScheme(url) || url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    // Clearing component and selector keeps the parsed URI from naming an explicit
                    // target, so with the BROWSABLE category added it resolves like a link click.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                }catch (Exception e){
                    handleCatch(e);
                }
            }else if(url.equals("http://pay.example/paySuccess")){
                finish();
                Streams$DialogPluginActivity dialogActivity = (Streams$DialogPluginActivity) ActivityRegistry.getInstance().getActivity(Streams$DialogPluginActivity.class.getName());
                dialogActivity.h5PayOver("h5_success");
            }else if(url.equals("http://pay.example/payClose")){
                finish();
                Streams$DialogPluginActivity dialogActivity = (Streams$DialogPluginActivity) ActivityRegistry.getInstance().getActivity(Streams$DialogPluginActivity.class.getName());
                dialogActivity.h5PayOver("h5_fail");
            } else {
                // For language type 19 the WebView loads the URL itself, without the custom
                // Referer header; every other type loads it here, and the method returns true.
                if (LanguageUtil.getLanguageType() == 19){
                    return false;
                }
                if(TextUtils.isEmpty(Referer)){
                    mWebView.loadUrl(url);
                }else{
                    Map<String, String> map = new HashMap<>();
                    map.put("Referer", Referer);
                    mWebView.loadUrl(url, map);
                }
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API level 24 and above the system calls this overload with the request object.
            String url = request.getUrl().toString();
            if (url.startsWith("http")) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, request);
            }
            // For non-http schemes the view is paused and its load stopped before the URL is
            // handed to another activity.
            view.onPause();
            view.stopLoading();
            try {
                Intent intent = Intent.parseUri(request.getUrl().toString(), Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                // NEW_TASK is set because the launch goes through the view's context instead of
                // the activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                Log.e("TAG", "err:" + e.getMessage());
                handleCatch(e);
            }
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back opens a confirm dialog, and true consumes the key. Any result from the
                // callback finishes this page and reports a status to the dialog activity.
                DialogManager.getInstance().showCancelPayDialog(this, new ActionCallBack() {
                    @Override
                    public void onActionResult(int status, Object datamsg) {
                        finish();
                        Streams$DialogPluginActivity dialogActivity = (Streams$DialogPluginActivity) ActivityRegistry.getInstance().getActivity(Streams$DialogPluginActivity.class.getName());
                        if (isPayed) {
                            dialogActivity.h5PayOver("h5_paying");
                        }else {
                            dialogActivity.h5PayOver("h5_cancel");
                        }
                    }
                });

                return true;
        }
        // Keys other than back return false here without calling super.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears form data, the cache (disk files too, because of true), history and the drawn
        // page, then detaches the view from its layout before destroy() releases it.
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
