/*
 * Sends a request that updates user details from three string values on a background RequestTask
 * and reports the outcome to an ActionCallBack. changeUserMessage stores the callback, cancels any
 * task still pending, and builds a new task. That task's doInBackground calls HttpApi, and its
 * onResponse maps the result to code 1 with no data or code 2 with error text. The task is then
 * started on the thread pool or the default executor, as LanguageUtil decides. Only one task is
 * held at a time, so each call replaces the one before.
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

/**
 * 修改用户信息
 */

public class ChangeUserMessageController extends BaseControl {

    /**
     * Latest task started, kept so cancelTask can stop it before a new call replaces it.
     */
    private RequestTask requestTask;
    /**
     * onResponse reads this field rather than the argument, so results go to whichever callback
     * was set by the most recent call.
     */
    private ActionCallBack callBack;

    public ChangeUserMessageController(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        if (requestTask != null) {
            // A finished task has nothing left to stop, so only a pending or running task is asked
            // to cancel.
            if (requestTask.getStatus() != AsyncTask.Status.FINISHED) {
                requestTask.cancelRequest();
            }
        }
    }

    public void changeUserMessage(ActionCallBack callback,
                                  final String firstValue,
                                  final String secondValue,
                                  final String thirdValue) {
        this.callBack = callback;
        // Cancelling before requestTask is reassigned matters: the older task would otherwise be
        // unreachable, and its response would still reach the shared callBack field.
        cancelTask();
        requestTask = new RequestTask(
                mContext,
                new RequestCallBack() {
                    @Override
                    public Object doInBackground() throws RequestException {
                        try {
                            // The anonymous TypeToken keeps the generic type ResultWrapper<String>
                            // at runtime despite erasure, so the response can be parsed into that
                            // wrapper.
                            return HttpApi.changeUserMessage(
                                    new TypeToken<ResultWrapper<String>>() {}.getType(),
                                    firstValue,
                                    secondValue,
                                    thirdValue
                            );
                        } catch (Exception e) {
                            // Any failure, including a parse error, becomes a RequestException
                            // carrying only the localized failure text; the original exception is
                            // not kept.
                            throw new RequestException(
                                    ReflectResource.getInstance(mContext).getString("film_java_control_change_usermsg_fail")
                            );
                        }
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onResponse(int code, String error, Object result) {
                        if (code == 1) {
                            ResultWrapper<String> wrapper = (ResultWrapper<String>) result;
                            callBack.onActionResult(1, null);
                        } else {
                            // A null or empty message from the failed request is swapped for the
                            // localized fallback, so the code 2 result carries text.
                            if (TextUtils.isEmpty(error)) {
                                error = ReflectResource.getInstance(mContext)
                                        .getString("film_java_control_change_usermsg_fail");
                            }
                            if (callBack != null) {
                                callBack.onActionResult(2, error);
                            }
                        }
                    }
                }
        );

        // The executor choice is made at each call, so the same controller may run one request on
        // the thread pool and the next serially.
        if (LanguageUtil.shouldUseThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
