/*
 * Sends a real-name check for the signed-in user and reports the outcome through an
 * ActionCallBack. verify trims the name and ID number into a parameter map and hands it to
 * request. request cancels any task still running, then builds and starts a RequestTask whose
 * background step posts the form and whose response step turns the result into 1 or 2. The
 * callback field is shared between calls and read only when the response arrives, so only the
 * latest caller is answered.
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
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits the real-name verification of the signed-in user.
 * Request: POST HXContants.getUCApi() + "Api/verifyIdentity" with realName and idCard.
 * Result: 1, or 2 with the failure text.
 */
public class IdentityVerifier extends BaseControl {

    private RequestTask requestTask;
    /**
     * Replaced on every request and read only in onResponse; when it is null the response is
     * dropped without any call.
     */
    private ActionCallBack callback;

    public IdentityVerifier(Context context) {
        super(context);
    }

    /**
     * Stops the request in progress; its callback is then not called.
     */
    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    public void verify(ActionCallBack actionCallBack, String realName, String idCard) {
        Map<String, String> params = new HashMap<String, String>();
        // A null value is sent as an empty string, and spaces at either end are cut, so " abc " is
        // sent as "abc".
        params.put("realName", realName == null ? "" : realName.trim());
        params.put("idCard", idCard == null ? "" : idCard.trim());
        request(HXContants.getUCApi() + "Api/verifyIdentity", params, actionCallBack);
    }

    private void request(final String url, final Map<String, String> params, ActionCallBack actionCallBack) {
        this.callback = actionCallBack;
        // The earlier task is stopped before requestTask is overwritten; once the field is
        // overwritten that task can no longer be reached to cancel it.
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    return HttpApi.post(new TypeToken<ResultWrapper<String>>() {
                    }.getType(), url, params);
                } catch (Exception e) {
                    // Every failure of the post, network and decoding alike, is rethrown with the
                    // same localized text, so the underlying exception message is not passed on.
                    throw new RequestException(failText());
                }
            }

            @Override
            public void onResponse(int code, String msg, Object result) {
                if (callback == null) {
                    return;
                }
                if (code == 1) {
                    ResultWrapper<String> wrapper = (ResultWrapper<String>) result;
                    callback.onActionResult(1, wrapper == null ? null : wrapper.getData());
                } else {
                    // Failure: the server's text, else the default one.
                    callback.onActionResult(2, TextUtils.isEmpty(msg) ? failText() : msg);
                }
            }
        });
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks, while plain
        // execute() queues it behind them on the serial executor of current Android versions.
        if (LanguageUtil.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    private String failText() {
        return ReflectResource.getInstance(mContext).getString("film_java_control_submit_fail");
    }
}
