/*
 * Loads a single feedback record by id on a background RequestTask and delivers the RecordInfo to
 * an ActionCallBack. getFeedback stores the callback, cancels the previous unfinished task through
 * cancelTask, then starts a new task whose onResponse reads the callBack field when the answer
 * arrives.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.RecordInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;

public class FeedbackController2 extends BaseControl {

    private ActionCallBack callBack;
    private RequestTask requestTask;

    public FeedbackController2(Context mContext) {
        super(mContext);
    }

    /**
     * A request that has already finished, or was never started, is not touched.
     */
    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * feedbackId is captured as final so the background task can pass it to HttpApi.getFeedback.
     */
    public void getFeedback(final String feedbackId, ActionCallBack callBack) {
        this.callBack = callBack;
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<RecordInfo>>() {
                    }.getType();
                    return HttpApi.getFeedback(type, feedbackId);
                } catch (Exception e) {
                    // Exceptions are reported with the localized text under
                    // film_java_control_getfeedback_fail.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_getfeedback_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper<RecordInfo> mFaqDetailResponse = (ResultWrapper<RecordInfo>) response;
                    // There are three outcomes. Data present gives status 1 with the RecordInfo,
                    // success without data gives status 2 with null, and a non-success code gives
                    // status 2 with the server message as received.
                    if (mFaqDetailResponse.getData() != null) {
                        if (FeedbackController2.this.callBack != null) {
                            FeedbackController2.this.callBack.onActionResult(1, mFaqDetailResponse.getData());
                        }
                    } else {
                        if (FeedbackController2.this.callBack != null) {
                            FeedbackController2.this.callBack.onActionResult(2, null);
                        }
                    }
                } else {
                    if (FeedbackController2.this.callBack != null) {
                        FeedbackController2.this.callBack.onActionResult(2, msg);
                    }
                }
            }

        });
        if (LanguageUtil.supportsExecutor()) {
            // Shared AsyncTask pool when supported, otherwise plain execute().
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
