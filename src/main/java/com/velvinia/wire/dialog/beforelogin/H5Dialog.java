/*
 * Shows a web page with a title and a back button inside a dialog that can't be cancelled. setType
 * must be called before the dialog is first shown, because onCreate reads dialogType then. A value
 * of 100 loads the customer-service transfer page and 200 the consult page, both appended to
 * HXContants.getUCApi() with the current language; any other value loads nothing. Links open in
 * the same WebView. A load error swaps in a bundled error page whose script can call back through
 * the bridge to retry the failed URL. Back dismisses the dialog and reports result 3, and
 * detaching from the window destroys the WebView.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog2;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.widget.gif.GifView;
import com.pudding.resloader.ReflectResource;

public class H5Dialog extends BaseDialog2 {

	private View rootView;
	private WebView webView;
	private String failingUrl;
	private boolean sslIgnored = false;
	private TextView titleView;
	private RelativeLayout contentLayout;
	private ImageView backView;
	private GifView loadingView;
	private ActionCallBack callBack;
	/**
	 * Selects which page onCreate loads; the default 0 loads none.
	 */
	private int dialogType = 0;

	// Exposed to the page as "obj"; the error page calls reloadURL() to retry the failed URL.
	class JsBridge {

		/**
		 * Bridge methods run on a WebView background thread, so the reload is posted to
		 * reloadHandler instead of touching the WebView here.
		 */
		@JavascriptInterface
		public void reloadURL() {
			reloadHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that builds
	 * the dialog, and loadUrl runs there; failingUrl is the last URL recorded by onReceivedError.
	 */
	Handler reloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			webView.loadUrl(failingUrl);
		}
	};

	public H5Dialog(Context ctx) {
		super(ctx);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_nomal_h5");
		setContentView(rootView);
		webView = (WebView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_h5_webview");
		contentLayout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "film_h5_layout_content");
		titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_h5_tv_title");
		// The loading animation is 80 dp square, converted to pixels, centered in the content
		// layout, and starts hidden.
		int loadingSize = DensityUtil.dp2px(context, 80);
		loadingView = new GifView(context);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(loadingSize, loadingSize);
		progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
		loadingView.setLayoutParams(progressParams);
		loadingView.setVisibility(View.GONE);
		contentLayout.addView(loadingView);
		loadingView.setShowDimension(loadingSize, loadingSize);
		loadingView.setGifImage("film_ic_web_loading");
		backView = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_h5_iv_back");
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().dismissH5();
				if (callBack != null) {
					// The caller receives 3 with an empty string when the user leaves with the
					// back button.
					callBack.onActionResult(3, "");
				}
			}
		});
		webView.setWebViewClient(new H5WebViewClient());
		WebSettings settings = webView.getSettings();
		WebSettingsUtil.configure(settings);
		// Registered before any loadUrl, so the bridge is present from the first page on,
		// including the error page.
		webView.addJavascriptInterface(new JsBridge(), "obj");
		if (dialogType == 100) {
			titleView.setText(ReflectResource.getInstance(context).getString("film_btn_kefuzhuanzhang"));
			webView.loadUrl(HXContants.getUCApi() + "csTransfer.html?user_lang="
					+ LanguageUtil.getLanguage(FilmGame.getApplicationContext()));
		} else if (dialogType == 200) {
			titleView.setText(ReflectResource.getInstance(context).getString("film_layout_title_findpassword_lable"));
			webView.loadUrl(HXContants.getUCApi() + "consult.html?user_lang="
					+ LanguageUtil.getLanguage(FilmGame.getApplicationContext()));
		}
	}

	private class H5WebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The failing URL is kept for reloadURL before the bundled error page replaces it in
			// the view.
			H5Dialog.this.failingUrl = failingUrl;
			view.loadUrl(ReflectResource.getInstance(context).getAssetsFilePath("FilmOSError.html"));
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// A certificate error always cancels the load.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every navigation inside this WebView
			// rather than handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The WebView is removed from its parent before destroy, and destroy comes last so that no
		// call follows it.
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearView();
		contentLayout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public void show() {
		super.show();
		try {
			// Window changes are applied after super.show(), when the window exists; animations
			// are switched off and the width wraps its content. Any failure is ignored, so the
			// dialog is still shown.
			getWindow().setWindowAnimations(0);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(params);
		} catch (Throwable e) {

		}

	}

	public void setType(int type) {
		dialogType = type;
	}

	public void setCallBack(ActionCallBack callBack) {
		this.callBack = callBack;
	}
}
