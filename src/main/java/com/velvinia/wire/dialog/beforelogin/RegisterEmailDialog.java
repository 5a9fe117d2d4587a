/*
 * First step of email registration: the user enters an email address and a verification code, can
 * ask for a code to be sent, and must accept the agreement before submitting. Submitting does not
 * register anything here; it closes this dialog and passes the email and code to the dialog opened
 * by showResetPasswordDialog. onCreateView inflates the layout, binds and prefills the widgets and
 * builds the code callback. setListeners and clearListeners attach and detach this class as the
 * single click handler, and onClick routes by view id. Back or cancel dismisses through
 * DialogManager and calls SessionStore.autoLogin, and onDestroy cancels any pending code request.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.SendCodeController;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.velvinia.wire.widget.TimeTextView;
import com.pudding.resloader.ReflectResource;

/**
 * 邮箱注册对话框
 */
public class RegisterEmailDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 根布局 布局
     */
    private View rootView;

    // 控件
    private ImageView backButton;// 图片按钮：返回
    /**
     * Entry fields are prefilled from initialEmail and initialCode in bindViews.
     */
    private EditText emailEdit;// 文本输入框：邮箱
    private EditText codeEdit;// 文本输入框：验证码
    /**
     * Runs a countdown once a code is requested; the callback stops it when the send fails.
     */
    private TimeTextView getCodeText;// 计时文本：获取验证码
    private CheckBox agreementCheck;// 多选框：同意协议
    private TextView agreementText;// 文本：用户协议
    private Button sendCodeButton;// 标准按钮：注册
    private TextView registerNormalText;// 文本：普通注册

    // 参数 邮箱验证码发送工具类、回调接口
    private SendCodeController emailCodeControl;
    /**
     * Built once in onCreateView and reused for every code request.
     */
    private ActionCallBack codeCallback;
    // 参数 邮箱、验证码
    private String initialEmail;
    /**
     * Values passed in by the caller, so a reopened dialog can show earlier input.
     */
    private String initialCode;

    /**
     * preEmail and preCode are only stored here; bindViews puts them into the edit fields.
     */
    public RegisterEmailDialog(Context context, String preEmail, String preCode) {
        super(context);
        initialEmail = preEmail;
        initialCode = preCode;
    }

    /**
     * 获取验证码 回调接口
     */
    private void initCodeCallback() {
        // Any result other than 1 stops the countdown so the user can ask again; on success the
        // countdown keeps running.
        codeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                if (result != 1) {
                    getCodeText.stopRun();
                }
            }
        };
    }


    /**
     * 请求验证码
     */
    private void requestEmailCode() {
        // The trimmed email must pass isValidEmail; otherwise a toast is shown and neither the
        // countdown nor the request starts.
        String email = emailEdit.getText().toString().trim();
        if (!ValidatorUtils.isValidEmail(email)) {
            ToastUtil.showToast(ReflectResource.getInstance(context).getString("film_java_check_email"),
                    context);
            return;
        }
        // The countdown starts first, then the previous controller's task is cancelled before a
        // new controller sends the code for this request.
        getCodeText.starRun();
        if (emailCodeControl != null) {
            emailCodeControl.cancelTask();
        }
        emailCodeControl = new SendCodeController(context);
        emailCodeControl.sendCode(email, codeCallback);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // Widgets are found by resource name inside rootView, so onCreateView sets rootView before
        // calling this.
        backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_iv_back");
        emailEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_et_label_email");
        codeEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_et_phone_code");
        getCodeText = (TimeTextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_getPhoneCode");
        agreementCheck = (CheckBox) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_cb_regist_phone");
        agreementText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_tv_agreement_text");
        sendCodeButton = (Button) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_sendPhoneCode");
        registerNormalText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_tv_regist_normal");
        // 新控件设置
        getCodeText.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable(
                "film_background_login_button_nomal"));
        // Replaces the code-button background and label with the ones used by this email layout.
        getCodeText.setText(ReflectResource.getInstance(context).getString(
                "film_layout_reg_email_getcode_lable"));
        // 禁止空格
        ValidatorUtils.disableSpaces(emailEdit);
        // Both fields reject spaces as they are typed, on top of the trim applied when the values
        // are read.
        ValidatorUtils.disableSpaces(codeEdit);
        // 设置Hint和初始值
        emailEdit.setHint(ReflectResource.getInstance(context).getString(
                "film_layout_reg_email_account_hint"));
        codeEdit.setHint(ReflectResource.getInstance(context).getString(
                "film_layout_reg_email_code_hint"));
        // Prefills the fields with the values given to the constructor.
        emailEdit.setText(initialEmail);
        codeEdit.setText(initialCode);
    }

    /**
     * 注册动作
     */
    private void submitRegistration() {
        // 协议校验
        if (!agreementCheck.isChecked()) {
            // Checks run in a fixed order: agreement, then email, then code. The first one that
            // fails shows a toast and stops.
            ToastUtil.showToast(ReflectResource.getInstance(context).getString("film_java_dialog_reg_agreement"),
                    context);
            return;
        }
        // 账号校验
        String email = emailEdit.getText().toString().trim();
        if (!ValidatorUtils.isValidEmail(email)) {
            ToastUtil.showToast(ReflectResource.getInstance(context).getString("film_java_check_email"),
                    context);
            return;
        }
        // 验证码校验
        String code = codeEdit.getText().toString().trim();
        // checkVerifyCode returns an error message for a bad code and an empty string for a valid
        // one.
        String vCP = ValidatorUtils.checkVerifyCode(code, context);
        if (!TextUtils.isEmpty(vCP)) {
            ToastUtil.showToast(vCP, context);
            return;
        }
        // 进行注册，关闭本窗口并显示注册流程对话框
        email = emailEdit.getText().toString().trim();
        // This dialog is dismissed before the next one opens, and the email and code go with it.
        DialogManager.getInstance().dismissRegisterEmail();
        DialogManager.getInstance().showResetPasswordDialog(context, email, code);
    }

    /**
     * One handler serves all five clickable views; onClick tells them apart by id.
     */
    @Override
    public void setListeners() {
        agreementText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        registerNormalText.setOnClickListener(this);
    }

    /**
     * Detaches the same five listeners that setListeners attached.
     */
    @Override
    public void clearListeners() {
        backButton.setOnClickListener(null);
        agreementText.setOnClickListener(null);
        getCodeText.setOnClickListener(null);
        sendCodeButton.setOnClickListener(null);
        registerNormalText.setOnClickListener(null);
    }

    /**
     * Cancelling, for example with the back key, does the same as the back button: it dismisses
     * this dialog and calls SessionStore.autoLogin.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        DialogManager.getInstance().dismissRegisterEmail();
        SessionStore.autoLogin(context);
    }

    /**
     * Each branch compares the clicked id with one bound view; an id that matches none of them is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {// 返回视图
            DialogManager.getInstance().dismissRegisterEmail();
            SessionStore.autoLogin(context);
        } else if (v.getId() == agreementText.getId()) {// 用户协议
            // Opens the agreement dialog with mode 1; a result of 1 ticks the agreement box for
            // the user.
            DialogManager.getInstance().showAgreementDialog(context, 1, new ActionCallBack() {
                @Override
                public void onActionResult(int result, Object data) {
                    if (result == 1) {
                        agreementCheck.setChecked(true);
                    }
                }
            });
        } else if (v.getId() == getCodeText.getId()) {// 获取验证码
            requestEmailCode();
        } else if (v.getId() == sendCodeButton.getId()) {// 提交注册
            submitRegistration();
        } else if (v.getId() == registerNormalText.getId()) {// 转到普通注册界面
            // Switches to the normal registration dialog without calling autoLogin.
            DialogManager.getInstance().dismissRegisterEmail();
            DialogManager.getInstance().showRegisterDialog(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout has to be inflated before bindViews looks up widgets in it.
        rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_reg_email_code");
        // 绑定视图
        bindViews();
        // 初始化回调
        initCodeCallback();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending code request once the dialog is destroyed.
        super.onDestroy();
        if (emailCodeControl != null) {
            emailCodeControl.cancelTask();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, including one started elsewhere, also goes through
        // DialogManager.dismissRegisterEmail.
        super.onDismiss(dialog);
        DialogManager.getInstance().dismissRegisterEmail();
    }

}
