package com.velvinia.wire.welfare;

import android.content.Context;

import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.welfare.FailPublicBean;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies for a custom title of a gear: the title text and the chosen title template.
 * Request: welfare/applyTitle with title, roleId, tempId, serverId, gearId.
 * Result: 1, or 2 with FailPublicBean (code "1"/"2" = the gear's quota changed).
 */
public class ApplyTitleTask extends WelfarePostTask {

    public ApplyTitleTask(Context context) {
        super(context);
    }

    public void apply(ActionCallBack actionCallBack, String title, String roleId, int tempId, String serverId, int gearId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("roleId", roleId);
        params.put("tempId", String.valueOf(tempId));
        params.put("serverId", serverId);
        params.put("gearId", String.valueOf(gearId));
        post("applyTitle", params, new TypeToken<ResultWrapper<FailPublicBean>>() {
        }.getType(), true, actionCallBack);
    }
}
