/*
 * Shows one web page inside a pager fragment. onCreate reads the title, URL, caller code and
 * close-button flag from the arguments and derives the scheme and host used for link handling.
 * onCreateView then inflates the layout by name, finds the widgets, attaches the interceptors and
 * loads the URL, in that order, since each step uses fields set by the one before. The back button
 * walks the web history before handing control to the host activity, and page-finished events keep
 * the back icon in step with that history. A JavaScript bridge lets the page ask for the error
 * page's reload URL to be loaded.
 */
package com.velvinia.wire.fragment.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.velvinia.wire.widget.floatview.YLWebViewClient;
import com.pudding.resloader.ReflectResource;

public class FaqWebFragment extends BaseHViewPagerFragment {


    /**
     * Argument keys read in onCreate; a caller builds the arguments Bundle with these names.
     */
    public final static String TITLE_KEY = "title";
    public final static String URL_KEY = "url";
    public final static String FROM_WHERE_KEY = "from_where";
    public final static String SHOW_CLOSE_BTN_KEY = "is_show_close_btn";
    private String title;                       //标题
    private String url;                         //url

    private YLFloatWebView webView;
    private ProgressBar progressBar;
    private WebSoftKeyboardHandle keyboardHandle;//键盘监听

    private RelativeLayout commonLayout;
    private TitleBarView titleBar2;
    private View rootView2;
    private ErrorPageImpl errorPage;
    /**
     * Stays -1 when the caller passes no code; only positive values make setUserVisibleHint turn
     * the start time into an elapsed time.
     */
    private int fromWhere = -1;
    private boolean showCloseBtn = false;
    /**
     * While visible this holds whole seconds since the epoch; after hiding with a positive
     * fromWhere it holds the seconds shown, e.g. shown at 1000 s and hidden at 1030 s leaves 30.
     */
    private long visibleStartTime = 0;
    private String processedUrl;

    public FaqWebFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, since every field below is read from it; a missing int
        // or boolean falls back to -1 or false.
        Bundle bundle = getArguments();
        title = bundle.getString(TITLE_KEY);
        url = bundle.getString(URL_KEY);
        fromWhere = bundle.getInt(FROM_WHERE_KEY, -1);
        showCloseBtn = bundle.getBoolean(SHOW_CLOSE_BTN_KEY, false);
        // Only the scheme and host of url are kept here, to be handed to OverrideUrlImpl when the
        // interceptors are attached.
        processedUrl = UriPathUtils.getSchemeAndHost(url);
    }

    /***
     * 初始化web组件 5个拦截器
     */
    private void initWebInterceptors() {
        // The custom back listener is only installed when the caller asked for the close button;
        // otherwise the title bar keeps its default behaviour.
        if (showCloseBtn) {
            titleBar2.setbackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        // After stepping back, the icon is hidden once no earlier page remains, so
                        // it disappears on the first page; onPageFinished shows it again when
                        // history grows.
                        if (!webView.canGoBack()) {
                            titleBar2.getBackImh().setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // The host activity must be a Sidebar$TransPluginActivity, or this cast
                        // throws ClassCastException; the back action is then passed to it.
                        Sidebar$TransPluginActivity activity = (Sidebar$TransPluginActivity) getActivity();
                        activity.goChildFragmentBack();
                    }
                }
            });
        }
        // A supplied title is shown as is; without one, the title bar text is bound to the web
        // page's own title.
        if (!TextUtils.isEmpty(title)) {
            titleBar2.setHeadBarMsg(title);
        } else {
            // Any exception while binding the page title is caught and dropped, so setup still
            // continues to the error and status interceptors.
            try {
                webView.setTitleInterceptor(new TextTitleBinder(titleBar2.getTitleMsg()));
            } catch (Exception e) {
                String message = e.getMessage();
            }
        }

        // Kept in a field because the JavaScript bridge later asks it for the URL to reload.
        errorPage = new ErrorPageImpl(getContext());

        //错误处理机制
        webView.setErrorInterceptor(errorPage);
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even when expired and goes to the network
        // only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        webView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), processedUrl));

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at runtime, so the widget names used in initViews must
        // exist in this layout.
        rootView2 = ReflectResource.getInstance(getContext()).getLayoutView("film_fragment_common_land");
        initViews();
        initWebInterceptors();
        // Loading comes last so the first request already passes through the error, status, SSL
        // and URL interceptors.
        loadPageUrl();
        return rootView2;
    }

    private void loadPageUrl() {
        webView.loadUrl(url);
        // The listener is optional; when it is registered it is told onShow with the value 8 each
        // time the page loads.
        if (AppManager.getInstance().getWebShowListener() != null) {
            AppManager.getInstance().getWebShowListener().onShow(8);
        }
    }

    @Override
    public void onDestroy() {
        // The keyboard listener is removed and the field cleared so a repeated call skips it; the
        // web view is then cleared and detached from its parent layout.
        super.onDestroy();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // webView must already exist here, which holds only after onCreateView has run.
        webView.saveState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the web history saved in onSaveInstanceState into the view built by
        // onCreateView.
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Stored in whole seconds, so a visit shorter than a second can measure as 0.
            visibleStartTime = System.currentTimeMillis() / 1000;
        } else if (fromWhere > 0) {
            visibleStartTime = System.currentTimeMillis() / 1000 - visibleStartTime;
        }
    }

    /***
     * 初始化组件
     */
    private void initViews() {
        // Each widget is found by its name string and cast; a name that does not match its type
        // throws ClassCastException.
        commonLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView2, "film_common_layout");
        titleBar2 = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(rootView2, "film_view_bar");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(rootView2, "film_common_progressBar");
        webView = (YLFloatWebView) ReflectResource.getInstance(getContext()).getWidgetView(rootView2, "film_common_web");
        webView.setYLWebViewClient(new YLWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, so the back icon is visible exactly while there is
                // history to go back to.
                if (webView.canGoBack()) {
                    titleBar2.getBackImh().setVisibility(View.VISIBLE);
                } else {
                    titleBar2.getBackImh().setVisibility(View.INVISIBLE);
                }
                super.onPageFinished(view, url);
            }
        });
        // Returning true consumes every long press, so the web view's default long-press handling
        // never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setBackgroundColor(0); //透明背景
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Pages call the bridge through the JavaScript name "obj", e.g. obj.reloadURL().
        webView.addJavascriptInterface(new FaqJsBridge(), "obj");
        WebSettingsUtil.initWebSettings(webView.getSettings());
        // The listener added here is removed again in onDestroy.
        keyboardHandle = new WebSoftKeyboardHandle(webView);
        keyboardHandle.addListener();
    }

    @Override
    public BaseHorizontalFragment createFirstFragment() {
        // This fragment is its own first page, so the pager holds no separate child.
        return this;
    }

    /**
     * Left empty because the page is already loaded in onCreateView.
     */
    @Override
    public void firstLoadData() {
    }


    class FaqJsBridge {

        @JavascriptInterface
        public void reloadURL() {
            // JavascriptInterface methods are called on a background thread, so the load is posted
            // to the UI thread, where the WebView must be used; errorPage must already be set by
            // initWebInterceptors.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }


    }
}
