package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies for the gift of a gift-type welfare activity for a role.
 * Request: welfare/applyGift with activeId, serverNum, roleId.
 * Result: 1, or 2 with the failure text.
 */
public class WelfareGiftApplyTask extends WelfarePostTask {

    public WelfareGiftApplyTask(Context context) {
        super(context);
    }

    public void execute(ActionCallBack actionCallBack, int activeId, String serverNum, String roleId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activeId", String.valueOf(activeId));
        params.put("serverNum", serverNum);
        params.put("roleId", roleId);
        post("applyGift", params, new TypeToken<ResultWrapper<String>>() {
        }.getType(), false, actionCallBack);
    }
}
