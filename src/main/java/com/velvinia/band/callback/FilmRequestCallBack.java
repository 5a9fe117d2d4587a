package com.velvinia.band.callback;

import com.velvinia.band.sdk.FilmException;

/**
 * Work of a RequestTask or DownloadTask: doInBackground runs off the UI thread, onResponse on it. RequestTask codes:
 * 1 done, 2 failed, 3 no network. DownloadTask codes: 1 progress ("delta&total"), 2 done, 4 failed, 5 md5 mismatch.
 */
public interface FilmRequestCallBack {

    void onPreExecute();

    Object doInBackground() throws FilmException;

    void onResponse(int code, String msg, Object result);
}
