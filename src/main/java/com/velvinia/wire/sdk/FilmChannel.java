/*
 * Each band interface call becomes the matching FilmGame static call. Requests pass through as
 * they are, except payment, whose params are copied field by field into a PayOrderInfo. Each wire
 * callback is an anonymous class that relays its outcome to the band callback. Auth needs an
 * Activity and fails at once otherwise, and a role submitted before login is dropped. Of the
 * lifecycle hooks, only application create, resume, pause, activity results and permission results
 * reach FilmGame; the others are empty.
 */
package com.velvinia.wire.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.velvinia.band.callback.FilmExitCallBack;
import com.velvinia.band.callback.FilmInitCallBack;
import com.velvinia.band.callback.FilmLoginCallBack;
import com.velvinia.band.callback.FilmLogoutCallBack;
import com.velvinia.band.callback.FilmPayCallBack;
import com.velvinia.band.face.IAppLife;
import com.velvinia.band.face.IAuth;
import com.velvinia.band.face.IGetInfo;
import com.velvinia.band.face.ILogin;
import com.velvinia.band.face.IOther;
import com.velvinia.band.face.IPay;
import com.velvinia.band.manager.SessionManager;
import com.velvinia.band.model.params.FilmPayParams;
import com.velvinia.band.model.params.FilmRoleInfo;
import com.velvinia.band.model.params.FilmUserInfo;
import com.velvinia.wire.bean.PayOrderInfo;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.AuthCallBack;
import com.velvinia.wire.callback.ExitCallBack;
import com.velvinia.wire.callback.LoginCallBack;
import com.velvinia.wire.callback.LogoutAccountCallBack;
import com.velvinia.wire.callback.PayCallBack;
import com.velvinia.wire.constant.HXContants;

/**
 * The channel module that film_module.info lists for types 1 to 6: the band's six module interfaces, each forwarded
 * to FilmGame with the band's callbacks and params mapped onto the wire's. It holds no state: ComponentFactory makes
 * a new instance for every type.
 */
public class FilmChannel implements IAuth, ILogin, IPay, IGetInfo, IAppLife, IOther {

    public FilmChannel() {
    }

    @Override
    public boolean isAuthed() {
        // Authed is taken to mean FilmGame has been initialised; no separate auth flag is kept
        // here.
        return FilmGame.isInited();
    }

    @Override
    public void auth(Context context, final FilmInitCallBack callBack) {
        // The wire's auth shows its dialogs on an Activity (the game's or the guide screen).
        if (!(context instanceof Activity)) {
            // A Context that is not an Activity, such as the Application, fails right away on the
            // calling thread without reaching FilmGame.
            callBack.onAuthFailed();
            return;
        }
        // The band's config data from SessionManager is handed to the wire as it is; the anonymous
        // AuthCallBack only relays the two outcomes.
        FilmGame.auth((Activity) context, SessionManager.getInstance().getConfigData(), new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                callBack.onAuthSuccess();
            }

            @Override
            public void onAuthFailed() {
                callBack.onAuthFailed();
            }
        });
    }

    @Override
    public void Login(Activity activity, final FilmLoginCallBack callBack) {
        FilmGame.login(activity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // Only the user name and token cross over into the band's FilmUserInfo; other
                // UserInfo fields stay on the wire side.
                callBack.onLoginSuccess(new FilmUserInfo(userInfo.getUserName(), userInfo.getToken()));
            }

            // Wire and band name the outcomes differently (Fail and Failed, Cancel and Canceled),
            // but each maps one to one.
            @Override
            public void onLoginFail() {
                callBack.onLoginFailed();
            }

            @Override
            public void onLoginCancel() {
                callBack.onLoginCanceled();
            }
        });
    }

    @Override
    public boolean isLogin() {
        return FilmGame.isLogin();
    }

    @Override
    public void logoutAccount() {
        FilmGame.logoutAccount();
    }

    @Override
    public void registerLogoutCallBack(final FilmLogoutCallBack callBack) {
        FilmGame.registerLogoutCallBack(new LogoutAccountCallBack() {
            @Override
            public void onLogout() {
                // The band callback is checked for null here, so registering null still installs a
                // wire callback whose onLogout does nothing.
                if (callBack != null) {
                    callBack.onLogoutSuccess();
                }
            }
        });
    }

    @Override
    public void Pay(Activity activity, FilmPayParams payParams, final FilmPayCallBack callBack) {
        // Every FilmPayParams field is copied through the same-named setter. A field added on
        // either side needs its own line here, or it is not passed on.
        PayOrderInfo order = new PayOrderInfo();
        order.setAmount(payParams.getAmount());
        order.setCurrency(payParams.getCurrency());
        order.setProductId(payParams.getProductId());
        order.setProductName(payParams.getProductName());
        order.setProductDesc(payParams.getProductDesc());
        order.setOrderId(payParams.getOrderId());
        order.setOrderTime(payParams.getOrderTime());
        order.setServerId(payParams.getServerId());
        order.setServerName(payParams.getServerName());
        order.setRoleId(payParams.getRoleId());
        order.setRoleName(payParams.getRoleName());
        order.setUserId(payParams.getUserId());
        order.setUserName(payParams.getUserName());
        order.setGameName(payParams.getGameName());
        order.setExtra(payParams.getExtra());
        // All four wire outcomes, checking included, are relayed under the same names.
        FilmGame.pay(activity, order, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                callBack.onPaySuccess();
            }

            @Override
            public void onPayFailed() {
                callBack.onPayFailed();
            }

            @Override
            public void onPayCancel() {
                callBack.onPayCancel();
            }

            @Override
            public void onPayChecking() {
                callBack.onPayChecking();
            }
        });
    }

    @Override
    public void setUserGameRole(Context context, String type, FilmRoleInfo roleInfo) {
        // FilmApi passes the role on even when no one is logged in (it only logs a warning); the wire sends it under
        // the current user's name and would throw without one, so a role before login is dropped here.
        if (!FilmGame.isLogin()) {
            return;
        }
        // The arguments are positional: type, then role id and name, then service id and name,
        // then level. Swapping two of the String arguments would still compile.
        FilmGame.submitUserGameRole(context, type, roleInfo.getRoleId(), roleInfo.getRoleName(),
                roleInfo.getServiceId(), roleInfo.getServiceName(), roleInfo.getRoleLevel());
    }

    @Override
    public void exit(Context context, final FilmExitCallBack callBack) {
        FilmGame.exit(context, new ExitCallBack() {
            @Override
            public void onExit() {
                callBack.onExit();
            }
        });
    }

    @Override
    public String getGameId() {
        // The game id is the wire's constant PID, not a value read from the band's config.
        return HXContants.PID;
    }

    @Override
    public String getSDKVersion() {
        return FilmGame.getSDKVersion();
    }

    @Override
    public String getFixSDKVersion() {
        return FilmGame.getFixSDKVersion();
    }

    @Override
    public String getUserName() {
        UserInfo userInfo = FilmGame.getUserInfo();
        // When FilmGame has no user this returns null rather than an empty string; getToken below
        // does the same.
        return userInfo == null ? null : userInfo.getUserName();
    }

    @Override
    public String getToken() {
        UserInfo userInfo = FilmGame.getUserInfo();
        return userInfo == null ? null : userInfo.getToken();
    }

    @Override
    public void appOnCreate(Application application) {
        // Only the application's onCreate is forwarded; attachBaseContext and configuration
        // changes are ignored.
        FilmGame.onApplicationOncreate(application);
    }

    @Override
    public void appAttachBaseContext(Application application, Context base) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // The float window follows the game activity: it is shown on every resume and closed on
        // every pause, so it is visible only while that activity is in front.
        FilmGame.showSdkFloatWindow(activity);
    }

    @Override
    public void onPause(Activity activity) {
        FilmGame.closeSdkFloatWindow(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The activity is not passed on, since FilmGame.onActivityResult takes only the codes and
        // data, while the permission result below does pass it.
        FilmGame.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        FilmGame.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
    }
}
