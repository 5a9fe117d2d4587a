/*
 * Fetches an audit-days value for a given code from the server in the background and hands it to
 * the caller's ActionCallBack. loadAuditDays stores the callback, cancels any earlier request that
 * has not finished, then builds and starts a new RequestTask. That task's doInBackground makes the
 * HTTP call. Its onResponse either passes the audit days on with result 1, or shows a toast and
 * reports result 2. Only one request is tracked at a time, through loadTask.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.AddCodeAuto;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.concurrent.Executors;

public class AuditDaysController extends BaseControl {

    /**
     * Request started by the most recent loadAuditDays call; cancelTask acts on it only while its
     * status is not FINISHED.
     */
    private RequestTask loadTask;

    /**
     * Kept in a field so onResponse always reports to the callback of the latest call; each new
     * call replaces it.
     */
    private ActionCallBack callback;

    public AuditDaysController(Context mContext){
        super(mContext);
    }

    /**
     * 取消正在执行的任务
     */
    public void cancelTask(){
        // A null task means nothing has been started yet, and a finished one has nothing left to
        // cancel.
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.cancelRequest();
        }
    }

    public void loadAuditDays(final ActionCallBack callback, final String code) {
        this.callback = callback;
        // Cancelling before loadTask is reassigned keeps an earlier request from running on
        // without a reference.
        cancelTask();

        loadTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try{
                    return HttpApi.getAuditDays(new TypeToken<ResultWrapper<AddCodeAuto>>(){}.getType(), code);
                }catch (Exception e){
                    // Any failure in the call or in parsing becomes a RequestException carrying
                    // the localized load-failure text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String resultInfo, Object data) {
                // Result code 1 is success: data is the ResultWrapper parsed through the TypeToken
                // above, and its AddCodeAuto payload supplies the audit days.
                if(resultCode == 1){
                    ResultWrapper<AddCodeAuto> autoResult = (ResultWrapper<AddCodeAuto>) data;
                    AuditDaysController.this.callback.onActionResult(1, autoResult.getData().getAuditDays());
                } else {
                    // An empty server message falls back to the localized load-failure string, so
                    // the toast always has text.
                    if (TextUtils.isEmpty(resultInfo)) {
                        ToastUtil.show(mContext, ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, resultInfo, Toast.LENGTH_SHORT);
                    }

                    if(AuditDaysController.this.callback != null){
                        AuditDaysController.this.callback.onActionResult(2, null);
                    }
                }
            }
        });

        // LanguageUtil.useThreadPool chooses between running on a newly created cached thread pool
        // and the default execute path.
        if (LanguageUtil.useThreadPool()) {
            loadTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            loadTask.execute();
        }
    }
}
