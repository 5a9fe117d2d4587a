/*
 * Fetches one page of activity entries on a background request task and reports the outcome to an
 * ActionCallBack. Each loadActivities call first cancels any unfinished earlier request and
 * replaces the stored callback. It then starts a RequestTask whose doInBackground makes the HTTP
 * call and whose onResponse reports code 1 with the page data, or code 2 with an error message.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.HDList;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

public class ActivityListLoader extends BaseControl {

    /**
     * Holds the most recent request; it is replaced on every load and checked by cancelTask.
     */
    private RequestTask task;
    private ActionCallBack callback;

    public ActivityListLoader(Context context) {
        super(context);
    }

    /**
     * Only a task that exists and has not reached FINISHED is cancelled, so calling this before
     * any load, or repeatedly, does nothing more.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void loadActivities(final int pageIndex, final int pageSize, ActionCallBack callBack) {
        // The callback lives in a field read at response time, so a later load replaces the
        // listener an earlier request would have reached.
        callback = callBack;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so HttpApi
                    // receives the full ResultWrapper<HDList> type to parse into.
                    Type type = new TypeToken<ResultWrapper<HDList>>() {
                    }.getType();
                    return HttpApi.getActivityList(type, pageIndex, pageSize);
                } catch (Exception e) {
                    // Any failure in the call or in parsing becomes a RequestException carrying
                    // the localized failure text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_gethuodong_fail"));
                }
            }

            @Override
            public void onResponse(int state, String msg, Object result) {
                if (state == 1) {
                    ResultWrapper<HDList> wrapper = (ResultWrapper<HDList>) result;
                    callback.onActionResult(1, wrapper.getData());
                } else {
                    // An empty message falls back to the same localized failure text that
                    // doInBackground uses.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ReflectResource.getInstance(mContext).getString("film_java_control_gethuodong_fail");
                    }
                    if (null != callback) {
                        callback.onActionResult(2, msg);
                    }
                }
            }
        });
        // Uses the shared thread pool when LanguageUtil reports executor support, and plain
        // execute() otherwise.
        if (LanguageUtil.isExecutorSupported()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }
}
