/*
 * Reports the player's game role to the server for the deep channel. submitRole turns the RoleInfo
 * into string parameters and adds the user name and the fixed platform id. request then runs a
 * RequestTask that posts them and decodes a ResultWrapper of String. A new call cancels an
 * unfinished earlier one and replaces the shared callback field. onResponse reads that field to
 * deliver 1 with the data or 2 with a message, and when the field is null the response is dropped.
 */
package com.velvinia.wire.control.deep;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.velvinia.wire.bean.response.RoleInfo;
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
 * Passes the game role on to the platform account of the aggregated (JUHE) channel.
 * Request: POST HXContants.getUCApi() + "Api/deepSubmitRole" with userName and the role's fields
 * (RoleInfo JSON names: roleId, roleName, serviceId, serviceName, roleLevel).
 * Result (when a callback is given): 1, or 2 with the failure text.
 */
public class DeepRoleController extends BaseControl {

    private RequestTask requestTask;
    private ActionCallBack callback;

    public DeepRoleController(Context context) {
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

    public void submitRole(String userName, RoleInfo roleInfo, ActionCallBack actionCallBack) {
        // A null role yields an empty map, so the request then carries only userName and platId.
        Map<String, String> params = toParams(roleInfo);
        // Set after the role's fields, so it overrides any role field named userName; the value is
        // put as given, without trimming.
        params.put("userName", userName);
        params.put("platId", String.valueOf(HXContants.DEEP_PLATID));
        request(HXContants.getUCApi() + "Api/deepSubmitRole", params, actionCallBack);
    }

    private void request(final String url, final Map<String, String> params, ActionCallBack actionCallBack) {
        this.callback = actionCallBack;
        // The previous task must be stopped before requestTask is reassigned, or it could no
        // longer be cancelled.
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    return HttpApi.post(new TypeToken<ResultWrapper<String>>() {
                    }.getType(), url, params);
                } catch (Exception e) {
                    throw new RequestException(failText());
                }
            }

            @Override
            public void onResponse(int code, String msg, Object result) {
                // Passing a null callback to submitRole is allowed; the response is then ignored.
                if (callback == null) {
                    return;
                }
                // Only code 1 counts as success; every other code reaches the callback as 2.
                if (code == 1) {
                    ResultWrapper<String> wrapper = (ResultWrapper<String>) result;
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
        return ReflectResource.getInstance(mContext).getString("film_java_control_submit_fail");
    }

    /**
     * The bean's simple fields as request parameters, under their JSON names.
     */
    private static Map<String, String> toParams(Object bean) {
        Map<String, String> params = new HashMap<String, String>();
        if (bean == null) {
            return params;
        }
        // Keys are the RoleInfo JSON names, and by default Gson omits null fields, so an unset
        // field is left out of the request rather than sent empty.
        JsonElement tree = new Gson().toJsonTree(bean);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                // Only primitives are kept: if roleLevel holds the int 35 it is sent as "35",
                // while a nested object would be dropped.
                if (entry.getValue().isJsonPrimitive()) {
                    params.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return params;
    }
}
