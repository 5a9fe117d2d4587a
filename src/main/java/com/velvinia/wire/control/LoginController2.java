/*
 * Runs one of several login flows in the background and, on success, stores the user locally,
 * updates session and preference state, and finishes the login after a one-second delay. Each
 * public login method funnels into doRequest with a numeric type, and doRequest copies the
 * arguments into fields that the background step and onResponse read later. On success the user
 * record goes to UserInfoDao, the last login name is compared and updated, and the callback is
 * told. A Timer then posts to a Handler that closes the logging dialog and either asks for phone
 * binding or completes login. On failure a toast is shown and both the callback and any login
 * listener are told.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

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
import com.velvinia.wire.enums.ThirdLoginTypeEnum;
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

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class LoginController2 extends BaseControl{
    private ActionCallBack callback;
    /**
     * These request fields are overwritten by every doRequest call, and the previous task is
     * cancelled first, so the fields always describe the latest login attempt.
     */
    private String account;
    private String password;
    private String token;
    private String extra;
    /**
     * The third-login fields are set only by loginByThirdLogin and doRequest never resets them, so
     * they keep the values from the most recent such call.
     */
    private ThirdLoginTypeEnum thirdLoginType;
    private String thirdPartyId;
    private String thirdPartyToken;
    private String thirdLoginKey;
    private String thirdLoginSecret;
    private String thirdLoginExtra;
    private RequestTask task;
    private String countryCode;
    /**
     * Refreshed from preferences on each success. The value 1, which is also the default, means
     * the account must have a bound phone before login is completed.
     */
    private int mustBindPhone;

    public LoginController2(Context context) {
        super(context);
    }
    /**
     * 取消请求
     */
    public void cancelTask() {
        // Only a task that is still pending or running is cancelled, and doRequest calls this
        // before starting a new one.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
    /**
     * 账号密码登录
     */
    public void loginByPassword(String account, String password,String areaCode, ActionCallBack callback) {
        // Type 1 request. The area code travels as countryCode and is saved with the user record
        // on success.
        doRequest(1, account, password, null, null, null, null,areaCode, callback);
    }

    /**
     * 第三方登录
     */
    public void loginByThirdParty(String thirdId, String thirdToken, String thirdType, ActionCallBack callback) {
        // The third-party type string goes in the account slot, so the type 4 request sends it as
        // its last argument. loginByThirdPartyToken builds the same request.
        doRequest(4, thirdType, null, null, null, thirdId, thirdToken, null, callback);
    }

    /**
     * 根据账号token登录
     */
    public void loginByToken(String account, String token, ActionCallBack callback) {
        doRequest(2, account, null, token, null, null, null, null, callback);
    }

    /**
     * 重登录
     */
    public void loginWithExtra(String extra, ActionCallBack callback) {
        doRequest(3, null, null, null, extra, null, null, null, callback);
    }

    /**
     * 第三方登录
     */
    public void loginByThirdPartyToken(String thirdId, String thirdToken, String thirdType, ActionCallBack callback) {
        doRequest(4, thirdType, null, null, null, thirdId, thirdToken, null, callback);
    }

    /**
     * 使用第三方登录数据登录
     */
    public void loginByThirdLogin(ThirdLoginTypeEnum type, String key, String secret, String extra, ActionCallBack callback) {
        // These values are kept in fields because doRequest has no parameters for them, and the
        // type 5 request reads them from there.
        thirdLoginType = type;
        thirdLoginKey = key;
        thirdLoginSecret = secret;
        thirdLoginExtra = extra;
        doRequest(5, null, null, null, null, null, null, null, callback);
    }

    /**
     * 登录请求，type：1 账号密码，2 token，3 重登录，4 第三方，5 第三方登录数据
     */
    public void doRequest(final int type, String account, final String password, String token, String extra,
                          String thirdPartyId, String thirdPartyToken, String countryCode, ActionCallBack callback) {
        this.callback = callback;
        this.account = account;
        this.password = password;
        this.countryCode=countryCode;
        this.token = token;
        this.extra = extra;
        this.thirdPartyId = thirdPartyId;
        this.thirdPartyToken = thirdPartyToken;

        // Cancels before replacing task so that an unfinished previous request is not left running
        // without a reference.
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The TypeToken subclass keeps the generic type ResultWrapper<UserInfo> so
                    // that HttpApi receives it unerased.
                    Type resultType = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();
                    // Types 1, 2 and 4 each pick their own endpoint. Every other type value uses
                    // the third-login request with the fields set by loginByThirdLogin.
                    if (type == 1) {
                        return HttpApi.loginByPassword(resultType, LoginController2.this.account, LoginController2.this.password,countryCode);
                    } else if (type == 2) {
                        return HttpApi.loginByToken(resultType, LoginController2.this.account, LoginController2.this.token);
                    } else if (type == 4) {
                        // For type 4 the account field holds the third-party type string passed in
                        // by loginByThirdParty.
                        return HttpApi.loginByThirdParty(resultType, LoginController2.this.thirdPartyId, LoginController2.this.thirdPartyToken, LoginController2.this.account);
                    } else {
                        return HttpApi.loginByThirdLogin(resultType, thirdLoginType, thirdLoginKey,
                                thirdLoginSecret, thirdLoginExtra);
                    }
                } catch (Exception e) {
                    // Any exception, whether from the network or from parsing, is replaced by a
                    // RequestException with the localized login-failure text, and the cause is
                    // dropped.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_login_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int state, String errorMsg, Object response) {
                if (state == 1) {
                    // Unchecked cast: on state 1 the response is taken to be the
                    // ResultWrapper<UserInfo> described by the TypeToken above.
                    ResultWrapper<UserInfo> resultWrapper = (ResultWrapper<UserInfo>) response;

                    // 存本地
                    UserInfoDao userInfoDao = new UserInfoDao(mContext);
                    final UserInfo info = new UserInfo(resultWrapper.getData(), false);
                    info.setLoginType(type);
                    // The stored account depends on type. Types 1 and 2 keep the account that was
                    // sent, and type 1 also keeps the password and country code. Types 4 and 5 use
                    // the server's user name, because their account field holds the third-party
                    // type or nothing.
                    if (type == 1) {
                        info.setAccount(LoginController2.this.account);
                        info.setPassword(LoginController2.this.password);
                        info.setCountryCode(countryCode);
                    } else if (type == 2) {
                        info.setAccount(LoginController2.this.account);
                    } else if (type == 4) {
                        info.setLoginType(4);
                        info.setAccount(info.getUserName());
                    } else {
                        info.setLoginType(5);
                        info.setAccount(info.getUserName());
                    }
                    // Stored as a decimal string of epoch milliseconds, a 13-digit number in
                    // current times.
                    info.setLastLoginTime("" + System.currentTimeMillis());
                    userInfoDao.save(info);
                    // The DAO is closed right after saving, and a new one is made on each success.
                    userInfoDao.close();

                    // 与上次登录的账号不同时清理
                    String lastLoginName = PreferenceStore.getInstance(mContext).getString(PreferenceStore.LAST_LOGIN_NAME_KEY);
                    // Web data is cleared only when a previous login name exists and differs from
                    // the new one. A first login with no stored name, or the same account again,
                    // clears nothing; a stored "a" followed by account "b" clears it.
                    if (!TextUtils.isEmpty(lastLoginName) && !info.getAccount().equals(lastLoginName)) {
                        WebSettingsUtil.clearWebData(mContext, null);
                    }
                    // 存储最后登录成功的用户账号
                    PreferenceStore.getInstance(mContext).putString(PreferenceStore.LAST_LOGIN_NAME_KEY, info.getAccount());

                    if (LoginController2.this.callback != null) {
                        // Passes the data as returned by the server, not info with the account
                        // fields added above.
                        LoginController2.this.callback.onActionResult(state, (UserInfo) resultWrapper.getData());
                    }
                    // The session gets a new UserInfo built from info, so it carries the local
                    // account fields set above.
                    SessionStore.setCurrentUser(new UserInfo(info, false));
                    // 是否必须绑定手机号
                    mustBindPhone= PreferenceUtil.getInstance(mContext)
                            .getInt("is_must_version_phone_num",1);

                    // With binding required, the float logo, the login notice and the
                    // isNoAutoLogin flag happen now only when a non-blank phone is bound; a phone
                    // of only spaces counts as unbound after trim. Without the requirement they
                    // always happen.
                    if(mustBindPhone==1) {
                        if(info.getBindingPhone()!=null&&info.getBindingPhone().trim().length()>0){
                            FloatViewManager.getInstance().showLogo(mContext);

                            AccountManager.getInstance().notifyLogin(mContext);
                            PreferenceUtil.getInstance(mContext).putBoolean("isNoAutoLogin",true);
                        }
                    }else {
                        FloatViewManager.getInstance().showLogo(mContext);

                        AccountManager.getInstance().notifyLogin(mContext);
                        PreferenceUtil.getInstance(mContext).putBoolean("isNoAutoLogin",true);
                    }

                    // The Handler binds to the looper of the thread running onResponse, so
                    // handleMessage runs on that thread even though the Timer fires on its own
                    // thread.
                    final Handler handler=new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Same bind check as above. When binding is required and no non-blank
                            // phone is bound, the bind dialog is shown instead of finishing login.
                            if(mustBindPhone==1) {
                                if(info.getBindingPhone()==null||info.getBindingPhone().trim().length()<=0){
                                    //未绑定手机号，显示绑定界面
                                    DialogManager.getInstance().dismissLogging();
                                    DialogManager.getInstance().showBindPhoneDialog(mContext);
                                }else {//已经绑定了手机号
                                    DialogManager.getInstance().dismissLogging();
                                    AccountManager.getInstance().finishLogin(mContext,null);
                                }
                            }else {
                                DialogManager.getInstance().dismissLogging();
                                AccountManager.getInstance().finishLogin(mContext,null);
                            }
                            //登录成功上报

                            if(SwitchConstants.JUHE_SWITCH){
                                MonitorManage.getInstance().onEventLogin(HXContants.DEEP_CHANNEL,true);
                            }else{
                                MonitorManage.getInstance().onEventLogin(HXContants.DEEP_PLATID,true);
                            }

                            // The listener gets its own new UserInfo built from info, separate
                            // from the one given to the session.
                            if (LoginManager2.getInstance().getLoginListener() != null) {
                                UserInfo userInfo=new UserInfo(info,false);
                                LoginManager2.getInstance().getLoginListener().onLoginSuccess(userInfo);
                            }

                        }
                    };
                    // One-shot Timer: after 1000 ms it posts message 1 and then cancels itself,
                    // which ends the Timer's thread. Without the cancel, that non-daemon thread
                    // would stay alive and idle.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                            timer.cancel();
                        }
                    },1* 1000L);

                } else {
                    // An empty or null error message falls back to the localized login-failure
                    // text.
                    if (TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_login_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, errorMsg, Toast.LENGTH_SHORT);
                    }

                    if (LoginController2.this.callback != null) {
                        // Failure always reports 2 with no data, whatever state came back.
                        LoginController2.this.callback.onActionResult(2, null);
                    }
                    if (LoginManager2.getInstance().getLoginListener() != null) {
                        LoginManager2.getInstance().getLoginListener().onLoginFail();
                    }
                }
            }

        });
        if (LanguageUtil.shouldUseThreadPool()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

}
