/*
 * Shows a cancelable sign-up dialog that loads its layout and widgets by resource name, prefills a
 * generated account and random password, and starts registration when the button is tapped.
 * onCreate binds views, builds the shared result callback, then wires listeners, so the callback
 * exists before any click can pass it to a task. SwitchConstants.JUHE_SWITCH picks whether a
 * RegisterLoader or a LoginController3 runs the request, and the same flag picks which one is
 * cancelled on detach. Checking the agreement box is allowed only while the "argee_register_flag"
 * preference is true, and onCreate resets that flag to false.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.SwitchConstants;
import com.velvinia.wire.control.LoginController3;
import com.velvinia.wire.control.RegisterLoader;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.FormatUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.RandomUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.pudding.resloader.ReflectResource;

import java.util.Date;

public class RegisterDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private ImageView backButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private Button registerButton;
    private TextView phoneRegisterText;
    /**
     * Created once in onCreate and handed to whichever task attemptRegister starts.
     */
    private ActionCallBack registerCallback;
    /**
     * Only one of these two task fields is used at a time, chosen by SwitchConstants.JUHE_SWITCH.
     */
    private RegisterLoader juheTask;
    private LoginController3 registerTask;

    public RegisterDialog(Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back mirrors the cancel listener: close every managed dialog, then fall back to
        // automatic login.
        if (id == backButton.getId()) {
            DialogManager.getInstance().dismissAll();
            SessionStore.autoLogin(context);
        } else if (id == agreementText.getId()) {
            // Mode 1 is passed as given. On result code 1 the box is checked, which runs the
            // checked-change listener, so the box stays checked only if the preference flag is
            // true by then.
            DialogManager.getInstance().showAgreementDialog(context, 1, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object obj) {
                    if (code == 1) {
                        agreementCheckBox.setChecked(true);
                    }
                }
            });
        } else if (id == registerButton.getId()) {
            attemptRegister();
        } else if (id == phoneRegisterText.getId()) {
            DialogManager.getInstance().dismissAll();
            DialogManager.getInstance().showRegisterByPhoneDialog(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_regist_normal");
        setContentView(rootView);
        // Clears any earlier consent so each new dialog needs agreement again before the box can
        // be re-checked by the user.
        PreferenceUtil.getInstance(context).putBoolean("argee_register_flag", false);
        bindViews();
        initRegisterCallback();
        setListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reads the same switch as attemptRegister, so the task that is cancelled is the one that
        // may still be running.
        if (SwitchConstants.JUHE_SWITCH) {
            if (juheTask != null) {
                juheTask.cancelTask();
            }
        } else {
            if (registerTask != null) {
                registerTask.cancelTask();
            }
        }
    }

    /**
     * Checks run in order (agreement, account, password); the first failure shows a toast and
     * stops. The validators signal success with an empty or null message, and TextUtils.isEmpty
     * accepts both.
     */
    private void attemptRegister() {
        if (!agreementCheckBox.isChecked()) {
            ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_dialog_reg_agreement"), context);
            return;
        }
        String account = accountEdit.getText().toString().trim();
        String accountError = ValidatorUtils.checkAccount(account, context);
        if (!TextUtils.isEmpty(accountError)) {
            ToastUtil.show(accountError, context);
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        String passwordError = ValidatorUtils.checkPassword(password, context);
        if (!TextUtils.isEmpty(passwordError)) {
            ToastUtil.show(passwordError, context);
            return;
        }
        LanguageUtil.apply(context, registerButton);
        // The button stays disabled until the callback re-enables it, so repeated taps cannot
        // start overlapping requests while the loading dialog is up.
        registerButton.setEnabled(false);
        DialogManager.getInstance().showLoadingDialog(context, ReflectResource.getInstance(context).getString("film_java_dialog_reg_ing"));
        if (SwitchConstants.JUHE_SWITCH) {
            // Cancels a previous request before replacing the field, so only the newest task can
            // still deliver a result.
            if (juheTask != null) {
                juheTask.cancelTask();
            }
            juheTask = new RegisterLoader(context);
            juheTask.register(account, password, "", null, null, true, registerCallback);
        } else {
            if (registerTask != null) {
                registerTask.cancelTask();
            }
            registerTask = new LoginController3(context);
            registerTask.login(account, password, "", null, null, true, registerCallback);
        }
    }

    private void initRegisterCallback() {
        registerCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                // Runs for every result code, so loading is cleared and the button re-enabled even
                // on failure. Only code 1 closes all dialogs; any other code leaves this one open
                // for a retry.
                DialogManager.getInstance().dismissLoading();
                registerButton.setEnabled(true);
                if (code == 1) {
                    DialogManager.getInstance().dismissAll();
                }
            }
        };
    }

    private void bindViews() {
        backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_iv_back");
        accountEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "film_loginaccount2");
        passwordEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "film_loginpassword2");
        agreementCheckBox = (CheckBox) ReflectResource.getInstance(context).getWidgetView(rootView, "film_cb_regist_normal");
        agreementText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_tv_agreement_text");
        registerButton = (Button) ReflectResource.getInstance(context).getWidgetView(rootView, "film_login2");
        phoneRegisterText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_tv_regist_phone");
        accountEdit.setHint(ReflectResource.getInstance(context).getString("film_layout_reg_nomai_account_hint"));
        passwordEdit.setHint(ReflectResource.getInstance(context).getString("film_layout_reg_nomai_passwd_hint"));
        ValidatorUtils.setInputFilter(accountEdit);
        ValidatorUtils.setInputFilter(passwordEdit);
        // Checked here, before setListeners attaches the checked-change listener, so this initial
        // check is not reverted even though the flag was just reset.
        agreementCheckBox.setChecked(true);
        // Prefill a generated account (two random parts plus the current time's HHmmss) and a random password
        Date date = new Date();
        String timeStr = FormatUtil.formatDate(date, "yyyyMMddHHmmss");
        // The timestamp is 14 characters, and substring(8) keeps its last six, the HHmmss part. At
        // 14:05:09 that gives "140509", appended after the two randomChar results.
        String account = "" + FormatUtil.randomChar() + FormatUtil.randomChar() + timeStr.substring(8, timeStr.length());
        accountEdit.setText(account);
        String password = RandomUtil.randomString(6);
        passwordEdit.setText(password);
    }

    public void setListeners() {
        backButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        phoneRegisterText.setOnClickListener(this);
        // Because the dialog is cancelable, cancelling it through the system closes every managed
        // dialog and falls back to automatic login, the same as the back button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().dismissAll();
                SessionStore.autoLogin(context);
            }
        });
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking is guarded; unchecking is always allowed. Calling
                // setChecked(false) re-enters this listener with isChecked false, so it does not
                // loop.
                if (isChecked) {
                    boolean agreed = PreferenceUtil.getInstance(context).getBoolean("argee_register_flag", false);
                    if (!agreed) {
                        ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_dialog_reg_agreement"), context);
                        agreementCheckBox.setChecked(false);
                    }
                }
            }
        });
    }
}
