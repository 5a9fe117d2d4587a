/*
 * Fetches one page of a gift list on a background RequestTask and hands the parsed data to an
 * ActionCallBack. requestGiftList stores the callback, cancels any pending task, and builds a new
 * task that calls HttpApi off the main thread. In onResponse, code 1 becomes a code 1 callback
 * with the parsed data, and any other code becomes code 2 with error text. Because one task is
 * held at a time, a new page request replaces an unfinished one.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.GameGiftList;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

/**
 * 礼包列表
 */

public class GiftListController extends BaseControl {

    /**
     * Newest request only; cancelTask uses it to stop a request that has not finished.
     */
    private RequestTask requestTask;
    /**
     * Read from onResponse, so results go to the callback given by the latest call.
     */
    private ActionCallBack callBack;

    public GiftListController(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        // A null task (no request yet) or a finished one is left alone.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    /**
     * page and size go to HttpApi unchanged; no range check is done here.
     */
    public void requestGiftList(final int page, final int size, ActionCallBack callback) {
        this.callBack = callback;
        // Cancels the previous page request before replacing it, so an older response does not
        // reach the shared callback after a newer request has begun.
        cancelTask();
        requestTask = new RequestTask(
                mContext,
                new RequestCallBack() {
                    @Override
                    public Object doInBackground() throws RequestException {
                        try {
                            // The TypeToken keeps ResultWrapper<GameGiftList> at runtime so the
                            // response parses into the wrapper around the gift list.
                            return HttpApi.getGiftList(
                                    new TypeToken<ResultWrapper<GameGiftList>>() {}.getType(),
                                    page,
                                    size
                            );
                        } catch (Exception e) {
                            // Any failure, including a parse error, becomes a RequestException
                            // with the localized gift list failure text.
                            throw new RequestException(
                                    ReflectResource.getInstance(mContext).getString("film_java_control_giftlist_fail")
                            );
                        }
                    }

                    @Override
                    public void onPreExecute() {}

                    @Override
                    public void onResponse(int code, String error, Object result) {
                        if (code == 1) {
                            ResultWrapper<GameGiftList> wrapper = (ResultWrapper<GameGiftList>) result;
                            if (callBack != null) {
                                // Only the unwrapped GameGiftList is passed on; the wrapper itself
                                // is not handed to the caller.
                                callBack.onActionResult(1, wrapper.getData());
                            }
                        } else {
                            // A null or empty error is replaced with the localized fallback, so
                            // code 2 always carries non-empty text.
                            if (TextUtils.isEmpty(error)) {
                                error = ReflectResource.getInstance(mContext).getString("film_java_control_giftlist_fail");
                            }
                            if (callBack != null) {
                                callBack.onActionResult(2, error);
                            }
                        }
                    }
                }
        );

        // The thread pool lets this request run beside other tasks when LanguageUtil asks for it;
        // otherwise execute uses the default executor.
        if (LanguageUtil.shouldUseThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
