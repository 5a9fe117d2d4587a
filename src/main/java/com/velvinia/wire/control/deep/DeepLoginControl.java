package com.velvinia.wire.control.deep;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.velvinia.wire.bean.response.DeepLoginResponse;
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
 * The second login of the aggregated (JUHE) channel: after the channel account has logged in,
 * its user name and token are exchanged for the platform account used by the game.
 * Request: POST HXContants.getUCApi() + "Api/deepLogin" with userName, token, lang and
 * platId (HXContants.DEEP_PLATID) / channel (HXContants.DEEP_CHANNEL).
 * Result: 1 with DeepLoginResponse (username, token), or 2 with the failure text.
 */
public class DeepLoginControl extends BaseControl {

    private RequestTask requestTask;
    private ActionCallBack callback;

    public DeepLoginControl(Context context) {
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

    public void login(String userName, String token, String lang, ActionCallBack actionCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("token", token);
        params.put("lang", lang);
        params.put("platId", String.valueOf(HXContants.DEEP_PLATID));
        params.put("channel", String.valueOf(HXContants.DEEP_CHANNEL));
        request(HXContants.getUCApi() + "Api/deepLogin", params, actionCallBack);
    }

    /**
     * Same as login; used after a registration.
     */
    public void deepLogin(String userName, String token, String lang, ActionCallBack actionCallBack) {
        login(userName, token, lang, actionCallBack);
    }

    private void request(final String url, final Map<String, String> params, ActionCallBack actionCallBack) {
        this.callback = actionCallBack;
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    return HttpApi.post(new TypeToken<ResultWrapper<DeepLoginResponse>>() {
                    }.getType(), url, params);
                } catch (Exception e) {
                    throw new RequestException(failText());
                }
            }

            @Override
            public void onResponse(int code, String msg, Object result) {
                if (callback == null) {
                    return;
                }
                if (code == 1) {
                    ResultWrapper<DeepLoginResponse> wrapper = (ResultWrapper<DeepLoginResponse>) result;
                    callback.onActionResult(1, wrapper == null ? null : wrapper.getData());
                } else {
                    // Failure: the server's text, else the default one.
                    callback.onActionResult(2, TextUtils.isEmpty(msg) ? failText() : msg);
                }
            }
        });
        if (LanguageUtil.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    private String failText() {
        return ReflectResource.getInstance(mContext).getString("film_java_control_login_fail");
    }
}
