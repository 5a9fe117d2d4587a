/*
 * Sets a new password for a phone number and verification code received through the constructor.
 * Submitting trims the password and validates it; a non-empty hint blocks the request. Otherwise
 * it shows a loading dialog and sends phone, password and code through RegisterLoader.register or
 * LoginController3.login, chosen by SwitchConstants.JUHE_SWITCH. resetCallback hides the loading
 * dialog and closes this dialog on status 1. The back icon and the back key both return to the
 * email dialog with the same phone and code.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.content.DialogInterface;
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
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.pudding.resloader.ReflectResource;

/**
 * 重新设置密码窗
 */
public class ResetPasswordDialog extends BaseDialog3 implements View.OnClickListener {

	private View rootView;
	/**
	 * Used only when JUHE_SWITCH is false; juheResetControl is used when it is true.
	 */
	private LoginController3 passwordResetControl;
	private RegisterLoader juheResetControl;
	private ImageView backIcon;
	private EditText passwordEdit;
	private Button submitButton;
	private String phoneNumber;	//用于最终提交
	/**
	 * Sent with the new password and handed back when the user returns to the code dialog.
	 */
	private String verifyCode;
	private ActionCallBack resetCallback;

	/**
	 * Stores phone and code for later submission and hooks the back key to the same return path as
	 * the back icon.
	 */
	public ResetPasswordDialog(Context context, String phone, String code) {
		super(context);
		this.mContext = context;
		this.phoneNumber = phone;
		this.verifyCode = code;

		setCancelable(true);
		// The back key behaves like the back icon: it returns to the code dialog (RegisterEmailDialog) with the
		// same phone and code.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Closes this dialog before reopening the email dialog, so the two are not shown
				// together.
				DialogManager.getInstance().dismissResetPassword();
				DialogManager.getInstance().showRegisterEmailDialog(mContext, phoneNumber, verifyCode);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backIcon.getId()) {
			//返回验证手机窗口
			DialogManager.getInstance().dismissResetPassword();
			// String.valueOf turns a null phone or code into the text "null", whereas the cancel
			// listener passes the raw values.
			DialogManager.getInstance().showRegisterEmailDialog(mContext, String.valueOf(phoneNumber), String.valueOf(verifyCode));
		} else if (v.getId() == submitButton.getId()) {
			//提交重设密码
			submitNewPassword();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(mContext).getLayoutView("film_dialog_reg_set_pwd");
		setContentView(rootView);
		initViews();
		initCallbacks();
		bindListeners();
	}

	/**
	 * Cancels only the controller that matches the current switch value, the same choice
	 * submitNewPassword makes.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (SwitchConstants.JUHE_SWITCH) {
			if(juheResetControl!=null){
				juheResetControl.cancelTask();
			}			
		}else{
			if(passwordResetControl!=null){
				passwordResetControl.cancelTask();			
			}
		}

	}

	/**
	 * 提交新密码
	 */
	private void submitNewPassword() {
		String password = passwordEdit.getText().toString().trim();

		// An empty hint means the password passed; any other text is shown as the error and stops
		// submission.
		String hint = ValidatorUtils.checkPassword(password, mContext);
        if (!TextUtils.isEmpty(hint)) {
            ToastUtil.showToast(hint, mContext);
            return;
        }
		// The loading dialog opened here is closed only in resetCallback, so every request path
		// must end in that callback.
		DialogManager.getInstance().showLoadingDialog(mContext, ReflectResource.getInstance(mContext).getString("film_java_dialog_reg_ing") );
		if (SwitchConstants.JUHE_SWITCH) {
			if(juheResetControl!=null){
				// Cancels any earlier request before a new controller replaces it.
				juheResetControl.cancelTask();
			}
			juheResetControl = new RegisterLoader(this.mContext);			
			juheResetControl.register(phoneNumber, password, verifyCode, null, null, false, resetCallback);
		}else{
			if(passwordResetControl!=null){
				passwordResetControl.cancelTask();			
			}
			passwordResetControl = new LoginController3(this.mContext);
			passwordResetControl.login(phoneNumber, password, verifyCode, null, null, false, resetCallback);
		}	
	}

	private void initCallbacks() {
		// Hides the loading dialog on every result; on failure this dialog stays open so the user
		// can retry.
		resetCallback = new ActionCallBack() {
			@Override
			public void onActionResult(int status, Object datas) {
				DialogManager.getInstance().dismissLoading();
				if (status == 1) {
					DialogManager.getInstance().dismissResetPassword();
				}
			}
		};
	}

	private void initViews() {
		backIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(rootView,  "film_reset_iv_back");
		passwordEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(rootView,  "film_reset_loginpassword2");
		submitButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(rootView,  "film_reset_login2");

		passwordEdit.setHint(ReflectResource.getInstance(mContext).getString("film_layout_reg_email_passwd_hint")); 
		// Blocks spaces in the input, in addition to the trim in submitNewPassword.
		ValidatorUtils.disableSpaces(passwordEdit);
	}

	/**
	 * Both clickable views route to this dialog's onClick.
	 */
	public void bindListeners() {
		backIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
}
