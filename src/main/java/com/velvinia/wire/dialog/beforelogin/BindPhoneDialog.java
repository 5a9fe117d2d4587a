/*
 * Binds a phone number to the current account: it fetches the area-code list, sends an SMS code,
 * then submits the phone, area code and code to the server. onCreate inflates the layout, finds
 * the views, turns off cancel, builds the two result callbacks, routes button clicks to onClick
 * and starts loading the area list. onClick dispatches by view id. Back performs a full logout and
 * returns to the login screen; the area text or icon opens a popup list; the other two buttons
 * validate input and start a controller task. Only one code task and one bind task are kept at a
 * time, and dismiss cancels both.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvinia.wire.adapter.AreaCodeAdapter;
import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.bean.AreaListInfo;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.AreaCodeController2;
import com.velvinia.wire.control.BindPhoneController;
import com.velvinia.wire.control.PhoneCodeController2;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.manager.TokenManager;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.widget.TimeTextView;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号界面
 * 
 */
public class BindPhoneDialog extends BaseDialog3 implements View.OnClickListener {

	private View rootView;
	private ImageView backButton;
	private TextView areaCodeText;
	private ImageView areaCodeIcon;
	private LinearLayout phoneLayout;
	private EditText phoneInput;
	private ImageView clearPhoneButton;
	private EditText codeInput;
	private TimeTextView getCodeButton;
	private Button sendCodeButton;

	/**
	 * Both callbacks are built once in initCallbacks and reused by every request, so initCallbacks
	 * must run before any click can reach requestPhoneCode or bindPhone.
	 */
	private ActionCallBack bindCallback;
	private ActionCallBack getCodeCallback;

	private PopupWindow areaPopup;
	private View popupView;
	private ListView areaListView;
	private AreaCodeAdapter areaAdapter;
	/**
	 * Stays null until the area list loads with code 1; item clicks index straight into it by list
	 * position.
	 */
	private ArrayList<AreaListInfo> areaListInfos;

	// Controller
	private AreaCodeController2 areaListTask;
	/**
	 * These are kept so a newer request, or dismiss, can cancel the one still pending.
	 */
	private PhoneCodeController2 phoneCodeTask;
	private BindPhoneController bindPhoneTask;

	public BindPhoneDialog(Context context) {
		super(context);
	}

	public void dismiss() {
		super.dismiss();

		// The code and bind tasks are cancelled here so their callbacks do not act after the
		// dialog is gone; the area list task is not cancelled.
		if (this.phoneCodeTask != null) {
			this.phoneCodeTask.cancelTask();
		}

		if (this.bindPhoneTask != null) {
			this.bindPhoneTask.cancelTask();
		}
	}

	public void onClick(View v) {
		// Back discards the login entirely: it clears the current user, the saved user and the
		// token, shows the login dialog, removes the float views, resets isNoAutoLogin to false
		// and dismisses every dialog.
		if (v.getId() == this.backButton.getId()) {
			AccountManager.getInstance().dismissAccountViews();
			AccountManager.getInstance().resetAccountState();
			FilmGame.setIsRequestFloatPermission(false);
			// 清空自动登录记录
			SessionStore.setCurrentUser((UserInfo) null);
			// 清空用户的存储
			SessionStore.setSavedUser((UserInfo) null);
			// 清空存储的token
			TokenManager.getInstance().clearToken();
			// 展示登录界面
			DialogManager.getInstance().showLoginDialog(this.context, "", "", null);
			// 关闭显示主界面的悬浮窗logo
			FloatViewManager.getInstance().removeAllViews();
			// This is set back to false here, while a successful bind sets it to true.
			PreferenceUtil.getInstance(this.context).putBoolean("isNoAutoLogin", false);
			DialogManager.getInstance().dismissAll();
			// The game is told about the logout, and auto-login is attempted, only when
			// LoginManager2 holds a callback.
			if (LoginManager2.getInstance().getCallback() != null) {
				// 登出时回掉接口
				LoginManager2.getInstance().getCallback().onLogout();
				SessionStore.autoLogin(this.context);
			}
		}
		else if ((v.getId() == this.areaCodeText.getId()) || (v.getId() == this.areaCodeIcon.getId())) {
			// 区号选择界面展示
			showAreaPopup();
		}
		else if (v.getId() == this.clearPhoneButton.getId()) {
			this.phoneInput.setText("");
		}
		else if (v.getId() == this.getCodeButton.getId()) {
			requestPhoneCode();
		}
		else if (v.getId() == this.sendCodeButton.getId()) {
			bindPhone();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.rootView = ReflectResource.getInstance(this.context).getLayoutView("film_dialog_bind_phone");
		this.setContentView(this.rootView);
		// findViews must come first, because the callbacks, the listeners and loadAreaList all use
		// the views it assigns.
		findViews();

		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);

		initCallbacks();
		bindListeners();
		loadAreaList();
	}

	/**
	 * 加载区号列表
	 */
	private void loadAreaList() {
			this.areaListTask = new AreaCodeController2(this.context);
			// On code 1, msgData is cast to ArrayList<AreaListInfo>, each entry is logged, and a
			// new adapter is attached to the popup list. Any other code leaves areaAdapter null,
			// so showAreaPopup returns without showing anything.
			this.areaListTask.getAreaCodeList(new ActionCallBack() {
				@Override
				public void onActionResult(int actionCode, Object msgData) {
					if (actionCode == 1) {
						BindPhoneDialog.this.areaListInfos = ((ArrayList<AreaListInfo>) msgData);
						for (AreaListInfo areaListInfo : BindPhoneDialog.this.areaListInfos) {
							Logger.i(areaListInfo.getCname() + ":" + areaListInfo.getEname() + ":" + areaListInfo.getAreanum());
						}
						BindPhoneDialog.this.areaAdapter = new AreaCodeAdapter(
								BindPhoneDialog.this.context,
								BindPhoneDialog.this.areaListInfos);
						BindPhoneDialog.this.areaListView.setAdapter(BindPhoneDialog.this.areaAdapter);
						BindPhoneDialog.this.areaAdapter
								.setAreas(BindPhoneDialog.this.areaListInfos);
					}
				}
			});
	}

	/**
	 * 请求获取手机验证码
	 */
	private void requestPhoneCode() {
		// Checks run in order, phone then area code, so the user sees only the first error's
		// toast.
		String phone = this.phoneInput.getText().toString();
		String areaCode = this.areaCodeText.getText().toString();

		// 检测参数格式
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(
					ReflectResource.getInstance(this.context).getString("film_java_hint_phone_error"),
					this.context);
			return;
		}

		if (TextUtils.isEmpty(areaCode)) {
			ToastUtil.show(
							ReflectResource
									.getInstance(this.context).getString("film_java_hint_areacode_error"),
							this.context);
			return;
		}

		// 修改电话区号格式
		if (areaCode.startsWith("+")) {
			// replace removes every '+', not only the leading one; for example, "+86" becomes
			// "86", the form sent to the server.
			areaCode = areaCode.replace("+", "");
		}

		// 执行请求
		if (this.phoneCodeTask != null) {
			this.phoneCodeTask.cancelTask();
		}

		// The countdown starts before the request goes out. getCodeCallback stops it on any code
		// other than 1, so a failed send can be retried at once.
		this.getCodeButton.starRun();
		this.phoneCodeTask = new PhoneCodeController2(this.context);
		this.phoneCodeTask.requestPhoneCode(phone, areaCode, this.getCodeCallback);
	}

	/**
	 * 初始化回调方法
	 */
	private void initCallbacks() {
		this.getCodeCallback = new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object msgData) {
				if (actionCode != 1)
					BindPhoneDialog.this.getCodeButton.stopRun();
			}
		};

		this.bindCallback = new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object msgData) {
				// Only success is handled; a failed bind leaves the dialog open with the entered
				// values.
				if (actionCode == 1) {
					// 显示绑定手机号的成功提示，关闭对话框并显示悬浮窗
					ToastUtil.show(
							ReflectResource.getInstance(BindPhoneDialog.this.context).getString("film_layout_account_bind_phone_success_lable"),
							BindPhoneDialog.this.context);
					DialogManager.getInstance().dismissAll();
					FloatViewManager.getInstance().showLogo(
							BindPhoneDialog.this.context);
					
					// The login page is shown straight away, and again one second later, so the
					// success toast has time to be read.
					AccountManager.getInstance().showLoginPage(BindPhoneDialog.this.context);
					PreferenceUtil.getInstance(BindPhoneDialog.this.context).putBoolean("isNoAutoLogin", true);
					// 为了让提示显示一段时间，延时展示登陆界面
					Handler delayHandler = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							AccountManager.getInstance().showLoginPage(BindPhoneDialog.this.context, null);
						}
					};
					// The Timer thread cannot touch views, so it only posts a message to
					// delayHandler. It cancels itself after firing once, so each successful bind
					// uses one thread.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							delayHandler.sendEmptyMessage(1);
							timer.cancel();
						}
					}, 1000L);
				}
			}
		};
	}

	/**
	 * 查找所有的可控件
	 */
	private void findViews() {
		// Views are found by resource name through ReflectResource. popupView is inflated as its
		// own layout, so areaListView belongs to the popup and not to the dialog layout.
		this.backButton = (ImageView) ReflectResource
				.getInstance(this.context).getWidgetView(this.rootView, "film_iv_back");

		this.areaCodeText = (TextView) ReflectResource.getInstance(this.context)
						.getWidgetView(this.rootView, "film_user_quhao_as_phone");

		this.areaCodeIcon = (ImageView) ReflectResource.getInstance(this.context)
						.getWidgetView(this.rootView, "film_user_quhao_icon_as_phone");

		this.phoneLayout = (LinearLayout) ReflectResource.getInstance(this.context)
						.getWidgetView(this.rootView, "film_rl_login_as_phone");

		this.phoneInput = (EditText) ReflectResource
				.getInstance(this.context).getWidgetView(this.rootView, "film_loginaccount_as_phone");

		this.clearPhoneButton = (ImageView) ReflectResource.getInstance(this.context)
						.getWidgetView(this.rootView, "film_btn_delete_account_as_phone");

		this.codeInput = (EditText) ReflectResource.getInstance(this.context).getWidgetView(this.rootView, "film_et_phone_code");

		this.getCodeButton = (TimeTextView) ReflectResource.getInstance(this.context)
				.getWidgetView(this.rootView, "film_getPhoneCode");
		// The code button's background and label are set in code rather than taken from the
		// layout.
		this.getCodeButton
				.setBackgroundDrawable(ReflectResource.getInstance(this.context).getDrawable("film_background_login_button_nomal"));
		this.getCodeButton.setText(ReflectResource.getInstance(this.context).getString("film_layout_reg_email_getcode_lable"));

		this.sendCodeButton = (Button) ReflectResource.getInstance(this.context).getWidgetView(this.rootView, "film_sendPhoneCode");
		this.phoneInput.setHint(ReflectResource.getInstance(this.context).getString("film_layout_hint_input_phone"));
		this.codeInput.setHint(ReflectResource.getInstance(this.context).getString("film_layout_hint_input_phone_code"));
		this.popupView = ReflectResource.getInstance(this.context).getLayoutView("film_pop_options");
		this.areaListView = (ListView) ReflectResource.getInstance(this.context).getWidgetView(
						this.popupView, "film_acc_list");

	}

	/**
	 * 绑定必要的监听事件
	 */
	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.areaCodeText.setOnClickListener(this);
		this.areaCodeIcon.setOnClickListener(this);
		this.clearPhoneButton.setOnClickListener(this);
		this.getCodeButton.setOnClickListener(this);
		this.sendCodeButton.setOnClickListener(this);
		/**
		 * 国家区号列表里的区号点击事件
		 */
		this.areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The area code is shown with a '+' prefix; for example, areanum 86 shows as
				// "+86", which the request methods strip again.
				AreaListInfo bean = BindPhoneDialog.this.areaListInfos.get(position);
				BindPhoneDialog.this.areaCodeText.setText(("+" + bean.getAreanum()));
				BindPhoneDialog.this.dismissAreaPopup();
			}
		});
	}

	/**
	 * 显示国家区号列表
	 */
	private void showAreaPopup() {
		Logger.i("显示国家区号列表");
		// The popup is built only once. Its width is taken from the phone row at that first open
		// and its height is fixed at 123dp.
		if (this.areaPopup == null) {
			this.areaPopup = new PopupWindow(this.popupView, this.phoneLayout
							.getWidth(), DensityUtil.dpToPx(
							this.context, 123.0F), true);
			// It is outside-touchable and focusable with a transparent background set, so a tap
			// outside the popup closes it.
			this.areaPopup.setOutsideTouchable(true);

			this.areaPopup.setBackgroundDrawable(ReflectResource.getInstance(this.context).getDrawable("film_background_transparent"));
			this.areaPopup.setFocusable(true);
		}

		// The popup is not shown until the area list has loaded.
		if (this.areaAdapter == null) {
			return;
		}
		((AreaCodeAdapter) this.areaListView.getAdapter()).setAreas(this.areaListInfos);
		this.areaPopup.getContentView().setAnimation(ReflectResource.getInstance(this.context).getAnim(this.context, "film_anim_pop_show"));

		// The popup is anchored below phoneLayout, 8 px lower and not shifted sideways.
		this.areaPopup.showAsDropDown(this.phoneLayout, 0, 8);
		this.areaAdapter.setAreas(this.areaListInfos);
	}

	/**
	 * 绑定手机号
	 */
	private void bindPhone() {
		// Checks run in order (phone, then code, then area code), and each failure stops with a
		// toast before any request is made.
		String phone = this.phoneInput.getText().toString();
		String verifyCode = this.codeInput.getText().toString();
		String areaCode = this.areaCodeText.getText().toString();

		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(
					ReflectResource
							.getInstance(this.context).getString("film_java_hint_phone_error"),
					this.context);
			return;
		}
		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil.show(
					ReflectResource
							.getInstance(this.context).getString("film_java_hint_code_error"),
					this.context);
			return;
		}
		if (TextUtils.isEmpty(areaCode)) {
			ToastUtil.show(
					ReflectResource
							.getInstance(this.context).getString("film_java_hint_areacode_error"),
					this.context);
			return;
		}

		// 去掉区号前的+
		if (areaCode.startsWith("+")) {
			areaCode = areaCode.replace("+", "");
		}

		// 绑定手机号
		if (this.bindPhoneTask != null) {
			this.bindPhoneTask.cancelTask();
		}
		this.bindPhoneTask = new BindPhoneController(this.context);
		// The first two arguments are passed as null, and only the phone, area code and
		// verification code are sent.
		this.bindPhoneTask.bindPhone(null, null, phone, areaCode, verifyCode,
				this.bindCallback);
	}

	/**
	 * 隐藏国家区号列表
	 */
	private void dismissAreaPopup() {
		// The hide animation plays first and the popup is dismissed when it ends; if the popup was
		// never created, this does nothing.
		if (this.areaPopup != null) {
			Animation anim = ReflectResource.getInstance(this.context).getAnim(this.context, "film_anim_pop_hide");
			anim.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation arg0) {
				}

				public void onAnimationEnd(Animation arg0) {
					BindPhoneDialog.this.areaPopup.dismiss();
				}
			});
			this.areaPopup.getContentView().startAnimation(anim);
		}
	}

}
