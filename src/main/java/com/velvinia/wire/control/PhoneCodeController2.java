/*
 * Sends a phone-code request through a RequestTask and turns the outcome into a toast plus a
 * callback code. requestPhoneCode records the phone, the area code and the callback in fields,
 * cancels any unfinished earlier request and starts a new task. The task's background step reads
 * those fields and calls HttpApi. Its response step shows a success or failure message before it
 * notifies the callback.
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
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * Requests a verification code for a phone number and area code, shows a toast, and reports 1 or 2,
 * both with null data.
 */
public class PhoneCodeController2 extends BaseControl {

    private RequestTask task;
    private ActionCallBack callback;

    /**
     * Kept in fields because the anonymous callback reads them through PhoneCodeController2.this
     * when the background step runs, not at call time, so a newer call overwrites them.
     */
    private String phone;
    private String areaCode;

    public PhoneCodeController2(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void requestPhoneCode(String phone, String areaCode, ActionCallBack actionCallBack) {
        this.phone = phone;
        this.areaCode = areaCode;
        this.callback = actionCallBack;
        // Cancelling first stops the earlier unfinished request before the task field points at
        // the new one, since after that the old task can no longer be reached from here.
        cancelTask();
        task = new RequestTask(this.mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    // Passes phone and areaCode exactly as given; no empty or null check happens
                    // here.
                    return HttpApi.requestPhoneCode(type, PhoneCodeController2.this.phone, PhoneCodeController2.this.areaCode);
                } catch (Exception e) {
                    // Any exception from the HTTP call becomes this same fixed English message,
                    // and its cause is dropped.
                    throw new RequestException("get phone code fail");
                }

            }

            @Override
            public void onResponse(int statusCode, String errorMessage, Object result) {
                if (statusCode == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    // A duration of 0 is the value of Toast.LENGTH_SHORT, so this toast is as
                    // short as the failure toasts below.
                    ToastUtil.show(mContext, ReflectResource
                            .getInstance(mContext).getString("film_java_hint_sendcode_success"),
                            0);
                    if (callback != null) {
                        callback.onActionResult(1, null);
                    }
                } else {
                    // A null or empty server message is replaced by the localized send-failure
                    // text; otherwise the server's own text is shown.
                    if (TextUtils.isEmpty(errorMessage)) {
                        ToastUtil.show(mContext, ReflectResource
                                .getInstance(mContext).getString("film_java_hint_sendcode_fail"),
                                0);
                    } else {
                        ToastUtil.show(mContext, errorMessage, Toast.LENGTH_SHORT);
                    }

                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }
            }
        });

        if (LanguageUtil.isParallelEnabled()) {
            // Parallel mode runs on AsyncTask's shared THREAD_POOL_EXECUTOR instead of creating a
            // new pool.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            task.execute();
        }
    }
}
