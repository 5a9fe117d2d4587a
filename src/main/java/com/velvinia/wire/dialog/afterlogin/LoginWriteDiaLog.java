/*
 * Shows a dialog that cannot be cancelled and offers two buttons. onCreate loads the layout by
 * name, turns off both Back and outside-touch dismissal, then bindViews wires the buttons. The
 * write button runs a full logout reset and reopens the login dialog. The login button tells the
 * caller's listener and closes. Since cancelling is disabled, pressing one of these buttons is the
 * only way the user can close the dialog.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.CallbackManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.pudding.resloader.ReflectResource;

public class LoginWriteDiaLog extends BaseDialog3 {
    private View rootView;
    private TextView writeButton;
    private UserLoginClick clickListener;
    private TextView loginButton;

    public LoginWriteDiaLog(Context context,UserLoginClick clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_write_verify");
        setContentView(rootView);
        // Both flags are needed: the first blocks the Back key, the second blocks touches outside
        // the window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
    }
    /**
     * Looks up buttons inside rootView, so it must run after onCreate has assigned it.
     */
    private void bindViews(){
        writeButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,"film_dialog_write");
        loginButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,"film_dialog_login");
        writeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Logout path: the dialog and the "logging in" screen close first, then stored login
               // and user data, the float permission flag, the activity registry and the float view
               // are reset before returning to login.
               dismiss();
                com.velvinia.wire.manager.DialogManager.getInstance().dismissLogging();
                AccountManager.getInstance().clearLoginInfo();
                AccountManager.getInstance().clearUserInfo();
                com.velvinia.wire.sdk.FilmGame.setIsRequestFloatPermission(false);
                com.velvinia.wire.manager.ActivityRegistry.getInstance().clear();
                FloatViewManager.getInstance().removeAllViews();
                // Stores the isNoAutoLogin preference as false.
                com.velvinia.wire.util.PreferenceUtil.getInstance(getContext()).putBoolean("isNoAutoLogin",false);
                // The host listener may not be registered, so onLogout is sent only when one
                // exists.
                if (CallbackManager.getInstance().getListener() != null){
                    CallbackManager.getInstance().getListener().onLogout();
                }
                // The login dialog is opened with two empty strings and a null last argument,
                // using this dialog's context.
                com.velvinia.wire.manager.DialogManager.getInstance().showLoginDialog(getContext(), "", "", null);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The listener runs before dismiss and is not null-checked, so a non-null listener
               // must be passed to the constructor.
               clickListener.loginClickListener();
               dismiss();
            }
        });

    }

    public interface UserLoginClick{
        void loginClickListener();
    }
}
