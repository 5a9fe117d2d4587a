package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.WelfareRebateDetailInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the detail of a welfare activity (name, time type, rule page).
 * Request: welfare/activeDetail with activeId.
 * Result: 1 with WelfareRebateDetailInfo, or 2 with the failure text.
 */
public class WelfareActiveDetailTask extends WelfarePostTask {

    public WelfareActiveDetailTask(Context context) {
        super(context);
    }

    public void execute(ActionCallBack actionCallBack, int activeId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activeId", String.valueOf(activeId));
        post("activeDetail", params, new TypeToken<ResultWrapper<WelfareRebateDetailInfo>>() {
        }.getType(), false, actionCallBack);
    }
}
