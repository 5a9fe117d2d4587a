package com.velvinia.wire.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pudding.resloader.ReflectResource;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.util.ValidatorUtils;

/**
 * Runs the pay-parameter request of one payment (the callback's doInBackground, an
 * HttpApi.requestPayParams call) off the UI thread, like RequestTask, and answers on the UI thread
 * with the pay states PayParamsLoader and PayController use:
 * <ul>
 * <li>5 the parameters arrived (the result is the parsed response);</li>
 * <li>6 the server refused or the request failed (the result is the server's reply when there is
 * one, else null with the message);</li>
 * <li>3 no network, or the task was stopped before it ran.</li>
 * </ul>
 * State 4 (paid by voucher alone) is not produced here: such an order comes back as 5 and the pay
 * method (0) completes it. Nothing is reported after cancelTask.
 */
public class RequestPaymentTask extends AsyncTask<Void, Void, Integer> {

    private static final int STATE_NO_NETWORK = 3;
    private static final int STATE_PARAMS = 5;
    private static final int STATE_FAIL = 6;

    private final Context context;
    private final RequestCallBack callback;
    private Object result;
    private String errorMessage;
    private volatile boolean stopFlag = false;

    public RequestPaymentTask(Context context, RequestCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (stopFlag) {
            return STATE_NO_NETWORK;
        }
        if (!ValidatorUtils.isNetworkAvailable(context)) {
            return STATE_NO_NETWORK;
        }
        if (callback == null) {
            return STATE_FAIL;
        }
        try {
            result = callback.doInBackground();
        } catch (RequestException e) {
            errorMessage = e.getMessage();
            return STATE_FAIL;
        } catch (RuntimeException e) {
            errorMessage = null;
            return STATE_FAIL;
        }
        if (result == null) {
            return STATE_FAIL;
        }
        if (result instanceof ResultWrapper) {
            ResultWrapper wrapper = (ResultWrapper) result;
            // Any error code, or a state other than "0", is a refusal whose text the wrapper carries.
            if (wrapper.getError_code() != null) {
                return STATE_FAIL;
            }
            if (wrapper.getState() != null && !"0".equals(wrapper.getState())) {
                return STATE_FAIL;
            }
        }
        return STATE_PARAMS;
    }

    @Override
    protected void onPostExecute(Integer state) {
        super.onPostExecute(state);
        if (stopFlag || callback == null) {
            return;
        }
        String message = "";
        Object data = null;
        if (state == STATE_PARAMS) {
            data = result;
        } else if (state == STATE_FAIL) {
            if (result instanceof ResultWrapper) {
                data = result;
                message = ((ResultWrapper) result).getErrcMsg();
            }
            if (TextUtils.isEmpty(message)) {
                message = !TextUtils.isEmpty(errorMessage) ? errorMessage
                        : ReflectResource.getInstance(context).getString("film_java_tip_load_fail");
            }
        } else {
            message = ReflectResource.getInstance(context).getString("film_java_tip_connect_fail");
        }
        callback.onResponse(state, message, data);
    }

    @Override
    protected void onCancelled() {
        stopFlag = true;
        super.onCancelled();
    }

    @Override
    protected void onCancelled(Integer state) {
        stopFlag = true;
        super.onCancelled(state);
    }

    /** Stops the task: a request not yet started is skipped, and no result is reported. */
    public void cancelTask() {
        stopFlag = true;
        cancel(true);
    }
}
