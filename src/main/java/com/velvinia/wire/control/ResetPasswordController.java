/*
 * Sends a password change from an old to a new password on a background RequestTask and reports
 * the result through an ActionCallBack. resetPassword stores the callback, cancels any unfinished
 * earlier task and starts a new one whose doInBackground calls HttpApi.resetPassword. No toast is
 * shown here: on failure the server message, or the localized reset-fail text when that message is
 * empty, goes to the callback with code 2 for the caller to display.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

/** 重置密码数据请求
 *
 */
public class ResetPasswordController extends BaseControl {

    /**
     * Task from the latest resetPassword call, kept so cancelTask can stop it.
     */
    private RequestTask resetTask;
    private ActionCallBack callback;

    public ResetPasswordController(Context context) {
        super(context);
    }

    /** 取消任务 **/
    public void cancelTask() {
        // Cancels only a task that exists and has not reached FINISHED.
        if (resetTask != null && resetTask.getStatus() != AsyncTask.Status.FINISHED)
            resetTask.cancelRequest();
    }

    /** 重置密码 **/
    public void resetPassword(ActionCallBack callback, final String oldPassword, final String newPassword) {
        // Stored in a field that onResponse reads, so the result goes to the callback of the most
        // recent call.
        this.callback = callback;
        cancelTask();
        resetTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                Object result = null;
                try {
                    result = HttpApi.resetPassword(new TypeToken<ResultWrapper<String>>() {
                            }.getType(), oldPassword, newPassword);
                } catch (Exception e) {
                    // Any exception from the HTTP call becomes a RequestException with only the
                    // localized reset-fail text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString(
                            "film_java_control_reset_fail"));
                }
                return result;
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                // Code 1 reports callback code 1 with null data; the parsed wrapper is not handed
                // to the caller.
                if (resultCode == 1) {
                    ResultWrapper<String> wrapper = (ResultWrapper<String>) result;
                    if (ResetPasswordController.this.callback != null) {
                        ResetPasswordController.this.callback.onActionResult(1, null);
                    }
                } else {
                    // A null or empty msg, such as "", is replaced by the localized reset-fail
                    // string so the callback always receives readable text on failure.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ReflectResource.getInstance(mContext).getString(
                                "film_java_control_reset_fail");
                    }

                    if (ResetPasswordController.this.callback != null) {
                        ResetPasswordController.this.callback.onActionResult(2, msg);
                    }
                }
            }
        });
        // Uses the shared thread pool when LanguageUtil reports executor support, otherwise plain
        // execute.
        if (LanguageUtil.isExecutorSupported()) {
            resetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            resetTask.execute(new Void[0]);
        }
    }
}
