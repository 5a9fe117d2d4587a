/*
 * Sends a parameterless read-all request on a background RequestTask and reports the outcome to an
 * ActionCallBack. requestReadAll stores the callback, cancels any pending task, and builds one
 * whose doInBackground calls HttpApi. In onResponse, success becomes code 1 with no data and
 * failure becomes code 2 with error text. The task is started on the thread pool or the default
 * executor, as LanguageUtil decides.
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

public class ReadAllController extends BaseControl {

    /**
     * Only the newest request is kept so cancelTask can stop it.
     */
    private RequestTask requestTask;
    /**
     * onResponse reads this field, so the callback from the latest call receives the result.
     */
    private ActionCallBack callBack;

    public ReadAllController(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        // Skips cancelling when no request exists or it has already finished.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * Takes no arguments; the request depends only on what HttpApi sends.
     */
    public void requestReadAll(ActionCallBack callback) {
        this.callBack = callback;
        // Cancel before creating the new task so an earlier response cannot reach the shared
        // callback.
        cancelTask();
        requestTask = new RequestTask(
                mContext,
                new RequestCallBack() {
                    @Override
                    public Object doInBackground() throws RequestException {
                        try {
                            // The TypeToken keeps ResultWrapper<String> at runtime for parsing;
                            // the parsed wrapper is not passed to the caller.
                            return HttpApi.readAll(
                                    new TypeToken<ResultWrapper<String>>() {}.getType()
                            );
                        } catch (Exception e) {
                            // Any failure becomes a RequestException with the localized read-all
                            // failure text.
                            throw new RequestException(
                                    ReflectResource.getInstance(mContext).getString("film_java_control_read_all_fail")
                            );
                        }
                    }

                    @Override
                    public void onPreExecute() { }

                    @Override
                    public void onResponse(int code, String error, Object result) {
                        if (code == 1) {
                            ResultWrapper<String> wrapper = (ResultWrapper<String>) result;
                            if (callBack != null) {
                                // Success carries no data, so code 1 alone tells the caller the
                                // request went through.
                                callBack.onActionResult(1, null);
                            }
                        } else {
                            // A null or empty error falls back to the localized text, so code 2
                            // always has a message.
                            if (TextUtils.isEmpty(error)) {
                                error = ReflectResource.getInstance(mContext).getString("film_java_control_read_all_fail");
                            }
                            if (callBack != null) {
                                callBack.onActionResult(2, error);
                            }
                        }
                    }
                }
        );
        // One of the two start calls runs for each request, as LanguageUtil decides.
        if (LanguageUtil.shouldUseThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
