package com.velvinia.wire.callback.function;

import com.velvinia.wire.base.RequestException;

/**
 * The work of a UserLoginTask: onPreExecute on the UI thread, doInBackground on a worker thread
 * returning the server's MyResultWrapper, then onSuccess with the wrapper's data or onError with
 * the whole wrapper (null when there was none).
 */
public interface RequestCallBacks<T> {

    void onPreExecute();

    MyResultWrapper<T> doInBackground() throws RequestException;

    void onSuccess(String msg, T data);

    void onError(String msg, MyResultWrapper result);
}
