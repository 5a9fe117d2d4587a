/*
 * Requests payment parameters for a PayInfoWrapper on a background RequestPaymentTask, parsing
 * them into the given response class. It forwards the task's status, with the bean or with the
 * message when the bean is null, to the stored callback. A new load first cancels any unfinished
 * one.
 */
package com.velvinia.wire.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.bean.PayInfoWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.thread.RequestPaymentTask;
import com.velvinia.wire.util.LanguageUtil;
import com.pudding.resloader.ReflectResource;

import java.util.concurrent.Executors;

public class PayParamsLoader extends BaseControl {
    private RequestPaymentTask task;
    private ActionCallBack callback;

    public PayParamsLoader(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }

    public void loadPayParams(final PayInfoWrapper payInfo, final Class<?> responseClass, ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        task = new RequestPaymentTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {}

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    return HttpApi.requestPayParams(responseClass, payInfo);
                } catch (Exception e) {
                    // Any failure becomes a RequestException with a localized message; the
                    // original exception is dropped.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_getparams_fail"));
                }
            }

            @Override
            public void onResponse(int status, final String message, Object bean) {
                // Reads the field, so a response goes to the callback stored by the latest
                // loadPayParams call.
                if (PayParamsLoader.this.callback != null) {
                    PayParamsLoader.this.callback.onActionResult(status, bean == null ? message : bean);
                }
            }
        });
        if (LanguageUtil.shouldUseExecutor()) {
            // A new cached thread pool is made for each load, so the task does not queue behind
            // others on AsyncTask's serial executor.
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }
    }
}
