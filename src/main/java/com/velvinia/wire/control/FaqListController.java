/*
 * Fetches one page of FAQ entries, filtered by keyword and type, on a background RequestTask and
 * reports them to an ActionCallBack. getFaqList stores the callback, cancels the last unfinished
 * task, and starts a new one whose onResponse reads the callBack field when the answer arrives.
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

public class FaqListController extends BaseControl {

    private ActionCallBack callBack;
    private RequestTask requestTask;

    public FaqListController(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * page and pageSize are strings and are forwarded as given, so this class does no range or
     * number check on them.
     */
    public void getFaqList(final String keyword, final String type, final String page, final String pageSize, ActionCallBack callBack) {
        this.callBack = callBack;
        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // Named listType because type is already the FAQ type filter captured from the
                    // parameters and passed to HttpApi.
                    Type listType = new TypeToken<ResultWrapper<FaqInfoList>>() {
                    }.getType();
                    return HttpApi.getFaqList(listType, keyword, type, page, pageSize);
                } catch (Exception e) {
                    // Exceptions become a RequestException with the localized
                    // film_java_control_getfaq_fail text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_getfaq_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper<FaqInfoList> mFaqInfoListResponse = (ResultWrapper<FaqInfoList>) response;
                    // A success code with null data counts as failure: status 2 with a null
                    // message, unlike the non-success branch, which passes msg.
                    if (mFaqInfoListResponse.getData() != null) {
                        if (FaqListController.this.callBack != null) {
                            FaqListController.this.callBack.onActionResult(1, mFaqInfoListResponse.getData());
                        }
                    } else {
                        if (FaqListController.this.callBack != null) {
                            FaqListController.this.callBack.onActionResult(2, null);
                        }
                    }
                } else {
                    if (FaqListController.this.callBack != null) {
                        // msg is passed on as received and may be null or empty; no fallback text
                        // is applied here.
                        FaqListController.this.callBack.onActionResult(2, msg);
                    }
                }
            }

        });
        if (LanguageUtil.supportsExecutor()) {
            // Uses the shared AsyncTask pool when supportsExecutor is true, else plain execute().
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
