/*
 * Fetches the float-ball config from the server on a background request task and hands it to one
 * action callback. getLogoFloatConfig stores the callback and cancels any running request. It then
 * builds a task whose background step posts the pid, user name, token and language, and whose
 * response step unwraps the result, caches it in SessionStore and reports. Only one task is kept,
 * in requestTask, and the callback field is shared, so a later call replaces both.
 */
package com.velvinia.wire.bean;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;
import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the float-ball config (the ball's icon and the menu entries) for the current user.
 */
public class LogoFloatCofgControl extends BaseControl {

    /**
     * The last task started, kept so that cancelTask can stop it before a new one begins.
     */
    private RequestTask requestTask;
    private ActionCallBack callBack;

    public LogoFloatCofgControl(Context context) {
        super(context);
    }

    public void cancelTask() {
        // A null task means none has been started yet. A task that is already FINISHED is left
        // alone.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * On success the config is kept in SessionStore (the menu updates its dots there) and the
     * callback gets 1 with the FloatInfoResponse. On failure it gets 2 with null, since the float
     * view reads the result as a FloatInfoResponse whatever the code.
     */
    public void getLogoFloatConfig(ActionCallBack callback) {
        // This is stored before the task is built because onResponse reads the field, not the
        // parameter. If an earlier task still answers, its result goes to the newest callback.
        this.callBack = callback;
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Map<String, String> params = new LinkedHashMap<>();
                    UserInfo user = SessionStore.getCurrentUser();
                    params.put("pid", HXContants.PID);
                    // With no logged-in user, the name and token are sent as empty strings rather
                    // than left out, so the request still carries every key.
                    params.put("userName", user == null ? "" : user.getUserName());
                    params.put("token", user == null ? "" : user.getToken());
                    params.put("lang", LanguageUtil.getLanguage(mContext));
                    // The anonymous TypeToken keeps the generic type
                    // ResultWrapper<FloatInfoResponse> at run time, so Gson builds the inner data
                    // as a FloatInfoResponse.
                    return HttpApi.post(new TypeToken<ResultWrapper<FloatInfoResponse>>() {
                    }.getType(), HXContants.getUCApi() + "Api/floatBallConfig", params);
                } catch (Exception e) {
                    // Any exception in the request becomes a RequestException carrying the
                    // localized load-fail message.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int code, String error, Object result) {
                FloatInfoResponse response = null;
                // Both checks are needed. Code 1 alone does not prove the result type, and data of
                // any other type leaves response null, so the failure path runs.
                if (code == 1 && result instanceof ResultWrapper) {
                    Object data = ((ResultWrapper) result).getData();
                    if (data instanceof FloatInfoResponse) {
                        response = (FloatInfoResponse) data;
                        SessionStore.setFloatInfo(response);
                    }
                }
                if (callBack != null) {
                    // For example, code 1 with FloatInfoResponse data gives (1, response). Code 1
                    // with null data, or any other code, gives (2, null).
                    callBack.onActionResult(response != null ? 1 : 2, response);
                }
            }
        });
        // The task runs on the shared thread pool when LanguageUtil says so, and otherwise through
        // plain execute().
        if (LanguageUtil.shouldUseThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
