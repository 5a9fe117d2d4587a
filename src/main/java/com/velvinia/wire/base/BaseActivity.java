/*
 * Base for the SDK's activities. On creation each instance registers with ActivityRegistry under
 * the name that call returns, clears every floating view, drops the title bar, optionally goes
 * full screen and locks the orientation. On destruction it unregisters by that same name.
 * Orientation follows HXContants.SCREEN_TYPE, except that HostingWeb$PortProxyActivity is always
 * kept portrait.
 */
package com.velvinia.wire.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.velvinia.wire.activity.HostingWeb$PortProxyActivity;
import com.velvinia.wire.bean.ScreenType;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.manager.ActivityRegistry;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.util.MultiLanguageUtils;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Key returned by ActivityRegistry.register; onDestroy passes it back to unregister, so it
	 * should not be reassigned.
	 */
	public String activityCurrentName;

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		MultiLanguageUtils.attachBaseContext(context);
	}

	/**
	 * Set screen orientation
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityCurrentName = ActivityRegistry.getInstance().register(getClass().getName(), this);
		FloatViewManager.getInstance().removeAllViews();
		// requestWindowFeature only takes effect before content is set, so subclasses should call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(HXContants.FULL_SCREEN) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// A change is requested only when the current orientation differs from the wanted one; any
		// exception is swallowed, so creation continues in whatever orientation is current.
		try {
			if (HXContants.SCREEN_TYPE == ScreenType.SCREEN_LAND && isMustLandActivity()) {
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else {
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		} catch (Exception e) {
			// ignore
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(activityCurrentName);
	}

	private boolean isMustLandActivity() {
		if (this instanceof HostingWeb$PortProxyActivity) {
			return false;
		}
		return true;
	}
}
