/*
 * Manages two overlay windows added through WindowManager: a small draggable logo and a full-width
 * warning strip along the top. showLogo and showTopWarn lazily build layout params and views. They
 * add each view to the window only when it has no parent and record it in addedViews.
 * removeAllViews, which showLogo also calls, detaches everything and drops the view references so
 * later calls build fresh views. floatState is static and lets resumeLogo re-show the logo after
 * showLogo has been requested once.
 */
package com.velvinia.wire.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velvinia.wire.base.FloatingDragView;
import com.velvinia.wire.bean.ScreenType;
import com.velvinia.wire.bean.TopContentInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.ServiceCenterStore;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.floatview.LogoFloatView;
import com.velvinia.wire.floatview.TopWarnFloatView;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.ScreenUtils;
import com.velvinia.wire.util.notch.Oppo;
import com.velvinia.wire.util.notch.Vivo;
import com.pudding.log.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class FloatViewManager {

    /**
     * Created on first getInstance call without any locking.
     */
    private static FloatViewManager instance;

    /**
     * Starts at -1; showLogo sets it to SHOW_STATE even when it returns early, so resumeLogo will
     * still retry later.
     */
    public static int floatState = -1;

    public static final int SHOW_STATE = 1;

    /**
     * Every view added to the window is recorded here so removeAllViews can detach it; the list is
     * cleared only there.
     */
    private List<FloatingDragView> addedViews = new ArrayList<>();


    private LogoFloatView logoView;
    private TopWarnFloatView topWarnView;

    /**
     * Built by initTopParams and used to place the logo view, a 50dp square.
     */
    private WindowManager.LayoutParams topLayoutParams;

    /**
     * Built by initLogoParams and used to place the top warning view; it stays null if the user is
     * not logged in when it would be built.
     */
    private WindowManager.LayoutParams logoLayoutParams;
    private WindowManager windowManager;

    private FloatViewManager() {
    }

    // 单例模式
    public static FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    // 初始化顶部提示悬浮框参数
    private void initLogoParams(Context context) {
        // Runs once: later calls are no-ops while logoLayoutParams exists, and nothing is built
        // unless logged in.
        if (FilmGame.isLogin()&&logoLayoutParams == null) {

            Activity activity = FilmGame.getLoginActivity();

            // A finishing or destroyed login activity is dropped, so the notch offset then falls
            // back to the Oppo and Vivo checks below.
            if (activity.isFinishing()) {
                activity = null;
            }
            if (activity != null && activity.isDestroyed()) {
                activity = null;
            }

            // 刘海屏机型顶部留白高度
            int blankHeight = 0;

            try {

                if (activity != null) {
                    // The first child of the decor view begins below any cutout, so its on-screen
                    // y (posi[1]) is taken as the blank height. For example, a 0 means no offset
                    // was measured.
                    View gameParentView = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
                    int[] posi = new int[2];
                    gameParentView.getLocationOnScreen(posi);
                    blankHeight = posi[1];
                }

            } catch (Exception e) {
                Logger.w("顶部跑马灯消息计算刘海屏高度失败：" + e.getMessage());
            }

            // The vendor notch heights are tried only in portrait and only when no offset was
            // measured, so Vivo applies only if Oppo left blankHeight at 0.
            if (Oppo.hasNotchInScreen(FilmGame.getApplicationContext()) && HXContants.SCREEN_TYPE == ScreenType.SCREEN_PORT && blankHeight == 0) {
                blankHeight = Oppo.getNotchHeight(FilmGame.getApplicationContext());
            }
            if (Vivo.hasNotchInScreen(FilmGame.getApplicationContext()) && HXContants.SCREEN_TYPE == ScreenType.SCREEN_PORT && blankHeight == 0) {
                blankHeight = Vivo.getNotchHeight(FilmGame.getApplicationContext());
            }

            logoLayoutParams = new WindowManager.LayoutParams();

            Logger.d("mWindowManager = " + windowManager);

            logoLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

            Logger.d("浮标type = " + logoLayoutParams.type);

            //设置背景
            logoLayoutParams.format = PixelFormat.RGBA_8888;
            // 窗口标志：不获取焦点、不拦截窗口外的触摸
            logoLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // 浮标的位置
            logoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            logoLayoutParams.x = 0;

            // The strip is pushed down by the notch only in portrait; in landscape it sits at y 0
            // even if blankHeight is positive.
            if (blankHeight > 0 && HXContants.SCREEN_TYPE == ScreenType.SCREEN_PORT) {
                logoLayoutParams.y = blankHeight;
            } else {
                logoLayoutParams.y = 0;
            }

            // 浮标大小
            logoLayoutParams.width = ScreenUtils.getScreenWidth(context);
            // Spans the full screen width; its height is TopWarnFloatView.HEIGHT_SIZE converted
            // from dp to pixels.
            logoLayoutParams.height = ScreenUtils.dp2px(context, TopWarnFloatView.HEIGHT_SIZE);
        }
    }


    // 重置浮标
    public void resumeLogo(Context context) {
        // Re-shows the logo only if showLogo was called before and setFloatState has not changed
        // the state since.
        if (FilmGame.isLogin()&&floatState == SHOW_STATE) {
            showLogo(context);
        }
    }

    // 显示 LOGO
    public void showLogo(Context context) {
        // Set before the checks below, so a call that bails out still marks the logo as wanted.
        floatState = SHOW_STATE;

        PreferenceUtil preferenceUtil= PreferenceUtil.getInstance(context);

        // When the show_float_view preference is false nothing is removed or added; a missing
        // preference counts as true.
        if (!preferenceUtil.getBoolean("show_float_view",true)) {
            return;
        }

        // Existing overlays are torn down before the user and language checks, so a call with no
        // current user still removes them.
        removeAllViews();

        if (SessionStore.getCurrentUser() == null) {
            return;
        }

        if (LanguageUtil.isLanguageChanged(context)){
            return;
        }

        // 浮标参数
        if (topLayoutParams == null) {
            initTopParams(context);
        }

        // removeAllViews has just cleared logoView, so a new LogoFloatView is built on every call
        // that reaches here.
        if (logoView == null) {
            logoView = new LogoFloatView(context);
        }

        // 只添加一次
        if (logoView.getParent() == null) {
            logoView.setParams(topLayoutParams);
            windowManager.addView(logoView, topLayoutParams);
            // 记录添加的 View
            addedViews.add(logoView);
        }

        // 获取账号信息
        if (ServiceCenterStore.getInstance().getServiceCenter() == null) {
            // With no service center data, the account is refreshed; result code 2 triggers
            // exactly one more refresh, whose result is ignored.
            AccountManager.getInstance().refreshAccount(context, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object message) {

                    // 结果码为 2 时再刷新一次
                    if (2 == code) {
                        AccountManager.getInstance().refreshAccount(context, new ActionCallBack() {
                            @Override
                            public void onActionResult(int code, Object message) {
                            }
                        });
                    }

                }
            });
        }
    }

    // 初始化 LOGO 悬浮界面
    private void initTopParams(Context context) {
        topLayoutParams = new WindowManager.LayoutParams();

        Logger.d("mActivity = " + context);

        // windowManager is first set here, so removeView and removeAllViews rely on initTopParams
        // or showTopWarn having run before any view is removed.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Logger.d("mWindowManager = " + windowManager);

        topLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        Logger.d("浮标type = " + topLayoutParams.type);

        //设置背景
        topLayoutParams.format = PixelFormat.RGBA_8888;

        // 窗口标志：不获取焦点、不拦截窗口外的触摸
        topLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 浮标的位置
        topLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 浮标起始位置
        topLayoutParams.x = ScreenUtils.getScreenWidth(context) - ScreenUtils.getScreenWidth(context);

        // The logo starts at the left edge, halfway down: with a 1920-pixel-high screen, y is 960.
        topLayoutParams.y = ScreenUtils.getScreenHeight(context) / 2;

        // 浮标大小
        topLayoutParams.width = ScreenUtils.dp2px(context, 50);
        topLayoutParams.height = ScreenUtils.dp2px(context, 50);
    }

    // 隐藏顶部提示
    public void hideTopWarn() {
        // Nothing to hide if the warning was never shown or was already cleared.
        if (topWarnView == null) {
            return;
        }
        // The view stays in addedViews; removeAllViews later skips it because its parent is then
        // null.
        removeView(topWarnView);
        topWarnView = null;
    }

    // 移除悬浮框
    public void removeView(FloatingDragView view) {
        // Views not attached are skipped, so calling this twice on the same view is harmless; view
        // must not be null.
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }

    // 显示顶部提示
    public void showTopWarn(Context context, TopContentInfo data){
        // Builds the warning layout only if it is missing; it stays null when the user is not
        // logged in.
        if (logoLayoutParams == null) {
            initLogoParams(context);
        }

        if (topWarnView == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            // data is read only when the view is created; later calls while a warning exists keep
            // the old content.
            topWarnView = new TopWarnFloatView(context, data);

            // Falls back to the application context's WindowManager when showLogo has not yet run
            // initTopParams.
            if (windowManager == null) {
                windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            }
        }

        // Adds the view only once, and records it so removeAllViews can detach it.
        if (topWarnView.getParent() == null) {
            topWarnView.setParams(logoLayoutParams);
            windowManager.addView(topWarnView, logoLayoutParams);
            addedViews.add(topWarnView);
        }
    }

    // 浮标状态修改
    public void setFloatState(int state) {
        floatState = state;
    }

    // 清理所有的已添加的悬浮框
    public void removeAllViews() {
        // Each recorded view is detached only if it is still attached, which covers views already
        // removed by hideTopWarn.
        for (FloatingDragView view : addedViews) {
            if (view != null) {
                removeView(view);
            }
        }
        // Clearing the list and both references makes the next showLogo or showTopWarn build new
        // views.
        addedViews.clear();
        this.logoView = null;
        this.topWarnView = null;
    }

}
