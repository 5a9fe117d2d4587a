package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks again for the items of a gear whose issue failed.
 * Request: welfare/rebateIssueResend with roleId, gearId, serverId.
 * Result: 1, or 2 with the failure text.
 */
public class RebateIssueClaimTask extends WelfarePostTask {

    public RebateIssueClaimTask(Context context) {
        super(context);
    }

    public void resend(ActionCallBack actionCallBack, String roleId, int gearId, String serverId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roleId", roleId);
        params.put("gearId", String.valueOf(gearId));
        params.put("serverId", serverId);
        post("rebateIssueResend", params, new TypeToken<ResultWrapper<String>>() {
        }.getType(), false, actionCallBack);
    }
}
