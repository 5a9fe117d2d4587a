package com.velvinia.wire.callback.function;

import com.velvinia.wire.base.RequestException;

/**
 * The work of a RequestTask (or RequestPaymentTask): onPreExecute on the UI thread before the
 * request, doInBackground on a worker thread (the request itself, usually an HttpApi call), and
 * onResponse on the UI thread with the task's result code, the error text and the result.
 */
public interface RequestCallBack {

    void onPreExecute();

    Object doInBackground() throws RequestException;

    void onResponse(int code, String msg, Object result);
}
