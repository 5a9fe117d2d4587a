package com.velvinia.wire.control.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.velvinia.wire.bean.PayOrderInfo;
import com.velvinia.wire.bean.PreOrderInfo;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.database.SessionStore;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Pre-creates the order of a payment: the server answers with the order it will bill, the pay
 * methods and the vouchers of the user.
 * Request: POST HXContants.getOrderApi() + "Api/preCreateOrder" with the order's fields
 * (PayOrderInfo JSON names), voucherAmount (the amount of the chosen voucher, "0" for none) and
 * userName (session user).
 * Result: 1 with PreOrderInfo, or 2 with the failure text.
 */
public class PreCreateOrderControl extends BaseControl {

    private RequestTask requestTask;
    private ActionCallBack callback;

    public PreCreateOrderControl(Context context) {
        super(context);
    }

    /**
     * Stops the request in progress; its callback is then not called.
     */
    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    public void preCreate(PayOrderInfo orderInfo, String voucherAmount, ActionCallBack actionCallBack) {
        Map<String, String> params = toParams(orderInfo);
        params.put("voucherAmount", TextUtils.isEmpty(voucherAmount) ? "0" : voucherAmount);
        UserInfo user = SessionStore.getCurrentUser();
        if (user != null && user.getUserName() != null) {
            params.put("userName", user.getUserName());
        }
        request(HXContants.getOrderApi() + "Api/preCreateOrder", params, actionCallBack);
    }

    /**
     * Same as preCreate; used again when the chosen voucher changes.
     */
    public void createOrder(PayOrderInfo orderInfo, String voucherAmount, ActionCallBack actionCallBack) {
        preCreate(orderInfo, voucherAmount, actionCallBack);
    }

    private void request(final String url, final Map<String, String> params, ActionCallBack actionCallBack) {
        this.callback = actionCallBack;
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    return HttpApi.post(new TypeToken<ResultWrapper<PreOrderInfo>>() {
                    }.getType(), url, params);
                } catch (Exception e) {
                    throw new RequestException(failText());
                }
            }

            @Override
            public void onResponse(int code, String msg, Object result) {
                if (callback == null) {
                    return;
                }
                if (code == 1) {
                    ResultWrapper<PreOrderInfo> wrapper = (ResultWrapper<PreOrderInfo>) result;
                    callback.onActionResult(1, wrapper == null ? null : wrapper.getData());
                } else {
                    // Failure: the server's text, else the default one.
                    callback.onActionResult(2, TextUtils.isEmpty(msg) ? failText() : msg);
                }
            }
        });
        if (LanguageUtil.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    private String failText() {
        return ReflectResource.getInstance(mContext).getString("film_java_control_pre_order_fail");
    }

    /**
     * The bean's simple fields as request parameters, under their JSON names.
     */
    private static Map<String, String> toParams(Object bean) {
        Map<String, String> params = new HashMap<String, String>();
        if (bean == null) {
            return params;
        }
        JsonElement tree = new Gson().toJsonTree(bean);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    params.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return params;
    }
}
