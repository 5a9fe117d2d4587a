package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.ServiceNameListInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the server-name applications of a gear.
 * Request: welfare/serviceNameList with roleId, userName, gearId, zoneId, pageSize, currentPage.
 * Result: 1 with ServiceNameListInfo, or 2 with the failure text.
 */
public class WelfareRequestTask extends WelfarePostTask {

    public WelfareRequestTask(Context context) {
        super(context);
    }

    public void requestServiceNameList(String roleId, String userName, int gearId, String zoneId, int pageSize,
                                       int currentPage, ActionCallBack actionCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roleId", roleId);
        params.put("userName", userName);
        params.put("playerAccount", userName);
        params.put("gearId", String.valueOf(gearId));
        params.put("zoneId", zoneId);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("currentPage", String.valueOf(currentPage));
        post("serviceNameList", params, new TypeToken<ResultWrapper<ServiceNameListInfo>>() {
        }.getType(), false, actionCallBack);
    }
}
