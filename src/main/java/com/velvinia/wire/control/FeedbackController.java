/*
 * Uploads a feedback entry (type, text, pictures, contact and two extra fields) and reports the
 * outcome to an ActionCallBack. uploadFeedback cancels any unfinished upload, then a RequestTask
 * calls HttpApi on a worker thread. onResponse passes code 1 with no data on success, or code 2
 * with the server message on failure.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.FaqInfoList;
import com.velvinia.wire.bean.PictrueInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FeedbackController extends BaseControl {
    private RequestTask task;
    private ActionCallBack callback ;
    public FeedbackController(Context pContext) {
        super(pContext);
    }

    // 取消请求
    public void cancelTask() {
        if(task!=null && AsyncTask.Status.FINISHED!=task.getStatus()){
            task.cancelRequest();
        }
    }

    // 上传反馈信息
    public void uploadFeedback(final String type,final String content,final ArrayList<PictrueInfo> pictures,final String contact,final String extral1,final String extral2,final ActionCallBack callback) {
        // The parameter shadows the field, so this assignment is what the response handler later
        // reads through FeedbackController.this.
        this.callback = callback;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The response is typed as a wrapper around FaqInfoList, although the handler
                    // below never reads its data.
                    Type resultType = new TypeToken<ResultWrapper<FaqInfoList>>() {}.getType();
                    return HttpApi.uploadFeedback(resultType,type,content,pictures,contact,extral1,extral2);
                } catch (Exception e) {
                    // Any exception during the upload, including one from building the request,
                    // surfaces as the localized upload-failure text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_feedback_upload_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                if(resultCode == 1){
                    if(FeedbackController.this.callback != null){
                        FeedbackController.this.callback.onActionResult(1,null);
                    }
                }else{
                    if(FeedbackController.this.callback != null){
                        // The message goes to the caller instead of a toast, and it may be null or
                        // empty, so the caller must handle that case.
                        FeedbackController.this.callback.onActionResult(2,msg);
                    }
                }
            }
        });
        // The flag selects the parallel pool; without it, the upload waits in the serial queue
        // behind other execute() tasks.
        if (LanguageUtil.useThreadPool())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
