package com.velvinia.wire.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.DeviceActivateController;
import com.velvinia.wire.control.NoticeLoader;
import com.velvinia.wire.control.ServiceCenterController;
import com.velvinia.wire.control.TopContentLoader;
import com.velvinia.wire.control.UserInfoController2;
import com.velvinia.wire.database.ServiceCenterStore;
import com.velvinia.wire.sdk.FilmGame;

import java.lang.ref.WeakReference;

/**
 * Runs the account work that follows a login and undoes it on logout.
 * <ul>
 * <li>init (after auth): reports the device activation once per process.</li>
 * <li>First step after a login, right when the float ball is shown (notifyLogin; the login
 * screens also call it refresh, refreshAccount(ctx), logout(ctx) and showLoginPage(ctx)): loads
 * the customer-service settings when they are not cached and the user's red-dot state.</li>
 * <li>Second step, a second later when the login screens have closed (finishLogin; also start,
 * logout(ctx, cb), showLoginPage(ctx, cb)): shows the login notice; without one, or when it is
 * closed (onNoticeClosed), the top marquee.</li>
 * <li>refreshAccount(ctx, cb) / login(act, cb): loads the customer-service settings and reports
 * 1 (bean) or 2 (message).</li>
 * <li>On logout the pending work is stopped and the notice and marquee removed (clearLoginInfo,
 * clearSession, dismissAccountViews, releaseFloatView), and the cached account data dropped
 * (clearAccountCache, clearCache, clearUserInfo, clearAccountData, resetAccountState,
 * releaseFloatBall); clear and release do both.</li>
 * </ul>
 */
public class AccountManager {

    private static volatile AccountManager instance;

    private WeakReference<Activity> hostActivity;
    private boolean deviceActivated = false;

    private ServiceCenterController serviceCenterController;
    private UserInfoController2 userInfoController;
    private NoticeLoader noticeLoader;
    private TopContentLoader topContentLoader;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called once auth has succeeded, with the game's activity.
     */
    public void init(Activity activity) {
        if (activity == null) {
            return;
        }
        hostActivity = new WeakReference<Activity>(activity);
        if (!deviceActivated) {
            deviceActivated = true;
            new DeviceActivateController(activity).activateDevice();
        }
    }

    // ---- first step after login ----

    public void notifyLogin(Context context) {
        Context host = hostContext(context);
        if (host == null) {
            return;
        }
        if (!ServiceCenterStore.getInstance().isLoaded()) {
            refreshAccount(host, null);
        }
        if (userInfoController != null) {
            userInfoController.cancelTask();
        }
        userInfoController = new UserInfoController2(host);
        userInfoController.loadUserInfo(null);
    }

    public void refresh(Context context) {
        notifyLogin(context);
    }

    public void refreshAccount(Context context) {
        notifyLogin(context);
    }

    public void logout(Context context) {
        notifyLogin(context);
    }

    public void showLoginPage(Context context) {
        notifyLogin(context);
    }

    // ---- second step after login ----

    /**
     * Shows the login notice, or the top marquee when there is none. The callback, when given,
     * receives 2 if no notice is shown.
     */
    public void finishLogin(Context context, ActionCallBack callback) {
        Context host = hostContext(context);
        if (host == null || !FilmGame.isLogin()) {
            return;
        }
        if (noticeLoader != null) {
            noticeLoader.cancelPending();
        }
        noticeLoader = new NoticeLoader(host);
        noticeLoader.loadNotice(callback);
    }

    public void start(Context context, ActionCallBack callback) {
        finishLogin(context, callback);
    }

    public void logout(Context context, ActionCallBack callback) {
        finishLogin(context, callback);
    }

    public void showLoginPage(Context context, ActionCallBack callback) {
        finishLogin(context, callback);
    }

    /**
     * The notice dialog was closed: it is dismissed and the top marquee follows.
     */
    public void onNoticeClosed(Context context) {
        DialogManager.getInstance().dismissNotice();
        Context host = hostContext(context);
        if (host == null || !FilmGame.isLogin()) {
            return;
        }
        if (topContentLoader != null) {
            topContentLoader.cancelTask();
        }
        topContentLoader = new TopContentLoader(host);
        topContentLoader.loadTopContent(null);
    }

    // ---- customer-service settings ----

    public void refreshAccount(Context context, ActionCallBack callback) {
        Context host = hostContext(context);
        if (host == null) {
            if (callback != null) {
                callback.onActionResult(2, null);
            }
            return;
        }
        if (serviceCenterController != null) {
            serviceCenterController.cancelTask();
        }
        serviceCenterController = new ServiceCenterController(host);
        serviceCenterController.loadServiceCenter(callback);
    }

    public void login(Activity activity, ActionCallBack callback) {
        refreshAccount(activity, callback);
    }

    // ---- logout ----

    /**
     * Stops the pending account requests and removes the notice and the top marquee.
     */
    public void clearLoginInfo() {
        if (serviceCenterController != null) {
            serviceCenterController.cancelTask();
            serviceCenterController = null;
        }
        if (userInfoController != null) {
            userInfoController.cancelTask();
            userInfoController = null;
        }
        if (noticeLoader != null) {
            noticeLoader.cancelPending();
            noticeLoader = null;
        }
        if (topContentLoader != null) {
            topContentLoader.cancelTask();
            topContentLoader = null;
        }
        DialogManager.getInstance().dismissNotice();
        FloatViewManager.getInstance().hideTopWarn();
    }

    public void clearSession() {
        clearLoginInfo();
    }

    public void dismissAccountViews() {
        clearLoginInfo();
    }

    public void releaseFloatView() {
        clearLoginInfo();
    }

    /**
     * Drops the cached account data: customer-service settings, red dots, offline reward.
     */
    public void clearAccountCache() {
        ServiceCenterStore.getInstance().clear();
        PointCallbackManager.getInstance().reset();
        OfflineRewardManager.getInstance().setReward("null");
    }

    public void clearCache() {
        clearAccountCache();
    }

    public void clearUserInfo() {
        clearAccountCache();
    }

    public void clearAccountData() {
        clearAccountCache();
    }

    public void resetAccountState() {
        clearAccountCache();
    }

    public void releaseFloatBall() {
        clearAccountCache();
    }

    /**
     * Logout: stops the pending work and drops the cached data.
     */
    public void clear() {
        clearLoginInfo();
        clearAccountCache();
    }

    /**
     * Exit: as clear, and the game's activity is no longer held.
     */
    public void release() {
        clear();
        hostActivity = null;
    }

    /**
     * The controllers refuse an application context; the game's activity stands in for it.
     */
    private Context hostContext(Context context) {
        if (context != null && !(context instanceof Application)
                && !context.equals(context.getApplicationContext())) {
            return context;
        }
        Activity activity = hostActivity != null ? hostActivity.get() : null;
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        Context fallback = FilmGame.getContext();
        if (fallback != null && !fallback.equals(fallback.getApplicationContext())) {
            return fallback;
        }
        return null;
    }
}
