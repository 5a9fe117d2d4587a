/*
 * Final step of the flow: the user must tick an agreement toggle, can open the protocol page in a
 * web fragment, and then commits. Commit sends the password from the arguments to
 * AuditDaysController. On result code 1, accountCancelled is set and a LogoutDialog shows the
 * returned text. The teardown itself waits for onStop, where applicationExit releases the float
 * views, clears the stored users, the activity registry and the dialogs, resets the auto-login
 * preference and calls the logout callback if one is registered.
 */
package com.velvinia.wire.fragment.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.control.AuditDaysController;
import com.velvinia.wire.dialog.afterlogin.LogoutDialog;
import com.velvinia.wire.fragment.welfarefragment.CommonWebFragment;
import com.velvinia.wire.manager.ActivityRegistry;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.pudding.resloader.ReflectResource;

public class WriteThreeFragment extends Fragment implements View.OnClickListener {
    //标题栏
    private RelativeLayout titleBar;
    //返回按钮
    private ImageView backButton;
    //内容布局
    private View rootView;
    /**
     * Received from WriteTwoFragment under "password"; it is the string form of that step's result
     * object, not the typed text.
     */
    private String password;
    //是否同意注销
    private boolean agreed = false;
    /**
     * Set only when commit succeeds, and read in onStop to decide whether the session is torn
     * down.
     */
    private boolean accountCancelled = false;
    private TextView agreeCheck, protocolText, commitButton;

    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
        } else if (view.getId() == agreeCheck.getId()) {
            // Each tap flips both the flag and the selected state together, so the visible check
            // always matches agreed.
            if (agreed) {
                agreeCheck.setSelected(false);
                agreed = false;
            } else {
                agreeCheck.setSelected(true);
                agreed = true;
            }
        } else if (view.getId() == protocolText.getId()) {
            // The protocol URL is built from HXContants.getUCApi, the page name and the app
            // language as the user_lang query parameter.
            String url = HXContants.getUCApi() + "cancellationProtocol.html?user_lang=" + LanguageUtil.getLanguage(getActivity());
            Fragment contentFragment = new CommonWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", ReflectResource.getInstance(getActivity()).getString("film_write_account_deal"));
            bundle.putString("url", url);
            bundle.putBoolean("is_show_close_btn", true);
            contentFragment.setArguments(bundle);
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(contentFragment);
        } else if (view.getId() == commitButton.getId()) {
            // Without agreement a toast is shown and no request is sent.
            if (agreed) {
                AuditDaysController auditDaysController = new AuditDaysController(getActivity());
                auditDaysController.loadAuditDays(new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object obj) {
                        // obj is cast to String before resultCode is checked; on success it is the
                        // text shown in the dialog.
                        String text = (String) obj;
                        if (resultCode == 1) {
                            // 注销成功
                            accountCancelled = true;
                            new LogoutDialog(getActivity(),text).show();
                        }
                    }
                },password);
            } else {
                ToastUtil.show(ReflectResource.getInstance(getActivity()).getString("film_write_agree_negotiated"), getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (View) ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_write_three");
        // getArguments is dereferenced directly, so "password" must be supplied by the previous
        // step.
        password = getArguments().getString("password");
        initViews();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Teardown runs only after a successful commit; stopping the fragment for any other reason
        // does nothing.
        if (accountCancelled) {
            applicationExit();

        }
    }

    private void applicationExit() {
        try {
            // The steps run in order inside one try, so an exception from any step skips the steps
            // after it.
            AccountManager.getInstance().releaseFloatView();
            AccountManager.getInstance().releaseFloatBall();
            // 清除自动请求打开true
            FilmGame.setIsRequestFloatPermission(false);
            // 清除保存的用户信息
            SessionStore.setCurrentUser((UserInfo) null);
            SessionStore.setSavedUser((UserInfo) null);
            ActivityRegistry.getInstance().clear();
            DialogManager.getInstance().dismissAll();
            FloatViewManager.getInstance().removeAllViews();
            // Resets the isNoAutoLogin preference to false.
            PreferenceUtil.getInstance(getContext()).putBoolean("isNoAutoLogin", false);
            // The logout callback is optional and is called only when one is registered.
            if (LoginManager2.getInstance().getLogoutCallback() != null)
                LoginManager2.getInstance().getLogoutCallback().onLogout();
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * 	初始化控件
     */
    private void initViews() {
        // All four clickable widgets and the title bar are found by resource name in rootView, so
        // this must run after the layout is loaded.
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_iv_account_main_uppassword_back");
        agreeCheck = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_fra_btn");
        protocolText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_frg_consensus");
        commitButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_frg_commit");
        titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_rlay_account_main_uppassword_titlebody");
        //设置界面控件背景
        backButton.setBackgroundDrawable((Drawable) ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleBar.setBackgroundDrawable((Drawable) ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
        backButton.setImageDrawable((Drawable) ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
        backButton.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        commitButton.setOnClickListener(this);

    }
}
