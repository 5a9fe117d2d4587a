/*
 * Requests top-of-screen content on a background task. For a logged-in user whose response has
 * non-empty top content, it hands the content to FloatViewManager to show as a warning. Each
 * loadTopContent call cancels any unfinished earlier request first. NoticeLoader also starts this
 * loader with a null callback whenever no notice dialog is shown.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.TopContentInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

public class TopContentLoader extends BaseControl {

    private RequestTask task;
    private ActionCallBack callback;

    public TopContentLoader(Context context) {
        super(context);
    }

    /**
     * Cancels only an existing task that has not reached FINISHED; otherwise it does nothing.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void loadTopContent(ActionCallBack callBack) {

        // A null callback is accepted; it is checked before its only use, in the failure branch.
        callback = callBack;

        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<TopContentInfo>>() {
                    }.getType();
                    return HttpApi.getTopContent(type);
                } catch (Exception e) {
                    // Failures in the call or in parsing are rethrown with the localized
                    // message-load failure text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_getmsg_fail"));
                }
            }

            @Override
            public void onResponse(int state, String msg, Object result) {
                // Once the user is logged out, the response is ignored, including the failure
                // callback.
                if (!FilmGame.isLogin()) {
                    return;
                }
                if (state == 1) {
                    ResultWrapper<TopContentInfo> wrapper = (ResultWrapper<TopContentInfo>) result;
                    // Success with missing or empty content shows nothing and does not call the
                    // callback. The callback hears only of failures, as code 2 with null.
                    if (wrapper.getData() != null && !TextUtils.isEmpty(wrapper.getData().getTopContent())) {
                        FloatViewManager.getInstance().showTopWarn(mContext, wrapper.getData());
                    }
                } else {
                    if (callback != null) {
                        callback.onActionResult(2, null);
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
