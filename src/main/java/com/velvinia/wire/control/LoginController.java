/*
 * Sends the phone, code, area code and new password to the server's login call and, on success,
 * records the phone as the stored user name. login cancels any unfinished request and runs
 * HttpApi.login on a RequestTask. In onResponse it either saves the user and sets isNoAutoLogin to
 * false before calling back with 1, or toasts the server message or a fallback and calls back with
 * 2. The callback never receives data.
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
 * Sets a new password for a phone after checking its SMS code (find password by phone).
 */
public class LoginController extends BaseControl {
    /**
     * Holds the single in-flight request so that a new login, or cancelTask, can stop an
     * unfinished one.
     */
    private RequestTask task;
    private ActionCallBack callback;
    // 构造方法
    public LoginController(Context pContext) {
        super(pContext);
    }

    // 取消请求
    public void cancelTask() {
        if (task != null && AsyncTask.Status.FINISHED != task.getStatus()) {
            task.cancelRequest();
        }
    }
    /**
     * All four arguments are final so the background callback can capture them; they are passed to
     * HttpApi.login unchanged.
     */
    public void login(final String phone, final String code, final String areaCode, final String newPassword, ActionCallBack callBack) {
        this.callback = callBack;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return HttpApi.login(type, phone, code, areaCode, newPassword);
                } catch (Exception e) {
                    // The exception text is the same localized failure string that the toast below
                    // falls back to.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_find_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                if (resultCode == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    // 更新到数据库
                    UserInfoDao userInfoDao = new UserInfoDao(mContext);
                    userInfoDao.setUserName(phone);
                    userInfoDao.save();
                    // The preference is written before the callback fires, so a caller reacting to
                    // success already sees isNoAutoLogin as false.
                    PreferenceUtil.getInstance(mContext).putBoolean("isNoAutoLogin", false);
                    if (callback != null) {
                        callback.onActionResult(1, null);
                    }
                } else {
                    // An empty msg shows the localized fallback instead, so a toast appears on
                    // every failure.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.show(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_find_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (LoginController.this.callback != null) {
                        LoginController.this.callback.onActionResult(2, null);
                    }
                }
            }
        });
        // Parallel pool when the flag is set; otherwise the serial default used by execute().
        if (LanguageUtil.useThreadPool())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
