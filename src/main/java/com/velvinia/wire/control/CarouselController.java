/*
 * Loads the carousel list of a given type from the server and hands it to an ActionCallBack. Each
 * loadCarousel call stores the callback, cancels an unfinished earlier task and starts a new
 * RequestTask. The background step calls HttpApi with a Gson type for a list of Carousel.
 * onResponse reports code 1 with the list, or code 2 with null.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.Carousel;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.List;

public class CarouselController extends BaseControl {
    private RequestTask task;
    private ActionCallBack callback;

    public CarouselController(Context pContext) {
        super(pContext);
    }

    public void cancelTask() {
        if (task != null && AsyncTask.Status.FINISHED != task.getStatus()) {
            task.cancelRequest();
        }
    }

    /**
     * type is passed straight to HttpApi.loadCarousel; it is final because the anonymous callback
     * reads it later on the worker thread.
     */
    public void loadCarousel(final String type, ActionCallBack callBack) {
        this.callback = callBack;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    Type resultType = new TypeToken<ResultWrapper<List<Carousel>>>() {
                    }.getType();
                    return HttpApi.loadCarousel(resultType, type);
                } catch (Exception e) {
                    // The failure text is resolved through ReflectResource when the exception is
                    // thrown, so the exception already carries display text rather than a key.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_notice_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                if (resultCode == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    // The callback is read from the field at response time, so a response reports
                    // to whichever callback the most recent call stored.
                    if (CarouselController.this.callback != null)
                        CarouselController.this.callback.onActionResult(1, resultWrapper.getData());
                } else {

                    // The caller gets no failure detail here: the second argument is always null,
                    // and no toast is shown.
                    if (CarouselController.this.callback != null) {
                        CarouselController.this.callback.onActionResult(2, null);
                    }
                }
            }
        });
        // The flag picks between the shared parallel AsyncTask pool and the default serial queue
        // used by execute().
        if (LanguageUtil.useThreadPool())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
