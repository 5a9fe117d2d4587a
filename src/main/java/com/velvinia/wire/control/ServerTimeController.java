/*
 * Asks the server for its current time and delivers the parsed ServerTimeInfo to an
 * ActionCallBack. loadServerTime cancels any unfinished earlier request and creates a RequestTask.
 * The task's background step calls HttpApi, and its response step reports code 1 with the data or
 * code 2 with a message. The task field is the only state kept between calls, and cancelTask
 * relies on it.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.ServerTimeInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.concurrent.Executors;

public class ServerTimeController extends BaseControl {
    private RequestTask task;

    public ServerTimeController(Context context) {
        super(context);
    }

    /**
     * The callback parameter is captured by the anonymous class rather than stored in a field, so
     * each request reports to the callback passed with it, even after a later call replaces the
     * task.
     */
    public void loadServerTime(ActionCallBack callback) {
        cancelTask();
        task = new RequestTask(this.mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int statusCode, String errorMessage, Object result) {
                String showTip = errorMessage;

                if (statusCode == 1) {
                    ResultWrapper<ServerTimeInfo> resultWrapper = (ResultWrapper<ServerTimeInfo>) result;
                    if (callback != null) {
                        callback.onActionResult(1, resultWrapper.getData());
                    }
                    return;
                } else {
                    // A null or empty server message falls back to the localized server-time
                    // failure string, which is then passed with code 2.
                    if (TextUtils.isEmpty(errorMessage)) {
                        showTip = ReflectResource.getInstance(mContext).getString("film_java_control_getServerTime_fail");
                    }
                }

                if (callback != null) {
                    callback.onActionResult(2, showTip);
                }
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    return HttpApi.getServerTime(new TypeToken<ResultWrapper<ServerTimeInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    // The cause is dropped; only the localized failure text is carried in the
                    // RequestException.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_getServerTime_fail"));
                }
            }
        });

        // In parallel mode each call creates a new cached thread pool for this one task.
        if (LanguageUtil.isParallelEnabled()) {
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
        } else {
            task.execute();
        }
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
