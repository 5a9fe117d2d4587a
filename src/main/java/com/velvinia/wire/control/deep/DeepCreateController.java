/*
 * Creates the server-side order for a payment on the deep channel and hands the result to an
 * ActionCallBack. createOrder flattens the order bean into string parameters with toParams and
 * adds the saved user's name and the fixed platform id. request then cancels any unfinished task,
 * stores the callback and runs a RequestTask that posts the form and decodes a ResultWrapper of
 * DeepCreateResponse. On code 1 the callback receives 1 with the response data; otherwise it
 * receives 2 with a message.
 */
package com.velvinia.wire.control.deep;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.velvinia.wire.bean.PayOrderInfo;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.DeepCreateResponse;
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
 * Creates the platform order of the aggregated (JUHE) channel before the payment starts.
 * Request: POST HXContants.getOrderApi() + "Api/deepCreateOrder" with the order's fields
 * (PayOrderInfo JSON names), userName (platform account) and platId.
 * Result: 1 with DeepCreateResponse (orderid), or 2 with the failure text.
 */
public class DeepCreateController extends BaseControl {

    private RequestTask requestTask;
    /**
     * Shared by all calls: onResponse reads this field, not the caller's argument, so it answers
     * the callback given most recently.
     */
    private ActionCallBack callback;

    public DeepCreateController(Context context) {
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

    public void createOrder(PayOrderInfo orderInfo, ActionCallBack actionCallBack) {
        Map<String, String> params = toParams(orderInfo);
        // The user stored in SessionStore; when it has no saved name, the request goes out without
        // a userName parameter.
        UserInfo savedUser = SessionStore.getSavedUser();
        if (savedUser != null && savedUser.getUserName() != null) {
            params.put("userName", savedUser.getUserName());
        }
        // Like userName, platId is put after the order's fields, so it replaces any order field
        // with the same JSON name.
        params.put("platId", String.valueOf(HXContants.DEEP_PLATID));
        request(HXContants.getOrderApi() + "Api/deepCreateOrder", params, actionCallBack);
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
                    return HttpApi.post(new TypeToken<ResultWrapper<DeepCreateResponse>>() {
                    }.getType(), url, params);
                } catch (Exception e) {
                    // Any exception from the post, including one from decoding the answer, becomes
                    // a RequestException carrying the pre-order failure text.
                    throw new RequestException(failText());
                }
            }

            @Override
            public void onResponse(int code, String msg, Object result) {
                if (callback == null) {
                    return;
                }
                if (code == 1) {
                    ResultWrapper<DeepCreateResponse> wrapper = (ResultWrapper<DeepCreateResponse>) result;
                    // A success code with no wrapper still reports 1, but with null data, so the
                    // caller must handle a missing DeepCreateResponse.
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
        // By default Gson leaves null fields out of the tree, so unset order fields are not sent
        // at all rather than sent empty.
        JsonElement tree = new Gson().toJsonTree(bean);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                // Nested objects and arrays are skipped, and numbers and booleans become their
                // text: an int 600 is sent as "600", a double 6.0 as "6.0" and true as "true".
                if (entry.getValue().isJsonPrimitive()) {
                    params.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return params;
    }
}
