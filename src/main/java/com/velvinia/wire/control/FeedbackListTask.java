/*
 * Fetches one page of feedback records on a background task and reports it through an
 * ActionCallBack. loadRecordList packs its four text values into a map and hands them to request.
 * request stores the callback in a field, stops any request still running, then builds and starts
 * a new RequestTask. That task's worker posts the map, and its UI-thread response turns the
 * outcome into code 1 or code 2. Each instance runs one request at a time, and a new call replaces
 * the stored callback.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.velvinia.wire.bean.RecordInfoList;
import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the user's feedback records (work orders) for the feedback list.
 * Request: POST HXContants.getUCApi() + "Api/feedbackList" with page, pageSize, replyType
 * (0 all, 1 replied, 2 not replied) and timeSort (1 newest first, 0 oldest first).
 * Result: 1 with RecordInfoList, or 2 with the failure text.
 */
public class FeedbackListTask extends BaseControl {

    /**
     * requestTask keeps the latest task so cancelTask can stop it; callback is read when the
     * response arrives, so the task answers whichever callback was stored last.
     */
    private RequestTask requestTask;
    private ActionCallBack callback;

    public FeedbackListTask(Context context) {
        super(context);
    }

    /**
     * Stops the request in progress; its callback is then not called.
     */
    public void cancelTask() {
        // A null task means nothing was started, and a FINISHED task is left alone.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * Values are passed on as given, null included. Example: page "1", pageSize "10", replyType
     * "2", timeSort "1" asks for the first ten records with no reply, newest first.
     */
    public void loadRecordList(String page, String pageSize, String replyType, String timeSort,
                               ActionCallBack actionCallBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("replyType", replyType);
        params.put("timeSort", timeSort);
        request(HXContants.getUCApi() + "Api/feedbackList", params, actionCallBack);
    }

    private void request(final String url, final Map<String, String> params, ActionCallBack actionCallBack) {
        // Stored before the old task is cancelled.
        this.callback = actionCallBack;
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic type
                    // ResultWrapper<RecordInfoList>, so the response can be parsed into it despite
                    // type erasure.
                    return HttpApi.post(new TypeToken<ResultWrapper<RecordInfoList>>() {
                    }.getType(), url, params);
                } catch (Exception e) {
                    // Any exception, from the network or from parsing, becomes a RequestException
                    // carrying the localized failure text; the original exception's message is not
                    // passed on.
                    throw new RequestException(failText());
                }
            }

            @Override
            public void onResponse(int code, String msg, Object result) {
                // With no callback the result is dropped.
                if (callback == null) {
                    return;
                }
                if (code == 1) {
                    ResultWrapper<RecordInfoList> wrapper = (ResultWrapper<RecordInfoList>) result;
                    // A null wrapper still yields code 1, with null data.
                    callback.onActionResult(1, wrapper == null ? null : wrapper.getData());
                } else {
                    // Failure: the server's text, else the default one.
                    callback.onActionResult(2, TextUtils.isEmpty(msg) ? failText() : msg);
                }
            }
        });
        // LanguageUtil.useThreadPool chooses between the shared thread pool and plain execute(),
        // which on current Android runs tasks one at a time on a serial executor.
        if (LanguageUtil.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    private String failText() {
        // The text is looked up by name through ReflectResource each time it is needed.
        return ReflectResource.getInstance(mContext).getString("film_java_control_getfeedback_fail");
    }
}
