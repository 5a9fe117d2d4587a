/*
 * Loads message information of a given type on a background RequestTask. requestMessageInfo stores
 * the callback, cancels any pending task, builds one that calls HttpApi, and starts it on an
 * executor chosen by LanguageUtil. Unlike controllers that pass error text back, a failure here is
 * shown to the user as a toast and the callback gets code 2 with null data. Success gives code 1
 * with the parsed MessageInfoBean.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.MessageInfoBean;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

/**
 * 消息信息获取
 */

public class MessageInfoController extends BaseControl {

    /**
     * Latest request; cancelTask stops it if it has not finished.
     */
    private RequestTask requestTask;
    /**
     * Callback of the newest call; onResponse reads this field, so an earlier request's caller is
     * not told of a later result.
     */
    private ActionCallBack callBack;

    public MessageInfoController(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        // A task that is null or already finished needs no cancel.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * type goes to HttpApi unchanged; its allowed values are not checked here.
     */
    public void requestMessageInfo(final int type, ActionCallBack callback) {
        this.callBack = callback;
        // Cancel first so only the newest request can reach the shared callback.
        cancelTask();
        requestTask = new RequestTask(
                mContext,
                new RequestCallBack() {
                    @Override
                    public Object doInBackground() throws RequestException {
                        try {
                            // The TypeToken keeps the generic type so the response parses into
                            // ResultWrapper<MessageInfoBean>.
                            return HttpApi.getMessageInfo(
                                    new TypeToken<ResultWrapper<MessageInfoBean>>() {}.getType(),
                                    type
                            );
                        } catch (Exception e) {
                            // Any failure becomes a RequestException holding only the localized
                            // message failure text.
                            throw new RequestException(
                                    ReflectResource.getInstance(mContext).getString("film_java_control_msginfo_fail")
                            );
                        }
                    }

                    @Override
                    public void onPreExecute() {}

                    @Override
                    public void onResponse(int code, String error, Object result) {
                        if (code == 1) {
                            ResultWrapper<MessageInfoBean> wrapper = (ResultWrapper<MessageInfoBean>) result;
                            if (callBack != null) {
                                // Passes the unwrapped MessageInfoBean to the caller.
                                callBack.onActionResult(1, wrapper.getData());
                            }
                        } else {
                            // Shows the localized fallback when there is no error message,
                            // otherwise the error text itself; either way the user sees one toast.
                            if (TextUtils.isEmpty(error)) {
                                ToastUtil.show(
                                        mContext,
                                        ReflectResource.getInstance(mContext).getString("film_java_control_msginfo_fail"),
                                        0
                                );
                            } else {
                                ToastUtil.show(mContext, error, 0);
                            }
                            if (callBack != null) {
                                // The error text was already shown as a toast, so the callback
                                // gets null data with code 2.
                                callBack.onActionResult(2, null);
                            }
                        }
                    }
                }
        );

        // Executor choice follows LanguageUtil at each call.
        if (LanguageUtil.shouldUseThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
