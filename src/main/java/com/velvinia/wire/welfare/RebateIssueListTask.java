package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.RebateIssueListInfo;
import com.velvinia.wire.bean.welfare.RebateIssueListRequestBody;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the issue records of a gear, filtered by issue status (0 pending, 1 issued,
 * 2 failed, 3 issuing).
 * Request: welfare/rebateIssueList with the RebateIssueListRequestBody fields.
 * Result: 1 with RebateIssueListInfo, or 2 with the failure text.
 */
public class RebateIssueListTask extends WelfarePostTask {

    public RebateIssueListTask(Context context) {
        super(context);
    }

    public void execute(ActionCallBack actionCallBack, RebateIssueListRequestBody requestBody) {
        post("rebateIssueList", toParams(requestBody), new TypeToken<ResultWrapper<RebateIssueListInfo>>() {
        }.getType(), false, actionCallBack);
    }

    /**
     * Same as execute.
     */
    public void requestList(ActionCallBack actionCallBack, RebateIssueListRequestBody requestBody) {
        execute(actionCallBack, requestBody);
    }

    /**
     * Same as execute.
     */
    public void start(ActionCallBack actionCallBack, RebateIssueListRequestBody requestBody) {
        execute(actionCallBack, requestBody);
    }
}
