/*
 * Loads the current user's profile, pushes parts of it into app-wide managers and then notifies an
 * ActionCallBack. loadUserInfo stores the callback, cancels any unfinished earlier task and starts
 * a RequestTask. On success, the task's response step updates PointCallbackManager and
 * OfflineRewardManager from the UserInfo, then reports code 1 with it. On failure, it toasts a
 * message and reports code 2 with null.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.manager.OfflineRewardManager;
import com.velvinia.wire.manager.PointCallbackManager;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class UserInfoController2 extends BaseControl {

	/**
	 * Read when the response arrives, so a later loadUserInfo call redirects any pending result to
	 * its own callback.
	 */
	private ActionCallBack callback;
	private RequestTask task;

	public UserInfoController2(Context context) {
		super(context);
	}

	public void loadUserInfo(ActionCallBack actionCallBack) {
		callback = actionCallBack;
		cancelTask();

		task = new RequestTask(this.mContext, new RequestCallBack() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onResponse(int statusCode, String errorMessage, Object result) {
				if (statusCode == 1) {
					ResultWrapper resultWrapper = (ResultWrapper) result;
					// The managers are updated only when data is present; code 1 is still reported
					// below, carrying null, when it is not.
					if (resultWrapper.getData() != null) {
						// A missing flag string counts as unset; only the exact value "1" counts as
						// set.
						PointCallbackManager.getInstance().
								applyAllStates("1".equals(((UserInfo) resultWrapper.getData()).getHasGift()),
										"1".equals(((UserInfo) resultWrapper.getData()).getHasActivity()),
										"1".equals(((UserInfo) resultWrapper.getData()).getHasMessage()));

						// Runs before the callback, so a listener that reads OfflineRewardManager
						// inside onActionResult already sees this response's reward URL.
						OfflineRewardManager.getInstance().setReward(((UserInfo) resultWrapper.getData()).getOfflineRewardUrl());
					}

					if (callback != null) {
						callback.onActionResult(1, resultWrapper.getData());
					}
				} else {
					// A null or empty server message is replaced by the localized load-failure
					// text; otherwise the server's text is toasted.
					if (TextUtils.isEmpty(errorMessage)) {
						ToastUtil
								.show(mContext, ReflectResource.getInstance(mContext)
										.getString("film_java_tip_load_fail"),
										Toast.LENGTH_SHORT);
					} else {
						ToastUtil.show(mContext, errorMessage,
								Toast.LENGTH_SHORT);
					}

					if (callback != null) {
						callback.onActionResult(2, null);
					}
				}
			}

			@Override
			public Object doInBackground() throws RequestException {
				try {
					Type type = new TypeToken<ResultWrapper<UserInfo>>() {
					}.getType();
					return HttpApi.getUserInfo(type);

				} catch (Exception e) {
					// The cause is dropped; the message is the same localized text that the
					// failure toast falls back to.
					throw new RequestException(ReflectResource.getInstance(mContext)
							.getString("film_java_tip_load_fail"));
				}
			}
		});

		if (LanguageUtil.isParallelEnabled()) {
			// In parallel mode each call creates a new cached thread pool for this one task;
			// otherwise execute() takes AsyncTask's default path.
			task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
		} else {
			task.execute();
		}
	}

	public void cancelTask() {
		// Does nothing when no task has been started or when the last one has already finished.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancelRequest();
		}
	}
}
