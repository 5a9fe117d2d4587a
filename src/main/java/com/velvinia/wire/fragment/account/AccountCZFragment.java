/*
 * Shows a recharge web page inside a fragment. onCreateView reads the target URL and the
 * close-button flag from the arguments. bindViews then looks up the widgets by name and adds a
 * centered loading GIF, initWebView installs the refresh, error, script-bridge and navigation
 * hooks, and loadInitialUrl starts the first load. bindViews must run before initWebView, because
 * initWebView uses the views it binds. When a load fails, the page client stores the failed URL in
 * pendingUrl and shows a local error page; page script can then call the bridge, which posts
 * message 2 so the handler reloads pendingUrl on the handler's thread.
 */
package com.velvinia.wire.fragment.account;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.floatview.ErrorSslImpl;
import com.velvinia.wire.floatview.FileChooserImpl;
import com.velvinia.wire.floatview.WebSoftKeyboardHandle;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.widget.ErrorPageImpl;
import com.velvinia.wire.widget.gif.GifView;
import com.velvinia.wire.widget.plugin.YLWebView;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.net.URL;
import java.util.HashMap;

/**
 * 充值记录/充值中心 的WebView界面
 */
public class AccountCZFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys read in onCreateView; getArguments() must return a bundle there, or
     * bundle.getString throws.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_SHOW_CLOSE_BTN = "is_show_close_btn";
    private View rootView;//根RootView
    private RelativeLayout titleBar;//标题栏
    private ImageView backButton;//标题栏的返回按钮
    private RelativeLayout webContainer;//全包含父类
    private YLWebView webView;//WebView
    private GifView loadingView;//加载View
    private String url;//目标Url
    private TextView titleText;//标题文本

    private WebSoftKeyboardHandle keyboardHandle;//键盘焦点监听
    /**
     * Last URL that failed to load, set in onReceivedError and reloaded when page script calls
     * reloadURL; it stays null until an error occurs.
     */
    private String pendingUrl;
    /**
     * Origin of the first URL seen by shouldOverrideUrlLoading, computed once and then sent as the
     * Referer header on later in-app navigations.
     */
    private String referer;

    private ErrorPageImpl errorPage;

    private boolean showCloseButton = false;
    /**
     * Bound to the thread that creates the fragment; JavascriptInterface methods run on a WebView
     * background thread, so ReloadBridge posts here instead of calling webView directly. Only what
     * == 2 has an effect.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    webView.loadUrl(pendingUrl);
                    break;
                default:
                    break;
            }
        }
    };
    //下拉刷新组件
    private SwipeRefreshLayout swipeRefresh;
    @Override
    public void onClick(View v) {
        // Back steps through the WebView history first; only when there is none does it ask the
        // host to pop the child fragment, so the activity must be a Sidebar$TransPluginActivity or
        // the cast throws.
        if (v.getId() == backButton.getId()){
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                ((Sidebar$TransPluginActivity)getActivity()).goChildFragmentBack();//返回上级界面
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle =  getArguments();
        url = bundle.getString(KEY_URL);
        showCloseButton = bundle.getBoolean(KEY_SHOW_CLOSE_BTN, false);//默认不显示按钮

        // The layout and its widgets are resolved by resource name through ReflectResource, so
        // bindViews also uses string IDs.
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_cz");
        // Order matters: initWebView and loadInitialUrl dereference the fields assigned here.
        bindViews();
        initWebView();
        loadInitialUrl();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /**
         * 关于WebView的数据全数清除
         */
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        // The WebView is detached from its parent before destroy(); any use of webView after this
        // method would hit a destroyed instance.
        webContainer.removeView(webView);
        webView.removeAllViews();
        webView.destroy();//必须在主线程中运行！
        if(keyboardHandle != null) {/*将监听器从LayoutView移除*/
            keyboardHandle.removeListener();
            keyboardHandle = null;
        }
    }

    /**
     * 初始化WebView一干细节问题
     */
    private void initWebView() {
        // The listener is attached in both branches; when the flag is false the button starts
        // hidden, and onLoadResource later shows it on rules or records pages.
        if(showCloseButton == true){
            backButton.setOnClickListener(this);
        }else{
            backButton.setOnClickListener(this);//返回事件响应
            backButton.setVisibility(View.GONE);//隐藏按钮
        }

        //下拉刷新控件 样式和监听器
        swipeRefresh.setColorSchemeColors(ReflectResource.getInstance(getActivity()).getColor("film_yellow_FFCD16"));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reload() fires onPageStarted again, which keeps the spinner on until
                // onPageFinished clears it.
                webView.reload();
            }
        });
        //本view的请求错误设置
        errorPage = new ErrorPageImpl(getContext());//初始化
        webView.setErrorInterceptor(errorPage);
        //进行缓存策略设置
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置WebView的缓存策略
        // Exposed to page script as obj, so a page calling obj.reloadURL() retries pendingUrl.
        webView.addJavascriptInterface(new ReloadBridge(), "obj");//添加JS交互接口
        webView.setErrorSslInterceptor(new ErrorSslImpl());//SSL证书错误接收
        webView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));//添加文件选择功能
        webView.setWebViewClient(new WebViewClient() {//此处代码是本界面WebView核心的！
            /**
             * 根据当前页面url控制返回按钮的显示
             * @param view
             * @param url
             */
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                try {
                    // Uses the current page URL, not the resource url parameter; getUrl() can be
                    // null early in a load, and the catch absorbs the resulting exception.
                    String urlString = view.getUrl();
                    // Visibility changes only when it differs from the target state, e.g. a page
                    // path containing records shows the button and a later path without rules or
                    // records hides it again.
                    if ((urlString.contains("rules") || urlString.contains("records"))
                            && showCloseButton == false && backButton.getVisibility() == View.GONE) {
                        backButton.setVisibility(View.VISIBLE);
                    } else if(!(urlString.contains("rules") || urlString.contains("records"))
                            && showCloseButton == false && backButton.getVisibility() == View.VISIBLE) {
                        backButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.d("tag", "err:" + e.getMessage());
                }
            }

            /**
             * 页面开始加载的监听
             * @param view
             * @param url
             * @param favicon
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //如果页面是属于加载中的状态，那么应该启用swipeRefresh控件
                swipeRefresh.setRefreshing(true);
                //启用加载中视图
                loadingView.setVisibility(View.VISIBLE);
                Logger.d("onPageStarted url为："+url);
            }

            /**
             * 页面加载完成的监听时机
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                /**
                 * 恢复SwipeRefresh控件的通知状态
                 */
                swipeRefresh.setRefreshing(false);
                /**
                 * 关闭加载中图片
                 */
                loadingView.setVisibility(View.GONE);
            }

            /**
             * onReceivedError 的通知监听，可用于做自定义错误页面的处理
             * @param view
             * @param errorCode
             * @param description
             * @param failingUrl
             */
            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.i("onReceivedError url为："+failingUrl);
                // The failed address is kept because the error asset replaces the page; the bridge
                // reload then retries it.
                pendingUrl = failingUrl;
                // Loading the error asset into the same WebView also runs onPageStarted and
                // onPageFinished, so the loading view toggles for it too.
                view.loadUrl(ReflectResource.getInstance(getActivity()).getAssetsFilePath("FilmOSError.html"));
            }

            /**
             * SSL证书问题的通知接收
             * @param view
             * @param handler
             * @param error
             */
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // A certificate error always cancels the load.
                handler.cancel();
            }

            /**
             * 处理微信、支付宝等跳转
             * @param view
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the first intercepted URL sets the Referer; loadInitialUrl goes through
                // loadUrl, not this callback, so the initial URL does not count.
                if(TextUtils.isEmpty(referer)) {
                    referer = extractOrigin(url);
                    Logger.i("Referer:"+extractOrigin(url));
                }
                Logger.i("即将跳转url为："+url);
                if (url.contains("weixin://")) {
                    Logger.d("即将跳转微信支付url为："+url);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getActivity().startActivity(intent);
                    }catch(Exception e){
                        ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("ylgame_java_toast_wechat"), getActivity());
                    }
                } else if (isAlipayUrl(url)) {//如果是支付宝
                    try {
                        // The intent is parsed from an intent-scheme URL; adding BROWSABLE and
                        // clearing the component and selector limits it to activities that accept
                        // browsable links, not a component named in the URL.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getActivity().startActivity(intent);
                    }catch(Exception e){
                        ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("ylgame_java_toast_alipay"), getActivity());
                    }
                } else if (LanguageUtil.getLanguageType() == 19) {
                    return false;
                } else {
                    // In every other case the fragment loads the URL itself with the stored
                    // Referer, and the true returned below cancels the WebView's own load so the
                    // page is not fetched twice.
                    HashMap<String, String> extraHeaders=new HashMap<>();
                    extraHeaders.put("Referer", AccountCZFragment.this.referer);
                    webView.loadUrl(url, extraHeaders);
                }
                return true;
            }
        });
    }

    /**
     * 视图控件的绑定方法
     */
    private void bindViews() {
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_cz_iv_account_main_cz_back");
        titleText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_cz_tv_account_main_cz_title");
        titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_cz_rlay_account_main_cz_titlebody");
        webView = (YLWebView)  ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_cz_wb_account_main_cz_web");
        swipeRefresh = (SwipeRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "film_cz_srlay_account_main_cz_swipe");

        webContainer = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView,"film_cz_layout_msf_web");
        // An 80dp square, centered in the web container and hidden until onPageStarted shows it.
        loadingView = new GifView(getActivity());//加载中View
        int size = DensityUtil.dip2px(getContext(), 80);//80dp转换后的像素大小
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        loadingView.setLayoutParams(params);//设置排布属性
        loadingView.setVisibility(View.GONE);
        webContainer.addView(loadingView);//添加
        loadingView.setShowDimension(size, size);
        loadingView.setGifImage("film_ic_web_loading");

        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleBar.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
        WebSettingsUtil.initSettings(webView.getSettings());
        // Lets the WebView switch pull-to-refresh on or off through its own callback.
        webView.setEnabledLinstener(new YLWebView.EnabledLinstener() {
            @Override
            public void setEnabled(boolean enable) {
                swipeRefresh.setEnabled(enable);
            }
        });
        //使用虚拟键盘的Handle对象
        keyboardHandle = new WebSoftKeyboardHandle(webView);
        keyboardHandle.addListener();/*将监听器添加至LayoutView监听*/
    }

    /**
     * 首次载入页面
     */
    private void loadInitialUrl() {
        webView.loadUrl(url);
    }

    /**
     * Page-script entry point registered in initWebView; it only queues message 2 for the handler.
     */
    class ReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }


    public String extractOrigin(String url) {
        try {
            URL parsedUrl = new URL(url);
            String host = parsedUrl.getHost();
            String scheme = null;
            int index = url.indexOf("://");
            if (index != -1) {
                scheme = url.substring(0, index + 3); // 包括"://"
            }
            return scheme + host;
        } catch (Exception e) {
            // 处理异常或无效URL的情况
            return url;
        }
    }

    /**
     * Matching is case-insensitive. Above API 23 it also accepts URLs that contain platformapi and
     * startapp separately, e.g. .../platformapi/x?startapp=1.
     */
    private boolean isAlipayUrl(String url) {
        // 检查特定关键字
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        }
        // 检查其他API版本的处理
        if (Build.VERSION.SDK_INT > 23 && url.toLowerCase().contains("platformapi") &&
                url.toLowerCase().contains("startapp")) {
            return true;
        }
        return false;
    }
}
