package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.RebateGearListInfo;
import com.velvinia.wire.bean.welfare.RebateGearListRequestBody;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the gears (reward steps) of a rebate activity for a role.
 * Request: welfare/rebateGearList with the RebateGearListRequestBody fields.
 * Result: 1 with RebateGearListInfo, or 2 with the failure text.
 */
public class RebateGearListTask extends WelfarePostTask {

    public RebateGearListTask(Context context) {
        super(context);
    }

    public void execute(ActionCallBack actionCallBack, RebateGearListRequestBody requestBody) {
        post("rebateGearList", toParams(requestBody), new TypeToken<ResultWrapper<RebateGearListInfo>>() {
        }.getType(), false, actionCallBack);
    }
}
