/*
 * Requests the current notice on a background task. For a logged-in user whose response has server
 * state "0" and a non-empty URL, it shows that URL in a dialog through DialogManager. Every other
 * outcome for a logged-in user sends code 2 with no payload to the optional callback and starts a
 * TopContentLoader with no callback. Top content is therefore fetched only when no notice dialog
 * appears, and each loadNotice call cancels any unfinished earlier request first.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.NoticeInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

public class NoticeLoader extends BaseControl {

    private ActionCallBack callback;
    private RequestTask task;

    public NoticeLoader(Context context) {
        super(context);
    }

    public void loadNotice(ActionCallBack callBack) {

        callback = callBack;
        // Cancelling before building the new task keeps at most one notice request running per
        // loader instance.
        cancelPending();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<NoticeInfo>>() {
                    }.getType();
                    return HttpApi.getNotice(type);
                } catch (Exception e) {
                    // Failures in the HTTP call or in parsing are rethrown as a RequestException
                    // with the localized load-failure text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail"));
                }
            }

            @Override
            public void onResponse(int state, String msg, Object result) {

                // Responses that arrive after logout are dropped entirely: no dialog, no callback
                // and no follow-up top-content load.
                if (!FilmGame.isLogin()) {
                    return;
                }

                if (state == 1) {
                    ResultWrapper<NoticeInfo> wrapper = (ResultWrapper<NoticeInfo>) result;
                    // Beyond transport state 1, the server's own state string must equal "0". A
                    // wrapper with any other state, or an empty URL, takes the same fallback as a
                    // failed request.
                    if (wrapper != null && wrapper.getState().equals("0") && !TextUtils.isEmpty(wrapper.getData().getUrl())) {
                        DialogManager.getInstance().showNoticeDialog(mContext, wrapper.getData().getUrl());
                    } else {
                        if (null != callback) {
                            callback.onActionResult(2, null);
                        }
                        // A new TopContentLoader is created each time, so this load does not
                        // cancel a top-content request started from an earlier notice response.
                        new TopContentLoader(mContext).loadTopContent(null);
                    }

                } else {
                    if (null != callback) {
                        callback.onActionResult(2, null);
                    }
                    // A transport failure follows the same fallback path as an unusable notice:
                    // code 2 with null, then a top-content load.
                    new TopContentLoader(mContext).loadTopContent(null);
                }
            }
        });
        if(LanguageUtil.isExecutorSupported()){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            task.execute();
        }
    }

    public void cancelPending() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
