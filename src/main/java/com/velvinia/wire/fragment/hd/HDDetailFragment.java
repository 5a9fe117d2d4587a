/*
 * Shows one web page inside an embedded web view, with pull-to-refresh, a centred animated loading
 * indicator and a back button. The back button asks the host activity to leave the child fragment.
 * The url comes from the constructor and is also saved in the arguments, so a re-created instance
 * reads it back in onCreateView. When a load fails, the failing url is remembered and a bundled
 * error page is shown. That page's script calls reloadURL through the "obj" bridge, which posts
 * message 2 to the handler, and the handler reloads the remembered url.
 */
package com.velvinia.wire.fragment.hd;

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

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.widget.gif.GifView;
import com.velvinia.wire.widget.plugin.YLWebView;
import com.pudding.resloader.ReflectResource;

public class HDDetailFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private ImageView backButton;
	private RelativeLayout webContainer;
	private LinearLayout contentLayout;
	private YLWebView webView;
	private String url;
	/**
	 * Set only in onReceivedError and read by the handler. It stays null until a load has failed.
	 */
	private String errorUrl;
	private GifView loadingView;
	private SwipeRefreshLayout swipeRefresh;

	// Reloads the page that failed, on request from the error page's script
	protected Handler handler = new Handler() {
		// JavaScript bridge calls do not arrive on this Handler's thread, so the reload is posted
		// here and runs on the looper of the thread that built the fragment. Only what == 2 is
		// acted on; any other message is ignored.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 2) {
				webView.loadUrl(errorUrl);
			}
		};
	};

	private static final String KEY_URL = "KEY_URL";

	/** For the system's re-creation of the page; the url is then read back from the arguments. */
	public HDDetailFragment() {
	}

	/**
	 * Writing url into the arguments bundle lets the no-arg constructor, used on re-creation,
	 * still find it in onCreateView.
	 */
	public HDDetailFragment(String url) {
		this.url = url;
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		setArguments(args);
	}

	/**
	 * The back button is the only view given this listener. The host activity must be a
	 * Sidebar$TransPluginActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The field is null only when the no-arg constructor was used, and the url then comes from
		// KEY_URL in the arguments.
		if (url == null) url = getArguments().getString(KEY_URL);

		rootView = ReflectResource.getInstance(getActivity()).getLayoutView(
				"film_fragment_huodong_detail");

		// initViews must run before initListeners, because initListeners uses every view it looks
		// up and also starts the first page load.
		initViews();
		initListeners();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The form data, the cache (including disk files, because of the true argument) and the
		// history are cleared. The web view is then detached from contentLayout before destroy()
		// is called.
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
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	private void initViews() {

		backButton = (ImageView) ReflectResource.getInstance(getActivity())
				.getWidgetView(rootView, "film_huodong_img_back");

		webView = (YLWebView) ReflectResource.getInstance(getActivity())
				.getWidgetView(rootView, "film_huodong_webview_huodong");

		contentLayout = (LinearLayout) ReflectResource.getInstance(
				getActivity()).getWidgetView(rootView,
				"film_huodong_huodong_detail_layout_content");

		swipeRefresh = (SwipeRefreshLayout) ReflectResource.getInstance(
				getContext()).getWidgetView(rootView,
				"film_huodong_huodong_detail_swipe");

		webContainer = (RelativeLayout) ReflectResource.getInstance(
				getActivity()).getWidgetView(rootView,
				"film_huodong_layout_msf_web");

		loadingView = new GifView(getActivity());
		// 80 dp is converted to pixels once and used for the indicator's width, height and drawing
		// size.
		int loadingWH = DensityUtil.dp2px(getContext(), 80.0F);
		RelativeLayout.LayoutParams mLayout = new RelativeLayout.LayoutParams(loadingWH, loadingWH);
		mLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		loadingView.setLayoutParams(mLayout);
		// The indicator stays hidden until onPageStarted shows it.
		loadingView.setVisibility(View.GONE);
		webContainer.addView(loadingView);

		loadingView.setShowDimension(loadingWH, loadingWH);
		loadingView.setGifImage("film_ic_web_loading");

		WebSettings settings = webView.getSettings();
		WebSettingsUtil.initSettings(settings);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// YLWebView decides when pull-to-refresh may be active, and its flag is passed straight on
		// to swipeRefresh.
		webView.setEnabledLinstener(new YLWebView.EnabledLinstener() {
			@Override
			public void setEnabled(boolean b) {
				swipeRefresh.setEnabled(b);
			}
		});
	}

	private void initListeners() {
		backButton.setOnClickListener(this);

		swipeRefresh
				.setColorSchemeColors(ReflectResource
						.getInstance(getActivity()).getColor(
						"film_yellow_FFCD16"));

		// A pull gesture reloads the current page. This again triggers onPageStarted and
		// onPageFinished, which switch the spinner on and off.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				webView.reload();
			}
		});

		// Page scripts reach JsBridge under the name "obj"; only its @JavascriptInterface methods
		// can be called.
		webView.addJavascriptInterface(new JsBridge(), "obj");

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
				// When a load ends, both the swipe spinner and the gif indicator are turned off.
				swipeRefresh.setRefreshing(false);
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				swipeRefresh.setRefreshing(true);
				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failing url is saved before the error page replaces it, so that reloadURL
				// can return to it.
				errorUrl = failingUrl;
				view.loadUrl(
						ReflectResource.getInstance(getActivity())
								.getAssetsFilePath("FilmOSError.html"));
			}

			// Here the name handler means the SslErrorHandler parameter, which hides the
			// fragment's handler field inside this method.
			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// A certificate error always cancels the load.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// For example, ".../app.apk" is handed to the system as an ACTION_VIEW intent,
				// while ".../page.html" loads in this web view. Returning true in both cases tells
				// WebView that the app has handled the navigation.
				if(url.endsWith(".apk")){
					final Uri uri = Uri.parse(url);
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					getActivity().startActivity(intent);
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		});
		// The first load starts only after both clients are set, so that page's start, finish and
		// error callbacks reach them.
		webView.loadUrl(url);
	}

	/**
	 * As an inner class, JsBridge can reach the fragment's handler.
	 */
	class JsBridge {
		@JavascriptInterface
		public void reloadURL() {
			Message message = handler.obtainMessage();
			// The value 2 matches the only message code that the handler acts on.
			message.what = 2;
			handler.sendMessage(message);
		}
	}
}
