/*
 * Redeems a code for the signed-in user and reports the result to an ActionCallBack, showing
 * failure messages itself as toasts. exchange stores the callback, cancels any unfinished request
 * and starts a RequestTask that sends the code with the current user's name via HttpApi. On code 1
 * the callback gets (1, null). Otherwise a toast shows the server message or a fallback, and then
 * the callback gets (2, null).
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
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

public class ExchangeController extends BaseControl {
    private RequestTask task;
    private ActionCallBack callback;

    public ExchangeController(Context pContext) {
        super(pContext);
    }

    public void cancelTask() {
        if (task != null && AsyncTask.Status.FINISHED != task.getStatus()) {
            task.cancelRequest();
        }
    }

    /**
     * code must be final because the background callback captures it and reads it on the worker
     * thread.
     */
    public void exchange(final String code, ActionCallBack callBack) {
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
                    // The user name is read from SessionStore when the worker runs; any exception
                    // thrown while getting it is caught below and turned into the generic exchange
                    // failure.
                    return HttpApi.exchange(type, code, SessionStore.getCurrentUser().getUserName());
                } catch (Exception e) {
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_exchange_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                if (resultCode == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    if (callback != null) {
                        callback.onActionResult(1, null);
                    }
                } else {
                    // An empty or null server message falls back to the localized exchange-failure
                    // text, so a toast appears on every failure.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.show(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_exchange_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (ExchangeController.this.callback != null) {
                        // Failure detail goes only to the toast; the callback receives null in
                        // both branches.
                        ExchangeController.this.callback.onActionResult(2, null);
                    }
                }
            }
        });
        // The flag selects the shared parallel pool; otherwise execute() runs the task on the
        // serial default.
        if (LanguageUtil.useThreadPool())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
