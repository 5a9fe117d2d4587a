/*
 * Displays the web page named by the "url" argument inside the sidebar activity's child stack,
 * under a title bar whose back button pops that stack. onCreate reads the arguments, then
 * onCreateView inflates the layout, sets up the web view, installs interceptors and loads the
 * page, in that order, since each step depends on fields set by the one before. The error page is
 * kept in a field so that the JavaScript bridge's reloadURL can reload its URL. onDestroy removes
 * the keyboard listener and detaches the web view.
 */
package com.velvinia.wire.fragment.welfarefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.floatview.ErrorSslImpl;
import com.velvinia.wire.floatview.FileChooserImpl;
import com.velvinia.wire.floatview.LoadingViewImpl;
import com.velvinia.wire.floatview.OverrideUrlImpl;
import com.velvinia.wire.floatview.WebSoftKeyboardHandle;
import com.velvinia.wire.util.UriPathUtils;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.widget.ErrorPageImpl;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.velvinia.wire.widget.floatview.YLFloatWebView;
import com.pudding.resloader.ReflectResource;

public class WelfareRuleWebFragment extends BaseHorizontalFragment {
    /**
     * Bundle key that open writes and onCreate reads.
     */
    public static final String URL_ARG = "url";
    private View rootView;
    TitleBarView titleBar;
    private RelativeLayout container;
    private YLFloatWebView webView;
    private ProgressBar progressBar;
    private String url;
    /**
     * Holds just the scheme and host of url; it is passed to the URL-override interceptor.
     */
    private String resolvedUrl;
    private ErrorPageImpl errorPage;
    private WebSoftKeyboardHandle keyboardHandle;

    public WelfareRuleWebFragment() {
    }

    private void initViews() {
        // 初始化布局和控件
        container = (RelativeLayout) ReflectResource.getInstance(this.getContext()).getWidgetView(rootView, "film_common_layout");
        progressBar = (ProgressBar) ReflectResource.getInstance(this.getContext()).getWidgetView(rootView, "film_common_progressBar");
        webView = (YLFloatWebView) ReflectResource.getInstance(this.getContext()).getWidgetView(rootView, "film_common_web");
        titleBar = (TitleBarView) ReflectResource.getInstance(this.getContext()).getWidgetView(rootView, "film_view_bar");
        // A color of 0 is fully transparent ARGB, so the layout behind the page shows through.
        webView.setBackgroundColor(0);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Page scripts see this bridge as `obj`, and only its @JavascriptInterface methods can be
        // called from JavaScript.
        webView.addJavascriptInterface(new JsBridge(), "obj");

        WebSettingsUtil.applySettings(webView.getSettings());

        // The listener added here is removed in onDestroy.
        keyboardHandle = new WebSoftKeyboardHandle(webView);
        keyboardHandle.addListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present, as open guarantees; with no Bundle, this line throws a
        // NullPointerException.
        url = getArguments().getString(URL_ARG);
        resolvedUrl = UriPathUtils.getSchemeAndHost(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(this.getContext()).getLayoutView("film_fragment_common_land");
        initViews();
        setupInterceptors();
        loadPage();
        return rootView;
    }

    /**
     * Removes the keyboard listener, then clears the web view's content, then takes the view out
     * of its container.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHandle != null) {
            keyboardHandle.removeListener();
            keyboardHandle = null;
        }
        if (webView != null) {
            webView.removeAll();
        }
        if (container != null) {
            container.removeView(webView);
        }
    }

    /**
     * Builds the fragment with the URL under URL_ARG and pushes it onto the activity's child
     * fragment stack.
     */
    public static void open(Sidebar$TransPluginActivity activity, String url) {
        Fragment fragment = new WelfareRuleWebFragment();
        Bundle args = new Bundle();
        args.putString(URL_ARG, url);

        fragment.setArguments(args);
        activity.goChildFragmentForword(fragment);
    }

    /**
     * Left empty because the page already loads in onCreateView.
     */
    @Override
    public void firstLoadData() {

    }

    /**
     * Must run after initViews, because webView and titleBar are set there, and after onCreate,
     * because it needs resolvedUrl.
     */
    private void setupInterceptors() {
        // 设置标题栏
        titleBar.setHeadBarMsg(ReflectResource.getInstance(this.getContext()).getString("film_welfare_explain"));
        titleBar.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        // Kept in a field so that JsBridge can later read its reload URL.
        errorPage = new ErrorPageImpl(this.getContext());
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        webView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), resolvedUrl));
    }

    private void loadPage() {
        webView.loadUrl(url);
    }

    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            // JavaScript interface calls arrive on a WebView background thread, so the reload is
            // posted to the UI thread before the WebView is touched.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }
}
