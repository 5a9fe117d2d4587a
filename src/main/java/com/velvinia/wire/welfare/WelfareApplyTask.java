package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.FailPublicBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies for a server (zone) name chosen by the player for a gear.
 * Request: welfare/applyServiceName with roleId, userName, serverName, gearId, regionId.
 * Result: 1, or 2 with FailPublicBean (code "1"/"2" = the gear's quota changed).
 */
public class WelfareApplyTask extends WelfarePostTask {

    public WelfareApplyTask(Context context) {
        super(context);
    }

    public void submitApply(ActionCallBack actionCallBack, String roleId, String userName, String serverName,
                            int gearId, String regionId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roleId", roleId);
        params.put("userName", userName);
        params.put("playerAccount", userName);
        params.put("serverName", serverName);
        params.put("gearId", String.valueOf(gearId));
        params.put("regionId", regionId);
        post("applyServiceName", params, new TypeToken<ResultWrapper<FailPublicBean>>() {
        }.getType(), true, actionCallBack);
    }
}
