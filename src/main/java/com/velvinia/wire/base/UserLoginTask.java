/*
 * Runs a caller-supplied request off the main thread and reports its outcome through
 * RequestCallBacks as one of four integer codes. doInBackground checks cancellation and
 * connectivity, then runs the request. On state "10" it refreshes the token, saves the new tokens
 * and, unless the request was the login call, repeats the request once. onPostExecute maps the
 * code to onSuccess or onError, or on token failure shows a message and logs out. The cancelled
 * flag suppresses the request before it starts and the callbacks afterwards.
 */
package com.velvinia.wire.base;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.MyResultWrapper;
import com.velvinia.wire.callback.function.RequestCallBacks;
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

public class UserLoginTask extends AsyncTask<Void, Void, Integer> {

    private Context context;

    /**
     * Checked before the request runs and again before any callback fires. It is set by
     * cancelTask, setCancelled and both onCancelled overrides.
     */
    private boolean cancelled = false;

    /**
     * Written in doInBackground and read in onPostExecute. The callbacks receive whichever reply
     * was kept last: the first reply, the refresh reply for a login call, or the replayed reply.
     */
    private MyResultWrapper result;

    private RequestCallBacks callbacks;

    public UserLoginTask(Context context, RequestCallBacks callBacks) {
        this.callbacks = callBacks;
        this.context = context;
    }

    // Result codes: 1 success, 2 request failed, 3 cancelled or no network, 4 token failure
    @Override
    protected Integer doInBackground(Void... params) {
        try {
            if (cancelled) {
                return 3;
            }

            if (!ValidatorUtils.isNetworkAvailable(context)) {
                return 3;
            }

            // With no callbacks there is nothing to run, so the task reports success.
            // onPostExecute then finds callbacks null and notifies no one.
            if (callbacks == null) {
                return 1;
            }

            result = callbacks.doInBackground();

            if (result == null) {
                return 2;
            }

            if (!(result instanceof MyResultWrapper)) {
                return 2;
            }

            // An error code takes precedence over the state, so a reply carrying both an error
            // code and state "0" still counts as a failure.
            if (result.getError_code() != null) {
                return 2;
            }

            if (result.getState() == null) {
                return 2;
            }

            if (result.getState().equals("0")) {

                return 1;
            }

            if (result.getState().equals("4")) {
                return 4;
            }

            if (result.getState().equals("10")) {
                //登录验证
                try {

                    // The anonymous TypeToken subclass keeps the generic type
                    // MyResultWrapper<UserInfo>, which erasure would otherwise drop. This lets the
                    // refresh reply be parsed with a typed UserInfo payload.
                    Type type = new TypeToken<MyResultWrapper<UserInfo>>() {
                    }.getType();
                    MyResultWrapper<UserInfo> userinfo = HttpApi.refreshToken(type);

                    // The refresh counts only when all three conditions hold. Anything else,
                    // including state "0" with no data, falls through to return 4.
                    if ("0".equals(userinfo.getState())
                            && userinfo.getError_code() == null
                            && userinfo.getData() != null) {

                        // 保存用户信息
                        UserInfoDao userInfoDao = new UserInfoDao(context);
                        // Any Exception thrown from here on, in the update, the save or the
                        // replay, is caught below and reported as code 4.
                        UserInfo userInfo = SessionStore.getCurrentUser();
                        userInfo.setAccessToken(userinfo.getData().getAccessToken());
                        userInfo.setRefreshToken(userinfo.getData().getRefreshToken());
                        // The last login time is stored as the decimal string of epoch
                        // milliseconds; a reading of 5000 becomes "5000".
                        userInfo.setLastLoginTime(System.currentTimeMillis() + "");
                        try {
                            userInfoDao.saveUserInfo(userInfo);
                        } finally {
                            // Closing in finally releases the DAO even when the save throws. That
                            // exception still reaches the catch and yields 4.
                            userInfoDao.close();
                        }
                        //保存登录状态在全局
                        SessionStore.setCurrentUser(new UserInfo(userInfo, false));

                        // A reply from the login endpoint is not repeated. The refresh reply
                        // itself becomes the result, so onSuccess receives the refreshed UserInfo.
                        if ((HXContants.getUCApi() + "Api/login").equals(result.getLocalHostURL())) {
                            result = userinfo;
                            return 1;
                        }

                        // Any other request is sent once more with the new tokens. The replay is
                        // not checked for state "10" again, so a second expiry cannot start
                        // another refresh.
                        result = callbacks.doInBackground();

                        if (result instanceof MyResultWrapper) {
                            if (result.getError_code() != null) {
                                return 2;
                            }

                        }

                        // A replay with a null state, or a null replay, passes both checks and is
                        // reported as success.
                        if (result instanceof MyResultWrapper) {
                            if (result.getState() != null) {
                                if (!result.getState().equals("0")) {
                                    return 2;
                                }
                            }
                        }

                        return 1;
                    }
                    return 4;

                } catch (Exception e) {
                    return 4;
                }
            }

            // Any state other than "0", "4" and "10".
            return 2;

        } catch (RequestException e) {
            // Only a RequestException thrown outside the refresh block becomes code 2. Inside that
            // block, exceptions are already turned into 4.
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer errorResult) {
        super.onPostExecute(errorResult);

        try {
            // Only code 1 sets this flag. Codes 2 and 3 leave it 0 and reach onError, while code 4
            // returns before any callback.
            int success = 0;

            if (errorResult == 1) {
                success = 1;
            } else if (errorResult == 2) {

                // 加载失败
                ReflectResource.getInstance(context).getString(
                        "film_java_tip_load_fail");

                if (result != null && result instanceof MyResultWrapper) {
                    result.getErrcMsg();
                }
            } else if (errorResult == 3) {
                // 网络连接异常
                ReflectResource.getInstance(context).getString(
                        "film_java_tip_connect_fail");
            } else if (errorResult == 4) {
                //token获取失败
                if (FilmGame.getContext() == null) {
                    // With FilmGame.getContext() null, the toast falls back to FilmGame's
                    // application context.
                    Toast.makeText(FilmGame.getApplicationContext(), ReflectResource.getInstance(context).getString(
                            "film_java_tip_token_fail"), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showToast(ReflectResource.getInstance(context).getString(
                            "film_java_tip_token_fail"), FilmGame.getContext());
                }


                // The preference is cleared and the account logged out after the message. The
                // return then skips the callbacks, so a token failure reaches neither onSuccess
                // nor onError.
                PreferenceUtil.getInstance(context).putBoolean("isNoAutoLogin", false);

                FilmGame.logoutAccount();


                return;
            }

            if (!cancelled) {
                if (callbacks != null) {
                    if (errorResult != 4) {
                        if (success == 1) {
                            // If getData or onSuccess throws, the same result is passed to onError
                            // instead, so a failing success handler still produces an error
                            // notification.
                            try {
                                Log.d("tag--", "onSuccess-----" + result.getData());
                                callbacks.onSuccess("", result.getData());
                            } catch (Exception e) {
                                Log.d("tag--", "Exception");
                                callbacks.onError("", result);
                            }
                        } else {
                            Log.d("tag--", "Exception1");
                            callbacks.onError("", result);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reached when something above throws outside the inner try, such as a resource lookup
            // or onError itself. In the latter case onError is called a second time.
            if (!cancelled) {
                if (callbacks != null) {
                    if (errorResult != 4) {
                        Log.d("tag--", "Exception2");
                        callbacks.onError("", result);
                    }
                }
            }
        } catch (Throwable e) {
            // Errors that are not Exceptions land here and are passed on by message only, with no
            // result.
            if (!cancelled) {
                if (callbacks != null) {
                    if (errorResult != 4) {
                        callbacks.onError(e.getMessage(), null);
                        Log.d("tag--", "Exception3");
                    }
                }
            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Forwarded on the main thread before doInBackground starts, and skipped when no callbacks
        // were given.
        if (callbacks != null) {
            callbacks.onPreExecute();
        }
    }

    @Override
    protected void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }

    public void cancelTask() {
        cancelled = true;
        // The flag is set before cancel(true), so a doInBackground that has not yet reached its
        // first check returns 3. Passing true allows the running thread to be interrupted.
        this.cancel(true);
    }

    public boolean getCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean isCancelled) {
        // Setting this to true after the request has run still stops onPostExecute from calling
        // back. Setting it to false re-enables the callbacks.
        cancelled = isCancelled;
    }

    @Override
    protected void onCancelled(Integer result) {
        cancelled = true;
        super.onCancelled(result);
    }
}
