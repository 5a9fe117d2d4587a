package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.ApplyWelfareMaxValueInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the props a gear lets the player choose, grouped by day, with the value limit.
 * Request: welfare/welfareList with gearId.
 * Result: 1 with ApplyWelfareMaxValueInfo, or 2 with the failure text.
 */
public class WelfareListTask extends WelfarePostTask {

    public WelfareListTask(Context context) {
        super(context);
    }

    public void load(ActionCallBack actionCallBack, int gearId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gearId", String.valueOf(gearId));
        post("welfareList", params, new TypeToken<ResultWrapper<ApplyWelfareMaxValueInfo>>() {
        }.getType(), false, actionCallBack);
    }
}
