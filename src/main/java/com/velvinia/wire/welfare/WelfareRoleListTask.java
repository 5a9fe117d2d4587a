package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.WelfareRoleItemBean;

import java.util.ArrayList;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the game roles of the signed-in account (server and role), for the role picker of the
 * activity page.
 * Request: welfare/roleList.
 * Result: 1 with ArrayList of WelfareRoleItemBean, or 2 with the failure text.
 */
public class WelfareRoleListTask extends WelfarePostTask {

    public WelfareRoleListTask(Context context) {
        super(context);
    }

    public void execute(ActionCallBack actionCallBack) {
        post("roleList", new HashMap<String, String>(), new TypeToken<ResultWrapper<ArrayList<WelfareRoleItemBean>>>() {
        }.getType(), false, actionCallBack);
    }
}
