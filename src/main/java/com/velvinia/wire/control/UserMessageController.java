/*
 * Sends a user name and a protocol status to the server on a background RequestTask and reports
 * the outcome to an ActionCallBack. changeUserMessage stores the callback, cancels the last
 * unfinished task, then starts a new one. The task's onResponse reads the callBack field when the
 * answer arrives, so it reports to the latest callback.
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

import java.lang.reflect.Type;

/**
 * Records on the server that the user accepted the recharge agreement, and reports 1 or 2 to the callback.
 */
public class UserMessageController extends BaseControl {

    private ActionCallBack callBack;
    private RequestTask requestTask;

    public UserMessageController(Context context) {
        super(context);
    }

    /**
     * Only a task that exists and has not finished is cancelled, so calling this before any
     * request or after completion does nothing.
     */
    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * userName and protocolStatus are passed to HttpApi.changeUserMessage in this order, unchanged.
     */
    public void changeUserMessage(ActionCallBack callBack, final String userName, final String protocolStatus) {
        this.callBack = callBack;
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    return HttpApi.changeUserMessage(type, userName, protocolStatus);
                } catch (Exception e) {
                    // Any exception from the HTTP call turns into a RequestException with the
                    // localized change-failure text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_change_usermsg_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper<String> mFeedbackResponse = (ResultWrapper<String>) response;
                    if (UserMessageController.this.callBack != null) {
                        // Success carries no payload: the parsed ResultWrapper<String> is not read
                        // and the callback gets null.
                        UserMessageController.this.callBack.onActionResult(1, null);
                    }
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        // The fallback text for a null or empty server message is used for both
                        // the toast and the callback.
                        msg = ReflectResource.getInstance(mContext).getString("film_java_control_change_usermsg_fail");
                    }
                    // The message is shown before the callback check, so the user sees it even
                    // when callBack is null.
                    ToastUtil.showMessage(msg, mContext);
                    if (UserMessageController.this.callBack != null) {
                        UserMessageController.this.callBack.onActionResult(2, msg);
                    }
                }
            }

        });
        if (LanguageUtil.supportsExecutor()) {
            // Runs on the shared AsyncTask pool when supported, otherwise through plain execute().
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
