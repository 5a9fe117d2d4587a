package com.velvinia.wire.fragment.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.widget.gif.GifView;
import com.velvinia.wire.widget.plugin.YLWebView;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

public class ServiceFragment extends Fragment implements View.OnClickListener {
    /**
     * This is null after the empty constructor until onCreateView reads it back from the
     * arguments.
     */
    private String url;
    private View rootView;
    private ImageView backButton;
    private YLWebView webView;
    private LinearLayout contentLayout;
    /**
     * Written by onReceivedError and read when the error page asks for a reload.
     */
    private String failedUrl;
    private boolean sslAllowed = false;

    private SwipeRefreshLayout refreshLayout;
    private GifView loadingView;
    private RelativeLayout webContainer;
    private static final String KEY_URL = "KEY_URL";

    /** For the system's re-creation of the page; the url is then read back from the arguments. */
    public ServiceFragment() {
    }

    public ServiceFragment(String url) {
        this.url = url;
        // Putting the url in the arguments too lets an instance recreated through the empty
        // constructor recover it.
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        setArguments(args);
    }

    @Override
    public void onClick(View v) {
        ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (url == null) url = getArguments().getString(KEY_URL);
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_huodong_detail");
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is cleared and detached from its parent before destroy(), which must be the
        // last call on it.
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        contentLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume ties the web view's processing to the fragment's lifecycle.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    private void initViews () {
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_huodong_img_back");
        webView = (YLWebView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_huodong_webview_huodong");
        contentLayout = (LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_huodong_huodong_detail_layout_content");
        refreshLayout = (SwipeRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_huodong_huodong_detail_swipe");
        webContainer =  (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_huodong_layout_msf_web");
        TextView titleTV = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_huodong_tv_title");
        titleTV.setText(ReflectResource.getInstance(getActivity()).getString("film_java_fragment_service_title"));

        loadingView = new GifView(getActivity());
        // The loading indicator is an 80dp square, converted to pixels for this display.
        int gifWidth = DensityUtil.dip2px(getContext(), 80.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(gifWidth, gifWidth);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loadingView.setLayoutParams(layoutParams);
        loadingView.setVisibility(View.GONE);
        webContainer.addView(loadingView);
        loadingView.setShowDimension(gifWidth, gifWidth);
        loadingView.setGifImage("film_ic_web_loading");
        WebSettings webSettings = webView.getSettings();
        WebSettingsUtil.initSettings(webSettings);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The web view decides when the swipe-to-refresh gesture is enabled.
        webView.setEnabledLinstener(new YLWebView.EnabledLinstener() {
            @Override
            public void setEnabled(boolean enabled) {
                refreshLayout.setEnabled(enabled);
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, and reloads run there.
     */
    protected Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The value 2 is the reload request that ReloadJsInterface posts.
            if (msg.what == 2) {
                webView.loadUrl(failedUrl);
            }
        }
    };

    class ReloadJsInterface {
        @JavascriptInterface
        public void reloadURL() {
            Message msg = reloadHandler.obtainMessage();
            msg.what = 2;
            ServiceFragment.this.reloadHandler.sendMessage(msg);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initListeners () {
        backButton.setOnClickListener(this);
        refreshLayout.setColorSchemeColors(ReflectResource.getInstance(getActivity()).getColor("film_yellow_FFCD16"));
        // 设置刷新事件触发监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        // Exposes ReloadJsInterface to page scripts under the name "obj", which the bundled error
        // page can use to call reloadURL().
        webView.addJavascriptInterface(new ReloadJsInterface(), "obj");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner and the loading view are shown from page start until onPageFinished
                // hides them.
                refreshLayout.setRefreshing(true);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing url is kept before the error page replaces it, so a later reload
                // returns to the page that failed rather than the error page.
                ServiceFragment.this.failedUrl = failingUrl;
                String filePath = ReflectResource.getInstance(getActivity()).getAssetsFilePath("FilmOSError.html");
                view.loadUrl(filePath);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
                // A certificate error always cancels the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check uses contains, so the scheme text matches anywhere in the url. If
                // starting the external activity throws, a toast is shown instead.
                if (url.contains("weixin://")) {
                    Logger.d("即将跳转微信支付url为：" + url);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getActivity().startActivity(intent);
                    } catch (Exception ex) {
                        ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("ylgame_java_toast_wechat"), getActivity());
                    }
                } else if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                    return true;
                } else {
                    // Other urls are loaded here explicitly. Since every branch returns true, the
                    // web view never navigates on its own.
                    view.loadUrl(url);
                }

                return true;
            }
        });

        // The first load comes after both clients are installed, so its start, finish and error
        // events reach them.
        webView.loadUrl(url);
    }
}
