/*
 * Shows a guide screen while initialization authentication runs, and reports the outcome through
 * AuthCallbackHolder's init callback. onCreate sets up the window and orientation, inflates a
 * layout found by name, prepares the permission helper, reads guide settings from an asset file
 * and builds the view. Building the view starts a timer whose ticks, handled on the main thread,
 * move a highlight across four tip images. After two ticks the handler either starts the
 * permission request or calls auth() directly. Permission success leads to auth() and failure to
 * onFail(); an auth result or onFail stops the timer, finishes the activity and forwards the
 * outcome.
 */
package com.velvinia.band.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.velvinia.band.callback.FilmActionCallBack;
import com.velvinia.band.callback.FilmInitCallBack;
import com.velvinia.band.components.AuthComponent;
import com.velvinia.band.manager.ActionManager;
import com.velvinia.band.manager.AuthCallbackHolder;
import com.velvinia.band.manager.ComponentFactory;
import com.velvinia.band.model.params.FilmScreenType;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.band.utils.DensityUtils;
import com.pudding.PUDApi;
import com.pudding.permission.PUDOnRequestPermissionsResultCallback;
import com.pudding.permission.Permissioner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class FilmInitActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,
		PUDOnRequestPermissionsResultCallback {
	private LinearLayout layoutTip;
	private LinearLayout layoutBottomTip;
	private LinearLayout layoutLogo;
	private RelativeLayout layoutRoot;
	private ImageView imgTip1;
	private ImageView imgTip2;
	private ImageView imgTip3;
	private ImageView imgTip4;
	private ImageView imgBottomTip1;
	private ImageView imgBottomTip2;
	private ImageView imgBottomTip3;
	private ImageView imgBottomTip4;
	private ImageView imgLogo;
	private View contentView;

	private boolean isShowLogoLayout; // 是否使用logo布局
	private boolean isShowTipLayout; // 是否显示提示布局
	private boolean isShowLogoView; // 是否显示logo图片
	private String tipLayoutGravity; // bottom 时显示底部提示布局

	private int logoViewWidth;
	private int logoViewHeight;

	/**
	 * Drives both the tip animation and the delayed permission or auth start; starTipAnim creates
	 * it, and the auth callbacks, onFail and onDestroy cancel it.
	 */
	private Timer timer;
	/**
	 * Index, from 0 to 3, of the tip image highlighted on the next tick.
	 */
	private int animPosition = 0;
	private int animSize = 0;
	/**
	 * Ticks come at 0 and 200 ms, so the second tick brings animSize to 2 and the start happens
	 * about 200 ms after the view is built.
	 */
	private static final int animRefreshSum = 2;
	/**
	 * Set once auth() has run, so later ticks do not start authentication again; initGuideConfig
	 * resets it.
	 */
	private boolean isRunChannelAuth = false;

	private String backGroundDrawableName;

	/**
	 * Stays null when the API level or target is below 23, in which case ticks call auth()
	 * directly.
	 */
	private String[] mPermissions;
	private Permissioner mPermissioner;
	private boolean isRunPermission;

	/**
	 * Starts authentication through AuthComponent. On either outcome the callback stops the timer,
	 * finishes this activity and posts the matching init-callback call through runOnUiThread. On
	 * success it also calls ActionManager.activateDeep, whose result is only logged.
	 * isRunChannelAuth is set after init returns, which keeps the tick handler from calling auth
	 * again.
	 */
	private void auth() {
		AuthComponent.getInstance().init(this, new FilmInitCallBack() {
			@Override
			public void onAuthFailed() {
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
				finish();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AuthCallbackHolder.getInstance().getInitCallBack().onAuthFailed();
					}
				});
			}

			@Override
			public void onAuthSuccess() {
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
				finish();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AuthCallbackHolder.getInstance().getInitCallBack().onAuthSuccess();
					}
				});

				// 激活埋点逻辑
				ActionManager.getInstance().activateDeep(FilmInitActivity.this, new FilmActionCallBack() {
					@Override
					public void onActionResult(int i, Object o) {
						Log.d("activeInfo", "activeInfo success");
					}
				});
			}
		});
		isRunChannelAuth = true;
	}

	/**
	 * Decodes an image from the film_guide_res assets. Any IOException, OutOfMemoryError or other
	 * exception yields null, and callers pass that straight to setBackgroundDrawable or
	 * setImageDrawable. The stream is closed in finally whether or not decoding worked.
	 */
	private Drawable getAssetsDrawable(String name) {
		Drawable bitmapDrawable = null;
		InputStream inputStream = null;
		try {
			inputStream = getResources().getAssets().open("film_guide_res/" + name);
			bitmapDrawable = Drawable.createFromStream(inputStream, null);
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		return bitmapDrawable;
	}

	/**
	 * Resets the run flags, then reads film_guide_config.ini from the assets. Keys are read in
	 * order, and a missing key or a non-numeric size throws into the empty catch, so the fields
	 * after it keep earlier values (false, null or 0 on a first run). parseBoolean gives true only
	 * for the text true, in any case. This must run before initView, which reads every value set
	 * here.
	 */
	private void initGuideConfig() {
		animSize = 0;
		isRunChannelAuth = false;
		isRunPermission = false;
		InputStream inputStream = null;
		try {
			Properties properties = new Properties();
			inputStream = getResources().getAssets().open("film_guide_res/film_guide_config.ini");
			properties.load(inputStream);
			// 配置是否活动界面图片和 基础信息
			isShowLogoLayout = Boolean.parseBoolean(properties.get("IsShowLogoLayout").toString());
			isShowLogoView = Boolean.parseBoolean(properties.get("IsShowLogoView").toString());
			isShowTipLayout = Boolean.parseBoolean(properties.get("IsShowTipLayout").toString());
			tipLayoutGravity = properties.get("TipLayoutGravity").toString();
			// Both logo sizes go through DensityUtils.dip2px with this activity as context;
			// initView then applies them to the logo's layout params.
			logoViewWidth = DensityUtils.dip2px(this, Integer.parseInt(properties.get("LogoViewWidth").toString()));
			logoViewHeight = DensityUtils.dip2px(this, Integer.parseInt(properties.get("LogoViewHeight").toString()));
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}

		// Landscape selects the landscape background; any other value uses portrait.
		if (FilmApi.getScreenType() == FilmScreenType.SCREEN_LAND) {
			backGroundDrawableName = "film_auth_background_land.png";
		} else {
			backGroundDrawableName = "film_auth_background_port.png";
		}
	}

	/**
	 * Runtime permission requests exist only from API 23, so below it, or when the app targets
	 * below 23, mPermissions and mPermissioner stay null. Otherwise ComponentFactory supplies the
	 * list, and PUDApi.initPermission gets request code 1985 and this activity as its callback,
	 * which is how onSuccess and onFail reach this class.
	 */
	private void initPermissionArr() {
		if (Build.VERSION.SDK_INT < 23 || getApplicationInfo().targetSdkVersion < 23) {
			return;
		}

		ComponentFactory componentFactory = ComponentFactory.getInstance();
		this.mPermissions = componentFactory.getPermissions(getApplicationContext());

		this.mPermissioner = PUDApi.initPermission(this.mPermissions, this, 1985, this);
	}

	// 初始化view
	private void initView() {
		// Views are looked up by resource name through getIdentifier, resolved in the package from
		// getPackageName at run time.
		int id = getResources().getIdentifier("film_auth_rootlayout", "id", getPackageName());
		layoutRoot = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_logolayout", "id", getPackageName());
		layoutLogo = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_logo", "id", getPackageName());
		imgLogo = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_tiplayout", "id", getPackageName());
		layoutTip = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_tip1", "id", getPackageName());
		imgTip1 = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_tip2", "id", getPackageName());
		imgTip2 = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_tip3", "id", getPackageName());
		imgTip3 = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_tip4", "id", getPackageName());
		imgTip4 = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_tiplayout_bottom", "id", getPackageName());
		layoutBottomTip = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_bottom_tip1", "id", getPackageName());
		imgBottomTip1 = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_bottom_tip2", "id", getPackageName());
		imgBottomTip2 = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_bottom_tip3", "id", getPackageName());
		imgBottomTip3 = contentView.findViewById(id);

		id = getResources().getIdentifier("film_auth_bottom_tip4", "id", getPackageName());
		imgBottomTip4 = contentView.findViewById(id);

		// 设置view
		layoutRoot.setBackgroundDrawable(getAssetsDrawable(backGroundDrawableName));
		// Every branch below calls starTipAnim, even when the tips are invisible or gone, because
		// its timer is also what later starts the permission request or auth().
		if (isShowLogoLayout) {
			layoutLogo.setVisibility(View.VISIBLE);
			if (isShowLogoView) {
				imgLogo.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imgLogo.getLayoutParams();
				linearParams.width = logoViewWidth;
				linearParams.height = logoViewHeight;
				imgLogo.setLayoutParams(linearParams);
				imgLogo.setImageDrawable(getAssetsDrawable("film_auth_logo.png"));
			} else {
				imgLogo.setVisibility(View.INVISIBLE);
			}

			if (isShowTipLayout) {
				// Only the exact text bottom selects the bottom row; any other value, including
				// null from a failed read, uses the upper row.
				if ("bottom".equals(tipLayoutGravity)) {
					layoutBottomTip.setVisibility(View.VISIBLE);
					layoutTip.setVisibility(View.GONE);
					starTipAnim(layoutBottomTip);
				} else {
					layoutTip.setVisibility(View.VISIBLE);
					layoutBottomTip.setVisibility(View.GONE);
					starTipAnim(layoutTip);
				}
			} else {
				layoutTip.setVisibility(View.INVISIBLE);
				layoutBottomTip.setVisibility(View.INVISIBLE);
				starTipAnim(layoutBottomTip);
			}
		} else {
			layoutLogo.setVisibility(View.INVISIBLE);
			layoutTip.setVisibility(View.GONE);
			layoutBottomTip.setVisibility(View.GONE);
			starTipAnim(layoutBottomTip);
		}
	}

	/**
	 * Creates a new Timer and a Handler bound to the calling thread's Looper, here the main thread
	 * from onCreate, so ticks posted from the timer thread update views on the UI thread. The
	 * layout's id picks which row of four images to update. Each tick gives the image at
	 * animPosition the orange asset and the others the dark one; for example, position 2 lights
	 * the third image. Both drawables are reloaded from assets every tick.
	 */
	private void starTipAnim(View layout) {
		final int id = layout.getId();
		timer = new Timer();
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Drawable drawDark = getAssetsDrawable("film_auth_tip_dark.png");
				Drawable drawOrange = getAssetsDrawable("film_auth_tip_orange.png");
				if (id == layoutTip.getId()) {
					if (animPosition == 0) {
						imgTip1.setImageDrawable(drawOrange);
						imgTip2.setImageDrawable(drawDark);
						imgTip3.setImageDrawable(drawDark);
						imgTip4.setImageDrawable(drawDark);
					} else if (animPosition == 1) {
						imgTip1.setImageDrawable(drawDark);
						imgTip2.setImageDrawable(drawOrange);
						imgTip3.setImageDrawable(drawDark);
						imgTip4.setImageDrawable(drawDark);
					} else if (animPosition == 2) {
						imgTip1.setImageDrawable(drawDark);
						imgTip2.setImageDrawable(drawDark);
						imgTip3.setImageDrawable(drawOrange);
						imgTip4.setImageDrawable(drawDark);
					} else if (animPosition == 3) {
						imgTip1.setImageDrawable(drawDark);
						imgTip2.setImageDrawable(drawDark);
						imgTip3.setImageDrawable(drawDark);
						imgTip4.setImageDrawable(drawOrange);
					}
				} else if (id == layoutBottomTip.getId()) {
					if (animPosition == 0) {
						imgBottomTip1.setImageDrawable(drawOrange);
						imgBottomTip2.setImageDrawable(drawDark);
						imgBottomTip3.setImageDrawable(drawDark);
						imgBottomTip4.setImageDrawable(drawDark);
					} else if (animPosition == 1) {
						imgBottomTip1.setImageDrawable(drawDark);
						imgBottomTip2.setImageDrawable(drawOrange);
						imgBottomTip3.setImageDrawable(drawDark);
						imgBottomTip4.setImageDrawable(drawDark);
					} else if (animPosition == 2) {
						imgBottomTip1.setImageDrawable(drawDark);
						imgBottomTip2.setImageDrawable(drawDark);
						imgBottomTip3.setImageDrawable(drawOrange);
						imgBottomTip4.setImageDrawable(drawDark);
					} else if (animPosition == 3) {
						imgBottomTip1.setImageDrawable(drawDark);
						imgBottomTip2.setImageDrawable(drawDark);
						imgBottomTip3.setImageDrawable(drawDark);
						imgBottomTip4.setImageDrawable(drawOrange);
					}
				}
				// Advances the cycle 0, 1, 2, 3, 0 and counts ticks. From the second tick on,
				// until auth has run, it either calls auth() when no permission list applies or
				// calls star(true), but only while isStar() returns false.
				animSize++;
				if (animPosition >= 3) {
					animPosition = 0;
				} else {
					animPosition++;
				}
				// 动画刷新次数达到 animRefreshSum 且渠道认证还未执行时，申请权限或执行渠道认证
				if (animSize >= animRefreshSum && !isRunChannelAuth) {
					if (mPermissions == null || mPermissions.length == 0 ||
							Build.VERSION.SDK_INT < 23 || getApplicationInfo().targetSdkVersion < 23) {
						auth();
					} else {
						if (!mPermissioner.isStar()) {
							// 申请权限
							mPermissioner.star(true);
						}
					}
				}
			}
		};

		// First tick fires immediately, then every 200 ms until an auth result, onFail or
		// onDestroy cancels the timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread, so it only posts an empty message and leaves the views
				// to the handler.
				mHandler.sendEmptyMessage(0);
			}
		}, 0, 200);
	}

	/**
	 * This method, onRequestPermissionsResult and onResume forward to the permissioner only when
	 * initPermissionArr created one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (this.mPermissioner == null) {
			return;
		}

		this.mPermissioner.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (FilmApi.getFullScreen()) {
			// 设置全屏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (FilmApi.getScreenType() == FilmScreenType.SCREEN_LAND) {
			// 横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			// 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		int layoutID = getResources().getIdentifier("film_auth_layout", "layout", getPackageName());
		contentView = LayoutInflater.from(this).inflate(layoutID, null);
		setContentView(contentView);

		// initPermissionArr must run before the first tick reads mPermissions, and initGuideConfig
		// must run before initView uses its values.
		initPermissionArr();

		initGuideConfig();

		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so no tick posts to the handler after the activity is gone; purge drops
		// the cancelled task.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		super.onDestroy();
	}

	/**
	 * Reached through the permissioner registered in initPermissionArr. It stops the timer and
	 * finishes, then calls onAuthFailed directly on the calling thread rather than through
	 * runOnUiThread.
	 */
	@Override
	public void onFail() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		finish();
		AuthCallbackHolder.getInstance().getInitCallBack().onAuthFailed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning without calling super skips the default back handling, so the back key does
		// not close this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 屏蔽返回键
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (this.mPermissioner == null) {
			return;
		}

		this.mPermissioner.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (this.mPermissioner == null) {
			return;
		}

		this.mPermissioner.onResume();
	}

	/**
	 * Starts authentication once the permission step reports success.
	 */
	@Override
	public void onSuccess() {
		auth();
	}
}
