package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.FailPublicBean;

import org.json.JSONArray;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits a welfare application: the props chosen for a gear with their numbers.
 * Request: welfare/applyWelfare with gearId, props (JSON array of {propNum, rebateGearPropId}),
 * userName, roleId.
 * Result: 1, or 2 with FailPublicBean (code "1"/"2" = the gear's quota changed).
 */
public class ApplyWelfareTask extends WelfarePostTask {

    public ApplyWelfareTask(Context context) {
        super(context);
    }

    public void submit(int gearId, JSONArray props, String userName, String roleId, ActionCallBack actionCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gearId", String.valueOf(gearId));
        params.put("props", props == null ? "[]" : props.toString());
        params.put("userName", userName);
        params.put("playerAccount", userName);
        params.put("roleId", roleId);
        post("applyWelfare", params, new TypeToken<ResultWrapper<FailPublicBean>>() {
        }.getType(), true, actionCallBack);
    }
}
