/*
 * Second step of phone sign-up: takes a phone number and verification code, asks for a password,
 * validates it, then starts one registration request. SwitchConstants.JUHE_SWITCH picks
 * RegisterLoader or LoginController3, and both report to one shared callback. That callback closes
 * the loading dialog and re-enables submit; on result 1 it closes every dialog. dismiss cancels
 * the task of the branch the switch currently selects.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.SwitchConstants;
import com.velvinia.wire.control.LoginController3;
import com.velvinia.wire.control.RegisterLoader;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.pudding.resloader.ReflectResource;

public class PhoneRegisterPasswordDialog extends BaseDialog3 implements View.OnClickListener {

    private ImageView backButton;
    private EditText passwordInput;
    private Button submitButton;

    private View rootView;
    private String phone;
    private String verifyCode;

    private ActionCallBack registerCallback;
    private LoginController3 registerTask;
    private RegisterLoader juheTask;

    /**
     * Phone and verifyCode are kept as given and passed unchanged to whichever task submitPassword
     * starts.
     */
    public PhoneRegisterPasswordDialog(Context ctx, String phone, String verifyCode) {
        super(ctx);
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are found by resource name inside rootView, so the content view must be set before
        // initViews. initCallback must run before any submit so registerCallback is not null.
        rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_reg_by_phone_next");
        setContentView(rootView);
        initViews();
        initCallback();
        bindClickListeners();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(SwitchConstants.JUHE_SWITCH) {
            // Either field is null until a submit has happened, hence the null checks before
            // cancelling.
            if (juheTask != null) {
                juheTask.cancelTask();
            }
        } else {
            if(registerTask != null) {
                registerTask.cancelTask();
            }
        }
    }

    private void initViews() {

        backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,"film_reset_iv_back");

        passwordInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView,"film_reset_loginpassword2");
        submitButton =
                (Button) ReflectResource.getInstance(context).getWidgetView(rootView,"film_reset_login2");

        passwordInput.setHint(ReflectResource.getInstance(context).getString("film_java_check_passwd"));

    }

    private void initCallback() {
        registerCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                // 关闭 ProgressDialog
                DialogManager.getInstance().dismissLoading();
                // Runs for every result code, so a failed request also re-enables the button. Any
                // code other than 1 leaves this dialog open for another try.
                submitButton.setEnabled(true);

                // 成功后关闭所有界面
                if (resultCode == 1) {
                    DialogManager.getInstance().dismissAll();
                }
            }
        };
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == backButton.getId()) {

            // Back closes every dialog first, then calls SessionStore.autoLogin with this dialog's
            // context.
            DialogManager.getInstance().dismissAll();
            SessionStore.autoLogin(context);

        } else if(id == submitButton.getId()) {
            submitPassword();
        }
    }

    private void submitPassword() {

        // 校验密码
        String password = passwordInput.getText().toString().trim();
        String checkPwd = ValidatorUtils.checkPassword(password, context);
        // TextUtils.isEmpty treats both null and "" as a pass; any other text is the message to
        // show.
        if(!TextUtils.isEmpty(checkPwd)) {
            ToastUtil.show(checkPwd, context);
            return;
        }

        // The button stays disabled until registerCallback runs, which blocks a second submit
        // while a request is pending.
        submitButton.setEnabled(false);
        DialogManager.getInstance().showLoadingDialog(context, ReflectResource.getInstance(context).getString("film_java_dialog_reg_ing"));
        if(SwitchConstants.JUHE_SWITCH) {
            // A task from an earlier submit is cancelled before the field is replaced, so it does
            // not outlive its reference.
            if(juheTask != null) {
                juheTask.cancelTask();
            }
            juheTask = new RegisterLoader(context);
            // The fifth argument is the phone itself when isDigitsOnly is true and null otherwise,
            // e.g. "12345" passes through while "ab12" becomes null.
            juheTask.register(phone, password, null, verifyCode, ValidatorUtils.isDigitsOnly(phone) ? phone : null, true, registerCallback);
        } else {
            if(registerTask != null) {
                registerTask.cancelTask();
            }
            registerTask = new LoginController3(context);
            registerTask.login(phone, password, null, verifyCode, ValidatorUtils.isDigitsOnly(phone) ? phone : null, true, registerCallback);
        }
    }

}
