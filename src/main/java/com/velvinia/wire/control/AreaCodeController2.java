/*
 * Loads the list of area codes on a background RequestTask and passes the list, or a failure
 * message, to an ActionCallBack. getAreaCodeList keeps the callback in a field, cancels the
 * previous unfinished task through cancelTask, then starts a new one whose onResponse reads that
 * field when the server answers.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.AreaListInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AreaCodeController2 extends BaseControl {

    private ActionCallBack callBack;
    private RequestTask requestTask;

    public AreaCodeController2(Context context) {
        super(context);
    }

    /**
     * Does nothing before the first request or after the last one has finished; otherwise it
     * cancels the task stored most recently.
     */
    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    public void getAreaCodeList(ActionCallBack callBack) {
        this.callBack = callBack;
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // A TypeToken subclass is needed so the nested List<AreaListInfo> element type
                    // survives into the Type passed to HttpApi.
                    Type type = new TypeToken<ResultWrapper<List<AreaListInfo>>>() {
                    }.getType();
                    return HttpApi.getAreaCodes(type);
                } catch (Exception e) {
                    // Any exception in the HTTP call is turned into a RequestException so the task
                    // reports failure instead of crashing.
                    throw new RequestException("film_java_control_getAreaCodeList_fail");
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper<List<AreaListInfo>> mAreaCodeListResponse = (ResultWrapper<List<AreaListInfo>>) response;
                    // Status 1 carries the unwrapped List<AreaListInfo> from getData, not the
                    // wrapper.
                    AreaCodeController2.this.callBack.onActionResult(1, mAreaCodeListResponse.getData());
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        // With no server message, status 2 still comes with a non-empty string, so
                        // receivers can show it without a null check.
                        msg = "film_java_control_getAreaCodeList_fail";
                    }
                    if (AreaCodeController2.this.callBack != null) {
                        AreaCodeController2.this.callBack.onActionResult(2, msg);
                    }
                }
            }

        });
        if (LanguageUtil.supportsExecutor()) {
            // Runs on the shared AsyncTask pool when supportsExecutor is true; otherwise plain
            // execute() is used.
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }


}
