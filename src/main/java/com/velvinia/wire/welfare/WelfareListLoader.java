package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.CustomizeTitleListInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the custom-title applications of a gear, filtered by status (0 pending,
 * 1 approved, 3 refused).
 * Request: welfare/customTitleList with status, gearId, roleId, userName, areaId, pageSize,
 * currentPage.
 * Result: 1 with CustomizeTitleListInfo, or 2 with the failure text.
 */
public class WelfareListLoader extends WelfarePostTask {

    public WelfareListLoader(Context context) {
        super(context);
    }

    public void load(int status, int gearId, String roleId, String userName, String areaId, int pageSize,
                     int currentPage, ActionCallBack actionCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", String.valueOf(status));
        params.put("gearId", String.valueOf(gearId));
        params.put("roleId", roleId);
        params.put("userName", userName);
        params.put("playerAccount", userName);
        params.put("areaId", areaId);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("currentPage", String.valueOf(currentPage));
        post("customTitleList", params, new TypeToken<ResultWrapper<CustomizeTitleListInfo>>() {
        }.getType(), false, actionCallBack);
    }
}
