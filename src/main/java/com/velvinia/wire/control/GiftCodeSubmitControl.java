package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.velvinia.wire.util.ToastUtil;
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
 * Claims a gift that needs a command code: sends the gift id and the code the user typed.
 * Request: POST HXContants.getUCApi() + "Api/giftCodeSubmit" with giftId and code.
 * Result: 1 with the text to show (the gift key the server hands out), or 2 with the failure
 * text, which is also shown as a toast.
 */
public class GiftCodeSubmitControl extends BaseControl {

    private RequestTask requestTask;
    private ActionCallBack callback;

    public GiftCodeSubmitControl(Context context) {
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

    public void submitGiftCode(int giftId, String code, ActionCallBack actionCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("giftId", String.valueOf(giftId));
        params.put("code", code == null ? "" : code.trim());
        request(HXContants.getUCApi() + "Api/giftCodeSubmit", params, actionCallBack);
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
                    return HttpApi.post(new TypeToken<ResultWrapper<String>>() {
                    }.getType(), url, params);
                } catch (Exception e) {
                    throw new RequestException(failText());
                }
            }

            @Override
            public void onResponse(int code, String msg, Object result) {
                if (code != 1) {
                    // The gift page only handles success, so the failure is shown here.
                    ToastUtil.show(mContext, TextUtils.isEmpty(msg) ? failText() : msg, 0);
                }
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
        if (LanguageUtil.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    private String failText() {
        return ReflectResource.getInstance(mContext).getString("film_java_control_tao_fail");
    }
}
