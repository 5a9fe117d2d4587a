/*
 * Sends a reply to a feedback or complaint entry in the background and reports the outcome through
 * an ActionCallBack. reply stores the callback, cancels any unfinished earlier request, then
 * builds and starts a RequestTask. The task's background step calls HttpApi.replyFeedback, and its
 * onResponse turns the state into 1 for success or 2 with the error text. Only the latest task is
 * kept in task, so cancelTask can only reach that one.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.FaqInfoList;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

public class FeedbackReplyController extends BaseControl {

    /**
     * Replaced on every reply call, and onResponse reads this field rather than the argument, so
     * results go to the most recently supplied callback.
     */
    private ActionCallBack callback;
    private RequestTask task;

    public FeedbackReplyController(Context context) {
        super(context);
    }

    /**
     * 取消请求
     */
    public void cancelTask() {
        // A task that is finished, or not yet created, needs no cancelling.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    /**
     * 建议反馈、投诉回复回复
     */
    public void reply(final String replyId, final String content, ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic type
                    // ResultWrapper<FaqInfoList>, which erasure would otherwise lose, so HttpApi
                    // receives the full type.
                    Type resultType = new TypeToken<ResultWrapper<FaqInfoList>>() {
                    }.getType();
                    return HttpApi.replyFeedback(resultType, replyId, content);
                } catch (Exception e) {
                    // Any failure, from the network or from parsing, becomes a RequestException
                    // carrying the localized reply-failure text from the resource loader, and the
                    // original cause is not kept.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_feedback_reply_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int state, String errorMsg, Object response) {
                // State 1 reports (1, null) and any other state reports (2, errorMsg), so this
                // callback only ever sees 1 or 2.
                if (state == 1) {
                    if (FeedbackReplyController.this.callback != null) {
                        FeedbackReplyController.this.callback.onActionResult(1, null);
                    }
                } else {
                    if (FeedbackReplyController.this.callback != null) {
                        FeedbackReplyController.this.callback.onActionResult(2, errorMsg);
                    }
                }
            }
        });
        // The thread-pool executor lets this task run alongside other AsyncTasks, while plain
        // execute() queues it on AsyncTask's default serial executor.
        if (LanguageUtil.shouldUseThreadPool()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }
}
