/*
 * Base for a draggable floating view placed through WindowManager. Touches move it by rewriting
 * the layout params passed to setParams, and a release within 40 px of the press counts as a
 * click. The constructor builds the content, measures a left inset from the activity's root
 * content, then calls onAfterView. Subclasses react to touches through doChildHandleDown,
 * doChildHandleUp and doOnTouchUp.
 */
package com.velvinia.wire.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velvinia.wire.bean.ScreenType;
import com.velvinia.wire.constant.HXContants;
import com.pudding.log.Logger;

import java.lang.reflect.Field;

public abstract class FloatingDragView extends RelativeLayout {

	protected Context mContext;
	protected Context mBaseContext;
	protected WindowManager windowManager;
	protected WindowManager.LayoutParams mParams;
	protected float xInView;
	protected float yInView;
	protected float xInScreen;
	protected float yInScreen;
	protected float xDownInScreen;
	protected float yDownInScreen;
	protected static int statusBarHeight;
	protected  int mNotchLocationX;
	protected View.OnClickListener onClickListener;

	public FloatingDragView(Context context) {
		super(context.getApplicationContext());
		this.mContext = context.getApplicationContext();
		this.mBaseContext = context;
		windowManager = (WindowManager) this.mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// onCreateView runs inside this constructor, before subclass field initializers, so it
		// must not depend on subclass fields.
		addView(onCreateView());
		try {
			// The screen x of the decor view's first child is taken as the notch inset; a
			// non-Activity context or any other failure leaves the inset at 0.
			View rootView = ((ViewGroup) ((Activity) this.mBaseContext).getWindow().getDecorView()).getChildAt(0);
			int[] location = new int[2];
			rootView.getLocationOnScreen(location);
			mNotchLocationX = location[0];
		} catch (Exception e) {
			Logger.w("计算刘海屏高度失败："+e.getMessage());
			mNotchLocationX = 0;
		}
		onAfterView();
	}

	public abstract View onCreateView();

	public void onAfterView() {
	}

	private int getStatusBarHeight() {
		// Cached in a static field shared by every instance; if both lookups fail it stays 0 and
		// is tried again on the next call.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				Logger.w("status bar height lookup failed: " + e.getMessage());
				int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resId);
				}
			}
		}
		return statusBarHeight;
	}

	private float getXInScreen(float x) {
		// 修改刘海屏位置
		if (HXContants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			// In landscape the inset is subtracted unless that leaves zero or less: x 200 with
			// inset 80 gives 120, while x 50 stays 50.
			float xNew = x - mNotchLocationX;
			if (xNew > 0) {
				return xNew;
			} else {
				return x;
			}
		}
		return x;
	}

	private float getYInScreen(MotionEvent event) {
		if (HXContants.FULL_SCREEN) {
			return event.getRawY();
		} else {
			return event.getRawY() - getStatusBarHeight();
		}


		//getRawY是相对手机屏幕左上角坐标的y坐标，而getY是相对于父视图的y坐标
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xInView = event.getX();
				yInView = event.getY();
				xDownInScreen = event.getRawX();
				yDownInScreen = getYInScreen(event);
				xInScreen = event.getRawX();
				yInScreen = getYInScreen(event);
				doChildHandleDown();
				break;
			case MotionEvent.ACTION_MOVE:
				xInScreen = event.getRawX();
				yInScreen = getYInScreen(event);
				// 手指移动的时候更新小悬浮窗的位置
				updateViewPosition();
				break;
			case MotionEvent.ACTION_UP:
				// 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件。
				if (Math.abs(xDownInScreen - xInScreen) < 40
						&& Math.abs(yDownInScreen - yInScreen) < 40) {
					if (onClickListener != null) {
						onClickListener.onClick(this);
					}
				} else {
					doChildHandleUp();
				}
				doOnTouchUp();
				break;
			default:
				break;
		}
		// Consuming every event keeps the MOVE and UP of the gesture coming to this view.
		return true;
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	protected void updateViewPosition() {
		// Subtracting the grab offset keeps the finger on the same point of the view: raw x 300
		// with xInView 20 gives x 280 in portrait. setParams must have been called before this
		// runs.
		mParams.gravity = Gravity.TOP | Gravity.LEFT;
		mParams.x = (int) (getXInScreen(xInScreen) - xInView);
		mParams.y = (int) (yInScreen - yInView);
		// 更新悬浮窗位置
		if (this.getParent() != null) {
			windowManager.updateViewLayout(this, mParams);
		}
	}

	protected void updateViewPositionX(int x) {
		mParams.x = x;
		// 更新悬浮窗位置
		if (this.getParent() != null) {
			windowManager.updateViewLayout(this, mParams);
		}

	}

	protected void updateViewPositionY(int x) {
		mParams.y = x;
		// 更新悬浮窗位置
		if (this.getParent() != null) {
			windowManager.updateViewLayout(this, mParams);
		}
	}

	protected void doChildHandleDown() {

	}

	public void doChildHandleUp() {
	}

	public void doOnTouchUp() {
	}

}
