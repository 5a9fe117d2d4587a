/*
 * Resets a forgotten password using an email address, an emailed verification code and a new
 * password. Tapping the get-code view validates the email and starts a send-code request, whose
 * callback stops the countdown if it fails. Tapping commit validates all three fields, shows a
 * loading dialog and sends a request; on success the callback closes every dialog and logs in with
 * the new password. The service phone number is opened in the dialer when tapped, after a
 * CALL_PHONE permission flow. Back and cancel both close every dialog and then call
 * SessionStore.autoLogin.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvinia.wire.base.BaseDialog;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.RegisterController;
import com.velvinia.wire.control.SendCodeController;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.velvinia.wire.widget.TimeTextView;
import com.pudding.resloader.ReflectResource;

public class FindPasswordByEmailDialog extends BaseDialog implements View.OnClickListener {

	private EditText emailInput;
	private EditText codeInput;
	private EditText passwordInput;
	private TimeTextView getCodeView;
	private Button commitButton;
	private View rootView;
	private ImageView backView;
	private TextView servicePhoneView;
	/**
	 * Holds the latest reset request so that a new commit can cancel the previous one.
	 */
	private RegisterController resetTask;
	private ActionCallBack resetCallBack;
	private SendCodeController sendCodeTask;
	private ActionCallBack codeCallBack;
	/**
	 * Set on the first permission request, so onClick can tell a first request apart from a later
	 * one where the system may no longer ask.
	 */
	private boolean callPermissionRequested;

	public FindPasswordByEmailDialog(Context ctx) {
		super(ctx);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 1895 matches the request code passed in onClick, so results for any other request are
		// ignored here.
		if (requestCode == 1895) {
			// Below Android M, or when the app targets an older SDK, nothing is done here because
			// onClick dials directly without asking.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
				boolean containPermission = false;
				for (String permission : permissions) {
					if (Manifest.permission.CALL_PHONE.equals(permission)) {
						containPermission = true;
						break;
					}
				}
				// A result that doesn't mention CALL_PHONE, such as an empty array after an
				// interrupted request, is ignored.
				if (!containPermission) {
					return;
				}
				// Only the first grant result is read, which matches the single-permission array
				// sent in onClick; the live check guards against a stale result.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhoneView.getText().toString()));
						startActivity(intent);
					} catch (Exception ex) {
						// Dialing fails when, for example, no activity can handle the tel: intent;
						// the user then sees a no-phone message instead of a crash.
						ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_dialog_reset_no_phone"), context);
					}
				} else {
					ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_dialog_reset_call_phone_cancel"), context);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated first because initViews looks up every widget inside rootView.
		rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_find_pwd_by_email");
		initViews();
		initCallbacks();
		return rootView;
	}

	private void initViews() {
		backView = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_find_iv_back");
		emailInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "film_find_et_find_passwd_email");
		codeInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "film_find_et_find_passwd_code");
		passwordInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "film_find_et_find_passwd_passwd");
		getCodeView = (TimeTextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_find_et_find_passwd_get_code");
		commitButton = (Button) ReflectResource.getInstance(context).getWidgetView(rootView, "film_find_et_find_passwd_commit");
		servicePhoneView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_find_tv_service_phone");
		emailInput.setHint(ReflectResource.getInstance(context).getString("film_layout_find_email_hint"));
		codeInput.setHint(ReflectResource.getInstance(context).getString("film_layout_find_code_hint"));
		passwordInput.setHint(ReflectResource.getInstance(context).getString("film_layout_find_passwd_hint"));
		getCodeView.setText(ReflectResource.getInstance(context).getString("film_layout_find_getcode_lable"));
		getCodeView.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_login_button_nomal"));
		// The number comes from the server-time data held in SessionStore; only a null value falls
		// back to the packaged resource string.
		String phoneNumber = SessionStore.getServerTime().getCustomerServiceForPassword();
		if (phoneNumber == null) {
			phoneNumber = ReflectResource.getInstance(context).getString("film_layout_find_phonenumber_lable");
		}
		servicePhoneView.setText(phoneNumber);
	}

	private void initCallbacks() {
		// Any result other than 1 calls stopRun, undoing the starRun in sendCode so the user can
		// ask again; result 1 leaves it running.
		codeCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int result, Object dataObj) {
				if (result != 1) {
					getCodeView.stopRun();
				}
			}
		};
		resetCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int result, Object dataObj) {
				// The loading dialog opened in submitReset is closed for every result; on failure
				// this dialog stays open and keeps its input.
				DialogManager.getInstance().dismissLoading();
				if (result == 1) {
					ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_dialog_reset_success"), context);
					DialogManager.getInstance().dismissAll();
					// Email and password are read from the fields again at this point and trimmed,
					// so the login uses what the fields hold when the reply arrives.
					SessionStore.loginWithPassword(context, emailInput.getText().toString().trim(), passwordInput.getText().toString().trim());
				}
			}
		};
	}

	private void submitReset() {
		String email = emailInput.getText().toString();
		// Checks run email, then code, then password; the first failure shows its message and
		// returns, so at most one toast appears per tap.
		if (!ValidatorUtils.isValidEmail(email)) {
			ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_check_email"), context);
			return;
		}
		String code = codeInput.getText().toString();
		String verifyTip = ValidatorUtils.checkVerifyCode(code, context);
		// A non-empty message from the validator means the input is rejected, and that message is
		// what the user sees.
		if (!TextUtils.isEmpty(verifyTip)) {
			ToastUtil.show(verifyTip, context);
			return;
		}
		// Only the password is trimmed; email and code go to the request as typed.
		String password = passwordInput.getText().toString().trim();
		String passwordTip = ValidatorUtils.checkPassword(password, context);
		if (!TextUtils.isEmpty(passwordTip)) {
			ToastUtil.show(passwordTip, context);
			return;
		}
		DialogManager.getInstance().showLoadingDialog(context,
				ReflectResource.getInstance(context).getString("film_java_dialog_reseting"));
		// A repeated commit cancels the earlier request before the field is replaced by a new
		// controller.
		if (resetTask != null) {
			resetTask.cancelTask();
		}
		resetTask = new RegisterController(context);
		resetTask.register(email, password, code, resetCallBack);
	}

	@Override
	public void setListeners() {
		backView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		servicePhoneView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == backView.getId()) {
			// Back closes every dialog, not just this one, then calls autoLogin, the same as
			// onCancel.
			DialogManager.getInstance().dismissAll();
			SessionStore.autoLogin(context);
		} else if (viewId == getCodeView.getId()) {
			// The email text is passed on; sendCode validates it before anything is started.
			String phoneNumber = emailInput.getText().toString();
			sendCode(phoneNumber);
		} else if (viewId == commitButton.getId()) {
			submitReset();
		} else if (viewId == servicePhoneView.getId()) {
			// Runtime permission applies only from Android M with a matching target SDK; otherwise
			// the code falls through to the dialer below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					// The first tap asks the system; after that the request is repeated only when
					// a rationale applies. Otherwise the user is offered the app's settings page.
					if (!callPermissionRequested || shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
						// Example: the first tap sets this and asks. After a denial the flag is
						// already set, so a new request happens only while the rationale check
						// returns true.
						callPermissionRequested = true;
						ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CALL_PHONE },
								1895);
					} else {
						// Permission denied permanently: offer to open the app's system settings page.
						DialogManager.getInstance().showPermissionDialog(context,
								ReflectResource.getInstance(context).getString("film_java_dialog_reset_permission"), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
											intent.setData(Uri.parse("package:" + context.getPackageName()));
											startActivity(intent);
										} catch (Exception ex) {
											ToastUtil.show(
													ReflectResource.getInstance(context).getString("film_java_dialog_reset_permission_fail"),
													context);
										}
									}
								});
					}
					// The dialer is not opened here; after a request it is opened from
					// onRequestPermissionsResult once the permission is granted.
					return;
				}
			}
			// Reached when the permission is already granted or isn't needed at runtime.
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhoneView.getText().toString()));
				startActivity(intent);
			} catch (Exception ex) {
				ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_dialog_reset_no_phone"), context);
			}
		}
	}

	@Override
	public void clearListeners() {
		// Mirrors setListeners, so all four views drop their reference to this dialog.
		backView.setOnClickListener(null);
		getCodeView.setOnClickListener(null);
		commitButton.setOnClickListener(null);
		servicePhoneView.setOnClickListener(null);
	}

	private void sendCode(String email) {
		if (!ValidatorUtils.isValidEmail(email)) {
			ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_check_email"), context);
			return;
		}
		// The countdown starts before the request is sent; codeCallBack stops it if the send
		// fails.
		getCodeView.starRun();
		if (sendCodeTask != null) {
			sendCodeTask.cancelTask();
		}
		sendCodeTask = new SendCodeController(context);
		sendCodeTask.sendCode(email, codeCallBack);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancelling behaves like the back button.
		DialogManager.getInstance().dismissAll();
		SessionStore.autoLogin(context);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Tells DialogManager that this dialog has gone.
		DialogManager.getInstance().dismissFindPasswordByEmail();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the send-code request is cancelled here.
		if (sendCodeTask != null) {
			sendCodeTask.cancelTask();
		}
	}

}
