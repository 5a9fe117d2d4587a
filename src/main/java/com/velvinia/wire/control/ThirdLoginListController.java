/*
 * Loads the list of available third-party login options from the server and passes it to a
 * caller's ActionCallBack. loadThirdLoginList saves the callback, cancels an unfinished earlier
 * request and starts a new RequestTask. The task's background step makes the HTTP call. Its
 * onResponse reports result 1 with the list, or result 2 with the server message. No toast is
 * shown, so the caller handles display.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.ThirdLogin;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class ThirdLoginListController extends BaseControl {

    /**
     * Request from the latest loadThirdLoginList call; replaced on every call.
     */
    private RequestTask loadTask;

    private ActionCallBack callback;

    public ThirdLoginListController(Context mContext){
        super(mContext);
    }

    /**
     * Private, so the only way to stop a pending request is to start a new load.
     */
    private void cancelTask(){
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.cancelRequest();
        }
    }

    public void loadThirdLoginList(ActionCallBack callback) {
        this.callback = callback;
        cancelTask();

        loadTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try{
                    // The TypeToken captures ResultWrapper<List<ThirdLogin>>, so the JSON list is
                    // parsed into ThirdLogin elements.
                    return HttpApi.getThirdLoginList(new TypeToken<ResultWrapper<List<ThirdLogin>>>(){}.getType());
                }catch (Exception e){
                    // Any failure becomes a RequestException carrying the localized text stored
                    // under the get-code failure key.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_getcode_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String resultInfo, Object data) {
                if(resultCode == 1){
                    ResultWrapper<List<ThirdLogin>> getThirdLoginListResult = (ResultWrapper<List<ThirdLogin>>)data;
                    if(ThirdLoginListController.this.callback != null){
                        // Result 1 hands over the wrapper's data without checking it, so the list
                        // can be null if the server sent none.
                        ThirdLoginListController.this.callback.onActionResult(1, getThirdLoginListResult.getData());
                    }
                }else{
                    if(ThirdLoginListController.this.callback != null){
                        // Result 2 carries the raw server message, which may be empty; nothing is
                        // shown to the user here.
                        ThirdLoginListController.this.callback.onActionResult(2, resultInfo);
                    }
                }
            }
        });

        if (LanguageUtil.useThreadPool()) {
            // In thread-pool mode the task runs on AsyncTask's shared THREAD_POOL_EXECUTOR;
            // otherwise it uses execute.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }
}
