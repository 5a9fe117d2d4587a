/*
 * Requests a string for a message info id on a background RequestTask and gives it to an
 * ActionCallBack. requestTao stores the callback, cancels any pending task, and builds one that
 * calls HttpApi off the main thread. On success the callback gets code 1 with the unwrapped
 * string. On failure the error is shown as a toast and the callback gets code 2 with null data.
 * The task starts on an executor chosen by LanguageUtil.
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

/**
 * 逻辑控制器类
 */

public class TaoController extends BaseControl {

    /**
     * Newest request only; cancelTask stops it before it is replaced.
     */
    private RequestTask requestTask;
    /**
     * Read inside onResponse, so the latest call's callback gets the result.
     */
    private ActionCallBack callBack;

    public TaoController(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        // Nothing to cancel when no task exists or it has finished.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * messageInfoId is passed to HttpApi unchanged; no check is made on its value.
     */
    public void requestTao(final int messageInfoId, ActionCallBack callback) {
        this.callBack = callback;
        // Cancel first so a response to an older id cannot reach the callback set for the new one.
        cancelTask();
        requestTask = new RequestTask(
                mContext,
                new RequestCallBack() {
                    @Override
                    public Object doInBackground() throws RequestException {
                        try {
                            // The TypeToken keeps ResultWrapper<String> at runtime so the response
                            // parses into that wrapper.
                            return HttpApi.getTao(
                                    new TypeToken<ResultWrapper<String>>() {}.getType(),
                                    messageInfoId
                            );
                        } catch (Exception e) {
                            // Any failure becomes a RequestException with the localized failure
                            // text, and the original exception is dropped.
                            throw new RequestException(
                                    ReflectResource.getInstance(mContext).getString("film_java_control_tao_fail")
                            );
                        }
                    }

                    @Override
                    public void onPreExecute() {}

                    @Override
                    public void onResponse(int code, String error, Object result) {
                        if (code == 1) {
                            ResultWrapper<String> wrapper = (ResultWrapper<String>) result;
                            if (callBack != null) {
                                // Passes the unwrapped string, which may be null if the response
                                // holds no data.
                                callBack.onActionResult(1, wrapper.getData());
                            }
                        } else {
                            // Shows the localized fallback for a missing or empty error, otherwise
                            // the error itself, so the user always sees one toast.
                            if (TextUtils.isEmpty(error)) {
                                ToastUtil.show(
                                        mContext,
                                        ReflectResource.getInstance(mContext).getString("film_java_control_tao_fail"),
                                        0
                                );
                            } else {
                                ToastUtil.show(mContext, error, 0);
                            }
                            if (callBack != null) {
                                // The error was already shown to the user, so the caller gets only
                                // code 2 and null data.
                                callBack.onActionResult(2, null);
                            }
                        }
                    }
                }
        );

        // Executor choice follows LanguageUtil at each call, like the other controllers here.
        if (LanguageUtil.shouldUseThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
