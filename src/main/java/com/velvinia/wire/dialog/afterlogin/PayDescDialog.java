/*
 * Shows a web page in a dialog: the given URL loads in a WebView, every link opens in that same
 * WebView, and the close icon asks DialogManager to dismiss the dialog. When a load fails, the
 * client saves the failing URL and shows an error page from assets instead. Page script can call
 * the JavaScript bridge, which posts to a Handler that reloads the saved URL. The WebView is
 * cleared and destroyed when the dialog leaves the window.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.widget.gif.GifView;
import com.pudding.resloader.ReflectResource;

public class PayDescDialog extends BaseDialog3{

	private WebView webView;
	private String url;
	private ImageView closeImg;
	private GifView loadingGif;
	private View rootView;
	private RelativeLayout layoutContent;
	
	public PayDescDialog(Context context, String url) {
		super(context);
		this.url = url;
		// The back key cancels the dialog, but a touch outside its window does not.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_paycenter_des");
		setContentView(rootView);
		
		webView = (WebView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_pay_des_webview");
		layoutContent = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "film_pay_des_layout_content");
		loadingGif = new GifView(context);
		
		// The loading indicator is an 80 dp square converted to pixels, centred in layoutContent
		// and hidden at first.
		int wh = DensityUtil.dpToPx(context, 80);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(wh, wh);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		loadingGif.setLayoutParams(p);
		loadingGif.setVisibility(View.GONE);
		layoutContent.addView(loadingGif);
		loadingGif.setShowDimension(wh, wh);
		loadingGif.setGifImage("film_ic_web_loading");
		
		
		closeImg = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_pay_des_img_close");
		closeImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().dismissPayDesc();
			}
		});
		
		
		// The client is set before loadUrl, so errors and link taps on the first load already go
		// through PayWebViewClient.
		webView.setWebViewClient(new PayWebViewClient());
		
		WebSettingsUtil.applySettings(webView.getSettings());
        // Page script reaches JsBridge under the name obj, as obj.reloadURL().
        webView.addJavascriptInterface(new JsBridge(), "obj");
		
		webView.loadUrl(url);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Clears form data, cache and history and detaches the WebView before destroying it, since
		// a destroyed WebView must not be used again.
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearView();
		layoutContent.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}
	
	// Reloads the page that failed last, on the UI thread.
	Handler reloadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			webView.loadUrl(reloadUrl);
		}
	};
	/**
	 * Set only by onReceivedError, so it stays null until a load has failed.
	 */
	private String reloadUrl;
	/**
	 * JavaScript interface methods run on a WebView background thread, so reloadURL only posts a
	 * message and leaves loadUrl to reloadHandler.
	 */
	class JsBridge {

		@JavascriptInterface
		public void reloadURL(){
			reloadHandler.sendEmptyMessage(0);
		}
		
	}
	
	private class PayWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Loading the URL here and returning true keeps every link in this WebView instead of
		 * handing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The failing URL is saved before the error page replaces it, so a reload goes back to
			// the failed page and not to the error page.
			reloadUrl = failingUrl;
			view.loadUrl(ReflectResource.getInstance(context).getAssetsFilePath("FilmOSError.html"));
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// A certificate error always cancels the load.
			handler.cancel();
		}

	}
	
	@Override
	public void show() {
		super.show();
		
		try {
			// Zero turns off the window animation; any failure is ignored and the dialog stays
			// shown.
			getWindow().setWindowAnimations(0);
		} catch (Throwable e) {
		}
	}
	
}
