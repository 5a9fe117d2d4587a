/*
 * Wraps the bound ILogin, which bindLogin fetches from ComponentFactory. While it is unbound,
 * login, logout and registerLogoutCallback do nothing and isLoggedIn returns false.
 */
package com.velvinia.band.components;

import android.app.Activity;

import com.velvinia.band.callback.FilmLoginCallBack;
import com.velvinia.band.callback.FilmLogoutCallBack;
import com.velvinia.band.face.ILogin;
import com.velvinia.band.manager.ComponentFactory;
import com.velvinia.band.model.params.FilmUserInfo;

/** Forwards login calls to the bound ILogin implementation, if any. */
public class LoginComponent {

    private static LoginComponent instance;

    public static LoginComponent getInstance(){
        if (instance == null)
            instance = new LoginComponent();
        return instance;
    }

    private ILogin loginImpl;

    public void login(Activity activity, final FilmLoginCallBack callBack){

        // When unbound, the caller's callback is never invoked, so nothing reports the dropped
        // request.
        if (loginImpl == null) return;

        // The wrapper null-checks the caller's callback on each event, so callers may pass null
        // and still start a login.
        FilmLoginCallBack loginCallBack = new FilmLoginCallBack() {
            @Override
            public void onLoginCanceled() {
                if (callBack != null)
                    callBack.onLoginCanceled();
            }

            @Override
            public void onLoginFailed() {
                if (callBack != null)
                    callBack.onLoginFailed();
            }

            @Override
            public void onLoginSuccess(FilmUserInfo userInfo) {
                if (callBack != null)
                    callBack.onLoginSuccess(userInfo);
            }
        };
        loginImpl.Login(activity, loginCallBack);
    }

    public void bindLogin(){
        loginImpl = (ILogin) ComponentFactory.getInstance().initComponent(2);
        // Prints the bound object, which may be null, to standard output.
        System.out.println("ILogin====="+loginImpl);
    }

    /**
     * Returns false, not an error, before binding.
     */
    public boolean isLoggedIn(){
        if (loginImpl == null) return false;

        return loginImpl.isLogin();
    }

    public void logout(){
        if (loginImpl == null) return;

        loginImpl.logoutAccount();
    }

    public void registerLogoutCallback(FilmLogoutCallBack callback){
        if (loginImpl == null) return;

        loginImpl.registerLogoutCallBack(callback);
    }

}
