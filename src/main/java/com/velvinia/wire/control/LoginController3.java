/*
 * Logs a user in on a background RequestTask, then stores the account locally, opens a session
 * and, about one second later, drives the follow-up dialogs and listeners. login copies its
 * arguments into fields, cancels any unfinished earlier task and starts a new one whose
 * doInBackground reads those fields to call HttpApi.login. On result code 1, onResponse saves a
 * UserInfo through UserInfoDao and PreferenceStore, sets SessionStore's current user and reads the
 * is_must_version_phone_num flag to decide whether a bound phone is required. A Timer then posts
 * to a Handler that starts AccountManager or shows the bind-phone dialog, records a register event
 * and notifies LoginManager2's listener; other codes toast, report code 2 and notify the listener
 * of failure.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.constant.SwitchConstants;
import com.velvinia.wire.database.PreferenceStore;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.database.UserInfoDao;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.monitor.MonitorManage;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.Timer;
import java.util.TimerTask;

/** 登录数据请求 **/
public class LoginController3 extends BaseControl {

    /**
     * Task from the latest login call; cancelTask stops it only while it is unfinished.
     */
    private RequestTask loginTask;
    private ActionCallBack callback;

    /**
     * Copies of the latest login arguments; doInBackground and onResponse read these fields rather
     * than the parameters, so they reflect the most recent call.
     */
    private String account;
    private String password;
    private String deviceCode;
    private String countryCode;
    private String token;
    /**
     * Set in onResponse from preferences and read again by the delayed Handler; the value 1 makes
     * the follow-up depend on whether a bound phone exists.
     */
    private int mustBindPhone;
    private boolean savePassword;

    public LoginController3(Context context) {
        super(context);
    }

    /** 取消任务 **/
    public void cancelTask() {
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED)
            loginTask.cancelRequest();
    }

    /** 登录 **/
    public void login(String account, String password, final String token, String countryCode,
                      String deviceCode, final boolean savePassword, ActionCallBack callback) {
        this.callback = callback;
        this.account = account;
        this.password = password;
        this.deviceCode = deviceCode;
        this.countryCode = countryCode;
        this.token = token;
        this.savePassword = savePassword;
        // Stops an unfinished earlier login before its replacement is created and assigned.
        cancelTask();
        loginTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                Object result = null;
                try {
                    result = HttpApi.login(new TypeToken<ResultWrapper<UserInfo>>() {
                            }.getType(), LoginController3.this.account, LoginController3.this.password, LoginController3.this.token,
                            LoginController3.this.countryCode, LoginController3.this.deviceCode, LoginController3.this.savePassword);
                } catch (Exception e) {
                    // Any failure in the HTTP call or parsing is rethrown as a RequestException
                    // with only the localized reg-fail text.
                    throw new RequestException(ReflectResource.getInstance(LoginController3.this.mContext).getString(
                            "film_java_control_reg_fail"));
                }
                return result;
            }

            @SuppressWarnings({
                    "unchecked", "rawtypes"
            })
            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                // Code 1 is the only success value; every other code takes the failure branch.
                if (resultCode == 1) {
                    final ResultWrapper wrapper = (ResultWrapper) result;
                    UserInfoDao userDao = new UserInfoDao(mContext);

                    // Builds a separate UserInfo from the returned data, and the local account
                    // fields below are set on it before saving.
                    final UserInfo userInfo = new UserInfo((UserInfo) wrapper.getData(), false);

                    // With savePassword, login type 1 also records the password and country code;
                    // otherwise type 2 records only the account, so no password is written.
                    if (LoginController3.this.savePassword) {
                        // 普通密码登录，把密码保存起来
                        userInfo.setLoginType(1);
                        userInfo.setAccount(LoginController3.this.account);
                        userInfo.setPassword(LoginController3.this.password);
                        userInfo.setCountryCode(LoginController3.this.countryCode);
                    } else {
                        userInfo.setLoginType(2);
                        userInfo.setAccount(LoginController3.this.account);
                    }

                    // 登录时间
                    userInfo.setLastLoginTime(System.currentTimeMillis() + "");
                    // Saved only after all setters so the stored row has the login type, account
                    // and the login time as a millisecond string; the DAO is closed right after.
                    userDao.saveUser(userInfo);
                    userDao.close();
                    WebSettingsUtil.reset(mContext, null);
                    // 把用户名保存到共享里面
                    PreferenceStore.getInstance(mContext).putString(PreferenceStore.LAST_LOGIN_NAME_KEY,
                            userInfo.getAccount());

                    // 把当前登录的用户名称保存起来
                    PreferenceStore.getInstance(mContext).putString(PreferenceStore.LAST_LOGIN_NAME_KEY,
                            userInfo.getAccount());
                    // The callback gets code 1 with the whole wrapper before this method sets
                    // SessionStore's current user and runs the follow-up steps, so a receiver sees
                    // success first.
                    if (LoginController3.this.callback != null) {
                        LoginController3.this.callback.onActionResult(1, wrapper);
                    }

                    // 初始化当前会话
                    SessionStore.setCurrentUser(new UserInfo(userInfo, false));

                    // The flag defaults to 1 when absent, so a missing setting is treated as
                    // requiring a bound phone.
                    mustBindPhone = PreferenceUtil.getInstance(mContext)
                            .getInt("is_must_version_phone_num", 1);

                    // With the flag at 1, the logo, account refresh and isNoAutoLogin flag happen
                    // only if the bound phone is non-null and non-blank after trimming; for any
                    // other flag value they happen unconditionally. For example a bound phone of
                    // three spaces counts as missing.
                    if (mustBindPhone == 1) {
                        if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0) {
                            FloatViewManager.getInstance().showLogo(mContext);
                            AccountManager.getInstance().refresh(mContext);
                            PreferenceUtil.getInstance(mContext).putBoolean("isNoAutoLogin", true);
                        }
                    } else {
                        FloatViewManager.getInstance().showLogo(mContext);
                        AccountManager.getInstance().refresh(mContext);
                        PreferenceUtil.getInstance(mContext).putBoolean("isNoAutoLogin", true);
                    }

                    // Created with the no-argument constructor, so it is tied to the looper of the
                    // thread running onResponse and the timer's message is handled there, not on
                    // the timer thread.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Same test as above: with flag 1 and a null or blank bound phone,
                            // dialogs close and the bind-phone dialog opens; otherwise dialogs
                            // close and AccountManager starts.
                            if (mustBindPhone == 1) {
                                if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0) {
                                    DialogManager.getInstance().dismissAll();
                                    AccountManager.getInstance().start(mContext, null);
                                } else {
                                    DialogManager.getInstance().dismissAll();
                                    DialogManager.getInstance().showBindPhoneDialog(mContext);
                                }

                            } else {
                                DialogManager.getInstance().dismissAll();
                                AccountManager.getInstance().start(mContext, null);
                            }

                            // Which identifier the register event carries depends on
                            // SwitchConstants.JUHE_SWITCH.
                            if (SwitchConstants.JUHE_SWITCH) {
                                MonitorManage.getInstance().onEventRegister(HXContants.DEEP_CHANNEL, true);
                            } else {
                                MonitorManage.getInstance().onEventRegister(HXContants.DEEP_PLATID, true);
                            }

                            // 通知登录成功监听
                            if (LoginManager2.getInstance().getLoginListener() != null) {
                                // The listener receives its own UserInfo built from the saved one,
                                // not the object held by this handler.
                                UserInfo userInfo2 = new UserInfo(userInfo, false);
                                LoginManager2.getInstance().getLoginListener().onLoginSuccess(userInfo2);
                            }
                        }
                    };

                    // Fires once after 1000 ms; cancelling the timer inside run lets its thread
                    // end after the single message.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                            timer.cancel();
                        }
                    }, 1000);
                } else {
                    // Failure closes the loading dialog, toasts the server message or the reg-fail
                    // text when it is empty, reports code 2, then notifies LoginManager2's
                    // listener if one is set.
                    DialogManager.getInstance().dismissLoading();
                    if (TextUtils.isEmpty(msg))
                        ToastUtil.show(mContext, ReflectResource.getInstance(mContext).getString(
                                "film_java_control_reg_fail"), 0);
                    else
                        ToastUtil.show(mContext, msg, 0);

                    if (LoginController3.this.callback != null) {
                        LoginController3.this.callback.onActionResult(2, null);
                    }

                    if (LoginManager2.getInstance().getLoginListener() != null) {
                        LoginManager2.getInstance().getLoginListener().onLoginFail();
                    }
                }
            }
        });
        // Uses the shared thread pool when LanguageUtil reports executor support, otherwise plain
        // execute.
        if (LanguageUtil.isExecutorSupported()) {
            loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            loginTask.execute(new Void[0]);
        }
    }
}
