/*
 * Sends one bind-phone request on a background RequestTask and reports the outcome through an
 * ActionCallBack. bindPhone stores the callback and phone in fields, cancels any unfinished
 * earlier task, then builds and starts a new one whose doInBackground calls HttpApi.bindPhone. The
 * response handler reads the stored fields rather than the arguments, so it reports whatever the
 * latest call stored. Result code 1 gives callback code 1 with the phone; any other code shows a
 * toast and gives code 2 with null.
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
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

/** 绑定手机号数据请求
 *
 */
public class BindPhoneController extends BaseControl {

    /**
     * Task of the latest bindPhone call, kept so cancelTask can stop it before a replacement
     * starts.
     */
    private RequestTask bindTask;
    private ActionCallBack callback;

    private String phone;

    public BindPhoneController(Context context) {
        super(context);
    }

    /** 取消任务 **/
    public void cancelTask() {
        // Only a task that exists and has not reached FINISHED is cancelled; a finished or
        // never-created task is left alone, so repeated calls do nothing extra.
        if (bindTask != null && bindTask.getStatus() != AsyncTask.Status.FINISHED)
            bindTask.cancelRequest();
    }

    /** 绑定手机号 **/
    public void bindPhone(final String token, final String userId, final String phone, final String areaCode, final String code,
                          ActionCallBack callback) {
        this.callback = callback;
        // Saved for onResponse, which hands this phone back to the callback on success.
        this.phone = phone;
        // 取消提交
        cancelTask();
        bindTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                Object result = null;
                try {
                    result = HttpApi.bindPhone(new TypeToken<ResultWrapper>() {
                                }.getType(), token, userId, phone, areaCode, code);
                } catch (Exception e) {
                    // Any exception from the HTTP call becomes a RequestException carrying only
                    // the localized bind-fail text; the original exception is not attached.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString(
                            "film_java_control_bind_phone_fail"));
                }
                return result;
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                // Code 1 counts as success and passes callback code 1 with the phone stored by
                // bindPhone.
                if (resultCode == 1) {
                    final ResultWrapper<String> wrapper = (ResultWrapper<String>) result;

                    if (BindPhoneController.this.callback != null) {
                        BindPhoneController.this.callback.onActionResult(1, BindPhoneController.this.phone);
                    }
                } else {
                    // A null or empty server message falls back to the localized bind-fail string
                    // before toasting; in both cases the callback then gets code 2 with no data.
                    if (TextUtils.isEmpty(msg))
                        ToastUtil.show(mContext, ReflectResource.getInstance(mContext).getString(
                                "film_java_control_bind_phone_fail"), 0);
                    else
                        ToastUtil.show(mContext, msg, 0);

                    if (BindPhoneController.this.callback != null) {
                        BindPhoneController.this.callback.onActionResult(2, null);
                    }
                }
            }
        });
        // Runs on the shared thread pool when LanguageUtil reports executor support, otherwise
        // through plain execute.
        if (LanguageUtil.isExecutorSupported()) {
            bindTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            bindTask.execute(new Void[0]);
        }
    }

}
