package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.RebateTitleListInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the title templates a gear offers. The activity page calls it as a check before opening
 * the title page (execute, first page of 5), the title page to list them (load).
 * Request: welfare/gearTitleList with gearId, currentPage, pageSize.
 * Result: 1 with RebateTitleListInfo, or 2 with the failure text.
 */
public class WelfareGearCheckTask extends WelfarePostTask {

    public WelfareGearCheckTask(Context context) {
        super(context);
    }

    public void load(ActionCallBack actionCallBack, int currentPage, int pageSize, int gearId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gearId", String.valueOf(gearId));
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        post("gearTitleList", params, new TypeToken<ResultWrapper<RebateTitleListInfo>>() {
        }.getType(), false, actionCallBack);
    }

    /**
     * Same as load.
     */
    public void execute(ActionCallBack actionCallBack, int currentPage, int pageSize, int gearId) {
        load(actionCallBack, currentPage, pageSize, gearId);
    }
}
