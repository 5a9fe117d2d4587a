/*
 * Signs a user in with one of several credential kinds, then completes a second deep login and
 * stores the signed-in user. Each public login method funnels into performLogin with a type
 * number: 1 password, 2 code, 3 token, 4 third-party id, 5 third-party provider. performLogin
 * copies the arguments into fields, cancels earlier work and starts a RequestTask. On success,
 * handleLoginSuccess either shows LoginWriteDiaLog first or goes straight to DeepLoginControl,
 * whose result arrives in deepLoginCallback. That callback saves the user, updates session and
 * preferences, and after one second switches dialogs and notifies the login listener. The steps
 * share fields, so a new performLogin overwrites state that an older flow still reads.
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
import com.velvinia.wire.bean.response.DeepLoginResponse;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.constant.SwitchConstants;
import com.velvinia.wire.control.deep.DeepLoginControl;
import com.velvinia.wire.database.PreferenceStore;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.database.UserInfoDao;
import com.velvinia.wire.dialog.afterlogin.LoginWriteDiaLog;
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
import java.util.concurrent.Executors;

public class LoginController4 extends BaseControl{

    /**
     * Login request from the latest performLogin; cancelTask cancels it only while it is
     * unfinished.
     */
    private RequestTask loginTask;
    private ActionCallBack callback;
    /**
     * Read from the "is_must_version_phone_num" preference (default 1) in deepLoginCallback and
     * read again by the delayed handler, so both steps take the same branch.
     */
    private int phoneBindFlag;
    /**
     * Server user from the first login step; reset to null at the start of each performLogin, and
     * required to be non-null for deepLoginCallback to take its success path.
     */
    private UserInfo loginUser;
    /**
     * Created anew for each deep login and kept so cancelTask can also stop that second step.
     */
    private DeepLoginControl deepLoginController;
    /**
     * Copies of the performLogin arguments. The background call and deepLoginCallback read these
     * fields rather than the parameters, so they always reflect the latest call.
     */
    private String account, password, verifyCode, countryCode, openId, thirdPartyId, extraParam;
    /**
     * Type number 1 to 5 of the latest performLogin; it selects the HTTP call and decides how the
     * stored account is filled in.
     */
    private int loginType;
    private ThirdLoginTypeEnum thirdLoginType;
    /**
     * Set only by loginWithThirdParty just before performLogin; the final else branch of
     * doInBackground sends these fields to loginByThirdParty.
     */
    private String thirdLoginUid, thirdLoginToken, thirdLoginExtra;

    public LoginController4(Context mContext){
        super(mContext);
    }

    /**
     * 取消正在执行的任务
     */
    public void cancelTask() {
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancelRequest();
        }
        // The deep login runs as a separate task, so it has to be cancelled here as well as the
        // first request.
        if(deepLoginController != null){
            deepLoginController.cancelTask();
        }
    }

    public void loginWithPassword(String account, String password, String countryCode,ActionCallBack callback) {
        performLogin(1, account, password, null, null, null, null, countryCode,callback);
    }

    public void loginWithCode(String phoneNum, String code, ActionCallBack callback) {
        performLogin(2, phoneNum, null, code, null, null, null, null,callback);
    }

    /**
     * The token travels in the openId slot of performLogin.
     */
    public void loginWithToken(String token, ActionCallBack callback) {
        performLogin(3, null, null, null, token, null, null, null,callback);
    }

    public void loginWithThirdPartyId(String thirdPartyId, String extraParam, String countryCode, ActionCallBack callback) {
        // For type 4 the user name is carried in the account slot. doInBackground passes it as
        // the last argument of loginByThirdPartyId, and the success path stores the user name as
        // the account.
        performLogin(4, countryCode, null, null, null, thirdPartyId, extraParam, null, callback);
    }

    /**
     * The provider details go into dedicated fields, because performLogin is called here with
     * every credential slot null.
     */
    public void loginWithThirdParty(ThirdLoginTypeEnum loginType, String uid, String token, String extra, ActionCallBack callback) {
        thirdLoginType = loginType;
        thirdLoginUid = uid;
        thirdLoginToken = token;
        thirdLoginExtra = extra;
        performLogin(5, null, null, null, null, null, null, null, callback);
    }

    public void performLogin(final int type, String account, String password, String verifyCode, String openId, String thirdPartyId, String extraParam, final String countryCode,ActionCallBack callback) {
        this.callback = callback;
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
        this.openId = openId;
        this.thirdPartyId = thirdPartyId;
        this.extraParam = extraParam;
        this.loginType = type;
        this.countryCode=countryCode;

        // Cleared so that a user from an earlier login is not carried into this one.
        loginUser = null;
        cancelTask();

        loginTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass captures the generic type
                    // ResultWrapper<UserInfo>, so the response is parsed into that wrapper.
                    Type resultType = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();
                    // Type 1 uses the final countryCode parameter; types 2 and 4 read the stored
                    // fields, and every other type takes the final else.
                    if (type == 1) {
                        return HttpApi.loginByPassword(resultType, LoginController4.this.account, LoginController4.this.password, countryCode);
                    } else if (type == 2) {
                        return HttpApi.loginByCode(resultType, LoginController4.this.account, LoginController4.this.verifyCode);
                    } else if (type == 4) {
                        return HttpApi.loginByThirdPartyId(resultType, LoginController4.this.thirdPartyId, LoginController4.this.extraParam, LoginController4.this.account);
                    } else {
                        return HttpApi.loginByThirdParty(resultType, thirdLoginType, thirdLoginUid, thirdLoginToken, thirdLoginExtra);
                    }
                } catch (Exception e) {
                    // Any exception from the chosen call becomes a RequestException carrying the
                    // localized login-failure text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_login_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String resultInfo, Object data) {
                if (resultCode == 1) {
                    ResultWrapper<UserInfo> userInfoResultWrapper = (ResultWrapper<UserInfo>) data;
                    loginUser = userInfoResultWrapper.getData();

                    // The user's cancellation status decides whether the write dialog appears
                    // before the deep login.
                    handleLoginSuccess(loginUser.getCancellationStatus(), userInfoResultWrapper);

                } else {
                    // On failure the loading dialog is closed, a toast shows the server message or
                    // the localized fallback, and both the caller's callback (result 2) and the
                    // global login listener are told.
                    DialogManager.getInstance().dismissLoading();
                    if (TextUtils.isEmpty(resultInfo)) {
                        ToastUtil.show(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_login_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, resultInfo, Toast.LENGTH_SHORT);
                    }

                    if (LoginController4.this.callback != null) {
                        LoginController4.this.callback.onActionResult(2, null);
                    }

                    if (LoginManager2.getInstance().getLoginListener() != null) {
                        LoginManager2.getInstance().getLoginListener().onLoginFail();
                    }
                }
            }
        });

        // Same executor choice as elsewhere: a newly created cached pool when useThreadPool is
        // true, otherwise execute.
        if (LanguageUtil.useThreadPool()) {
            loginTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            loginTask.execute();
        }
    }

    private void handleLoginSuccess(int loginJudge, ResultWrapper<UserInfo> userInfoResultWrapper) {
        // A status of 1 defers the deep login until the user clicks in LoginWriteDiaLog and the
        // user info loads. Any other value starts the deep login at once.
        if (loginJudge == 1) {
            LoginWriteDiaLog loginWriteDiaLog = new LoginWriteDiaLog(mContext, new LoginWriteDiaLog.UserLoginClick() {
                @Override
                public void loginClickListener() {
                    UserInfoController userInfoController = new UserInfoController(mContext);
                    // User info is loaded by the stored account, which is the user name for
                    // third-party logins. If it fails, the dialog is dismissed and both the
                    // callback and the login listener are told of the failure.
                    userInfoController.loadUserInfo((loginType == 1 || loginType == 2) ? account : loginUser.getUserName(), new ActionCallBack() {
                        @Override
                        public void onActionResult(int resultId, Object object) {
                            if (resultId == 1) {
                                deepLoginController = new DeepLoginControl(mContext);
                                deepLoginController.login(loginUser.getUserName(), loginUser.getToken(), LanguageUtil.getLanguage(mContext), deepLoginCallback);
                            } else {
                                DialogManager.getInstance().dismissLogging();
                                if (callback != null) {
                                    callback.onActionResult(2, null);
                                }
                                if (LoginManager2.getInstance().getLoginListener() != null) {
                                    LoginManager2.getInstance().getLoginListener().onLoginFail();
                                }
                            }
                        }
                    });
                }
            });
            loginWriteDiaLog.show();
        } else {
            // The deep login uses the user name and token from the first login plus the current
            // language; its outcome goes to deepLoginCallback.
            deepLoginController = new DeepLoginControl(mContext);
            deepLoginController.login(loginUser.getUserName(), loginUser.getToken(), LanguageUtil.getLanguage(mContext), deepLoginCallback);
        }
    }

    /**
     * Receives the deep-login outcome. Result 1 with a loginUser present builds and saves a local
     * UserInfo, records the account, updates the session and schedules the final UI step. Any
     * other outcome is reported as a failure, with object read as the message text.
     */
    private ActionCallBack deepLoginCallback = new ActionCallBack() {
        @Override
        public void onActionResult(int resultId, Object object) {
            //2ndlogin is ok
            if(resultId == 1 && loginUser != null){

                DeepLoginResponse deepInfo = (DeepLoginResponse) object;

                UserInfoDao userDao = new UserInfoDao(mContext);
                // A new UserInfo built from loginUser, so login type, account and time are set on
                // it rather than on loginUser itself.
                final UserInfo user = new UserInfo(loginUser, false);
                user.setLoginType(loginType);
                // Password logins store the account, password and country code; code logins store
                // the phone number as the account. Type 4 stores the user name as the account, and
                // any other type, including 3, is stored as type 5 with the user name.
                if(loginType == 1){
                    user.setAccount(account);
                    user.setPassword(password);
                    user.setCountryCode(countryCode);
                }else if(loginType == 2){
                    user.setAccount(account);
                }else if(loginType == 4){
                    user.setLoginType(4);
                    user.setAccount(user.getUserName());
                }else{
                    user.setLoginType(5);
                    user.setAccount(user.getUserName());
                }

                // Login time is stored as the millisecond clock value turned into a string.
                user.setLastLoginTime(System.currentTimeMillis()+"");
                userDao.saveUser(user);
                // The DAO is closed right after the single save.
                userDao.close();

                String lastAccount = PreferenceStore.getInstance(mContext).getString(PreferenceStore.LAST_LOGIN_NAME_KEY);
                // A reset runs only when a previous account name exists and differs from this one;
                // a first login with no stored name skips it.
                if(!TextUtils.isEmpty(lastAccount) && !user.getAccount().equals(lastAccount)){
                    WebSettingsUtil.reset(mContext, null);
                }
                // The new account name is written after the comparison, so the next login compares
                // against this one.
                PreferenceStore.getInstance(mContext).putString(PreferenceStore.LAST_LOGIN_NAME_KEY, user.getAccount());

                if(callback != null){
                    // The caller receives the server's loginUser, not the locally built copy.
                    callback.onActionResult(1, loginUser);
                }
                // The current user is a copy of the saved local user, while the saved user holds
                // the deep-login user name and token.
                SessionStore.setCurrentUser(new UserInfo(user, false));

                SessionStore.setSavedUser(new UserInfo(deepInfo.getUsername(), deepInfo.getToken()));

                phoneBindFlag = PreferenceUtil.getInstance(mContext).getInt("is_must_version_phone_num",1);
                // With flag 1 the logo and logout happen only if the bound phone is non-blank;
                // with any other flag value they always happen. Either way isNoAutoLogin is set to
                // true when they run.
                if (phoneBindFlag == 1){
                    if (user.getBindingPhone() != null && user.getBindingPhone().trim().length() >0){
                        FloatViewManager.getInstance().showLogo(mContext);
                        AccountManager.getInstance().logout(mContext);
                        PreferenceUtil.getInstance(mContext).putBoolean("isNoAutoLogin",true);
                    }
                }else {
                    FloatViewManager.getInstance().showLogo(mContext);
                    AccountManager.getInstance().logout(mContext);
                    PreferenceUtil.getInstance(mContext).putBoolean("isNoAutoLogin",true);

                }


                // 延迟一秒后处理界面切换并回调登录成功
                final Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        // Repeats the same flag and phone test, so the delayed step matches the
                        // branch taken above; flag 1 with no bound phone is the only case that
                        // opens the bind-phone dialog.
                        if (phoneBindFlag == 1){
                            if (user.getBindingPhone() != null && user.getBindingPhone().trim().length() >0){
                                DialogManager.getInstance().dismissLogging();
                                AccountManager.getInstance().logout(mContext,null);
                            }else {
                                DialogManager.getInstance().dismissLogging();
                                DialogManager.getInstance().showBindPhoneDialog(mContext);
                            }
                        }else {
                            DialogManager.getInstance().dismissLogging();
                            AccountManager.getInstance().logout(mContext,null);
                        }

                        // The login event is recorded under the channel constant or the
                        // platform-id constant, depending on JUHE_SWITCH.
                        if (SwitchConstants.JUHE_SWITCH){
                            MonitorManage.getInstance().onEventLogin(HXContants.DEEP_CHANNEL, true);
                        }else {
                            MonitorManage.getInstance().onEventLogin(HXContants.DEEP_PLATID, true);
                        }

                        if (LoginManager2.getInstance().getLoginListener() != null) {
                            // The listener receives a UserInfo built from the deep-login user name
                            // and token.
                            UserInfo authInfo = new UserInfo(deepInfo.getUsername(), deepInfo.getToken());
                            LoginManager2.getInstance().getLoginListener().onLoginSuccess(authInfo);

                        }
                    }
                };

                // The timer fires once after 1000 ms, posts message 1 to the handler and then
                // cancels itself so its thread ends. A no-argument Handler runs handleMessage on
                // the Looper of the thread that created it.
                final Timer timer=new Timer();

                timer.schedule(new TimerTask() {
                    public void run() {
                        handler.sendEmptyMessage(1);
                        timer.cancel();
                    }
                }, 1000);
            } else {
                // On failure object is cast to String as the message, and an empty message falls
                // back to the localized login-failure text.
                String resultInfo = (String) object;
                if (TextUtils.isEmpty(resultInfo)) {
                    ToastUtil.show(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_login_fail"), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(mContext, resultInfo, Toast.LENGTH_SHORT);
                }

                if(callback != null){
                    callback.onActionResult(2, null);
                }

                if (LoginManager2.getInstance().getLoginListener() != null) {
                    LoginManager2.getInstance().getLoginListener().onLoginFail();
                }
            }
        }
    };

}
