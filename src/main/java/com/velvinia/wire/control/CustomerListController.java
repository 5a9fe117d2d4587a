/*
 * Requests the customer list for a customer id on a background RequestTask and reports the
 * CustomerList or an error message to an ActionCallBack. getCustomerList stores the callback, then
 * builds and starts a task. cancelTask and the task's onResponse both work on the shared
 * requestTask and callBack fields.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.CustomerList;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

public class CustomerListController extends BaseControl {

    private ActionCallBack callBack;
    private RequestTask requestTask;

    public CustomerListController(Context mContext) {
        super(mContext);
    }

    /**
     * Only a task that exists and has not finished is cancelled; a null field or a completed task
     * is left alone.
     */
    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * cancelTask is called first here, so an earlier request still running is cancelled before the
     * callBack field is set to the latest callback.
     */
    public void getCustomerList(final String customerId, ActionCallBack callBack) {
        cancelTask();
        this.callBack = callBack;
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass carries ResultWrapper<CustomerList> with
                    // its type argument to HttpApi.
                    Type type = new TypeToken<ResultWrapper<CustomerList>>() {
                    }.getType();
                    return HttpApi.getCustomerList(type, customerId);
                } catch (Exception e) {
                    // The failure text is looked up under film_java_control_getfaq_fail, the same
                    // key FaqListController uses.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_getfaq_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper<CustomerList> mCustomerListResponse = (ResultWrapper<CustomerList>) response;
                    // Both branches check callBack for null, so passing null to getCustomerList
                    // runs the request and discards the result.
                    if (CustomerListController.this.callBack != null) {
                        CustomerListController.this.callBack.onActionResult(1, mCustomerListResponse.getData());
                    }
                } else {
                    // A null or empty server message is replaced by the localized failure text, so
                    // status 2 carries that text rather than an empty message.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ReflectResource.getInstance(mContext).getString("film_java_control_getfaq_fail");
                    }

                    if (CustomerListController.this.callBack != null) {
                        CustomerListController.this.callBack.onActionResult(2, msg);
                    }
                }
            }

        });
        if (LanguageUtil.supportsExecutor()) {
            // Parallel execution on the shared AsyncTask pool when supported; otherwise plain
            // execute().
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
