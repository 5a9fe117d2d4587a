/*
 * Asks the server, on a background RequestTask, for the pay methods available to an order's
 * amount, user name and currency. It then reports code 1 with the list or code 2 with the message.
 * Each request first cancels any unfinished earlier one, and responses go to the callback stored
 * by the latest request.
 */
package com.velvinia.wire.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.PayMethodList;
import com.velvinia.wire.bean.PayOrderInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.List;
import java.util.concurrent.Executors;

public class PreOrderController extends BaseControl {

    private ActionCallBack callback;
    /**
     * Latest request task, replaced on each call and checked by cancelTask; a null or finished
     * task is left alone.
     */
    private RequestTask task;

    public PreOrderController(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void requestPreOrder(final PayOrderInfo orderInfo,ActionCallBack callback) {
        this.callback=callback;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {}

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The TypeToken subclass keeps the nested generic type, so the response is
                    // parsed as a ResultWrapper holding a List of PayMethodList.
                    TypeToken<ResultWrapper<List<PayMethodList>>> typeToken = new TypeToken<ResultWrapper<List<PayMethodList>>>() {};
                    return HttpApi.requestPreOrder(typeToken.getType(),orderInfo.getAmount(),orderInfo.getUserName(),orderInfo.getCurrency());
                } catch (Exception e) {
                    // Any exception, including one from reading orderInfo, is replaced by a
                    // RequestException with a localized message.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_pre_order_fail"));
                }
            }

            @Override
            public void onResponse(final int status, final String message, Object bean) {
                if (status ==1){
                    ResultWrapper<List<PayMethodList>> result = (ResultWrapper<List<PayMethodList>>) bean;
                    if (PreOrderController.this.callback!=null){
                        // The list is passed on as the wrapper holds it, so it may be null.
                        PreOrderController.this.callback.onActionResult(1,result.getData());
                    }
                }else{
                    if (PreOrderController.this.callback!=null){
                        PreOrderController.this.callback.onActionResult(2,message);
                    }
                }
            }
        });
        if (LanguageUtil.shouldUseExecutor()) {
            // A fresh cached pool per request lets the task run alongside others instead of on the
            // serial executor.
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }
    }

}
