/*
 * Offers two actions in a non-cancelable dialog built from the film_dialog_msghint layout. The
 * back image performs a full logout, and the phone-code button replaces this dialog with the
 * bind-phone dialog. onCreate must look up both widgets before bindListeners attaches this class
 * as their click handler, because onClick compares the clicked view's id against them. The context
 * field comes from BaseDialog3.
 */
package com.velvinia.wire.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.ActivityRegistry;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.PreferenceUtil;
import com.pudding.resloader.ReflectResource;

public class LogoutConfirmDialog extends BaseDialog3 implements View.OnClickListener
{

    private View contentView;
    private ImageView backButton;
    private Button phoneCodeButton;

    public LogoutConfirmDialog(Context context)
    {
        super(context);
    }

    private void initViews()
    {
        backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(contentView, "film_iv_back");
        phoneCodeButton = (Button) ReflectResource.getInstance(context).getWidgetView(contentView, "film_sendPhoneCode");
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(this);
        phoneCodeButton.setOnClickListener(this);
    }

    private void initData()
    {
    }

    @Override
    public void onClick(View view)
    {
        // Dispatch is by view id; a click from any view whose id matches neither button does
        // nothing.
        int i = view.getId();
        if (i == backButton.getId())
        {
            // Logout clears the login info and cache through AccountManager and sets both
            // SessionStore users to null. It then closes every tracked Activity, dialog and
            // floating view, resets isNoAutoLogin to false, and finally dismisses this dialog
            // through DialogManager.
            AccountManager.getInstance().clearLoginInfo();
            AccountManager.getInstance().clearCache();
            FilmGame.setIsRequestFloatPermission(false);
            SessionStore.setCurrentUser((UserInfo) null);
            SessionStore.setSavedUser((UserInfo) null);
            ActivityRegistry.getInstance().finishAll();
            DialogManager.getInstance().dismissAll();
            FloatViewManager.getInstance().removeAllViews();
            PreferenceUtil.getInstance(context).putBoolean("isNoAutoLogin", false);
            DialogManager.getInstance().dismissLogoutConfirm();
            // The login dialog is reopened only when a logout listener is registered, and only after
            // that listener has been told.
            if (LoginManager2.getInstance().getLogoutCallback() != null)
            {
                LoginManager2.getInstance().getLogoutCallback().onLogout();
                SessionStore.autoLogin(context);
            }
        } else if (i == phoneCodeButton.getId())
        {
            // This dialog is dismissed before the bind-phone dialog opens on the same context.
            DialogManager.getInstance().dismissLogoutConfirm();
            DialogManager.getInstance().showBindPhoneDialog(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(context).getLayoutView("film_dialog_msghint");
        setContentView(contentView);
        // 初始化视图
        initViews();
        // Neither a back press nor an outside touch closes the dialog, so one of the two buttons
        // must be used.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Listeners are attached after initViews, so both button fields are already non-null.
        bindListeners();
        initData();
    }
}
