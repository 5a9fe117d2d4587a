/*
 * Shows a customer-service web page inside a pager fragment. Arguments are read in onCreate, and
 * onCreateView builds the widgets, attaches the interceptors and notifies the show listener. The
 * URL is not loaded there: a caller must invoke loadPage once the view exists. The back button
 * steps through web history and otherwise hands control to the host activity, and a JavaScript
 * bridge reloads the error page's URL on request.
 */
package com.velvinia.wire.fragment.customer;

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
import com.velvinia.wire.base.BaseHViewPagerFragment;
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

/**
 * 在线客服 公共处理fragment
 */
public class KefuCommonWebFragment extends BaseHViewPagerFragment {


    public final static String TITLE_KEY = "title";
    public final static String URL_KEY = "url";
    /**
     * fromWhere defaults to -1 when absent, and only a positive value makes setUserVisibleHint
     * store an elapsed time.
     */
    public final static String FROM_WHERE_KEY = "from_where";
    public final static String SHOW_CLOSE_BTN_KEY = "is_show_close_btn";
    private String title;                       //标题
    private String url;                         //url

    private YLFloatWebView webView;
    private ProgressBar progressBar;
    private WebSoftKeyboardHandle keyboardHandle;//键盘监听

    private RelativeLayout commonLayout;
    private TitleBarView titleBar3;
    private View rootView3;
    private ErrorPageImpl errorPage;
    private int fromWhere = -1;
    private boolean showCloseBtn = false;
    /**
     * Seconds since the epoch while visible; after hiding with a positive fromWhere, the seconds
     * shown, e.g. 1030 − 1000 = 30.
     */
    private long visibleStartTime = 0;
    private String processedUrl;

    public KefuCommonWebFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments Bundle must be present; absent strings come back null, and absent int and
        // boolean values fall back to -1 and false.
        Bundle bundle = getArguments();
        title = bundle.getString(TITLE_KEY);
        url = bundle.getString(URL_KEY);
        fromWhere = bundle.getInt(FROM_WHERE_KEY, -1);
        showCloseBtn = bundle.getBoolean(SHOW_CLOSE_BTN_KEY, false);
        // The scheme and host derived here are later passed to OverrideUrlImpl for link handling.
        processedUrl = UriPathUtils.getSchemeAndHost(url);
    }

    /***
     * 初始化web组件 5个拦截器
     */
    private void initWebInterceptors() {

        // Without the flag no custom back listener is set; with it, back navigates web history
        // first.
        if (showCloseBtn) {
            titleBar3.setbackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        // Works only when hosted by a Sidebar$TransPluginActivity, otherwise the
                        // cast throws ClassCastException.
                        Sidebar$TransPluginActivity activity = (Sidebar$TransPluginActivity) getActivity();
                        activity.goChildFragmentBack();
                    }
                }
            });
        }


        // An explicit title wins; otherwise the bar's text is bound to the page title, and any
        // failure there is swallowed so setup continues.
        if (!TextUtils.isEmpty(title)) {
            titleBar3.setHeadBarMsg(title);
        } else {
            try {
                webView.setTitleInterceptor(new TextTitleBinder(titleBar3.getTitleMsg()));
            } catch (Exception e) {
                String message = e.getMessage();
            }
        }

        // Stored in a field so KefuJsBridge can later read its reload URL.
        errorPage = new ErrorPageImpl(getContext());

        //错误处理机制
        webView.setErrorInterceptor(errorPage);
        // Cached content is used even if stale, and the network only when no cache exists.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        webView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), processedUrl));

    }

    public void loadPage() {
        // The only place url is loaded; call it after onCreateView, since webView is null until
        // initViews runs and an earlier call throws NullPointerException.
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView3 = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_common_land");
        initViews();
        initWebInterceptors();
        // Only notifies the optional show listener with 8; it does not load the page.
        showFloatingButton();
        return rootView3;
    }

    private void showFloatingButton() {
        if (AppManager.getInstance().getWebShowListener() != null) {
            AppManager.getInstance().getWebShowListener().onShow(8);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handle after removing its listener keeps a repeated onDestroy from removing
        // it twice.
        if (keyboardHandle != null) {
            keyboardHandle.removeListener();
            keyboardHandle = null;
        }
        if (webView != null) {
            webView.removeAll();
        }
        if (commonLayout != null) {
            commonLayout.removeView(webView);
        }
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the superclass.
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on webView existing, that is, on onCreateView having run.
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
            // Whole seconds, so sub-second visits count as 0.
            visibleStartTime = System.currentTimeMillis() / 1000;
        } else if (fromWhere > 0) {
            visibleStartTime = System.currentTimeMillis() / 1000 - visibleStartTime;
        }
    }

    /***
     * 初始化组件
     */
    private void initViews() {
        commonLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView3, "film_common_layout");
        // Widgets are found by name in the inflated layout; each name must match the cast type.
        titleBar3 = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(rootView3, "film_view_bar");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(rootView3, "film_common_progressBar");
        webView = (YLFloatWebView) ReflectResource.getInstance(getContext()).getWidgetView(rootView3, "film_common_web");


        webView.setBackgroundColor(0); //透明背景
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The page reaches the bridge as "obj", for example obj.reloadURL().
        webView.addJavascriptInterface(new KefuJsBridge(), "obj");
        WebSettingsUtil.initWebSettings(webView.getSettings());
        keyboardHandle = new WebSoftKeyboardHandle(webView);
        keyboardHandle.addListener();
    }

    @Override
    public BaseHorizontalFragment createFirstFragment() {
        // Acts as its own first page; there is no child fragment to delegate to.
        return this;
    }

    @Override
    public void firstLoadData() {
    }


    class KefuJsBridge {

        @JavascriptInterface
        public void reloadURL() {
            // Bridge methods arrive on a background thread, so the WebView call is posted to the
            // UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }


    }
}
