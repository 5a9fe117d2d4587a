/*
 * Wraps one callback-supplied request in an AsyncTask: doInBackground checks the network, runs
 * callback.doInBackground and turns its result or failure into a code and message, which
 * onPostExecute passes on unless cancelRequest ran.
 */
package com.velvinia.band.task;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.band.callback.FilmRequestCallBack;
import com.velvinia.band.sdk.FilmException;
import com.velvinia.band.utils.NetworkUtils;
import com.velvinia.band.utils.ResourceUtils;

/**
 * Runs callback.doInBackground on a worker thread and hands the outcome to callback.onResponse on the UI thread:
 * 1 with the result, 2 with the failure's message, 3 without a network. A cancelled request reports nothing.
 */
public class RequestTask extends AsyncTask<Void, Void, Integer> {

    private final Context context;
    private final FilmRequestCallBack callback;
    /**
     * volatile because cancelRequest runs on another thread than doInBackground, which reads it.
     */
    private volatile boolean stopped;
    private Object result;
    private String message;

    public RequestTask(Context context, FilmRequestCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    public void cancelRequest() {
        stopped = true;
        // false lets a running request finish; its result is then dropped by the stopped check in
        // onPostExecute.
        cancel(false);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        if (stopped || callback == null) {
            return 3;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            message = ResourceUtils.getString(context, "film_jhjava_net_err");
            return 3;
        }
        try {
            result = callback.doInBackground();
        } catch (FilmException e) {
            message = e.getMessage();
            return 2;
        } catch (RuntimeException e) {
            message = ResourceUtils.getString(context, "film_jhjava_connect_err");
            return 2;
        }
        // A null result counts as failure, so code 1 always comes with a non-null value.
        if (result == null) {
            message = ResourceUtils.getString(context, "film_jhjava_connect_err");
            return 2;
        }
        return 1;
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (stopped || callback == null) {
            return;
        }
        callback.onResponse(code, message, result);
    }
}
