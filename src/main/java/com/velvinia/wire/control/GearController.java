/*
 * Fetches the gear list from the server on a background task and hands it to an ActionCallBack
 * supplied by the caller. loadGears stores the callback in a field, cancels any unfinished earlier
 * request and builds a RequestTask. The task's background step calls HttpApi, and its response
 * step maps the outcome to code 1 with the list or code 2 with a message. The method then starts
 * the task on either a new thread pool or the default execute path, and cancelTask can stop the
 * pending request at any time.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.GearInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class GearController extends BaseControl {
    private RequestTask task;
    /**
     * Read when the response arrives rather than when the request starts, so a later loadGears
     * call redirects any still-pending result to the newer callback.
     */
    private ActionCallBack callback;

    public GearController(Context context) {
        super(context);
    }

    /**
     * Does nothing if no task has been started yet or if the last one already finished.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void loadGears(ActionCallBack actionCallBacks) {
        callback = actionCallBacks;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int statusCode, String errorMessage, Object result) {
                String showTip = errorMessage;

                // Code 1 means success: the callback gets the unwrapped ArrayList from getData(),
                // and the early return skips the failure report below.
                if (statusCode == 1) {
                    ResultWrapper<ArrayList<GearInfo>> resultWrapper = (ResultWrapper<ArrayList<GearInfo>>) result;
                    if (callback != null) {
                        callback.onActionResult(1, resultWrapper.getData());
                    }
                    return;
                } else {
                    // TextUtils.isEmpty is true for both null and "", so a blank server message
                    // falls back to the localized failure string.
                    if (TextUtils.isEmpty(errorMessage)) {
                        showTip = ReflectResource.getInstance(mContext).getString("film_java_control_get_gear_fail");
                    }
                }

                if (callback != null) {
                    callback.onActionResult(2, showTip);
                }
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    return HttpApi.getGears(new TypeToken<ResultWrapper<ArrayList<GearInfo>>>() {
                    }.getType());
                } catch (Exception e) {
                    // The underlying exception is discarded; only the localized failure text
                    // travels on in the RequestException.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_get_gear_fail"));
                }
            }
        });

        // In parallel mode each call builds a fresh cached thread pool for this single task;
        // otherwise execute() takes AsyncTask's default path.
        if (LanguageUtil.isParallelEnabled()) {
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
        } else {
            task.execute();
        }
    }
}
