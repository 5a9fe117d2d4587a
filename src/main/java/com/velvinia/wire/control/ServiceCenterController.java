/*
 * Runs the service-center request through a UserLoginTask typed for ServiceCenterBean and keeps
 * the task and the latest callback in fields. loadServiceCenter cancels any unfinished earlier
 * task first. The task then calls HttpApi in the background and dispatches the result to onSuccess
 * or onError. Both failure routes show a toast with the server text before they report code 2.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.UserLoginTask;
import com.velvinia.wire.bean.ServiceCenterBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.MyResultWrapper;
import com.velvinia.wire.callback.function.RequestCallBacks;
import com.velvinia.wire.database.ServiceCenterStore;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

/**
 * Loads the service-center data, stores it in ServiceCenterStore and reports 1 with the bean or 2
 * with a message. A token the server no longer accepts logs the user out and reports nothing.
 */
public class ServiceCenterController extends BaseControl {
    private UserLoginTask task;
    /**
     * Read at delivery time, so a newer loadServiceCenter call replaces the receiver of any result
     * still pending.
     */
    private ActionCallBack callback;

    public ServiceCenterController(Context context) {
        super(context);
    }

    /**
     * Uses UserLoginTask.cancelTask, and does nothing if no task exists or the last one already
     * finished.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }

    public void loadServiceCenter(ActionCallBack actionCallBack) {
        callback = actionCallBack;
        cancelTask();
        task = new UserLoginTask(mContext, new RequestCallBacks<ServiceCenterBean>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String s, ServiceCenterBean bean) {
                // A success with a null bean is treated as a failure: the message s is toasted and
                // passed on with code 2, and the store is left untouched.
                if (bean != null) {
                    // The bean is saved before the loaded flag is set, so anything that sees the
                    // flag as true finds the saved data; the callback fires after both.
                    ServiceCenterStore.getInstance().save(bean);
                    ServiceCenterStore.getInstance().setLoaded(true);

                    if (callback != null) {
                        callback.onActionResult(1, bean);
                    }
                } else {
                    ToastUtils.show(s);
                    if (callback != null) {
                        callback.onActionResult(2, s);
                    }
                }
            }

            @Override
            public MyResultWrapper<ServiceCenterBean> doInBackground() throws RequestException {
                try {
                    return HttpApi.getServiceCenter(new TypeToken<MyResultWrapper<ServiceCenterBean>>() {
                    }.getType());
                } catch (Exception e) {
                    // The HTTP exception is dropped and replaced by the localized error-data
                    // label.
                    throw new RequestException(ReflectResource.getInstance(mContext)
                            .getString("film_layout_view_errdata_lable"));
                }
            }

            @Override
            public void onError(String s, MyResultWrapper myResultWrapper) {
                ToastUtils.show(s);
                if (callback != null) {
                    callback.onActionResult(2, s);
                }
            }
        });

        if (LanguageUtil.isParallelEnabled()) {
            // Parallel mode uses AsyncTask's shared THREAD_POOL_EXECUTOR rather than creating a
            // new pool.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            task.execute();
        }
    }
}
