package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.ActivationCodeListInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the activation codes of an issued welfare item (issuing tab).
 * Request: welfare/activationCode with issueId. Result: 1 with ActivationCodeListInfo.
 */
public class ActivationCodeTask extends WelfarePostTask {

    public ActivationCodeTask(Context context) {
        super(context);
    }

    public void start(int issueId, ActionCallBack actionCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("issueId", String.valueOf(issueId));
        post("activationCode", params, new TypeToken<ResultWrapper<ActivationCodeListInfo>>() {
        }.getType(), false, actionCallBack);
    }
}
