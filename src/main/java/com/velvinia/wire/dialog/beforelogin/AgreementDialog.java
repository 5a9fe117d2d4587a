/*
 * Shows one of three web agreement pages in a dialog that cannot be cancelled, chosen by the type
 * passed to the constructor, and reports the user's choice through an ActionCallBack. onCreate
 * looks up the views by resource name, sets up the WebView, picks the title and URL by type, and
 * wires the back button (result code 3) and the agree button (result code 1). Type 2 makes a
 * server call before it reports, and only reports on success. Load errors swap in a bundled error
 * page and keep the failing URL, and detaching from the window clears and destroys the WebView.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog2;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.control.UserMessageController;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.widget.gif.GifView;
import com.pudding.resloader.ReflectResource;

public class AgreementDialog extends BaseDialog2 {

	private View rootView;
	private WebView webView;
	private TextView titleView;
	private RelativeLayout contentLayout;
	private ImageView backButton;
	private Button agreeButton;
	private GifView loadingView;
	/**
	 * 1 is the registration user protocol, 2 is the top-up service and 3 is the privacy page; any
	 * other value sets no title, loads no page and gives the agree button no action.
	 */
	private int agreementType;
	/**
	 * May stay null, since every use is null-checked; results are silently dropped until
	 * setCallback is called.
	 */
	private ActionCallBack callback;
	/**
	 * Written by onReceivedError and read by loadHandler to load the page that failed.
	 */
	private String failingUrl;

	private boolean sslAllowed = false;

	public AgreementDialog(Context context, int agreementType) {
		super(context);
		this.agreementType = agreementType;
		// With back-key and outside-tap cancel both off, the dialog closes only through its own
		// buttons calling DialogManager.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.rootView = ReflectResource.getInstance(this.context)
				.getLayoutView("film_dialog_agreement");
		this.setContentView(this.rootView);

		this.webView = (WebView) ReflectResource.getInstance(this.context)
				.getWidgetView(this.rootView, "film_agreement_webview");
		this.agreeButton = (Button) ReflectResource.getInstance(this.context)
				.getWidgetView(this.rootView, "film_agree");
		this.titleView = (TextView) ReflectResource.getInstance(this.context)
				.getWidgetView(this.rootView, "film_tv_title");
		this.contentLayout = (RelativeLayout) ReflectResource
				.getInstance(this.context).getWidgetView(this.rootView,
						"film_agreement_layout_content");

		// The loading spinner is built in code, 80dp square and centred in the content layout, and
		// it starts hidden.
		this.loadingView = new GifView(this.context);
		int size = DensityUtil.dpToPx(this.context, 80.0F);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				size, size);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		this.loadingView.setLayoutParams(params);
		this.loadingView.setVisibility(View.GONE);
		this.contentLayout.addView(this.loadingView);
		this.loadingView.setShowDimension(size, size);
		this.loadingView.setGifImage("film_ic_web_loading");
		/**
		 * 返回按钮
		 */
		this.backButton = (ImageView) ReflectResource
				.getInstance(this.context).getWidgetView(this.rootView,
						"film_iv_back");
		this.backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so the caller gets code 3 only
				// after the agreement view is gone.
				DialogManager.getInstance().dismissAgreement();

				if (AgreementDialog.this.callback != null)
					AgreementDialog.this.callback.onActionResult(3, "");
			}
		});
		this.webView.setWebViewClient(new AgreementWebViewClient());
		WebSettingsUtil.initSettings(this.webView.getSettings());

		if (this.agreementType == 1) {
			this.titleView.setText(ReflectResource.getInstance(this.context)
					.getString("film_layout_agreement_title_lable"));
			this.agreeButton.setVisibility(View.VISIBLE);
			// Each page URL is a base address plus the page path plus a user_lang query taken from
			// LanguageUtil, so the server can localise the text.
			this.webView.loadUrl(HXContants.getUCApi()
					+ "userProtocol.html?user_lang="
					+ LanguageUtil.getLanguage(this.context));

		} else if (this.agreementType == 2) {
			this.titleView.setText(ReflectResource.getInstance(this.context)
					.getString("film_layout_xy_pay_service"));
			this.agreeButton.setVisibility(View.VISIBLE);
			this.webView.loadUrl(HXContants.getSiteApi() + "TopUpService"
					+ "?user_lang=" + LanguageUtil.getLanguage(this.context));

		} else if (this.agreementType == 3) {
			this.titleView.setText(ReflectResource.getInstance(this.context)
					.getString("film_layout_xy_privacy_service"));

			this.webView.loadUrl(HXContants.getUCApi()
					+ "privacyProtocol.html?id=2&user_lang="
					+ LanguageUtil.getLanguage(this.context));
			this.agreeButton.setVisibility(View.VISIBLE);
			// The privacy page hides the back button, which leaves agree as the only way to close
			// it.
			this.backButton.setVisibility(View.GONE);
		}

		this.agreeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (AgreementDialog.this.agreementType == 1) {
					// The type 1 acceptance is stored as a boolean preference under
					// "argee_register_flag" before the dialog closes.
					PreferenceUtil
							.getInstance(AgreementDialog.this.context)
							.putBoolean(
									"argee_register_flag",
									true);
					DialogManager.getInstance().dismissAgreement();

					if (AgreementDialog.this.callback != null)
						AgreementDialog.this.callback.onActionResult(1, "");

				} else if (AgreementDialog.this.agreementType == 2) {
					// The loading dialog stays up until changeUserMessage answers. Its callback
					// always dismisses the loading dialog and then the agreement. Only result code
					// 1 records protocol status 1 in SessionStore and passes 1 on. This path
					// expects SessionStore to hold a current user, whose name is sent with "1".
					DialogManager
							.getInstance()
							.showLoadingDialog(
									AgreementDialog.this.context,
									ReflectResource.getInstance(
											AgreementDialog.this.context)
											.getString("film_loading"));

					new UserMessageController(AgreementDialog.this.context)
							.changeUserMessage(
									new ActionCallBack() {
										@Override
										public void onActionResult(
												int actionCode, Object msgData) {
											DialogManager.getInstance()
													.dismissLoading();

											if (actionCode == 1) {
												DialogManager.getInstance()
														.dismissAgreement();
												SessionStore
														.updateProtocolStatus(1);
												if (AgreementDialog.this.callback != null)
													AgreementDialog.this.callback
															.onActionResult(1, "");
											} else {
												DialogManager.getInstance()
														.dismissAgreement();
											}
										}
									}, SessionStore.getCurrentUser()
											.getUserName(), "1");

				} else if (AgreementDialog.this.agreementType == 3) {
					DialogManager.getInstance().dismissAgreement();

					if (AgreementDialog.this.callback != null)
						AgreementDialog.this.callback.onActionResult(1, "");
				}
			}
		});
	}

	
	/**
	 * Frees the WebView when the dialog leaves the window. A destroyed WebView cannot load again,
	 * so this instance's page cannot be shown again afterwards.
	 */
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		this.webView.clearFormData();
		this.webView.clearCache(true);
		this.webView.clearHistory();
		this.webView.clearView();
		// The WebView is taken out of its parent before destroy(), because a WebView should be
		// detached from the view tree before it is destroyed.
		this.contentLayout.removeView(this.webView);
		this.webView.removeAllViews();
		this.webView.destroy();
	}

	public void show() {
		super.show();
		try {
			// Window attributes exist only once the dialog is shown, so this runs after
			// super.show(). Any exception is swallowed, leaving the default animation and width.
			getWindow().setWindowAnimations(0);

			WindowManager.LayoutParams layoutParams = getWindow()
					.getAttributes();
			// Integer division sets the width to about 80% of the screen; for example, 1080 px
			// gives 1080 / 10 * 8 = 864, and 1085 px also gives 864.
			layoutParams.width = DensityUtil.getScreenWidth(this.context) / 10 * 8;
			getWindow().setAttributes(layoutParams);
		} catch (Throwable localThrowable) {
		}
	}

	public void setCallback(ActionCallBack callback) {
		this.callback = callback;
	}

	/**
	 * Any message reloads failingUrl on the thread whose looper this Handler was created with.
	 */
	Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AgreementDialog.this.webView
					.loadUrl(AgreementDialog.this.failingUrl);
		}
	};

	private class AgreementWebViewClient extends WebViewClient {
		private AgreementWebViewClient() {
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			AgreementDialog.this.failingUrl = failingUrl;
			// The failing URL is saved first so it can be loaded again later, and then the bundled
			// FilmOSError.html asset is shown in its place.
			view.loadUrl(ReflectResource.getInstance(AgreementDialog.this.context).getAssetsFilePath("FilmOSError.html"));
		}

		public void onReceivedSslError(WebView view, final SslErrorHandler handler,
				SslError error) {
			// The default WebViewClient handling cancels the request, so a page with a certificate
			// error does not load.
			super.onReceivedSslError(view, handler, error);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView instead of being handed to another app.
			view.loadUrl(url);
			return true;
		}
	}

}
