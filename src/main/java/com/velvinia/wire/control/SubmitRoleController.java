/*
 * Submits a RoleInfo for a user name on a background RequestTask and reports the result through an
 * ActionCallBack. submitRole stores the callback, cancels any unfinished earlier submission and
 * starts a new task that calls HttpApi.submitRole. Success gives callback code 1 with the response
 * wrapper; any other result gives code 2 with null, and no toast or message is produced.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.response.RoleInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

/** 提交角色数据请求
 *
 */
public class SubmitRoleController extends BaseControl {

    /**
     * Task from the latest submitRole call, kept so cancelTask can stop it.
     */
    private RequestTask submitTask;
    private ActionCallBack callback;

    public SubmitRoleController(Context context) {
        super(context);
    }

    /** 取消任务 **/
    public void cancelTask() {
        // Cancels only a task that exists and has not reached FINISHED.
        if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED)
            submitTask.cancelRequest();
    }

    /** 提交角色 **/
    public void submitRole(final String userName, final RoleInfo role, ActionCallBack callback) {
        // Stored in a field that onResponse reads, so the most recent caller's callback gets the
        // result.
        this.callback = callback;
        cancelTask();
        submitTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                Object result = null;
                try {
                    result = HttpApi.submitRole(new TypeToken<ResultWrapper>() {
                            }.getType(), userName, role);
                } catch (Exception e) {
                    // Any exception from the HTTP call becomes a RequestException with only the
                    // localized submit-fail text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString(
                            "film_java_control_submit_fail"));
                }
                return result;
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                // The response was parsed with a raw ResultWrapper type, so the cast to
                // ResultWrapper<String> is unchecked and the data has whatever type the parser
                // produced.
                if (resultCode == 1) {
                    final ResultWrapper<String> wrapper = (ResultWrapper<String>) result;
                    if (SubmitRoleController.this.callback != null) {
                        SubmitRoleController.this.callback.onActionResult(1, wrapper);
                    }
                } else {
                    // Every non-1 code reports code 2 with null, so the caller gets no server
                    // message.
                    if (SubmitRoleController.this.callback != null) {
                        SubmitRoleController.this.callback.onActionResult(2, null);
                    }
                }
            }
        });
        // Uses the shared thread pool when LanguageUtil reports executor support, otherwise plain
        // execute.
        if (LanguageUtil.isExecutorSupported()) {
            submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            submitTask.execute(new Void[0]);
        }
    }

}
