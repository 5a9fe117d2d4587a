/*
 * Runs a version-update check, then either shows an update dialog or falls through to an
 * activation call. checkUpdate stores the callback, version name and channel id, then cancels any
 * unfinished earlier task. It then starts a new RequestTask that is given this object as its
 * callback. doInBackground requests with the stored values, and onResponse picks the outcome.
 */
package com.velvinia.band.control;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.band.callback.FilmActionCallBack;
import com.velvinia.band.callback.FilmRequestCallBack;
import com.velvinia.band.components.OtherComponent;
import com.velvinia.band.http.ApiRequester;
import com.velvinia.band.manager.ActionManager;
import com.velvinia.band.manager.DialogManager;
import com.velvinia.band.model.bean.UpdataResponse;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.band.sdk.FilmException;
import com.velvinia.band.task.RequestTask;
import com.velvinia.band.utils.VersionUtils;

public class UpdateChecker extends BaseControl implements FilmRequestCallBack {

	private FilmActionCallBack callback;
	private RequestTask updateTask;
	private UpdataResponse updateResponse;
	private String versionName, channelId;

	public UpdateChecker(Context context) {
		super(context);
	}

	public void checkUpdate(FilmActionCallBack callback, String versionName,
			String channelId) {
		this.callback = callback;
		this.versionName = versionName;
		this.channelId = channelId;
		// Cancelling before replacing updateTask matters because the old reference is lost once it
		// is overwritten.
		cancelTask();
		updateTask = new RequestTask(context, this);
		if (VersionUtils.useThreadPool())
			updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			updateTask.execute();
	}

	@Override
	public UpdataResponse doInBackground() throws FilmException {
		try {
			return (UpdataResponse) ApiRequester.request(UpdataResponse.class,
					versionName, channelId);
		} catch (Exception e) {
			// Any failure in the request is replaced by a FilmException with a fixed message; the
			// original exception is not attached.
			throw new FilmException("\u5347\u7ea7\u68c0\u67e5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
		}
	}

	@Override
	public void onResponse(int arg1, String arg2, Object netContent) {
		// Only a result code of 1 with a non-null response and status can lead to the dialog.
		// Every other case reaches the activation call below. A non-numeric status makes parseInt
		// throw NumberFormatException, so neither path runs.
		if (1 == arg1) {
			updateResponse = (UpdataResponse) netContent;
			if (updateResponse != null
					&& updateResponse.getUpdataStatus() != null) {
				// status 1 means an update is available
				if (1 == Integer.parseInt(updateResponse
						.getUpdataStatus())) {
					DialogManager.getInstance().showUpdateDialog(context,
							updateResponse);
					return;
				}
			}
		}
		ActionManager.getInstance().activateWithDetails(context, callback,
				"1.1", OtherComponent.getInstance().getSdkVersion(),
				"1.1",
				OtherComponent.getInstance().getFixSdkVersion(),
				FilmApi.getDeepChannel());
	}

	public void cancelTask() {
		// A task that is null or already FINISHED is left alone, so calling this repeatedly or
		// before any check has no effect.
		if (updateTask != null
				&& updateTask.getStatus() != AsyncTask.Status.FINISHED) {
			updateTask.cancelRequest();
		}
	}

	@Override
	public void onPreExecute() {
		
	}
}
