/*
 * Fetches one page of payment records for a given user id on a background task. It delivers code 1
 * with the PayRecordList, or code 2 with an error message, to the stored callback. Each
 * loadPayRecords call replaces the callback and cancels any unfinished earlier request before
 * starting, so only the latest listener is notified.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.PayRecordList;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

public class PayRecordLoader extends BaseControl {

    private RequestTask task;
    private ActionCallBack callback;

    public PayRecordLoader(Context context) {
        super(context);
    }


    /**
     * Cancels only a task that exists and is not FINISHED; with no earlier load, nothing happens.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void loadPayRecords(final String userId, final int pageIndex, final int pageSize, ActionCallBack callBack) {
        callback = callBack;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<PayRecordList>>() {
                    }.getType();
                    return HttpApi.getPayRecords(type, userId, pageIndex, pageSize);
                } catch (Exception e) {
                    // Unlike the response path, this failure text is a fixed Chinese string, not
                    // one looked up through ReflectResource.
                    throw new RequestException("获取充值记录失败，请稍后重试！");
                }
            }

            @Override
            public void onResponse(int state, String msg, Object result) {
                // Both branches check the callback for null, so a null callback lets the request
                // run with its result discarded.
                if (state == 1) {
                    ResultWrapper<PayRecordList> wrapper = (ResultWrapper<PayRecordList>) result;
                    if (null != callback) {
                        callback.onActionResult(1, wrapper.getData());
                    }
                } else {
                    // An empty message is replaced by the localized record-load failure text
                    // before code 2 is reported.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ReflectResource.getInstance(mContext).getString("film_java_control_getrecord_fail");
                    }
                    if (null != callback) {
                        callback.onActionResult(2, msg);
                    }
                }
            }
        });
        // Runs on the shared thread pool when LanguageUtil reports support, otherwise with plain
        // execute().
        if (LanguageUtil.isExecutorSupported()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }
}
