/*
 * Sends an e-mail, a new password and a code to HttpApi.register on a background RequestTask,
 * cancelling any unfinished earlier request first. Success writes the user record and preference
 * and then calls back with 1. Failure toasts the server message or a localized fallback and then
 * calls back with 2. In both branches the callback receives null as data.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.database.UserInfoDao;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * Sets a new password for an e-mail address after checking its code (find password by e-mail). On success it
 * leaves the same stored state as a login.
 */
public class RegisterController extends BaseControl {
    /**
     * Only one request is live per controller; register replaces it and cancelTask stops it while
     * it is unfinished.
     */
    private RequestTask task;
    private ActionCallBack callback;
    // 构造方法
    public RegisterController(Context pContext) {
        super(pContext);
    }

    public void cancelTask() {
        if (task != null && AsyncTask.Status.FINISHED != task.getStatus()) {
            task.cancelRequest();
        }
    }
    /**
     * The three arguments are captured as finals and sent in the order email, newPassword, code.
     */
    public void register(final String email, final String newPassword, final String code, ActionCallBack callBack) {
        this.callback = callBack;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Type resultType = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // The code is forwarded unchanged to the server request.
                    return HttpApi.register(resultType, email, newPassword, code);
                } catch (Exception e) {
                    // Uses the same failure key as the toast fallback below, so both failure paths
                    // show the same text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_find_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                if (resultCode == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    // 更新到数据库
                    UserInfoDao userInfoDao = new UserInfoDao(mContext);
                    userInfoDao.setUserName(email);
                    userInfoDao.save();
                    // Written before the callback fires, so success handlers already see
                    // isNoAutoLogin as false.
                    PreferenceUtil.getInstance(mContext).putBoolean("isNoAutoLogin", false);
                    if (callback != null) {
                        callback.onActionResult(1, null);
                    }
                } else {
                    // An empty or null msg falls back to the localized failure text, so a toast
                    // appears on every failure.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.show(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_find_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (RegisterController.this.callback != null) {
                        RegisterController.this.callback.onActionResult(2, null);
                    }
                }
            }
        });
        // The flag chooses the parallel AsyncTask pool; otherwise the serial default is used.
        if (LanguageUtil.useThreadPool())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

}
