/*
 * Shows a screen for binding an email address to the signed-in account, or for replacing one
 * already bound. onCreateView loads the layout by resource name, then bindViews looks up the
 * widgets, bindListeners installs the click handler and result callbacks, and loadBindState picks
 * the mode from the session's current user; this order matters because each later step uses fields
 * set by the earlier one. onClick validates input, asks a SendCodeController for a verification
 * code, and hands address and code to a BindAccountLoader. The click handler and bindCallback
 * share bindMode and boundEmail, and a successful change step switches the screen into first-bind
 * mode.
 */
package com.velvinia.wire.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.BindAccountLoader;
import com.velvinia.wire.control.SendCodeController;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.velvinia.wire.widget.TimeTextView;
import com.pudding.resloader.ReflectResource;

/**
 * Must be hosted by a Sidebar$TransPluginActivity, since back navigation casts getActivity() to
 * that type.
 */
public class AccountBindFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private RelativeLayout phoneLayout;
    private EditText emailInput;
    private RelativeLayout codeLayout;
    private EditText codeInput;
    private TimeTextView getCodeButton;
    private TextView commitButton;
    private String boundEmail = null;//本次操作所用的邮箱
    private String emailMask = "^_^";//输入框含此串时改用已记录的邮箱

    private int bindMode;//绑定模式，换绑/首次绑定
    public static final int BIND_MODE_BIND = 1;
    public static final int BIND_MODE_CHANGE = 2;

    /**
     * Both helpers are created on first use in onClick and reused after that.
     */
    private SendCodeController verifyCodeSender;
    private BindAccountLoader accountBinder;

    /**
     * Set in bindListeners, so they exist before any click can reach onClick.
     */
    private ActionCallBack codeCallback;
    private ActionCallBack bindCallback;


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; ids other than the three buttons are ignored.
        if (v.getId() == backButton.getId()) {
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
        } else if (v.getId() == commitButton.getId()) {
            String wantBind = emailInput.getText().toString();
            // Example: an input of a^_^b is replaced by the recorded boundEmail before validation.
            if (wantBind.contains(emailMask)) wantBind = boundEmail;
            // Each failed check shows a toast and returns before any network call.
            if (!ValidatorUtils.isValidEmail(wantBind)) {
                ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_check_email_fail"), getActivity());
                return;
            }
            String code = codeInput.getText().toString();
            String codeWarning = ValidatorUtils.checkVerifyCode(code, getContext());
            if (!TextUtils.isEmpty(codeWarning)) {
                ToastUtil.showToast(codeWarning, getActivity());
                return;
            }
            //验证通过
            if (boundEmail == null || boundEmail.trim().length() == 0) {
                boundEmail = wantBind;
            }
            if (accountBinder == null) {
                accountBinder = new BindAccountLoader(getContext());
            }
            // The third argument is 0 for a first bind and 1 for a change; any other bindMode
            // sends nothing.
            if (bindMode == BIND_MODE_BIND) {
                accountBinder.bindAccount(boundEmail, code, "0", bindCallback);
            } else if (bindMode == BIND_MODE_CHANGE) {
                accountBinder.bindAccount(boundEmail, code, "1", bindCallback);
            }

        } else if (v.getId() == getCodeButton.getId()) {
            String wantVerify = emailInput.getText().toString();
            if (wantVerify.contains(emailMask)) wantVerify = boundEmail;
            if (!ValidatorUtils.isValidEmail(wantVerify)) {
                ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_check_email_fail"), getActivity());
                return;
            }
            // Unlike commit, the code request always overwrites boundEmail with the validated
            // address.
            boundEmail = wantVerify;
            if (verifyCodeSender == null) {
                verifyCodeSender = new SendCodeController(getContext());
            }
            verifyCodeSender.sendCode(boundEmail, codeCallback);
            // The countdown starts as soon as the request is issued, without waiting for
            // codeCallback.
            getCodeButton.starRun();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is fetched by name through ReflectResource, so inflater and container are not
        // used.
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_account_bind");
        bindViews();
        bindListeners();
        loadBindState();
        return rootView;
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        bindCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object extra) {
                // Only a result of 1 counts as success; any other result leaves the screen
                // unchanged.
                if (result == 1) {
                    if (bindMode == BIND_MODE_BIND) {
                        if (AppManager.getInstance().getMainView() != null) {
                            AppManager.getInstance().getMainView().refreshView(null);
                        }
                        // The toast and back navigation run only while the fragment is still
                        // attached to an activity.
                        if (getActivity() != null) {
                            ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_bind_success"), getActivity());
                            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
                        }
                    } else if (bindMode == BIND_MODE_CHANGE) {
                        if (AppManager.getInstance().getMainView() != null) {
                            AppManager.getInstance().getMainView().refreshView(null);
                        }
                        // A successful change step turns the screen into a first bind: boundEmail
                        // is cleared so the next commit uses the typed address, and the countdown
                        // and both inputs are reset.
                        titleText.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_bind"));
                        bindMode = BIND_MODE_BIND;
                        boundEmail = null;
                        getCodeButton.stopRun();
                        getCodeButton.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_code"));
                        emailInput.setText("");
                        codeInput.setText("");
                        commitButton.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_ok"));
                        ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_unbind_success"), getActivity());
                    }
                    // Re-enables the email field that loadBindState disables in change mode.
                    emailInput.setEnabled(true);
                }
            }
        };
        codeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object extra) {
                //发送验证码的结果不做处理
            }
        };
    }

    private void bindViews() {
        // Each widget is found by resource name and cast to its type, so a name that maps to a
        // different view type fails here with a ClassCastException.
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_acbind_iv_account_main_bind_back");
        titleText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_acbind_tv_account_main_bind_title");
        titleLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_acbind_rlay_account_main_bind_titlebody");
        phoneLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_acbind_rlay_account_main_bind_phonebody");
        emailInput = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_acbind_et_account_main_bind_email");
        codeLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_acbind_rlay_account_main_bind_codebody");
        codeInput = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_acbind_et_account_main_bind_code");
        getCodeButton = (TimeTextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_acbind_tfilm_user_tv_account_main_bind_getcode");
        commitButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_acbind_tv_account_main_bind_commit");
        // Backgrounds, icon, label and hints are all loaded by name from ReflectResource rather
        // than from the layout.
        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
        getCodeButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_login_button_nomal"));
        getCodeButton.setText(ReflectResource.getInstance(getActivity()).getString("film_layout_account_bind_getcode_lable"));
        phoneLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        codeLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        commitButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_login_button_nomal"));
        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
        emailInput.setHint(ReflectResource.getInstance(getActivity()).getString("film_layout_account_bind_email_hint"));
        codeInput.setHint(ReflectResource.getInstance(getActivity()).getString("film_layout_account_bind_code_hint"));
    }

    private void loadBindState() {
        // The user is dereferenced without a null check, so a current user must exist when the
        // view is created.
        UserInfo currentUser = SessionStore.getCurrentUser();
        // A null, empty or whitespace-only address counts as not bound.
        if (currentUser.getBindEmail() == null || currentUser.getBindEmail().trim().length() <= 0) {
            //还未绑定邮箱
            titleText.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_bind"));
            // First-bind mode leaves the email field editable and starts with no boundEmail, so
            // the address comes from the input.
            bindMode = BIND_MODE_BIND;
            emailInput.setText("");
            boundEmail = null;
            commitButton.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_ok"));
        } else {
            //已绑定邮箱
            titleText.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_bind_change"));
            // boundEmail is preset here, so commit in this mode sends the currently bound address.
            bindMode = BIND_MODE_CHANGE;
            boundEmail = currentUser.getBindEmail();
            emailInput.setText(boundEmail);
            emailInput.setEnabled(false);//换绑模式下，禁止编辑邮箱栏
            commitButton.setText(ReflectResource.getInstance(getContext()).getString("film_java_fragment_next"));
        }
        // The code field is cleared in both modes.
        codeInput.setText("");
    }
}
