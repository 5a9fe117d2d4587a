/*
 * Fetches an add code for a password on a background RequestTask and hands the code string to an
 * ActionCallBack. getAddCode stores the callback, cancels any unfinished earlier task and starts a
 * new one. The requestTask and callBack fields are shared with cancelRequest, so cancelRequest
 * acts only on the most recently started task.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.AddCode;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class AddCodeController extends BaseControl {

    /**
     * Read by the task's onResponse when the answer arrives, so a result reaches whichever
     * callback the latest getAddCode call stored.
     */
    private ActionCallBack callBack;
    private RequestTask requestTask;

    public AddCodeController(Context context) {
        super(context);
    }

    /**
     * The callback comes first and password second, the reverse of the other controllers here.
     */
    public void getAddCode(ActionCallBack callBack,final String password) {
        this.callBack = callBack;
        cancelRequest();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the type argument AddCode, which a
                    // plain class literal cannot express, so HttpApi receives the full
                    // ResultWrapper<AddCode> type.
                    Type type = new TypeToken<ResultWrapper<AddCode>>() {
                    }.getType();
                    return HttpApi.getAddCode(type,password);
                } catch (Exception e) {
                    // Any exception from the call becomes a RequestException carrying the
                    // localized text found under film_java_tip_load_fail.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                // Code 1 is the only value treated as success; every other value ends in status 2
                // with null after a toast.
                if (code == 1) {
                    ResultWrapper<AddCode> data = (ResultWrapper<AddCode>) response;
                    AddCodeController.this.callBack.onActionResult(1, data.getData().getCode());
                } else {
                    // A null or empty server message falls back to the same load-failure text used
                    // in doInBackground.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mContext, ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (AddCodeController.this.callBack != null) {
                        AddCodeController.this.callBack.onActionResult(2, null);
                    }
                }
            }

        });
        if (LanguageUtil.supportsExecutor()) {
            // Each call creates its own cached thread pool instead of using
            // AsyncTask.THREAD_POOL_EXECUTOR; without executor support the task runs through plain
            // execute().
            requestTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        // A null or finished task is left alone; a pending or running one is cancelled through
        // RequestTask.cancelRequest.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }



}
