/*
 * Sends one paged welfare-centre request on an AsyncTask and reports the result through an
 * ActionCallBack. getWelfareCenterMsg stores the callback, cancels any unfinished earlier request,
 * then posts its arguments with the session token and language; onResponse turns the parsed
 * envelope into result 1 or 2. The callback and task fields are shared, so each call replaces
 * both.
 */
package com.velvinia.wire.bean;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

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
 * Loads one page of the welfare centre's activities for a player.
 */
public class WelfareCenterControl extends BaseControl {

    private RequestTask requestTask;
    private ActionCallBack callBack;

    public WelfareCenterControl(Context context) {
        super(context);
    }

    public void cancelTask() {
        // A finished task is left alone; with no task yet nothing happens.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * pageNo starts at 1. The callback gets 1 with a WelfareCenterBean, or 2 with the message text
     * (never null).
     */
    public void getWelfareCenterMsg(ActionCallBack callback, final String userName, final int pageSize, final int pageNo) {
        this.callBack = callback;
        // The previous unfinished request is cancelled before its field is overwritten by the new
        // task.
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Map<String, String> params = new LinkedHashMap<>();
                    UserInfo user = SessionStore.getCurrentUser();
                    params.put("platId", HXContants.DEEP_PLATID);
                    params.put("originalGamePid", HXContants.PID);
                    params.put("playerAccount", userName);
                    // With no session user an empty token is sent rather than failing before the
                    // request.
                    params.put("token", user == null ? "" : user.getToken());
                    params.put("pageSize", String.valueOf(pageSize));
                    params.put("currentPage", String.valueOf(pageNo));
                    params.put("lang", LanguageUtil.getLanguage(mContext));
                    // The anonymous TypeToken subclass keeps ResultWrapper<WelfareCenterBean> at
                    // runtime despite erasure, so data is parsed as a WelfareCenterBean.
                    return HttpApi.post(new TypeToken<ResultWrapper<WelfareCenterBean>>() {
                    }.getType(), HXContants.getUCApi() + "Api/welfareCenterList", params);
                } catch (Exception e) {
                    // Every exception, whatever its own message, becomes the same localized
                    // failure text.
                    throw new RequestException(failText());
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int code, String error, Object result) {
                if (callBack == null) {
                    return;
                }
                Object data = result instanceof ResultWrapper ? ((ResultWrapper) result).getData() : null;
                // A success code alone is not enough: missing or differently typed data also
                // reports 2.
                if (code == 1 && data instanceof WelfareCenterBean) {
                    callBack.onActionResult(1, data);
                } else {
                    callBack.onActionResult(2, TextUtils.isEmpty(error) ? failText() : error);
                }
            }
        });
        // executeOnExecutor runs the request in parallel with other AsyncTasks; execute() queues
        // it on the serial default executor.
        if (LanguageUtil.shouldUseThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    private String failText() {
        return ReflectResource.getInstance(mContext).getString("film_layout_view_errdata_lable");
    }
}
