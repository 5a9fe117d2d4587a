/*
 * Lets a user reset a password by phone: they pick a country code from a drop-down list, request
 * an SMS code, then submit phone, code, country code and new password. onCreate binds the views
 * before it adds listeners and loads the list, and it builds the callbacks that requestPhoneCode
 * and submitReset pass on. Each request cancels the previous controller of its kind before a new
 * one starts, and dismiss cancels both. A successful reset, like the back button, closes every
 * dialog through DialogManager and starts SessionStore.autoLogin.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.os.Bundle;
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
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.AreaCodeController2;
import com.velvinia.wire.control.LoginController;
import com.velvinia.wire.control.PhoneCodeController2;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.velvinia.wire.widget.TimeTextView;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class FindPwdByPhoneDialog extends BaseDialog3 implements View.OnClickListener {

	private View rootView;
	private ImageView backImg;
	private TextView areaCodeText;
	private LinearLayout accountLayout;
	private EditText phoneEdit, phoneCodeEdit, passwordEdit;
	private ImageView areaCodeIcon;
	private ImageView clearAccountImg;
	private TimeTextView getCodeBtn;
	private Button sendCodeBtn;
	private ActionCallBack sendCodeCallback, resetCallback;
	private PhoneCodeController2 sendCodeControl;
	private View areaPopupView;
	private PopupWindow areaPopup;
	private ListView areaListView;
	/**
	 * Filled by loadAreaList when the area codes arrive and null before that; both the adapter and
	 * item clicks read from it.
	 */
	private ArrayList<AreaListInfo> areaList;
	private AreaCodeController2 areaListControl;
	private AreaCodeAdapter areaAdapter;
	/**
	 * Runs the reset request built in submitReset and is kept so that a repeat submit or dismiss
	 * can cancel it.
	 */
	private LoginController loginController;

	public FindPwdByPhoneDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_find_pwd_by_phone");
		setContentView(rootView);

		bindViews();
		initCallbacks();
		setListeners();
		
		// Area codes are fetched asynchronously, so the popup list has no adapter until the
		// callback fires.
		loadAreaList();
	}

	private void loadAreaList() {
		areaListControl = new AreaCodeController2(context);
		areaListControl.getAreaCodeList(new ActionCallBack() {

			@Override
			public void onActionResult(int action, Object result) {
				// An action of 1 counts as success, with result being the area list; any other
				// action leaves areaList null.
				if (action == 1) {
					areaList = (ArrayList<AreaListInfo>) result;
					for (AreaListInfo areaListInfo : areaList) {
						Logger.i(areaListInfo.getCname() + ":" + areaListInfo.getEname() + ":" + areaListInfo.getAreanum());
					}
					// The adapter goes on the ListView inside the popup content, which bindViews
					// inflated before any popup window exists.
					areaAdapter = new AreaCodeAdapter(context, areaList);
					areaListView.setAdapter(areaAdapter);
					areaAdapter.setAreas(areaList);
				}
			}
		});
	}

	private void requestPhoneCode() {

		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_hint_phone_error"), context);
			return;
		}

		String areaCode = areaCodeText.getText().toString();
		if (TextUtils.isEmpty(areaCode)) {
			ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_hint_areacode_error"), context);
			return;
		}

		// After a pick the label reads like "+86", so "86" is sent; replace removes every plus
		// sign, not only the leading one.
		if (areaCode.startsWith("+")) {
			areaCode = areaCode.replace("+", "");
		}

		// Cancels any earlier code request that is still running before a new controller is made.
		if (sendCodeControl != null) {
			sendCodeControl.cancelTask();
		}
		// The countdown starts before the request is sent; sendCodeCallback stops it on any result
		// other than 1.
		getCodeBtn.starRun();
		sendCodeControl = new PhoneCodeController2(context);
		sendCodeControl.requestPhoneCode(phone, areaCode, sendCodeCallback);
	}

	private void initCallbacks() {
		sendCodeCallback = new ActionCallBack() {

			@Override
			public void onActionResult(int action, Object result) {
				if (action != 1) {
					getCodeBtn.stopRun();
				}
			}
		};

		resetCallback = new ActionCallBack() {

			@Override
			public void onActionResult(int action, Object result) {
				// Only success acts here; on failure the dialog stays open and the input is kept.
				if (action == 1) {
					ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_dialog_reset_success"), context);
					DialogManager.getInstance().dismissAll();
					SessionStore.autoLogin(context);
				}
			}
		};
	}

	private void bindViews() {
		backImg = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_iv_back");
		areaCodeText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_user_quhao_as_phone");
		areaCodeIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_user_quhao_icon_as_phone");
		accountLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "film_rl_login_as_phone");
		phoneEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "film_loginaccount_as_phone");
		clearAccountImg = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_btn_delete_account_as_phone");
		phoneCodeEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "film_et_phone_code");
		getCodeBtn = (TimeTextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_getPhoneCode");
		getCodeBtn.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_login_button_nomal"));
		getCodeBtn.setText(ReflectResource.getInstance(context).getString("film_layout_reg_email_getcode_lable"));

		passwordEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "film_loginpassword");
		sendCodeBtn = (Button) ReflectResource.getInstance(context).getWidgetView(rootView, "film_sendPhoneCode");

		phoneEdit.setHint(ReflectResource.getInstance(context).getString("film_layout_hint_input_phone"));
		phoneCodeEdit.setHint(ReflectResource.getInstance(context).getString("film_layout_hint_input_phone_code"));
		passwordEdit.setHint(ReflectResource.getInstance(context).getString("film_java_check_passwd"));
		
		// The popup content and its ListView are inflated now, so loadAreaList can attach an
		// adapter before the PopupWindow is built.
		areaPopupView = ReflectResource.getInstance(context).getLayoutView("film_pop_options");
		areaListView = (ListView) ReflectResource.getInstance(context).getWidgetView(areaPopupView, "film_acc_list");
	}

	private void setListeners() {
		backImg.setOnClickListener(this);
		areaCodeText.setOnClickListener(this);
		areaCodeIcon.setOnClickListener(this);
		clearAccountImg.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		sendCodeBtn.setOnClickListener(this);
		
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes areaList, the same list given to the adapter, and the pick
				// is stored with a leading plus, e.g. area number 44 gives "+44".
				AreaListInfo area = areaList.get(position);
				areaCodeText.setText("+" + area.getAreanum());
				dismissAreaPopup();
			}
		});
	}

	@Override
	public void onClick(View v) {

		// One listener serves all six clickable views, so each view is matched by its id.
		int resId = v.getId();
		if (resId == backImg.getId()) {
			// Back leaves the reset flow: all dialogs close and an automatic login is tried.
			DialogManager.getInstance().dismissAll();
			SessionStore.autoLogin(context);
		} else if (resId == areaCodeText.getId() || resId == areaCodeIcon.getId()) {
			showAreaPopup();
		} else if (resId == clearAccountImg.getId()) {
			phoneEdit.setText("");
		} else if (resId == getCodeBtn.getId()) {
			requestPhoneCode();
		} else if (resId == sendCodeBtn.getId()) {
			submitReset();
		}
	}
	
	private void showAreaPopup() {
		
		Logger.i("显示国家区号列表");
		// The PopupWindow is built once, on the first open, when accountLayout is already laid
		// out, so it takes that row's width; later opens reuse that width.
		if (areaPopup == null) {
			areaPopup = new PopupWindow(areaPopupView, accountLayout.getWidth(), DensityUtil.dpToPx(context, 123), true);
			// A background drawable together with outside touchability lets a tap outside close
			// the popup; focusable lets the popup receive key and touch events.
			areaPopup.setOutsideTouchable(true);
			areaPopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_transparent"));
			areaPopup.setFocusable(true);
		}

		AreaCodeAdapter adapter = (AreaCodeAdapter) areaListView.getAdapter();
		if (adapter != null) {
			adapter.setAreas(areaList);
		}
		areaPopup.getContentView().setAnimation(ReflectResource.getInstance(context).getAnim(context, "film_anim_pop_show"));
		// Drops down under accountLayout, shifted 8 px down.
		areaPopup.showAsDropDown(accountLayout, 0, 8);
		if (areaAdapter != null) {
			areaAdapter.setAreas(areaList);
		}
	}

	/**
	 * Checks run in the order phone, code, area code, password; the first that fails shows its
	 * toast and nothing is sent.
	 */
	private void submitReset() {
		
		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_hint_phone_error"), context);
			return;
		}

		String code = phoneCodeEdit.getText().toString();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_hint_code_error"), context);
			return;
		}
		
		String areaCode = areaCodeText.getText().toString();
		if (TextUtils.isEmpty(areaCode)) {
			ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_hint_areacode_error"), context);
			return;
		}
		
		if (areaCode.startsWith("+")) {
			areaCode = areaCode.replace("+", "");
		}
		
		String password = passwordEdit.getText().toString();
		// checkPassword gives an error message, or an empty result when the password passes.
		String errorTip = ValidatorUtils.checkPassword(password, context);
		if (!TextUtils.isEmpty(errorTip)) {
			ToastUtil.show(errorTip, context);
			return;
		}
		
		if (loginController != null) {
			loginController.cancelTask();
		}
		
		loginController = new LoginController(context);
		loginController.login(phone, code, areaCode, password, resetCallback);
	}

	@Override
	public void dismiss() {
		// Both controllers are cancelled on every dismiss, including the dismissAll that follows a
		// successful reset.
		super.dismiss();

		if (sendCodeControl != null) {
			sendCodeControl.cancelTask();
		}

		if (loginController != null) {
			loginController.cancelTask();
		}
	}
	
	private void dismissAreaPopup() {
		if (areaPopup != null) {
			// The hide animation plays on the content view first, and the popup is dismissed only
			// in onAnimationEnd, so the animation finishes before the window goes.
			Animation anim = ReflectResource.getInstance(context).getAnim(context, "film_anim_pop_hide");
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					areaPopup.dismiss();
				}
			});
			areaPopup.getContentView().startAnimation(anim);
		}
	}

}
