/*
 * Runs a RequestCallBack's doInBackground off the main thread and turns the result into a code
 * that onPostExecute maps to callback.onResponse. A ResultWrapper state of 10 triggers one token
 * refresh, which saves the new tokens to the database and session and then repeats the request
 * once. For the login URL, the refresh result is returned as is instead. Code 4 never reaches the
 * callback: it shows a toast and logs the account out. Cancelling sets stopFlag, which is checked
 * before the request and again before the result is delivered.
 */
package com.velvinia.wire.base;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.database.UserInfoDao;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * 执行网络请求的异步任务，state 为 10 时刷新令牌后重新请求
 * 结果码：1 成功，2 请求失败，3 无网络或已停止，4 令牌失效
 */
public class RequestTask extends AsyncTask<Void, Void, Integer> {
	private RequestCallBack callback;
	private Context context;
	private Object result;
	// 是否停止网络请求
	private boolean stopFlag = false;

	public RequestTask(Context context, RequestCallBack callback) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			// A stopped task and a missing network both give 3 before the callback runs; after
			// that, a null callback counts as success.
			if (stopFlag) {
				return 3;
			}
			if (!ValidatorUtils.isNetworkAvailable(context)) {
				return 3;
			}
			if (callback == null) {
				return 1;
			}
			result = callback.doInBackground();
			if (null == result) {
				return 2;
			}
			if (result instanceof ResultWrapper) {
				ResultWrapper resultWrapper = (ResultWrapper) result;
				if (resultWrapper.getError_code() != null) {
					return 2;
				}
			}

			// Non-wrapper results and wrappers with a null or 0 state succeed. State 4 gives 4,
			// state 10 falls through to the refresh, and any other state gives 2.
			if (!(result instanceof ResultWrapper) || null == ((ResultWrapper) result).getState()
					|| ((ResultWrapper) result).getState().equals("0")) {
				return 1;
			}
			if (!((ResultWrapper) result).getState().equals("10")) {
				if (((ResultWrapper) result).getState().equals("4")) {
					return 4;
				}
				return 2;
			}
		} catch (RequestException e) {
			return 2;
		}
		// state 为 10：刷新令牌
		try {
			Type type = new TypeToken<ResultWrapper<UserInfo>>() {
			}.getType();
			ResultWrapper resultData = HttpApi.refreshToken(type);
			// A failed refresh, or any exception in this block, gives 4.
			if ("0".equals(resultData.getState()) && resultData.getError_code() == null
					&& resultData.getData() != null) {
				UserInfoDao dao = new UserInfoDao(context);
				UserInfo usInfo = SessionStore.getCurrentUser();
				usInfo.setAccessToken(((UserInfo) resultData.getData()).getAccessToken());
				usInfo.setRefreshToken(((UserInfo) resultData.getData()).getRefreshToken());
				usInfo.setLastLoginTime("" + System.currentTimeMillis());
				try {
					dao.updateUser(usInfo);
				} finally {
					dao.close();
				}
				UserInfo newUser = new UserInfo(usInfo, false);
				SessionStore.setCurrentUser(newUser);
				// For the login request itself, the refresh response becomes the result instead of
				// a repeated call.
				boolean isloginReq = (HXContants.getUCApi() + "Api/login").equals(((ResultWrapper) result).getLocalHostURL());
				if (isloginReq) {
					result = resultData;
					return 1;
				}
				// The repeat is judged more strictly: any state other than null or 0 gives 2,
				// including 10, so the refresh never loops.
				result = callback.doInBackground();
				if (null == result) {
					return 2;
				}
				if (result instanceof ResultWrapper && ((ResultWrapper) result).getError_code() != null) {
					return 2;
				}
				if (result instanceof ResultWrapper) {
					if (null != ((ResultWrapper) result).getState()
							&& !((ResultWrapper) result).getState().equals("0")) {
						return 2;
					}
				}
				return 1;
			}
			return 4;
		} catch (Exception e) {
			return 4;
		}
	}

	@Override
	protected void onPostExecute(Integer res) {
		super.onPostExecute(res);
		try {
			String errcMsg = "";
			int errCode = 1;
			if (res == 1) {
				errCode = 1;
			} else if (res == 2) {
				errcMsg = ReflectResource.getInstance(context).getString("film_java_tip_load_fail");
				if (result != null && result instanceof ResultWrapper) {
					errcMsg = ((ResultWrapper) result).getErrcMsg();
				}
				errCode = 2;
			} else if (res == 3) {
				errcMsg = ReflectResource.getInstance(context).getString("film_java_tip_connect_fail");
				errCode = 3;
			} else if (res == 4) {
				if (FilmGame.getContext() == null) {
					Toast.makeText(FilmGame.getApplicationContext(),
							ReflectResource.getInstance(context).getString("film_java_tip_token_fail"),
							Toast.LENGTH_SHORT).show();
				} else {
					ToastUtil.showToast(ReflectResource.getInstance(context).getString("film_java_tip_token_fail"),
							FilmGame.getContext());
				}
				PreferenceUtil.getInstance(context).putBoolean("isNoAutoLogin", false);
				// Requests sent together (the role and its JUHE copy) fail together: log out, and tell the game, once.
				if (FilmGame.isLogin()) {
					FilmGame.logoutAccount();
				}
				return;
			} else {
				errCode = 0;
			}
			// A stopped task delivers nothing; codes outside 1 to 4 reach the callback as 0.
			if (!stopFlag && callback != null && res != 4) {
				callback.onResponse(errCode, errcMsg, result);
			}
		} catch (Exception e) {
			// An exception while building the response is reported to the callback as a load
			// failure with a null result.
			if (!stopFlag && callback != null
					&& res != 4) {
				callback.onResponse(2,
						ReflectResource.getInstance(context).getString("film_java_tip_load_fail"), null);
			}
		} catch (Throwable e) {
			if (!stopFlag && callback != null
					&& res != 4) {
				callback.onResponse(2,
						ReflectResource.getInstance(context).getString("film_java_tip_load_fail"), null);
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	protected void onCancelled() {
		stopFlag = true;
		super.onCancelled();
	}

	public void cancelRequest() {
		stopFlag = true;
		this.cancel(true);
	}

	public boolean isStopped() {
		return stopFlag;
	}

	public void setStopped(boolean stopFlag) {
		this.stopFlag = stopFlag;
	}

	@Override
	protected void onCancelled(Integer result) {
		stopFlag = true;
		super.onCancelled(result);
	}
}
