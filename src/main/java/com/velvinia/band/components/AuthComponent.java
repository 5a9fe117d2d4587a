/*
 * Runs startup authentication in two steps. ActionManager.activate is called with the app version
 * and deep channel from FilmApi, and only when its result arrives is the bound IAuth asked to
 * authenticate. The caller's callback is parked in AuthCallbackHolder and read back when the
 * outcome comes in, and a successful auth also starts ActionManager.activateDeep. bindAuth must
 * run before init, or init reports failure at once.
 */
package com.velvinia.band.components;

import android.content.Context;
import android.util.Log;

import com.velvinia.band.callback.FilmActionCallBack;
import com.velvinia.band.callback.FilmInitCallBack;
import com.velvinia.band.face.IAuth;
import com.velvinia.band.manager.ActionManager;
import com.velvinia.band.manager.AuthCallbackHolder;
import com.velvinia.band.manager.ComponentFactory;
import com.velvinia.band.sdk.FilmApi;

/** Runs activation and then authentication through the bound IAuth implementation. */
public class AuthComponent {

    private IAuth authImpl;

    private static AuthComponent instance;

    public void bindAuth() {
        authImpl = (IAuth) ComponentFactory.getInstance()
                .initComponent(1);
    }

    public boolean isAuthed(){
        if (authImpl == null) return false;

        return authImpl.isAuthed();
    }

    public static AuthComponent getInstance(){
        if (instance == null)
            instance = new AuthComponent();
        return instance;
    }

    public void init(final Context context, final FilmInitCallBack callBack) {
        if (authImpl == null) {
            // Reported synchronously, before any activation call is made.
            callBack.onAuthFailed();
            return;
        }

        // Stored before activation starts because the wrapper below reads the callback from the
        // holder when the outcome arrives; a later setCallback would redirect it.
        AuthCallbackHolder.getInstance().setCallback(callBack);
        ActionManager.getInstance().activate(context, new FilmActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object result) {
                // The activation actionCode and result are ignored, so authentication follows
                // whatever activation reported. This local shadows the parameter named callBack.
                FilmInitCallBack callBack = new FilmInitCallBack() {
                    @Override
                    public void onAuthFailed() {
                        AuthCallbackHolder.getInstance().getCallback().onAuthFailed();
                    }

                    @Override
                    public void onAuthSuccess() {
                        AuthCallbackHolder.getInstance().getCallback().onAuthSuccess();
                        // Deep activation starts only after the caller has been told of success,
                        // and its result is only logged.
                        ActionManager.getInstance().activateDeep(context, new FilmActionCallBack() {
                            @Override
                            public void onActionResult(int actionCode, Object result) {
                                Log.d("activeInfo", "activeInfo success");
                            }
                        });
                    }
                };
                authImpl.auth(context, callBack);
            }
        }, FilmApi.getAppVersion(), FilmApi.getDeepChannel());

    }

}
