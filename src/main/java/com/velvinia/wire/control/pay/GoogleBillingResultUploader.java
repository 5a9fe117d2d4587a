/*
 * Uploads a Google billing purchase's details to the server on a background RequestTask and
 * reports the outcome to an ActionCallBack. On status 1 the callback gets code 1 and the returned
 * pay state; otherwise it gets code 2 and the message. Only one task is kept, and each new upload
 * first cancels the previous one if it has not finished.
 */
package com.velvinia.wire.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.callback.GoogleBillingCallBackInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;

/**
 *  Google billing支付结果上传
 */
public class GoogleBillingResultUploader extends BaseControl {
    /**
     * Latest upload task, replaced on every uploadResult call and checked by cancelTask.
     */
    private RequestTask task;

    public GoogleBillingResultUploader(Context context) {
        super(context);
    }

    public void uploadResult(final ActionCallBack callback,final String orderNumber,final String purchaseToken, final String packageName,final String productId,
                             final String priceAmountMicros,final String priceCurrencyCode, final String payload) {
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {}

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type, so HttpApi can
                    // be asked for ResultWrapper of GoogleBillingCallBackInfo rather than a raw
                    // type.
                    TypeToken<ResultWrapper<GoogleBillingCallBackInfo>> typeToken = new TypeToken<ResultWrapper<GoogleBillingCallBackInfo>>() {};
                    return HttpApi.uploadGoogleBillingResult(typeToken.getType(),orderNumber, purchaseToken, packageName,productId,  priceAmountMicros,priceCurrencyCode,payload);
                } catch (Exception e) {
                    // Any failure is replaced by a RequestException with a fixed message; the
                    // original exception is not attached.
                    throw new RequestException("Google billing 支付结果上传提交服务端验证失败！");
                }
            }

            @Override
            public void onResponse(final int status, final String message, Object bean) {
                if (status==1 ){
                    ResultWrapper<GoogleBillingCallBackInfo> result = (ResultWrapper<GoogleBillingCallBackInfo>) bean;
                    GoogleBillingCallBackInfo data = result.getData();
                    // A response without data reports an empty string instead of a pay state.
                    callback.onActionResult(1,data==null?"":data.getPayState());
                }else{
                    if (callback!=null){
                        callback.onActionResult(2,message);
                    }
                }
            }
        });
        // THREAD_POOL_EXECUTOR lets this task run in parallel with others, while plain execute
        // uses AsyncTask's serial executor.
        if (LanguageUtil.shouldUseExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }
    public void cancelTask(){
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
