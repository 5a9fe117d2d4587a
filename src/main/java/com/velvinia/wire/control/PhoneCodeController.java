/*
 * Asks the server to send a phone verification code and reports whether the request went through.
 * requestPhoneCode copies its arguments into fields, cancels any unfinished request and starts a
 * RequestTask. doInBackground reads those fields and calls HttpApi.requestPhoneCode with a Gson
 * type for a String payload. Success calls back (1, null); failure shows the server message or
 * fixed text as a toast and calls back (2, null).
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PhoneCodeController extends BaseControl {
    private RequestTask task;
    /**
     * phone, code and areaCode hold the arguments of the latest call; the background step reads
     * them from here rather than from the parameters.
     */
    private String phone;
    private String code;
    private String areaCode;
    private ActionCallBack callback;
    public PhoneCodeController(Context pContext) {
        super(pContext);
    }

    public void cancelTask() {
        if (task != null && AsyncTask.Status.FINISHED != task.getStatus()) {
            task.cancelRequest();
        }
    }
    // 请求手机验证码
    public void requestPhoneCode(final String phone ,final String code, final String areaCode,ActionCallBack callBack) {
        // The fields are written before cancelTask runs, so an earlier task that has not yet read
        // them would send these new values.
        this.phone = phone;
        this.code = code;
        this.areaCode = areaCode;
        this.callback = callBack;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Type resultType = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    return HttpApi.requestPhoneCode(resultType,PhoneCodeController.this.phone,PhoneCodeController.this.code,PhoneCodeController.this.areaCode);
                } catch (Exception e) {
                    // The failure text is fixed English rather than a resource lookup.
                    throw new RequestException("get phone code fail");
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                if (resultCode == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    if(PhoneCodeController.this.callback != null){
                        PhoneCodeController.this.callback.onActionResult(1,null);
                    }
                } else {
                    // An empty or null msg falls back to a fixed English toast text.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.show(mContext, "check fail", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if(PhoneCodeController.this.callback != null){
                        PhoneCodeController.this.callback.onActionResult(2,null);
                    }
                }
            }
        });

        // With the flag set, the request runs on the shared parallel pool; otherwise execute()
        // queues it serially.
        if (LanguageUtil.useThreadPool())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();

    }
}
