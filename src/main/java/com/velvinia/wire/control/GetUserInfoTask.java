/*
 * Reloads the user's account in the background and reports it through an ActionCallBack.
 * loadUserInfo stores the callback, stops any run still in progress, then starts a RequestTask.
 * Its worker calls HttpApi.getUserInfo with the ResultWrapper<UserInfo> type. On the UI thread the
 * outcome becomes code 1 with the data or code 2 with text. Each instance runs one request at a
 * time.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

/**
 * Reloads the signed-in user's account (balances of platform and gift coins) for the balance pay
 * dialog, through HttpApi.getUserInfo.
 * Result: 1 with UserInfo, or 2 with the failure text.
 */
public class GetUserInfoTask extends BaseControl {

    /**
     * callback is read when the response arrives, so a later loadUserInfo call redirects the
     * result to the newest callback.
     */
    private RequestTask requestTask;
    private ActionCallBack callback;

    public GetUserInfoTask(Context context) {
        super(context);
    }

    /**
     * With no task, or a FINISHED one, this does nothing.
     */
    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    public void loadUserInfo(ActionCallBack actionCallBack) {
        // Stored before the previous task is cancelled.
        this.callback = actionCallBack;
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken keeps the generic wrapper type so the response can
                    // be parsed into UserInfo.
                    return HttpApi.getUserInfo(new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    // Any exception becomes a RequestException with the load-failure text,
                    // dropping the original message.
                    throw new RequestException(failText());
                }
            }

            @Override
            public void onResponse(int code, String msg, Object result) {
                if (callback == null) {
                    return;
                }
                if (code == 1) {
                    ResultWrapper<UserInfo> wrapper = (ResultWrapper<UserInfo>) result;
                    // A null wrapper still reports code 1, with null data, so callers must allow a
                    // null UserInfo.
                    callback.onActionResult(1, wrapper == null ? null : wrapper.getData());
                } else {
                    // A null or empty msg falls back to the localized load-failure text.
                    callback.onActionResult(2, TextUtils.isEmpty(msg) ? failText() : msg);
                }
            }
        });
        // The executor choice follows LanguageUtil.useThreadPool: the shared pool, or the default
        // serial execute().
        if (LanguageUtil.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    private String failText() {
        return ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail");
    }
}
