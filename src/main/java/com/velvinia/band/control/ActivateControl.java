/*
 * Sends the install's activation report to the server through a RequestTask that uses this object
 * as its work. activate stores the callback, stops any earlier unfinished task and starts a new
 * one. On the worker thread, doInBackground gathers the device id, package, channel and version
 * fields and posts them to ACTIVATE_PATH, turning any IOException into a FilmException. On the UI
 * thread, onResponse checks both the task's code and the server's own code before choosing 1 or 2.
 */
package com.velvinia.band.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.velvinia.band.callback.FilmActionCallBack;
import com.velvinia.band.callback.FilmRequestCallBack;
import com.velvinia.band.constants.ChannelConstants;
import com.velvinia.band.constants.FilmConstants;
import com.velvinia.band.http.ApiRequester;
import com.velvinia.band.model.bean.ResultWrapper;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.band.sdk.FilmException;
import com.velvinia.band.task.RequestTask;
import com.velvinia.band.utils.ResourceUtils;
import com.velvinia.band.utils.VersionUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The deep activation report: tells the server that this install (device, package, channel, versions) has
 * started. The callback hears 1 with the server's ResultWrapper when it accepted the report, else 2.
 */
public class ActivateControl extends BaseControl implements FilmRequestCallBack {

    /**
     * Replaced on every activate call, so only the latest caller hears the result, even if an
     * earlier task answers.
     */
    private FilmActionCallBack callback;
    private RequestTask activateTask;

    public ActivateControl(Context context) {
        super(context);
    }

    public void activate(FilmActionCallBack callback) {
        this.callback = callback;
        // An earlier task that is still running is asked to cancel before the field points at the
        // new one.
        cancelTask();
        activateTask = new RequestTask(context, this);
        if (VersionUtils.useThreadPool()) {
            // The thread-pool executor lets this request run beside other AsyncTasks instead of
            // waiting in the serial queue that execute() uses.
            activateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            activateTask.execute();
        }
    }

    public void cancelTask() {
        if (activateTask != null && activateTask.getStatus() != AsyncTask.Status.FINISHED) {
            activateTask.cancelRequest();
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public ResultWrapper doInBackground() throws FilmException {
        // A LinkedHashMap keeps the form fields in the order they are put. Null values, such as a
        // missing deep channel, are left out of the body by ApiRequester.post.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceId", deviceId());
        params.put("packageName", context.getPackageName());
        params.put("deepChannel", FilmApi.getDeepChannel());
        // channelId and SUPER_CHANNEL_ID are static and read at send time, so a report sent before
        // filmAuth has set them carries 0 and an empty string.
        params.put("channelId", String.valueOf(ChannelConstants.channelId));
        params.put("superChannelId", FilmConstants.SUPER_CHANNEL_ID);
        params.put("appVersion", FilmApi.getAppVersion());
        params.put("sdkVersion", FilmApi.getSDKVersion());
        params.put("gameId", FilmApi.getGameId());
        try {
            return ApiRequester.post(context, ApiRequester.ACTIVATE_PATH, params, ResultWrapper.class);
        } catch (IOException e) {
            throw new FilmException(ResourceUtils.getString(context, "film_jhjava_connect_err"), e);
        }
    }

    /** ANDROID_ID, or (where the platform gives none) an id made once for this install. */
    private String deviceId() {
        // ANDROID_ID can be null or empty. Only then is the stored install id used.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("film_sp", Context.MODE_PRIVATE);
        id = prefs.getString("install_id", null);
        // The UUID is made on the first call that needs it and saved under install_id in film_sp,
        // so later reports from this install send the same id. apply() writes it in the
        // background.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }

    @Override
    public void onResponse(int code, String msg, Object result) {
        if (callback == null) {
            return;
        }
        // Success needs both codes: the task's 1 and the server's 1. For example, task 1 with
        // server code 0 gives 2 with the server's message, and task 2 or 3 gives 2 with the task's
        // message.
        if (code == 1 && ((ResultWrapper) result).getCode() == 1) {
            callback.onActionResult(1, result);
        } else {
            callback.onActionResult(2, code == 1 ? ((ResultWrapper) result).getMsg() : msg);
        }
    }
}
