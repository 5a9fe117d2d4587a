/*
 * Fetches the area-code list from the server on a background RequestTask and reports it to an
 * ActionCallBack. loadAreaCodes stores the callback, cancels any unfinished earlier task, and
 * builds a new task. The task's doInBackground calls HttpApi, and its onResponse maps the outcome
 * to code 1 with the data or code 2 with a message. Only one request is live per controller at a
 * time, held in the task field.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.AddDataInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AreaCodeController extends BaseControl {
    /**
     * Latest request started by loadAreaCodes; it is replaced on each load and checked by
     * cancelTask so that a new load stops an unfinished one.
     */
    private RequestTask task;
    private ActionCallBack callback;

    public AreaCodeController(Context pContext) {
        super(pContext);
    }

    /**
     * Does nothing when no request has been started or the last one has already reached FINISHED.
     */
    public void cancelTask() {
        if (task != null && AsyncTask.Status.FINISHED != task.getStatus()) {
            task.cancelRequest();
        }
    }

    public void loadAreaCodes(ActionCallBack callBack) {
        this.callback = callBack;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // Gson parses the response as a wrapper around AddDataInfo.
                    Type resultType = new TypeToken<ResultWrapper<AddDataInfo>>() {
                    }.getType();
                    return HttpApi.loadAreaCodes(resultType);
                } catch (Exception e) {
                    // Any failure, including a parse failure, becomes a RequestException carrying
                    // the resource key itself rather than resolved text.
                    throw new RequestException("film_java_control_getAreaCodeList_fail");
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                // Only resultCode 1 counts as success; any other value takes the failure branch,
                // which substitutes a fallback message key when msg is empty.
                if (resultCode == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    callback.onActionResult(1, resultWrapper.getData());
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "film_java_control_getAreaCodeList_fail";
                    }
                    if (AreaCodeController.this.callback != null) {
                        AreaCodeController.this.callback.onActionResult(2, msg);
                    }
                }
            }
        });
        // With the thread-pool flag set, the task runs on AsyncTask's shared parallel executor;
        // otherwise execute() queues it on the default serial executor.
        if (LanguageUtil.useThreadPool())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

}
