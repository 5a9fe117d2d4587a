/*
 * Displays a web page inside a landscape child fragment. onCreate reads the URL, optional title,
 * fromWhere and close-button flag from the arguments and derives the scheme-and-host domain.
 * onCreateView then inflates the layout, configures the web view and JavaScript bridge, and
 * installs the title, error, loading, SSL, file-chooser and URL-override handlers before loading
 * the URL, so every handler is in place for the first request. onDestroy detaches the keyboard
 * listener and tears down the web view.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.floatview.ErrorSslImpl;
import com.velvinia.wire.floatview.FileChooserImpl;
import com.velvinia.wire.floatview.LoadingViewImpl;
import com.velvinia.wire.floatview.OverrideUrlImpl;
import com.velvinia.wire.floatview.WebSoftKeyboardHandle;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.manager.TextTitleBinder;
import com.velvinia.wire.util.UriPathUtils;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.widget.ErrorPageImpl;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.velvinia.wire.widget.floatview.YLFloatWebView;
import com.pudding.resloader.ReflectResource;

public class CommonWebFragment extends BaseHorizontalFragment {
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String FROM_WHERE_KEY = "from_where";
    public static final String SHOW_CLOSE_BTN_KEY = "is_show_close_btn";

    private ProgressBar progressBar;//进度条
    private TitleBarView titleBar;//标题栏

    private RelativeLayout rootLayout;
    private YLFloatWebView webView;

    private ErrorPageImpl errorPage;//默认异常页面

    private String title;
    private String url;
    private String domain;
    /**
     * -1 is the default when the argument is absent; elapsed-time tracking in setUserVisibleHint
     * only runs for values above 0.
     */
    private int fromWhere = -1;

    private WebSoftKeyboardHandle keyboardHandle;

    private boolean showCloseBtn = false;

    private View rootView;
    /**
     * Holds epoch seconds when the page becomes visible; on hiding with fromWhere above 0 it is
     * overwritten with the seconds elapsed since then.
     */
    private long visibleTimestamp = 0;

    private void findViews() {
        rootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_common_layout");
        titleBar = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_view_bar");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_common_progressBar");
        webView = (YLFloatWebView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_common_web");

        // Color 0 makes the web view background transparent.
        webView.setBackgroundColor(0);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Exposes JsBridge to page scripts under the name "obj", so a page can call
        // obj.reloadURL().
        webView.addJavascriptInterface(new JsBridge(), "obj");
        WebSettingsUtil.initSettings(webView.getSettings());
        // The keyboard listener added here is removed in onDestroy.
        keyboardHandle = new WebSoftKeyboardHandle(webView);
        keyboardHandle.addListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        title = args.getString(TITLE_KEY);
        url = args.getString(URL_KEY);
        fromWhere = args.getInt(FROM_WHERE_KEY, -1);
        showCloseBtn = args.getBoolean(SHOW_CLOSE_BTN_KEY, false);
        // The derived domain is handed to OverrideUrlImpl in setupInterceptors.
        domain = UriPathUtils.getSchemeAndHost(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_common_land");
        findViews();
        // Interceptors are set before loadUrl so the handlers, and errorPage used by
        // JsBridge.reloadURL, exist before the first load.
        setupInterceptors();
        loadUrl();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: drop the keyboard listener, clear the web view, then detach it from its
        // parent layout.
        if (keyboardHandle != null) {
            keyboardHandle.removeListener();
            keyboardHandle = null;
        }
        if (webView != null) {
            webView.removeAll();
        }
        if (rootLayout != null) {
            rootLayout.removeView(webView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleTimestamp = System.currentTimeMillis() / 1000;
        } else if (fromWhere > 0) {
            // Example: visible at 1000 s and hidden at 1045 s leaves 45 here.
            visibleTimestamp = System.currentTimeMillis() / 1000 - visibleTimestamp;
        }
    }

    /**
     * 加载URL
     */
    private void loadUrl() {
        webView.loadUrl(url);
        if (AppManager.getInstance().getFloatCallback() != null) {
            // A registered float callback is told the page was shown, with code 8.
            AppManager.getInstance().getFloatCallback().onShow(8);
        }
    }

    @Override
    public void firstLoadData() {
    }

    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }

    /**
     * 设置拦截器
     */
    private void setupInterceptors() {
        // 返回键：网页可后退则后退，否则关闭界面
        if (showCloseBtn) {
            // Back handling is installed only when the close-button flag is set: step back in
            // history if possible, otherwise leave the child fragment.
            titleBar.setbackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();
                    }
                }
            });
        }
        // A non-empty title argument is shown as-is; otherwise TextTitleBinder binds the page's
        // own title to the title bar.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setHeadBarMsg(title);
        } else {
            try {
                webView.setTitleInterceptor(new TextTitleBinder(titleBar.getTitleMsg()));
            } catch (Exception e) {
                e.getMessage();
            }
        }

        // errorPage is kept in a field because JsBridge.reloadURL reads its reload URL. The cache
        // mode set below, LOAD_CACHE_ELSE_NETWORK, serves cached resources even when expired and
        // uses the network only when nothing is cached.
        errorPage = new ErrorPageImpl(getContext());
        webView.setErrorInterceptor(errorPage);
        //缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 页面状态
        webView.setStatusInterceptor(new LoadingViewImpl(progressBar));
        // SSL错误事件
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // 文件选择
        webView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        // url重写
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), domain));
    }

}
