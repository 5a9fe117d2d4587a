/*
 * Shows a logout prompt that can't be cancelled, so the out button is the only way to act on it.
 * An optional value is formatted into the message text. Tapping out clears the stored login and
 * account data, nulls the current and saved session users, finishes registered activities, closes
 * dialogs, removes floating views, resets a preference, and finally notifies any registered logout
 * callback.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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

public class LogoutDialog extends BaseDialog3 {

    private View contentView;
    private TextView tv_out;
    private TextView tv_context;
    /**
     * Inserted into the "film_write_context" resource string; when empty the layout's own text
     * stays.
     */
    private String left;

    public LogoutDialog(Context mContext, String left) {
        super(mContext);
        this.left = left;
    }

    private void initView() {
        tv_out = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"film_dialog_out");
        tv_context = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"film_dialog_context");

        if (!TextUtils.isEmpty(left)) {
            String format = String.format(ReflectResource.getInstance(getContext()).getString("film_write_context"), left);
            tv_context.setText(format);
        }

        tv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account and session data are cleared and the UI is torn down first. The logout
                // callback runs last, so it sees the logged-out state.
                AccountManager.getInstance().clearLoginInfo();
                AccountManager.getInstance().clearAccountCache();
                FilmGame.setIsRequestFloatPermission(false);
                SessionStore.setCurrentUser((UserInfo) null);
                SessionStore.setSavedUser((UserInfo) null);
                ActivityRegistry.getInstance().finishAll();
                DialogManager.getInstance().dismissAll();
                FloatViewManager.getInstance().removeAllViews();
                // Writes false to the "isNoAutoLogin" preference as part of logout.
                PreferenceUtil.getInstance(getContext()).putBoolean("isNoAutoLogin", false);
                if(LoginManager2.getInstance().getLogoutCallback()!=null){
                    LoginManager2.getInstance().getLogoutCallback().onLogout();
                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("film_dialog_write");
        setContentView(contentView);
        // Both flags are false, so back and outside taps do nothing and only the out button acts.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

}
