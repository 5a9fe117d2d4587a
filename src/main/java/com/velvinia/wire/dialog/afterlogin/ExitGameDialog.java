/*
 * Displays the exit-game dialog: an advert image, a logo, an exit button, a cancel button and a
 * close icon, all looked up by resource name through ReflectResource. onCreate sets a default
 * link, wires the views, builds the carousel callback and asks CarouselController for carousel
 * "0". When a list arrives, its first entry replaces the link and the advert image. Exit tears
 * down account, float-view, activity, session, point, app, third-party-login and login state, runs
 * any exit callback, closes every dialog and kills the process. Cancel and close only dismiss this
 * dialog, and the carousel request is cancelled when the dialog leaves the window.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.Carousel;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.control.CarouselController;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.ActivityRegistry;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.manager.PointCallbackManager;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.thirdlogin.control.ThirdLoginControl;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * @Desc: 退出游戏确认对话框
 */

public class ExitGameDialog extends BaseDialog3 implements View.OnClickListener {

	private TextView exitButton;

	private TextView cancelButton;

	private ImageView advertImage;

	private ImageView closeButton;

	private ImageView logoImage;

	private View rootView;

	/**
	 * Starts as the address set by initUrl and is overwritten by the first carousel's link once
	 * one loads. It is read when the advert is tapped, so a tap before loading opens the default
	 * address.
	 */
	private String linkUrl;

	/**
	 * Kept so onDetachedFromWindow can cancel the pending carousel request; it is null until
	 * onCreate creates it.
	 */
	private CarouselController requestControl;

	private ActionCallBack callback;

	public ExitGameDialog(Context context) {
		super(context);
		setCancelable(true);
	}

	private void setClickListeners() {
		exitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		advertImage.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void initViews() {
		exitButton = (TextView) ReflectResource.getInstance(context)
				.getWidgetView(rootView, "film_exit_btn_exit");
		cancelButton = (TextView) ReflectResource.getInstance(context)
				.getWidgetView(rootView, "film_exit_btn_cancel");
		advertImage = (ImageView) ReflectResource.getInstance(context)
				.getWidgetView(rootView, "film_exit_img_advert");
		closeButton = (ImageView) ReflectResource.getInstance(context)
				.getWidgetView(rootView, "film_exit_iv_close");
		logoImage = (ImageView) ReflectResource.getInstance(context)
				.getWidgetView(rootView, "film_exit_logo_iv");
		// The logo depends on whether the default platform id equals the deep platform id. equals
		// is called on DEFAULT_PLATID, so that constant must not be null.
		if (HXContants.DEFAULT_PLATID.equals(HXContants.DEEP_PLATID)) {
			logoImage.setImageResource(ReflectResource.getInstance(context)
					.getDrawableId("film_ic_logo_854"));
		} else {
			logoImage.setImageResource(ReflectResource.getInstance(context)
					.getDrawableId("film_ic_logo_784"));
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Ids are compared with views found in initViews, so handling a click relies on onCreate
		// having run first.
		if (id == exitButton.getId()) {
			AccountManager.getInstance().release();
			FilmGame.setIsRequestFloatPermission(false);
			FloatViewManager.getInstance().removeAllViews();
			ActivityRegistry.getInstance().clear();
			SessionStore.setCurrentUser((UserInfo)null);
			SessionStore.setSavedUser((UserInfo) null);
			PointCallbackManager.getInstance().reset();
			AppManager.getInstance().release();
			ThirdLoginControl.getInstance().onDestroy();
			// The exit callback is fetched and run before LoginManager2.release() is called, and
			// it is skipped when none is registered.
			if (LoginManager2.getInstance().getExitCallback() != null) {
				LoginManager2.getInstance().getExitCallback().onExit();
			}
			LoginManager2.getInstance().release();
			DialogManager.getInstance().dismissAll();
			// Kills the app's own pid, with System.exit(0) after it. No code past this point is
			// expected to run, so any cleanup has to be placed above.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else if (id == cancelButton.getId()) {
			DialogManager.getInstance().dismissExitGame();
		} else if (id == advertImage.getId()) {
			// Tapping the advert opens its link.
			openUrl(linkUrl);
		} else if (id == closeButton.getId()) {
			DialogManager.getInstance().dismissExitGame();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context).getLayoutView(
				"film_dialog_exit_game");
		setContentView(rootView);
		// initUrl runs first so linkUrl has a value even if no carousel comes back. initCallback
		// must come before loadCarousel because the callback object is passed to it. initViews
		// must also come first, because the callback writes into advertImage.
		initUrl();
		initViews();
		setClickListeners();
		initCallback();
		requestControl = new CarouselController(context);
		requestControl.loadCarousel("0", callback);

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (requestControl != null) {
			// The null check covers a dialog that detaches before onCreate created the controller.
			// Cancelling stops a late result from touching views that are no longer shown.
			requestControl.cancelTask();
		}
	}

	private void initUrl() {
		linkUrl = "https://m.portal.example";
	}

	private void initCallback() {
		callback = new ActionCallBack() {
			@Override
			public void onActionResult(int type, Object obj) {

			// Only result type 1 is handled, with obj cast unchecked to ArrayList<Carousel>. A
			// null or empty list leaves the default link and image in place, and any other type is
			// ignored.
			switch (type) {
			case 1:
				@SuppressWarnings("unchecked")
				ArrayList<Carousel> carousels = (ArrayList<Carousel>) obj;
				if (carousels != null) {
					if (carousels.size() > 0) {
						// Only the first carousel is used. For example, a list of three entries
						// sets the link and image from index 0, and the other two are dropped.
						final Carousel carousel = carousels.get(0);
						linkUrl = carousel.getCarousel_link();
						// The background drawable is set first, then ImageLoader2 is given the
						// carousel's image address and the advert view to fill.
						advertImage.setBackgroundDrawable(ReflectResource
								.getInstance(context).getDrawable(
										"film_ic_ad_bg"));
						ImageLoader2.loadImage(getContext(),
								carousel.getCarousel_image(), advertImage);
					}
				}
				break;
			default:
				break;
			}
		}
		};

	}

	/**
	 * 打开超链接
	 */
	private void openUrl(String url) {
		// Any exception while building or starting the ACTION_VIEW intent is caught. This includes
		// a null url or no activity able to open the link, and it is reported with a toast instead
		// of propagating out of the click handler.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.show(ReflectResource.getInstance(context).getString(
					"film_java_dialog_notice_tip"), context);
		}
	}

}
