/*
 * Registers an account and then logs the new user in, in two chained steps. register saves every
 * input in fields and starts a RequestTask that posts them to HttpApi. On status 1 it keeps the
 * returned UserInfo and starts DeepLoginControl with that user's name and token, handing the
 * result to loginCallback. loginCallback saves the user to UserInfoDao and the session stores,
 * then one second later closes dialogs, opens phone binding or refreshes the account, records a
 * register event and notifies the LoginManager2 listener. A failure in either step ends in a
 * toast, code 2 and onLoginFail.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.DeepLoginResponse;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.constant.SwitchConstants;
import com.velvinia.wire.control.deep.DeepLoginControl;
import com.velvinia.wire.database.PreferenceStore;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.database.UserInfoDao;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.monitor.MonitorManage;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class RegisterLoader extends BaseControl {

	private RequestTask requestTask;
	private ActionCallBack callback;
	private DeepLoginControl deepLoginControl;
	/**
	 * The inputs are kept in fields because both the background request and loginCallback read
	 * them after register returns. A later register call therefore overwrites them for any request
	 * still running.
	 */
	private String account;
	private String password;
	private String verifyCode;
	private String countryCode;
	private String inviteCode;
	private boolean usePassword;
	/**
	 * Cleared at the start of each register and set only on status 1. A deep-login result that
	 * arrives after a new register call has reset this field is therefore handled as a failure.
	 */
	private UserInfo userInfo ;
	/**
	 * Read from preferences with a default of 1, so phone binding counts as required unless a
	 * stored value says otherwise.
	 */
	private int mustBindPhone;

	public RegisterLoader(Context context) {
		super(context);
	}
	
	public void cancelTask(){
		if(requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED){
			requestTask.cancelRequest();
		}
	}

	public void register(String account, String pswd, String verifyCode, String countryCode, String inviteCode, boolean usePassword, ActionCallBack callback){
		this.callback = callback;
		this.account = account;
		this.password = pswd;
		this.countryCode = countryCode;
		this.inviteCode = inviteCode;
		this.verifyCode = verifyCode;
		this.usePassword = usePassword;
		userInfo = null;
		cancelTask();
		requestTask = new RequestTask(mContext, new RequestCallBack() {
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public Object doInBackground() throws RequestException {
				try {
					return HttpApi.register(new TypeToken<ResultWrapper<UserInfo>>() {
					}.getType(), RegisterLoader.this.account, RegisterLoader.this.password, RegisterLoader.this.verifyCode, RegisterLoader.this.countryCode, RegisterLoader.this.inviteCode, RegisterLoader.this.usePassword);
				} catch (Exception e) {
					throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_reg_fail"));
				}
			}
			
			@Override
			public void onResponse(int statusCode, String responseInfo, Object response) {
				if(statusCode == 1){
					ResultWrapper<UserInfo> mResponse = (ResultWrapper<UserInfo>) response;
					RegisterLoader.this.userInfo = mResponse.getData();
					deepLoginControl = new DeepLoginControl(mContext);
					// The login result arrives in loginCallback rather than here.
					deepLoginControl.deepLogin(RegisterLoader.this.userInfo.getUserName(), RegisterLoader.this.userInfo.getToken(), LanguageUtil.getLanguage(mContext), loginCallback);
				}else{
					// The loading dialog is dismissed here only on failure; on success it stays up
					// until loginCallback runs.
					DialogManager.getInstance().dismissLoading();
					if(TextUtils.isEmpty(responseInfo)){
						ToastUtil.showToast(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_reg_fail"), Toast.LENGTH_SHORT);
					}else {
						ToastUtil.showToast(mContext, responseInfo, Toast.LENGTH_SHORT);
					}
					if(RegisterLoader.this.callback != null){
						RegisterLoader.this.callback.onActionResult(2, null);
					}
					/**
					 * 登录
					 */
					if(LoginManager2.getInstance().getListener()!=null) {
						LoginManager2.getInstance().getListener().onLoginFail();
					}
				}
			}
		});
		
		if(LanguageUtil.useThreadPool()){
			// Unlike the other loaders, the pooled path creates a new cached thread pool for each
			// call instead of using the shared AsyncTask pool.
			requestTask.executeOnExecutor(Executors.newCachedThreadPool());
		}else{
			requestTask.execute();
		}
	}
	
	/**
	 * Second step of registration; it depends on the userInfo, usePassword, account, password and
	 * countryCode fields set by register.
	 */
	private ActionCallBack loginCallback = new ActionCallBack() {
		
		@Override
		public void onActionResult(int statusCode, Object response) {
			DialogManager.getInstance().dismissLoading();
			if(statusCode == 1 && userInfo != null){
				DeepLoginResponse deepLoginResponse = (DeepLoginResponse) response;
				UserInfoDao mUserInfoDao = new UserInfoDao(mContext);
				UserInfo mUserInfo = new UserInfo(userInfo, false);
				// Login type 1 stores the account, password and country code for password sign-in;
				// type 2 stores only the account.
				if(usePassword){
					mUserInfo.setLoginType(1);
					mUserInfo.setAccount(account);
					mUserInfo.setPassword(password);
					mUserInfo.setCountryCode(countryCode);
				}else{
					mUserInfo.setLoginType(2);
					mUserInfo.setAccount(account);
				}

				// Stored as a millisecond timestamp converted to a string.
				mUserInfo.setLastLoginTime(System.currentTimeMillis()+"");
				mUserInfoDao.save(mUserInfo);
				mUserInfoDao.close();
				WebSettingsUtil.syncCookie(mContext, null);
				
				// 保存最近一次登录的用户账号
				PreferenceStore.getInstance(mContext).putString(PreferenceStore.LAST_LOGIN_NAME_KEY, mUserInfo.getAccount());

				if(callback != null){
					// The caller gets the registered UserInfo, not the deep-login response. This
					// happens before SessionStore is updated below, so code in the callback cannot
					// rely on the session user yet.
					callback.onActionResult(1, userInfo);
				}
				
				SessionStore.setCurrentUser(new UserInfo(mUserInfo, false));
				SessionStore.setSavedUser(new UserInfo(deepLoginResponse.getUsername(), deepLoginResponse.getToken()));
				mustBindPhone = PreferenceUtil.getStore(mContext).getInt("is_must_version_phone_num", 1);
				// When binding is required, the logo and account refresh happen now only if the
				// user already has a non-blank bound phone. Otherwise they are skipped here, and
				// the delayed step opens the bind-phone dialog instead.
				if (mustBindPhone == 1) {
					if (mUserInfo.getBindingPhone()!= null&&mUserInfo.getBindingPhone()
							.trim().length() > 0) {
						FloatViewManager.getInstance().showLogo(mContext);
						AccountManager.getInstance().refreshAccount(mContext);
						PreferenceUtil.getStore(mContext).putBoolean("isNoAutoLogin", true);
					}
				} else {
					FloatViewManager.getInstance().showLogo(mContext);
					AccountManager.getInstance().refreshAccount(mContext);
					PreferenceUtil.getStore(mContext).putBoolean("isNoAutoLogin", true);
				}
				// Created without a Looper argument, so it posts to the looper of the thread
				// running loginCallback. The Timer thread uses it to bring the delayed work back
				// onto that thread.
				final Handler handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (mustBindPhone == 1) {
							if (mUserInfo.getBindingPhone()!= null&&mUserInfo.getBindingPhone()
									.trim().length() > 0) {
								DialogManager.getInstance().dismissAll();
								AccountManager.getInstance().refreshAccount(mContext,null);
							} else {
								DialogManager.getInstance().dismissAll();
								DialogManager.getInstance().showBindPhoneDialog(mContext);
							}
						} else {
							DialogManager.getInstance().dismissAll();
							AccountManager.getInstance().refreshAccount(mContext,null );
						}

						// The register event is tagged with the channel constant when JUHE_SWITCH
						// is on, and with the platform constant otherwise.
						if(SwitchConstants.JUHE_SWITCH){
							MonitorManage.getInstance().onEventRegister(HXContants.DEEP_CHANNEL,true);
						}else{
							MonitorManage.getInstance().onEventRegister(HXContants.DEEP_PLATID,true);
						}
						/**
						 * 登录
						 */
						if(LoginManager2.getInstance().getListener()!=null) {
							// The listener receives a new UserInfo built from the deep-login name
							// and token, not the saved registration record.
							UserInfo info=new UserInfo(deepLoginResponse.getUsername(),deepLoginResponse.getToken());
							LoginManager2.getInstance().getListener().onLoginSuccess(info);
						}
					}
				};
				Timer timer = new Timer();
				// Fires once after 1000 ms; cancelling the Timer inside run lets its thread end
				// after that single message.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(1);
						timer.cancel();
					}
				}, 1000);
			}else{
				// On failure the deep-login response is cast to String and shown as the toast. The
				// localized register-failure text is used when that string is empty.
				String responseInfo = (String) response;
				if(TextUtils.isEmpty(responseInfo)){
					ToastUtil.showToast(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_reg_fail"), Toast.LENGTH_SHORT);
				}else {
					ToastUtil.showToast(mContext, responseInfo, Toast.LENGTH_SHORT);
				}
				if(callback != null){
					callback.onActionResult(2, null);
				}
				/**
				 * 登录
				 */
				if(LoginManager2.getInstance().getListener()!=null) {
					LoginManager2.getInstance().getListener().onLoginFail();
				}
			}
		}
	};
}
