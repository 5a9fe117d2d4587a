/*
 * Asks the server to send a verification code to a phone number on a background RequestTask, shows
 * a toast for the outcome and reports 1 or 2 to an ActionCallBack. sendCode stores the phone and
 * the callback in fields, cancels the last unfinished task and starts a new one. The task reads
 * both fields when it runs, not the parameters.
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

public class SendCodeController extends BaseControl {

    private ActionCallBack callBack;
    private RequestTask requestTask;
    /**
     * Holds the number from the latest sendCode call; doInBackground reads this field rather than
     * the phone parameter.
     */
    private String phone;

    public SendCodeController(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    public void sendCode(final String phone, ActionCallBack callBack) {
        this.phone = phone;
        this.callBack = callBack;
        // Fields are set before the earlier task is cancelled, so anything that earlier task still
        // reads sees the new phone and callback.
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The reply is typed as ResultWrapper<String>, but onResponse never reads its
                    // data; only the code decides the outcome.
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    return HttpApi.sendVerificationCode(type,SendCodeController.this.phone);
                } catch (Exception e) {
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_getcode_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper<String> mSendSubmitResponse = (ResultWrapper<String>) response;
                    // Success shows the localized success toast before the callback gets status 1
                    // with null, so the caller receives no payload.
                    ToastUtil.showToast(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_getcode_success"), Toast.LENGTH_SHORT);
                    if (SendCodeController.this.callBack != null) {
                        SendCodeController.this.callBack.onActionResult(1, null);
                    }
                } else {
                    // Failure always shows a toast, using the server message if present and the
                    // localized failure text otherwise, and then reports status 2 with null.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_getcode_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }

                    if (SendCodeController.this.callBack != null) {
                        SendCodeController.this.callBack.onActionResult(2, null);
                    }
                }
            }

        });
        if (LanguageUtil.supportsExecutor()) {
            // Shared AsyncTask pool when supportsExecutor is true; otherwise plain execute().
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
