/*
 * Shows a notice page from a URL in a WebView dialog. The header image follows the app language,
 * and the window is sized by orientation. Links are intercepted: those ending "?wbtype=1" or
 * ".apk" open through an ACTION_VIEW intent, and the rest load in the same WebView. On a load
 * error the failing URL is recorded and a local error page is shown. That page can call reloadURL
 * on the "obj" bridge, which posts to handler to load the recorded URL again. Closing through the
 * button or a cancel reports to AccountManager.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.pudding.resloader.ReflectResource;

public class NoticeDialog extends BaseDialog3 implements View.OnClickListener, DialogInterface.OnCancelListener {

    private ImageView iv_cancel;
    private WebView wv_notice;
    private String link;
    private View rootContentView;
    /**
     * Made without a Looper argument, so it runs on the thread that builds the dialog. JavaScript
     * bridge calls arrive on another thread, and this moves loadUrl back. Any message reloads
     * error, which holds the last failing URL.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            wv_notice.loadUrl(error);
        }

    };


    /**
     * Set in onReceivedError before the error page loads, so a reload goes back to the page that
     * failed.
     */
    private String error;


    public NoticeDialog(Context mContext, String link) {
        super(mContext);
        this.link = link;
    }

    private void initListener() {
        iv_cancel.setOnClickListener(this);
        setOnCancelListener(this);
    }

    /**
     * Back and outside taps only notify AccountManager. Unlike the close button, they don't call
     * DialogManager.dismissNotice.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismissDialog();
    }

    private void initData() {
        iv_cancel = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(rootContentView,"film_notice_cancel");
        wv_notice = (WebView) ReflectResource.getInstance(mContext).getWidgetView(rootContentView,"film_notice_webview_notice");
        ImageView iv_notice = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(rootContentView,"film_notice_title");
        String language;
        // An empty language value falls back to "en".
        if(TextUtils.isEmpty(LanguageUtil.getLanguage(FilmGame.getApplicationContext()))){
            language = "en";
        }else {
            language = LanguageUtil.getLanguage(FilmGame.getApplicationContext());
        }
        // "ko_KR" and "en" each get their own header image; any other language gets the default
        // one.
        if("ko_KR".equals(language)){
            iv_notice.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("film_ic_notice_kro"));
        }else if("en".equals(language)){
            iv_notice.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("film_ic_notice_en"));
        }else{
            iv_notice.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("film_ic_notice"));
        }
        onCreateWebView();
    }

    @Override
    public void onClick(View v) {
        // The close button both notifies AccountManager and asks DialogManager to dismiss the
        // notice.
        dismissDialog();
        DialogManager.getInstance().dismissNotice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses between two layout variants by LanguageUtil.isSamsung; both must provide the
        // same widget names used in initData.
        if(LanguageUtil.isSamsung()){
            rootContentView = ReflectResource.getInstance(mContext).getLayoutView("film_dialog_notice_samsung");
        }else{
            rootContentView = ReflectResource.getInstance(mContext).getLayoutView("film_dialog_notice");
        }
        setContentView(rootContentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initData();
        initListener();
        wv_notice.loadUrl(link);
    }

    @Override
    public void show() {
        super.show();
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        // Landscape takes 80% of both sides. Portrait takes 95% width and 50% height, so a
        // 1080×1920 display gives 1026×960.
        if(DensityUtil.isLandscape(mContext)){
            p.height = (int) (d.getHeight() * 0.8);
            p.width = (int) (d.getWidth() * 0.8);

        }else{
            p.height = (int) (d.getHeight() * 0.5);
            p.width = (int) (d.getWidth() * 0.95);
        }
        p.alpha = 1f;
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);
    }


    private void onCreateWebView() {
        WebSettingsUtil.applyDefaultSettings(wv_notice.getSettings());

        // Exposed to the page as "obj", so the error page calls obj.reloadURL().
        wv_notice.addJavascriptInterface(new ReloadBridge(), "obj");
        wv_notice.setWebChromeClient(new WebChromeClient());
        wv_notice.loadUrl(link);
        wv_notice.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                error = failingUrl;
                view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("FilmOSError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // A certificate error always cancels the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // URLs on link's host get "&token=" plus the current user's token appended;
                    // the "?" is already present, so "&" extends the query. Any exception here,
                    // such as no current user or no app to handle the intent, shows a toast and
                    // still consumes the URL.
                    if (url.endsWith("?wbtype=1")) {
                        Uri uri = isLinkHost(url)
                                ? Uri.parse(url + "&token=" +SessionStore.getCurrentUser().getToken())
                                : Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                        return true;
                    } else if (url.endsWith(".apk")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    ToastUtil.show(ReflectResource.getInstance(mContext).getString("film_java_dialog_notice_tip"), mContext);
                    return true;
                }
                // Other URLs load in this WebView. Returning true stops the WebView from also
                // loading them itself.
                wv_notice.loadUrl(url);
                return true;
            }
        });
    }

    class ReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            // Runs on the JavaScript thread, so it only posts to handler.
            handler.sendEmptyMessage(0);
        }

    }

    private void dismissDialog() {
        AccountManager.getInstance().onNoticeClosed(mContext);
    }

    private boolean isLinkHost(String url) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(url)) {
            return false;
        }
        String linkHost = Uri.parse(link).getHost();
        String urlHost = Uri.parse(url).getHost();
        return linkHost != null && linkHost.equalsIgnoreCase(urlHost);
    }

}
