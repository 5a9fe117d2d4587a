/*
 * Reports device activation to the server on each call and only logs the outcome. There is no
 * callback, so callers learn nothing about success. activateDevice cancels an unfinished earlier
 * task before starting a new RequestTask, and cancelTask can also be called on its own to stop it.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeviceActivateController extends BaseControl {
    private RequestTask task;
    // 构造方法
    public DeviceActivateController(Context pContext) {
        super(pContext);
    }

    public void activateDevice() {
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type is enough because the response payload is never
                    // read.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return HttpApi.activateDevice(type);
                } catch (Exception e) {
                    // The failure message here is fixed text, not a resource key.
                    throw new RequestException("设备激活信息上报失败");
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                // Every response is logged with its message and code; code 1 adds a second,
                // success-only line.
                Log.d("activeInfo", "设备激活信息上报 msg=" + msg + " code = " + resultCode);
                if (resultCode == 1) {
                    Log.d("activeInfo", "设备激活信息上报成功");
                }
            }
        });
        // Same executor choice as the other controllers: the parallel pool when the flag is set,
        // otherwise the serial default.
        if (LanguageUtil.useThreadPool())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    // 取消请求
    public void cancelTask() {
        if (task != null && AsyncTask.Status.FINISHED != task.getStatus()) {
            task.cancelRequest();
        }
    }
}
