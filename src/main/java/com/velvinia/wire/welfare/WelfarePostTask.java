package com.velvinia.wire.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.FailPublicBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Common part of the welfare-centre requests: each task posts its parameters to
 * HXContants.getSiteApi() + "welfare/" + name and answers its callback with
 * 1 and the wrapper's data, or 2 and the failure text (apply requests: 2 and a FailPublicBean).
 * Every request also carries the game (pfmGameId), the platform (pfmPlatId) and the signed-in
 * account (playerAccount) unless the task sets them itself. Only the newest request of a task
 * reports; cancelTask stops it.
 */
abstract class WelfarePostTask extends BaseControl {

    private static final Gson GSON = new Gson();

    private RequestTask requestTask;
    private ActionCallBack callback;

    WelfarePostTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * Posts params to the welfare path name. type is the Type of ResultWrapper of the answer's
     * data; failAsBean makes failures report a FailPublicBean (code, msg) instead of the text.
     */
    protected void post(final String name, Map<String, String> params, final Type type,
                        final boolean failAsBean, ActionCallBack actionCallBack) {
        this.callback = actionCallBack;
        cancelTask();
        final Map<String, String> body = withAccount(params);
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    return HttpApi.post(type, HXContants.getSiteApi() + "welfare/" + name, body);
                } catch (Exception e) {
                    throw new RequestException(failText());
                }
            }

            @Override
            public void onResponse(int code, String msg, Object result) {
                if (callback == null) {
                    return;
                }
                ResultWrapper<?> wrapper = result instanceof ResultWrapper ? (ResultWrapper<?>) result : null;
                if (code == 1) {
                    callback.onActionResult(1, wrapper == null ? null : wrapper.getData());
                    return;
                }
                String text = TextUtils.isEmpty(msg) ? failText() : msg;
                if (!failAsBean) {
                    callback.onActionResult(2, text);
                    return;
                }
                FailPublicBean fail;
                if (wrapper != null && wrapper.getData() instanceof FailPublicBean) {
                    fail = (FailPublicBean) wrapper.getData();
                } else {
                    fail = new FailPublicBean();
                    fail.setCode(wrapper == null ? null : wrapper.getError_code());
                }
                if (TextUtils.isEmpty(fail.getMsg())) {
                    fail.setMsg(text);
                }
                callback.onActionResult(2, fail);
            }
        });
        if (LanguageUtil.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    /**
     * The simple fields of a request body bean, under their JSON names.
     */
    protected static Map<String, String> toParams(Object bean) {
        Map<String, String> params = new HashMap<String, String>();
        if (bean == null) {
            return params;
        }
        JsonElement tree = GSON.toJsonTree(bean);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    params.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return params;
    }

    private static Map<String, String> withAccount(Map<String, String> params) {
        Map<String, String> body = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        if (!body.containsKey("pfmGameId") && HXContants.PID != null) {
            body.put("pfmGameId", String.valueOf(HXContants.PID));
        }
        if (!body.containsKey("pfmPlatId")) {
            body.put("pfmPlatId", String.valueOf(HXContants.DEEP_PLATID));
        }
        if (!body.containsKey("playerAccount")) {
            UserInfo user = SessionStore.getCurrentUser();
            if (user != null && user.getUserName() != null) {
                body.put("playerAccount", user.getUserName());
            }
        }
        return body;
    }

    private String failText() {
        return ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail");
    }
}
