/*
 * Loads account information for a user id and hands the parsed UserInfo to an ActionCallBack.
 * loadUserInfo stores the callback, cancels any unfinished request and starts a RequestTask that
 * calls HttpApi.loadUserInfo with a fixed type value. Success passes the response data with code
 * 1. Failure shows the server message or a localized fallback as a toast and passes (2, null).
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

public class UserInfoController extends BaseControl {
    private RequestTask task;
    private ActionCallBack callback;
    // 构造方法
    public UserInfoController(Context pContext) {
        super(pContext);
    }
    /**
     * 请求账号信息
     */
    public void loadUserInfo(final String userId,ActionCallBack callback) {
        // The parameter shares the field's name; the response handler reads the field, so the
        // callback from the latest call gets the result.
        this.callback  = callback;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            // The type value is fixed at "1" for every request this controller makes.
            private  final String type = "1";
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The TypeToken keeps UserInfo as the generic argument, so Gson parses the
                    // data field into that class.
                    Type resultType = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();
                    return HttpApi.loadUserInfo(resultType,type,userId);
                } catch (Exception e) {
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                if (resultCode == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    // getData() holds the UserInfo parsed through the type above, so the caller
                    // can cast the result to UserInfo.
                    UserInfoController.this.callback.onActionResult(1, resultWrapper.getData());
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.show(mContext, ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (UserInfoController.this.callback != null) {
                        UserInfoController.this.callback.onActionResult(2, null);
                    }
                }
            }
        });
        // With the flag set, each call runs on a newly created cached thread pool rather than the
        // shared AsyncTask pool; otherwise execute() uses the default serial executor.
        if (LanguageUtil.useThreadPool())
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
        else
            task.execute();
    }
    // 取消请求
    public void cancelTask() {
        // Skips when nothing has been started or the last task has already reached FINISHED.
        if(task!=null && AsyncTask.Status.FINISHED!=task.getStatus()){
            task.cancelRequest();
        }
    }
}
